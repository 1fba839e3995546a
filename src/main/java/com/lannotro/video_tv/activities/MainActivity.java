/*
 * Runs the TV home screen: a row of channel tabs built from the server's channel list, a fragment
 * area below them, a clock, a background image and the user's login state. onCreate sets up the
 * views and user state, then requests the channel list. Each tab's focus listener swaps the
 * fragment in fcv_channel and keeps a five-minute cache of per-tab banner requests, which
 * fragments read back through getCachedObservable. Background changes go through emitterBg, and
 * the account manager and logout overlays set focusLimitViewGroup so dispatchKeyEvent keeps D-pad
 * focus inside them. The back handler first leaves a more-page, then closes the overlays, and only
 * then asks for a second press to exit.
 */
package com.lannotro.video_tv.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.ScreenUtils;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.banners.BannerListItem;
import com.lannotro.video_tv.apis.channel.ChannelListItem;
import com.lannotro.video_tv.apis.others.UpdateResponseBody;
import com.lannotro.video_tv.apis.users.UserInfo;
import com.lannotro.video_tv.databinding.ActivityMainBinding;
import com.lannotro.video_tv.define.Define;
import com.lannotro.video_tv.dialog.UpdateDialog;
import com.lannotro.video_tv.fragments.MainChannel;
import com.lannotro.video_tv.fragments.MainChannelMore;
import com.lannotro.video_tv.fragments.MainRecommends;
import com.lannotro.video_tv.fragments.MineFragment;
import com.lannotro.video_tv.global.GlobalService;
import com.lannotro.video_tv.global.RefreshUserInfoCallback;
import com.lannotro.video_tv.utils.PicUtils;
import com.lannotro.video_tv.utils.SavedHostManager;
import com.lannotro.video_tv.utils.UserPictureUtils;
import com.lannotro.video_tv.widgets.BannerItem;
import com.lannotro.video_tv.widgets.ChannelTabButton;
import com.lannotro.video_tv.widgets.LogoutWidget;
import com.lannotro.video_tv.widgets.MineFragmentButton;
import com.lannotro.video_tv.widgets.RecommendItem;
import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava3.Result;

@SuppressLint("NonConstantResourceId")
@SuppressWarnings("EmptyMethod")
public class MainActivity extends AppCompatActivity {

    // Used to load the 'video_tv' library on application startup.
    static {
        // If the native library cannot be found, class initialization fails with
        // UnsatisfiedLinkError and the activity cannot start.
        System.loadLibrary("video_tv");
    }

    private ActivityMainBinding binding;

    ImageView ivBg;
    LinearLayout llChannelList;
    MaterialButton btSearch;
    MaterialButton btLogin;
    LinearLayout llUserContainer;
    ImageView ivProfilePicture;
    TextView tvUsername;
    /**
     * Keys are the tab buttons in insertion order, so index 1 is the second tab added. The value
     * is true for the active tab, and the focus handler clears all others before setting one, so
     * at most one is true.
     */
    LinkedHashMap<ChannelTabButton, Boolean> channelTabButtonList = new LinkedHashMap<>();
    /**
     * Keyed by tab text, not channel id. Entries are replaced on focus once they are older than
     * five minutes.
     */
    LinkedHashMap<String,BannerDataCache> channelTabDataCache = new LinkedHashMap<>();

    /**
     * The active tab. Key handling and the back handler send focus back to it.
     */
    ChannelTabButton currentChannelTabButton;

    TextView tvTime;
    SimpleDateFormat sdf;
    Disposable disposableTimer;
    Disposable disposableBg;

    /**
     * Captured when the background Observable in initView is subscribed. onNext on it drives ivBg.
     */
    public ObservableEmitter<BackgroundInfo> emitterBg;

    /**
     * While non-null, arrow-key presses are consumed and focus may only move between views inside
     * this group.
     */
    ViewGroup focusLimitViewGroup;
    /**
     * The view that had focus when an overlay opened. It is refocused and cleared when that
     * overlay closes.
     */
    View limitBackView;


    /**
     * Set when a regular channel tab opens its MainChannel. checkOpenChannelMore asks it to open
     * its more-page.
     */
    MainChannel currentMainChannel;

    String channelMoreName;

    /**
     * 0 means no more-page needs to be unwound on back. Any other value is the channel the back
     * handler rebuilds.
     */
    int channelMoreId = 0;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.fullscreen(this);
        super.onCreate(savedInstanceState);
        sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initView must run before loadUserInfo, because refreshUserUI uses btLogin,
        // llUserContainer and tvUsername, which initView assigns.
        initView();

        initBackHandle();
        loadUserInfo();

        // The spinner stays visible until the channel list request either succeeds or fails.
        binding.loading.setVisibility(View.VISIBLE);

        ApiCall.getSingleton(this).channelService.channelList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<Result<ResponseData<ArrayList<ChannelListItem>>>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onSuccess(@NonNull Result<ResponseData<ArrayList<ChannelListItem>>> result) {

                    // Posted to the main queue so the update check starts after this success
                    // handler returns. Its result is delivered on an io thread because there is no
                    // observeOn, which is why the dialog is posted back to the root view.
                    binding.getRoot().post(new Runnable() {
                        @Override
                        public void run() {

                            ApiCall.getSingleton(MainActivity.this).othersService.update()
                                .subscribeOn(Schedulers.io())
                                .subscribe(new SingleObserver<Result<ResponseData<UpdateResponseBody>>>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {

                                    }

                                    @Override
                                    public void onSuccess(@NonNull Result<ResponseData<UpdateResponseBody>> result) {
                                        if (result.response() != null && result.response().body() != null) {

                                            // Any exception here, such as a version part that is
                                            // not a number or data that is null, is swallowed, and
                                            // no dialog is shown.
                                            try {
                                                UpdateResponseBody updateResponseBody = result.response().body().getData();
                                                // The versions are compared part by part as numbers,
                                                // a missing part counting as 0. For example, "1.10.0"
                                                // is greater than "1.9.0", so the dialog is shown.
                                                String[] newer = updateResponseBody.version.split("\\."), current = Define.currentVersion.split("\\.");
                                                int compare = 0;
                                                for (int i = 0; compare == 0 && i < Math.max(newer.length, current.length); i++) {
                                                    compare = Integer.compare(i < newer.length ? Integer.parseInt(newer[i]) : 0, i < current.length ? Integer.parseInt(current[i]) : 0);
                                                }
                                                // Only a server version strictly greater than the
                                                // current one shows the dialog. Equal or lower
                                                // versions do nothing.
                                                if (compare > 0) {
                                                    binding.getRoot().post(() -> UpdateDialog.showUpdateDialog(MainActivity.this, updateResponseBody));
                                                }
                                            }catch (Exception ignored){}
                                        }
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {

                                    }
                                });

                        }
                    });


                    // A missing response or body takes the else branch below instead of building
                    // tabs.
                    if (result.response() != null && result.response().body() != null) {

                        try {
                            binding.loading.setVisibility(View.GONE);
                            binding.llAppbar.setVisibility(View.VISIBLE);

                            ArrayList<ChannelListItem> list = result.response().body().getData();

                            // Sorted by oid ascending. This happens before the two built-in
                            // entries are inserted at the head, so those stay first.
                            Collections.sort(list, (o1, o2) -> Integer.compare(o1.oid, o2.oid));

                            GlobalService.getSingleton(MainActivity.this).channels.save(list);

                            // Recommend is inserted at index 0 and then Mine at index 0, leaving
                            // Mine at 0 and Recommend at 1.
                            list.add(0, ChannelListItem.Recommend());

                            list.add(0, ChannelListItem.Mine());

                            for (ChannelListItem data : result.response().body().getData()) {
                                ChannelTabButton channelTabButton = new ChannelTabButton(MainActivity.this);

                                // Every tab starts inactive. The initial tab is marked after the
                                // loop.
                                channelTabButtonList.put(channelTabButton, false);

                                channelTabButton.setText(data.name);
                                channelTabButton.setOnFocusChangeListener((v, hasFocus) -> {
                                    if(hasFocus){
                                        // While focused, the tab drops its selected look. The
                                        // focus-loss branch below restores it only on the active
                                        // tab, so the active tab stays marked while focus is in
                                        // the content.
                                        channelTabButton.setSelected(false);


                                        // Focus coming back to the already active tab returns
                                        // here. The fragment is not replaced and its banner
                                        // request is not sent again. So does focus that falls
                                        // on a tab while the activity is closing.
                                        if(Boolean.TRUE.equals(channelTabButtonList.get(channelTabButton)) || isFinishing()){
                                            return;
                                        }

                                        // Switching tabs drops any more-page return target, so
                                        // back does not rebuild the previous channel.
                                        channelMoreId =  0;

                                        for(ChannelTabButton key:channelTabButtonList.keySet()){
                                            key.setSelected(false);
                                            channelTabButtonList.put(key, false);
                                        }

                                        currentChannelTabButton = channelTabButton;

                                        channelTabButtonList.put(channelTabButton, true);

                                        // Id -1 opens MineFragment. It is kept in mineFragment so
                                        // refreshUserUI can update it while it is visible.
                                        if(data.id == -1){

                                            // An empty url always clears the background in the
                                            // onNext handler.
                                            emitterBg.onNext(new BackgroundInfo("我的", ""));
                                            mineFragment = MineFragment.newInstance();
                                            getSupportFragmentManager().beginTransaction().replace(R.id.fcv_channel, mineFragment).commit();

                                        }
                                        else {
                                            // Expiry check. For example, an entry made at t ms and
                                            // refocused at t+301000 ms has an age of 301000 >
                                            // 300000, so it is removed and a fresh request is
                                            // cached below.
                                            BannerDataCache dataCache = channelTabDataCache.get(channelTabButton.getText());
                                            if(dataCache != null){
                                                if(System.currentTimeMillis() - dataCache.timestamp > 60 * 5 * 1000){
                                                    channelTabDataCache.remove((channelTabButton.getText()));
                                                }
                                            }
                                            if(!channelTabDataCache.containsKey(channelTabButton.getText())){
                                                // The background is cleared only when a new request
                                                // is made; a tab whose cache is still valid leaves
                                                // the current background as it is.
                                                emitterBg.onNext(new BackgroundInfo(channelTabButton.getText(), ""));
                                                // cache() runs the request once, on the first
                                                // subscriber, and replays the same result to every
                                                // later subscriber. The fragment gets it through
                                                // getCachedObservable using this tab text.
                                                BannerDataCache bannerDataCache = new BannerDataCache(ApiCall.getSingleton(MainActivity.this).bannersService.bannerList(data.id)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .cache(),
                                                        System.currentTimeMillis());
                                                channelTabDataCache.put((channelTabButton.getText()), bannerDataCache);
                                            }

                                            // Id 0 shows MainRecommends. Every other id shows a
                                            // MainChannel.
                                            if(data.id == 0){

                                                MainRecommends mainRecommends = MainRecommends.newInstance(channelTabButton.getText());
                                                getSupportFragmentManager().beginTransaction().replace(R.id.fcv_channel, mainRecommends).commit();

                                            }
                                            else{
                                                // D-pad down from this tab goes to the view with id
                                                // banner.
                                                channelTabButton.setNextFocusDownId(R.id.banner);


                                                currentMainChannel = MainChannel.newInstance(data.id, data.name);
                                                getSupportFragmentManager().beginTransaction().replace(R.id.fcv_channel, currentMainChannel).commit();

                                            }

                                        }

                                        v.performClick();



                                    }
                                    else{
                                        // Only the active tab keeps the selected look when focus
                                        // leaves it. Other tabs stay unselected.
                                        if(channelTabButton == currentChannelTabButton)
                                            channelTabButton.setSelected(true);

                                    }


                                });
                                llChannelList.addView(channelTabButton);
                            }


                            // The second tab added becomes active without going through the focus
                            // handler. Because it is marked true first, the focus requested below
                            // takes the early return and does not replace the fragment again.
                            currentChannelTabButton = (ChannelTabButton) channelTabButtonList.keySet().toArray()[1];
                            ((ChannelTabButton)channelTabButtonList.keySet().toArray()[1]).setSelected(true);
                            channelTabButtonList.put((ChannelTabButton)channelTabButtonList.keySet().toArray()[1], true);


                            MainRecommends mainRecommends = MainRecommends.newInstance(((ChannelTabButton)(channelTabButtonList.keySet().toArray()[1])).getText());
                            // The banner request for id 0 is cached under this tab's text, so
                            // MainRecommends can find it through getCachedObservable.
                            BannerDataCache bannerDataCache = new BannerDataCache(ApiCall.getSingleton(MainActivity.this).bannersService.bannerList(0)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .cache(),
                                System.currentTimeMillis());
                            channelTabDataCache.put((((ChannelTabButton)(channelTabButtonList.keySet().toArray()[1])).getText()), bannerDataCache);


                            // After 100 ms, focus is cleared and requested again so it lands on
                            // the active tab once the tab row is laid out.
                            currentChannelTabButton.postDelayed(() -> {
                                        currentChannelTabButton.clearFocus();
                                        currentChannelTabButton.requestFocus();},
                                100);


                            FragmentManager fragmentManager = getSupportFragmentManager();
                            // The response can arrive after the activity is destroyed, and
                            // committing on a destroyed FragmentManager throws, so the commit is
                            // skipped then.
                            if(!fragmentManager.isDestroyed())
                                fragmentManager.beginTransaction().replace(R.id.fcv_channel, mainRecommends).commit();

                        }catch (Exception ex){

                            // Any failure while building the tabs is shown as a toast with the
                            // exception text.
                            Toast.makeText(MainActivity.this, ex.toString(), Toast.LENGTH_SHORT).show();
                        }


                    }
                    else {
                        // With no usable body, the saved host is cleared and either the transport
                        // error or the raw response is shown.
                        SavedHostManager.clearHost(MainActivity.this);
                        binding.loading.setVisibility(View.GONE);
                        Toast.makeText(MainActivity.this, String.valueOf(result.isError() ? result.error() : result.response()), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    e.printStackTrace();
                    binding.loading.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            });

    }


    /**
     * Looks up by tab text. Returns null when no entry exists under that text, so callers must
     * handle null.
     */
    public Single<Result<ResponseData<ArrayList<BannerListItem>>>> getCachedObservable(String id) {
        BannerDataCache data = channelTabDataCache.get(id);
        if(data == null){
            return null;
        }
        return  data.cache;
    }

    /**
     * With loadCurrent true, channelMoreId becomes 0 and back does not rebuild a channel.
     * Otherwise the id and name are recorded; for example, id 7 makes back build MainChannel 7
     * again.
     */
    public void loadChannelMore(int id, String name, boolean loadCurrent) {

        if(loadCurrent){
            channelMoreId = 0;
        }
        else{
            channelMoreId = id;
            channelMoreName = name;
        }

        MainChannelMore mainChannelMore = MainChannelMore.newInstance(id, name);

        getSupportFragmentManager().beginTransaction().replace(R.id.fcv_channel, mainChannelMore).commit();

        // The empty url clears the background for the more-page.
        emitterBg.onNext(new BackgroundInfo(name, ""));
    }

    void initView(){

        tvTime = binding.tvTime;
        tvTime.setText(getTimeStr());
        startTimeCounter();

        ivBg = binding.ivBg;

        // The emitter is stored on subscription, so any code holding emitterBg can push
        // backgrounds, and onNext runs them on the main thread.
        Observable.<BackgroundInfo>create(emitter -> MainActivity.this.emitterBg = emitter)
            .subscribeOn(AndroidSchedulers.mainThread())

            .subscribe(new Observer<BackgroundInfo>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    disposableBg = d;

                }

                @Override
                public void onNext(@NonNull BackgroundInfo backgroundInfo) {
                    // An image is loaded only when the info is for the active tab's text and
                    // carries a non-empty url. For example, a url sent for a tab that has since
                    // lost focus clears the background instead of showing a stale image.
                    if(Objects.equals(backgroundInfo.id, currentChannelTabButton.getText()) && !backgroundInfo.url.isEmpty()){

                        PicUtils.GlideWithHeaders(MainActivity.this, backgroundInfo.url, ivBg);
                    }
                    else {
                        ivBg.setImageResource(0);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        llChannelList = binding.llChannelList;

        btSearch = binding.btSearch;
        btSearch.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, SearchActivity.class);
            startActivity(intent);
        });

        btLogin = binding.btLogin;
        btLogin.setOnClickListener(view -> {
            // The launcher is set to null in onDestroy, so a late click does nothing.
            if(loginForResult != null){
                loginForResult.launch(new Intent(MainActivity.this, LoginActivity.class));
            }
        });

        llUserContainer = binding.llUserContainer;
        ivProfilePicture = binding.ivProfilePicture;
        tvUsername = binding.tvUsername;




        // Logout clears the local token and user info right away, without waiting for the server
        // reply, whose result is ignored.
        binding.logoutWidget.setLogoutEventListener(new LogoutWidget.LogoutEventListener() {
            @Override
            public void onLogout() {

                ApiCall.getSingleton(MainActivity.this).usersService.logout().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Result<ResponseData<HashMap>>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onSuccess(@NonNull Result<ResponseData<HashMap>> hashMapResult) {

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }
                    });

                GlobalService.getSingleton(MainActivity.this).token.clear();
                GlobalService.getSingleton(MainActivity.this).userInfo.clear();

                refreshUserUI();


                // Each call goes through the back handler. With no more-page open, the first call
                // closes the logout widget and the second closes the account manager underneath
                // it.
                getOnBackPressedDispatcher().onBackPressed();
                getOnBackPressedDispatcher().onBackPressed();
                Toast.makeText(MainActivity.this, "退出登录成功！", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onCancel() {
                // One back press closes only the logout widget, leaving the account manager open.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });



    }

    /**
     * Shows hours and minutes in 24-hour form, using the default locale.
     */
    private String getTimeStr(){

        return sdf.format(new Date());
    }

    /**
     * Ticks every second, so the clock changes within a second of the minute turning. The first
     * tick comes after one second, which is why initView sets the text once first. The Disposable
     * is kept so onDestroy can stop the ticks.
     */
    public void startTimeCounter() {
        Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    MainActivity.this.disposableTimer = d;
                }

                @Override
                public void onNext(@NonNull Long aLong) {

                    tvTime.setText(getTimeStr());
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A disposable that was never assigned would throw here. The catch ignores that, so the
        // launcher fields below are still cleared.
        try{
            disposableBg.dispose();
            disposableTimer.dispose();
        }catch (Exception ignored){}


        loginForResult = null;
        buyVipForResult = null;
    }

    public native String stringFromJNI();

    /**
     * Registered during construction, before onCreate. Only RESULT_OK reloads the user info.
     */
    public ActivityResultLauncher<Intent> loginForResult =
        MainActivity.this.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (result) -> {
                if (result.getResultCode() == MainActivity.RESULT_OK) {
                    loadUserInfo();
                }
            });

    public ActivityResultLauncher<Intent> buyVipForResult =
        MainActivity.this.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (result) -> {
                if (result.getResultCode() == MainActivity.RESULT_OK) {
                    loadUserInfo();
                }
            });

    /**
     * With a token present, user info is refreshed from the server. The callbacks switch to the UI
     * thread, and both success and failure redraw from whatever user info is stored.
     */
    public void loadUserInfo(){
        if(GlobalService.getSingleton(this).token != null){

            GlobalService.getSingleton(this).refreshUserInfo(new RefreshUserInfoCallback() {
                @Override
                public void onUserInfo(UserInfo userInfo) {
                    runOnUiThread(() -> {
                        refreshUserUI();
                    });
                }

                @Override
                public void onError(String err) {
                    runOnUiThread(() -> {
                        refreshUserUI();
                    });
                }
            });
        }
        else{
            refreshUserUI();
        }
    }

    /**
     * A null user shows the login button. Otherwise, the name, avatar and VIP colour are shown. An
     * open MineFragment is refreshed either way.
     */
    public void refreshUserUI(){

        UserInfo userInfo = GlobalService.getSingleton(MainActivity.this).userInfo.get();

        if(userInfo == null){
            btLogin.setVisibility(View.VISIBLE);
            llUserContainer.setVisibility(View.GONE);
        }
        else{
            btLogin.setVisibility(View.GONE);
            llUserContainer.setVisibility(View.VISIBLE);

            // The bitmap is fetched on a new thread and handed to Glide on the UI thread.
            new Thread(() -> {
                Bitmap bitmap = UserPictureUtils.FromUrl(userInfo.pic_url);
                runOnUiThread(() -> {
                    Glide.with(getApplicationContext())
                        .load(bitmap)
                        .into(ivProfilePicture);
                });
            }).start();

            tvUsername.setText(userInfo.user_name);
            // No VIP entries, whether the list is null or empty, gives grey text. Any entry gives
            // the opaque colour 0xfff4d398.
            tvUsername.setTextColor(userInfo.vips == null || userInfo.vips.size() == 0 ? ContextCompat.getColor(MainActivity.this, R.color.grey_text) : 0xfff4d398);

        }

        if(mineFragment != null && mineFragment.isVisible()){
            mineFragment.refreshUserUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws user state each time the screen returns, for example after the login or purchase
        // screens close.
        refreshUserUI();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // With an overlay open, every arrow key-down is consumed. If no next view exists inside
        // the group, or an exception occurs, focus stays where it is.
        if(focusLimitViewGroup != null && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            try {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // 获取下一个焦点视图
                    View nextFocus = FocusFinder.getInstance().findNextFocus(focusLimitViewGroup, this.getCurrentFocus(), View.FOCUS_UP);
                    // 检查是否有下一个焦点视图
                    if (nextFocus != null) {
                        nextFocus.requestFocus(); // 将焦点移动到下一个视图
                    }

                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // 获取下一个焦点视图
                    View nextFocus = FocusFinder.getInstance().findNextFocus(focusLimitViewGroup, this.getCurrentFocus(), View.FOCUS_DOWN);
                    // 检查是否有下一个焦点视图
                    if (nextFocus != null) {
                        nextFocus.requestFocus(); // 将焦点移动到下一个视图
                    }

                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 获取下一个焦点视图
                    View nextFocus = FocusFinder.getInstance().findNextFocus(focusLimitViewGroup, this.getCurrentFocus(), View.FOCUS_LEFT);
                    // 检查是否有下一个焦点视图
                    if (nextFocus != null) {
                        nextFocus.requestFocus(); // 将焦点移动到下一个视图
                    }

                    return true;

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // 获取下一个焦点视图
                    View nextFocus = FocusFinder.getInstance().findNextFocus(focusLimitViewGroup, this.getCurrentFocus(), View.FOCUS_RIGHT);
                    // 检查是否有下一个焦点视图
                    if (nextFocus != null) {
                        nextFocus.requestFocus(); // 将焦点移动到下一个视图
                    }


                    return true;
                }
            }
            catch (Exception e){
                return true;
            }
        }


        // Pressing up from a banner always returns to the active tab. From a recommend item or
        // Mine button, it returns to the tab only when the next view up is not of the same kind,
        // so moving up inside that grid keeps the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View currentFocus = getCurrentFocus();
                if (currentFocus instanceof BannerItem) {
                    if(currentChannelTabButton != null)
                        currentChannelTabButton.requestFocus();

                    return true;
                }
                else if(currentFocus instanceof RecommendItem){
                    if(!(FocusFinder.getInstance().findNextFocus(binding.getRoot(), currentFocus,View.FOCUS_UP) instanceof RecommendItem)){
                        if(currentChannelTabButton != null)
                            currentChannelTabButton.requestFocus();

                        return true;
                    }


                }
                else if(currentFocus instanceof MineFragmentButton){
                    if(!(FocusFinder.getInstance().findNextFocus(binding.getRoot(), currentFocus,View.FOCUS_UP) instanceof MineFragmentButton)){
                        if(currentChannelTabButton != null)
                            currentChannelTabButton.requestFocus();

                        return true;
                    }

                }

            }


        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // Pressing down on a banner opens the channel's more-page and moves focus back to the
            // tab.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if(checkOpenChannelMore()){
                    currentChannelTabButton.requestFocus();

                    return true;
                }




            }


        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true only when a BannerItem has focus and a MainChannel is active. It also calls
     * that channel's loadChannelMore(false) as a side effect.
     */
    boolean checkOpenChannelMore(){
        View currentFocus = getCurrentFocus();
        if(currentFocus instanceof BannerItem){
            if(currentMainChannel != null){
                currentMainChannel.loadChannelMore(false);

                return true;
            }
        }

        return false;
    }

    /**
     * True for the two seconds after the first back press at top level.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Back is handled in this order: a recorded more-page, then the logout widget, then the
     * account manager, then the two-press exit.
     */
    void initBackHandle() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                if(channelMoreId != 0){
                    currentMainChannel = MainChannel.newInstance(channelMoreId, channelMoreName);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fcv_channel, currentMainChannel).commit();
                    currentChannelTabButton.requestFocus();
                    channelMoreId = 0;
                }
                else if (binding.logoutWidget.getVisibility() == View.VISIBLE) {
                    showLogoutWidget(false, null);
                    if(limitBackView != null)
                    {
                        limitBackView.requestFocus();
                        limitBackView = null;
                    }
                }
                else if (binding.accountManager.getVisibility() == View.VISIBLE) {
                    showAccountManager(false);
                    if(limitBackView != null)
                    {
                        limitBackView.requestFocus();
                        limitBackView = null;
                    }
                }
                else{
                    // For example, a press at 0 s shows the toast and a press at 1.5 s finishes
                    // the activity. A press at 2.5 s finds the flag already reset and shows the
                    // toast again.
                    if (doubleBackToExitPressedOnce) {
                        MainActivity.this.finish();
                    }
                    else{

                        MainActivity.this.doubleBackToExitPressedOnce = true;
                        Toast.makeText(MainActivity.this, "再次点击后退出", Toast.LENGTH_SHORT).show();

                        new Handler(Looper.getMainLooper()).postDelayed(() -> MainActivity.this.doubleBackToExitPressedOnce = false, 2000);
                    }
                }


            }
        });

    }

    /**
     * The overlay opens only for a logged-in user. Without user info it stays hidden and
     * confinement is cleared.
     */
    public void showAccountManager(boolean show){
        if(!show){
            binding.accountManager.setVisibility(View.GONE);
            focusLimitViewGroup = null;
        }
        else{
            UserInfo userInfo = GlobalService.getSingleton(MainActivity.this).userInfo.get();
            if(userInfo == null){
                binding.accountManager.setVisibility(View.GONE);
                focusLimitViewGroup = null;

            }
            else {
                // Saved before the overlay takes focus, so back can return to it.
                limitBackView = getCurrentFocus();

                binding.accountManager.setVisibility(View.VISIBLE);
                binding.accountManager.setUserInfo(userInfo);
                binding.accountManager.initFocus();
                focusLimitViewGroup = binding.accountManager;
            }
        }



    }

    /**
     * Hiding returns confinement to the account manager, which stays under this widget.
     * limitBackView holds one view, so opening this widget replaces the one saved by
     * showAccountManager.
     */
    public void showLogoutWidget(boolean show, Bitmap capture){
        if(!show)
        {
            binding.logoutWidget.setVisibility(View.GONE);
            focusLimitViewGroup = binding.accountManager;
        }
        else{
            limitBackView = getCurrentFocus();

            binding.logoutWidget.setVisibility(View.VISIBLE);
            binding.logoutWidget.setCapture(capture);
            binding.logoutWidget.initFocus();

            focusLimitViewGroup = binding.logoutWidget;
        }
    }

    /**
     * id is compared with the active tab's text, and an empty url means no image.
     */
    public static class BackgroundInfo{
        String id;
        String url;
        public BackgroundInfo(String id, String url){
            this.id = id;
            this.url = url;
        }
    }

    /**
     * timestamp is the time the request was created, not when it completed. The five-minute expiry
     * counts from then.
     */
    static class BannerDataCache{
        long timestamp;
        Single<Result<ResponseData<ArrayList<BannerListItem>>>> cache;

        BannerDataCache(Single<Result<ResponseData<ArrayList<BannerListItem>>>> cache, long timestamp){
            this.cache = cache;
            this.timestamp = timestamp;
        }
    }

    MineFragment mineFragment;
}
