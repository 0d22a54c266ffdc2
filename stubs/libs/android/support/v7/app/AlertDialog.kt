// Stand-in for the support library's AlertDialog.Builder, over the framework dialog.
package android.support.v7.app

import android.content.Context
import android.content.DialogInterface

class AlertDialog {
    class Builder(context: Context) {
        private val builder = android.app.AlertDialog.Builder(context)

        fun setTitle(title: CharSequence?) = apply { builder.setTitle(title) }

        fun setMessage(message: CharSequence?) = apply { builder.setMessage(message) }

        fun setIcon(iconId: Int) = apply { builder.setIcon(iconId) }

        fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) = apply { builder.setPositiveButton(text, listener) }

        fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) = apply { builder.setNegativeButton(text, listener) }

        /**
         * Returns the framework dialog, whereas the support builder's show returns the support
         * AlertDialog.
         */
        fun show(): android.app.AlertDialog = builder.show()
    }
}
