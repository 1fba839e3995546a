/*
 * Contract a player view offers its host: loading the video, focus handling, and resolving a
 * source URL through a callback. It also reports the details and the playing or showing play and
 * part, and takes overlay-state, screen-mode and completion notifications.
 */
package com.lannotro.video_tv.player;

import android.view.View;
import android.view.ViewGroup;

import com.lannotro.video_tv.activities.VideoActivity;
import com.lannotro.video_tv.apis.video.VideoDetails;

public interface PlayerViewInterface {
    void loadVideoToPlay();

    void onFocusViewGroup(ViewGroup focusView);

    View GetFocus();

    void parseUrl(String url, VideoActivity.SrcUrlInfo first, VideoActivity.RawUrlCallback callback);

    VideoDetails getDetails();

    String getPlayingPlay();

    String getPlayingPart();

    void overlayStateCall(int overlayState);

    String getShowingPlay();

    void onScreenNormal();

    void onScreenFullscreen();

    void onPlayComplete();
}
