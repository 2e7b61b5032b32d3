/*
 * Forwards log messages to android.util.Log through @JvmStatic methods that Java can call as
 * statics; error, warning and info output always passes through, while debug and verbose output
 * depends on LOG.
 */
package com.galronix.craftersofwar

import kotlin.jvm.JvmStatic

object Log {

    // Switches debug and verbose output on or off
    private const val LOG = false

    @JvmStatic
    fun e(tag: String, string: String) {
        android.util.Log.e(tag, string)
    }

    @JvmStatic
    fun e(tag: String, string: String, e: Throwable) {
        android.util.Log.e(tag, string, e)
    }

    @JvmStatic
    fun w(tag: String, string: String) {
        android.util.Log.w(tag, string)
    }

    @JvmStatic
    fun i(tag: String, string: String) {
        android.util.Log.i(tag, string)
    }

    @JvmStatic
    fun d(tag: String, string: String) {
        // With LOG false, d and v discard every message.
        if (LOG) android.util.Log.d(tag, string)
    }

    @JvmStatic
    fun v(tag: String, string: String) {
        if (LOG) android.util.Log.v(tag, string)
    }
}
