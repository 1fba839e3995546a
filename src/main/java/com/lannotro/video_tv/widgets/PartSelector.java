/*
 * Shows the part picker for one video and hands the chosen part back to the hosting VideoActivity.
 * setInfo picks one of two layouts from the style of the shown source's part list: a fixed grid of
 * 50 buttons paged by range tabs, or a two-column scrolling list. In both layouts the playing part
 * is checked and given focus once, guarded by initFocus, which setInfo resets on every call. A
 * click switches the activity to the shown source, selects the part by index or by name, and
 * closes the selector. Each button is also marked VIP from details.charges.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.apis.video.VideoDetails;
import com.lannotro.video_tv.databinding.PartSelectorBinding;
import com.lannotro.video_tv.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PartSelector extends ConstraintLayout {
    public PartSelector(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public PartSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PartSelector(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * View binding created once by init; every view the selector touches is reached through it.
     */
    PartSelectorBinding binding;
    void inflate(Context context) {
        binding = PartSelectorBinding.inflate(LayoutInflater.from(context), this, true);
    }

    void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context);
    }

    /**
     * Range whose parts the grid shows, as a "start-end" string with 1-based numbers; ItemAdapter
     * checks the tab whose text equals it.
     */
    String rangeStr;
    String playingPart;
    String playingPlay;
    String showingPlay;
    VideoDetails details;
    /**
     * Set once the playing part's button has taken focus, so later range binds and row attachments
     * leave focus where it is.
     */
    boolean initFocus = false;
    /**
     * Zero-based position of the playing part in the shown source's list: 0 by default, and -1 if
     * indexOf finds no such name.
     */
    int initPartIndex = 0;
    /**
     * Zero-based part drawn as checked in the grid; it stays -1, which matches no button, while
     * another source is shown.
     */
    int selectedPartIndex = -1;
    /**
     * Rebuilds the selector from scratch and must run before it is shown. showing is the source
     * whose parts are listed, playing is the source now playing, and part is the name of the
     * playing part.
     */
    public void setInfo(VideoDetails details, String showing, String playing, String part) {
        initFocus = false;
        this.details = details;
        this.showingPlay = showing;
        this.playingPlay = playing;
        this.playingPart = part;

        binding.tvTitlePs.setText(details.name);

        // A color string in #AARRGGBB form loses its '#' and alpha pair here, which leaves the
        // RRGGBB value the font tag expects; the notice tells the user to press the back key to
        // return.
        String txt = "<font>按</font><font color=\"" + "#" + getResources().getString(R.color.app_main).substring(3) + "\">【返回键】</font><font>返回</font>";
        // The flags overload of Html.fromHtml exists only from API 24, so older devices use the
        // one-argument form.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N) {
            binding.tvBackNotice.setText(Html.fromHtml(txt, Html.FROM_HTML_MODE_COMPACT));
        }
        else {
            binding.tvBackNotice.setText(Html.fromHtml(txt));
        }

        binding.tvContinuePs.setText("选集 ｜ " + details.continu);

        initPartIndex = 0;
        selectedPartIndex = -1;

        // The playing part is located only when the shown source is the one playing. Otherwise
        // initPartIndex stays 0, so the grid focuses its first button and nothing is checked.
        if (Objects.equals(showing, playing)) {
            playingPart = part;
            // If the name is missing, indexOf returns -1, so no range matches below and no grid
            // button gets focus or a check.
            initPartIndex = ToolUtils.getPartInfo(details, playing).part.indexOf(playingPart);
            selectedPartIndex = initPartIndex;
        }

        if (ToolUtils.scanStyle(ToolUtils.getPartInfo(details, showing).part) == ToolUtils.PartStyle.small) {
            // The 50 grid buttons in display order. updateRangeStr indexes this array, so it must
            // be assigned before the range loop below calls updateRangeStr.
            smallPartButtons = new PartButton[]{
                    binding.btSmallPartPs1,
                    binding.btSmallPartPs2,
                    binding.btSmallPartPs3,
                    binding.btSmallPartPs4,
                    binding.btSmallPartPs5,
                    binding.btSmallPartPs6,
                    binding.btSmallPartPs7,
                    binding.btSmallPartPs8,
                    binding.btSmallPartPs9,
                    binding.btSmallPartPs10,
                    binding.btSmallPartPs11,
                    binding.btSmallPartPs12,
                    binding.btSmallPartPs13,
                    binding.btSmallPartPs14,
                    binding.btSmallPartPs15,
                    binding.btSmallPartPs16,
                    binding.btSmallPartPs17,
                    binding.btSmallPartPs18,
                    binding.btSmallPartPs19,
                    binding.btSmallPartPs20,
                    binding.btSmallPartPs21,
                    binding.btSmallPartPs22,
                    binding.btSmallPartPs23,
                    binding.btSmallPartPs24,
                    binding.btSmallPartPs25,
                    binding.btSmallPartPs26,
                    binding.btSmallPartPs27,
                    binding.btSmallPartPs28,
                    binding.btSmallPartPs29,
                    binding.btSmallPartPs30,
                    binding.btSmallPartPs31,
                    binding.btSmallPartPs32,
                    binding.btSmallPartPs33,
                    binding.btSmallPartPs34,
                    binding.btSmallPartPs35,
                    binding.btSmallPartPs36,
                    binding.btSmallPartPs37,
                    binding.btSmallPartPs38,
                    binding.btSmallPartPs39,
                    binding.btSmallPartPs40,
                    binding.btSmallPartPs41,
                    binding.btSmallPartPs42,
                    binding.btSmallPartPs43,
                    binding.btSmallPartPs44,
                    binding.btSmallPartPs45,
                    binding.btSmallPartPs46,
                    binding.btSmallPartPs47,
                    binding.btSmallPartPs48,
                    binding.btSmallPartPs49,
                    binding.btSmallPartPs50
            };

            binding.slSmallPartPs.setVisibility(View.VISIBLE);
            binding.slNormalPartPs.setVisibility(View.GONE);

            int playingRange = 0;
            // Each range is a "start-end" string of 1-based part numbers, with at most 50 parts
            // per range as requested. The loop turns each one into 0-based bounds to test
            // initPartIndex: "51-100" gives 50..99, which holds index 72.
            ArrayList<String> ranges = ToolUtils.getPartRange(ToolUtils.getPartInfo(details, showing).part.size(), 50);
            for (int i = 0; i < ranges.size(); i++) {
                String[] split = ranges.get(i).split("-");
                int rangeStart = Integer.parseInt(split[0]) - 1;
                int rangeEnd = Integer.parseInt(split[1]) - 1;
                // A match fills the grid with that range and remembers the tab's position; with
                // initPartIndex at -1, nothing matches.
                if (initPartIndex >= rangeStart && initPartIndex <= rangeEnd) {
                    updateRangeStr(ranges.get(i));
                    playingRange = i;
                }
            }
            // The tabs are bound after updateRangeStr has set rangeStr, so the matching tab is
            // drawn checked.
            binding.rvPartRange.setAdapter(new ItemAdapter(ranges));
            binding.rvPartRange.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {

                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {

                }
            });
            // Scrolls the tab strip to the range holding the playing part; playingRange stays 0 if none
            // matched.
            binding.rvPartRange.scrollToPosition(playingRange);
        }
        else {
            binding.slSmallPartPs.setVisibility(View.GONE);
            binding.slNormalPartPs.setVisibility(View.VISIBLE);

            // The list is built from the same shown-source part list, two parts per row.
            binding.slNormalPartPs.setAdapter(new NormalItemAdapter(ToolUtils.getPartInfo(details, showing).part));
            binding.slNormalPartPs.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    if (initFocus) return;
                    NormalItemAdapter.ViewHolder holder1 = (NormalItemAdapter.ViewHolder) binding.slNormalPartPs.getChildViewHolder(view);
                    ArrayList<PartButton> buttons = holder1.buttons;
                    // Each row holds two buttons. The loop looks for the one whose text equals the
                    // part name passed to setInfo, focuses it, and sets initFocus so rows attached
                    // later leave focus alone.
                    for (int i = 0; i < 2; i++) {
                        if (Objects.equals(buttons.get(i).getText(), part)) {
                            buttons.get(i).clearFocus();
                            buttons.get(i).requestFocus();
                            initFocus = true;
                            break;
                        }
                    }

                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {

                }
            });
            // Part i sits in row i/2, so index 7 is in row 3. An index of -1 also gives row 0,
            // because Java's integer division truncates toward zero.
            binding.slNormalPartPs.scrollToPosition(initPartIndex/2);
        }

    }

    /**
     * Returns the range tab strip only while one of its tabs holds focus, and null otherwise.
     */
    @Nullable
    public ViewGroup partRangeFocusedViewGroup() {
        if (binding.rvPartRange.getFocusedChild()!=null)
        return binding.rvPartRange;
        else return null;
    }

    /**
     * Fills the grid with the parts of one "start-end" range. For "101-120", c = 20, so buttons
     * 0..19 show the labels 101..120 and map to part indexes 100..119, while buttons 20..49 are
     * hidden and reset.
     */
    void updateRangeStr(String str) {
        rangeStr = str;
        String[] split = str.split("-");
        int s = Integer.parseInt(split[0]);
        int e = Integer.parseInt(split[1]);
        int c = e-s+1;
        for (int i = 0; i<50; i++) {
            if (i<c) {
                smallPartButtons[i].setVisibility(View.VISIBLE);
                int partIndex = s + i - 1;
                smallPartButtons[i].setChecked(selectedPartIndex==partIndex);
                // Focus moves only on the first bind that contains the playing part; range tabs
                // clicked later do not pull focus into the grid.
                if (!initFocus && initPartIndex == partIndex) {
                    smallPartButtons[i].clearFocus();
                    smallPartButtons[i].requestFocus();
                    initFocus = true;
                }
                smallPartButtons[i].setText(String.valueOf((s+i)));
                // partIndex is captured per button. A click switches the activity to the shown
                // source, plays that zero-based part, then closes the selector. The context must
                // be the VideoActivity itself for this cast to succeed.
                smallPartButtons[i].setOnClickListener((v) -> {
                    VideoActivity currentActivity = (VideoActivity)getContext();
                    if (currentActivity != null) {
                        currentActivity.setPlay(showingPlay, false);
                        currentActivity.setPlayingPartByIndex(partIndex);
                        currentActivity.exitPartSelector(this);
                    }
                });

                // A missing part, source or charges entry throws here and leaves the button
                // non-VIP. A part with no charge is marked non-VIP too.
                try {
                    String part = ToolUtils.getPartInfo(details, showingPlay).part.get(partIndex);
                    Map<String, Integer> map = details.charges.get(showingPlay);
                    smallPartButtons[i].setIsVip(part != null && map != null && map.get(part) != null);
                } catch (Exception e1) {
                    smallPartButtons[i].setIsVip(false);
                }
            }
            else {
                // Hidden buttons lose their listener and flags, so a shorter range leaves no stale
                // click target or check behind.
                smallPartButtons[i].setVisibility(View.GONE);
                smallPartButtons[i].setOnClickListener(null);
                smallPartButtons[i].setChecked(false);
                smallPartButtons[i].setIsVip(false);
            }
        }
    }

    /**
     * Null until setInfo takes the grid path; updateRangeStr needs it to be set.
     */
    PartButton[] smallPartButtons;

    /**
     * Callback a range tab fires with its own "start-end" text.
     */
    interface RangeSelectedListener {
        void onRangeSelected(String str);
    }

    /**
     * Range tabs above the grid, one button per range string.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
        private final List<String> lists;
        public ItemAdapter(List<String> lists) {
            this.lists = lists;
        }

        /**
         * Every holder this adapter has created, kept so a tab click can clear the check on all
         * tabs, including tabs not on screen.
         */
        private final List<ViewHolder> viewHolderList = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout layout = new FrameLayout(getContext());
            ViewHolder viewHolder = new ViewHolder(layout);
            viewHolderList.add(viewHolder);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The last tab gets no end margin. A click switches the grid to the tab's range,
            // unchecks every tab, and then checks only this one.
            holder.bind(lists.get(position), lists.size()-1 == position, (str) -> {
                updateRangeStr(str);
                for (ViewHolder viewHolder : viewHolderList) {
                    if (viewHolder != null) {
                        viewHolder.button.setChecked(false);
                    }
                }
                holder.button.setChecked(true);
            });
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public PartButton button;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Each tab is a PartButton inside a bare FrameLayout built in code.
                button = new PartButton(getContext());
                button.setTextSize(14);
                ((ViewGroup)itemView).addView(button);
            }

            public void bind(String str, boolean e, RangeSelectedListener listener) {
                // Tabs are 32dp high with wrap width, and have an 8dp gap to the next tab unless e
                // marks this tab as the last one.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ToolUtils.dpToPx(32, getContext()));
                lp.setMargins(0, 0, ToolUtils.dpToPx(e?0:8, getContext()), 0);
                button.setLayoutParams(lp);
                button.setText(str);
                // The tab is checked when its text is the range the grid shows, so rebinding a
                // recycled holder keeps its state right.
                button.setChecked(Objects.equals(str, rangeStr));
                button.setOnClickListener((view) -> {
                    listener.onRangeSelected(str);
                });
            }
        }
    }

    /**
     * Two-column list of part names, where each row item shows up to two consecutive parts.
     */
    class NormalItemAdapter extends RecyclerView.Adapter<NormalItemAdapter.ViewHolder> {
        private final List<String> parts;
        public NormalItemAdapter(List<String> parts) {
            this.parts = parts;
        }

        private final List<ViewHolder> viewHolderList = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are horizontal LinearLayouts with a weight sum of 2, so each of the two
            // weight-1 buttons takes half the width, inside 40dp side margins.
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setWeightSum(2);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.setMarginEnd(ToolUtils.dpToPx(40, getContext()));
            lp.setMarginStart(ToolUtils.dpToPx(40, getContext()));
            layout.setLayoutParams(lp);
            ViewHolder holder = new ViewHolder(layout);
            viewHolderList.add(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Row p shows the parts at 2p and 2p+1, and min() trims the last row: with 5 parts,
            // row 2 gets only the part at index 4.
            holder.bind(parts.subList(position * 2, Math.min(position * 2 + 2, parts.size())));
        }

        @Override
        public int getItemCount() {
            // Ceiling of size/2: 5 parts make 3 rows, 4 parts make 2, and none make 0.
            return parts.size() / 2 + (parts.size() % 2 != 0 ? 1 : 0);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ArrayList<PartButton> buttons;

            /**
             * Builds the row's two buttons, each 40dp high with a 6dp bottom gap. Only the first
             * button has an 8dp end margin, which keeps the pair apart.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                buttons = new ArrayList<>();
                PartButton button;
                LinearLayout.LayoutParams lp;

                button = new PartButton(getContext());
                button.setTextSize(14);
                lp = new LinearLayout.LayoutParams(0, ToolUtils.dpToPx(40, getContext()), 1);
                lp.setMargins(0, 0, 0, ToolUtils.dpToPx(6, getContext()));
                lp.setMarginEnd(ToolUtils.dpToPx(8, getContext()));
                button.setLayoutParams(lp);
                buttons.add(button);
                ((ViewGroup)itemView).addView(button);

                button = new PartButton(getContext());
                button.setTextSize(14);
                lp = new LinearLayout.LayoutParams(0, ToolUtils.dpToPx(40, getContext()), 1);
                lp.setMargins(0, 0, 0, ToolUtils.dpToPx(6, getContext()));
                button.setLayoutParams(lp);
                buttons.add(button);
                ((ViewGroup)itemView).addView(button);
            }

            /**
             * Shows one button per name in the list and hides the rest. Hidden buttons have their
             * text, check, listener and VIP flag cleared, so a recycled row carries nothing over.
             */
            public void bind(List<String> list) {
                for (int i = 0; i<buttons.size(); i++) {
                    if (i<list.size()) {
                        buttons.get(i).setVisibility(View.VISIBLE);
                        buttons.get(i).setText(list.get(i));
                        // Checks by name against playingPart, only while the playing source is
                        // the one shown.
                        buttons.get(i).setChecked(Objects.equals(showingPlay, playingPlay) && Objects.equals(list.get(i), PartSelector.this.playingPart));
                        // i is copied into an effectively final local so the lambda can capture
                        // it; the click plays the part by name, not by index.
                        int partIndex = i;
                        buttons.get(i).setOnClickListener((v) -> {
                            VideoActivity currentActivity = (VideoActivity)getContext();
                            if (currentActivity != null) {
                                currentActivity.setPlay(showingPlay, false);
                                currentActivity.setPlayingPartByName(list.get(partIndex));
                                currentActivity.exitPartSelector(PartSelector.this);
                            }
                        });

                        try {
                            // As in the grid, a recycled button is marked VIP only on a hit.
                            Map<String, Integer> map = details.charges.get(showingPlay);
                            buttons.get(i).setIsVip(map != null && map.get(list.get(i)) != null);
                        } catch (Exception e) {
                            buttons.get(i).setIsVip(false);
                        }
                    }
                    else {
                        buttons.get(i).setVisibility(View.GONE);
                        buttons.get(i).setText("");
                        buttons.get(i).setChecked(false);
                        buttons.get(i).setOnClickListener(null);
                        buttons.get(i).setIsVip(false);
                    }
                }
            }
        }
    }
}
