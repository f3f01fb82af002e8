/*
 * Drives RenderService under Robolectric through four cases: two background jobs with a broadcast
 * action, one foreground job tracked in a notification, a sticky restart with a null intent, and a
 * start that names an unknown state handler. Each case builds editor states with the ServiceHost
 * helpers and starts the service with startCommand or onStartCommand. For background jobs it then
 * idles the main looper until the broadcasts arrive and the GL thread ends. The checks cover
 * broadcast order, output bytes, stopSelf, notification progress, the wake lock and
 * RoxSaveOperation.backgroundEncodingsHeld, which must end where it began.
 */
package ly.img.android.pesdk.backend.operator.headless

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import java.io.File
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class RenderServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the notification manager, read by the foreground and restart tests.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Test
    fun backgroundJobsRunOneAfterTheOtherAndBroadcastTheirResults() {
        val received = mutableListOf<Intent>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent
            }
        }, IntentFilter("export"), Context.RECEIVER_NOT_EXPORTED)
        // The first image takes eight frames to render and the second one frame: run side by side,
        // the second would be done first.
        val first = editorState(app, "first", ByteArray(2048) { it.toByte() })
        val second = editorState(app, "second", byteArrayOf(4, 5))
        // Snapshot taken before any job starts; an equal count at the end means every hold taken
        // for the background encodings was given back.
        val encodings = RoxSaveOperation.backgroundEncodingsHeld

        val service = Robolectric.buildService(RenderService::class.java, startIntent(app, first, "export"))
            .create().startCommand(0, 1)
        // The second job arrives while the first is still running or queued, with start id 2.
        service.get().onStartCommand(startIntent(app, second, "export"), 0, 2)
        // Four broadcasts: one started and one done broadcast for each job.
        runUntil { received.size == 4 && !glThreadRuns() }

        fun Intent.uri(key: String) = getParcelableExtra(key, Uri::class.java)
        val firstSource = first[LoadSettings::class].source
        val secondSource = second[LoadSettings::class].source
        // Both started broadcasts come first, then the done ones in queue order, so the quicker
        // second image does not finish first.
        assertEquals(
            listOf("EXPORT_STARTED" to firstSource, "EXPORT_STARTED" to secondSource, "EXPORT_DONE" to firstSource, "EXPORT_DONE" to secondSource),
            received.map { it.getStringExtra(EditorSDKResult.STATUS) to it.uri(EditorSDKResult.SOURCE_URI) },
        )
        // received[2] and received[3] are the two done broadcasts, in the order checked above.
        for ((state, done) in listOf(first to received[2], second to received[3])) {
            val output = state[EditorSaveState::class].outputUri
            assertEquals(output, done.uri(EditorSDKResult.RESULT_URI))
            assertArrayEquals(File(state[LoadSettings::class].source!!.path!!).readBytes(), File(output!!.path!!).readBytes())
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        // The service stops with the id of its last start, 2.
        assertEquals(2, shadowOf(service.get()).stopSelfResultId)
        assertEquals(encodings, RoxSaveOperation.backgroundEncodingsHeld)
    }

    @Test
    fun foregroundExportIsTrackedInTheNotificationUntilItFinishes() {
        // No broadcast action is given, which makes this the foreground job.
        val state = editorState(app, "foreground", byteArrayOf(1))
        val service = Robolectric.buildService(RenderService::class.java, startIntent(app, state)).create().startCommand(0, 1)
        val progress = state[ProgressState::class]
        // Notification.EXTRA_PROGRESS holds an int, so a progress of 0.5 is shown as 50.
        fun shownProgress() = notifications.getNotification(RenderService.NOTIFICATION_ID).extras.getInt(Notification.EXTRA_PROGRESS)

        try {
            progress.exportProgress = 0.5f
            assertEquals(50, shownProgress())
            assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
            progress.exportProgress = 0.8f
            // An update right after the first one stays at 50 instead of 80, because the
            // notification is updated at most once in 500 ms.
            assertEquals("updated at most once in 500 ms", 50, shownProgress())
        } finally {
            // The job lists are shared by all tests: the job ends even when a check fails.
            progress.notifyExportFinish()
        }
        // After the finish event the service stops, removes its notification and releases the wake
        // lock.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertTrue(notifications.allNotifications.isEmpty())
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test
    fun stickyRestartWithNoQueuedJobStopsTheService() {
        val encodings = RoxSaveOperation.backgroundEncodingsHeld
        val service = Robolectric.buildService(RenderService::class.java).create()
        // After the process died, the restart brings a null intent and the static queues are empty.
        service.get().onStartCommand(null, 0, 1)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertTrue(notifications.allNotifications.isEmpty())
        assertEquals(encodings, RoxSaveOperation.backgroundEncodingsHeld)
    }

    @Test
    fun startWithAnUnknownStateHandlerQueuesAndSendsNothing() {
        val state = editorState(app, "known", byteArrayOf(1))
        // -7 replaces the known state's id with one that no StateHandler holds.
        val service = Robolectric.buildService(RenderService::class.java, startIntent(app, state, "export").putExtra("STATE_HANDLER_ID", -7))
            .create().startCommand(0, 1)
        // Idles the main looper once, so any posted work runs before the checks.
        runUntil { true }
        // The broadcast action is set, yet not even EXPORT_STARTED is sent for the unknown
        // handler.
        assertTrue(shadowOf(app).broadcastIntents.isEmpty())
        assertFalse(glThreadRuns())
        // Nothing was left queued, so the service stops.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }
}
