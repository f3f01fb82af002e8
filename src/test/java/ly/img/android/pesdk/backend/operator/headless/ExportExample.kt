package ly.img.android.pesdk.backend.operator.headless

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import java.io.File
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.sdk.config.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README example: an app exports two images in the background through RenderService, with
 * Robolectric as the host. Run it with `mvn -q test -Dtest=ExportExample`.
 */
@RunWith(RobolectricTestRunner::class)
class ExportExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val results = mutableListOf<Intent>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                results += intent
            }
        }, IntentFilter("example.EXPORT"), Context.RECEIVER_NOT_EXPORTED)

        // Two small source images: the PNGs of two of the library's icons.
        val states = listOf(R.drawable.imgly_icon_tool_sticker, R.drawable.imgly_headless_processing_icon)
            .mapIndexed { i, image -> editorState(app, "image$i", app.resources.openRawResource(image).readBytes()) }

        val service = Robolectric.buildService(RenderService::class.java).create()
        states.forEachIndexed { i, state -> service.get().onStartCommand(startIntent(app, state, "example.EXPORT"), 0, i + 1) }
        runUntil { results.size == 2 * states.size && !glThreadRuns() }

        for (result in results) {
            val source = result.getParcelableExtra(EditorSDKResult.SOURCE_URI, Uri::class.java)
            val output = result.getParcelableExtra(EditorSDKResult.RESULT_URI, Uri::class.java)
            println("${result.getStringExtra(EditorSDKResult.STATUS)}: source $source (${File(source!!.path!!).length()} bytes)" +
                (output?.let { ", result $it (${File(it.path!!).length()} bytes)" } ?: ""))
        }
        println("service stopped: ${shadowOf(service.get()).isStoppedBySelf}")
    }
}
