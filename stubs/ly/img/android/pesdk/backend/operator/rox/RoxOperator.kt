// Stand-in for the editor SDK's renderer, which is not rebuilt here. Each render call stands for
// one frame: it advances the export progress by a step, and at the last step it writes the source
// image's bytes unchanged to the save state's output uri and leaves export mode.
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class RoxOperator(private val stateHandler: StateHandler, private val isHeadless: Boolean) {
    private var step = 0
    private var released = false

    fun render(preview: Boolean) {
        if (released || preview) return
        // The time that a frame takes to render.
        Thread.sleep(FRAME_MILLIS)
        step++
        stateHandler[ProgressState::class].exportProgress = step.toFloat() / STEPS
        if (step == STEPS) {
            val resolver = stateHandler.context.contentResolver
            val saveState = stateHandler[EditorSaveState::class]
            resolver.openInputStream(stateHandler[LoadSettings::class].source!!)!!.use { input ->
                resolver.openOutputStream(saveState.outputUri!!)!!.use { input.copyTo(it) }
            }
            saveState.isInExportMode = false
        }
    }

    fun releaseGlContext() {
        released = true
    }

    private companion object {
        const val STEPS = 5
        const val FRAME_MILLIS = 20L
    }
}
