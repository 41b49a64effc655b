/*
 * Tracks whether the app is in the foreground by setting AndroidApplication.instance.initialized
 * to true on lifecycle start and back to false on stop.
 */
package com.brabeto.tourist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AppLifecycleListener : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        AndroidApplication.instance.initialized = true
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        AndroidApplication.instance.initialized = false
    }
}
