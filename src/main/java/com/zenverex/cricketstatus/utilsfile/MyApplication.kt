package com.zenverex.cricketstatus.utilsfile

import android.app.Application
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * The app's Application; AppConfig reaches the process-wide context through instance().
 */
class MyApplication : Application() {

    /** The one request queue of the app, so its dispatcher threads start once, not per request. */
    val requestQueue: RequestQueue by lazy { Volley.newRequestQueue(this) }

    override fun onCreate() {
        super.onCreate()
        // Set before any activity is created, so instance() works there. Calling it before this
        // point throws, because the lateinit is still unset.
        application = this
    }

    companion object {
        private lateinit var application: MyApplication

        @JvmStatic
        fun instance(): MyApplication = application
    }
}
