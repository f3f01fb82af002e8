// Stand-in for the editor SDK's renderer, which is not rebuilt here. Each render call stands for
// one frame that renders the next part of the image: it advances the export progress by that
// part, and at the last part it writes the source image's bytes unchanged to the save state's
// output uri and leaves export mode. A bigger image takes more frames.
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class RoxOperator(private val stateHandler: StateHandler, isHeadless: Boolean) {
    private var image: ByteArray? = null
    private var rendered = 0
    private var released = false

    fun render(preview: Boolean) {
        if (released) return
        // The time that a frame takes to render.
        Thread.sleep(FRAME_MILLIS)
        val resolver = stateHandler.context.contentResolver
        val source = image ?: resolver.openInputStream(stateHandler[LoadSettings::class].source!!)!!
            .use { it.readBytes() }.also { image = it }
        rendered = minOf(source.size, rendered + BYTES_PER_FRAME)
        stateHandler[ProgressState::class].exportProgress = if (source.isEmpty()) 1f else rendered.toFloat() / source.size
        if (rendered == source.size) {
            val saveState = stateHandler[EditorSaveState::class]
            resolver.openOutputStream(saveState.outputUri!!)!!.use { it.write(source) }
            saveState.isInExportMode = false
        }
    }

    fun releaseGlContext() {
        released = true
    }

    private companion object {
        const val BYTES_PER_FRAME = 256
        const val FRAME_MILLIS = 10L
    }
}
