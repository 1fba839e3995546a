/*
 * Shows the user's VIP purchase records as a focusable, paged list for TV remote navigation.
 * onCreate inflates the layout and adds a scroll listener that asks for the next page when the
 * list comes to rest at its end. It then builds the pager and adapter and subscribes to the
 * pager's state stream on the main thread. Each PaginationState the pager emits replaces the
 * adapter's data, and the adapter turns the change in item count into insert, remove or change
 * notifications. The list always ends with one extra row that shows the loading or end state, and
 * the first record row takes focus once, the first time it is attached.
 */
package com.lannotro.video_tv.activities;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.ScreenUtils;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.PaginationState;
import com.lannotro.video_tv.apis.PaginationStateType;
import com.lannotro.video_tv.apis.users.VipRecordItem;
import com.lannotro.video_tv.apis.users.VipRecordPager;
import com.lannotro.video_tv.databinding.ActivityVipHistoryBinding;
import com.lannotro.video_tv.widgets.LoadingViewHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class VipHistoryActivity extends AppCompatActivity {

    ActivityVipHistoryBinding binding;
    private PaginationState<VipRecordItem> paginationState;
    /**
     * Kept from onSubscribe so onDestroy can dispose the subscription.
     */
    private Disposable pagerDisposable;
    /**
     * Set in loadVipRecords; the scroll listener skips loading more while it is still null.
     */
    private VipRecordPager pager;
    /**
     * Set once the first record row has taken focus, so later re-attachments of row 0 while
     * scrolling back do not pull focus to it again.
     */
    private boolean initFocus = false;
    /**
     * Shared by every ItemViewHolder to render purchase times as year-month-day hour:minute:second
     * in the device locale.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.fullscreen(this);
        super.onCreate(savedInstanceState);
        binding = ActivityVipHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        loadVipRecords();
    }

    private void initView() {
        {
            TextView tvBackNotice = binding.tvBackNotice;
            // A color resource read as a string has the form #AARRGGBB, so substring(3) drops the
            // hash and the alpha pair; for example "#FF1E88E5" becomes "1E88E5", which is placed
            // after the font tag's own "#".
            String html = "<font color=\"#FFFFFF\">按</font><font color=\"#" + getResources().getString(R.color.app_main).substring(3) + "\">【返回键】</font><font color=\"#FFFFFF\">返回</font>";
            // The overload of Html.fromHtml that takes a flag exists only from API 24, so older
            // devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvBackNotice.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvBackNotice.setText(Html.fromHtml(html));
            }
        }
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only once a scroll has come to rest, so one fling leads to at most one
                // check instead of one per frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE)
                    return;
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // The last child held by the layout manager is the bottom-most row laid out, which
                // is the trailing loading row once the end of the list is in view.
                View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                int lastChildBottom = lastChild.getBottom();
                int recyclerBottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
                int lastPosition = layoutManager.getPosition(lastChild);

                // Both conditions must hold: the row must be the adapter's last position and its
                // bottom must sit exactly on the inner bottom edge. For example, with 10 records
                // the loading row is position 10 of an item count of 11, and it must be scrolled
                // fully into view.
                boolean loadMore = lastChildBottom == recyclerBottom && lastPosition == layoutManager.getItemCount() - 1;

                if (loadMore) {
                    if (pager != null)
                        pager.getNext();
                }
            }
        };
        binding.rvRecord.addOnScrollListener(onScrollListener);
    }

    void loadVipRecords() {
        // The pager must exist before the subscription below and before the scroll listener can
        // ask it for more.
        pager = new VipRecordPager(ApiCall.getSingleton(this).usersService, 10);
        VipRecordAdapter adapter = new VipRecordAdapter();
        binding.rvRecord.setAdapter(adapter);
        binding.rvRecord.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (initFocus) return;

                RecyclerView.ViewHolder childViewHolder = binding.rvRecord.getChildViewHolder(view);
                // The type check leaves out the loading row, so focus waits until a real record is
                // bound at position 0.
                if (childViewHolder instanceof VipRecordAdapter.ItemViewHolder
                        && childViewHolder.getBindingAdapterPosition() == 0) {
                    childViewHolder.itemView.requestFocus();
                    initFocus = true;
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {

            }
        });
        // Loading runs on the IO scheduler while states are delivered on the main thread, where
        // the adapter may be notified.
        pager.getObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaginationState<VipRecordItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        pagerDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull PaginationState<VipRecordItem> vipRecordPaginationState) {
                        // The adapter treats each emission as the whole list so far and compares
                        // it with the previous one only by size.
                        paginationState = vipRecordPaginationState;
                        adapter.updateData(paginationState);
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
        // Disposing ends the pager's stream, so no state reaches an adapter whose activity is
        // gone.
        if (pagerDisposable != null) pagerDisposable.dispose();
    }

    /**
     * Adapter over the latest PaginationState: each record gets a row, and one trailing row at
     * index items.size() shows the state itself through LoadingViewHolder.
     */
    class VipRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts as loading with no records, so the first layout shows a single loading row.
         */
        private PaginationState<VipRecordItem> data = PaginationState.onLoading(new ArrayList<>());
        private final int VIEW_TYPE_ITEM1 = 0;
        private final int VIEW_TYPE_ITEM2 = 1;
        private final int VIEW_TYPE_LOADING = 2;

        @Override
        public int getItemViewType(int position) {
            // For example, with 3 records, positions 0 and 2 use the second record layout,
            // position 1 uses the first, and position 3 is the loading row.
            return position == data.items.size() ? VIEW_TYPE_LOADING :
                    ((position % 2 == 0) ? VIEW_TYPE_ITEM2 : VIEW_TYPE_ITEM1);
        }

        public void updateData(PaginationState<VipRecordItem> data) {
            // Both sizes are taken before the swap because the notifications below describe the
            // change from the old list to the new one.
            int oldSize = this.data.items.size();
            int newSize = data.items.size();
            boolean hasNewData = oldSize != newSize;
            this.data = data;
            // Loading keeps the same records, so only the trailing row at newSize needs to be
            // redrawn.
            if (data.type == PaginationStateType.ON_LOADING)
                notifyItemChanged(newSize);
            else if ((data.type == PaginationStateType.ON_DATA
                    || data.type == PaginationStateType.ON_NO_MORE_DATA)
                    && hasNewData) {
                // The loading row becomes the first new record; the other new rows (and the
                // loading row after them) are inserted behind it, so the rows in view stay put.
                notifyItemChanged(oldSize);
                // For example, going from 10 to 20 records, row 10 changes and rows 11 to 20 are
                // inserted, giving 21 rows numbered 0 to 20.
                notifyItemRangeInserted(oldSize + 1, newSize - oldSize);
            } else if (newSize < oldSize) {
                // An error state comes with no items, so the old records are removed.
                notifyItemRangeRemoved(newSize, oldSize - newSize);
            }
            // Runs for every state, so the trailing row is rebound to the new state even when the
            // record count did not change, as with a load-more error.
            notifyItemChanged(newSize);
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both record view types share ItemViewHolder; only the inflated layout differs, so
            // alternate rows can look different.
            if (viewType == VIEW_TYPE_ITEM1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_record_item_type1, parent, false);
                return new ItemViewHolder(view);
            } else if (viewType == VIEW_TYPE_ITEM2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_record_item_type2, parent, false);
                return new ItemViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // getItemViewType gives record types to every position below items.size(), so the else
            // branch only ever sees the trailing row.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(data.items.get(position));
            } else {
                ((LoadingViewHolder) holder).bind(data);
            }
        }

        @Override
        public int getItemCount() {
            // The +1 is the trailing state row, so the count is at least 1 even when there are no
            // records.
            return data.items.size() + 1;
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView tvChannelName;
            TextView tvDays;
            TextView tvTime;
            /**
             * Focus border overlay, created on the first focus change and then reused for the life
             * of this holder.
             */
            View vBorder;
            // 每个 ViewHolder 需要实现的构造方法。

            public ItemViewHolder(@NonNull View view) {
                super(view);
                tvChannelName = view.findViewById(R.id.tv_channel_name);
                tvDays = view.findViewById(R.id.tv_days);
                tvTime = view.findViewById(R.id.tv_time);
            }

            // 负责更新界面
            public void bind(VipRecordItem item) {
                tvChannelName.setText(item.channel_name);
                tvDays.setText(item.days + "天");
                // purchase_time holds seconds; multiplying by 1000L gives milliseconds for Date in
                // long arithmetic, so large values do not overflow int. For example, 60 becomes
                // 60000.
                tvTime.setText(df.format(new Date(item.purchase_time * 1000L)));
                // Rows must be focusable for the remote to move between them and for the initial
                // requestFocus to succeed.
                itemView.setFocusable(true);
                itemView.setOnFocusChangeListener((view1, b) -> {
                    // The overlay is added as the last child with match-parent size (-1 on both
                    // sides), so it is drawn over the row's content.
                    if (vBorder == null) {
                        vBorder = new View(VipHistoryActivity.this);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                        ((ViewGroup) itemView).addView(vBorder);
                        vBorder.setLayoutParams(lp);
                    }
                    if (b) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        float density = getResources().getDisplayMetrics().density;
                        // Sizes scale with screen density: at density 2.0 the stroke is 6 px and
                        // the corner radius 16 px.
                        gradientDrawable.setStroke((int) (density * 3), Color.WHITE);
                        gradientDrawable.setCornerRadius(density * 8);
                        vBorder.setBackground(gradientDrawable);
                    } else {
                        // Losing focus clears only the background; the overlay stays in place but
                        // draws nothing.
                        vBorder.setBackground(null);
                    }
                });
            }
        }
    }
}
