/*
 * Runs one video playback test. runTest picks a configured source by weighted random roll, builds
 * an ExoPlayerSession and a PlaybackSession around it, and resolves the stream URL through a
 * platform resolver, a remote resolver or the plain URL. It then either reports a failure at once
 * or starts playback with its timeouts, watchers and sampler threads, and blocks on a one-count
 * latch. The inner listener turns player ticks into progress callbacks and copies the final
 * SourceResult into a VideoResult before releasing the latch; finish also releases it. sendResult
 * detaches the listener and then reports either the stored result or a failure.
 */
package com.raltatia

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.exoplayer2.ExoPlayer
import java.io.IOException
import java.util.Locale
import java.util.Random
import java.util.concurrent.CountDownLatch
import org.json.JSONException

class VideoTask(
    private val factory: VideoFactory,
    private val monitor: EmptyHolder,
    private val clock: NetworkRequestFactory,
    private val tracker: Tracker,
    taskConfig: TaskConfig,
    private val networkInfo: DeviceCapabilities,
    private val cache: RestrictionState,
    private val libraryChecker: ExoPlayerVersionDetector,
    private val loader: Wrapper,
    private val eventDispatcher: EventDispatcher,
    private val timeouts: TimeoutConfig,
    private val resolverFactory: ResolverFactory,
    private val proxyConfig: ProxyConfig?,
    private val reporter: Reporter
) : BaseTask(taskConfig), PlayerSession.PlayerListener {

    /**
     * Set in runTest; finish stops its player, sendResult detaches its listener, and onTick reads
     * its test duration, falling back to 0 while it is null.
     */
    var session: PlaybackSession? = null
    /**
     * Last status string pushed by the player; fail passes it to the callback as the failure
     * reason, so it stays "unknown" if no status ever arrived.
     */
    private var lastStatus = "unknown"
    /**
     * Written only by onResult; sendResult treats null here as a failed test.
     */
    var result: VideoResult? = null
    private val dataType: String = MediaType.VIDEO.name
    /**
     * runTest waits on this latch. The first countDown, from onResult or finish, releases it, and
     * any later countDown on a latch already at zero has no effect.
     */
    private val latch = CountDownLatch(1)

    /**
     * Attached to the session player in runTest and detached in sendResult. Only onTick,
     * onStatusChanged and onResult do any work here.
     */
    private val listener: Listener = object : Listener {
        override fun onInit() {
        }

        override fun onLoaded() {
        }

        override fun onSeek() {
        }

        override fun onPause() {
        }

        override fun onResume() {
        }

        override fun onBuffer() {
        }

        override fun onError(error: PlayerError) {
            error.toString()
        }

        // Ticks that arrive while the task is not running are dropped, and nothing is sent when no
        // callback is set.
        override fun onTick(progress: Long) {
            if (!this@VideoTask.running) {
                return
            }
            val callback = this@VideoTask.callback
            if (callback != null) {
                val dataType = this@VideoTask.dataType
                val elapsedTime = this@VideoTask.elapsedTime()
                val time = this@VideoTask.time
                val stateLabel = this@VideoTask.stateLabel()
                val endpoint = this@VideoTask.endpoint
                val currentTimeMillis = System.currentTimeMillis()
                val mediaType = MediaType.VIDEO.name
                val session = this@VideoTask.session
                val testDuration = session?.testDuration ?: 0L
                callback.onTaskProgress(
                    dataType,
                    VideoTestResult.TickEvent(elapsedTime, time, stateLabel, mediaType, endpoint, currentTimeMillis, progress, testDuration)
                )
            }
        }

        override fun onStatusChanged(status: String) {
            this@VideoTask.lastStatus = status
        }

        // Copies the player's outcome field by field. The frame and duration statistics are copied
        // only when playbackStats is present; otherwise they keep the values VideoResult starts
        // with. Counting down at the end is what lets a blocked runTest go on.
        override fun onResult(sourceResult: SourceResult) {
            val videoResult = VideoResult()
            videoResult.bytesDownloaded = sourceResult.bytesDownloaded
            videoResult.initialisationTime = sourceResult.initialisationTime
            videoResult.initialBufferingTime = sourceResult.initialBufferingTime
            videoResult.host = sourceResult.host
            videoResult.ip = sourceResult.ip
            videoResult.events = sourceResult.events
            videoResult.completed = sourceResult.completed
            videoResult.stallingCount = sourceResult.stallingCount
            videoResult.stallingTime = sourceResult.stallingTime
            videoResult.playingTime = sourceResult.playingTime
            videoResult.seekingTime = sourceResult.seekingTime
            videoResult.videoQuality = sourceResult.videoQuality
            videoResult.audioCodec = sourceResult.audioCodec
            videoResult.videoCodec = sourceResult.videoCodec
            videoResult.playbackEventsJson = sourceResult.playbackEventsJson
            videoResult.trafficEventsJson = sourceResult.trafficEventsJson
            videoResult.minBitrate = sourceResult.minBitrate
            videoResult.maxBitrate = sourceResult.maxBitrate
            videoResult.videoUrl = sourceResult.videoUrl
            videoResult.videoHeight = sourceResult.videoHeight
            videoResult.videoWidth = sourceResult.videoWidth
            videoResult.mimeType = sourceResult.mimeType
            videoResult.bitrate = sourceResult.bitrate
            videoResult.frameRate = sourceResult.frameRate
            videoResult.failureReason = sourceResult.failureReason
            val playbackStats = sourceResult.playbackStats
            if (playbackStats != null) {
                videoResult.bufferedDuration = playbackStats.bufferedDuration
                videoResult.droppedFrameRate = playbackStats.droppedFrameRate
                videoResult.playbackDuration = playbackStats.playbackDuration
                videoResult.droppedFrames = playbackStats.droppedFrames
                videoResult.renderedFrames = playbackStats.renderedFrames
                videoResult.skippedFrames = playbackStats.skippedFrames
            }
            videoResult.errorCode = sourceResult.errorCode
            videoResult.loadTime = sourceResult.loadTime
            videoResult.isAdaptive = sourceResult.isAdaptive
            videoResult.platform = sourceResult.platform
            this@VideoTask.result = videoResult
            StringBuilder("result: ").append(this@VideoTask.result)
            this@VideoTask.latch.countDown()
        }

        override fun onEnd() {
        }
    }

    override fun attachPlayer(player: ExoPlayer) {
        player.toString()
        val currentSession = this.session
        val sessionPlayer = currentSession?.player
        val exoPlayerSession = sessionPlayer as? ExoPlayerSession
    }

    /**
     * Stops the player if a session exists, reports the result, runs the base finish, and only
     * then releases the latch so that a blocked runTest can continue.
     */
    override fun finish(time: Long, message: String) {
        val currentSession = this.session
        if (currentSession != null) {
            val sessionPlayer = currentSession.player
            sessionPlayer?.stop()
        }
        sendResult()
        super.finish(time, message)
        latch.countDown()
    }

    /**
     * Blocks the calling thread until onResult or finish counts the latch down, then records the
     * time and message, sets status 4 and sends the result.
     */
    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    override fun runTest(time: Long, message: String, label: String, manual: Boolean) {
        super.runTest(time, message, label, manual)
        val video = config().settings.video
        val monitorSettings = config().settings.monitorSettings
        val networkMonitor = this.factory.networkMonitorFactory.create(
            this.factory.networkSource,
            monitorSettings.intervalMs,
            monitorSettings.timeoutMs
        )
        val videoPlayer = ExoPlayerSession(
            this.factory.context,
            networkMonitor,
            this.factory.bandwidthMeter,
            this.networkInfo,
            this.cache,
            this.libraryChecker,
            this.loader,
            this.eventDispatcher,
            this.timeouts,
            this.clock
        )
        // Pick a source at random, weighted by each source's probability out of 100
        val sources = video.sources
        // Rolls 1..100 and walks the cumulative probabilities. For sources with 30, 50 and 20, a
        // roll of 45 misses the first band (1..30) and lands in the second (31..80), giving index
        // 1. A source with probability 0 is never chosen. If the roll exceeds the sum of all
        // probabilities, or the list is empty, index stays -1 and sources[index] throws.
        var total = 0
        val roll = Random().nextInt(100) + 1
        var index = -1
        val size = sources.size
        for (i in 0 until size) {
            val probability = sources[i].probability
            if (roll > total && roll <= probability + total) {
                index = i
                break
            }
            total += probability
        }
        val source = sources[index]
        val testDuration = video.testDuration
        val url = source.url
        val streamType = source.streamType
        val playbackConfig = VideoPlaybackConfig(
            source.probability, source.provider, url, streamType,
            testDuration, video.globalTimeout, video.initialisationTimeout, video.bufferingTimeout,
            video.seekingTimeout, video.videoInfoRequestTimeout, video.playbackOptions, video.mode
        )
        val provider = source.provider
        val locale = Locale.US
        val upperCase = provider.toUpperCase(locale)
        // The provider is upper-cased with Locale.US and matched by substring, and the first match
        // in this order wins. "Akamai cdn" gives AKAMAI, and a provider containing both YOUTUBE
        // and FACEBOOK gives YOUTUBE.
        val name = if (upperCase.contains("YOUTUBE")) {
            "YOUTUBE"
        } else if (upperCase.contains("FACEBOOK")) {
            "FACEBOOK"
        } else if (upperCase.contains("NETFLIX")) {
            "NETFLIX"
        } else if (upperCase.contains("RALTATIA")) {
            "RALTATIA"
        } else if (upperCase.contains("CLOUDFRONT")) {
            "CLOUDFRONT"
        } else if (upperCase.contains("CLOUDFLARE")) {
            "CLOUDFLARE"
        } else if (upperCase.contains("GOOGLECLOUD")) {
            "GOOGLECLOUD"
        } else if (upperCase.contains("AKAMAI")) {
            "AKAMAI"
        } else if (upperCase.contains("TWITCH")) {
            "TWITCH"
        } else {
            "UNKNOWN"
        }
        var urlFormat: String? = video.urlFormat
        // Facebook and Twitch replace the configured format with fixed patterns, YouTube keeps
        // video.urlFormat, and every other platform drops it to null, so no resolver runs for
        // those platforms later.
        when (name) {
            "FACEBOOK" -> urlFormat = "https://www.facebook.com/facebook/videos/%s"
            "YOUTUBE" -> {}
            "TWITCH" -> urlFormat = "%s"
            else -> urlFormat = null
        }
        val sourceContext = this.factory.sourceContext
        // Only YouTube and Facebook get a local stream source. For YouTube, mode 4 pairs
        // GooglePolicy with the adaptive source, mode 5 uses the live source with a plain
        // ChunkPolicy, and any other mode uses the basic YoutubeSource.
        val youtubeSource: StreamSource? = when (name) {
            "YOUTUBE" -> {
                val policy: ChunkPolicy
                if (video.mode != 4) {
                    policy = ChunkPolicy()
                } else {
                    policy = GooglePolicy(video.policyConfig)
                }
                when (video.mode) {
                    4 -> {
                        val parserParams = ParserParams(video.parserConfig)
                        YoutubeAdaptiveSource(
                            sourceContext.context,
                            sourceContext.httpClient,
                            streamType,
                            policy,
                            parserParams,
                            video.adaptiveConfig
                        )
                    }
                    5 -> YoutubeLiveSource(
                        sourceContext.context,
                        sourceContext.httpClient,
                        streamType,
                        policy,
                        video.liveConfig
                    )
                    else -> YoutubeSource(sourceContext.context, sourceContext.httpClient, streamType, policy)
                }
            }
            "FACEBOOK" -> FacebookSource(sourceContext.context, sourceContext.httpClient, streamType)

            else -> null
        }
        val platformInfo = PlatformInfo(name, streamType, url)
        val remoteResolverUrl = video.remoteResolverUrl
        // A proxy exists only when proxyConfig is set, and only the Facebook proxy takes its host
        // and port.
        val proxy: PlatformProxy? = if (this.proxyConfig != null) {
            when (platformInfo.platform) {
                "YOUTUBE" -> YoutubeProxy()
                "FACEBOOK" -> FacebookProxy(this.proxyConfig.host, this.proxyConfig.port)
                "TWITCH" -> TwitchProxy()
                else -> null
            }
        } else {
            null
        }
        val resolverContext = this.factory.sourceContext
        // A remote resolver is built only for YouTube, Facebook or Twitch, and only when the
        // stream type contains ADAPTIVE or LIVE; this check is case-sensitive. "LIVE_HLS" gets a
        // resolver, while "PROGRESSIVE" gets null.
        val remoteSource: RemoteStreamSource? = when (platformInfo.platform) {
            "YOUTUBE", "FACEBOOK", "TWITCH" -> {
                if (!platformInfo.streamType.contains("ADAPTIVE") && !platformInfo.streamType.contains("LIVE")) {
                    null
                } else {
                    RemoteStreamSource(
                        resolverContext.context,
                        resolverContext.httpClient,
                        this.resolverFactory,
                        platformInfo,
                        remoteResolverUrl,
                        proxy,
                        this.reporter
                    )
                }
            }
            else -> null
        }
        source.toString()
        playbackConfig.toString()
        videoPlayer.testDuration = testDuration
        videoPlayer.config = playbackConfig
        // This array is positional, so its order alone ties each value to its buffer setting: min
        // buffer, max buffer, buffer for playback, then buffer after rebuffer.
        videoPlayer.loadControlSettings = intArrayOf(
            video.minBufferMs,
            video.maxBufferMs,
            video.bufferForPlaybackMs,
            video.bufferForPlaybackAfterRebufferMs
        )
        videoPlayer.reportConfig = video.reportConfig
        videoPlayer.platform = name
        val playerApi = "EXO-PLAYER-API"
        videoPlayer.playerApi = playerApi
        val playbackSession = PlaybackSession(videoPlayer, name, url, urlFormat, youtubeSource, testDuration, remoteSource)
        this.session = playbackSession
        playbackSession.player.toString()
        val currentSession = this.session
        val exoPlayerSession = currentSession?.player as? ExoPlayerSession
        // Registers this task as the player's PlayerListener so that the player can call
        // attachPlayer on it.
        exoPlayerSession?.playerListener = this
        val sessionPlayer = playbackSession.player
        val streamSource = playbackSession.streamSource
        // A null format becomes empty so that the isBlank checks below treat it as "no format",
        // which skips both resolvers.
        var sessionUrlFormat = playbackSession.urlFormat
        if (sessionUrlFormat == null) {
            sessionUrlFormat = ""
        }
        val remoteStreamSource = playbackSession.remoteSource
        val sessionUrl = playbackSession.url
        val mode = video.mode
        val sessionPlatform = playbackSession.platform
        // Resolution is tried in order: first the remote resolver, when the platform and mode
        // resolve remotely; then the local stream source; otherwise the session URL is used as is.
        // A resolver that returns null becomes an UnresolvedSource, which still goes through the
        // hasUrl check below.
        val sourceFactory: DefaultSource = if (remoteStreamSource != null && !sessionUrlFormat.isBlank() &&
            PlayerSession.resolvesRemotely(sessionPlatform, mode)
        ) {
            remoteStreamSource.resolve(sessionUrl, sessionUrlFormat) ?: UnresolvedSource()
        } else if (streamSource != null && !sessionUrlFormat.isBlank()) {
            streamSource.resolve(sessionUrl, sessionUrlFormat) ?: UnresolvedSource()
        } else {
            DefaultSource(playbackSession.url)
        }
        sessionPlayer.listener = this.listener
        sessionPlayer.stopped.set(false)
        val sourceType = sessionPlayer.sourceTypeOf(sourceFactory)
        val playerLibraryChecker = sessionPlayer.libraryChecker
        // DASH and HLS sources need their ExoPlayer module classes on the classpath, while other
        // or unknown source types pass. A missing DASH module gives the reason
        // "DASH_LIBRARY_UNAVAILABLE".
        val libraryAvailable = if (sourceType != null) {
            when (sourceType) {
                MediaSourceType.DASH ->
                    playerLibraryChecker.isClassAvailable("com.google.android.exoplayer2.source.dash.DashMediaSource")
                MediaSourceType.HLS ->
                    playerLibraryChecker.isClassAvailable("com.google.android.exoplayer2.source.hls.HlsMediaSource")
                else -> true
            }
        } else {
            true
        }
        // A missing library, a missing URL or a missing connection each report a reason and finish
        // the session without playing. Every branch still ends at the latch wait below, so runTest
        // returns only once onResult or finish counts the latch down.
        if (!libraryAvailable) {
            val reason = "${sourceType?.name}_LIBRARY_UNAVAILABLE"
            sessionPlayer.reportFailure(reason)
            sessionPlayer.finishSession()
        } else if (!sourceFactory.hasUrl()) {
            // The reason shows whether the empty URL came from a platform and mode that resolve
            // remotely.
            val reason = if (PlayerSession.resolvesRemotely(sessionPlayer.platform, sessionPlayer.config.mode)) {
                "EMPTY_URL_RESOLVED_REMOTELY"
            } else {
                "EMPTY_URL"
            }
            sessionPlayer.reportFailure(reason)
            sessionPlayer.finishSession()
        } else if (sessionPlayer.connectivity.isConnected()) {
            val mediaUrl = sourceFactory.url
            Thread.currentThread().id
            Looper.myLooper()
            Looper.getMainLooper()
            sessionPlayer.mediaUrl = mediaUrl
            // The start time uses uptimeMillis, which is monotonic, so changes to the wall clock
            // do not skew the measured durations.
            sessionPlayer.startTime = SystemClock.uptimeMillis()
            val playerListener = sessionPlayer.listener
            playerListener?.onBuffer()
            val progressThread = sessionPlayer.progressThread
            // A progress thread is created only when none exists or the old one is interrupted.
            // Priority 10 is Thread.MAX_PRIORITY.
            if (progressThread == null || progressThread.isInterrupted) {
                val thread = Thread(sessionPlayer.progressRunnable)
                sessionPlayer.progressThread = thread
                thread.priority = 10
                thread.name = "PROGRESS-UPDATER-THREAD"
                thread.start()
            }
            UrlHostResolver().resolve(mediaUrl, HostResolvedCallback(sessionPlayer))
            // The event and the initialisation start time are recorded before setupPlayer, so the
            // initialisation time counts from before player setup.
            sessionPlayer.recordEvent("START_INITIALISATION", null)
            sessionPlayer.initialisationStartTime = SystemClock.uptimeMillis()
            sessionPlayer.setupPlayer()
            val globalTimeout = sessionPlayer.config.globalTimeout
            // The global timeout is scheduled only when positive, but the other four are scheduled
            // unconditionally. toInt() wraps values above Int.MAX_VALUE milliseconds.
            if (globalTimeout > 0L) {
                sessionPlayer.globalTimeout = globalTimeout
                Handler(sessionPlayer.handlerThread.looper).post(GlobalTimeoutTask(sessionPlayer))
                sessionPlayer.scheduleTimeout("GLOBAL_TIMEOUT", globalTimeout.toInt())
            }
            sessionPlayer.initialisationTimeout = sessionPlayer.config.initialisationTimeout
            sessionPlayer.scheduleTimeout("INITIALISATION_TIMEOUT", sessionPlayer.initialisationTimeout.toInt())
            sessionPlayer.bufferingTimeout = sessionPlayer.config.bufferingTimeout
            sessionPlayer.scheduleTimeout("BUFFERING_TIMEOUT", sessionPlayer.bufferingTimeout.toInt())
            sessionPlayer.scheduleTimeout("SEEKING_TIMEOUT", sessionPlayer.config.seekingTimeout.toInt())
            sessionPlayer.videoInfoRequestTimeout = sessionPlayer.config.videoInfoRequestTimeout
            sessionPlayer.scheduleTimeout("VIDEO_INFO_REQUEST_TIMEOUT", sessionPlayer.videoInfoRequestTimeout.toInt())
            // Handler.post queues runnables in order on the handler thread's looper, so
            // preparation runs after any global timeout task posted above.
            Handler(sessionPlayer.handlerThread.looper).post(PlayerPreparationTask(sessionPlayer))
            // The connectivity watcher and the network monitor get separate change handlers that
            // share the player's eventHandler.
            val connectivityChangeHandler = ConnectivityChangeHandler(sessionPlayer, sessionPlayer.eventHandler)
            val connectivityWatcher = ConnectivityWatcher(sessionPlayer.connectivity, connectivityChangeHandler)
            sessionPlayer.connectivityWatcher = connectivityWatcher
            connectivityWatcher.start()
            val networkChangeHandler = NetworkChangeHandler(sessionPlayer, sessionPlayer.eventHandler)
            val playerNetworkMonitor = sessionPlayer.networkMonitor
            playerNetworkMonitor.changeHandler = networkChangeHandler
            playerNetworkMonitor.register(sessionPlayer.networkListener)
            val trafficSampler = TrafficStatsSampler(TrafficStatsReader(), TrafficStatsCallback(sessionPlayer))
            sessionPlayer.trafficSampler = trafficSampler
            val samplerThread = trafficSampler.thread
            // Same start-once pattern as the progress thread, but for the traffic sampler, which
            // has just been created.
            if (samplerThread == null || samplerThread.isInterrupted) {
                val thread = Thread(TrafficStatsRunnable(trafficSampler))
                trafficSampler.thread = thread
                thread.name = "TRAFFIC-STATS-THREAD"
                thread.start()
            }
            // The source is loaded last, after all timeouts, watchers and samplers are in place.
            sessionPlayer.loadSource(sourceFactory)
        } else {
            val reason = "NO_CONNECTION"
            sessionPlayer.reportFailure(reason)
            sessionPlayer.finishSession()
        }
        this.latch.await()
        this.time = time
        this.message = message
        this.status = 4
        sendResult()
    }

    override fun getDataType(): String {
        return dataType
    }

    /**
     * Reports the last player status as the failure reason, then marks the task with status 5.
     * This does not touch the latch.
     */
    fun fail(time: Long, message: String) {
        val callback = this.callback
        if (callback != null) {
            callback.onTaskFailed(this.dataType, this.lastStatus)
        }
        this.time = time
        this.message = message
        this.status = 5
    }

    /**
     * The listener is detached first so that later player events cannot replace the result or send
     * more ticks. With no result the task fails using its current state label.
     */
    fun sendResult() {
        val currentSession = this.session
        val sessionPlayer = currentSession?.player
        if (sessionPlayer != null) {
            sessionPlayer.listener = null
        }
        val videoResult = this.result
        if (videoResult == null) {
            this.fail(this.time, this.stateLabel())
            return
        }
        val elapsedTime = this.elapsedTime()
        val time = this.time
        val stateLabel = this.stateLabel()
        val endpoint = this.endpoint
        val currentTimeMillis = System.currentTimeMillis()

        // The buffered and playback durations are scaled by 1000.0, so 2.5 becomes 2500.0; every
        // other field is passed through unchanged.
        val testResult = VideoTestResult.Result(
            elapsedTime, time, stateLabel, MediaType.VIDEO.name, endpoint, currentTimeMillis,
            videoResult.initialisationTime, videoResult.initialBufferingTime, videoResult.stallingTime,
            videoResult.stallingCount, videoResult.seekingTime, videoResult.playingTime, videoResult.host,
            videoResult.ip, videoResult.videoQuality, videoResult.videoCodec, videoResult.audioCodec,
            videoResult.bytesDownloaded, videoResult.completed, videoResult.platform, videoResult.isAdaptive,
            videoResult.trafficEventsJson, videoResult.playbackEventsJson, videoResult.minBitrate,
            videoResult.maxBitrate, videoResult.videoUrl, videoResult.videoWidth, videoResult.videoHeight,
            videoResult.mimeType, videoResult.bitrate, videoResult.frameRate, videoResult.bufferedDuration * 1000.0,
            videoResult.droppedFrameRate, videoResult.playbackDuration * 1000.0, videoResult.droppedFrames,
            videoResult.renderedFrames, videoResult.skippedFrames, videoResult.events, videoResult.errorCode,
            videoResult.loadTime, videoResult.failureReason
        )
        // Traffic and playback events are saved under the task time before the callback receives
        // the result.
        this.tracker.saveTrafficEvents(this.time, videoResult.trafficEventsJson)
        this.tracker.savePlaybackEvents(this.time, videoResult.playbackEventsJson)
        this.callback?.onTaskResult(this.dataType, testResult)
    }
}
