// Stand-in for Glide: fetches an image (http or file URL) on a worker thread, decodes it and hands
// the bitmap to an ImageView or a SimpleTarget on the main thread.
package com.bumptech.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import java.net.URL
import kotlin.concurrent.thread

class Glide private constructor() {
    fun asBitmap() = this

    fun load(url: String?) = RequestBuilder(url)

    class RequestBuilder(private val url: String?) {
        fun into(view: ImageView) = fetch { view.setImageBitmap(it) }

        fun into(target: SimpleTarget<Bitmap>) = fetch { target.onResourceReady(it, null) }

        // Unlike Glide, no cache, and a view's earlier loads stay uncancelled.
        private fun fetch(deliver: (Bitmap) -> Unit) {
            thread {
                val bitmap = try {
                    URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    null
                }
                if (bitmap != null) Handler(Looper.getMainLooper()).post { deliver(bitmap) }
            }
        }
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = Glide()
    }
}
