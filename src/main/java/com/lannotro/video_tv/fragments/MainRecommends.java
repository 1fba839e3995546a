/*
 * Shows one row of recommendation banners in a leanback vertical grid and keeps the host screen's
 * background in sync with them. The banner request is not made here: onViewCreated asks the
 * hosting MainActivity for a cached Single under this fragment's cacheId and subscribes to it. On
 * success the items are sorted by oid and handed to ItemAdapter, and the first item's image
 * becomes the background. Afterwards, focusing an item sends that item's image as the new
 * background through setBackgroundImg, and clicking it opens VideoActivity with the item's vid.
 * The activity must be a MainActivity, because the code casts to it and uses it both as the data
 * source and as the background sink.
 */
package com.lannotro.video_tv.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.banners.BannerListItem;
import com.lannotro.video_tv.listener.OnItemEventListener;
import com.lannotro.video_tv.widgets.RecommendItem;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.adapter.rxjava3.Result;

public class MainRecommends extends Fragment {
    /**
     * Key read from the arguments in onCreate; it picks which cached Single to load and tags every
     * background update, so the activity can tell which fragment sent it.
     */
    private String cacheId;

    private VerticalGridView rvRecommends;

    private ProgressBar loading;

    public static final String ARG_CACHE_ID = "ARG_CACHE_ID";

    public MainRecommends() {
        // Required empty public constructor
    }

    /**
     * Put the id in the arguments Bundle rather than in a field, so it survives when the system
     * recreates the fragment through the empty constructor.
     */
    public static MainRecommends newInstance(String cacheId) {
        MainRecommends fragment = new MainRecommends();
        Bundle args = new Bundle();
        args.putString(ARG_CACHE_ID, cacheId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments cacheId stays null, and both the cache lookup and the background
        // updates then use null as their key.
        if (getArguments() != null) {
            cacheId = getArguments().getString(ARG_CACHE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_recommends, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvRecommends = view.findViewById(R.id.rv_recommends);
        loading = view.findViewById(R.id.loading);
        // The cast fails with a ClassCastException if this fragment is hosted by any activity
        // other than MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            @Nullable Single<Result<ResponseData<ArrayList<BannerListItem>>>> bannersSingle = mainActivity.getCachedObservable(cacheId);
            // If nothing is cached for this id, no subscription is made, the grid stays empty and
            // the progress bar stays visible.
            if (bannersSingle != null) {
                bannersSingle.subscribe(new SingleObserver<Result<ResponseData<ArrayList<BannerListItem>>>>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }

                            @SuppressLint("NotifyDataSetChanged")
                            @Override
                            public void onSuccess(
                                    @NonNull Result<ResponseData<ArrayList<BannerListItem>>> result) {
                                // A missing response or body ends the callback early, so the
                                // progress bar is left showing.
                                if (result.response() == null ||
                                        result.response().body() == null) {
                                    return;
                                }
                                try {
                                    ArrayList<BannerListItem> lists = result.response().body().getData();
                                    if (lists != null) {
                                        // Sorts the received list in place, ascending by oid: oids
                                        // 3, 1, 2 become 1, 2, 3, and the item with oid 1 supplies
                                        // the first background image.
                                        Collections.sort(lists,
                                                (t1, t2) -> Integer.compare(t1.oid, t2.oid));
                                        if (lists.size() > 0) {
                                            setBackgroundImg(lists.get(0).img);
                                        }
                                        // The adapter keeps a reference to this sorted list, so
                                        // focus positions later index into the same order.
                                        rvRecommends.setAdapter(new ItemAdapter(lists));
                                        // The spinner is hidden whenever the list is non-null,
                                        // even when it is empty.
                                        loading.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    // Any exception while reading or binding the data is reported
                                    // as a short toast with its text instead of crashing the
                                    // fragment.
                                    Toast.makeText(getContext(), e.toString(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                            }
                        }
                );
            }
        }
    }

    /**
     * Sends the image together with cacheId through MainActivity's emitterBg; when the fragment is
     * no longer attached, getActivity() is null and nothing is sent.
     */
    void setBackgroundImg(String bgImg) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.emitterBg.onNext(new MainActivity.BackgroundInfo(cacheId, bgImg));
        }
    }

    /**
     * Adapter over the sorted banner list; each row is one RecommendItem widget inflated from
     * item_main_recommend.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
        private final List<BannerListItem> lists;

        public ItemAdapter(List<BannerListItem> lists) {
            this.lists = lists;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_main_recommend, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MainRecommends.ItemAdapter.ViewHolder holder,
                                     int position) {
            // A new listener is built on every bind; focus is turned into a background change for
            // the item at the reported position.
            holder.bind(lists.get(position), new OnItemEventListener() {
                @Override
                public void itemFocused(int position) {
                    setBackgroundImg(lists.get(position).img);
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

        public class ViewHolder extends RecyclerView.ViewHolder {
            final RecommendItem recommendItem;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                recommendItem = itemView.findViewById(R.id.recommend);
            }

            /**
             * Connects the widget's focus and click callbacks: focus goes to the adapter's
             * listener with the holder's current adapter position, while a click is handled here
             * by starting VideoActivity with the banner's vid as the int extra "videoId".
             */
            public void bind(BannerListItem data, OnItemEventListener listener) {
                recommendItem.bindData(data, new RecommendItem.BannerEventListener() {
                    @Override
                    public void onFocused() {
                        listener.itemFocused(getBindingAdapterPosition());
                    }

                    @Override
                    public void onClicked() {
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("videoId", data.vid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
