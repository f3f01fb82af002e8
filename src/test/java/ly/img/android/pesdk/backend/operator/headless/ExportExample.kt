/*
 * Configures the frame and overlay tools from config strings and items, prints the lists and
 * assets that applyOn leaves in the SettingsList, then renders two source images through
 * RenderService and prints each broadcast result. The receiver registered first fills results, and
 * runUntil later waits on that list. Only the first image's state carries the configured
 * SettingsList. Both jobs are started through onStartCommand with ascending start ids, and the run
 * ends once every job has sent its started and done broadcasts and no GLThread is left alive.
 */
package ly.img.android.pesdk.backend.operator.headless

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import java.io.File
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.sdk.config.BlendMode
import ly.img.android.sdk.config.FrameAction
import ly.img.android.sdk.config.FrameClass
import ly.img.android.sdk.config.FrameImageGroup
import ly.img.android.sdk.config.FrameImageGroups
import ly.img.android.sdk.config.FrameItem
import ly.img.android.sdk.config.OverlayClass
import ly.img.android.sdk.config.OverlayItem
import ly.img.android.sdk.config.R
import ly.img.android.sdk.config.URI
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README example: an app configures the frame and overlay tools from config values, then
 * exports two images in the background through RenderService, with
 * Robolectric as the host. Run it with `mvn -q test -Dtest=ExportExample`.
 */
@RunWith(RobolectricTestRunner::class)
class ExportExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val results = mutableListOf<Intent>()
        // The receiver runs on the main looper, so results only grows while runUntil idles that
        // looper.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                results += intent
            }
        }, IntentFilter("example.EXPORT"), Context.RECEIVER_NOT_EXPORTED)

        // The first image's settings get a built-in and a custom frame and overlay.
        val settingsList = SettingsList()
        // The URIs are only stored in the config items here; no file is read while the tools are
        // configured.
        val art = { name: String -> URI(Uri.parse("file:///android_asset/$name.png")) }
        FrameClass().apply {
            // forValue turns each config string into its enum and throws IOException for a string
            // it does not know, as ConfigValuesTest checks.
            actions = arrayOf("width", "replace").map { FrameAction.forValue(it) }.toTypedArray()
            // An item with only an identifier names a built-in frame, and an item with image
            // groups becomes a custom frame asset. A custom item without groups makes applyOn
            // throw.
            items = arrayOf(FrameItem().apply { identifier = "imgly_frame_film" }, FrameItem().apply {
                identifier = "my_frame"; name = "My frame"; relativeScale = 0.1f
                // Only the top side gets art; left, right and bottom stay null.
                imageGroups = FrameImageGroups().apply { top = FrameImageGroup().apply { midURI = art("top") } }
            })
        }.applyOn(settingsList)
        OverlayClass().apply {
            blendModes = arrayOf("normal", "hardlight", "softlight").map { BlendMode.forValue(it) }.toTypedArray()
            items = arrayOf(OverlayItem().apply { identifier = "imgly_overlay_grain" }, OverlayItem().apply {
                identifier = "my_overlay"; name = "My overlay"; overlayURI = art("overlay"); thumbnailURI = art("thumb")
            })
        }.applyOn(settingsList)
        val frameTool = settingsList.getSettingsModel(UiConfigFrame::class.java)
        val overlayTool = settingsList.getSettingsModel(UiConfigOverlay::class.java)
        println("frame options: ${frameTool.optionList.map { app.getString(it.nameRes) }}")
        println("frames: ${frameTool.frameList.map { it.id }}")
        println("blend modes: ${overlayTool.blendModeList.map { app.getString(it.nameRes) }}")
        println("overlays: ${overlayTool.getOverlayList().map { it.id }}")
        // Only custom items end up here, keyed by id: my_frame as a FrameAsset and my_overlay as
        // an OverlayAsset.
        println("assets added: ${settingsList.config.assets.values.map { "${it.id} (${it.javaClass.simpleName})" }}")

        // Two small source images: the PNGs of two of the library's icons.
        val states = listOf(R.drawable.imgly_icon_tool_sticker, R.drawable.imgly_headless_processing_icon)
            .mapIndexed { i, image ->
                val source = app.resources.openRawResource(image).readBytes()
                // The second image gets a fresh SettingsList, so it is exported with no frame or
                // overlay.
                editorState(app, "image$i", source, if (i == 0) settingsList else SettingsList())
            }

        val service = Robolectric.buildService(RenderService::class.java).create()
        states.forEachIndexed { i, state -> service.get().onStartCommand(startIntent(app, state, "example.EXPORT"), 0, i + 1) }
        // Each job sends EXPORT_STARTED and EXPORT_DONE, so two images mean four results.
        runUntil { results.size == 2 * states.size && !glThreadRuns() }

        for (result in results) {
            val source = result.getParcelableExtra(EditorSDKResult.SOURCE_URI, Uri::class.java)
            val output = result.getParcelableExtra(EditorSDKResult.RESULT_URI, Uri::class.java)
            // A result without RESULT_URI prints only its source.
            println("${result.getStringExtra(EditorSDKResult.STATUS)}: source $source (${File(source!!.path!!).length()} bytes)" +
                (output?.let { ", result $it (${File(it.path!!).length()} bytes)" } ?: ""))
        }
        println("service stopped: ${shadowOf(service.get()).isStoppedBySelf}")
    }
}
