/*
 * Builds the "mine" profile screen, which shows login status, user name and id, avatar and VIP
 * membership, plus shortcuts to history, collections, VIP purchase and VIP records. onViewCreated
 * binds every view and sets the card click listeners, then calls refreshUserUI. refreshUserUI
 * reads the current user from GlobalService and redraws the whole screen for the logged-out or the
 * logged-in state. Since it rewrites every affected view and listener, it can be called again
 * after a login or logout. Login, VIP purchase and account management are all started through
 * fields and methods of the hosting MainActivity.
 */
package com.lannotro.video_tv.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.hutool.core.util.StrUtil;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.activities.HistoryAndCollectionActivity;
import com.lannotro.video_tv.activities.LoginActivity;
import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.activities.VipActivateActivity;
import com.lannotro.video_tv.activities.VipHistoryActivity;
import com.lannotro.video_tv.apis.channel.ChannelListItem;
import com.lannotro.video_tv.apis.users.UserInfo;
import com.lannotro.video_tv.apis.users.Vip;
import com.lannotro.video_tv.global.GlobalService;
import com.lannotro.video_tv.utils.UserPictureUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MineFragment extends Fragment {
    /**
     * These views are assigned only in onViewCreated, so refreshUserUI must not run before the
     * view exists, or these fields are still null.
     */
    CardView cvActivateVip;
    TextView tvActivateVip;
    TextView tvVipName;
    TextView tvVipInfo;
    TextView tvLoginNow;
    TextView tvUsername;
    ImageView ivVip;
    ImageView ivProfilePicture;
    MaterialCardView cvUserInfo;
    MaterialCardView cvVip;
    MaterialCardView cvHistory;
    MaterialCardView cvCollection;
    MaterialCardView cvVipRecord;
    CardView cvLoginNow;
    private TextView tvUid;
    private ConstraintLayout clLoggedInUser;
    private TextView tvLoginForMore;

    public MineFragment() {
        // Required empty public constructor
    }


    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivVip = view.findViewById(R.id.iv_vip);

        cvUserInfo = view.findViewById(R.id.cv_userinfo);
        // This listener is immediately replaced by refreshUserUI, which sets one that matches the
        // current login state.
        cvUserInfo.setOnClickListener(view1 -> {
            MainActivity mainActivity = (MainActivity) getActivity();
            // The login screen starts only when the host's loginForResult launcher exists, so its
            // result comes back to MainActivity and not to this fragment.
            if (mainActivity != null && mainActivity.loginForResult != null) {
                Intent intent = new Intent(mainActivity, LoginActivity.class);
                mainActivity.loginForResult.launch(intent);
            }
        });

        cvVip = view.findViewById(R.id.cv_vip);
        ivProfilePicture = view.findViewById(R.id.iv_profile_picture);

        tvLoginForMore = view.findViewById(R.id.tv_login_for_more);

        clLoggedInUser = view.findViewById(R.id.cl_logged_in_user);
        tvUsername = view.findViewById(R.id.tv_username);
        tvUid = view.findViewById(R.id.tv_uid);

        cvLoginNow = view.findViewById(R.id.cv_login_now);
        tvLoginNow = view.findViewById(R.id.tv_login_now);

        tvVipInfo = view.findViewById(R.id.tv_vip_info);

        // Each shortcut card first checks the login state in GlobalService and shows a "please log
        // in" toast when no user is logged in; only then does it open its screen.
        cvVip.setOnClickListener(view1 -> {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity == null ||
                    !GlobalService.getSingleton(fragmentActivity).isLoggedIn()) {
                Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getContext(), VipActivateActivity.class);
            // Uses the host's buyVipForResult launcher, so the purchase result is handled by
            // MainActivity; if that launcher is null, the click does nothing.
            if (((MainActivity) getActivity()).buyVipForResult != null) {
                ((MainActivity) getActivity()).buyVipForResult.launch(intent);
            }
        });

        tvVipName = view.findViewById(R.id.tv_vip_name);
        tvActivateVip = view.findViewById(R.id.tv_activate_vip);
        cvActivateVip = view.findViewById(R.id.cv_activate_vip);

        cvHistory = view.findViewById(R.id.cv_history);
        cvHistory.setOnClickListener(
                view1 -> {
                    FragmentActivity activity = getActivity();
                    if (activity == null ||
                            !GlobalService.getSingleton(activity).isLoggedIn()) {
                        Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent =
                            new Intent(getContext(),
                                    HistoryAndCollectionActivity.class);
                    Bundle bundle = new Bundle();
                    // The history and collection cards open the same activity and differ only in
                    // the "child" extra, "history" here and "collection" below.
                    bundle.putString("child", "history");
                    intent.putExtras(bundle);
                    startActivity(intent);
                });

        cvCollection = view.findViewById(R.id.cv_collection);
        cvCollection.setOnClickListener(
                view1 -> {
                    FragmentActivity activity = getActivity();
                    if (activity == null ||
                            !GlobalService.getSingleton(activity).isLoggedIn()) {
                        Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent =
                            new Intent(getContext(),
                                    HistoryAndCollectionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("child", "collection");
                    intent.putExtras(bundle);
                    startActivity(intent);
                });

        cvVipRecord = view.findViewById(R.id.cv_vip_record);
        cvVipRecord.setOnClickListener(
                view1 -> {
                    FragmentActivity activity = getActivity();
                    if (activity == null ||
                            !GlobalService.getSingleton(activity).isLoggedIn()) {
                        Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent =
                            new Intent(getContext(), VipHistoryActivity.class);
                    startActivity(intent);
                });

        // Draws the initial state once all views are bound.
        refreshUserUI();

    }

    /**
     * Reads the user from GlobalService's userInfo on each call; null means logged out. Every view
     * that either branch changes is set explicitly in both branches, so switching state never
     * leaves stale text, colours or listeners behind.
     */
    @SuppressLint("SetTextI18n")
    public void refreshUserUI() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        @Nullable UserInfo userinfo =
                GlobalService.getSingleton(getActivity()).userInfo.get();
        // Logged-out branch: tapping the user card starts login, a placeholder avatar is shown,
        // the logged-in block is hidden, and the VIP card shows its default label and "open now"
        // text.
        if (userinfo == null) {
            // 未登录
            cvUserInfo.setOnClickListener(
                    view1 -> {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        if (mainActivity != null && mainActivity.loginForResult != null) {
                            Intent intent = new Intent(mainActivity, LoginActivity.class);
                            mainActivity.loginForResult.launch(intent);
                        }
                    });
            ivProfilePicture.setImageResource(R.drawable.baseline_person_24);
            tvLoginForMore.setVisibility(View.VISIBLE);
            clLoggedInUser.setVisibility(View.GONE);
            tvUsername.setTextColor(0xfff4d398);
            cvLoginNow.setCardBackgroundColor(0xffffffff);
            tvLoginNow.setText(getResources().getString(R.string.login_now));
            tvLoginNow.setTextColor(ContextCompat.getColor(activity, R.color.app_bg));
            ivVip.setVisibility(View.INVISIBLE);
            tvVipName.setText("VIP会员");
            tvVipName.setTextColor(activity.getColor(R.color.grey_text));
            tvActivateVip.setText("立即开通");
            tvActivateVip.setTextColor(ContextCompat.getColor(activity, R.color.app_bg));
            cvActivateVip.setCardBackgroundColor(0xffffffff);
            tvVipInfo.setText("您暂未开通VIP会员");
            return;
        }
        // 已登录
        cvUserInfo.setOnClickListener(
                view1 -> {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.showAccountManager(true);
                    }
                });
        // Clears the old avatar first. The bitmap is then fetched on a new background thread, and
        // post() moves the Glide call back to the view's UI thread.
        ivProfilePicture.setImageResource(0);
        new Thread(() -> {
            Bitmap bitmap = UserPictureUtils.FromUrl(userinfo.pic_url);
            ivProfilePicture.post(
                    () -> {
                        Glide.with(ivProfilePicture)
                                .load(bitmap)
                                .into(ivProfilePicture);
                    });
        }).start();
        tvLoginForMore.setVisibility(View.GONE);
        clLoggedInUser.setVisibility(View.VISIBLE);
        tvUsername.setText(userinfo.user_name);
        // The user name is drawn in the fixed ARGB colour only when the vips list has at least one
        // entry; a null or empty list uses grey_text.
        if (userinfo.vips == null || userinfo.vips.size() == 0) {
            tvUsername.setTextColor(ContextCompat.getColor(activity, R.color.grey_text));
        } else {
            tvUsername.setTextColor(0xfff4d398);
        }
        tvUid.setText(String.valueOf(userinfo.id));
        cvLoginNow.setCardBackgroundColor(getActivity().getColor(R.color.app_main));
        tvLoginNow.setText("账号管理");
        tvLoginNow.setTextColor(0xffffffff);
        // vipAvailable depends only on the vips list being non-null and non-empty; the entries are
        // not inspected for this check.
        boolean vipAvailable = false;
        if (userinfo.vips != null && userinfo.vips.size() != 0) {
            vipAvailable = true;
        }
        ivVip.setVisibility(vipAvailable ? View.VISIBLE : View.INVISIBLE);
        // With VIP the label is the application name from getApplicationName followed by "-VIP会员";
        // without VIP the same fixed labels as the logged-out state are used.
        tvVipName.setText(
                vipAvailable ? getApplicationName(activity) + "-VIP会员" : "VIP会员");
        tvVipName.setTextColor(
                vipAvailable ? 0xfff4d398 : activity.getColor(R.color.grey_text));
        tvActivateVip.setText(vipAvailable ? "立即续费" : "立即开通");
        tvActivateVip.setTextColor(
                vipAvailable
                        ? 0xff512c19
                        : ContextCompat.getColor(activity, R.color.app_bg));
        cvActivateVip.setCardBackgroundColor(vipAvailable ? 0xfff4d398 : 0xffffffff);
        if (vipAvailable) {
            StringBuilder result = new StringBuilder();
            // Channel list from GlobalService, used below to turn a VIP channel id into a display
            // name.
            ArrayList<ChannelListItem> channelListItems =
                    GlobalService.getSingleton(activity).channels.get();
            // Expiry strings are read as yyyy-MM-dd'T'HH:mm:ssZ and shown in yyyy-MM-dd form, so a
            // full timestamp becomes just its date part.
            DateFormat inputFormat =
                    new SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            DateFormat outputFormat =
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            // First pass lists only entries whose vip_channel is -1, under the all-channel label,
            // so they come before any per-channel line.
            for (Vip vip : userinfo.vips) {
                if (vip.vip_channel != -1) {
                    continue;
                }
                String vip_expired_at = vip.vip_expired_at;
                try {
                    // If parsing throws or returns null, the raw expiry string is shown unchanged.
                    @Nullable Date date = inputFormat.parse(vip.vip_expired_at);
                    if (date != null) {
                        vip_expired_at = outputFormat.format(date);
                    }
                } catch (Exception ignore) {
                }
                result.append(
                        StrUtil.format("【全频道】  {} 到期\n", vip_expired_at));
            }

            // Second pass lists entries with a positive vip_channel. Entries with 0, or negatives
            // other than -1, appear in neither pass.
            for (Vip vip : userinfo.vips) {
                if (vip.vip_channel <= 0) {
                    continue;
                }
                String vip_expired_at = vip.vip_expired_at;
                try {
                    @Nullable Date date = inputFormat.parse(vip.vip_expired_at);
                    if (date != null) {
                        vip_expired_at = outputFormat.format(date);
                    }
                } catch (Exception ignore) {
                }
                // Falls back to "未知" when no channel in the list has this id.
                @NonNull String channelName = "未知";
                // The loop does not stop at the first match, so if several channels share the id,
                // the last one's name is used.
                for (ChannelListItem item : channelListItems) {
                    if (item.id == vip.vip_channel) {
                        channelName = item.name;
                    }
                }
                result.append(
                        StrUtil.format(
                                "【{}】  频道 {} 到期\n", channelName, vip_expired_at));
            }

            // Drop the trailing line break
            if (result.length() > 0) {
                result.deleteCharAt(result.length() - 1);
            }
            tvVipInfo.setText(result.toString());
        } else {
            tvVipInfo.setText("您暂未开通VIP会员");
        }
    }

    /**
     * Uses the label's string resource when the manifest sets one (labelRes non-zero); when
     * labelRes is 0 it falls back to the plain nonLocalizedLabel text.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0
                ? applicationInfo.nonLocalizedLabel.toString()
                : context.getString(stringId);
    }
}
