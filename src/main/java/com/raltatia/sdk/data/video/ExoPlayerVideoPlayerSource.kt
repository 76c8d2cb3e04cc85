/*
 * Builds and tears down an ExoPlayer for a progressive stream read from a URL, on top of the
 * monitoring and callback plumbing of BaseVideoPlayerSource. prepare makes the media source and
 * player, and versionDetector picks between API shapes and the listeners to attach. The listeners
 * turn player errors and state changes into calls on videoPlayerCallback, and the first-frame
 * block starts the periodic monitor. release stops and releases the player, detaches listeners and
 * clears both fields, so prepare must run before any playback.
 */
package com.raltatia.sdk.data.video

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.u
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.raltatia.BaseVideoPlayerSource
import com.raltatia.ExoPlayerVersionDetector
import com.raltatia.NetworkRequestFactory
import com.raltatia.VideoListenerFactory
import com.raltatia.VideoSourceListener
import com.raltatia.VideoSourceParams
import com.raltatia.VideoTaskScheduler
import java.util.concurrent.Executor

class ExoPlayerVideoPlayerSource(
    private val context: Context,
    networkRequestFactory: NetworkRequestFactory,
    videoExecutionsScheduler: VideoTaskScheduler,
    private val handler: Handler,
    videoSourceListener: VideoSourceListener,
    videoPlayerCallbacksExecutor: Executor,
    videoListenerFactory: VideoListenerFactory,
    private val versionDetector: ExoPlayerVersionDetector
) : BaseVideoPlayerSource<ExoPlayer>(networkRequestFactory, videoExecutionsScheduler, handler, videoSourceListener, videoPlayerCallbacksExecutor) {

    /**
     * Null until prepare and again after release, which is why every use goes through a safe call.
     */
    var player: ExoPlayer? = null

    /**
     * Assigned in prepare and cleared in release.
     */
    var mediaSource: u? = null

    /**
     * Playback is stopped and monitoring halted before the player is released, and the listeners
     * to detach are chosen by the same two version checks prepare uses.
     */
    override fun release() {
        player?.stop()
        stopMonitoring()
        player?.release()

        if (versionDetector.isVersionBelow217()) {
            player?.removeListener(playerEventListener)
        } else {
            player?.removeListener(playerListener)
        }

        if (versionDetector.isVideoListenerAvailable()) {
            player?.removeVideoListener(videoListener as VideoListener)
        } else {
            player?.removeListener(videoListener as Player.Listener)
        }

        player = null
        mediaSource = null
    }

    fun prepare(params: VideoSourceParams) {
        videoConfig = params.config
        val uri = Uri.parse(params.url)
        val userAgent = Util.getUserAgent(context, "video-sdk")
        val extractorsFactory = DefaultExtractorsFactory()
        val defaultBandwidthMeter = DefaultBandwidthMeter()
        // The bandwidth meter is handed to the data source factory so it is told about each
        // transfer.
        val dataSourceFactory = DefaultDataSourceFactory(context, userAgent, defaultBandwidthMeter)

        // Below 2.17 the extractors are set on the factory and the Uri is passed directly, while
        // newer versions take the extractors in the constructor and need the Uri wrapped in a
        // MediaItem.
        mediaSource = if (versionDetector.isVersionBelow217()) {
            ProgressiveMediaSource.Factory(dataSourceFactory).apply {
                setExtractorsFactory(extractorsFactory)
            }.createMediaSource(uri)
        } else {
            ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri))
        }

        // Running the player on the handler's looper makes its callbacks arrive on that thread,
        // and a null looper leaves the builder's default in place.
        val mainLooper: Looper? = handler.looper
        // DefaultAllocator(true, 65536) trims its memory on reset and hands out buffers of 65536
        // bytes each.
        val loadControl = DefaultLoadControl.Builder()
                .setAllocator(DefaultAllocator(true, 65536))
                .b()
        val newPlayer = ExoPlayer.Builder(context)
                .setLoadControl(loadControl)
                .apply {
                    if (mainLooper != null) {
                        setLooper(mainLooper)
                    }
                }
                .build()

        if (versionDetector.isVersionBelow217()) {
            newPlayer.addListener(playerEventListener)
        } else {
            newPlayer.addListener(videoListener as Player.Listener)
        }

        if (versionDetector.isVideoListenerAvailable()) {
            newPlayer.addVideoListener(videoListener as VideoListener)
        } else {
            newPlayer.addListener(playerListener)
        }

        player = newPlayer

        player?.run {
            // Volume 0 keeps the video muted.
            volume = 0f
            q(false)
        }
    }

    /**
     * The block given to the factory reports VIDEO_STARTED then FIRST_FRAME and calls
     * onFirstFrameRendered. It then stamps playbackStartTime with the monotonic elapsedRealtime
     * clock, so a wall-clock change cannot skew durations, and schedules the first monitorRunnable
     * tick 1000 ms later.
     */
    private val videoListener = videoListenerFactory.create {
        reportEvent("VIDEO_STARTED")
        reportEvent("FIRST_FRAME")
        onFirstFrameRendered()
        playbackStartTime = SystemClock.elapsedRealtime()
        monitorHandler.postDelayed(monitorRunnable, 1000L)
    }

    /**
     * Forwards errors and state changes to videoPlayerCallback, and while that callback is null
     * the events are dropped.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            videoPlayerCallback?.onPlayerError(error)
        }

        fun onPlayerError(error: ExoPlaybackException) {
            videoPlayerCallback?.onPlayerError(error)
        }

        // playWhenReady is not used, only the mapped state is. IDLE stops monitoring instead of
        // calling back, and UNDEFINED does nothing.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (mapPlaybackState(playbackState)) {
                ExoPlayerPlaybackState.BUFFERING -> videoPlayerCallback?.onBufferingStarted()
                ExoPlayerPlaybackState.READY -> videoPlayerCallback?.onPlaybackReady()
                ExoPlayerPlaybackState.ENDED -> videoPlayerCallback?.onPlaybackEnded()
                ExoPlayerPlaybackState.IDLE -> stopMonitoring()
                else -> Unit
            }
        }
    }

    /**
     * Same forwarding as playerListener, in the Player.EventListener form used below version 2.17.
     */
    private val playerEventListener = object : Player.EventListener {
        override fun onPlayerError(error: PlaybackException) {
            videoPlayerCallback?.onPlayerError(error)
        }

        fun onPlayerError(error: ExoPlaybackException) {
            videoPlayerCallback?.onPlayerError(error)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (mapPlaybackState(playbackState)) {
                ExoPlayerPlaybackState.BUFFERING -> videoPlayerCallback?.onBufferingStarted()
                ExoPlayerPlaybackState.READY -> videoPlayerCallback?.onPlaybackReady()
                ExoPlayerPlaybackState.ENDED -> videoPlayerCallback?.onPlaybackEnded()
                ExoPlayerPlaybackState.IDLE -> stopMonitoring()
                else -> Unit
            }
        }
    }

    companion object {
        /**
         * Maps Player state ints to the enum. For example, 3 (STATE_READY) gives READY and so
         * onPlaybackReady, while any value outside 1 to 4 gives UNDEFINED.
         */
        private fun mapPlaybackState(playbackState: Int) = when (playbackState) {
            Player.STATE_IDLE -> ExoPlayerPlaybackState.IDLE
            Player.STATE_BUFFERING -> ExoPlayerPlaybackState.BUFFERING
            Player.STATE_READY -> ExoPlayerPlaybackState.READY
            Player.STATE_ENDED -> ExoPlayerPlaybackState.ENDED
            else -> ExoPlayerPlaybackState.UNDEFINED
        }
    }
}

/**
 * Private to this file, and UNDEFINED absorbs any state int the mapping does not recognise.
 */
private enum class ExoPlayerPlaybackState {
    IDLE,
    BUFFERING,
    READY,
    ENDED,
    UNDEFINED
}
