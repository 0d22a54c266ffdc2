// Stand-ins for the support library's ContextCompat and FileProvider. FileProvider is the content
// provider that the manifest declares: it serves, read-only, the files whose URIs it hands out.
package android.support.v4.content

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

object ContextCompat {
    fun checkSelfPermission(context: Context, permission: String) = context.checkSelfPermission(permission)
}

class FileProvider : ContentProvider() {
    companion object {
        /**
         * Puts the raw absolute path in the URI, unlike the support FileProvider, which maps the
         * file to a configured root and rejects other files.
         */
        @JvmStatic
        fun getUriForFile(context: Context, authority: String, file: File): Uri =
            Uri.Builder().scheme("content").authority(authority).path(file.absolutePath).build()
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
