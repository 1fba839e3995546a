/*
 * Helpers for size conversion and for arranging a video's parts. Sizes in dp and sp are converted
 * with the context's display metrics. The part helpers pick a compact or detailed style from the
 * part titles, sort parts by oid, split a count into range labels and find a part by its play
 * value. getPartInfo goes through getPlayList, so every lookup also sorts the video's part list.
 */
package com.lannotro.video_tv.utils;

import android.content.Context;
import android.util.TypedValue;

import com.lannotro.video_tv.apis.video.PartInfo;
import com.lannotro.video_tv.apis.video.VideoDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtils {
    public static int dpToPx(float dp, Context ctx) {
        // The cast truncates toward zero: 10 dp at density 1.5 gives 15 px, but 1 dp gives 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    public static int spToPx(float sp, Context ctx) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ctx.getResources().getDisplayMetrics());
    }

    public static int dpToSp(float dp, Context ctx) {
        // Converts to whole pixels first and then divides by scaledDensity: 10 dp at density 2 and
        // scaledDensity 2 gives 20 px, then 10.
        return (int) (dpToPx(dp, ctx) / ctx.getResources().getDisplayMetrics().scaledDensity);
    }

    public enum PartStyle {
        detail, small
    }

    /**
     * Returns small only when every title matches one pattern and its number equals its 1-based
     * position. For example, "第1集","第2集","第3集" gives small, while "第1集","第3集" stays detail because
     * the second entry needs 2. An empty list matches trivially and gives small.
     */
    public static PartStyle scanStyle(ArrayList<String> arr) {
        PartStyle style = PartStyle.detail;
        ArrayList<String> patterns = new ArrayList<>();
        patterns.add("^第([0-9]*)集$");
        patterns.add("^([0-9]*)集$");
        patterns.add("^第([0-9]*)话$");
        for (int i = 0; i < patterns.size(); i++) {
            boolean match = true;
            for (int j = 0; j < arr.size(); j++) {
                Matcher m = Pattern.compile(patterns.get(i)).matcher(arr.get(j));
                String p = null;
                if (!m.matches() || (p = m.group(1)) == null || Integer.parseInt(p) != j + 1)
                    match = false;
            }
            if (match) {
                style = PartStyle.small;
                break;
            }
        }
        return style;
    }

    public static ArrayList<PartInfo> getPlayList(VideoDetails item) {
        if (item == null) return null;
        ArrayList<PartInfo> parts = item.parts;
        // Sorts the VideoDetails' own list in place by ascending oid and returns that same list.
        Collections.sort(parts, (partInfo, other) -> {
            return Integer.compare(partInfo.oid, other.oid);
        });
        return parts;
    }

    /**
     * Builds 1-based inclusive labels in chunks of split, cutting the last one at total: 10 and 4
     * give "1-4", "5-8", "9-10", and a total of 0 gives an empty list.
     */
    public static ArrayList<String> getPartRange(int total, int split) {
        ArrayList<String> res = new ArrayList<>();
        int current = 0;
        while (current < total) {
            int next = current + split;
            if (next <= total)
                res.add((current + 1) + "-" + next);
            else if (next > total)
                res.add((current + 1) + "-" + total);
            else break;
            current = next;
        }
        return res;
    }



    public static PartInfo getPartInfo(VideoDetails video, String play) {
        if (video == null) return null;
        ArrayList<PartInfo> partInfos = getPlayList(video);
        // Because the list is sorted first, duplicate play values return the part with the lowest
        // oid. Objects.equals lets a null play match a part whose play is null.
        for (PartInfo partInfo:partInfos) {
            if (Objects.equals(partInfo.play, play))
                return partInfo;
        }
        return null;
    }

}
