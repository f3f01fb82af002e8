// Stand-in for the editor SDK's save operation, which can't be had here: it counts the background
// encodings that are held.
package ly.img.android.pesdk.backend.operator.rox

import java.util.concurrent.atomic.AtomicInteger

object RoxSaveOperation {
    private val held = AtomicInteger()

    val backgroundEncodingsHeld: Int
        get() = held.get()

    fun acquireBackgroundEncoding() {
        held.incrementAndGet()
    }

    fun releaseBackgroundEncoding() {
        held.decrementAndGet()
    }
}
