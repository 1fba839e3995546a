/*
 * A TV video player built on the JzvdStd player, adding D-pad seeking, in-player selectors for
 * episode, speed, source line and aspect ratio, and a blocking overlay for login, purchase, error
 * and finished states. setUrls filters and picks a source, and playSrcUrl hands it to
 * PlayerViewInterface.parseUrl; the callback builds a JZDataSource, calls setUp and then
 * clickStart. Each selector button opens its widget and passes focus to it through
 * onFocusViewGroup, and the selector listeners update currentSpeed, currentAspectRatio or
 * currentUrlInfo before closing. The applied flag makes speed and aspect ratio be reapplied once
 * per loaded source. The static helpers backPress and isOverlayShowing cast Jzvd.CURRENT_JZVD to
 * PlayerView, so the current player must be this class.
 */
package com.lannotro.video_tv.player;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.widgets.AspectRatioSelector;
import com.lannotro.video_tv.widgets.PartSelector;
import com.lannotro.video_tv.widgets.ResolutionSelector;
import com.lannotro.video_tv.widgets.SpeedSelector;
import com.lannotro.video_tv.widgets.VideoPageButton;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerView extends JzvdStd {
    // 当前播放速度
    double currentSpeed = 1.0;
    // 当前播放线路
    String currentRequestId;
    /**
     * Entry currently selected from the source list; setUrls rebinds it to the same-named entry of
     * a new list, while the resolution selector replaces it with the exact instance picked.
     */
    VideoActivity.SrcUrlInfo currentUrlInfo;
    /**
     * Full list last passed to setUrls, before the vip_type filter; the resolution selector lists
     * all of it.
     */
    ArrayList<VideoActivity.SrcUrlInfo> urls;
    /**
     * Set from the resolution selector as an index into urls, but setUrls reads it as an index
     * into its filtered list and falls back to the first entry when it is out of range.
     */
    int urlsIndex = 0;
    // 当前画面比例
    String currentAspectRatio = "default";
    // 新增控件
    ConstraintLayout flNormalScreen;
    /**
     * Each selector widget is paired with the VideoPageButton that opens it; closing a selector
     * hands focus back to that button after 50 ms.
     */
    PartSelector partSelector;
    VideoPageButton btPartSelector;
    SpeedSelector speedSelector;
    VideoPageButton btSpeed;
    ResolutionSelector resolutionSelector;
    VideoPageButton btResolution;
    AspectRatioSelector aspectRatioSelector;
    VideoPageButton btAspectRatio;
    /**
     * Shows "position / duration" and is refreshed from onProgress.
     */
    TextView tvTime;

    // 全部信息请参见 {@link PlayerViewInterface}
    PlayerViewInterface playerViewInterface;

    // 遮罩层状态（是否需要登录，购买等
    // 参见 {@link #setOverlayState(int)}
    public static final int OVERLAY_STATE_NEED_LOGIN = 0;
    /**
     * Values 0 to 5 select the overlay text in setOverlayState, and -1 means no overlay is shown.
     */
    public static final int OVERLAY_STATE_NEED_BUY_VIDEO = 1;
    public static final int OVERLAY_STATE_NEED_BUY_VIP = 2;
    public static final int OVERLAY_STATE_LOAD_ERROR_RELOAD = 3;
    public static final int OVERLAY_STATE_PLAYER_ERROR_RELOAD = 4;
    /**
     * Unlike the other states, this one uses a translucent background, so the finished picture
     * stays faintly visible.
     */
    public static final int OVERLAY_STATE_NEED_RELOAD = 5;
    // 当前遮罩层状态（是否需要登录，购买等
    // 参见 {@link #setOverlayState(int)}
    int overlayState = -1;


    // 播放项是否已应用过速度
    public boolean applied = false;
    // 预期跳转（历史播放时间，一次性
    public long historySeekToInAdvance = 0L;
    // 跳转用相关（手动跳转时间
    long newPosition = 0L;
    /**
     * Pending delayed seek; every arrow press cancels and replaces it, so only the last press
     * within 500 ms actually seeks.
     */
    Timer seekTimer;
    /**
     * The previous toast is cancelled before a new one is shown, so rapid presses do not queue a
     * string of toasts.
     */
    Toast seekToast;
    /**
     * Step in milliseconds for the first arrow press of a run, and the base of every later step.
     */
    long seekRangeBase = 5000L;
    /**
     * Each later step adds this fraction of the distance already covered between the playing
     * position and the target.
     */
    double speedMultiple = 0.10D;
    /**
     * Per-step cap, recomputed on every arrow press as max(30000, duration /
     * seekRangeMaxDivision).
     */
    long seekRangeMax = 30000L;
    long seekRangeMaxDivision = 160L;

    /**
     * Counts onProgress callbacks while the control bar is visible; it hides the bar on the 20th,
     * and any key event resets it.
     */
    int showingCount = 0;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout must contain every view that init looks up; only fl_normal_screen may be missing.
     */
    @Override
    public int getLayoutId() {
        return R.layout.player_layout;
    }

    @Override
    public void init(Context context) {
        // super.init must run first, because it creates bottomContainer, progressBar and the other
        // JzvdStd views that the code below uses.
        super.init(context);
        flNormalScreen = findViewById(R.id.fl_normal_screen);
        // 布局中没有该控件时创建一个，防止空指针
        if(flNormalScreen == null) {
            flNormalScreen = new ConstraintLayout(getContext());
        }
        // 集数选择器
        partSelector = findViewById(R.id.player_part_selector);
        btPartSelector = findViewById(R.id.bt_part_selector);
        btPartSelector.setOnClickListener((v -> {
            showPartSelector(true);
        }));
        // 速度选择器
        speedSelector = findViewById(R.id.player_speed_selector);
        btSpeed = findViewById(R.id.bt_speed);
        // Applies the new speed to the engine at once, then labels the button with the nearest
        // standard speed. For example, 1.26 is within 0.05 of 1.25 and shows "1.25X"; a speed more
        // than 0.05 from all six values leaves the old label.
        speedSelector.setListener(speed -> {
            currentSpeed = speed;
            speedSelector.setSpeed(currentSpeed);
            mediaInterface.setSpeed((float) currentSpeed);
            double[] standardSpeed = new double[] {
                    0.5D,
                    0.75D,
                    1.0D,
                    1.25D,
                    1.5D,
                    2.0D,
            };
            String[] standardText = new String[] {
                    "0.5X",
                    "0.75X",
                    "1.0X",
                    "1.25X",
                    "1.5X",
                    "2.0X",
            };
            for(int i = 0; i < 6; i++) {
                if(Math.abs(standardSpeed[i] - speed) < 0.05D) {
                    btSpeed.setText("倍速 "+standardText[i]);
                    break;
                }
            }
            showSpeedSelector(false);
            // Hides the control bar after a choice, so playback continues without the controls
            // covering it.
            bottomContainer.setVisibility(View.INVISIBLE);
        });
        btSpeed.setOnClickListener((v -> {
            showSpeedSelector(true);
        }));
        // 清晰度选择器
        resolutionSelector = findViewById(R.id.player_resolution_selector);
        btResolution = findViewById(R.id.bt_resolution);
        // Choosing the line already playing does nothing. Otherwise the position reached so far is
        // copied into seekToInAdvance before playSrcUrl reloads, so the new source starts there
        // instead of at zero.
        resolutionSelector.setListener(info -> {
            if(currentUrlInfo == info) return;
            urlsIndex = urls.indexOf(info);
            currentUrlInfo = info;
            showResolutionSelector(false);
            seekToInAdvance = mCurrentPosition;
            playSrcUrl();
        });
        btResolution.setOnClickListener((v -> {
            showResolutionSelector(true);
        }));
        // 画面比例
        aspectRatioSelector = findViewById(R.id.player_aspect_ratio_selector);
        btAspectRatio = findViewById(R.id.bt_aspect_ratio);
        aspectRatioSelector.setListener(ratio -> {
            currentAspectRatio = ratio;
            aspectRatioSelector.setAspectRatio(ratio);
            applyAspectRatio(currentAspectRatio);
            showAspectRatioSelector(false);
            bottomContainer.setVisibility(View.INVISIBLE);
        });
        btAspectRatio.setOnClickListener((v -> {
            showAspectRatioSelector(true);
        }));
        // 禁止触摸进度条
        bottomProgressBar.setOnTouchListener((view, motionEvent) -> true);
        progressBar.setOnTouchListener((view, motionEvent) -> true);
        // 设置时间
        tvTime = findViewById(R.id.tv_time);
        // 获取遮罩控件
        flOverlay = findViewById(R.id.fl_overlay);
        tvOverlay = findViewById(R.id.tv_overlay);

    }

    public void test() {

    }

    /**
     * Clears the overlay, releases the current engine and detaches the old texture view so the
     * next setUp starts on a fresh surface, then hides the controls and shows the loading spinner.
     */
    public void UiToLoadingVideo() {
        setOverlayState(-1);
        if (mediaInterface != null) mediaInterface.release();
        if (textureView != null)
            textureViewContainer.removeView(textureView);
        bottomContainer.setVisibility(INVISIBLE);
        changeUiToPreparing();
    }

    /**
     * Overlay layer and its message, looked up in init.
     */
    FrameLayout flOverlay;
    TextView tvOverlay;

    public int getOverlayState() {
        return overlayState;
    }

    // 设置覆盖状态
    public void setOverlayState(final int state) {
        // 只在退出全屏才发送
        this.overlayState = state;
        // Runs off the UI thread because the loops below sleep while waiting; every view change is
        // posted back to flOverlay. State values other than -1 to 5 only store the number.
        new Thread(() -> {
            switch (state) {
                case -1: {
                    try {
                        flOverlay.post(() -> {
                            flOverlay.setVisibility(GONE);
                            tvOverlay.setText("");
                        });
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case OVERLAY_STATE_NEED_LOGIN: {
                    try {
                        // 退出全屏才触发
                        while(screen != SCREEN_NORMAL) {
                            flOverlay.post(PlayerView::backPress);
                            Thread.sleep(20);
                        }
                        flOverlay.post(() -> {
                            // Opaque black hides the video completely behind the message.
                            flOverlay.setBackgroundColor(0xFF000000);
                            flOverlay.setVisibility(VISIBLE);
                            tvOverlay.setText("当前视频需要登录！点击登录！");
                        });
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case OVERLAY_STATE_NEED_BUY_VIDEO: {
                    try {
                        // 退出全屏才触发
                        while(screen != SCREEN_NORMAL) {
                            flOverlay.post(PlayerView::backPress);
                            Thread.sleep(20);
                        }
                        flOverlay.post(() -> {
                            flOverlay.setBackgroundColor(0xFF000000);
                            flOverlay.setVisibility(VISIBLE);
                            tvOverlay.setText("当前视频需要购买！点击前往购买！");
                        });
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case OVERLAY_STATE_NEED_BUY_VIP: {
                    try {
                        // 退出全屏才触发
                        while(screen != SCREEN_NORMAL) {
                            flOverlay.post(PlayerView::backPress);
                            Thread.sleep(20);
                        }
                        flOverlay.post(() -> {
                            flOverlay.setBackgroundColor(0xFF000000);
                            flOverlay.setVisibility(VISIBLE);
                            tvOverlay.setText("当前视频需要VIP！点击兑换！");
                        });
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case OVERLAY_STATE_LOAD_ERROR_RELOAD: {
                    try {
                        // 退出全屏才触发
                        while(screen != SCREEN_NORMAL) {
                            flOverlay.post(PlayerView::backPress);
                            Thread.sleep(20);
                        }
                        flOverlay.post(() -> {
                            flOverlay.setBackgroundColor(0xFF000000);
                            flOverlay.setVisibility(VISIBLE);
                            tvOverlay.setText("加载视频源出现错误，点击重试！");
                        });
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case OVERLAY_STATE_PLAYER_ERROR_RELOAD: {
                    try {
                        // 退出全屏才触发
                        while(screen != SCREEN_NORMAL) {
                            flOverlay.post(PlayerView::backPress);
                            Thread.sleep(20);
                        }
                        flOverlay.post(() -> {
                            flOverlay.setBackgroundColor(0xFF000000);
                            flOverlay.setVisibility(VISIBLE);
                            tvOverlay.setText("播放视频出现错误，点击重新播放此视频！");
                        });
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case OVERLAY_STATE_NEED_RELOAD: {
                    try {
                        // 退出全屏才触发
                        while(screen != SCREEN_NORMAL) {
                            flOverlay.post(PlayerView::backPress);
                            Thread.sleep(20);
                        }
                        flOverlay.post(() -> {
                            // Alpha 0xAA leaves the finished video partly visible behind the
                            // message.
                            flOverlay.setBackgroundColor(0xAA000000);
                            flOverlay.setVisibility(VISIBLE);
                            tvOverlay.setText("播放已结束，点击重新播放此视频");
                        });
                    } catch (Exception ignored) {
                    }
                    break;
                }
            }
        }).start();
    }
    // 设置播放链接列表（设置即开始播放、【付费回调会在此处触发
    public void setUrls(String requestId, ArrayList<VideoActivity.SrcUrlInfo> u, boolean debug, boolean isAsk) {
        // A fresh load (isAsk false) resets seekToInAdvance and uses the one-shot history position
        // if one is set, clearing it afterwards; with isAsk true, any pending seek stays as it is.
        if(!isAsk) {
            seekToInAdvance = 0;
            if(historySeekToInAdvance != 0) {
                seekToInAdvance = historySeekToInAdvance;
                historySeekToInAdvance = 0;
            }
        }
        currentRequestId = requestId;
        urls = u;
        // Keeps every entry when isAsk or debug is set, otherwise only entries with vip_type 0.
        // For example, vip_types {0, 1, 0} with both flags false keep the first and third entries.
        ArrayList<VideoActivity.SrcUrlInfo> urls2 = new ArrayList<>();
        for(VideoActivity.SrcUrlInfo info : u) {
            if(isAsk || debug||info.vip_type == 0 ) {
                urls2.add(info);
            }
        }
        boolean found = false;
        if(currentUrlInfo != null)
            for(VideoActivity.SrcUrlInfo info : urls2) {
                // Matching by name keeps the viewer on the same line when the list is refreshed;
                // with no break, the last entry of that name wins.
                if(Objects.equals(info.name, currentUrlInfo.name)) {
                    found = true;
                    currentUrlInfo = info;
                }
            }
        if(!found) {
            try {
                // For example, with two filtered entries and urlsIndex 3, get throws and the first
                // entry is used. If the filtered list is empty, get(0) also throws, and the
                // exception leaves setUrls.
                currentUrlInfo = urls2.get(urlsIndex);
            } catch (Exception e) {
                currentUrlInfo = urls2.get(0);
            }
        }
        // With no break, this picks the last entry that has a URL; if every URL is empty, the
        // current choice stays.
        if(currentUrlInfo.url.isEmpty()) {
            for(VideoActivity.SrcUrlInfo info : urls2) {
                if(!info.url.isEmpty()) {
                    currentUrlInfo = info;
                }
            }
        }
        playSrcUrl();
    }
    void playSrcUrl() {
        // Clearing applied makes onStatePreparingPlaying apply currentSpeed and currentAspectRatio
        // again to the new source.
        applied = false;
        btResolution.setText(currentUrlInfo.name);
        UiToLoadingVideo();
        // Without an interface, nothing is loaded and the spinner set by UiToLoadingVideo keeps
        // showing.
        if(playerViewInterface!=null) {
            playerViewInterface.parseUrl(currentRequestId, currentUrlInfo, (info) -> {
                JZDataSource dataSource = new JZDataSource(info.url);
                if (info.headers != null) dataSource.headerMap.putAll(info.headers);
                // Keeps fullscreen if it is active; any other screen mode reloads as normal, using
                // the JZMediaExo engine.
                setUp(dataSource, (screen == SCREEN_FULLSCREEN ? SCREEN_FULLSCREEN : SCREEN_NORMAL), JZMediaExo.class);
                // 传入第二参数可以改变UI显示模式
                clickStart();
            });
        }
    }

    /**
     * The cast needs textureViewContainer to sit in a ConstraintLayout.
     * Jzvd.setVideoImageDisplayType is static, so it changes the display type for every player. An
     * unknown ratio string changes nothing.
     */
    void applyAspectRatio(String ar) {
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textureViewContainer.getLayoutParams();
        switch(ar) {
            case "4:3": {
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                // "W,4:3" makes the width derive from the height, giving a 4:3 box with the video
                // stretched to fill it.
                layoutParams.dimensionRatio = "W,4:3";
                textureViewContainer.setLayoutParams(layoutParams);
                Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                break;
            }
            case "16:9": {
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                layoutParams.dimensionRatio = "W,16:9";
                textureViewContainer.setLayoutParams(layoutParams);
                Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                break;
            }
            case "fill": {
                // Resets to default first; then, 20 ms later, sets full width with stretching. The
                // timer thread posts the change so that layout params are changed on the UI
                // thread.
                applyAspectRatio("default");
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        post(() -> {
                            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                            layoutParams.dimensionRatio = null;
                            textureViewContainer.setLayoutParams(layoutParams);
                            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                        });
                    }
                }, 20);
                break;
            }
            case "default": {
                // Full width with no fixed ratio, and the ADAPTER type keeps the video's own
                // proportions inside it.
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                layoutParams.dimensionRatio = null;
                textureViewContainer.setLayoutParams(layoutParams);
                Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
                break;
            }
        }
    }

    /**
     * Does nothing without playerViewInterface. Showing fills the list from the interface's
     * details, the showing play, the playing play and the playing part.
     */
    void showPartSelector(boolean show) {
        if(playerViewInterface != null) {
            if(show) {
                partSelector.setVisibility(VISIBLE);
                partSelector.setInfo(playerViewInterface.getDetails(), playerViewInterface.getShowingPlay(),playerViewInterface.getPlayingPlay(),  playerViewInterface.getPlayingPart());
                playerViewInterface.onFocusViewGroup(partSelector);
            } else {
                partSelector.setVisibility(GONE);
                playerViewInterface.onFocusViewGroup(null);
                postDelayed(() -> {
                    btPartSelector.requestFocus();
                }, 50);
            }
        }
    }

    /**
     * Works like showPartSelector, preselecting currentAspectRatio.
     */
    void showAspectRatioSelector(boolean show) {
        if(playerViewInterface != null) {
            if(show) {
                aspectRatioSelector.setVisibility(VISIBLE);
                aspectRatioSelector.setAspectRatio(currentAspectRatio);
                playerViewInterface.onFocusViewGroup(aspectRatioSelector);
            } else {
                aspectRatioSelector.setVisibility(GONE);
                playerViewInterface.onFocusViewGroup(null);
                postDelayed(() -> {
                    btAspectRatio.requestFocus();
                }, 50);
            }
        }
    }

    /**
     * Lists the full urls, including entries filtered out by setUrls, with currentUrlInfo marked.
     */
    void showResolutionSelector(boolean show) {
        if(playerViewInterface != null) {
            if(show) {
                resolutionSelector.setVisibility(VISIBLE);
                resolutionSelector.setResolutionList(urls, currentUrlInfo);
                playerViewInterface.onFocusViewGroup(resolutionSelector);
            } else {
                resolutionSelector.setVisibility(GONE);
                playerViewInterface.onFocusViewGroup(null);
                postDelayed(() -> {
                    btResolution.requestFocus();
                }, 50);
            }
        }
    }

    void showSpeedSelector(boolean show) {
        if(playerViewInterface != null) {
            if(show) {
                // Opening the speed selector resumes a paused or preparing player, but not one
                // that is idle, failed or finished.
                if((state != STATE_NORMAL) && (state != STATE_ERROR) && (state != STATE_AUTO_COMPLETE )) {
                    mediaInterface.start();
                    onStatePlaying();
                }
                speedSelector.setVisibility(VISIBLE);
                speedSelector.setSpeed(currentSpeed);
                playerViewInterface.onFocusViewGroup(speedSelector);
            } else {
                speedSelector.setVisibility(GONE);
                playerViewInterface.onFocusViewGroup(null);
                postDelayed(() -> {
                    btSpeed.requestFocus();
                }, 50);
            }
        }
    }

    @Override
    public void clickFullscreen() {
        // Fullscreen is refused without a data source and while any overlay state is set.
        if (jzDataSource == null) return;
        if (overlayState != -1) return;
        if (screen == SCREEN_FULLSCREEN) {
            backPress();
        } else {
            Log.d(TAG, "toFullscreenActivity [" + this.hashCode() + "] ");
            gotoFullscreen();
        }
    }

    /**
     * With an overlay showing, the click goes to overlayStateCall with the state code, and the
     * interface decides what to do, such as log in, buy or reload; otherwise it acts as
     * play/pause.
     */
    public void playerClick() {
        if(overlayState != -1) {
            if(playerViewInterface!=null) {
                playerViewInterface.overlayStateCall(overlayState);
            }
        } else {
            clickStart();
        }
    }

    @Override
    public void clickStart() {
        Log.i(TAG, "onClick start [" + this.hashCode() + "] ");
        // Nothing happens until a data source with a current URL exists.
        if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
            return;
        }
        if (state == STATE_NORMAL) {
            // Starts at once for local paths (starting with "file" or "/"), on Wi-Fi, or once the
            // Wi-Fi tip has been shown; otherwise it shows the tip dialog instead.
            if (jzDataSource.getCurrentUrl().toString().startsWith("file") || jzDataSource.getCurrentUrl().toString().startsWith("/") ||
                    JZUtils.isWifiConnected(getContext()) || WIFI_TIP_DIALOG_SHOWED) {
                startVideo();
            } else {
                showWifiDialog();
                return;
            }
        } else if (state == STATE_PLAYING) {
            Log.d(TAG, "pauseVideo [" + this.hashCode() + "] ");
            mediaInterface.pause();
            onStatePause();
        } else if (state == STATE_PAUSE) {
            mediaInterface.start();
            onStatePlaying();
        } else if (state == STATE_AUTO_COMPLETE) {
            if(playerViewInterface != null) {
                playerViewInterface.loadVideoToPlay();
            }
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePreparingPlaying() {
        super.onStatePreparingPlaying();
        // Runs once per source: a failure in setSpeed or applyAspectRatio is swallowed, and
        // applied stays true, so it is not retried for this source.
        if(!applied) {
            applied = true;
            try {
                mediaInterface.setSpeed((float) currentSpeed);
                applyAspectRatio(currentAspectRatio);
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onPrepared() {
        Log.i(TAG, "onPrepared  [" + this.hashCode() + "] ");
        // The engine is started unless preloading is set, and either way the UI moves to the
        // playing state.
        state = STATE_PREPARED;
        if (!preloading) {
            mediaInterface.start();
            preloading = false;
        }
        onStatePlaying();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onCompletion() {
        // In fullscreen, completion goes straight to onStateAutoComplete, so the player stays
        // fullscreen with replay controls instead of taking the library's default completion path.
        if (screen == SCREEN_FULLSCREEN) {
            onStateAutoComplete();
        } else {
            super.onCompletion();
        }
    }

    @Override
    public void onStateError() {
        // The overlay thread first leaves fullscreen, then shows the reload message.
        super.onStateError();
        setOverlayState(PlayerView.OVERLAY_STATE_PLAYER_ERROR_RELOAD);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // Auto-hide counts progress callbacks only while playing with the bar visible and no
        // selector open; on the 20th it hides the bar of CURRENT_JZVD and moves focus to that
        // player.
        if (state == Jzvd.STATE_PLAYING && bottomContainer.getVisibility() == View.VISIBLE &&!isOverlayShowing()) {
            showingCount++;
            if(showingCount == 20) {
                if(Jzvd.CURRENT_JZVD != null) {
                    ((PlayerView) Jzvd.CURRENT_JZVD).dissmissControlView();
                    Jzvd.CURRENT_JZVD.requestFocus();
                }
                showingCount = 0;
            }
        }
        // Posted, since progress callbacks may arrive off the UI thread.
        tvTime.post(() -> tvTime.setText(JZUtils.stringForTime(position) + " / " + JZUtils.stringForTime(duration)));
        super.onProgress(progress, position, duration);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Tapping the surface toggles the bar and focuses the start button when the bar appears;
        // if the video was playing, clickStart then pauses it.
        if (i == R.id.surface_container) {
            onClickUiToggle();
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                startButton.requestFocus();
            }
            if (state == STATE_PLAYING) {
                clickStart();
            }
        } else if (i == R.id.start) {
            // Resuming from pause with the button hides the bar and moves focus to the player
            // before clickStart resumes playback.
            if (state == STATE_PAUSE && bottomContainer.getVisibility() == VISIBLE) {
                bottomContainer.setVisibility(View.INVISIBLE);
                requestFocus();
            }
            clickStart();
        }
    }

    @Override
    public void onClickUiToggle() {
        if (this.jzDataSource == null) return;
        // The time, battery and clarity label are refreshed only when the bar is about to appear.
        if (bottomContainer.getVisibility() != View.VISIBLE) {
            setSystemTimeAndBattery();
            clarity.setText(jzDataSource.getCurrentKey().toString());
        }
        if (this.state == Jzvd.STATE_PREPARING) {
            changeUiToPreparing();
            if (bottomContainer.getVisibility() != View.VISIBLE) {
                setSystemTimeAndBattery();
            }
        } else if (this.state == Jzvd.STATE_PLAYING) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        } else if (this.state == Jzvd.STATE_AUTO_COMPLETE) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        } else if (this.state == Jzvd.STATE_PAUSE) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }
        }
    }

    /**
     * False when there is no current player; otherwise true if any of the four selectors of that
     * player is visible.
     */
    public static boolean isOverlayShowing() {
        return Jzvd.CURRENT_JZVD != null && (((PlayerView) Jzvd.CURRENT_JZVD).partSelector.getVisibility() == View.VISIBLE
                || ((PlayerView) Jzvd.CURRENT_JZVD).speedSelector.getVisibility() == View.VISIBLE
                || ((PlayerView) Jzvd.CURRENT_JZVD).aspectRatioSelector.getVisibility() == View.VISIBLE
                || ((PlayerView) Jzvd.CURRENT_JZVD).resolutionSelector.getVisibility() == View.VISIBLE);
    }
    /**
     * Returns true when the key was consumed. Keys are handled only in fullscreen with the bar
     * hidden, or when focus is on the start button while paused or playing; playerViewInterface
     * must be set, since GetFocus is called without a null check.
     */
    public boolean onKeyEvent(KeyEvent event) {
        showingCount = 0;
        if(
                ((screen == SCREEN_FULLSCREEN && bottomContainer.getVisibility() != VISIBLE) ||
                        (playerViewInterface.GetFocus() == startButton && (state == STATE_PAUSE || state == STATE_PLAYING))
                )
        ) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // 最大值 = 1/160视频长度
                    seekRangeMax = Math.max(30000L, getDuration() / seekRangeMaxDivision);
                    // A newPosition of 0 marks the start of a run. Example at 60000 ms: the first
                    // press targets 65000; the second adds 5000 + 5000 * 0.1 = 5500, giving 70500;
                    // the third adds 5000 + 10500 * 0.1 = 6050, giving 76550.
                    if(newPosition == 0) {
                        newPosition = mediaInterface.getCurrentPosition() + seekRangeBase;
                    } else {
                        newPosition += Math.min(seekRangeBase + (long) (Math.abs(mediaInterface.getCurrentPosition() - newPosition) * speedMultiple), seekRangeMax);
                    }
                    // Only the target sent to seekTo is clamped to the duration; newPosition keeps
                    // growing past it.
                    final long seekPosition = Math.min(newPosition, getDuration());
                    // After 500 ms without another press, the seek runs on the UI thread, and
                    // newPosition returns to 0 so the next press counts from the real position
                    // again.
                    if(seekTimer!=null)seekTimer.cancel();
                    seekTimer = new Timer();
                    seekTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            post(() -> {
                                mTouchingProgressBar = false;
                                mediaInterface.seekTo(seekPosition);
                                newPosition = 0;
                            });
                        }
                    }, 500);
                    // Marks the bar as being dragged while it shows the preview target rather than
                    // the playing position.
                    mTouchingProgressBar = true;
                    // Percentage of the duration, dividing by 1 when the duration is 0: for
                    // example, 76550 of 600000 ms gives 12.
                    progressBar.setProgress((int) (seekPosition * 100 / (getDuration() == 0 ? 1 : getDuration())));
                    if (seekToast != null) seekToast.cancel();
                    seekToast = Toast.makeText(getContext(),"跳转到: "+ JZUtils.stringForTime(seekPosition)+" | "+JZUtils.stringForTime(getDuration()), Toast.LENGTH_SHORT);
                    seekToast.show();
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 最大值 = 1/160视频长度
                    seekRangeMax = Math.max(30000L, getDuration() / seekRangeMaxDivision);
                    if(newPosition == 0) {
                        newPosition = mediaInterface.getCurrentPosition()-seekRangeBase;
                    } else {
                        newPosition -= Math.min(seekRangeBase + (long) (Math.abs(mediaInterface.getCurrentPosition() - newPosition) * speedMultiple), seekRangeMax);
                    }
                    // A left seek is clamped at 0, and newPosition itself may go negative.
                    final long seekPosition = Math.max(newPosition, 0L);
                    if(seekTimer!=null)seekTimer.cancel();
                    seekTimer = new Timer();
                    seekTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            post(() -> {
                                mTouchingProgressBar = false;
                                mediaInterface.seekTo(seekPosition);
                                newPosition = 0;
                            });
                        }
                    }, 500);
                    mTouchingProgressBar = true;
                    progressBar.setProgress((int) (seekPosition * 100 / (getDuration() == 0 ? 1 : getDuration())));
                    if (seekToast != null) seekToast.cancel();
                    seekToast = Toast.makeText(getContext(),"跳转到: "+ JZUtils.stringForTime(seekPosition)+" | "+JZUtils.stringForTime(getDuration()), Toast.LENGTH_SHORT);
                    seekToast.show();
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && !(playerViewInterface.GetFocus() == startButton && (state == STATE_PAUSE || state == STATE_PLAYING))) {
                    onClickUiToggle();
                    if (bottomContainer.getVisibility() == View.VISIBLE) {
                        startButton.requestFocus();
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onStateAutoComplete() {
        // Closes any open selector, shows the bar with focus on the start button (now the replay
        // icon), then tells the interface that playback has ended.
        super.onStateAutoComplete();
        if(((PlayerView)CURRENT_JZVD).partSelector.getVisibility() == View.VISIBLE) {
            ((PlayerView)CURRENT_JZVD).showPartSelector(false);
        }
        if(((PlayerView)CURRENT_JZVD).speedSelector.getVisibility() == View.VISIBLE) {
            ((PlayerView)CURRENT_JZVD).showSpeedSelector(false);
        }
        if(((PlayerView)CURRENT_JZVD).aspectRatioSelector.getVisibility() == View.VISIBLE) {
            ((PlayerView)CURRENT_JZVD).showAspectRatioSelector(false);
        }
        if(((PlayerView)CURRENT_JZVD).resolutionSelector.getVisibility() == View.VISIBLE) {
            ((PlayerView)CURRENT_JZVD).showResolutionSelector(false);
        }
        if(bottomContainer.getVisibility() != View.VISIBLE) {
            onClickUiToggle();
            if(bottomContainer.getVisibility() == View.VISIBLE) {
                startButton.requestFocus();
            }
        }
        if(playerViewInterface != null) playerViewInterface.onPlayComplete();
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        // In normal screen the library's visibility changes are ignored, so the embedded player
        // never shows these controls; in fullscreen, every argument except bottomPro is applied.
        if (screen == SCREEN_NORMAL) return;
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(posterImg);
        mRetryLayout.setVisibility(retryLayout);
    }

    @Override
    public void updateStartImage() {
        // The pause icon shows while playing, the replay icon and text after completion, and the
        // start button hides on error; in any other state only the play icon is set, with
        // visibility unchanged.
        if (state == STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.baseline_pause_24);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.baseline_replay_24);
            replayTextView.setVisibility(VISIBLE);
        } else {
            startButton.setImageResource(R.drawable.baseline_play_arrow_24);
            replayTextView.setVisibility(GONE);
        }
    }

    /**
     * Empty, so the start button keeps the size set in the layout.
     */
    @Override
    public void changeStartButtonSize(int size) {}

    @Override
    public void changeUiToPlayingClear() {
        // Only hides the spinner, refreshing the start icon in fullscreen; it does not hide either
        // control container.
        if(screen == SCREEN_FULLSCREEN) {
            updateStartImage();
        }
        loadingProgressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void changeUiToPreparing() {
        loadingProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void changeUIToPreparingPlaying() {
        loadingProgressBar.setVisibility(VISIBLE);
    }

    // 隐藏控制栏，保留底部进度条
    @Override
    public void dissmissControlView() {
        // Posted, because it is also reached from progress callbacks; the tiny-screen mode never
        // gets the bottom progress bar.
        post(() -> {
            bottomContainer.setVisibility(INVISIBLE);
            topContainer.setVisibility(INVISIBLE);
            startButton.setVisibility(INVISIBLE);
            if (screen != Jzvd.SCREEN_TINY) {
                bottomProgressBar.setVisibility(VISIBLE);
            }
        });
    }

    // 全屏切换
    @Override
    public void setScreenFullscreen() {
        // Hides the normal-screen extras and notifies the interface after the library has switched
        // mode.
        super.setScreenFullscreen();
        flNormalScreen.setVisibility(GONE);
        if (playerViewInterface != null) {
            playerViewInterface.onScreenFullscreen();
        }
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // Shows the normal-screen extras again and notifies the interface.
        flNormalScreen.setVisibility(VISIBLE);
        if (playerViewInterface != null) {
            playerViewInterface.onScreenNormal();
        }
    }

    @Override
    public void gotoFullscreen() {
        // Saves the parent, index, layout params and size so that gotoNormalScreen can put this
        // view back in the same slot.
        gotoFullscreenTime = System.currentTimeMillis();
        ViewGroup vg = (ViewGroup) getParent();
        jzvdContext = vg.getContext();
        blockLayoutParams = this.getLayoutParams();
        blockIndex = vg.indexOfChild(this);
        blockWidth = getWidth();
        blockHeight = getHeight();


        vg.removeView(this);
        // cloneAJzvd fills the vacated slot in the old parent, which is pushed onto CONTAINER_LIST
        // for the way back.
        cloneAJzvd(vg);
        CONTAINER_LIST.add(vg);

        // Fullscreen is done by adding this view, full size, to the activity's decor view.
        vg = (ViewGroup) (JZUtils.scanForActivity(jzvdContext)).getWindow().getDecorView();//转全屏

        vg.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setScreenFullscreen();
    }
    @Override
    public void gotoNormalScreen() {
        gobakFullscreenTime = System.currentTimeMillis();
        ViewGroup vg = (ViewGroup) (JZUtils.scanForActivity(jzvdContext)).getWindow().getDecorView();
        vg.removeView(this);

        // The placeholder at blockIndex has to be removed before this view is added, so that the
        // saved index refers to the same slot; then the container is popped.
        CONTAINER_LIST.getLast().removeViewAt(blockIndex);
        CONTAINER_LIST.getLast().addView(this, blockIndex, blockLayoutParams);
        CONTAINER_LIST.pop();

        setScreenNormal();
    }

    // 返回键，新增关闭控制
    public static boolean backPress() {
        if (Jzvd.CURRENT_JZVD != null) {
            if(((PlayerView)CURRENT_JZVD).partSelector.getVisibility() == View.VISIBLE) {
                ((PlayerView)CURRENT_JZVD).showPartSelector(false);
                return true;
            }
            if(((PlayerView)CURRENT_JZVD).speedSelector.getVisibility() == View.VISIBLE) {
                ((PlayerView)CURRENT_JZVD).showSpeedSelector(false);
                return true;
            }
            if(((PlayerView)CURRENT_JZVD).aspectRatioSelector.getVisibility() == View.VISIBLE) {
                ((PlayerView)CURRENT_JZVD).showAspectRatioSelector(false);
                return true;
            }
            if(((PlayerView)CURRENT_JZVD).resolutionSelector.getVisibility() == View.VISIBLE) {
                ((PlayerView)CURRENT_JZVD).showResolutionSelector(false);
                return true;
            }
            if(Jzvd.CURRENT_JZVD.bottomContainer.getVisibility() == View.VISIBLE) {
                ((PlayerView)CURRENT_JZVD).dissmissControlView();
                Jzvd.CURRENT_JZVD.requestFocus();
                return true;
            }
        }
        // A non-empty CONTAINER_LIST means this view was moved to the decor view; other non-normal
        // modes without a saved container are closed with clearFloatScreen.
        if (CONTAINER_LIST.size() != 0 && (Jzvd.CURRENT_JZVD != null)) {  //按返回键
            Jzvd.CURRENT_JZVD.gotoNormalScreen();
            return true;
        } else if (CONTAINER_LIST.size() == 0 && (Jzvd.CURRENT_JZVD != null) && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_NORMAL) {
            Jzvd.CURRENT_JZVD.clearFloatScreen();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Focus entering the player always lands on textureViewContainer instead of the first
     * focusable child.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return textureViewContainer.requestFocus();
    }

    /**
     * Returns the mCurrentPosition field instead of asking mediaInterface.
     */
    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Should be set before use: most paths skip work when it is null, but onKeyEvent dereferences
     * it directly.
     */
    public void setPlayerViewInterface(PlayerViewInterface playerViewInterface) {
        this.playerViewInterface = playerViewInterface;
    }

}
