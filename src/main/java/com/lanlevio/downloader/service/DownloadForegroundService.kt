/*
 * Runs downloads inside an Android foreground service: each start intent that carries a link and
 * an output path gets its own coroutine on an IO scope. That coroutine inserts a database row,
 * writes the response body to disk through saveFile, and turns each DownloadState it emits into a
 * per-download progress notification and an event on downloadStateFlow. A download with an audio
 * link is fetched as two parts into cache files, video first and then audio, and both files go
 * with the output path to CoreFeature's mediaPostProcessing before success is reported.
 * downloadingCount and _downloadingMap track live downloads from start until updateDownloadResult
 * posts the final notification, and when the count reaches zero the service leaves the foreground
 * and stops. Bound clients reach the service through the binder and collect downloadStateFlow, and
 * a STOP action cancels the running downloads and reports each one still in the map as failed.
 */
package com.lanlevio.downloader.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.util.TypedValue
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.lanlevio.downloader.R
import com.lanlevio.downloader.data.general.remote.DownloadService
import com.lanlevio.downloader.data.model.DownloadingFileModel
import com.lanlevio.downloader.data.model.FileDownloadState
import com.lanlevio.downloader.enums.VideoState
import com.lanlevio.downloader.ui.download.CommonUtil
import com.lanlevio.downloader.ui.videoplay.VideoPlayActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import org.app.common.extensions.logError
import org.app.core.feature.CoreFeature
import org.app.data.local.room.dao.VideoDao

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@AndroidEntryPoint
class DownloadForegroundService : BaseForegroundService() {
    // ---------------------- Config ---------------------------//
    private  val TAG = "download-debug"

    /**
     * Field injection from Hilt; onCreate triggers it before super.onCreate, so these fields must
     * not be read earlier.
     */
    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var videoDao: VideoDao

    @Inject
    lateinit var okHttpClient: OkHttpClient

    /**
     * Live downloads keyed by their database id as an Int. An entry is added in handleDownloadFile
     * and removed in updateDownloadResult, and cancelDownloading reads it to know which downloads
     * still need a failure notification.
     */
    private val _downloadingMap = ConcurrentHashMap<Int, DownloadingFileModel>()

    /**
     * Has no replay and one extra buffer slot. When no collector is subscribed, emit returns at
     * once and the event is lost. When collectors are slow and the buffer is full, emit suspends
     * the downloading coroutine until they catch up.
     */
    val _downloadStateFlow =
        MutableSharedFlow<FileDownloadState>(extraBufferCapacity = 1)
    /**
     * Number of downloads between the increment in handleDownloadFile and the decrement in
     * updateDownloadResult; stopIfEverythingDone stops the service only when it reads zero.
     */
    private val downloadingCount = AtomicInteger()

    /**
     * Runs every download. STOP cancels its downloads, and the scope stays open for later starts.
     */
    private val downloadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Read-only view that bound clients collect for STARTED, DOWNLOADING, SUCCESS and FAILED
     * events.
     */
    val downloadStateFlow: SharedFlow<FileDownloadState>
            =_downloadStateFlow.asSharedFlow()
    /**
     * Returned from every onBind, so all clients share the one binder and through it this service
     * instance.
     */
    private val binder = DownloadForegroundServiceBinder()
    /**
     * Id of the foreground notification only; progress and result notifications use the video's
     * database id instead.
     */
    private val notificationId = 102

    // ---------------------- BaseForegroundService Config ---------------------------//

    lateinit var notificationBuilder: NotificationCompat.Builder

    // Each download's progress notification has a builder of its own, by videoId, kept while the
    // service runs.
    private val progressBuilders = ConcurrentHashMap<Long, NotificationCompat.Builder>()

    /**
     * The base class's onBind runs first, but its return value is discarded in favour of this
     * service's binder.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    /**
     * notificationBuilder builds the foreground notification; progress and result notifications
     * have builders of their own.
     */
    private fun updateNotificationContent() {
        // Logs the number of live downloads each time the foreground notification is rebuilt.
        logError(downloadingCount)
        notificationBuilder.setSmallIcon(R.drawable.ic_download)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.txt_downloading_))
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
        // Before Android S the builder's custom content view is cleared; from S on its large icon
        // is cleared instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            notificationBuilder.setCustomContentView(null)
        } else {
            notificationBuilder.setLargeIcon(null as Bitmap?)
        }
    }

    override fun getNotificationId(): Int {
        return notificationId
    }

    /**
     * Refreshes the builder's content before each build, so the foreground notification always
     * shows the app name and the downloading text.
     */
    override fun getNotification(): Notification {
        return notificationBuilder.also { updateNotificationContent() }.build()
    }

    // ---------------------- Service Override Method ---------------------------//
    override fun onCreate() {
        (application as DownloadForegroundService_GeneratedInjector).injectDownloadForegroundService(this)
        // notificationBuilder and the channel must exist before startForeground, because
        // getNotification builds from that builder on the channel CHANNEL_ID.
        super.onCreate()
        val manager = getNotificationManager()
        val name =  CHANNEL_ID
        // The channel uses high importance, but sound and vibration are turned off below, so
        // notifications show without an alert sound.
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(CHANNEL_ID, name, importance)

        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.enableLights(true)
        channel.setShowBadge(true)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        manager.createNotificationChannel(channel)
        // A single builder serves the foreground notification for the service's lifetime.
        notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        startForeground()
    }

    /**
     * Also removes the foreground notification, so it does not outlive the service.
     */
    override fun onDestroy() {
        super.onDestroy()
        logError("$TAG onDestroy")
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A null intent, as on a system restart, is not a stop and goes to handleDownloadFile,
        // which returns at once because there is no link.
        if (intent?.action == STOP_FOREGROUND_ACTION) {
            logError("$TAG stop service")
            cancelDownloading()
        } else {
            logError("$TAG onStartCommand")
            // Each start runs in its own coroutine, so several downloads can progress at once.
            downloadScope.launch {
                // Any exception from a download ends only that coroutine and is printed; the
                // SupervisorJob keeps sibling downloads running.
                try {
                    handleDownloadFile(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The system will not recreate the service with a null intent after killing it, so
        // interrupted downloads are not resumed here.
        return START_NOT_STICKY
    }
    /**
     * From Android Q the data-sync foreground type is passed; below Q the two-argument form is
     * used. Any failure to enter the foreground is swallowed, and the service keeps running
     * without it.
     */
    private fun startForeground() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    getNotificationId(),
                    getNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                startForeground(getNotificationId(), getNotification())
            }
        } catch (ignored: Exception) {
        }
    }

    // ---------------------- Logic Function ---------------------------//
    private suspend fun handleDownloadFile(intent: Intent?) {
        // Validation comes before any side effect: a blank link or a missing output path returns
        // before the counter, database or notifications are touched.
        val link = intent?.getStringExtra(KEY_DOWNLOAD_URL)
        if (link.isNullOrBlank()) return

        // Tạo API service
        val api = Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://your-api-url.com/")
            .build().create(DownloadService::class.java)

        // Lấy tên file nếu không có thì tự tạo tên
        val baseName = intent?.getStringExtra(KEY_TITLE) ?: "Video_${System.currentTimeMillis()}"
        // Optional extras; a missing thumbnail becomes an empty string in the model, and a missing
        // length is passed on as 0.
        val thumbnail = intent?.getStringExtra(KEY_THUMBNAIL)
        val audioUrl = intent?.getStringExtra(KEY_AUDIO_URL)
        val outputFilePath = intent?.getStringExtra(KEY_OUTPUT_FILE_PATH)
        val fileSize = intent?.getStringExtra(KEY_FILE_SIZE) ?: ""
        // The Long extra falls back to 0 when absent or when the intent is null.
        val length = intent?.getLongExtra(KEY_FILE_LENGTH, 0L) ?: 0L

        // Covers a title extra that is present but empty, for example "" becomes
        // "Video_1700000000000.mp4", while a missing title already got a name without an extension
        // on the line above.
        val fileName = baseName.ifEmpty {
            "Video_${System.currentTimeMillis()}.mp4"
        }

        // Bỏ qua nếu thiếu đường dẫn file
        if (outputFilePath.isNullOrEmpty()) return

        // Counted before the database insert, so every path from here on must end in
        // updateDownloadResult to bring the count back down.
        downloadingCount.incrementAndGet()
        val downloadingFile = DownloadingFileModel(
            fileName,
            thumbnail ?: "",
            link,
            0,
            fileSize
        )

        // --- Insert vào database ---
        val video = downloadingFile.toVideo().apply {
            // The new row records where the file will be written and starts in the DOWNLOADING
            // state.
            path = outputFilePath
            description = VideoState.DOWNLOADING.name // đang tải
        }
        // The row id becomes the key for this download everywhere: the notification id, the map
        // key, the temp file names and the PendingIntent request code.
        val videoId = videoDao.insertEntity(video)
        downloadingFile.dbId = videoId.toInt()

        // Percent 0 takes the first-time branch of update, which sets the title, icon and ongoing
        // flag on this download's builder before any progress arrives.
        update(0, baseName, videoId)

        // Collectors see STARTED before the entry is in the map and before any transfer begins.
        _downloadStateFlow.emit(FileDownloadState.STARTED(downloadingFile))

        // --- Lưu trạng thái downloading theo videoId ---
        _downloadingMap[videoId.toInt()] = downloadingFile

        // --- Tải video ---
        if (audioUrl.isNullOrBlank()) {

            // Without an audio link the whole file comes from one request, written straight to the
            // output path.
            downloadSingleVideo(
                downloadingFile,
                api,
                outputFilePath,
                length,
                videoId,
            )
        } else {
            // Tải multipart (video + audio tách riêng)
            downloadMultipart(
                downloadingFile,
                api,
                outputFilePath,
                audioUrl,
                videoId,

            )
        }
    }




    /**
     * The file is handed to the media scanner every time, whether the download succeeded or
     * failed; the service stops only if no other download is still counted.
     */
    fun stopIfEverythingDone(scanPath: String) {
        // Nếu đã hoàn tất: huỷ foreground
        MediaScannerConnection.scanFile(
            applicationContext,
            arrayOf(scanPath),
            null,
            null
        )
        // Callers run updateDownloadResult first, so the finishing download has already been
        // subtracted when this check runs.
        if (downloadingCount.get() == 0) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    // Cap nhat do phan tram Download
    fun update(percent: Int, title: String, videoId: Long) {
        // One builder per videoId is created on first use and reused, so later progress calls keep
        // the title and icon set by the percent 0 call.
        val notificationBuilder = progressBuilders.getOrPut(videoId) { NotificationCompat.Builder(this, CHANNEL_ID) }
        // A positive percent only moves the bar and reposts under the video's id; everything else
        // was set on this builder by the earlier percent 0 call.
        if (percent > 0) {
            // update percent
            notificationBuilder.setProgress(100, percent, false);
            val notification = notificationBuilder.build();
            getNotificationManager().notify(videoId.toInt(), notification);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                notificationBuilder.setLargeIcon(null as Bitmap?)
            } else {
                notificationBuilder.setColor(0xD40087)
                notificationBuilder.setCustomContentView(null)
            }
            // From Android S the app icon is used as the small icon; earlier versions use a
            // separate notification icon.
            notificationBuilder.setSmallIcon(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) R.drawable.app_icon else R.drawable.ic_notification_app)
                .setShowWhen(false).setContentText(title)
            notificationBuilder.setContentTitle(getString(R.string.txt_downloading_))
            // Ongoing with alert-once, so repeated progress posts update the notification without
            // alerting again.
            notificationBuilder.setOngoing(true)
            notificationBuilder.setOnlyAlertOnce(true)
            notificationBuilder.setProgress(100, percent, false)
            val notification = notificationBuilder.build()
            getNotificationManager().notify(videoId.toInt(), notification)
        }
    }

    /**
     * Update Result each video complete
     * @param isSuccess   is download success
     * @param videoId  videoId in notification
     */

    fun updateDownloadResult(
        isSuccess: Boolean, videoId: Int,
        title: String, thumbnail: String?,
        downloadCount: Int
    ) {
        // Balances the increment in handleDownloadFile; stopIfEverythingDone, called after this,
        // depends on the count already being lowered.
        downloadingCount.decrementAndGet()
        // Removes the progress notification under the same id that the result notification is
        // about to use.
        getNotificationManager().cancel(videoId)
        _downloadingMap.remove(videoId)
        // A fresh builder, so nothing from the progress builder, such as the bar or the ongoing
        // flag, carries over; setProgress(0, 0, false) below also hides any bar.
        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        notificationBuilder.setSmallIcon(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) R.drawable.app_icon else R.drawable.ic_notification_app)
            .setShowWhen(false).setAutoCancel(false).setOngoing(false)
            .setProgress(0, 0, false).setOnlyAlertOnce(false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        if (isSuccess) {
            // set click to view the video
            val intent = Intent(
                this,
                VideoPlayActivity::class.java
            )
            // The activity receives the database id as an Int.
            intent.putExtra(VideoPlayActivity.VIDEO_ID_KEY, videoId)
            // The request code is the video's id, so each success notification keeps its own
            // PendingIntent.
            val pd = PendingIntent.getActivity(
                this,
                videoId,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
            )
            notificationBuilder.setContentIntent(pd)
            // downloadCount is the number of SUCCESS rows the callers read from the database;
            // failures pass 0.
            notificationBuilder.setNumber(downloadCount)
            notificationBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
        }

        // Before Android S the accent colour is set and the result is drawn with a custom small
        // layout; from S on the standard title and text are used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            notificationBuilder.setColor(this.getColor(R.color.colorPrimary))
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Title in 15sp near-black text, with a subtitle and a right-hand icon that switch
            // between success and failure.
            val rv = RemoteViews(this.packageName, R.layout.layout_notification_small)
            rv.setTextViewText(R.id.noti_title, title)
            rv.setTextViewTextSize(R.id.noti_title, TypedValue.COMPLEX_UNIT_SP, 15f)
            rv.setTextColor(R.id.noti_title, 0xFF111111.toInt())
            rv.setTextViewText(
                R.id.noti_subtitle, getString(
                    if (isSuccess) R.string.txt_des_success
                    else R.string.txt_des_failed
                )
            )
            rv.setTextColor(
                R.id.noti_subtitle,
                this.getColor(if (isSuccess) R.color.colorPrimary else R.color.colorFF3A32)
            )
            rv.setImageViewResource(
                R.id.noti_right_image,
                if (isSuccess) R.drawable.ic_notification_play else R.drawable.iv_failed
            )

            // The result is posted at once; the Glide callbacks post it again with the thumbnail.
            notificationBuilder.setCustomContentView(rv)
            // Posting before Glide finishes means the result appears even if the thumbnail never
            // loads.
            getNotificationManager().notify(videoId, notificationBuilder.build())
            if (thumbnail != null) {
                // Glide runs these callbacks later and may run them after the service has moved
                // on; each callback reposts under the same id, replacing the earlier result
                // notification.
                Glide.with(this).asBitmap().load(thumbnail).into(object : CustomTarget<Bitmap?>() {
                    // When Glide clears the target, the notification is reposted from the builder
                    // as it stands at that point.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        getNotificationManager().notify(videoId, notificationBuilder.build())
                    }

                    // The thumbnail goes into the custom layout's card image, and the decorated
                    // style keeps the system header around the custom view.
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        rv.setImageViewBitmap(R.id.noti_card_view, resource)
                        notificationBuilder.setCustomContentView(rv)
                        notificationBuilder
                            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        getNotificationManager().notify(videoId, notificationBuilder.build())
                    }
                })
            }
        } else {
            // The title is the file name, and the text switches between the success and failure
            // strings.
            notificationBuilder.setContentTitle(title).setContentText(
                getString(
                    if (isSuccess) R.string.txt_des_success
                    else R.string.txt_des_failed
                )
            )
            // Posted at once, as in the older branch, so a missing or slow thumbnail still leaves
            // a result showing.
            getNotificationManager().notify(videoId, notificationBuilder.build())
            if (thumbnail != null) {
                Glide.with(this).asBitmap().load(thumbnail).into(object : CustomTarget<Bitmap?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        getNotificationManager().notify(videoId, notificationBuilder.build())
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        // The thumbnail is shown as the large icon and as the big picture, and
                        // bigLargeIcon(null) hides the large icon while the notification is
                        // expanded.
                        notificationBuilder.setLargeIcon(resource)
                        notificationBuilder.setStyle(
                            NotificationCompat.BigPictureStyle().bigPicture(resource)
                                .bigLargeIcon(null as Bitmap?)
                        )
                        getNotificationManager().notify(videoId, notificationBuilder.build())
                    }
                })
            }
        }
    }


    //--------------------Download data or byte-----------------------------

    private suspend fun downloadSingleVideo(
        downloadingFile: DownloadingFileModel,
        dlService: DownloadService,
        outputFilePath: String,
        length: Long

        , videoId: Long,
    ) {

        // A request that fails (an error status or an unreachable host) gives no body, and
        // saveFile then reports FAILED.
        val videoResponseBody = runCatching { dlService.downloadFile(downloadingFile.link) }.getOrNull()

        // Writes the body straight to the final path with flag 2 and the expected length from the
        // intent.
        saveFile(videoResponseBody, outputFilePath,2, length).collect(object : FlowCollector<DownloadState> {
            override suspend fun emit(value: DownloadState) {
                // Each case runs on the collecting coroutine, so the model's progress and size are
                // only changed here.
                when (value) {
                    is DownloadState.DOWNLOADING -> {
                        // Cập nhật tiến trình
                        if (value.progress <= downloadingFile.progress || value.progress > 100) return
                        // The guard above keeps progress strictly rising and at most 100: an event
                        // at 40 after 45 is ignored, and so is a repeat of 45.
                        downloadingFile.progress = value.progress
                        // When the intent gave no size, the length reported by the first accepted
                        // progress event is turned into a readable size.
                        if (downloadingFile.size.isBlank()) {
                            downloadingFile.size =
                                CommonUtil.getReadableFileSize(value.length)
                        }
                        // Notification first, then the event; both carry the same progress value.
                        update(value.progress, downloadingFile.name, videoId)
                        _downloadStateFlow.emit(
                            FileDownloadState.DOWNLOADING(downloadingFile)
                        )
                    }

                    is DownloadState.SUCCESS -> {
                        // Khi tải xong file từ lớp remote
                        downloadingFile.progress = 100
                        // Read before updateDownloadResult, so the badge number reflects the
                        // database at that moment.
                        val downloadSuccessCount = videoDao.getCountBy(
                            VideoState.SUCCESS.name
                        )
                        updateDownloadResult(
                            true, videoId.toInt(), downloadingFile.name,
                            downloadingFile.thumbnail, downloadSuccessCount
                        )
                        _downloadStateFlow.emit(
                            FileDownloadState.SUCCESS(downloadingFile)
                        )
                        // Runs after updateDownloadResult has lowered the count, so the last
                        // finishing download stops the service.
                        stopIfEverythingDone(outputFilePath)
                    }

                    is DownloadState.FAILED -> {
                        // Failure posts a result without a tap action and with 0 as its number.
                        updateDownloadResult(
                            false,
                            videoId.toInt(),
                            downloadingFile.name, downloadingFile.thumbnail, 0
                        )

                        // The failed path is still given to the media scanner before the stop
                        // check.
                        stopIfEverythingDone(
                            outputFilePath
                        )
                        // On failure the event goes out after the stop check; on success it goes
                        // out before it.
                        _downloadStateFlow.emit(
                            FileDownloadState.FAILED(downloadingFile)
                        )
                    }

                    else -> {
                        // Không xử lý gì cho BYTEPROGRESS trong trường hợp này
                        // Logic này chỉ xử lý khi tải video đơn lẻ
                    }
                }
            }
        })
    }

    private suspend fun downloadMultipart(
        downloadingFile: DownloadingFileModel,
        dlService: DownloadService,
        outputFilePath: String,
        audioUrl: String
        , videoId: Long,
    ) {
        // Temp names carry the database id, so concurrent multipart downloads write to separate
        // cache files.
        val tempVideoFile = applicationContext.cacheDir.path + "/FbVideo_${videoId}.mp4"
        val tempAudioFile =
            applicationContext.cacheDir.path + "/FbAudio_${videoId}.mp4a"
        // Each download keeps its own transfers and state, so concurrent ones never mix them.
        var videoByteTransfer: TransferByteInfo? = null
        // Each transfer is created on its part's first BYTEPROGRESS event and holds that part's
        // total; calculateProgress reads both.
        var audioByteTransfer: TransferByteInfo? = null
        // Bit flags: 1 once the video part has finished, 2 once the audio part has finished or
        // failed, and 3 means both.
        var multipartState = 0

        // -------------------Download Video Part--------------------------------------

        // Call Api response body byte

        val videoResponseBody = runCatching { dlService.downloadFile(downloadingFile.link) }.getOrNull()
        // Set only by the video part's FAILED event, and checked once its flow has finished to
        // skip the audio part.
        var videoFailed = false

        // Parts use flag 1 and no expected length.
        saveFile(videoResponseBody, tempVideoFile, 1).collect(object : FlowCollector<DownloadState> {
            override suspend fun emit(value: DownloadState) {
                // download from video_url
                when (value) {
                    is DownloadState.BYTEPROGRESS -> {
                        // with video byte transfer
                        if (videoByteTransfer == null) {
                            // The first event's byte count becomes the starting transferred value;
                            // later events overwrite it.
                            videoByteTransfer =
                                TransferByteInfo(value.byte, value.total)
                        } else {
                            videoByteTransfer?.transferred = value.byte
                        }
                        // While only the video transfer exists, the total is the video size alone,
                        // so the bar can reach 99 before any audio is fetched.
                        val percentVideo = calculateProgress(videoByteTransfer, audioByteTransfer)
                        // Only rising values are shown. If audio then adds to the total, the
                        // combined percent falls below 99 and stays hidden until it climbs past it
                        // again.
                        if (percentVideo <= downloadingFile.progress) return
                        downloadingFile.progress = percentVideo
                        update(percentVideo, downloadingFile.name, videoId)
                        _downloadStateFlow.emit(
                            FileDownloadState.DOWNLOADING(downloadingFile)
                        )
                    }


                    is DownloadState.SUCCESS -> {
                        // The video finishes first, so the state is normally 1 here, and the
                        // branch below only marks the transfer complete and waits for the audio
                        // part.
                        multipartState = multipartState or 1
                        // download complete
                        if (multipartState != 3) {

                            videoByteTransfer?.complete()
                            return
                        }

                        // This branch is reached only if the state is already 3, which requires
                        // the audio flag to have been set.
                        postMultipartDownload(
                            tempVideoFile, tempAudioFile, outputFilePath, videoId
                        )
                        downloadingFile.progress = 100
                        // The reported size adds both parts' totals; a part that never sent a
                        // progress event counts as 0.
                        downloadingFile.size =
                            CommonUtil.getReadableFileSize(
                                (videoByteTransfer?.total ?: 0L) + (
                                        audioByteTransfer?.total ?: 0L
                                        )
                            )
                        // Call on File Complete Listener()
                        _downloadStateFlow.emit(
                            FileDownloadState.SUCCESS(downloadingFile)
                        )
                        // The success count is read, then the result is posted and the stop check
                        // runs, in the same order as the single-file path.
                        val downloadSuccessCount = videoDao.getCountBy(
                            VideoState.SUCCESS.name
                        )
                        updateDownloadResult(
                            true, videoId.toInt(), downloadingFile.name,
                            downloadingFile.thumbnail, downloadSuccessCount
                        )
                        stopIfEverythingDone(outputFilePath)


                    }

                    is DownloadState.FAILED -> {
                        // Reports the whole download as failed; the flag then stops the audio part
                        // from starting.
                        videoFailed = true
                        updateDownloadResult(
                            false, videoId.toInt(),
                            downloadingFile.name, downloadingFile.thumbnail,
                            0
                        )
                        stopIfEverythingDone(outputFilePath)
                        _downloadStateFlow.emit(FileDownloadState.FAILED(downloadingFile))
                    }

                    else -> {
                        // Bỏ qua các trạng thái khác
                    }
                }

            }

        })

        // A failed video part has already ended the download.
        if (videoFailed) return

        // -------------------Download Audio Part--------------------------------------

        val audioResponseBody = runCatching { dlService.downloadFile(audioUrl) }.getOrNull()


        // Runs only after the video flow has finished without failing, and continues the same
        // progress bar.
        saveFile(audioResponseBody, tempAudioFile, 1).collect(object : FlowCollector<DownloadState> {
            override suspend fun emit(value: DownloadState) {
                //download audio from audioUrl
                when (value) {
                    is DownloadState.BYTEPROGRESS -> {
                        // with audio byte transfer
                        if (audioByteTransfer == null) {
                            // Once this exists, calculateProgress counts both parts.
                            audioByteTransfer = TransferByteInfo(value.byte, value.total)
                        } else {
                            audioByteTransfer?.transferred = value.byte
                        }

                        // Example: video 800 of 800 bytes and audio 100 of 200 give (800 + 100) *
                        // 100 / 1000 = 90 percent.
                        val percentAudio = calculateProgress(videoByteTransfer, audioByteTransfer)
                        if (percentAudio <= downloadingFile.progress) return
                        downloadingFile.progress = percentAudio
                        update(percentAudio, downloadingFile.name, videoId)
                        _downloadStateFlow.emit(
                            FileDownloadState.DOWNLOADING(downloadingFile)
                        )
                    }


                    is DownloadState.SUCCESS -> {
                        // After a finished video part this makes 3, so post-processing runs; if
                        // the video never reported success the state is 2, and the transfer is
                        // only marked complete below.
                        multipartState = multipartState or 2

                        // The temp files and the output path go to mediaPostProcessing before the
                        // success result and event.
                        if (multipartState == 3) {
                            // Cả hai phần tải xong → xử lý đa phần (post multipart)
                            //Post Multipart Download
                            postMultipartDownload(
                                tempVideoFile, tempAudioFile,
                                outputFilePath, videoId
                            )

                            // Cập nhật thông báo thành công
                            val downloadSuccessCount =
                                videoDao.getCountBy(VideoState.SUCCESS.name)

                            updateDownloadResult(
                                true, videoId.toInt(),
                                downloadingFile.name, downloadingFile.thumbnail,
                                downloadSuccessCount
                            )
                            // Đánh dấu hoàn thành
                            downloadingFile.progress = 100

                            // Tính kích thước tổng từ cả video và audio
                            val totalDownloadedSize =
                                (videoByteTransfer?.total ?: 0L) + (audioByteTransfer?.total ?: 0L)
                            // Same size rule as the video branch: the two parts' totals added,
                            // with a missing one counted as 0.
                            val readableSize =
                                CommonUtil.getReadableFileSize(
                                    totalDownloadedSize
                                )
                            downloadingFile.size = readableSize
                            _downloadStateFlow.emit(
                                FileDownloadState.SUCCESS(downloadingFile)
                            )
                            stopIfEverythingDone(outputFilePath)
                            // Stops handling here, so the audio transfer is not marked complete
                            // after a finished download.
                            return
                        }

                        // Nếu chỉ mới tải xong audio, cập nhật transfer
                        audioByteTransfer?.complete()
                    }

                    is DownloadState.FAILED -> {
                        // A failed audio part after a finished video still counts as a success:
                        // the state becomes 3, the video temp file is copied to the output path,
                        // and the result is reported as a success without any audio.
                        multipartState = multipartState or 2

                        // Kiểm tra nếu cả hai phần đã xong

                        if (multipartState == 3) {
                            // Cả video và audio đã tải xong → copy video làm kết quả

                            File(tempVideoFile).copyTo(File(outputFilePath))
                            val downloadSuccessCount =
                                videoDao.getCountBy(VideoState.SUCCESS.name)
                            // Cập nhật trạng thái tải xuống cho video
                            updateDownloadResult(
                                true, videoId.toInt(), downloadingFile.name, downloadingFile.thumbnail,
                                downloadSuccessCount
                            )


                            downloadingFile.progress = 100
                            val totalDownloadedSize =
                                (videoByteTransfer?.total
                                    ?: 0L) + (audioByteTransfer?.total ?: 0L)
                            val readableSize =
                                CommonUtil.getReadableFileSize(totalDownloadedSize)
                            downloadingFile.size = readableSize
                            _downloadStateFlow.emit(FileDownloadState.SUCCESS(downloadingFile))
                            stopIfEverythingDone(
                                outputFilePath
                            )

                            return
                        }

                        // Reached only when the video part never reported success, so the download
                        // ends as failed.
                        updateDownloadResult(
                            false, videoId.toInt(),
                            downloadingFile.name, downloadingFile.thumbnail,
                            0
                        )


                        _downloadStateFlow.emit(FileDownloadState.FAILED(downloadingFile))

                        // The stop check still runs, so the last failing download stops the
                        // service.
                        stopIfEverythingDone(outputFilePath)


                    }

                    else -> {
                        // Bỏ qua các trạng thái khác
                    }
                }

            }
        })
    }

    /**
     * Wraps saveFileBlock in a cold flow that runs on the IO dispatcher; each caller collects it
     * once, on its own coroutine.
     */
    private fun saveFile(
        body: ResponseBody?, savePath: String,
        flag: Int = 2, length: Long = 0
    ): Flow<DownloadState> {
        // distinctUntilChanged drops any state equal to the one just before it, so a repeated
        // identical event reaches the collector once.
        return flow(saveFileBlock(savePath, body, length, flag))
            .flowOn(Dispatchers.IO).distinctUntilChanged()
    }

    // ---------------------- Utils Function---------------------------//

    fun calculateProgress(videoByteTransfer: TransferByteInfo?, audioByteTransfer: TransferByteInfo?): Int {
        // Sums whichever transfers exist; a part not yet started adds nothing to the total or to
        // the transferred bytes.
        val totalSize = (videoByteTransfer?.total ?: 0L) +
                (audioByteTransfer?.total ?: 0L)
        val transferredSize = (videoByteTransfer?.transferred ?: 0L) +
                (audioByteTransfer?.transferred ?: 0L)

        return if (totalSize > 0) {
            // Capped at 99, so only the success paths ever set progress to 100; a zero total gives
            // 0 and avoids dividing by zero.
            min((transferredSize * 100 / totalSize).toInt(), 99)
        } else 0
    }


    /**
     * Called on a download coroutine and waits for mediaPostProcessing to return before the caller
     * reports success.
     */
    fun postMultipartDownload(
        videoTempFile: String, audioTempFile: String, resultFile: String, videoId: Long
    ) {

        val coreFeature = CoreFeature.getInstance()
        coreFeature.mediaPostProcessing(
            applicationContext, videoTempFile, audioTempFile,
            resultFile, videoId
        )
    }

    /**
     * cancelChildren cancels the running downloads but leaves the scope open, so a later start
     * intent can still launch new ones.
     */
    private fun cancelDownloading() {
        // The transfers stop, so a cancelled download reports no result of its own.
        downloadScope.coroutineContext.cancelChildren()
        // updateDownloadResult removes entries from the map, so iterate over a copy
        for (entry in _downloadingMap.entries.toList()) {
            val file = entry.value
            Log.i(TAG, "cancelDownloading: update fail ${file.name}")
            // Each entry still in the map gets a failure notification and is subtracted from the
            // count; a missing dbId falls back to 0 as the notification id.
            updateDownloadResult(false, file.dbId ?: 0, file.name, file.thumbnail, 0)
        }
        // The service stops right away, without waiting for stopIfEverythingDone.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    // ---------------------- InnerClass Function---------------------------//

    inner class DownloadForegroundServiceBinder : Binder() {
        /**
         * Returns the running instance, so bound clients can collect downloadStateFlow directly.
         */
        fun getService(): DownloadForegroundService {
            return this@DownloadForegroundService
        }
    }


    companion object {
        /**
         * onStartCommand compares the intent action with this value; any other action, or none, is
         * treated as a download request.
         */
        const val STOP_FOREGROUND_ACTION = "action_stop_download_service"

        const val START_FOREGROUND_ACTION = "action_start_download_service"
        /**
         * Used as both the channel id and its user-visible name in onCreate, and by every builder
         * in this class.
         */
        const val CHANNEL_ID = "All_Downloader_Foreground_Service"

        /**
         * Intent extra keys read in handleDownloadFile; all are Strings except KEY_FILE_LENGTH,
         * which is read as a Long.
         */
        const val KEY_DOWNLOAD_URL = "key_download_url"
        const val KEY_TITLE = "key_title"
        const val KEY_THUMBNAIL = "key_thumbnail"
        const val KEY_AUDIO_URL = "key_audio_url"
        const val KEY_OUTPUT_FILE_PATH = "key_output_file_path"
        const val KEY_FILE_SIZE = "key_file_size"
        const val KEY_FILE_LENGTH = "key_file_length"
    }
}
