// Stand-in for ExoMedia's VideoView over the framework VideoView.
package com.devbrackets.android.exomedia.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.devbrackets.android.exomedia.listener.OnPreparedListener

/**
 * Extends the framework VideoView, whereas ExoMedia's VideoView is a RelativeLayout.
 */
class VideoView(context: Context, attrs: AttributeSet?) : android.widget.VideoView(context, attrs) {
    fun setOnPreparedListener(listener: OnPreparedListener) = setOnPreparedListener { listener.onPrepared() }
}
