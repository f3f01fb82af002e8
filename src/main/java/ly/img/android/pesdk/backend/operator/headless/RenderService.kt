/*
 * Runs image exports handed over by StateHandler id and keeps them alive in a foreground
 * notification. Jobs whose intent carries a broadcast action are queued in a shared list and
 * exported one at a time by ExportWorker on a GL thread; when one finishes, an EXPORT_DONE
 * broadcast goes out and the next queued job starts. All other jobs are only tracked: their
 * ProgressState events update the notification and keep a wake lock. Both job lists and the start
 * id sit behind jobsLock, and handleServiceShutdown stops the service only once both lists are
 * empty.
 */
package ly.img.android.pesdk.backend.operator.headless

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.math.roundToInt
import ly.img.android.opengl.egl.GLThread
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.EventListenerInterface
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxOperator
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.clamp

/**
 * This Service runs background exports and tracks foreground exports in a foreground notification.
 *
 * This Service could run by startService(intent) and will handle all kind of jobs.
 * Background jobs report their start and result as broadcasts.
 */
class RenderService : Service(), Handler.Callback {
  /**********************************************************************************************************************************
   * Fields
   **********************************************************************************************************************************/
  /**
   * Handler that runs tasks posted from other threads on the service thread
   */
  private lateinit var handler: Handler

  private lateinit var notificationManager: NotificationManagerCompat
  private lateinit var notificationBuilder: NotificationCompat.Builder

  /**
   * Reference counted, so each acquire must be matched by a release; keepDeviceAwake and
   * releaseWakeLock depend on this.
   */
  private val wakeLock: PowerManager.WakeLock by lazy {
    val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
    powerManager.newWakeLock(
      PowerManager.PARTIAL_WAKE_LOCK,
      "RenderService_${System.currentTimeMillis()}"
    ).also { it.setReferenceCounted(true) }
  }

  /**
   * The GL thread is created and started on first access to value, and interrupted when destroyed
   * at shutdown.
   */
  private val glInstance = SingletonReference<GLThread>({ it.interrupt() }, { GLThread().also { it.start() } })

  /**
   * Progress is totalJobsDone plus the running jobs' fractions, divided by totalJobsStarted;
   * latestProgressUpdate throttles notification updates.
   */
  private var totalJobsDone = 0;
  private var totalJobsStarted = 0;
  private var latestProgressUpdate = 0L;

  /**
   * Null until the first start command; it is passed to stopSelfResult, so a start that arrives
   * later makes the stop request fail.
   */
  private var latestStartID: Int? = null

  override fun onBind(intent: Intent?): Nothing? = null

  /**********************************************************************************************************************************
   * Lifecycle and Init
   **********************************************************************************************************************************/
  override fun onCreate() {
    // The handler uses the looper of the thread running onCreate, and executeFromServiceThread
    // messages reach handleMessage on it.
    handler = Handler(this)
    notificationManager = NotificationManagerCompat.from(this)

    // Paired with releaseBackgroundEncoding in handleServiceShutdown.
    RoxSaveOperation.acquireBackgroundEncoding()
    // Create the notification channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val importance = NotificationManager.IMPORTANCE_LOW
      val channel = NotificationChannel(EXPORT_SERVICE_NAME, EXPORT_SERVICE_NAME, importance)
      val notificationManager = getSystemService(NotificationManager::class.java)
      notificationManager?.createNotificationChannel(channel)
    }


    // Indeterminate progress until the first updateProgress call replaces it with a determinate
    // value.
    val baseBuilder = NotificationCompat.Builder(this, EXPORT_SERVICE_NAME)
      .setContentTitle(getString(ly.img.android.headless.R.string.imgly_export_title))
      .setProgress(
        100,
        0,
        true
      )
      .setSmallIcon(ly.img.android.headless.R.drawable.imgly_headless_processing_icon)
      .setSound(null)

    // The customised builder is kept and reused for every later progress and final notification.
    notificationBuilder = createNotification(baseBuilder)
    val notification: Notification = notificationBuilder.build()
    startForeground(NOTIFICATION_ID, notification)
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    if (intent != null) {
      val broadcastAction =
        intent.getStringExtra(EXTRA_BROADCAST_ACTION)
      val broadcastPermission =
        intent.getStringExtra(EXTRA_BROADCAST_PERMISSION)

      val stateHandler: StateHandler = try {
        // A missing extra yields -1, which findById treats like any unknown id.
        StateHandler.findById(intent.getIntExtra(EXTRA_STATE_HANDLER_ID, -1))
      } catch (e: StateHandler.StateHandlerNotFoundException) {
        // If no StateHandler has this ID, no job is queued: the service stops if nothing else runs,
        // and the default start mode is returned.
        jobsLock.write { latestStartID = startId }
        handleServiceShutdown()
        return super.onStartCommand(intent, flags, startId)
      }

      val jobInfo =
        JobInfo(stateHandler, broadcastAction, broadcastPermission)

      // Background status comes only from whether EXPORT_BROADCAST_ACTION was present.
      if (jobInfo.isBackgroundJob) {
        // Release LayerList Layer.
        // We are doing this because the preview canvas do not
        // rendered and no holders will release the layer in background mode.
        jobInfo.stateHandler[LayerListSettings::class].releaseLayer()
      }
      totalJobsStarted++

      var doExport = false
      jobsLock.write {
        if (jobInfo.isBackgroundJob) {
          backgroundJobs.add(jobInfo)
        } else {
          foregroundJobs.add(jobInfo)
        }
        latestStartID = startId
        // Only a job that finds itself alone in the queue starts exporting. A second job sees size
        // 2 and waits until notifyBackgroundExportDone picks it up.
        doExport = backgroundJobs.size == 1
      }
      if (jobInfo.isBackgroundJob) {
        notifyBackgroundExportStarted(jobInfo)
        if (doExport) {
          startBackgroundExport(jobInfo)
        }
      } else {
        handleForegroundJob(jobInfo)
      }

      // Sticky, so after the process is killed the system restarts the service with a null intent,
      // handled below.
      return START_STICKY
    } else {
      // A null intent comes from a sticky restart. The queued head job is started again, and the
      // list is read here without the lock. With no job queued, the service stops.
      val nextJob = backgroundJobs.firstOrNull()
      if (nextJob != null) {
        startBackgroundExport(nextJob)
      } else {
        jobsLock.write { latestStartID = startId }
        handleServiceShutdown()
      }
    }

    return super.onStartCommand(intent, flags, startId)
  }

  private fun handleForegroundJob(job: JobInfo) {
    // The service starts no export for foreground jobs; it only listens to their progress events.
    job.progressState.addCallback(object : EventListenerInterface {
      override fun onStateChangeEvent(event: String) {
        when (event) {
          "ProgressState.EXPORT_PROGRESS" -> {
            keepDeviceAwake()
            updateProgress()
          }
          "ProgressState.EXPORT_FINISH" -> {
            // The listener removes itself so that a job is counted as done only once.
            job.stateHandler[ProgressState::class].removeCallback(this)
            jobsLock.write {
              foregroundJobs.remove(job)
              totalJobsDone++;
            }
            // Stops the service only if no other job of either kind remains.
            handleServiceShutdown()
          }
        }
      }
    })
  }

  /**********************************************************************************************************************************
   * Background Exports
   **********************************************************************************************************************************/

  /**
   * This creates a result intent with a Status.EXPORT_STARTED and send the intent as broadcast.
   * For more information see here: [EditorSDKResult.Status.EXPORT_STARTED]
   */
  private fun notifyBackgroundExportStarted(jobInfo: JobInfo) {
    val stateHandler = jobInfo.stateHandler
    val broadcastAction = jobInfo.broadcastAction
    val broadcastPermission = jobInfo.broadcastPermission

    val loadSettings = stateHandler.getSettingsModel(LoadSettings::class.java)
    val resultIntent = EditorSDKResult.Builder(EditorSDKResult.Status.EXPORT_STARTED).apply {
      setProduct(stateHandler.product)
      setSourceUri(loadSettings.source)
      setSettingsList(stateHandler.createSettingsListDump())
    }.intent
    resultIntent.action = broadcastAction

    stateHandler[EditorSaveState::class].notifyExportStartedInBackground()
    sendBroadcast(resultIntent, broadcastPermission)
  }

  /**
   * This starts the export of the given background job.
   */
  private fun startBackgroundExport(jobInfo: JobInfo) {
    // resultSaved is called from ExportWorker.onDone on a separate thread, not on the GL thread.
    ExportWorker(jobInfo, object : EditorSaveState.OnResultSaved {
      override fun resultSaved(
        stateHandler: StateHandler,
        inputImage: Uri?,
        outputImage: Uri?
      ) {
        notifyBackgroundExportDone(jobInfo)
      }
    }).start()
  }

  /**
   * This creates a result intent with a Status.EXPORT_DONE and send the intent as broadcast.
   * For more information see here: [EditorSDKResult.Status.EXPORT_DONE]
   */
  private fun notifyBackgroundExportDone(jobInfo: JobInfo) {
    val stateHandler = jobInfo.stateHandler
    val loadSettings = stateHandler.getSettingsModel(LoadSettings::class.java)
    val saveState = stateHandler.getStateModel(EditorSaveState::class.java)
    val inputImage = loadSettings.source
    val outputImage = saveState.outputUri

    val broadcast = EditorSDKResult.Builder(EditorSDKResult.Status.EXPORT_DONE).apply {
      setSourceUri(inputImage)
      setResultUri(outputImage)
      setProduct(stateHandler.product)
      setSettingsList(stateHandler.createSettingsListDump())
    }.intent
    broadcast.action = jobInfo.broadcastAction

    sendBroadcast(broadcast, jobInfo.broadcastPermission)

    var nextJob: JobInfo? = null
    // Removal and the head lookup share one write block, so the job picked next is the true new
    // head.
    jobsLock.write {
      backgroundJobs.remove(jobInfo)
      totalJobsDone++;
      nextJob = backgroundJobs.firstOrNull()
    }
    if (nextJob != null) {
      //Start the next background export
      startBackgroundExport(nextJob)
    } else {
      //All background jobs are done
      handleServiceShutdown()
    }
  }


  /**********************************************************************************************************************************
   * Tools
   **********************************************************************************************************************************/

  /**
   * Run the given [Runnable] on the GL-Thread of the renderThread.
   */
  fun runWithGlContext(runnable: Runnable) {
    // Accessing value creates a new GL thread if none exists, including after a shutdown destroyed
    // the previous one.
    glInstance.value.queueEvent(runnable)
  }

  /**
   * Keeps the CPU awake for a while so that the export does not stall.
   */
  @Suppress("DEPRECATION")
  @SuppressLint("WakelockTimeout")
  private fun keepDeviceAwake() {
    // Each call sets a fresh WAKE_TIME timeout; when the lock was already held, one release keeps
    // repeated calls during rendering from piling up counts.
    val held = wakeLock.isHeld
    wakeLock.acquire(WAKE_TIME)
    if (held) {
      wakeLock.release()
    }
  }

  private fun releaseWakeLock() {
    // Releasing a lock that is not held throws, hence the check.
    if (wakeLock.isHeld) {
      wakeLock.release()
    }
  }

  /**
   * Handler for the service shutdown task
   */
  private fun handleServiceShutdown() {
    // takeIf yields null while any job is queued, so nothing below runs.
    val shouldStop: Int? = jobsLock.read {
      latestStartID
        .takeIf { backgroundJobs.size == 0 && foregroundJobs.size == 0 }
    }

    if (shouldStop != null) {
      // stopSelfResult returns false if a newer start id arrived, and then the service keeps
      // running with its resources intact.
      if (stopSelfResult(shouldStop)) {
        notificationManager.notify(
          NOTIFICATION_ID,
          notificationBuilder
            .setProgress(1, 1, true)
            .build()
        )
        // The notification is kept past stopForeground(false) and then removed explicitly by
        // cancel.
        stopForeground(false)
        notificationManager.cancel(NOTIFICATION_ID)

        RoxSaveOperation.releaseBackgroundEncoding()
        glInstance.destroy { it.interrupt() }
        releaseWakeLock()
      }
    }
  }

  private fun updateProgress() {
    // Setting updateNotification to null turns progress updates off entirely.
    val update = updateNotification ?: return
    val currentTime = System.currentTimeMillis()
    // Updates are limited to one every PROGRESS_UPDATE_INTERVAL ms, whether they come from the
    // service thread or a foreground job listener.
    if (currentTime - latestProgressUpdate > PROGRESS_UPDATE_INTERVAL) {
      latestProgressUpdate = currentTime
      // Only the head background job adds a fraction, since it alone exports. Example: 4 started,
      // 1 done, head at 0.5, one foreground job at 0.3 gives (1 + 0.5 + 0.3) / 4 = 0.45; a
      // non-finite progress counts as 0.
      val currentProgress: Float = jobsLock.read {
        var progressSum = totalJobsDone.toFloat()
        backgroundJobs.firstOrNull()?.let {
          progressSum += it.stateHandler[ProgressState::class]
            .exportProgress.clamp(0f, 1f).takeIf { progress -> progress.isFinite() } ?: 0f
        }
        foregroundJobs.forEach {
          progressSum += it.stateHandler[ProgressState::class]
            .exportProgress.clamp(0f, 1f).takeIf { progress -> progress.isFinite() } ?: 0f

        }
        progressSum / totalJobsStarted
      }
      notificationManager.notify(
        NOTIFICATION_ID,
        update(notificationBuilder, currentProgress)
          .build()
      )

    }
  }

  /**
   * Posts a task to the handler of this Service, it will be executed on the service thread.
   */
  private fun executeFromServiceThread(method: () -> Unit) {
    // The lambda is sent as the message obj; sendMessage returns false when the looper is exiting.
    if (!handler.sendMessage(Message.obtain(handler, 0, 0, 0, method))) {
      Log.w("RenderService", "Message lost")
    }
  }

  /**
   * Handler Callback for executeFromServiceThread
   */
  @Suppress("UNCHECKED_CAST")
  override fun handleMessage(msg: Message): Boolean {
    // Invoking a () -> Unit returns Unit, which is non-null, so true means handled; any other obj
    // gives false.
    return (msg.obj as? () -> Unit)?.invoke() != null
  }


  private class JobInfo(
    val stateHandler: StateHandler,
    broadcastAction: String? = null,
    val broadcastPermission: String? = null,
  ) {
    /**
     * Read from the nullable constructor argument before it is defaulted to an empty string.
     */
    val isBackgroundJob = broadcastAction != null
    val broadcastAction = broadcastAction ?: ""
    val progressState = stateHandler[ProgressState::class]

  }

  /**
   * An inner class, so it uses the service's GL thread, wake lock and progress updates.
   */
  private inner class ExportWorker(
    val job: JobInfo,
    val callback: EditorSaveState.OnResultSaved
  ) {
    val saveState = job.stateHandler[EditorSaveState::class]
    val loadSettings = job.stateHandler[LoadSettings::class]
    var saveOperator: RoxOperator? = null

    val progressState = job.progressState

    /**
     * The RoxOperator is built on the GL thread before the first loop step runs there.
     */
    fun start() {
      runWithGlContext {
        saveOperator = RoxOperator(job.stateHandler, true)
        loopMethod.run()
      }
    }

    /**
     * The same Runnable is queued again on every iteration instead of building a new one.
     */
    val loopMethod = Runnable {
      onLoop()
    }

    fun onLoop() {
      // Returns when saveOperator is null, which happens once onDone has run.
      val operation = saveOperator ?: return
      keepDeviceAwake()
      // Each pass renders one step and queues itself again, so other GL events can run between
      // steps.
      if (saveState.isInExportMode) {
        operation.render(false)
        runWithGlContext(loopMethod)

        // The notification progress is updated on the service thread,
        // so the GL thread can go on rendering.
        executeFromServiceThread { updateProgress() }
      } else {
        // GL resources are released on the GL thread, and onDone runs on a new thread, so its
        // callback, which may queue the next job on this GL thread, does not block it.
        operation.releaseGlContext()
        Thread { onDone() }.start()
      }
    }

    fun onDone() {
      val inputImage = loadSettings.source
      val outputImage = saveState.outputUri
      saveOperator = null
      callback.resultSaved(job.stateHandler, inputImage, outputImage)
      // The finish event fires only after the result callback has finished.
      progressState.notifyExportFinish()
    }
  }

  companion object {
    /**
     * Milliseconds for each wake lock timeout.
     */
    private const val WAKE_TIME = 10000L
    /**
     * Milliseconds between notification progress updates.
     */
    private const val PROGRESS_UPDATE_INTERVAL = 500
    private const val EXTRA_STATE_HANDLER_ID = "STATE_HANDLER_ID"
    private const val EXTRA_BROADCAST_ACTION = "BROADCAST_ACTION"
    private const val EXTRA_BROADCAST_PERMISSION = "BROADCAST_PERMISSION"

    /**
     * The lock and job lists are static, so they outlive and are shared by every instance of the
     * service.
     */
    private val jobsLock = ReentrantReadWriteLock()
    private var backgroundJobs: MutableList<JobInfo> = mutableListOf()
    private var foregroundJobs: MutableList<JobInfo> = mutableListOf()

    /**
     * Mutable JvmFields, so host code can change the id, channel name and notification hooks
     * before the service starts.
     */
    @JvmField
    var NOTIFICATION_ID = 912371
    @JvmField
    var EXPORT_SERVICE_NAME = "Export RenderService Channel"

    @JvmField
    var createNotification: (NotificationCompat.Builder) -> NotificationCompat.Builder = { it }
    /**
     * The default maps a 0..1 fraction to a percentage, so 0.456 becomes 46 of 100.
     */
    @JvmField
    var updateNotification: ((NotificationCompat.Builder, Float) -> NotificationCompat.Builder)? = { builder, progress ->
      builder.setProgress(100, (progress * 100).roundToInt(), false)
    }

  }

}
