// Stand-in for the support library's ActivityCompat: the framework's runtime permission request.
package android.support.v4.app

import android.app.Activity

object ActivityCompat {
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        activity.requestPermissions(permissions, requestCode)
    }
}
