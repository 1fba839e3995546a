package com.lannotro.video_tv.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * ExoPlayer 播放内核，由 Jzvd 通过反射以 (Jzvd) 构造（参见 PlayerView.playSrcUrl）。
 * The player lives on its own HandlerThread; every call to it is posted there, and every Jzvd
 * callback is posted back to the main thread. ExoPlayer refuses calls from other threads, so
 * position, duration and the playing flag are read from copies the player thread keeps fresh.
 */
public class JZMediaExo extends JZMediaInterface implements Player.Listener {
    // 进度与缓冲刷新间隔（毫秒）
    static final long UPDATE_INTERVAL = 300L;

    // 仅在主线程赋值；对它的调用都投递到播放线程
    ExoPlayer exoPlayer;
    // prepare 中复位，之后仅在播放线程读写：首次就绪时回调 onPrepared，之后的就绪表示缓冲结束
    boolean prepared = false;
    // 仅在主线程读写：释放后不再把回调交给 Jzvd
    boolean released = false;

    /**
     * Written on the player thread and read on the main thread; volatile makes each write visible
     * there.
     */
    volatile long currentPosition = 0L;
    volatile long duration = 0L;
    volatile boolean playing = false;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // Tears down any previous player first; that teardown is queued on the previous player's
        // own thread.
        release();
        released = false;
        prepared = false;
        currentPosition = 0L;
        duration = 0L;
        playing = false;
        // A fresh thread each time, since release quits the old one.
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        handler = new Handler(Looper.getMainLooper());
        // Captured so posted work keeps this thread even after release or another prepare replaces
        // mMediaHandler.
        Handler mediaHandler = mMediaHandler;
        try {
            Context context = jzvd.getContext();
            // The headers of the data source go with every HTTP request of the stream.
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setDefaultRequestProperties(jzvd.jzDataSource.headerMap);
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context, httpDataSourceFactory);
            // Built here, but bound to the player thread's looper: from now on it may only be
            // called there.
            exoPlayer = new ExoPlayer.Builder(context)
                    .setLooper(mMediaHandlerThread.getLooper())
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory))
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            postToJzvd(() -> jzvd.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            return;
        }
        // A local copy, because release nulls exoPlayer while runnables already posted still need
        // this player.
        ExoPlayer player = exoPlayer;
        String url = jzvd.jzDataSource.getCurrentUrl().toString();
        boolean looping = jzvd.jzDataSource.looping;
        Surface surface = new Surface(SAVED_SURFACE);
        mediaHandler.post(() -> {
            try {
                player.addListener(this);
                player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
                player.setMediaItem(MediaItem.fromUri(url));
                player.setVideoSurface(surface);
                player.prepare();
            } catch (Exception e) {
                // An unplayable URL (e.g. a format with no media source here) shows as a player
                // error instead of stopping the player thread.
                e.printStackTrace();
                postToJzvd(() -> jzvd.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
                return;
            }
            // Keeps the copies read by other threads up to date and reports the buffered part.
            mediaHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-posts itself every UPDATE_INTERVAL (300 ms) and stops only when release
                    // quits the thread.
                    currentPosition = player.getCurrentPosition();
                    // An unknown duration (C.TIME_UNSET) is reported as 0.
                    duration = player.getDuration() == C.TIME_UNSET ? 0L : player.getDuration();
                    int percent = player.getBufferedPercentage();
                    postToJzvd(() -> jzvd.setBufferProgress(percent));
                    mediaHandler.postDelayed(this, UPDATE_INTERVAL);
                }
            });
        });
    }

    @Override
    public void start() {
        // exoPlayer is read once so the check and the post use the same player. Before prepare or
        // after release the call is dropped; the other controls below follow the same rule.
        ExoPlayer player = exoPlayer;
        if (player == null) return;
        mMediaHandler.post(() -> player.setPlayWhenReady(true));
    }

    @Override
    public void pause() {
        ExoPlayer player = exoPlayer;
        if (player == null) return;
        mMediaHandler.post(() -> player.setPlayWhenReady(false));
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long time) {
        ExoPlayer player = exoPlayer;
        if (player == null) return;
        mMediaHandler.post(() -> player.seekTo(time));
    }

    @Override
    public void release() {
        // Set first, so callbacks already queued for the main thread are skipped by postToJzvd.
        released = true;
        // Also clears every pending message on the main-thread handler.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (mMediaHandler != null && mMediaHandlerThread != null) {
            HandlerThread thread = mMediaHandlerThread;
            ExoPlayer player = exoPlayer;
            // Dropping the saved texture makes the next available texture start a new prepare.
            SAVED_SURFACE = null;
            // Posted behind the calls already waiting, so they run on a live player first. The
            // thread ends with it, and the progress updates with the thread.
            mMediaHandler.post(() -> {
                if (player != null) {
                    player.removeListener(this);
                    player.release();
                }
                thread.quit();
            });
            // Nulled at once, so calls made before the next prepare do nothing.
            exoPlayer = null;
            mMediaHandlerThread = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        ExoPlayer player = exoPlayer;
        if (player == null) return;
        // ExoPlayer has one volume for all channels.
        mMediaHandler.post(() -> player.setVolume(leftVolume));
    }

    @Override
    public void setSpeed(float speed) {
        ExoPlayer player = exoPlayer;
        if (player == null) return;
        mMediaHandler.post(() -> player.setPlaybackParameters(new PlaybackParameters(speed)));
    }

    @Override
    public void setSurface(Surface surface) {
        ExoPlayer player = exoPlayer;
        if (player == null) return;
        mMediaHandler.post(() -> player.setVideoSurface(surface));
    }

    void postToJzvd(Runnable runnable) {
        handler.post(() -> {
            // released is only written and read on the main thread, so this check needs no
            // volatile.
            if (!released) runnable.run();
        });
    }

    // Player.Listener，均在播放线程回调

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                // Reported as MediaPlayer's buffering start, so Jzvd passes through
                // preparing-playing for each new source.
                postToJzvd(() -> jzvd.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0));
                break;
            case Player.STATE_READY:
                if (!prepared) {
                    prepared = true;
                    postToJzvd(() -> jzvd.onPrepared());
                } else {
                    postToJzvd(() -> jzvd.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0));
                }
                break;
            case Player.STATE_ENDED:
                postToJzvd(() -> jzvd.onCompletion());
                break;
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Kept for isPlaying, which the main thread calls.
        playing = isPlaying;
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        error.printStackTrace();
        // The ExoPlayer error code goes in the extra argument; the main error code is always
        // MEDIA_ERROR_UNKNOWN.
        int errorCode = error.errorCode;
        postToJzvd(() -> jzvd.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, errorCode));
    }

    @Override
    public void onRenderedFirstFrame() {
        postToJzvd(() -> jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0));
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        // Width is scaled by the pixel aspect ratio so non-square pixels show at the right shape,
        // e.g. 720 × 576 at 16:15 gives 768 × 576. The cast truncates.
        int width = (int) (videoSize.width * videoSize.pixelWidthHeightRatio);
        int height = videoSize.height;
        postToJzvd(() -> jzvd.onVideoSizeChanged(width, height));
    }

    @Override
    public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
        // Only seeks are reported. The position is set here so getCurrentPosition does not show
        // the old value until the next 300 ms poll.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            currentPosition = newPosition.positionMs;
            postToJzvd(() -> jzvd.onSeekComplete());
        }
    }

    // TextureView.SurfaceTextureListener

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // The first texture is kept and the player prepared on it; a texture made later (e.g. when
        // the view moves to fullscreen) is given the kept one, so playback goes on undisturbed.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // The texture stays alive for reuse by the next TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
