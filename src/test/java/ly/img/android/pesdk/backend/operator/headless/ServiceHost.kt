/*
 * Helpers shared by the RenderService tests and the export example. editorState writes a source
 * image to the cache and returns a StateHandler whose settings point at that file and at an output
 * file. startIntent names that handler and an optional broadcast action, and runUntil together
 * with glThreadRuns lets a test wait for background work to end.
 */
package ly.img.android.pesdk.backend.operator.headless

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.io.File
import ly.img.android.opengl.egl.GLThread
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** The app's part: an editor state with a source image and an output place. */
fun editorState(context: Context, name: String, source: ByteArray, settingsList: SettingsList = SettingsList()): StateHandler {
    val input = File(context.cacheDir, "$name.png").apply { writeBytes(source) }
    // A passed settingsList is changed in place, and any source it held is overwritten.
    settingsList.getSettingsModel(LoadSettings::class.java).source = Uri.fromFile(input)
    settingsList.getSettingsModel(EditorSaveState::class.java).outputUri = Uri.fromFile(File(context.cacheDir, "$name-out.png"))
    return StateHandler(context, "editor", settingsList)
}

/**
 * A null broadcastAction still puts the key, with a null value.
 */
fun startIntent(context: Context, stateHandler: StateHandler, broadcastAction: String? = null): Intent =
    Intent(context, RenderService::class.java)
        .putExtra("STATE_HANDLER_ID", stateHandler.id)
        .putExtra("BROADCAST_ACTION", broadcastAction)

/**
 * Checks every live thread, so a GLThread from any job counts.
 */
fun glThreadRuns() = Thread.getAllStackTraces().keys.any { it is GLThread }

/** Runs the main looper, as the host does, until the condition holds; fails after ten seconds. */
fun runUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Idling runs the posted main-looper work, broadcast delivery included, before the
        // condition is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("timed out")
        Thread.sleep(5)
    }
}
