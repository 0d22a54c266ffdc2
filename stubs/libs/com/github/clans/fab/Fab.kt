// Stand-ins for the clans FloatingActionButton (a button showing its word) and
// FloatingActionMenu (a row holding its buttons).
package com.github.clans.fab

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout

/**
 * Extends Button here; the library's extends ImageButton.
 */
class FloatingActionButton(context: Context, attrs: AttributeSet?) : Button(context, attrs)

class FloatingActionMenu(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
