// Stand-in for ExoMedia's OnPreparedListener.
package com.devbrackets.android.exomedia.listener

interface OnPreparedListener {
    fun onPrepared()
}
