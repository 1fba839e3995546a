/*
 * Shows one video's page on a TV-style screen. It fetches the details for the id in the intent
 * extras, fills in the title, score, part buttons, source list and recommendations, and then
 * drives the embedded PlayerView. Playback is resolved in two stages. First, loadVideoToPlay asks
 * the server for the sources of playingPlay/playingPart, and flatUrlSource turns them into
 * SrcUrlInfo entries for player.setUrls. Second, the player calls parseUrl for the entry it picks
 * to get a RawUrlInfo, optionally through a Lua parser or maoParser. Each asynchronous answer is
 * checked against a "play-part" request id. Login, purchase and VIP screens return through result
 * launchers, and lastOverlayState carries the overlay to restore on the next load.
 */
package com.lannotro.video_tv.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.ScreenUtils;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.ApiException;
import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.ResponsePager;
import com.lannotro.video_tv.apis.collection.CollectionRequestBody;
import com.lannotro.video_tv.apis.history.HistorySaveRequestBody;
import com.lannotro.video_tv.apis.users.UserInfo;
import com.lannotro.video_tv.apis.users.Vip;
import com.lannotro.video_tv.apis.video.PartInfo;
import com.lannotro.video_tv.apis.video.VideoDetails;
import com.lannotro.video_tv.apis.video.VideoListInfo;
import com.lannotro.video_tv.apis.video.VideoListItem;
import com.lannotro.video_tv.apis.video.VideoSource;
import com.lannotro.video_tv.databinding.ActivityVideoBinding;
import com.lannotro.video_tv.define.Define;
import com.lannotro.video_tv.global.GlobalLuavm;
import com.lannotro.video_tv.global.GlobalService;
import com.lannotro.video_tv.global.RefreshUserInfoCallback;
import com.lannotro.video_tv.listener.OnItemEventListener;
import com.lannotro.video_tv.luavm.LuavmCallback;
import com.lannotro.video_tv.player.PlayerUtils;
import com.lannotro.video_tv.player.PlayerView;
import com.lannotro.video_tv.player.PlayerViewInterface;
import com.lannotro.video_tv.utils.ToolUtils;
import com.lannotro.video_tv.widgets.PartButton;
import com.lannotro.video_tv.widgets.PartSelector;
import com.lannotro.video_tv.widgets.SourceButton;
import com.lannotro.video_tv.widgets.VideoItem;
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec;
import com.google.android.material.progressindicator.IndeterminateDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava3.Result;

/**
 * Implements PlayerViewInterface so the player can call back into this page. Those callbacks cover
 * reloading, URL resolution, overlay actions, screen-mode changes and completion, and read the
 * current details and selection through the getters at the end.
 */
public class VideoActivity extends AppCompatActivity implements PlayerViewInterface {
    ActivityVideoBinding binding;

    // VideoId
    private int videoId;

    // Details
    VideoDetails details;

    /**
     * playingPlay is the source whose part is playing, and showingPlay is the source whose parts
     * the selector lists. The two can differ after picking a source in the list that lacks the
     * current part; setPlay then changes only showingPlay.
     */
    PlayerView player;
    String playingPlay, playingPart;
    String showingPlay;
    /**
     * Recomputed from scratch by refreshUnlockStatus on every loadVideoToPlay. parseUrl reads it
     * to decide whether an entry with vip_type 1 may play.
     */
    boolean unlocked = false;
    /**
     * Set to true in parseUrl when a VIP-only entry is blocked, and passed to player.setUrls on
     * the next load. Each part change resets it to false.
     */
    boolean skipResolutionSelect = false;
    /**
     * -1 means no pending overlay. loadVideoToPlay shows a pending state once and then resets the
     * value to -1, and each result launcher clears only its own state.
     */
    int lastOverlayState = -1; // 0: login, 1: buy one, 2: buy vip

    /**
     * Mirrors the server's iscollect flag. It flips only when the set/clear request answers with
     * code 20000, and isCollectionLoading blocks further clicks while a request is in flight.
     */
    boolean isCollection = false;
    boolean isCollectionLoading = false;

    /**
     * On RESULT_OK, records playingPart as bought under playingPlay in the local details.
     * refreshUnlockStatus then sees the part as unlocked without fetching the details again, and
     * loadVideoToPlay requests the URL again.
     */
    public ActivityResultLauncher<Intent> buyVideoForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The details may arrive without bought_items, so the map and the per-source
                    // list are created on demand before the part is added.
                    if (details.bought_items == null) {
                        details.bought_items = new HashMap<>();
                    }
                    if (!details.bought_items.containsKey(playingPlay)) {
                        details.bought_items.put(playingPlay, new ArrayList<>());
                    }
                    ArrayList<String> bought_items = details.bought_items.get(playingPlay);
                    if (bought_items != null) {
                        bought_items.add(playingPart);
                    }

                    // Clears only a pending purchase overlay, so a pending login or VIP overlay is
                    // still restored by loadVideoToPlay.
                    if (lastOverlayState == 1) {
                        lastOverlayState = -1;
                    }
                    loadVideoToPlay();
                }
            });

    /**
     * Refreshes user info whatever the result code, because VIP status lives in
     * GlobalService.userInfo, which refreshUnlockStatus reads. loadUserInfo then ends in
     * loadVideoToPlay.
     */
    public ActivityResultLauncher<Intent> buyVipForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (lastOverlayState == 2) {
                        lastOverlayState = -1;
                    }
                    player.UiToLoadingVideo();
                }
                loadUserInfo();
            });

    /**
     * Login also changes the user info, so it is refreshed. A pending login overlay is dropped
     * first so the reload does not show it again.
     */
    public ActivityResultLauncher<Intent> loginForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (lastOverlayState == 0) {
                    lastOverlayState = -1;
                }
                loadUserInfo();
            });

    /**
     * Runs when the user comes back from a recommended video. The click handler reset this player
     * and stored its position and overlay, so loadVideoToPlay restores both.
     */
    public ActivityResultLauncher<Intent> toOtherActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                loadVideoToPlay();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.fullscreen(this);
        super.onCreate(savedInstanceState);

        binding = ActivityVideoBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Without extras, videoId keeps the int default of 0, and the details request below
            // uses that value.
            videoId = data.getInt("videoId");
        }

        initView();
    }

    void initView() {
        binding.btFullscreen.setOnClickListener(v -> player.clickFullscreen());

        /*
         *
         * 收藏
         *
         * */
        binding.btCollection.setOnClickListener(v -> {
            // Collecting needs a login. The current position is stored so that the reload after
            // the login screen resumes at the same point.
            if (GlobalService.getSingleton(this).token.get() == null) {
                player.historySeekToInAdvance = player.getCurrentPosition();
                Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                if (loginForResult != null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    loginForResult.launch(intent);
                }
                return;
            }
            if (isCollectionLoading) {
                return;
            }
            // The flag and the spinner icon set here are both undone in onSuccess and in onError,
            // so the button never stays locked after a reply.
            isCollectionLoading = true;
            // Set base ui
            Drawable progressDrawable = IndeterminateDrawable.createCircularDrawable(VideoActivity.this,
                    new CircularProgressIndicatorSpec(
                            this, null, 0,
                            com.google.android.material.R.style.Widget_MaterialComponents_CircularProgressIndicator_Medium
                    )
            );
            binding.btCollection.setIcon(progressDrawable);
            Single<Result<ResponseData<Object>>> single;
            // The request is chosen from the current state: not collected sends setCollection,
            // collected sends clearCollection. The state is inverted only after the server
            // confirms.
            if (!isCollection) {
                single = ApiCall.getSingleton(this).collectionService
                        .setCollection(CollectionRequestBody.Make(details.id));
            } else {
                single = ApiCall.getSingleton(this).collectionService
                        .clearCollection(CollectionRequestBody.Make(details.id));
            }
            single.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onSuccess(@NonNull Result<ResponseData<Object>> responseDataResult) {
                            boolean changed = false;
                            if (responseDataResult.response() != null && responseDataResult.response().body() != null) {
                                // Only code 20000 counts as success. Any other body leaves
                                // isCollection unchanged, and the icon and label below are redrawn
                                // from that unchanged state.
                                if (responseDataResult.response().body().code == 20000) {
                                    isCollection = !isCollection;
                                    changed = true;
                                }
                            }
                            // A success toast only when the server made the change.
                            if (!isCollection) {
                                binding.btCollection.setIconId(R.drawable.baseline_collection_24);
                                binding.btCollection.setText("收藏");
                                if (changed) Toast.makeText(VideoActivity.this, "取消收藏成功！", Toast.LENGTH_SHORT).show();
                            } else {
                                binding.btCollection.setIconId(R.drawable.baseline_collection_filled_24);
                                binding.btCollection.setText("已收藏");
                                if (changed) Toast.makeText(VideoActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
                            }
                            isCollectionLoading = false;
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // On failure the icon and text go back to whatever isCollection still
                            // says, which replaces the spinner.
                            if (!isCollection) {
                                binding.btCollection.setIconId(R.drawable.baseline_collection_24);
                                binding.btCollection.setText("收藏");
                            } else {
                                binding.btCollection.setIconId(R.drawable.baseline_collection_filled_24);
                                binding.btCollection.setText("已收藏");
                            }
                            isCollectionLoading = false;
                        }
                    });
        });

        /*
         *
         * VIP会员
         *
         * */
        binding.btVip.disable();

        /*
        *
        * Video Details
        *
        * */
        binding.btDetails.setOnClickListener(v -> {
            // Opening the details panel confines D-pad focus to it through dispatchKeyEvent. It
            // also remembers this button so the back handler can return focus to it.
            binding.videoDetails.setVisibility(View.VISIBLE);
            binding.videoDetails.setInfo(details);
            focusLimitViewGroup = binding.videoDetails;
            focusLimitBackView = v;
        });

        /*
        *
        * PartButtons
        *
        * */
        smallPartButtons = new PartButton[]{
                binding.btSmallPart1,
                binding.btSmallPart2,
                binding.btSmallPart3,
                binding.btSmallPart4,
                binding.btSmallPart5,
                binding.btSmallPart6,
                binding.btSmallPart7,
                binding.btSmallPart8,
                binding.btSmallPart9,
                binding.btSmallPart10
        }; // size: 10
        partRangeButtons = new PartButton[]{
                binding.btPartRange1,
                binding.btPartRange2,
                binding.btPartRange3,
                binding.btPartRange4,
                binding.btPartRange5
        }; // size: 5
        // Pointing the left neighbour at the button itself stops D-pad left at the first range
        // button. The same is done for the first normal part button below.
        binding.btPartRange1.setNextFocusLeftId(R.id.bt_part_range_1);
        normalPartButtons = new PartButton[]{
                binding.btNormalPart1,
                binding.btNormalPart2,
                binding.btNormalPart3,
                binding.btNormalPart4,
                binding.btNormalPart5
        };
        binding.btNormalPart1.setNextFocusLeftId(R.id.bt_normal_part_1);

        /*
        *
        * Player
        *
        * */
        player = binding.playerView;
        // The page registers itself for player callbacks. screen 0 is the mode whose focus and
        // click behaviour onScreenNormal sets up, and initBackHandle and dispatchKeyEvent read the
        // same field.
        player.setPlayerViewInterface(this);
        player.screen = 0;
        onScreenNormal();
        // 焦点
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Clearing focus and then requesting it gives the player a fresh focus gain, so the
            // listener set in onScreenNormal draws the border.
            player.clearFocus();
            player.requestFocus();
        }, 50);

        /*
        *
        * Set back press
        *
        * */
        initBackHandle();

        /*
        *
        * Get video details
        *
        * */
        ApiCall.getSingleton(this)
                .videoService
                .videoDetails(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull Result<ResponseData<VideoDetails>> videoDetailsResult) {
                        if (videoDetailsResult.response() != null && videoDetailsResult.response().body() != null) {
                            try {
                                // Every later step reads this shared field: the selector, the
                                // unlock check, the purchase body, the history save and the
                                // getters.
                                VideoDetails data = videoDetailsResult.response().body().getData();
                                details = data;

                                // 分集为空
                                if (details.parts == null || details.parts.size() == 0) {
                                    Toast.makeText(VideoActivity.this, "300104: 视频分集为空！", Toast.LENGTH_SHORT).show();
                                    finish();
                                    return;
                                }

                                loadRecommends();
                                isCollection = details.iscollect == 1;
                                if (isCollection) {
                                    binding.btCollection.setIconId(R.drawable.baseline_collection_filled_24);
                                    binding.btCollection.setText("已收藏");
                                }
                                binding.tvTitle.setText(details.name);
                                binding.cvScore.setVisibility(View.VISIBLE);
                                // With the pattern "#.0" the score always keeps one decimal and
                                // drops a zero integer part. For example, 7.86 becomes "7.9" and
                                // 0.5 becomes ".5".
                                binding.tvScore.setText(new DecimalFormat("#.0").format(details.gold));
                                // The type field uses "|" between values, and each one is turned
                                // into a space before the fields are joined with " | ".
                                binding.tvType.setText(details.year + " | " + details.area + " | " + details.type.replace("|", " "));
                                binding.tvActor.setText(details.director + " | " + details.actor);
                                binding.tvDetails.setText(details.content);

                                binding.btDetails.setVisibility(View.VISIBLE);
                                binding.llButtons.setVisibility(View.VISIBLE);
                                binding.clPart.setVisibility(View.VISIBLE);

                                binding.tvContinue.setText(details.continu);

                                // The default is the first source in the play list and its first
                                // part. A history entry replaces both below.
                                playingPlay = ToolUtils.getPlayList(details).get(0).play;
                                playingPart = ToolUtils.getPartInfo(details, playingPlay).part.get(0);

                                // 历史
                                if (details.history != null) {
                                    PartInfo partInfo = ToolUtils.getPartInfo(details, details.history.player);
                                    if (partInfo != null) {
                                        // A history entry is used only if its source still exists
                                        // and still lists that part. It then also sets the
                                        // position the player seeks to once the video loads.
                                        if (partInfo.part.contains(details.history.part)) {
                                            playingPlay = details.history.player;
                                            playingPart = details.history.part;
                                            player.historySeekToInAdvance = details.history.time_point;

                                            Toast.makeText(VideoActivity.this,
                                                    "从 " + playingPart + " 继续播放", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }


                                // Both sources start equal, so the selector opens on the part that
                                // is about to play.
                                showingPlay = playingPlay;

                                // The source row appears only when there is more than one source
                                // to choose from.
                                if (ToolUtils.getPlayList(details).size() > 1) {
                                    binding.clSource.setVisibility(View.VISIBLE);
                                    binding.rvSource.setAdapter(new SourceItemAdapter(ToolUtils.getPlayList(details)));
                                }

                                // The selector is drawn before loading because both read
                                // playingPlay and playingPart, which are final at this point.
                                refreshPartSelector();

                                loadVideoToPlay();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(VideoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });
    }

    /**
     * Requests one page of 12 videos from the same channel, sorted by the "最新" value, and shows
     * them in the 12 fixed VideoItem slots.
     */
    void loadRecommends() {
        VideoListInfo info = new VideoListInfo();
        info.channelId = details.cid;
        info.sort = "最新";
        ApiCall.getSingleton(this)
                .videoService
                .videoList(info.toQueryMap(), 12, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull Result<ResponseData<ResponsePager<VideoListItem>>> videoListResult) {
                        if (videoListResult.response() != null && videoListResult.response().body() != null) {
                            try {
                                ArrayList<VideoListItem> items = videoListResult.response().body().getData().items;
                                binding.clRecommend.setVisibility(View.VISIBLE);
                                // The second row of recommendations appears only when at least 6
                                // items came back. Slots past the returned count are cleared by
                                // the loop after the fill.
                                if (items.size() >= 6) {
                                    binding.llRecommend1.setVisibility(View.VISIBLE);
                                }
                                VideoItem[] videoItems = {
                                        binding.videoItem0,
                                        binding.videoItem1,
                                        binding.videoItem2,
                                        binding.videoItem3,
                                        binding.videoItem4,
                                        binding.videoItem5,
                                        binding.videoItem6,
                                        binding.videoItem7,
                                        binding.videoItem8,
                                        binding.videoItem9,
                                        binding.videoItem10,
                                        binding.videoItem11
                                };
                                for (int i = 0; i < items.size(); i++) {
                                    videoItems[i].setTitle(items.get(i).name);
                                    videoItems[i].setCover(items.get(i).pic);
                                    videoItems[i].setIsVip(items.get(i).ischarge == 1);

                                    int itemId = items.get(i).id;
                                    videoItems[i].setOnClickListener(v -> {
                                        // Opening the video that is already on screen is refused.
                                        if (itemId == details.id) {
                                            Toast.makeText(VideoActivity.this, "请勿重复打开视频！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        // Before starting a new VideoActivity, the position and
                                        // overlay are saved and the player is reset. The
                                        // toOtherActivity result then reloads this page from those
                                        // values.
                                        player.historySeekToInAdvance = player.getCurrentPosition();
                                        lastOverlayState = player.getOverlayState();
                                        player.reset();

                                        // Start a new VideoActivity
                                        Intent intent = new Intent(VideoActivity.this, VideoActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("videoId", itemId);
                                        intent.putExtras(bundle);
                                        if (toOtherActivity != null) {
                                            toOtherActivity.launch(intent);
                                        }
                                    });
                                }
                                for (int i = items.size(); i < 12; i++) {
                                    videoItems[i].clear();
                                }
                            } catch (Exception e) {
                                Toast.makeText(VideoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });
    }

    /**
     * Starts locked each time. A VIP entry unlocks when its vip_channel is -1 (which matches every
     * channel) or equals details.cid. A purchase unlocks when playingPart is listed under
     * playingPlay in bought_items.
     */
    void refreshUnlockStatus() {
        unlocked = false;
        binding.btVip.setText("VIP专享");
        binding.btVip.setIconId(R.drawable.baseline_lock_outline_24);
        UserInfo userInfo = GlobalService.getSingleton(this).userInfo.get();
        if (userInfo != null) {
            // Stops at the first matching VIP. The bought check below can still set unlocked when
            // no VIP matched.
            for (Vip vip : userInfo.vips) {
                if (vip.vip_channel == -1 || vip.vip_channel == details.cid) {
                    binding.btVip.setText("已解锁");
                    unlocked = true;
                    binding.btVip.setIconId(R.drawable.baseline_unlock_outline_24);
                    break;
                }
            }
        }
        // bought
        if (details.bought_items != null && details.bought_items.containsKey(playingPlay)) {
            ArrayList<String> bought_items = details.bought_items.get(playingPlay);
            if (bought_items != null && bought_items.contains(playingPart)) {
                binding.btVip.setText("已解锁");
                unlocked = true;
                binding.btVip.setIconId(R.drawable.baseline_unlock_outline_24);
            }
        }
    }

    /**
     * The range shown by the small part buttons, as "start-end" with 1-based inclusive numbers,
     * for example "11-20". Range buttons compare their text against it to decide which one is
     * checked.
     */
    String rangeStr;

    /*
     *
     * Update parts of rangeStr
     *
     * */
    void refreshPartSelector() {
        // Chooses one of two layouts from ToolUtils.scanStyle for the shown source. The small
        // style shows range buttons plus 10 numbered part buttons. The other style shows up to
        // four named part buttons. In both, the last visible slot opens the full PartSelector.
        ToolUtils.PartStyle partStyle = ToolUtils.scanStyle(ToolUtils.getPartInfo(details, showingPlay).part);
        if (partStyle == ToolUtils.PartStyle.small) {
            binding.llSmallPart.setVisibility(View.VISIBLE);
            binding.llPartRange.setVisibility(View.VISIBLE);
            binding.llNormalPart.setVisibility(View.GONE);

            // part range
            ArrayList<String> partRange = ToolUtils.getPartRange(ToolUtils.getPartInfo(details, showingPlay).part.size(), 10);
            int currentIndex = 0;
            // The range that contains the playing part is selected only when the shown source is
            // the playing one; otherwise the first range is used. Example: part 15 gives index 14,
            // and range "11-20" becomes 10..19, so index 1 is picked.
            if (Objects.equals(showingPlay, playingPlay)) {
                int currentPartIndex = ToolUtils.getPartInfo(details, playingPlay).part.indexOf(playingPart);
                for (int i = 0; i < partRange.size(); i++) {
                    String[] range = partRange.get(i).split("-");
                    int range0 = Integer.parseInt(range[0]) - 1;
                    int range1 = Integer.parseInt(range[1]) - 1;
                    if (currentPartIndex >= range0 && currentPartIndex <= range1) {
                        currentIndex = i;
                    }
                }
            }

            rangeStr = partRange.get(currentIndex);

            // view
            boolean arrayEnd = false;
            // Slots fill with ranges up to index 3. The first slot past the ranges, or slot 4,
            // becomes "全部剧集", and the slots after it are hidden. Example: 3 ranges fill slots 0–2,
            // slot 3 opens the selector, and slot 4 is hidden.
            for (int i = 0; i < 5; i++) {
                if (arrayEnd) {
                    partRangeButtons[i].setVisibility(View.GONE);
                    partRangeButtons[i].setOnClickListener(null);
                    partRangeButtons[i].setChecked(false);
                    partRangeButtons[i].setNextFocusRightId(0);
                    continue;
                }

                if (i < partRange.size() && i != 4) {
                    partRangeButtons[i].setVisibility(View.VISIBLE);
                    partRangeButtons[i].setText(partRange.get(i));
                    int finalI = i;
                    partRangeButtons[i].setOnClickListener(v -> {
                        // Clicking the range that is already shown does nothing. Otherwise
                        // rangeStr changes, and the checked marks and the numbered buttons are
                        // redrawn.
                        if (Objects.equals(partRange.get(finalI), rangeStr)) return;
                        rangeStr = partRange.get(finalI);
                        refreshRangeSelected();
                        updateSmallPart();
                    });
                    partRangeButtons[i].setNextFocusRightId(0);
                } else {
                    partRangeButtons[i].setVisibility(View.VISIBLE);
                    partRangeButtons[i].setText("全部剧集");
                    partRangeButtons[i].setOnClickListener(v -> {
                        binding.partSelector.setVisibility(View.VISIBLE);
                        binding.partSelector.setInfo(details, showingPlay, playingPlay, playingPart);

                        focusLimitViewGroup = binding.partSelector;
                        focusLimitBackView = v;
                    });
                    // The "all parts" button points its right neighbour at itself, so D-pad right
                    // stops there. The other buttons reset it to 0 (no override).
                    partRangeButtons[i].setNextFocusRightId(partRangeButtons[i].getId());
                    arrayEnd = true;
                }
            }
            refreshRangeSelected();

            updateSmallPart();
        } else {
            binding.llSmallPart.setVisibility(View.GONE);
            binding.llPartRange.setVisibility(View.GONE);
            binding.llNormalPart.setVisibility(View.VISIBLE);

            // view
            boolean arrayEnd = false;
            // Same slot rule as the range row, applied to part names. Example: 2 parts fill slots
            // 0–1, slot 2 becomes "全部剧集", and slots 3–4 are hidden and lose their VIP badge.
            for (int i = 0; i < 5; i++) {
                if (arrayEnd) {
                    normalPartButtons[i].setVisibility(View.GONE);
                    normalPartButtons[i].setOnClickListener(null);
                    normalPartButtons[i].setChecked(false);
                    normalPartButtons[i].setIsVip(false);
                    normalPartButtons[i].setNextFocusRightId(0);
                    continue;
                }

                if (i < ToolUtils.getPartInfo(details, showingPlay).part.size() && i != 4) {
                    normalPartButtons[i].setVisibility(View.VISIBLE);
                    normalPartButtons[i].setText(ToolUtils.getPartInfo(details, showingPlay).part.get(i));
                    int finalI = i;
                    normalPartButtons[i].setOnClickListener(v -> {
                        // Picking a part first makes the shown source the playing one.
                        // setPlayingPartByIndex then looks up the index in that source's list.
                        setPlay(showingPlay, false);
                        setPlayingPartByIndex(finalI);
                        refreshNormalSelected();
                    });

                    // A badge is shown when the source's entry in details.charges has any value
                    // for this part name. A null charges map, or any other failure, shows no
                    // badge.
                    try {
                        String partName = ToolUtils.getPartInfo(details, showingPlay).part.get(i);
                        Map<String, Integer> playCharges = details.charges.get(showingPlay);
                        normalPartButtons[i].setIsVip(partName != null && playCharges != null && playCharges.get(partName) != null);
                    } catch (Exception e) {
                        normalPartButtons[i].setIsVip(false);
                    }
                    normalPartButtons[i].setNextFocusRightId(0);
                } else {
                    normalPartButtons[i].setVisibility(View.VISIBLE);
                    normalPartButtons[i].setText("全部剧集");
                    normalPartButtons[i].setOnClickListener(v -> {
                        binding.partSelector.setVisibility(View.VISIBLE);
                        binding.partSelector.setInfo(details, showingPlay, playingPlay, playingPart);

                        focusLimitViewGroup = binding.partSelector;
                        focusLimitBackView = v;
                    });
                    normalPartButtons[i].setNextFocusRightId(normalPartButtons[i].getId());
                    arrayEnd = true;
                }
            }
            refreshNormalSelected();
        }
    }

    /*
    *
    * Update small parts with rangeStr
    *
    * */
    void updateSmallPart() {
        // Parses rangeStr into the numbered buttons. For "11-20", start is 11 and count is 10:
        // buttons read 11..20 and map to list indexes 10..19. A null rangeStr hides the row.
        if (rangeStr == null) {
            binding.llSmallPart.setVisibility(View.GONE);
        } else {
            binding.llSmallPart.setVisibility(View.VISIBLE);
            final String[] range = rangeStr.split("-");
            int start = Integer.parseInt(range[0]);
            int count = Integer.parseInt(range[1]) - start + 1;
            // When the range starts past 31 while the first small button is hidden, the buttons
            // show parts 1 to 10 instead.
            if (start > 31 && smallPartButtons[0].getVisibility() == View.GONE) {
                start = 1;
                count = 10;
            }

            for (int i = 0; i < 10; i++) {
                if (i < count) {
                    smallPartButtons[i].setVisibility(View.VISIBLE);
                    int finalPartIndex = start + i;
                    int finalPartIndex1 = start + i - 1;
                    smallPartButtons[i].setText(String.valueOf(finalPartIndex));
                    // After switching to this part, both the checked marks and the whole selector
                    // are redrawn so the range row follows the new part.
                    smallPartButtons[i].setOnClickListener(v -> {
                        setPlay(showingPlay, false);
                        setPlayingPartByIndex(finalPartIndex1);
                        refreshPartSelected();
                        refreshPartSelector();
                    });

                    // The badge rule matches the normal buttons. An index outside the list throws
                    // and falls back to no badge.
                    try {
                        String partName = ToolUtils.getPartInfo(details, showingPlay).part.get(finalPartIndex1);
                        Map<String, Integer> playCharges = details.charges.get(showingPlay);
                        smallPartButtons[i].setIsVip(partName != null && playCharges != null && playCharges.get(partName) != null);
                    } catch (Exception e) {
                        smallPartButtons[i].setIsVip(false);
                    }
                } else {
                    smallPartButtons[i].setVisibility(View.GONE);
                    smallPartButtons[i].setOnClickListener(null);
                    smallPartButtons[i].setChecked(false);
                    smallPartButtons[i].setIsVip(false);
                }
            }
        }

        refreshPartSelected();
    }

    /*
    *
    * Set the playingPart of index
    *
    * */
    public void setPlayingPartByIndex(int index) {
        // The index refers to playingPlay's list, so callers set the playing source first.
        // Choosing the part that is already playing reloads nothing.
        skipResolutionSelect = false;
        if (Objects.equals(ToolUtils.getPartInfo(details, playingPlay).part.get(index), playingPart)) return;
        playingPart = ToolUtils.getPartInfo(details, playingPlay).part.get(index);
        player.UiToLoadingVideo();
        loadVideoToPlay();
    }

    /*
     *
     * Set the playingPart
     *
     * */
    public void setPlayingPartByName(String name) {
        // Same as setPlayingPartByIndex, but by name. Used for automatic advance, where the name
        // is already known.
        skipResolutionSelect = false;
        if (Objects.equals(name, playingPart)) return;
        playingPart = name;
        player.UiToLoadingVideo();
        loadVideoToPlay();
    }

    /**
     * Advances to the part after playingPart in the playing source. When the current part is the
     * last one, get(index + 1) throws and false is returned. Example: parts [1, 2, 3] playing "3"
     * gives get(3), which throws, so onPlayComplete shows overlay 5.
     */
    public boolean tryToPlayNextPart() {
        ArrayList<String> partList = ToolUtils.getPartInfo(details, playingPlay).part;
        try {
            int oldIndex = partList.indexOf(playingPart);
            String nextPartName = partList.get(oldIndex + 1);
            setPlayingPartByName(nextPartName);
            refreshPartSelected();
            // The toast is posted to the main looper so it shows even when this runs from a player
            // callback off the main thread.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(this, "自动为你播放: " + nextPartName, Toast.LENGTH_SHORT).show());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Always redraws the selector for the new source. A part click (isSourceItem false) adopts the
     * source for playback. A click in the source list switches playback only when the new source
     * has the same part name, keeping the position; otherwise only the selector changes.
     */
    public void setPlay(String play, boolean isSourceItem) {
        showingPlay = play;
        refreshPartSelector();

        if (!Objects.equals(showingPlay, playingPlay)) {
            if (!isSourceItem) {
                playingPlay = showingPlay;
            } else {
                PartInfo partInfo = ToolUtils.getPartInfo(details, showingPlay);
                if (partInfo != null && partInfo.part.contains(playingPart)) {
                    skipResolutionSelect = false;
                    playingPlay = showingPlay;
                    player.historySeekToInAdvance = player.getCurrentPosition();
                    loadVideoToPlay();
                }
            }
        }
    }

    /*
     *
     * Update range buttons status by rangeStr
     *
     * */
    void refreshRangeSelected() {
        // Compares each visible range button's text with rangeStr, so exactly the range containing
        // the shown parts is checked.
        for (PartButton button : partRangeButtons) {
            if (button.getVisibility() == View.VISIBLE)
                button.setChecked(Objects.equals(button.getText(), rangeStr));
        }
    }

    /*
    *
    * Update small part buttons status
    *
    * */
    void refreshPartSelected() {
        // A small button's text is its 1-based part number. It is turned back into an index into
        // the shown source's list and compared with playingPart.
        for (PartButton button : smallPartButtons) {
            if (button.getVisibility() == View.VISIBLE)
                button.setChecked(Objects.equals(
                        ToolUtils.getPartInfo(details, showingPlay).part.get(Integer.parseInt(button.getText()) - 1),
                        playingPart));
        }
    }

    /*
    *
    * Update normal part buttons status
    *
    * */
    void refreshNormalSelected() {
        for (PartButton button : normalPartButtons) {
            if (button.getVisibility() == View.VISIBLE)
                button.setChecked(Objects.equals(button.getText(), playingPart));
        }
    }

    /**
     * Restores a pending login, purchase or VIP overlay once, or else shows the loading state. It
     * then fetches the sources for the current selection. The request id, for example "p1-02",
     * lets answers be ignored once the user has switched play or part.
     */
    @Override
    public void loadVideoToPlay() {
        refreshUnlockStatus();
        if (lastOverlayState == 0 || lastOverlayState == 1 || lastOverlayState == 2) {
            player.setOverlayState(lastOverlayState);
            lastOverlayState = -1;
        } else {
            binding.getRoot().post(() -> player.UiToLoadingVideo());
        }

        // The same "play-part" format is rebuilt and compared in onSuccess, in the flatUrlSource
        // callback and in parseUrl. Any change to it must be made in all of those places.
        String requestId = StrUtil.format("{}-{}", playingPlay, playingPart);

        ApiCall.getSingleton(this)
                .videoService
                .playUrl(
                        videoId, playingPlay, playingPart
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull Result<ResponseData<ArrayList<VideoSource>>> videoSourceResult) {
                        // The user may have picked another part while the request was in flight.
                        // The answer for the old selection is then dropped without touching the
                        // player.
                        if (!StrUtil.format("{}-{}", playingPlay, playingPart).equals(requestId)) {
                            return;
                        }
                        if (videoSourceResult.response() != null && videoSourceResult.response().body() != null) {
                            try {
                                ArrayList<VideoSource> list = videoSourceResult.response().body().getData();
                                flatUrlSource(
                                        list,
                                        srcUrlInfoList -> {
                                            if (!StrUtil.format("{}-{}", playingPlay, playingPart).equals(requestId)) {
                                                return;
                                            }
                                            // The unlock flag and the skip flag go to the player
                                            // with the list. It then picks an entry and calls
                                            // parseUrl with the same request id.
                                            player.setUrls(requestId, srcUrlInfoList, unlocked, skipResolutionSelect);
                                        }
                                );
                                // flatUrlSource runs first, so a callback that fires synchronously
                                // has already read the flag before it is cleared here.
                                skipResolutionSelect = false;
                            } catch (Exception e) {
                                // An ApiException from this block maps server codes to actions:
                                // 50008 or 500403 need a login, and 403101 needs this part bought.
                                // Anything else shows the error and the retry overlay (3).
                                if (e instanceof ApiException && (((ApiException) e).code == 50008 || ((ApiException) e).code == 500403)) {
                                    // Need login
                                    if (player.getOverlayState() != 0) {
                                        Toast.makeText(VideoActivity.this, "需要登录！", Toast.LENGTH_SHORT).show();
                                        player.setOverlayState(0);
                                        lastOverlayState = 0;
                                        if (loginForResult != null) {
                                            Intent intent = new Intent(VideoActivity.this, LoginActivity.class);
                                            loginForResult.launch(intent);
                                        }
                                    }
                                } else if (e instanceof ApiException && ((ApiException) e).code == 403101) {
                                    // Need buy one
                                    if (player.getOverlayState() != 1) {
                                        Toast.makeText(VideoActivity.this, "需要购买！", Toast.LENGTH_SHORT).show();
                                        player.setOverlayState(1);
                                        lastOverlayState = 1;

                                        Intent intent = new Intent(VideoActivity.this, OrderActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("orderType", OrderActivity.ORDER_TYPE_VIDEO);
                                        // The order body uses type 2 with the video id, the source
                                        // and the part, so the purchase covers exactly the current
                                        // part.
                                        bundle.putString("requestBody",
                                                StrUtil.format("{\"type\":2,\"extend\":{\"v_id\":{}, \"player\":\"{}\", \"part\":\"{}\"}}",
                                                        details.id, playingPlay, playingPart));
                                        intent.putExtras(bundle);

                                        if (buyVideoForResult != null) {
                                            buyVideoForResult.launch(intent);
                                        }
                                    }
                                } else {
                                    Toast.makeText(VideoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                                    player.setOverlayState(3);
                                }
                            }
                        } else {
                            // A missing response or body goes through onError with the Retrofit
                            // error or an HttpException, so it ends in the same retry overlay.
                            onError(videoSourceResult.isError() ? videoSourceResult.error() : new HttpException(videoSourceResult.response()));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request offers a retry, as a failed source does.
                        Toast.makeText(VideoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        // overlayStateCall maps state 3 back to loadVideoToPlay, so this overlay
                        // acts as a retry.
                        player.setOverlayState(3);
                    }
                });
    }


    /**
     * Receives the list of selectable entries built by flatUrlSource, which can arrive
     * synchronously or after a Lua or maoParser answer.
     */
    interface PlayUrlCallback {
        void srcUrl(ArrayList<SrcUrlInfo> srcUrlInfoList);
    }

    /**
     * One selectable resolution. parse holds a Lua parser script or null. vip_type 1 marks an
     * entry that parseUrl blocks unless the video is unlocked. headers go along with the resolved
     * URL.
     */
    public static class SrcUrlInfo {
        public String name;
        public String url;
        public String parse; // Lua script
        public String play; // to check used playerId

        public Map<String, String> headers;
        public Integer vip_type;

        SrcUrlInfo(String name, String url, String parse, String play, Map<String, String> headers, Integer vip_type) {
            this.name = name;
            this.url = url;
            this.parse = parse;
            this.play = play;
            this.headers = headers;
            this.vip_type = vip_type;
        }

        // Only one source 默认高清
        static ArrayList<SrcUrlInfo> onlyOneSource(String src, String srcPlayer, LinkedHashMap<String, String> headers, Integer vip_type) {
            ArrayList<SrcUrlInfo> result = new ArrayList<>();
            result.add(new SrcUrlInfo("高清", src, null, srcPlayer, headers, vip_type));
            return result;
        }

        /**
         * Serializes with Gson, so the text lists every public field as JSON.
         */
        @Override
        @NonNull
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Turns server sources into SrcUrlInfo entries. Several sources are listed in reverse order,
     * and any Lua parsing is left for parseUrl. A single source is resolved now, because its Lua
     * result may expand into several resolutions. Example: [480p, 720p, 1080p] becomes [1080p,
     * 720p, 480p]. An empty list produces no callback.
     */
    void flatUrlSource(ArrayList<VideoSource> videoSources, PlayUrlCallback callback) {
        if (videoSources.size() > 1) {
            // 逆序
            ArrayList<SrcUrlInfo> srcUrlInfoList = new ArrayList<>();
            for (int i = videoSources.size() - 1; i >= 0; i--) {
                SrcUrlInfo srcUrlInfo;
                // A parse script is kept only when ps is 1 and the script is not blank. Otherwise
                // parseUrl treats the URL as final or as a maoParser input.
                if (videoSources.get(i).ps == 1 && videoSources.get(i).parse != null && !videoSources.get(i).parse.trim().equals("")) {
                    srcUrlInfo = new SrcUrlInfo(videoSources.get(i).resolution,
                            videoSources.get(i).url, videoSources.get(i).parse,
                            videoSources.get(i).play, videoSources.get(i).lua_header, videoSources.get(i).vip_type);
                } else {
                    srcUrlInfo = new SrcUrlInfo(videoSources.get(i).resolution,
                            videoSources.get(i).url, null,
                            videoSources.get(i).play, videoSources.get(i).lua_header, videoSources.get(i).vip_type);
                }
                srcUrlInfoList.add(srcUrlInfo);
            }
            callback.srcUrl(srcUrlInfoList);
        } else if (videoSources.size() == 1) {
            VideoSource parsedVideoSource = videoSources.get(0);
            // A null parse code, as in the multi-source path, means the URL is used directly.
            if (parsedVideoSource.ps == 1 && parsedVideoSource.parse != null && !parsedVideoSource.parse.isEmpty()) {

                // A Lua table describing this client is put before the source's parser code. The
                // script then ends with return parser("<url>"), with the URL escaped by
                // luaStringContent.
                String luaHeader = "local device_info = {\n" +
                        "  [\"player\"] = \"phone\",\n" +
                        "  [\"platform\"] = \"TV(Android)\",\n" +
                        "  [\"app_version\"] = \"" + Define.currentVersion + "\",\n" +
                        "  [\"version\"] = " + GlobalLuavm.luaVersion + ",\n" +
                        "}";

                String script = StrUtil.format("{}\n{}\nreturn parser(\"{}\")",
                        luaHeader,
                        parsedVideoSource.parse,
                        luaStringContent(parsedVideoSource.url));
                GlobalLuavm
                        .getSingleton(this)
                        .luavm
                        .eval("parse", script, new LuavmCallback.LuaResult() {
                            @Override
                            public void success(ArrayList<String> strings) {
                                // The script must return exactly four strings: a status ("OK" on
                                // success), the URL or a JSON array, a header JSON object, and the
                                // flag "multi". Any other shape shows the result and the retry
                                // overlay.
                                if (strings.size() == 4) {
                                    if (strings.get(0).equals("OK")) {
                                        // [0] status, [1] url, [2] header, [3] multi
                                        String url = strings.get(1);
                                        String header = strings.get(2);
                                        String multiUrls = strings.get(3);
                                        LinkedHashMap<String, String> headerMap = null;
                                        // Headers are parsed only when the text starts with "{".
                                        // Otherwise the entry gets null headers.
                                        if (header.startsWith("{")) {
                                            Gson gson = new Gson();
                                            headerMap = gson.fromJson(header, new TypeToken<LinkedHashMap<String, String>>() {
                                            }.getType());
                                        }
                                        if (!Objects.equals(multiUrls, "multi")) {
                                            callback.srcUrl(SrcUrlInfo.onlyOneSource(strings.get(1), parsedVideoSource.play, headerMap, 0));
                                        } else {
                                            // In multi mode the URL string is a JSON array of
                                            // objects with name, url, width, height and optional
                                            // vip_type. A missing required field throws inside
                                            // this callback.
                                            JsonArray array = new JsonParser().parse(url).getAsJsonArray();
                                            ArrayList<LinkedHashMap<String, Object>> lists = new ArrayList<>();
                                            for (int i = 0; i < array.size(); i++) {
                                                JsonObject one_url_object = array.get(i).getAsJsonObject();
                                                LinkedHashMap<String, Object> one_url = new LinkedHashMap<>();
                                                one_url.put("name", one_url_object.get("name").getAsString());
                                                one_url.put("url", one_url_object.get("url").getAsString());
                                                one_url.put("width", one_url_object.get("width").getAsInt());
                                                one_url.put("height", one_url_object.get("height").getAsInt());
                                                if (one_url_object.has("vip_type")) {
                                                    one_url.put("vip_type", one_url_object.get("vip_type").getAsInt());
                                                }
                                                lists.add(one_url);
                                            }

                                            // 排个序
                                            Collections.sort(lists, (lhs, rhs) -> {
                                                Integer width1 = (Integer) lhs.get("width");
                                                if (width1 == null) {
                                                    width1 = 0;
                                                }
                                                Integer width2 = (Integer) rhs.get("width");
                                                if (width2 == null) {
                                                    width2 = 0;
                                                }
                                                return Integer.compare(width2, width1); // 使用Integer.compare
                                            });
                                            ArrayList<SrcUrlInfo> srcUrlInfoData = new ArrayList<>();
                                            for (int i = 0; i < lists.size(); i++) {
                                                // An explicit vip_type is copied. Without one, every
                                                // entry except the last (narrowest) gets 1. Example:
                                                // widths 1920, 1280 and 640 become 1, 1, 0, so only
                                                // 640 plays while the video is locked.
                                                if (lists.get(i).get("vip_type") != null) {
                                                    srcUrlInfoData.add(new SrcUrlInfo((String) lists.get(i).get("name"),
                                                            (String) lists.get(i).get("url"), null,
                                                            parsedVideoSource.play, headerMap, (Integer) lists.get(i).get("vip_type")));
                                                } else {
                                                    srcUrlInfoData.add(new SrcUrlInfo((String) lists.get(i).get("name"),
                                                            (String) lists.get(i).get("url"), null,
                                                            parsedVideoSource.play, headerMap, i != lists.size() - 1 ? 1 : 0));
                                                }
                                            }
                                            callback.srcUrl(srcUrlInfoData);
                                        }
                                    } else {
                                        Toast.makeText(VideoActivity.this, strings.toString(), Toast.LENGTH_SHORT).show();
                                        player.setOverlayState(3);
                                    }
                                } else {
                                    Toast.makeText(VideoActivity.this, strings.toString(), Toast.LENGTH_SHORT).show();
                                    player.setOverlayState(3);
                                }
                            }

                            @Override
                            public void error(String s) {
                                player.setOverlayState(3);
                            }
                        });
            } else if (PlayerUtils.isCatPlayer(this, parsedVideoSource.play)) {
                GlobalService.getSingleton(this).maoParser.parse(
                        parsedVideoSource.url, new GlobalService.MaoUrlCallback() {
                            @Override
                            public void onSuccess(String url) {
                                callback.srcUrl(SrcUrlInfo.onlyOneSource(url, "mao_source_parsed", null, 0));
                            }

                            @Override
                            public void onError(String msg) {
                                Toast.makeText(VideoActivity.this, msg, Toast.LENGTH_SHORT).show();
                                player.setOverlayState(3);
                            }
                        }
                );
            } else {
                // The URL is used as it stands, with no parse script, no headers and vip_type 0.
                callback.srcUrl(SrcUrlInfo.onlyOneSource(parsedVideoSource.url, parsedVideoSource.play, null, 0));
            }
        }
    }

    /*
     *
     * Async call if lua required or direct call
     *
     * */
    @Override
    public void parseUrl(String requestId, SrcUrlInfo srcUrl, RawUrlCallback callback) {
        // The position is saved and the VIP overlay (2) is shown. skipResolutionSelect is set so
        // the next setUrls call knows a VIP-only entry was just refused.
        if (!unlocked && srcUrl.vip_type == 1) {
            player.historySeekToInAdvance = player.getCurrentPosition();
            player.setOverlayState(2);
            skipResolutionSelect = true;

            if (GlobalService.getSingleton(this).isLoggedIn()) {
                // A background thread posts PlayerView.backPress every 20 ms until player.screen
                // is 0. This leaves fullscreen before the VIP screen opens on the main thread.
                new Thread(() -> {
                    try {
                        while (player.screen != 0) {
                            binding.getRoot().post(PlayerView::backPress);
                            Thread.sleep(20);
                        }
                    } catch (Exception ignored) {
                    }

                    binding.getRoot().post(() -> {
                        // Need buy vip
                        player.historySeekToInAdvance = player.getCurrentPosition();
                        Intent intent = new Intent(VideoActivity.this, VipActivateActivity.class);
                        if (buyVipForResult != null) {
                            buyVipForResult.launch(intent);
                        }
                    });
                }).start();
            } else {
                // Without a login the VIP screen is not offered. The login overlay is stored in
                // lastOverlayState so loadVideoToPlay shows it again until the login result clears
                // it.
                Toast.makeText(VideoActivity.this, "需要登录！", Toast.LENGTH_SHORT).show();
                player.historySeekToInAdvance = player.getCurrentPosition();
                player.setOverlayState(0);
                lastOverlayState = 0;
                if (loginForResult != null) {
                    Intent intent = new Intent(VideoActivity.this, LoginActivity.class);
                    loginForResult.launch(intent);
                }
            }
            return;
        }

        // Same four-string Lua protocol as flatUrlSource. Here a multi result collapses to a
        // single URL: the widest entry after sorting.
        if (srcUrl.parse != null) {
            String header = "local device_info = {\n" +
                    "  [\"player\"] = \"phone\",\n" +
                    "  [\"platform\"] = \"TV(Android)\",\n" +
                    "  [\"app_version\"] = \"" + Define.currentVersion + "\",\n" +
                    "  [\"version\"] = " + GlobalLuavm.luaVersion + ",\n" +
                    "}";

            String script = StrUtil.format("{}\n{}\nreturn parser(\"{}\")",
                    header,
                    srcUrl.parse,
                    luaStringContent(srcUrl.url));

            GlobalLuavm
                    .getSingleton(this)
                    .luavm
                    .eval("parse", script, new LuavmCallback.LuaResult() {
                        @Override
                        public void success(ArrayList<String> strings) {
                            if (strings.size() == 4) {
                                if (strings.get(0).equals("OK")) {
                                    String url = strings.get(1);
                                    String header = strings.get(2);
                                    String multiUrls = strings.get(3);
                                    LinkedHashMap<String, String> headerMap = null;
                                    if (header.startsWith("{")) {
                                        Gson gson = new Gson();
                                        headerMap = gson.fromJson(header, new TypeToken<LinkedHashMap<String, String>>() {
                                        }.getType());
                                    }
                                    if (!Objects.equals(multiUrls, "multi")) {
                                        // Checked only after the script returns, since the user
                                        // may have switched part while Lua was running.
                                        if (!StrUtil.format("{}-{}", playingPlay, playingPart).equals(requestId)) {
                                            return;
                                        }
                                        callback.rawUrl(new RawUrlInfo(url, headerMap));
                                    } else {
                                        JsonArray array = new JsonParser().parse(url).getAsJsonArray();
                                        ArrayList<LinkedHashMap<String, Object>> lists = new ArrayList<>();
                                        for (int i = 0; i < array.size(); i++) {
                                            JsonObject one_url_object = array.get(i).getAsJsonObject();
                                            LinkedHashMap<String, Object> one_url = new LinkedHashMap<>();
                                            one_url.put("name", one_url_object.get("name").getAsString());
                                            one_url.put("url", one_url_object.get("url").getAsString());
                                            one_url.put("width", one_url_object.get("width").getAsInt());
                                            one_url.put("height", one_url_object.get("height").getAsInt());
                                            lists.add(one_url);
                                        }

                                        // 排个序
                                        Collections.sort(lists, (lhs, rhs) -> {
                                            Integer width1 = (Integer) lhs.get("width");
                                            if (width1 == null) {
                                                width1 = 0;
                                            }
                                            Integer width2 = (Integer) rhs.get("width");
                                            if (width2 == null) {
                                                width2 = 0;
                                            }
                                            return Integer.compare(width2, width1); // 使用Integer.compare
                                        });
                                        if (!StrUtil.format("{}-{}", playingPlay, playingPart).equals(requestId)) {
                                            return;
                                        }
                                        // After the width-descending sort, index 0 is the widest
                                        // resolution.
                                        callback.rawUrl(new RawUrlInfo((String) lists.get(0).get("url"), headerMap));
                                    }
                                } else {
                                    Toast.makeText(VideoActivity.this, strings.toString(), Toast.LENGTH_SHORT).show();
                                    player.setOverlayState(3);
                                }
                            } else {
                                Toast.makeText(VideoActivity.this, strings.toString(), Toast.LENGTH_SHORT).show();
                                player.setOverlayState(3);
                            }
                        }

                        @Override
                        public void error(String s) {
                            Toast.makeText(VideoActivity.this, s, Toast.LENGTH_SHORT).show();
                            player.setOverlayState(3);
                        }
                    });
        } else if (PlayerUtils.isCatPlayer(this, srcUrl.play)) {
            GlobalService.getSingleton(this).maoParser.parse(
                    srcUrl.url, new GlobalService.MaoUrlCallback() {
                        @Override
                        public void onSuccess(String url) {
                            if (!StrUtil.format("{}-{}", playingPlay, playingPart).equals(requestId)) {
                                return;
                            }
                            callback.rawUrl(new RawUrlInfo(url, srcUrl.headers));
                        }

                        @Override
                        public void onError(String msg) {
                            Toast.makeText(VideoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            player.setOverlayState(3);
                        }
                    }
            );
        } else {
            // The direct path also checks the request id, because the player may be calling back
            // for an older selection.
            if (!StrUtil.format("{}-{}", playingPlay, playingPart).equals(requestId)) {
                return;
            }
            callback.rawUrl(new RawUrlInfo(srcUrl.url, srcUrl.headers));
        }
    }

    /**
     * Escapes text for use inside a double-quoted Lua string literal. Backslash, quote, \n and \r
     * get their escapes, and other control characters use Lua's three-digit decimal form. Example:
     * a tab becomes \009 and a"b becomes a\"b. String.valueOf turns null into the text "null".
     */
    private static String luaStringContent(String value) {
        String s = String.valueOf(value);
        // Sixteen extra characters leave room for a few escapes before the builder has to grow.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c < 0x20 || c == 0x7f) {
                sb.append(String.format(java.util.Locale.ROOT, "\\%03d", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Receives the final URL and headers that the player opens.
     */
    public interface RawUrlCallback {
        void rawUrl(RawUrlInfo rawUrlInfo);
    }

    /**
     * The final playable URL and the HTTP headers to send with it, which may be null. toString
     * gives the JSON form through Gson.
     */
    public static class RawUrlInfo {
        public String url;
        public Map<String, String> headers;

        RawUrlInfo(String url, Map<String, String> headers) {
            this.url = url;
            this.headers = headers;
        }

        @Override
        @NonNull
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    @Override
    public View GetFocus() {
        return getCurrentFocus();
    }

    /**
     * Runs when the user acts on a player overlay. 0 launches login, 1 launches a purchase of the
     * current part, 2 launches VIP activation, and 3–5 reload. Each launch records its state so
     * the overlay comes back unless the result handler clears it.
     */
    @Override
    public void overlayStateCall(int state) {
        switch (state) {
            case 0:
                lastOverlayState = 0;
                // Need login
                if (loginForResult != null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    loginForResult.launch(intent);
                }
                break;
            case 1:
                // Need buy one
                Intent intent = new Intent(this, OrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("orderType", OrderActivity.ORDER_TYPE_VIDEO);
                bundle.putString("requestBody",
                        StrUtil.format("{\"type\":2,\"extend\":{\"v_id\":{}, \"player\":\"{}\", \"part\":\"{}\"}}",
                                details.id, playingPlay, playingPart));
                intent.putExtras(bundle);
                lastOverlayState = 1;
                if (buyVideoForResult != null) {
                    buyVideoForResult.launch(intent);
                }
                break;
            case 2:
                Intent intentVip = new Intent(this, VipActivateActivity.class);
                lastOverlayState = 2;
                if (buyVipForResult != null) {
                    buyVipForResult.launch(intentVip);
                }
                break;
            case 3:
            case 4:
            case 5:
                loadVideoToPlay();
                break;
        }
    }

    /**
     * When not null, dispatchKeyEvent keeps D-pad focus inside this group. It is set when the
     * details panel or part selector opens, or through onFocusViewGroup, and cleared when they
     * close.
     */
    ViewGroup focusLimitViewGroup;

    /**
     * The view that gets focus back when an overlay panel or fullscreen closes. The back handler
     * uses it once and then clears it.
     */
    View focusLimitBackView;

    /**
     * Closing the selector lifts the focus limit. It then redraws the checked marks for the
     * current layout style, since a part may have been chosen inside.
     */
    public void exitPartSelector(PartSelector partSelector) {
        focusLimitViewGroup = null;
        partSelector.setVisibility(View.GONE);

        if (ToolUtils.scanStyle(ToolUtils.getPartInfo(details, showingPlay).part) == ToolUtils.PartStyle.small) {
            refreshPartSelected();
        } else {
            refreshNormalSelected();
        }
    }

    /**
     * Back closes the first open layer in this order: part selector, details panel, then the
     * player's own back handling. The activity finishes only when PlayerView.backPress reports
     * nothing was handled.
     */
    void initBackHandle() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding.partSelector.getVisibility() == View.VISIBLE) {
                    exitPartSelector(binding.partSelector);
                } else if (binding.videoDetails.getVisibility() == View.VISIBLE) {
                    focusLimitViewGroup = null;
                    binding.videoDetails.setVisibility(View.GONE);
                } else {
                    if (!PlayerView.backPress()) {
                        finish();
                    }
                }

                // Focus goes back to the remembered button only in normal screen mode, after
                // leaving fullscreen or closing a panel.
                if (player.screen == 0) {
                    if (focusLimitBackView != null) {
                        focusLimitBackView.requestFocus();
                        focusLimitBackView = null;
                    }
                }
            }
        });
    }

    /**
     * With a focus limit, each D-pad arrow on ACTION_DOWN is resolved with FocusFinder inside the
     * limited group and consumed even when no target exists, so focus cannot leave. Other keys,
     * and key-up events, go to the default dispatch. Without a limit, in screen mode 1 the
     * player's onKeyEvent gets the first chance at every key.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (focusLimitViewGroup != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // When it is partSelector
                if (focusLimitViewGroup == binding.partSelector) {
                    // When the part selector reports a focused range row, left and right stay
                    // within that row. Up and down fall through to the general case below, which
                    // searches the whole selector.
                    ViewGroup partRangeFocusedViewGroup = binding.partSelector.partRangeFocusedViewGroup();
                    if (partRangeFocusedViewGroup != null) {
                        // When it is part range seeker
                        try {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                View nextFocus = FocusFinder.getInstance().findNextFocus(
                                        partRangeFocusedViewGroup,
                                        getCurrentFocus(),
                                        View.FOCUS_LEFT);
                                if (nextFocus != null) nextFocus.requestFocus();
                                return true;
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                View nextFocus = FocusFinder.getInstance().findNextFocus(
                                        partRangeFocusedViewGroup,
                                        getCurrentFocus(),
                                        View.FOCUS_RIGHT);
                                if (nextFocus != null) nextFocus.requestFocus();
                                return true;
                            }
                        } catch (Exception ignored) {
                            return true;
                        }
                    }
                }

                // When it is videoDetails
                if (focusLimitViewGroup == binding.videoDetails) {
                    try {
                        // In the details panel, up and down scroll the panel instead of moving
                        // focus.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            binding.videoDetails.up();
                            return true;
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            binding.videoDetails.down();
                            return true;
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            View nextFocus = FocusFinder.getInstance().findNextFocus(
                                    focusLimitViewGroup,
                                    getCurrentFocus(),
                                    View.FOCUS_LEFT);
                            if (nextFocus != null) nextFocus.requestFocus();
                            return true;
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            View nextFocus = FocusFinder.getInstance().findNextFocus(
                                    focusLimitViewGroup,
                                    getCurrentFocus(),
                                    View.FOCUS_RIGHT);
                            if (nextFocus != null) nextFocus.requestFocus();
                            return true;
                        }
                    } catch (Exception ignored) {
                        return true;
                    }
                }

                // Other situation
                try {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        View nextFocus = FocusFinder.getInstance().findNextFocus(
                                focusLimitViewGroup,
                                getCurrentFocus(),
                                View.FOCUS_UP);
                        if (nextFocus != null) nextFocus.requestFocus();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        View nextFocus = FocusFinder.getInstance().findNextFocus(
                                focusLimitViewGroup,
                                getCurrentFocus(),
                                View.FOCUS_DOWN);
                        if (nextFocus != null) nextFocus.requestFocus();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        View nextFocus = FocusFinder.getInstance().findNextFocus(
                                focusLimitViewGroup,
                                getCurrentFocus(),
                                View.FOCUS_LEFT);
                        if (nextFocus != null) nextFocus.requestFocus();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        View nextFocus = FocusFinder.getInstance().findNextFocus(
                                focusLimitViewGroup,
                                getCurrentFocus(),
                                View.FOCUS_RIGHT);
                        if (nextFocus != null) nextFocus.requestFocus();
                        return true;
                    }
                } catch (Exception ignored) {
                    return true;
                }
            }
        } else if (player.screen == 1) {
            if (player.onKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /*
    *
    * OnScreenEvents
    *
    * */
    @Override
    public void onScreenFullscreen() {
        binding.btFullscreen.clearFocus();
        player.setOnClickListener(null);
        // In fullscreen the player's child controls can take focus. In normal mode their focus is
        // blocked, so the player acts as one focusable tile with a border drawn when it is
        // focused. The page stays under the fullscreen player: its views take no focus there.
        player.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        binding.getRoot().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        player.requestFocus();
        // When back brings the screen to 0 again, focus returns to the fullscreen button.
        focusLimitBackView = binding.btFullscreen;
    }

    @Override
    public void onScreenNormal() {
        player.setFocusable(true);
        player.setClickable(true);
        player.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        binding.getRoot().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        player.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                gradientDrawable.setStroke((int) (3 * dm.density), 0xFFFFFFFF);
                gradientDrawable.setCornerRadius(3 * dm.density);
                binding.vBorder.setBackground(gradientDrawable);
                binding.cvPlayerView.setRadius(3 * dm.density);
            } else {
                binding.vBorder.setBackground(null);
                binding.cvPlayerView.setRadius(0);
            }
        });
        player.setOnClickListener(v -> {
            player.playerClick();
        });
    }

    @Override
    public void onPlayComplete() {
        if (!tryToPlayNextPart()) {
            player.setOverlayState(5);
        }
    }

    /*
    *
    * Recycle for source(名称).
    *
    * */
    class SourceItemAdapter extends RecyclerView.Adapter<SourceItemAdapter.ViewHolder> {
        private final List<ViewHolder> viewHolders = new ArrayList<>();
        private final List<PartInfo> lists;

        public SourceItemAdapter(List<PartInfo> lists) {
            this.lists = lists;
        }

        @NonNull
        @Override
        public SourceItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a bare FrameLayout. The ViewHolder adds the button to it with a 32 dp
            // height and an 8 dp right margin.
            FrameLayout frameLayout = new FrameLayout(VideoActivity.this);
            ViewHolder holderView = new ViewHolder(frameLayout);
            viewHolders.add(holderView);
            return holderView;
        }

        @Override
        public void onBindViewHolder(@NonNull SourceItemAdapter.ViewHolder holder, int position) {
            holder.bind(lists.get(position), new OnItemEventListener() {
                @Override
                public void itemClicked(int position) {
                    // Passing true means the playback source changes only when the new source has
                    // the current part.
                    setPlay(lists.get(position).play, true);

                    for (ViewHolder viewHolder : viewHolders) {
                        viewHolder.button.setChecked(false);
                    }
                    holder.button.setChecked(true);
                }

                @Override
                public void itemFocused(int position) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public SourceButton button;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                button = new SourceButton(itemView.getContext());
                button.setTextSize(14);
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ToolUtils.dpToPx(32, itemView.getContext()));

                frameLayoutParams.setMargins(0, 0, ToolUtils.dpToPx(8, itemView.getContext()), 0);
                button.setLayoutParams(frameLayoutParams);
                ((ViewGroup) itemView).addView(button);
            }

            public void bind(PartInfo partInfo, OnItemEventListener onItemEventListener) {
                button.setText(partInfo.play_zh);
                // The checked mark shows the playing source, not the shown one, when a row is
                // bound.
                button.setChecked(partInfo.play.equals(playingPlay));

                button.setOnClickListener(v -> {
                    // Clicking the source whose parts are already shown does nothing.
                    if (partInfo.play.equals(showingPlay)) return;
                    onItemEventListener.itemClicked(getBindingAdapterPosition());
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // History is saved only when logged in and the details have loaded. The save is skipped
        // when the position is 0 and a history exists, so leaving without playing keeps the
        // earlier position. The request is fire-and-forget on the io scheduler, and its answer is
        // not used.
        if (GlobalService.getSingleton(this).token.get() != null && details != null) {
            if (player.getCurrentPosition() != 0 || details.history == null) {
                ApiCall.getSingleton(this)
                        .historyService
                        .save(HistorySaveRequestBody.Make(details.id, playingPlay, playingPart, player.getCurrentPosition()))
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SingleObserver<>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }

                            @Override
                            public void onSuccess(@NonNull Result<ResponseData<Object>> objectResult) {
                                if (objectResult.response() != null && objectResult.response().body() != null) {
                                    try {
                                        Object responseData = objectResult.response().body().getData();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                            }
                        });
            }
        }

        // Detaching the player and nulling the launchers makes the null checks before each launch
        // skip any callback that arrives after destruction.
        player.setPlayerViewInterface(null);
        buyVideoForResult = null;
        buyVipForResult = null;
        loginForResult = null;
        toOtherActivity = null;
        super.onDestroy();
    }

    /**
     * Refreshes the user info and then reloads playback whether the refresh succeeds or fails.
     * runOnUiThread makes sure the reload runs on the main thread.
     */
    public void loadUserInfo() {
        if (GlobalService.getSingleton(this).token != null) {
            GlobalService.getSingleton(this).refreshUserInfo(new RefreshUserInfoCallback() {
                @Override
                public void onUserInfo(UserInfo userInfo) {
                    runOnUiThread(() -> {
                        loadVideoToPlay();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        loadVideoToPlay();
                    });
                }
            });
        } else {
            loadVideoToPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops every video through PlayerView's static release.
        PlayerView.releaseAllVideos();
    }

    /*
    *
    * Getters
    *
    * */
    @Override
    public VideoDetails getDetails() {
        return details;
    }

    @Override
    public String getPlayingPart() {
        return playingPart;
    }

    @Override
    public String getPlayingPlay() {
        return playingPlay;
    }

    @Override
    public String getShowingPlay() {
        return showingPlay;
    }

    /**
     * Lets the player set which group confines D-pad focus, which dispatchKeyEvent then applies.
     */
    @Override
    public void onFocusViewGroup(ViewGroup viewGroup) {
        focusLimitViewGroup = viewGroup;
    }

    /*
    *
    * Part buttons
    *
    * */
    PartButton[] smallPartButtons;
    PartButton[] partRangeButtons;
    PartButton[] normalPartButtons;
}
