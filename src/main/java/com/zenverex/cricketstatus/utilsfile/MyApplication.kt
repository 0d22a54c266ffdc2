package com.zenverex.cricketstatus.utilsfile

import android.app.Application

/**
 * The app's Application; AppConfig reaches the process-wide context through instance().
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    companion object {
        private lateinit var application: MyApplication

        fun instance(): MyApplication = application
    }
}
