// Stand-ins for the support library's ContextCompat and FileProvider.
package android.support.v4.content

import android.content.Context
import android.net.Uri
import java.io.File

object ContextCompat {
    fun checkSelfPermission(context: Context, permission: String) = context.checkSelfPermission(permission)
}

object FileProvider {
    fun getUriForFile(context: Context, authority: String, file: File): Uri =
        Uri.Builder().scheme("content").authority(authority).path(file.absolutePath).build()
}
