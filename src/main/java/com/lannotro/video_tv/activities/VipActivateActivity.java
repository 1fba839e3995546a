/*
 * Lets a user pick a VIP plan and pay for it by scanning a QR code. On creation it fetches the
 * price list and splits it two ways: plans with channel id -1 form the full-plan list, and names
 * of plans with a positive channel id become channel tabs. Two focusable tab headers switch
 * between these panels and restyle their borders. Choosing a plan stores it in selectedItem and
 * calls loadQrCode, which creates an order, opens a server-sent event stream for it, draws the
 * order's QR code and reacts to payment events; a "shipped" event for the plan still selected ends
 * the activity with RESULT_OK. Per-plan order state lives in the tasks map, shared by the UI
 * thread, the order thread and the stream callbacks, which compare their own Task with the mapped
 * one before changing it so an older order cannot overwrite a newer one.
 */
package com.lannotro.video_tv.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.ScreenUtils;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.order.OrderCreateResponseBody;
import com.lannotro.video_tv.apis.users.UserInfo;
import com.lannotro.video_tv.apis.users.VipPriceItem;
import com.lannotro.video_tv.databinding.ActivityVipActivateBinding;
import com.lannotro.video_tv.global.GlobalService;
import com.lannotro.video_tv.listener.OnItemEventListener;
import com.lannotro.video_tv.utils.UserPictureUtils;
import com.lannotro.video_tv.widgets.VipActivateFullButton;
import com.lannotro.video_tv.widgets.VipActivateSingleButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava3.Result;

public class VipActivateActivity extends AppCompatActivity {

    /**
     * One Task per plan that has an order in progress, keyed by price item. It is a concurrent map
     * because entries are added in loadQrCode and read or removed on the order-creation thread and
     * in the event-stream callbacks. While a plan's Task exists but is not inited, that plan
     * cannot start another order, which is why each failure path removes the entry.
     */
    private final Map<VipPriceItem, Task> tasks = new ConcurrentHashMap<>();
    /**
     * The whole price list from the server. It stays null until the price request succeeds, and
     * loadChannelItem does nothing while it is null.
     */
    ArrayList<VipPriceItem> prices;
    ActivityVipActivateBinding binding;
    /**
     * -1 means no channel was requested: all channel tabs are shown and the full-plan header gets
     * first focus. Any other value limits the tabs to that channel id and focuses the
     * single-channel header instead.
     */
    int initChannelId = -1;

    // 开始焦点获取在全频道区域
    boolean fullInitFocus = false;
    // 开始焦点获取在tab区域
    boolean channelInitFocus = false;
    // 开始焦点获取在具体的tab按钮上
    boolean channelItemInitFocus = false;

    /**
     * The plan whose QR code is wanted. Callbacks compare it by reference with the plan they were
     * started for, so a late result for a plan the user has left updates only its task, not the
     * screen.
     */
    VipPriceItem selectedItem;
    /**
     * Starts empty so that the first channel chosen always differs from it and loads its list.
     */
    String selectedChannel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.fullscreen(this);
        super.onCreate(savedInstanceState);
        binding = ActivityVipActivateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without "channelId" keeps -1, the same as no bundle.
            this.initChannelId = bundle.getInt("channelId", -1);
        }

        initView();

        // The price request runs on the IO scheduler and its result is handled on the main thread,
        // so views can be changed directly inside onSuccess.
        ApiCall.getSingleton(VipActivateActivity.this).usersService.getVipPrices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ResponseData<ArrayList<VipPriceItem>>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull Result<ResponseData<ArrayList<VipPriceItem>>> response) {
                        // With a Retrofit Result, a transport error leaves response() null. It and
                        // an HTTP error with no body are shown as long toasts, as the errors below.
                        if (response.response() == null) {
                            Toast.makeText(VipActivateActivity.this, String.valueOf(response.error()), Toast.LENGTH_LONG).show();
                            return;
                        }
                        retrofit2.Response<ResponseData<ArrayList<VipPriceItem>>> priceResponse = response.response();
                        if (priceResponse.body() == null) {
                            Toast.makeText(VipActivateActivity.this, new HttpException(priceResponse).toString(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // An exception while splitting the list or building the adapters, such as
                        // a null data list, is shown as a long toast; if it happens before the
                        // loading view is hidden, that view stays up.
                        try {
                            VipActivateActivity.this.prices = priceResponse.body().getData();

                            // Plans with channel_id -1 go to the full list, positive ids give
                            // channel tabs, and ids of 0 or below -1 appear in neither.
                            ArrayList<VipPriceItem> full = new ArrayList<>();
                            HashSet<String> channels = new HashSet<>();
                            for (VipPriceItem price : VipActivateActivity.this.prices) {
                                if (price.channel_id == -1) {
                                    full.add(price);
                                }
                            }

                            // Only channel names go into a HashSet, so duplicate names give one
                            // tab and the tab order follows the set's iteration, not the server's
                            // order. Example: with initChannelId 5, only prices whose channel_id
                            // is 5 contribute names.
                            for (VipPriceItem price : VipActivateActivity.this.prices) {
                                if (price.channel_id > 0) {
                                    if (VipActivateActivity.this.initChannelId == -1 || price.channel_id == VipActivateActivity.this.initChannelId) {
                                        channels.add(price.channel_name);
                                    }
                                }
                            }

                            VipActivateActivity.this.binding.rvFull.setAdapter(new FullItemAdapter(full));
                            // Children attach at the next layout pass, after this callback
                            // returns, so a listener added after setAdapter still sees the first
                            // child attach. It gives focus to the button at position 0 once;
                            // fullInitFocus keeps later attaches, such as scrolling back, from
                            // taking focus again.
                            VipActivateActivity.this.binding.rvFull.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                                @Override
                                public void onChildViewAttachedToWindow(@NonNull View child) {
                                    if (fullInitFocus) return;
                                    RecyclerView.ViewHolder holder = VipActivateActivity.this.binding.rvFull.getChildViewHolder(child);
                                    // A child not yet bound reports NO_POSITION, so only a bound
                                    // first row triggers the focus request.
                                    if (holder.getBindingAdapterPosition() == 0) {
                                        ((FullItemAdapter.ItemViewHolder) holder).button.requestFocus();
                                        fullInitFocus = true;
                                    }
                                }

                                @Override
                                public void onChildViewDetachedFromWindow(@NonNull View child) {

                                }
                            });

                            VipActivateActivity.this.binding.loading.setVisibility(View.GONE);
                            VipActivateActivity.this.binding.flItems.setVisibility(View.VISIBLE);

                            VipActivateActivity.this.binding.rvChannel.setAdapter(new ChannelAdapter(new ArrayList<>(channels)));

                            // The same once-only first-focus rule for the channel tabs, latched by
                            // channelInitFocus.
                            VipActivateActivity.this.binding.rvChannel.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                                @Override
                                public void onChildViewAttachedToWindow(@NonNull View child) {
                                    if (channelInitFocus) return;
                                    RecyclerView.ViewHolder holder = VipActivateActivity.this.binding.rvChannel.getChildViewHolder(child);
                                    if (holder.getBindingAdapterPosition() == 0) {
                                        ((ChannelAdapter.ItemViewHolder) holder).button.requestFocus();
                                        channelInitFocus = true;
                                    }
                                }

                                @Override
                                public void onChildViewDetachedFromWindow(@NonNull View child) {

                                }
                            });

                            VipActivateActivity.this.binding.rvChannelItem.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                                @Override
                                public void onChildViewAttachedToWindow(@NonNull View child) {
                                    // The duration list takes first focus only when a channel was
                                    // requested; with no channel, focus is left to the headers and
                                    // the other lists.
                                    if (VipActivateActivity.this.initChannelId == -1) return;
                                    if (channelItemInitFocus) return;
                                    RecyclerView.ViewHolder holder = VipActivateActivity.this.binding.rvChannelItem.getChildViewHolder(child);
                                    if (holder.getBindingAdapterPosition() == 0) {
                                        ((ChannelItemAdapter.ItemViewHolder) holder).button.requestFocus();
                                        channelItemInitFocus = true;
                                    }
                                }

                                @Override
                                public void onChildViewDetachedFromWindow(@NonNull View child) {

                                }
                            });

                            // Focusing a header fires the focus listener installed in initView,
                            // when a user was loaded, which shows the matching panel and styles
                            // both headers.
                            if (VipActivateActivity.this.initChannelId == -1) {
                                VipActivateActivity.this.binding.tvFull.requestFocus();
                            } else {
                                VipActivateActivity.this.binding.tvSingle.requestFocus();
                            }
                        } catch (Exception e) {
                            Toast.makeText(VipActivateActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });
    }

    /**
     * Fills the profile header and installs the two header focus listeners. With no user info
     * nothing is set up, including those listeners, so header focus then does not switch panels.
     */
    private void initView() {
        UserInfo userInfo = GlobalService.getSingleton(this).userInfo.get();
        if (userInfo != null) {
            // Resource 0 clears any image from the layout while the picture loads.
            this.binding.ivProfilePicture.setImageResource(0);
            // The picture is fetched on a plain thread and handed to Glide on the UI thread; the
            // isDestroyed check skips it if the activity ended meanwhile, since Glide.with fails
            // for a destroyed activity.
            new Thread(() -> {
                Bitmap bitmap = UserPictureUtils.FromUrl(userInfo.pic_url);
                this.runOnUiThread(() -> {
                    if (!this.isDestroyed()) Glide.with(this).load(bitmap).into(binding.ivProfilePicture);
                });
            }).start();

            this.binding.tvUsername.setText(userInfo.user_name);
            // The name is drawn gold when the user has at least one VIP entry, otherwise in the
            // grey theme colour; a null vips list counts as none.
            this.binding.tvUsername.setTextColor(userInfo.vips != null && userInfo.vips.size() != 0 ? 0xFFF4D398 : ContextCompat.getColor(this, R.color.grey_text));
            this.binding.tvUid.setText(String.valueOf(userInfo.id));

            // When the full header gains focus, shows the full panel, rounds its card, enlarges
            // the patch, and gives the full header a top-and-right outline while the single header
            // gets an underline. Sizes are dp times density: at density 2.0 the 12 dp radius is 24
            // px and the 26 by 14 dp patch is 52 by 28 px.
            this.binding.tvFull.setOnFocusChangeListener((v, hasFocus) -> {
                // The listener acts only for tvFull itself.
                if (v != this.binding.tvFull) return;
                DisplayMetrics dm = this.getResources().getDisplayMetrics();
                if (hasFocus) {
                    this.binding.clFull.setVisibility(View.VISIBLE);
                    this.binding.clSingle.setVisibility(View.GONE);

                    this.binding.vSpacerHalf.setVisibility(View.INVISIBLE);
                    this.binding.vSpacerFull.setVisibility(View.VISIBLE);

                    // The full card's margins are zeroed while its panel is shown.
                    ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) this.binding.cvFull.getLayoutParams();
                    clp.setMargins(0, 0, 0, 0);
                    this.binding.cvFull.setLayoutParams(clp);
                    this.binding.cvFull.setRadius(12.0f * dm.density);

                    // 设置右边框
                    ConstraintLayout.LayoutParams vp = (ConstraintLayout.LayoutParams) this.binding.vPatch.getLayoutParams();
                    vp.width = (int) (26.0f * dm.density);
                    vp.height = (int) (14.0f * dm.density);
                    this.binding.vPatch.setLayoutParams(vp);
                    this.binding.vPatch.setBackgroundResource(R.drawable.vip_activate_patch_selected);

                    // 设置边框
                    GradientDrawable border1 = new GradientDrawable();
                    border1.setStroke((int) (1.0f * dm.density), 0xFFF4D398);
                    // GradientDrawable radii run top-left, top-right, bottom-right, bottom-left,
                    // each as an x,y pair, so only the top-right corner is rounded here.
                    border1.setCornerRadii(new float[]{
                            0f, 0f, 12f * dm.density, 12f * dm.density,
                            0f, 0f, 0f, 0f
                    });

                    LayerDrawable layer1 = new LayerDrawable(new Drawable[]{
                            border1
                    });
                    // Negative left and bottom insets of 12 dp stretch the layer past the view's
                    // left and bottom edges, so those sides of the stroke lie outside the view's
                    // bounds and the top edge, rounded top-right corner and right edge remain
                    // within it.
                    layer1.setLayerInset(0, (int) (-12.0f * dm.density), 0, 0, (int) (-12.0f * dm.density));

                    this.binding.vFullBtBorder.setBackground(layer1);
                    // The focused header gets a solid gold background with dark text.
                    this.binding.vFullBtbg.setBackgroundColor(0xFFF4D398);
                    this.binding.tvFull.setTextColor(0xFF512C19);

                    // The other card loses its rounded corners while this tab is active.
                    this.binding.cvSingle.setRadius(0.0f);

                    GradientDrawable border2 = new GradientDrawable();
                    border2.setStroke((int) (1.0f * dm.density), 0xFFF4D398);
                    // Only the bottom-left corner of the single header's border is rounded.
                    border2.setCornerRadii(new float[]{
                            0f, 0f, 0f, 0f,
                            0f, 0f, 12f * dm.density, 12f * dm.density
                    });

                    LayerDrawable layer2 = new LayerDrawable(new Drawable[]{
                            border2
                    });
                    // The 1 dp negative insets on left, top and right push those sides of the 1 dp
                    // stroke just outside the bounds, leaving the bottom edge and its rounded
                    // bottom-left corner.
                    layer2.setLayerInset(0, (int) (-1.0f * dm.density), (int) (-1.0f * dm.density), (int) (-1.0f * dm.density), (int) (0.0f * dm.density));

                    this.binding.vSingleBtBorder.setBackground(layer2);
                    // Resource 0 removes the single header's background.
                    this.binding.vSingleBtbg.setBackgroundResource(0);
                    this.binding.tvSingle.setTextColor(0xD9F1F1F1);
                } else {
                    // Losing focus restores only this header's button background, gold text and
                    // the smaller 24 by 12 dp unselected patch; the panel, cards and borders keep
                    // their state until the other header gains focus.
                    this.binding.vFullBtbg.setBackgroundResource(R.drawable.vip_activate_page_btbg);
                    this.binding.tvFull.setTextColor(0xFFF4D398);
                    // 设置右边框
                    ConstraintLayout.LayoutParams vp = (ConstraintLayout.LayoutParams) this.binding.vPatch.getLayoutParams();
                    vp.width = (int) (24.0f * dm.density);
                    vp.height = (int) (12.0f * dm.density);
                    this.binding.vPatch.setLayoutParams(vp);
                    this.binding.vPatch.setBackgroundResource(R.drawable.vip_activate_patch_unselected);
                }
            });

            // Mirror of the full-header listener: it shows the single-channel panel and swaps
            // which header carries the outline and which the underline.
            this.binding.tvSingle.setOnFocusChangeListener((v, hasFocus) -> {
                if (v != this.binding.tvSingle) return;
                DisplayMetrics dm = this.getResources().getDisplayMetrics();
                if (hasFocus) {
                    this.binding.clFull.setVisibility(View.GONE);
                    this.binding.clSingle.setVisibility(View.VISIBLE);

                    this.binding.vSpacerHalf.setVisibility(View.VISIBLE);
                    this.binding.vSpacerFull.setVisibility(View.INVISIBLE);

                    ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) this.binding.cvSingle.getLayoutParams();
                    clp.setMargins(0, 0, 0, 0);
                    this.binding.cvSingle.setLayoutParams(clp);
                    this.binding.cvSingle.setRadius(12.0f * dm.density);

                    // 设置右边框
                    ConstraintLayout.LayoutParams vp = (ConstraintLayout.LayoutParams) this.binding.vPatch.getLayoutParams();
                    vp.width = (int) (26.0f * dm.density);
                    vp.height = (int) (14.0f * dm.density);
                    this.binding.vPatch.setLayoutParams(vp);
                    this.binding.vPatch.setBackgroundResource(R.drawable.vip_activate_patch_selected);

                    // 设置边框
                    this.binding.cvFull.setRadius(0.0f);

                    GradientDrawable border1 = new GradientDrawable();
                    border1.setStroke((int) (1.0f * dm.density), 0xFFF4D398);
                    // Only the bottom-right corner of the full header's border is rounded.
                    border1.setCornerRadii(new float[]{
                            0f, 0f, 0f, 0f,
                            12f * dm.density, 12f * dm.density, 0f, 0f
                    });

                    LayerDrawable layer1 = new LayerDrawable(new Drawable[]{
                            border1
                    });
                    // As in the other listener, 1 dp negative insets on left, top and right leave
                    // the bottom edge and its rounded corner inside the bounds.
                    layer1.setLayerInset(0, (int) (-1.0f * dm.density), (int) (-1.0f * dm.density), (int) (-1.0f * dm.density), 0);

                    this.binding.vFullBtBorder.setBackground(layer1);
                    this.binding.vFullBtbg.setBackgroundResource(0);
                    this.binding.tvFull.setTextColor(0xD9F1F1F1);

                    this.binding.cvSingle.setRadius(12.0f * dm.density);

                    GradientDrawable border2 = new GradientDrawable();
                    border2.setStroke((int) (1.0f * dm.density), 0xFFF4D398);
                    // Only the top-left corner of the single header's border is rounded.
                    border2.setCornerRadii(new float[]{
                            12f * dm.density, 12f * dm.density, 0f, 0f,
                            0f, 0f, 0f, 0f
                    });

                    LayerDrawable layer2 = new LayerDrawable(new Drawable[]{
                            border2
                    });
                    // Negative right and bottom insets of 12 dp put those sides of the stroke
                    // outside the bounds, leaving the top and left edges joined by the rounded
                    // corner.
                    layer2.setLayerInset(0, 0, 0, (int) (-12.0f * dm.density), (int) (-12.0f * dm.density));

                    this.binding.vSingleBtBorder.setBackground(layer2);
                    this.binding.vSingleBtbg.setBackgroundColor(0xFFF4D398);
                    this.binding.tvSingle.setTextColor(0xFF512C19);
                } else {
                    // The same partial reset as for the full header: background, text colour and
                    // unselected patch only.
                    this.binding.vSingleBtbg.setBackgroundResource(R.drawable.vip_activate_page_btbg);
                    this.binding.tvSingle.setTextColor(0xFFF4D398);
                    // 设置右边框
                    ConstraintLayout.LayoutParams vp = (ConstraintLayout.LayoutParams) this.binding.vPatch.getLayoutParams();
                    vp.width = (int) (24.0f * dm.density);
                    vp.height = (int) (12.0f * dm.density);
                    this.binding.vPatch.setLayoutParams(vp);
                    this.binding.vPatch.setBackgroundResource(R.drawable.vip_activate_patch_unselected);
                }
            });
        }
    }

    /**
     * Rebuilds the duration list for selectedChannel by matching on channel_name, so every price
     * carrying that name is listed whatever its channel id. A new adapter is made each call, so
     * the old adapter's holder list is dropped with it.
     */
    void loadChannelItem() {
        // 加载所选频道的条目列表
        if (prices != null) {
            ArrayList<VipPriceItem> channelPrices = new ArrayList<>();
            for (VipPriceItem price : this.prices) {
                if (Objects.equals(price.channel_name, this.selectedChannel)) {
                    channelPrices.add(price);
                }
            }

            this.binding.rvChannelItem.setAdapter(new ChannelItemAdapter(channelPrices));
        }
    }

    /**
     * Binds the full-plan list; each row is a VipActivateFullButton showing a plan's title and
     * coin price.
     */
    class FullItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<VipPriceItem> lists;

        public FullItemAdapter(List<VipPriceItem> lists) {
            this.lists = lists;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_activate_full, parent, false);

            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // The list is the one filtered in onSuccess and is never changed afterwards, so
            // getItemCount stays fixed.
            VipPriceItem price = lists.get(position);
            itemViewHolder.bind(price);
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private final VipActivateFullButton button;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);

                this.button = itemView.findViewById(R.id.vaf_button);
            }

            public void bind(VipPriceItem price) {
                this.button.setTitle(price.title);
                this.button.setCoin(price.coin);

                // A row's selection makes its plan selectedItem, empties the payment area and lets
                // loadQrCode start or reuse this plan's order. clear queues its resets before
                // loadQrCode queues the new texts, so the new values are shown last.
                this.button.setOnVipItemSelectedListener(() -> {
                    selectedItem = price;
                    clear();
                    loadQrCode();
                });

                // Pressing up from any row moves focus to the full header.
                this.button.setNextFocusUpId(R.id.tv_full);
            }
        }
    }

    /**
     * Shows channel names as tabs. It keeps every holder it creates so that marking one tab
     * selected can clear all the others.
     */
    class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Grows by one per created holder; recycled holders are bound again, not added again.
         */
        private final ArrayList<ItemViewHolder> holders = new ArrayList<>();
        private final List<String> lists;

        public ChannelAdapter(List<String> lists) {
            this.lists = lists;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_order_channel, parent, false);

            ItemViewHolder holder = new ItemViewHolder(view);
            this.holders.add(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            String channelName = lists.get(position);
            // The holder passed in and itemViewHolder are the same object; the listener selects
            // this tab and deselects every other created holder.
            itemViewHolder.bind(channelName, new OnItemEventListener() {
                @Override
                public void itemFocused(int position) {
                    for (ItemViewHolder it : holders) {
                        if (it != holder) {
                            it.button.setSelected(false);
                        }
                    }

                    itemViewHolder.button.setSelected(true);
                }

                @Override
                public void itemClicked(int position) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private final VipActivateSingleButton button;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);

                this.button = itemView.findViewById(R.id.bt_vip_single);
            }

            public void bind(String name, OnItemEventListener listener) {
                this.button.setTitle(name);

                this.button.setOnVipItemSelectedListener(() -> {
                    // Selecting the channel that is already current does nothing, so its duration
                    // list and selection are not rebuilt. Otherwise the new name is stored first,
                    // because loadChannelItem filters by it.
                    if (!Objects.equals(selectedChannel, name)) {
                        // 重置new channel name
                        selectedChannel = name;
                        // 重新加载item列表
                        loadChannelItem();
                        listener.itemFocused(this.getBindingAdapterPosition());
                    }
                });

                // Pressing up from a tab moves focus to the single-channel header.
                this.button.setNextFocusUpId(R.id.tv_single);
            }
        }
    }

    /**
     * Shows the durations for the selected channel; rows reuse the channel tab layout and button.
     */
    class ChannelItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds every created holder, as in ChannelAdapter, so one row can be marked selected and
         * the rest cleared.
         */
        private final ArrayList<ItemViewHolder> holders = new ArrayList<>();
        private final List<VipPriceItem> lists;

        public ChannelItemAdapter(List<VipPriceItem> lists) {
            this.lists = lists;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_order_channel, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            this.holders.add(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            VipPriceItem price = lists.get(position);
            itemViewHolder.bind(price, new OnItemEventListener() {
                @Override
                public void itemFocused(int position) {
                    for (ItemViewHolder it : holders) {
                        if (it != holder) {
                            it.button.setSelected(false);
                        }
                    }

                    itemViewHolder.button.setSelected(true);
                }

                @Override
                public void itemClicked(int position) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private final VipActivateSingleButton button;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);

                this.button = itemView.findViewById(R.id.bt_vip_single);
            }

            public void bind(VipPriceItem price, OnItemEventListener listener) {
                // The title is face_value followed by a day unit, so a face_value of 30 shows 30
                // with that unit.
                this.button.setTitle(price.face_value + "天");

                // A rebuilt list marks the row whose price object is the current selectedItem,
                // compared by reference.
                if (selectedItem == price) {
                    this.button.setSelected(true);
                }

                // The same selection steps as a full-plan row, after which this row is marked
                // selected and its siblings cleared.
                this.button.setOnVipItemSelectedListener(() -> {
                    selectedItem = price;
                    clear();
                    loadQrCode();
                    listener.itemFocused(this.getBindingAdapterPosition());
                });
            }
        }
    }

    /**
     * One plan's order. inited turns true only after the event stream has opened and the QR bitmap
     * is drawn, and the event source and bitmap are stored in the same step; scanned turns true on
     * the "unpaid_scan" event.
     */
    private static class Task {
        public boolean inited = false;
        public boolean scanned = false;
        public EventSource sseEventSource;
        public Bitmap bitmap;
    }

    /**
     * Empties the QR image and the four payment texts. Each reset is posted to its view, so it
     * runs on the UI thread, in order with other posts, whatever thread calls it.
     */
    void clear() {
        this.binding.ivQrcode.post(() -> {
            this.binding.ivQrcode.setImageResource(0);
        });
        this.binding.tvPayInfo.post(() -> {
            this.binding.tvPayInfo.setText("");
        });
        this.binding.tvPayPrice.post(() -> {
            this.binding.tvPayPrice.setText("");
        });
        this.binding.tvItemInfo.post(() -> {
            this.binding.tvItemInfo.setText("");
        });
        this.binding.tvShouldPay.post(() -> {
            this.binding.tvShouldPay.setText("");
        });
    }

    /**
     * Fills in the price, the chosen channel and duration, and the amount label. selectedItem is
     * read when each posted runnable runs, not when this is called. StrUtil.format fills each {}
     * in order, here with channel_name and then face_value.
     */
    void refreshPriceInfo() {
        this.binding.tvPayPrice.post(() -> {
            this.binding.tvPayPrice.setText(selectedItem.coin + "钻石");
        });
        this.binding.tvItemInfo.post(() -> {
            this.binding.tvItemInfo.setText(StrUtil.format("已选：【{}】频道_有效期【{}】天", selectedItem.channel_name, selectedItem.face_value));
        });
        this.binding.tvShouldPay.post(() -> {
            this.binding.tvShouldPay.setText("应支付：");
        });
    }

    /**
     * Shows the QR code for selectedItem, choosing by the plan's Task. With no Task a new order is
     * made; with a Task not yet inited an order is still starting, so this returns with the loader
     * showing; with an inited, unscanned Task the stored bitmap is shown again. A scanned Task is
     * cancelled and dropped, and a new order is made.
     */
    void loadQrCode() {
        // Set directly rather than posted, so callers must be on the UI thread; the retry path
        // enters through postDelayed on the root view.
        this.binding.qrLoading.setVisibility(View.VISIBLE);

        refreshPriceInfo();

        // Copied to a local so the callbacks below keep the plan this call was made for even after
        // selectedItem changes.
        VipPriceItem item = selectedItem;

        Task task = tasks.get(item);
        if (task != null) {
            // The loader stays visible; the pending onOpen hides it if this plan is still selected
            // then.
            if (!task.inited) {
                return;
            }

            if (task.scanned) {
                try {
                    // Cancel is wrapped so that an exception from it cannot stop the task's
                    // removal below.
                    task.sseEventSource.cancel();
                } catch (Exception e) {
                }
                tasks.remove(item);
            } else {
                // reuse the generated image
                this.binding.ivQrcode.post(() -> {
                    // Posted, so it runs after any reset queued by clear and replaces the emptied
                    // image.
                    this.binding.ivQrcode.setImageBitmap(task.bitmap);
                });

                this.binding.qrLoading.setVisibility(View.INVISIBLE);
                refreshPriceInfo();
                this.binding.tvPayInfo.post(() -> {
                    this.binding.tvPayInfo.setText("等待扫码…");
                });
                return;
            }
        }

        // The new Task is mapped before the request starts, so another selection of the same plan
        // meanwhile hits the not-inited branch and waits instead of creating a second order.
        Task newTask = new Task();
        this.tasks.put(item, newTask);

        // The body is built as text and parsed with Gson: for an item.id of 42 it is
        // {"type":1,"extend":{"vip_id":42}}. The result is observed on a new thread, not the UI
        // thread, so everything below posts its view changes.
        ApiCall.getSingleton(this).orderService
                .create(new JsonParser().parse(StrUtil.format("{\"type\":1,\"extend\":{\"vip_id\":{}}}", item.id)).getAsJsonObject())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new SingleObserver<Result<ResponseData<OrderCreateResponseBody>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull Result<ResponseData<OrderCreateResponseBody>> responseResult) {
                        // A transport failure or a missing body drops the task, only if it is
                        // still this call's task, so the next selection can try again.
                        if (responseResult.response() == null) {
                            if (tasks.get(item) == newTask) tasks.remove(item);
                            return;
                        }
                        retrofit2.Response<ResponseData<OrderCreateResponseBody>> response = responseResult.response();
                        if (response.body() == null) {
                            if (tasks.get(item) == newTask) tasks.remove(item);
                            return;
                        }
                        try {

                            // A null data object fails when order_no is read, and the catch below
                            // handles it.
                            OrderCreateResponseBody order = response.body().getData();
                            // Events from the order's stream arrive through this listener; the QR
                            // code is drawn only once the stream has opened.
                            ApiCall.getSingleton(VipActivateActivity.this).createOrderQrCodeSSE(VipActivateActivity.this, order.order_no, new EventSourceListener() {
                                @Override
                                public void onOpen(@NonNull EventSource eventSource, @NonNull Response response) {
                                    super.onOpen(eventSource, response);

                                    try {
                                        QRCodeWriter writer = new QRCodeWriter();
                                        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
                                        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                                        hints.put(EncodeHintType.MARGIN, 2);

                                        // The order's qr_code string is encoded as UTF-8 into a
                                        // 512 by 512 matrix with a quiet zone of 2 modules.
                                        BitMatrix bitMatrix = writer.encode(order.qr_code, BarcodeFormat.QR_CODE, 512, 512, hints);

                                        // The bitmap takes the matrix's own size rather than the
                                        // requested 512.
                                        int width = bitMatrix.getWidth();
                                        int height = bitMatrix.getHeight();
                                        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

                                        // Each set module becomes a black pixel and each unset one
                                        // white, written one pixel at a time into the RGB_565
                                        // bitmap.
                                        for (int i = 0; i < width; i++) {
                                            for (int j = 0; j < height; j++) {
                                                bmp.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                                            }
                                        }

                                        // Shown only while its plan is still the selected one.
                                        VipActivateActivity.this.binding.qrLoading.post(() -> {
                                            if (selectedItem == item) VipActivateActivity.this.binding.qrLoading.setVisibility(View.INVISIBLE);
                                        });

                                        VipActivateActivity.this.binding.ivQrcode.post(() -> {
                                            if (selectedItem == item) Glide.with(VipActivateActivity.this).load(bmp).into(VipActivateActivity.this.binding.ivQrcode);
                                        });

                                        // Only the task still mapped for this plan records the
                                        // bitmap and stream, so an older order that opens late
                                        // cannot mark a newer one ready.
                                        Task tt = tasks.get(item);
                                        if (tt == newTask) {
                                            tt.inited = true;
                                            tt.bitmap = bmp;
                                            tt.sseEventSource = eventSource;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // When the stream ends for the plan still shown and still owning
                                // its task, the loader is shown and after 500 ms the task is
                                // dropped, the panel cleared and a new order made. If another plan
                                // is selected, the task is only dropped.
                                @Override
                                public void onClosed(@NonNull EventSource eventSource) {
                                    super.onClosed(eventSource);
                                    // 重新生成二维码
                                    if (selectedItem == item && tasks.get(item) == newTask) {
                                        //show loading
                                        VipActivateActivity.this.binding.qrLoading.post(() -> {
                                            VipActivateActivity.this.binding.qrLoading.setVisibility(View.VISIBLE);
                                        });
                                        //延迟一点再重新试一下
                                        VipActivateActivity.this.binding.getRoot().postDelayed(() -> {
                                            // The retry is skipped if the activity has ended
                                            // during the 500 ms delay.
                                            if (!VipActivateActivity.this.isDestroyed()) {
                                                tasks.remove(item);
                                                clear();
                                                loadQrCode();
                                            }
                                        }, 500);
                                    } else if (tasks.get(item) == newTask) {
                                        // Closed while another plan is selected: the next
                                        // selection of this plan makes a new order.
                                        tasks.remove(item);
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                                    super.onFailure(eventSource, t, response);
                                    // A failed stream drops the task so the plan can make a fresh
                                    // order next time.
                                    if (tasks.get(item) == newTask) tasks.remove(item);

                                    if (response != null && response.body() != null) {
                                        try {
                                            // The response body is read here, before the response
                                            // is closed. An empty body shows nothing, and read
                                            // errors are ignored.
                                            String s = response.body().string();
                                            VipActivateActivity.this.runOnUiThread(() -> {
                                                if (!s.isEmpty()) {
                                                    Toast.makeText(VipActivateActivity.this, s, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } catch (Exception e) {
                                        }
                                    }
                                }

                                @Override
                                public void onEvent(@NonNull EventSource eventSource, @Nullable String id, @Nullable String type, @NonNull String data) {
                                    super.onEvent(eventSource, id, type, data);
                                    // Events with no type are ignored, and types not listed below
                                    // fall through the switch with no effect.
                                    if (type != null) {
                                        switch (type) {
                                            // Waiting states only update the status text, for
                                            // whichever order of this plan sends them, without
                                            // checking the task.
                                            case "unpaid":
                                            case "on_order":
                                                if (selectedItem == item) {
                                                    //更新任务状态
                                                    VipActivateActivity.this.binding.tvPayInfo.post(() -> {
                                                        VipActivateActivity.this.binding.tvPayInfo.setText("等待扫码…");
                                                    });
                                                }
                                                break;
                                            case "unpaid_scan":
                                                // On a scan, the shown plan's code is redrawn with a
                                                // cross-fade and a blur of radius 20 with sampling
                                                // 2, and the status changes to awaiting payment.
                                                // scanned is set even when the plan is not on
                                                // screen, so selecting it again makes a new order
                                                // instead of reusing the code.
                                                if (tasks.get(item) == newTask) {
                                                    if (selectedItem == item) {
                                                        VipActivateActivity.this.binding.ivQrcode.post(() -> {
                                                            Glide.with(VipActivateActivity.this).load(newTask.bitmap).transition(DrawableTransitionOptions.withCrossFade()).transform(new BlurTransformation(20, 2)).into(VipActivateActivity.this.binding.ivQrcode);
                                                        });
                                                        VipActivateActivity.this.binding.tvPayInfo.post(() -> {
                                                            VipActivateActivity.this.binding.tvPayInfo.setText("已扫码，待支付…");
                                                        });
                                                    }
                                                    // 等待支付，蒙版
                                                    newTask.scanned = true;
                                                }
                                                break;
                                            case "paid":
                                                // A paid event updates the text only for the current
                                                // order of the plan on screen.
                                                if (tasks.get(item) == newTask) {
                                                    if (selectedItem == item) {
                                                        VipActivateActivity.this.binding.tvPayInfo.post(() -> {
                                                            VipActivateActivity.this.binding.tvPayInfo.setText("支付成功，影片解锁中");
                                                        });
                                                    }
                                                }
                                                break;
                                            case "shipped":
                                                // The checks run on the UI thread when the post
                                                // runs, against the map and selection at that
                                                // moment. On success the activity returns result -1,
                                                // which is Activity.RESULT_OK, with no data intent,
                                                // and finishes.
                                                VipActivateActivity.this.binding.getRoot().post(() -> {
                                                    if (tasks.get(item) == newTask && selectedItem == item) {
                                                        Toast.makeText(VipActivateActivity.this, "兑换成功！", Toast.LENGTH_SHORT).show();
                                                        setResult(-1, null);
                                                        VipActivateActivity.this.finish();
                                                    }
                                                });
                                                break;
                                            case "shipped_error":
                                                VipActivateActivity.this.binding.getRoot().post(() -> {
                                                    // isDestroyed keeps a failure toast from showing
                                                    // after the activity has ended.
                                                    if (tasks.get(item) == newTask && selectedItem == item && !VipActivateActivity.this.isDestroyed()) {
                                                        Toast.makeText(VipActivateActivity.this, "兑换失败，请重试！", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                break;
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Any error while setting up the stream drops the task if it is still
                            // owned, so the plan is not left stuck in the not-inited state.
                            if (tasks.get(item) == newTask) tasks.remove(item);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed create request gets the same removal, so the next selection of
                        // this plan can retry.
                        if (tasks.get(item) == newTask) tasks.remove(item);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Stops the event streams of the remaining tasks when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (Task task : this.tasks.values()) {
            try {
                // A task whose stream never opened has a null event source; the exception from
                // this call is swallowed so the loop goes on to the other tasks.
                task.sseEventSource.cancel();
            } catch (Exception e) {

            }
        }
    }
}
