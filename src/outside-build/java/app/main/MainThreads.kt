/*
 * Builds Handlers on a Looper. When async is requested, they post asynchronous messages, which are
 * not held back by synchronization barriers. On API 28 and later it calls Handler.createAsync by
 * reflection. Below that it uses the hidden constructor that takes an async flag, and falls back
 * to a plain Handler when that constructor is absent. The main-thread handler is created once when
 * the object initialises, and is left null if creation throws.
 */
package app.main

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreads {

    private val mainHandler = runCatching {
        MainHandler(
            Looper.getMainLooper().immediate(true),
            null,
            invokeImmediately = false
        )
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    @Suppress("DEPRECATION")
    @JvmStatic
    fun Looper.immediate(async: Boolean): Handler {
        if (!async) return Handler(this)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // createAsync is static, so it is invoked with a null receiver and the looper as its
            // only argument.
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(
                null, this
            ) as Handler
        } else {
            try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                ).newInstance(this, null, true)
            } catch (e: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to a plain handler.
                Handler(this)
            }
        }
    }
}
