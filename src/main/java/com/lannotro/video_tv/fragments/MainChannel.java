/*
 * Shows one channel on the main screen: the first banner's title, text and background image, with
 * a horizontal row of the channel's banners. Banner data comes from a cached Single that the
 * hosting MainActivity holds under the channel name, so the fragment only works inside
 * MainActivity. Focusing a banner sends its image to the activity's background emitter, tagged
 * with the channel name, and clicking it opens VideoActivity. If the channel has no banners, the
 * fragment asks the activity to load the channel's "more" view with noVideo set to true.
 */
package com.lannotro.video_tv.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.banners.BannerListItem;
import com.lannotro.video_tv.listener.OnItemEventListener;
import com.lannotro.video_tv.widgets.BannerItem;
import com.google.android.material.button.MaterialButton;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.adapter.rxjava3.Result;

public class MainChannel extends Fragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String ARG_CHANNEL_ID = "ARG_CHANNEL_ID";
    public static final String ARG_CHANNEL_NAME = "ARG_CHANNEL_NAME";
    private int channelId;
    private String channelName;
    private TextView tvTitle;
    private TextView tvInfo;
    private HorizontalGridView rvRecommends;
    private MaterialButton btMore;
    private ProgressBar loading;

    /**
     * Bundles the channel id and name as arguments; without them channelId stays 0 and channelName
     * null.
     */
    public static MainChannel newInstance(int channelId, String channelName) {
        MainChannel fragment = new MainChannel();
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL_ID, channelId);
        args.putString(ARG_CHANNEL_NAME, channelName);
        fragment.setArguments(args);
        return fragment;
    }

    public MainChannel() {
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
        return inflater.inflate(R.layout.fragment_main_channel, container, false);
    }

    /**
     * Delegates to MainActivity; any exception, including a failed cast or requireActivity
     * throwing while detached, is caught and ignored, so the call then does nothing.
     */
    public void loadChannelMore(boolean noVideo) {
        try {
            ((MainActivity) requireActivity()).loadChannelMore(channelId, channelName, noVideo);
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle = view.findViewById(R.id.tv_title);
        tvInfo = view.findViewById(R.id.tv_info);
        rvRecommends = view.findViewById(R.id.rv_recommends);
        btMore = view.findViewById(R.id.bt_more);
        loading = view.findViewById(R.id.loading);

        // The button neither takes focus nor handles clicks in this fragment.
        btMore.setFocusable(false);
        btMore.setClickable(false);

        // The cast assumes the host is MainActivity; getActivity returns null when detached, in
        // which case no data is loaded.
        MainActivity activity = ((MainActivity) getActivity());
        if (activity != null) {
            // The cached Single is keyed by channel name; when it is null nothing subscribes and
            // the loading spinner stays visible.
            Single<Result<ResponseData<ArrayList<BannerListItem>>>> bannersSingle = activity.getCachedObservable(channelName);
            if (bannersSingle != null) {
                // No schedulers are applied here, so the callbacks run on whatever thread the
                // cached Single delivers its result on.
                bannersSingle.subscribe(new SingleObserver<Result<ResponseData<ArrayList<BannerListItem>>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull Result<ResponseData<ArrayList<BannerListItem>>> response) {
                        // A missing response or body returns early, leaving the spinner shown and
                        // no adapter set.
                        if (response.response() == null || response.response().body() == null) {
                            return;
                        }

                        try {
                            ArrayList<BannerListItem> items = response.response().body().getData();
                            // Sorts the list in place by oid, ascending, so the banner with the
                            // lowest oid drives the header; oids 5, 2, 9 become 2, 5, 9.
                            Collections.sort(items, (o1, o2) -> Integer.compare(o1.oid, o2.oid));
                            if (items.size() > 0) {
                                tvTitle.setText(items.get(0).vname);
                                tvInfo.setText(items.get(0).content);
                                setBackgroundImg(items.get(0).img);
                            } else {
                                // An empty list switches the host to the channel's "more" view;
                                // the empty adapter below is still set.
                                loadChannelMore(true);
                            }
                            rvRecommends.setAdapter(new ItemAdapter(items));
                            loading.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // Any exception while reading or binding is shown as a short toast
                            // with its text, and the spinner is left visible.
                            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
            }
        }
    }

    /**
     * Each call pushes a BackgroundInfo carrying the channel name and image to the activity's
     * emitterBg.
     */
    void setBackgroundImg(String img) {
        MainActivity activity = ((MainActivity) getActivity());
        if (activity != null) {
            activity.emitterBg.onNext(new MainActivity.BackgroundInfo(channelName, img));
        }
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

        private final List<BannerListItem> lists;

        public ItemAdapter(List<BannerListItem> lists) {
            this.lists = lists;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_channel, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The focus callback changes the background to the focused banner's image; clicks are
            // handled in the view holder rather than through itemClicked.
            holder.bind(lists.get(position), new OnItemEventListener() {
                @Override
                public void itemFocused(int index) {
                    setBackgroundImg(lists.get(index).img);
                }

                @Override
                public void itemClicked(int index) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public BannerItem banner;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                banner = itemView.findViewById(R.id.banner);
            }

            public void bind(BannerListItem data, OnItemEventListener listener) {
                banner.bindData(data, new BannerItem.BannerEventListener() {
                    @Override
                    public void onFocused() {
                        // The index is the holder's current adapter position, read when focus
                        // arrives rather than when bound.
                        listener.itemFocused(getBindingAdapterPosition());
                    }

                    @Override
                    public void onClicked() {
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        Bundle bundle = new Bundle();
                        // The video id travels as the "videoId" extra of the VideoActivity intent.
                        bundle.putInt("videoId", data.vid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
