/*
 * Shows collection items fetched page by page in a RecyclerView with a title row, then rows of up
 * to five items, then one loading/status row. onViewCreated adds a scroll listener and calls
 * loadCollection, which builds a new pager and adapter and subscribes to the pager's stream of
 * PaginationState. Each state is delivered on the main thread to the adapter, which works out
 * which rows to insert or refresh. When scrolling stops with the final row flush at the bottom,
 * the listener calls pager.getNext, and further states come back through the same subscription.
 */
package com.lannotro.video_tv.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.PaginationState;
import com.lannotro.video_tv.apis.PaginationStateType;
import com.lannotro.video_tv.apis.collection.CollectionItem;
import com.lannotro.video_tv.apis.collection.CollectionPager;
import com.lannotro.video_tv.databinding.FragmentCollectionBinding;
import com.lannotro.video_tv.widgets.LoadingViewHolder;
import com.lannotro.video_tv.widgets.VideoItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends Fragment {

    /**
     * Holds the most recent state from the pager; it is replaced on each onNext and handed to the
     * adapter, which keeps its own reference.
     */
    private PaginationState<CollectionItem> paginationState;
    CollectionPager pager;
    FragmentCollectionBinding binding;
    VideoListItemAdapter adapter;
    Disposable disposable;

    public CollectionFragment() {
        // Required empty public constructor
    }

    public static CollectionFragment newInstance() {
        return new CollectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentCollectionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onScrolled only calls super, so the paging check runs only when scrolling settles,
        // giving one getNext call per idle event at most.
        RecyclerView.OnScrollListener onScrollListener=new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The last attached child is taken as the bottom-most visible row.
                        View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                        int lastChildBottom=lastChildView.getBottom();
                        int recyclerBottom=recyclerView.getBottom() - recyclerView.getPaddingBottom();
                        int lastPosition=recyclerView.getLayoutManager().getPosition(lastChildView);
                        // Both conditions must hold: the last child's bottom equals
                        // recyclerBottom, and that child is the final adapter position, the status
                        // row, so a partly visible last row does not start a page load.
                        if (lastChildBottom == recyclerBottom
                                && lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                            // pager is created in loadCollection; the check covers a scroll that
                            // comes before that.
                            if(pager!=null){
                                pager.getNext();
                            }
                        }
                        break;
                }
            }
        };
        binding.rvVideoList.addOnScrollListener(onScrollListener);
        // Runs on every view creation, so each new view gets a new pager, adapter and
        // subscription.
        loadCollection();
    }
    private void loadCollection(){
        // ApiCall.getSingleton needs the activity as its argument, so without one nothing loads
        // and pager is left as it was.
        if (getActivity()==null) return;
        paginationState= PaginationState.<CollectionItem>onLoading(new ArrayList<>());
        pager=new CollectionPager(ApiCall.getSingleton(getActivity()).collectionService,10);
        adapter=new VideoListItemAdapter();
        // The adapter is attached before subscribing, so the first emitted state has somewhere to
        // go.
        binding.rvVideoList.setAdapter(adapter);
        // subscribeOn(io) moves the pager's work off the UI thread; observeOn(mainThread) is
        // needed because onNext calls adapter notify methods, which must run on the UI thread.
        pager.getObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PaginationState<CollectionItem>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable=d;
            }

            @Override
            public void onNext(@NonNull PaginationState<CollectionItem> state) {
                paginationState=state;
                adapter.updateData(paginationState);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * Row layout: position 0 is the title, positions 1 to rows hold five items each, and rows+1 is
     * the status row. For 12 items, rows = 3, getItemCount is 5, and position 4 is the status row.
     */
    class VideoListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_TITLE=0;
        private final int VIEW_TYPE_ITEM=1;
        private final int VIEW_TYPE_LOADING=2;
        private PaginationState<CollectionItem> data=PaginationState.<CollectionItem>onLoading(new ArrayList<>());

        @Override
        public int getItemViewType(int position) {
            if(position==0){
                return VIEW_TYPE_TITLE;
            }
            int itemCount=data.items.size();
            // itemRow is the item count divided by 5, rounded up; 7 items give 1+1 = 2 rows, so
            // position 3 is the status row. With no items, position 1 is the status row.
            int itemRow=itemCount/5+(itemCount%5!=0?1:0);
            if (position==itemRow+1){
                return VIEW_TYPE_LOADING;
            }
            return VIEW_TYPE_ITEM;
        }

        /**
         * Old and new row counts are computed before data is replaced, because the notifications
         * need both. Going from 7 to 17 items: oldC = 2 and c = 4, so positions 3 and 4 are
         * inserted, row 2 (now full) is refreshed, and the status row at 5 is rebound.
         */
        public void updateData (PaginationState<CollectionItem> data){
            //通知部分改变,原来的数据与新数据的最后一行不一致时需要重新绘制
            boolean oldPartial=this.data.items.size()%5!=0;
            int oldC=this.data.items.size()/5+(oldPartial?1:0);
            int c=data.items.size()/5+(data.items.size()%5!=0?1:0);
            boolean change= oldC != c;
            this.data = data;
            if(this.data.type==PaginationStateType.ON_LOADING){
                // In the loading case no rows are inserted or removed; only the status row at c+1
                // is refreshed.
                notifyItemChanged(c+1);
            } else if(this.data.type==PaginationStateType.ON_DATA || this.data.type==PaginationStateType.ON_NO_MORE_DATA){
                if(change){
                    // Inserts the rows between the old and new row counts; with 5 going to 15
                    // items that is positions 2 and 3.
                    notifyItemRangeInserted(oldC+1,c-oldC);
                }
                // An old short last row gets the items that now fill it.
                if(oldPartial){
                    notifyItemChanged(oldC);
                }
            } else if(c<oldC){
                // An error state comes with no items, so the old rows are removed.
                notifyItemRangeRemoved(c+1,oldC-c);
            }
            // Runs for every state, so the status row at its new position c+1 always rebinds to
            // show the latest state.
            notifyItemChanged(c+1);
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType==VIEW_TYPE_TITLE){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list_title, parent, false);
                return new TitleViewHolder(view);
            }else if(viewType==VIEW_TYPE_ITEM){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
                return new ItemViewHolder(view);
            }else{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                // The status row holder is given a fixed message string when it is created; the
                // current state is passed to it on every bind.
                return new LoadingViewHolder(view,"你还没有收藏过影视哦~");
            }
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof TitleViewHolder){
                ((TitleViewHolder)holder).bind("我的收藏");
            }else if(holder instanceof ItemViewHolder){
                ((ItemViewHolder)holder).bind(data.items.subList((position-1)*5, Math.min((position-1)*5+5,data.items.size())));
            }else{
                ((LoadingViewHolder)holder).bind(data);
            }
        }
        @Override
        public int getItemCount() {
            // The two extra rows are the title and the status row, so an empty list still shows 2
            // rows.
            return data.items.size()/5 + (data.items.size() % 5!=0?1:0) + 1 + 1;
        }
        public class TitleViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            public TitleViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle=itemView.findViewById(R.id.tv_title);
            }
            public void bind(String title) {
                tvTitle.setText(title);
            }
        }
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * The five cells are created once per holder and reused each time the holder is bound
             * to another row.
             */
            ArrayList<VideoItem> videoItems=new ArrayList<>();
            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                ViewGroup vp=(ViewGroup)itemView;
                for (int i = 0; i < 5; i++) {
                    VideoItem videoItem=new VideoItem(getContext());
                    // Width 0 with weight 1 splits the row into five equal-width cells when the
                    // inflated root is a horizontal LinearLayout.
                    videoItem.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1.0f));
                    videoItems.add(videoItem);
                    vp.addView(videoItem);
                }
            }
            public void bind(List<CollectionItem> videoList) {
                for (int i = 0; i < 5; i++) {
                    VideoItem videoItem=videoItems.get(i);
                    // Cells past the end of a short last row are cleared, so a recycled holder
                    // does not keep showing items from its earlier row.
                    if (i<videoList.size()){
                        videoItem.setTitle(videoList.get(i).name);
                        videoItem.setCover(videoList.get(i).pic);
                        // vid is copied into a final local so each click lambda captures its own
                        // item's id.
                        final int vid=videoList.get(i).vid;
                        videoItem.setOnClickListener(v -> {
                            Intent intent = new Intent(getContext(), VideoActivity.class);
                            Bundle bundle = new Bundle();
                            // The id travels as an int extra under the key "videoId".
                            bundle.putInt("videoId",vid);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        });
                    }else {
                        videoItem.clear();
                    }
                }
            }
        }
    }
}
