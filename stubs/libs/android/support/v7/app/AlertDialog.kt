// Stand-in for the support library's AlertDialog.Builder, under the short names the app calls,
// over the framework dialog.
package android.support.v7.app

import android.content.Context
import android.content.DialogInterface

class AlertDialog {
    class Builder(context: Context) {
        private val builder = android.app.AlertDialog.Builder(context)

        fun a(title: CharSequence?) = apply { builder.setTitle(title) }

        fun b(message: CharSequence?) = apply { builder.setMessage(message) }

        fun a(iconId: Int) = apply { builder.setIcon(iconId) }

        fun a(text: CharSequence?, listener: DialogInterface.OnClickListener?) = apply { builder.setPositiveButton(text, listener) }

        fun b(text: CharSequence?, listener: DialogInterface.OnClickListener?) = apply { builder.setNegativeButton(text, listener) }

        fun c(): android.app.AlertDialog = builder.show()
    }
}
