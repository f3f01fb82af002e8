// Stand-ins for the editor SDK's state models, which can't be had here: each holds what the host
// and the renderer set, and ProgressState tells its callbacks of changes.
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import java.util.concurrent.CopyOnWriteArrayList
import ly.img.android.pesdk.backend.model.state.manager.EventListenerInterface
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class LoadSettings {
    @Volatile
    var source: Uri? = null
}

class LayerListSettings {
    /** The stand-in draws no preview layer, so there is nothing to release. */
    fun releaseLayer() {}
}

class EditorSaveState {
    @Volatile
    var outputUri: Uri? = null

    @Volatile
    var isInExportMode = false

    fun notifyExportStartedInBackground() {
        isInExportMode = true
    }

    interface OnResultSaved {
        fun resultSaved(stateHandler: StateHandler, inputImage: Uri?, outputImage: Uri?)
    }
}

class ProgressState {
    // Copied on write, so a callback may remove itself while it is being told.
    private val callbacks = CopyOnWriteArrayList<EventListenerInterface>()

    @Volatile
    var exportProgress = 0f
        set(value) {
            if (field != value) {
                field = value
                dispatch("ProgressState.EXPORT_PROGRESS")
            }
        }

    fun addCallback(callback: EventListenerInterface) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: EventListenerInterface) {
        callbacks.remove(callback)
    }

    fun notifyExportFinish() = dispatch("ProgressState.EXPORT_FINISH")

    private fun dispatch(event: String) = callbacks.forEach { it.onStateChangeEvent(event) }
}
