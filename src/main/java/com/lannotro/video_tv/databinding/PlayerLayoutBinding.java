/*
 * Inflates or wraps the player_layout layout and gathers 19 of its child views under a
 * ConstraintLayout root into one holder: progress bars, a seek bar, four VideoPageButton
 * instances, the four project selector widgets, containers, an image and two text views. Both
 * inflate overloads lead to bind. bind looks up each id in a fixed order and stops at the first
 * absent one, throwing a NullPointerException that names it. A holder is created only when all 19
 * lookups succeed, so callers can use every field without null checks.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.widgets.AspectRatioSelector;
import com.lannotro.video_tv.widgets.PartSelector;
import com.lannotro.video_tv.widgets.ResolutionSelector;
import com.lannotro.video_tv.widgets.SpeedSelector;
import com.lannotro.video_tv.widgets.VideoPageButton;

public final class PlayerLayoutBinding implements ViewBinding {
  /**
   * The same view object bind received, typed as ConstraintLayout and handed back by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar bottomProgress;

  @NonNull
  public final SeekBar bottomSeekProgress;

  /**
   * The four VideoPageButton fields share one type, so only the id passed to each lookup in bind
   * decides which view ends up in which field.
   */
  @NonNull
  public final VideoPageButton btAspectRatio;

  @NonNull
  public final VideoPageButton btPartSelector;

  @NonNull
  public final VideoPageButton btResolution;

  @NonNull
  public final VideoPageButton btSpeed;

  /**
   * flFullscreen, flNormalScreen and layoutBottom share the ConstraintLayout type with the root,
   * so a mix-up between them in the constructor call would still compile.
   */
  @NonNull
  public final ConstraintLayout flFullscreen;

  @NonNull
  public final ConstraintLayout flNormalScreen;

  @NonNull
  public final FrameLayout flOverlay;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ProgressBar loading;

  /**
   * These four fields use the project's own selector classes; the generic lookup in bind casts to
   * them, so a view of another class under the matching id fails with ClassCastException there.
   */
  @NonNull
  public final AspectRatioSelector playerAspectRatioSelector;

  @NonNull
  public final PartSelector playerPartSelector;

  @NonNull
  public final ResolutionSelector playerResolutionSelector;

  @NonNull
  public final SpeedSelector playerSpeedSelector;

  @NonNull
  public final ImageView start;

  /**
   * surfaceContainer and flOverlay are both FrameLayout, and tvOverlay and tvTime are both
   * TextView, so their order in the constructor call matters.
   */
  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final TextView tvOverlay;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so bind is the only way in, and it calls this only after every lookup returned a
   * view. Arguments are positional, and many share a type: four ConstraintLayout including the
   * root, four VideoPageButton, two FrameLayout, two TextView and two ProgressBar. Swapping two of
   * the same type compiles but binds the wrong view to a field.
   */
  private PlayerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bottomProgress, @NonNull SeekBar bottomSeekProgress,
      @NonNull VideoPageButton btAspectRatio, @NonNull VideoPageButton btPartSelector,
      @NonNull VideoPageButton btResolution, @NonNull VideoPageButton btSpeed,
      @NonNull ConstraintLayout flFullscreen, @NonNull ConstraintLayout flNormalScreen,
      @NonNull FrameLayout flOverlay, @NonNull ConstraintLayout layoutBottom,
      @NonNull ProgressBar loading, @NonNull AspectRatioSelector playerAspectRatioSelector,
      @NonNull PartSelector playerPartSelector,
      @NonNull ResolutionSelector playerResolutionSelector,
      @NonNull SpeedSelector playerSpeedSelector, @NonNull ImageView start,
      @NonNull FrameLayout surfaceContainer, @NonNull TextView tvOverlay, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.bottomProgress = bottomProgress;
    this.bottomSeekProgress = bottomSeekProgress;
    this.btAspectRatio = btAspectRatio;
    this.btPartSelector = btPartSelector;
    this.btResolution = btResolution;
    this.btSpeed = btSpeed;
    this.flFullscreen = flFullscreen;
    this.flNormalScreen = flNormalScreen;
    this.flOverlay = flOverlay;
    this.layoutBottom = layoutBottom;
    this.loading = loading;
    this.playerAspectRatioSelector = playerAspectRatioSelector;
    this.playerPartSelector = playerPartSelector;
    this.playerResolutionSelector = playerResolutionSelector;
    this.playerSpeedSelector = playerSpeedSelector;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.tvOverlay = tvOverlay;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Covariant return: callers get the ConstraintLayout type directly, without casting the
    // ViewBinding result.
    return rootView;
  }

  /**
   * A null parent leaves the root without container layout params and unattached.
   */
  @NonNull
  public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the result as the layout's root rather than the parent. The
    // parent, when given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.player_layout, parent, false);
    // attachToParent true with a null parent fails here, since addView is called without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Nineteen lookups run in alphabetical order of their ids, and the first null breaks out. For
    // example, if both start (16th) and tv_time (19th) are absent, the break happens at start, and
    // only start is named. tv_time is never looked up in that case.
    missingId: {
      // Each step assigns id before its lookup and null check. If the assignment moved after them,
      // a failure would report the previous view's id.
      id = R.id.bottom_progress;
      ProgressBar bottomProgress = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgress == null) {
        break missingId;
      }

      id = R.id.bottom_seek_progress;
      SeekBar bottomSeekProgress = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeekProgress == null) {
        break missingId;
      }

      id = R.id.bt_aspect_ratio;
      VideoPageButton btAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (btAspectRatio == null) {
        break missingId;
      }

      id = R.id.bt_part_selector;
      VideoPageButton btPartSelector = ViewBindings.findChildViewById(rootView, id);
      if (btPartSelector == null) {
        break missingId;
      }

      id = R.id.bt_resolution;
      VideoPageButton btResolution = ViewBindings.findChildViewById(rootView, id);
      if (btResolution == null) {
        break missingId;
      }

      id = R.id.bt_speed;
      VideoPageButton btSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btSpeed == null) {
        break missingId;
      }

      id = R.id.fl_fullscreen;
      ConstraintLayout flFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (flFullscreen == null) {
        break missingId;
      }

      id = R.id.fl_normal_screen;
      ConstraintLayout flNormalScreen = ViewBindings.findChildViewById(rootView, id);
      if (flNormalScreen == null) {
        break missingId;
      }

      id = R.id.fl_overlay;
      FrameLayout flOverlay = ViewBindings.findChildViewById(rootView, id);
      if (flOverlay == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to AspectRatioSelector happens at this
      // assignment. The same holds for each typed lookup here.
      id = R.id.player_aspect_ratio_selector;
      AspectRatioSelector playerAspectRatioSelector = ViewBindings.findChildViewById(rootView, id);
      if (playerAspectRatioSelector == null) {
        break missingId;
      }

      id = R.id.player_part_selector;
      PartSelector playerPartSelector = ViewBindings.findChildViewById(rootView, id);
      if (playerPartSelector == null) {
        break missingId;
      }

      id = R.id.player_resolution_selector;
      ResolutionSelector playerResolutionSelector = ViewBindings.findChildViewById(rootView, id);
      if (playerResolutionSelector == null) {
        break missingId;
      }

      id = R.id.player_speed_selector;
      SpeedSelector playerSpeedSelector = ViewBindings.findChildViewById(rootView, id);
      if (playerSpeedSelector == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.surface_container;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.tv_overlay;
      TextView tvOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlay == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only with all 19 views non-null. The cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new PlayerLayoutBinding((ConstraintLayout) rootView, bottomProgress,
          bottomSeekProgress, btAspectRatio, btPartSelector, btResolution, btSpeed, flFullscreen,
          flNormalScreen, flOverlay, layoutBottom, loading, playerAspectRatioSelector,
          playerPartSelector, playerResolutionSelector, playerSpeedSelector, start, surfaceContainer,
          tvOverlay, tvTime);
    }
    // The name is in "package:type/entry" form, for example ending in ":id/bottom_seek_progress"
    // when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
