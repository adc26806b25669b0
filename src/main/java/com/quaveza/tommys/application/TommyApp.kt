/*
 * Application subclass that, on creation, stores itself in a static field and hands itself to
 * SessionManager.sharedInstance.
 */
package com.quaveza.tommys.application

import android.app.Application

import com.quaveza.tommys.utils.session.SessionManager

class TommyApp : Application() {
    override fun onCreate() {
        super.onCreate()
        mInstance = this;
        SessionManager.sharedInstance(this);
    }

    companion object {
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mInstance: TommyApp

        @Synchronized
        fun getInstance(): TommyApp {
            return mInstance
        }
    }
}
