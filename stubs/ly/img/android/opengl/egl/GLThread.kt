// Stand-in for the editor SDK's GL thread, which can't be had here: a thread that runs the queued
// runnables in order until it is interrupted. It holds no GL context.
package ly.img.android.opengl.egl

import java.util.concurrent.LinkedBlockingQueue

class GLThread : Thread("GLThread") {
    private val queue = LinkedBlockingQueue<Runnable>()

    fun queueEvent(runnable: Runnable) {
        queue.put(runnable)
    }

    override fun run() {
        try {
            while (!isInterrupted) {
                queue.take().run()
            }
        } catch (e: InterruptedException) {
            // Interrupted while waiting: the thread ends.
        }
    }
}
