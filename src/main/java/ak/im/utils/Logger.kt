/*
 * Forwards a tagged warning message straight to Android's Log.w.
 */
package ak.im.utils

import android.util.Log

/**
 * The client's log helper over android.util.Log.
 */
object Logger {
    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
