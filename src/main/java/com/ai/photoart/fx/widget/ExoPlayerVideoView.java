/*
 * A TextureView that plays one video source through a Media3 ExoPlayer it creates and releases
 * itself, and ties playback to window attachment and the host lifecycle. On attach it registers as
 * a lifecycle observer and builds the player. On detach it removes the observer, stops polling and
 * releases the player. resume() and onResume each call play only when the other's flag is also
 * set, but prepareAndPlay checks only playWhenReady. An optional progress listener is polled every
 * 100 ms on the main thread. A view found by id in the parent is shown until the player reaches
 * STATE_READY.
 */
package com.ai.photoart.fx.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.ai.photoart.effects.StringDecoder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ExoPlayerVideoView extends TextureView implements DefaultLifecycleObserver, Player.Listener {

    private static final String TAG = StringDecoder.decode("", "");
    private ExoPlayer player;
    private String videoSource;

    /**
     * Set by resume() and cleared by pause(). Both this flag and resumed start false, so nothing
     * plays until resume() is called.
     */
    private boolean playWhenReady;
    /**
     * Follows the lifecycle's onResume and onPause. If no lifecycle is found, it never becomes
     * true.
     */
    private boolean resumed;
    private boolean muted;
    /**
     * Loops the single media item unless setRepeatMode changes it.
     */
    private int repeatMode = Player.REPEAT_MODE_ONE;
    /**
     * Zero means there is no holder view.
     */
    @IdRes
    private int holderViewId;

    private ProgressListener progressListener;
    private Disposable progressSubscription;

    public interface ProgressListener {
        void onProgress(boolean isPlaying, long duration, long currentPosition);
    }

    public ExoPlayerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ExoPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExoPlayerVideoView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

    }

    /**
     * Every call releases the existing player and builds a new one, so a new source starts from
     * the beginning. An empty or null source returns early and leaves the current player as it is.
     * Volume is set from muted before play so a muted view stays silent on the new player.
     */
    private void prepareAndPlay() {

        if (TextUtils.isEmpty(videoSource)) {
            return;
        }

        if (player != null) {
            player.release();
        }

        player = new ExoPlayer.Builder(getContext()).build();
        player.setVideoTextureView(this);
        player.addListener(this);

        MediaItem mediaItem = MediaItem.fromUri(videoSource);
        player.addMediaItem(mediaItem);
        player.setRepeatMode(repeatMode);
        player.prepare();

        if (playWhenReady) {
            player.setVolume(muted ? 0f : 1f);
            player.play();
        }
    }

    /**
     * Walks down ContextWrapper layers until it finds an Activity. Returns null if the chain ends
     * without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /**
     * Checks the parent first, then the view's own context, then the unwrapped Activity. A null
     * result means no observer gets registered, so resumed stays false and resume() never calls
     * play itself.
     */
    private Lifecycle getLifecycle() {
        if (getParent() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getParent()).getLifecycle();
        }
        if (getContext() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getContext()).getLifecycle();
        }
        if (getActivity() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getActivity()).getLifecycle();
        }
        return null;
    }

    /**
     * The tick value is ignored. Without a player, the listener receives false, 0 and 0.
     */
    private void onProgressTick(Long tick) throws Exception {
        if (progressListener != null) {
            progressListener.onProgress(isPlaying(), getDuration(), getCurrentPosition());
        }
    }

    /**
     * Passing an error consumer to subscribe keeps RxJava from sending stream errors to its global
     * error handler.
     */
    private static void onProgressError(Throwable throwable) throws Exception {}

    private static void onProgressComplete() throws Exception {}

    /**
     * addObserver on a lifecycle that is already resumed calls onResume right away, so attaching
     * inside an active screen sets resumed at once. Failures are printed and attach continues.
     */
    private void registerLifecycle() {
        try {
            Lifecycle lifecycle = getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Always disposes the previous subscription first, so repeated calls leave at most one
     * interval running. The interval emits immediately and then every 100 ms. It starts only when
     * a listener exists, the lifecycle is resumed and playWhenReady is set, and each caller
     * changes one of those conditions.
     */
    private void startProgressTracking() {
        stopProgressTracking();
        if (progressListener != null && resumed && playWhenReady) {
            progressSubscription = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onProgressTick, ExoPlayerVideoView::onProgressError, ExoPlayerVideoView::onProgressComplete);
        }
    }

    private void stopProgressTracking() {
        try {
            if (progressSubscription != null && !progressSubscription.isDisposed()) {
                progressSubscription.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterLifecycle() {
        try {
            Lifecycle lifecycle = getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder is visible until the player is READY and hidden afterwards. With id 0, or a
     * parent that is not a ViewGroup, nothing happens. A new id takes effect on the next attach or
     * playback state change.
     */
    private void updateHolderVisibility() {
        if (holderViewId != 0 && getParent() instanceof ViewGroup) {
            View holderView = ((ViewGroup)getParent()).findViewById(holderViewId);
            if (holderView != null) {
                holderView.setVisibility(isReady() ? GONE : VISIBLE);
            }
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isReady() {
        return player != null && player.getPlaybackState() == Player.STATE_READY;
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns 0 without a player. With a player, ExoPlayer can report C.TIME_UNSET while the
     * duration is still unknown.
     */
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * The flag persists, so every later play through prepareAndPlay, resume or onResume keeps the
     * volume at 0.
     */
    public void mute() {
        this.muted = true;
        if (player != null) {
            player.setVolume(0f);
        }
    }

    public void pause() {
        this.playWhenReady = false;
        if (player != null) {
            player.pause();
        }
    }

    /**
     * If the lifecycle is not resumed, only the flag is stored, and onResume starts playback
     * later.
     */
    public void resume() {
        this.playWhenReady = true;
        if (player != null && resumed) {
            player.setVolume(muted ? 0f : 1f);
            player.play();
        }
        startProgressTracking();
    }

    /**
     * The holder is updated before any player exists, so it starts out visible.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerLifecycle();
        updateHolderVisibility();
        startProgressTracking();
        prepareAndPlay();
    }

    /**
     * The observer is removed and polling is stopped before the player is released. Reattaching
     * rebuilds the player from videoSource and starts from the beginning.
     */
    @Override
    protected void onDetachedFromWindow() {
        unregisterLifecycle();
        stopProgressTracking();
        releasePlayer();
        super.onDetachedFromWindow();
    }

    /**
     * Clears only resumed and keeps playWhenReady, so the next onResume restarts playback.
     */
    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        this.resumed = false;
        if (player != null) {
            player.pause();
        }
        stopProgressTracking();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        updateHolderVisibility();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        this.resumed = true;
        if (player != null && playWhenReady) {
            player.setVolume(muted ? 0f : 1f);
            player.play();
        }
        startProgressTracking();
    }

    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    public void unmute() {
        this.muted = false;
        if (player != null) {
            player.setVolume(1f);
        }
    }

    /**
     * The source is a prefix from StringDecoder followed by the asset path. Setting it rebuilds
     * the player.
     */
    public void setAssetPath(String assetPath) {
        this.videoSource = StringDecoder.decode("", "") + assetPath;
        prepareAndPlay();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        startProgressTracking();
    }

    /**
     * Builds the source the same way, with the raw resource id appended to a decoded prefix.
     */
    public void setRawResId(@RawRes int resId) {
        this.videoSource = StringDecoder.decode("", "") + resId;
        prepareAndPlay();
    }

    /**
     * The mode is stored so that players rebuilt by prepareAndPlay get it as well.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (player != null) {
            player.setRepeatMode(repeatMode);
        }
    }

    public void setVideoUri(String uri) {
        this.videoSource = uri;
        prepareAndPlay();
    }

    public void setHolderViewId(@IdRes int holderViewId) {
        this.holderViewId = holderViewId;
    }
}
