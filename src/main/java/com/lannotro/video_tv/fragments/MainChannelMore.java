/*
 * Shows a six-column grid of one channel's videos, fetched as a single page from the video
 * service, and ends it with a "show more" tile that opens VideoListActivity for the whole channel.
 * A placeholder item with id -1 is appended to the fetched list, and the adapter picks the "more"
 * view type for it. Video tiles open VideoActivity on click, and the tile bound at position 0
 * requests focus shortly after binding. The "more" tile draws a white rounded border and tightens
 * its padding while focused.
 */
package com.lannotro.video_tv.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.activities.VideoListActivity;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.ResponsePager;
import com.lannotro.video_tv.apis.video.VideoListInfo;
import com.lannotro.video_tv.apis.video.VideoListItem;
import com.lannotro.video_tv.widgets.VideoItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava3.Result;

public class MainChannelMore extends Fragment {

    /**
     * These keys differ from MainChannel's argument keys, so each fragment only reads arguments
     * made by its own newInstance.
     */
    private static final String ARG_CHANNEL_ID = "channelId";
    private static final String ARG_CHANNEL_NAME = "channelName";

    private int channelId;
    private String channelName;

    private ProgressBar loading;
    private VerticalGridView rvVideoList;

    public static MainChannelMore newInstance(int channelId, String channelName) {
        MainChannelMore fragment = new MainChannelMore();
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL_ID, channelId);
        args.putString(ARG_CHANNEL_NAME, channelName);
        fragment.setArguments(args);
        return fragment;
    }

    public MainChannelMore() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelId = getArguments().getInt(ARG_CHANNEL_ID);
            channelName = getArguments().getString(ARG_CHANNEL_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_channel_more, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loading = view.findViewById(R.id.loading);
        rvVideoList = view.findViewById(R.id.rv_video_list);

        // Six columns per grid row.
        rvVideoList.setNumColumns(6);

        // The query carries only the channel id taken from the arguments.
        VideoListInfo info = new VideoListInfo();
        info.channelId = channelId;

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The request runs on the io scheduler and is delivered on the main thread, where the
            // adapter and spinner are updated.
            ApiCall.getSingleton(activity).videoService.videoList(info.toQueryMap(), 11, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Result<ResponseData<ResponsePager<VideoListItem>>>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onSuccess(@NonNull Result<ResponseData<ResponsePager<VideoListItem>>> response) {
                            // A missing response or body returns early and leaves the spinner
                            // visible.
                            if (response.response() == null || response.response().body() == null) {
                                return;
                            }

                            try {
                                ArrayList<VideoListItem> items = response.response().body().getData().items;
                                VideoListItem item = new VideoListItem();
                                // The -1 id marks the placeholder; any item with id -1 is drawn as
                                // the "more" tile by getItemViewType.
                                item.id = -1;
                                // Appended after the fetched videos, so the "more" tile always
                                // comes last, even when the page is empty.
                                items.add(item);
                                rvVideoList.setAdapter(new ItemAdapter(items));
                                loading.setVisibility(View.GONE);
                            } catch (Exception e) {
                                // Any exception while reading the page or setting the adapter is
                                // shown as a short toast, and the spinner stays.
                                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }
                    });
        }
    }

    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<VideoListItem> lists;

        public ItemAdapter(List<VideoListItem> lists) {
            this.lists = lists;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 is the "more" tile and 0 a video tile; onCreateViewHolder inflates a
            // different layout for each.
            if (lists.get(position).id == -1) {
                return 1;
            }
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_more_item, parent, false);
                return new ItemViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_more_load_more, parent, false);
                return new MoreViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(lists.get(position));
            } else {
                ((MoreViewHolder) holder).bind();
            }
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        public class MoreViewHolder extends RecyclerView.ViewHolder {

            public View vBorder;
            public FrameLayout ivCoverCV;

            public CardView cvShowMore;

            public MoreViewHolder(@NonNull View itemView) {
                super(itemView);
                vBorder = itemView.findViewById(R.id.v_border);
                ivCoverCV = itemView.findViewById(R.id.iv_cover_cv);
                cvShowMore = itemView.findViewById(R.id.cv_show_more);
            }

            public void bind() {
                cvShowMore.setVisibility(View.VISIBLE);
                // The tile opens VideoListActivity with this fragment's channelId and channelName
                // as extras.
                itemView.setOnClickListener((view) -> {
                    Intent intent = new Intent(getActivity(), VideoListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("channelId", channelId);
                    bundle.putString("channelName", channelName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });
                // While focused: a 3 dp white stroke with 8 dp corners and 1 dp padding;
                // unfocused: no border and 12 dp padding. At density 2 that is a 6 px stroke, 16
                // px radius and 2 px padding, against 24 px unfocused.
                itemView.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        GradientDrawable drawable = new GradientDrawable();
                        float density = getResources().getDisplayMetrics().density;
                        drawable.setStroke((int) (3 * density), Color.rgb(255, 255, 255));
                        drawable.setCornerRadius(8 * density);
                        vBorder.setBackground(drawable);
                        int padding = (int) (1 * density);
                        ivCoverCV.setPadding(padding, padding, padding, padding);
                    } else {
                        vBorder.setBackground(null);
                        int padding = (int) (12 * getResources().getDisplayMetrics().density);
                        ivCoverCV.setPadding(padding, padding, padding, padding);
                    }
                });
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            private final VideoItem videoItem;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                videoItem = itemView.findViewById(R.id.video_item);
            }

            public void bind(VideoListItem data) {
                videoItem.setTitle(data.name);
                videoItem.setCover(data.pic);
                // Only an ischarge value of exactly 1 marks the video as VIP.
                videoItem.setIsVip(data.ischarge == 1);
                videoItem.setOnClickListener((view) -> {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("videoId", data.id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });

                // Only the tile at adapter position 0 posts a focus request, 100 ms later; it
                // posts it again each time that position is rebound.
                if (getBindingAdapterPosition() == 0) {
                    videoItem.postDelayed(videoItem::requestFocus, 100);
                }
            }
        }
    }
}
