/*
 * Gives typed access to the views of the activity_video layout, either by inflating that layout or
 * by binding to a hierarchy that already exists. Both inflate overloads end in bind. bind finds
 * each view under the root by its resource ID and only then calls the private constructor, so
 * every field of any instance is non-null. The root must be a ConstraintLayout, because bind casts
 * it to one. Every field is final and public, so callers read the views directly; the class keeps
 * no other state and does nothing after construction.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.player.PlayerView;
import com.lannotro.video_tv.widgets.PartButton;
import com.lannotro.video_tv.widgets.PartSelector;
import com.lannotro.video_tv.widgets.VideoDetails;
import com.lannotro.video_tv.widgets.VideoItem;
import com.lannotro.video_tv.widgets.VideoPageButton;

/**
 * A view binding class for the layout R.layout.activity_video.
 */
public final class ActivityVideoBinding implements ViewBinding {

  /**
   * Returned by getRoot. It holds the object passed to bind after the cast in the constructor
   * call, so the layout's top element must be a ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final VideoPageButton btCollection;

  /**
   * Typed as a plain FrameLayout, not one of the custom button classes, so only FrameLayout and
   * View methods are available on it without a cast.
   */
  public final FrameLayout btDetails;

  public final VideoPageButton btFullscreen;

  /**
   * The normal-part buttons are separate fields numbered 1 to 5, not an array, so code that treats
   * them as a group must name each field itself.
   */
  public final PartButton btNormalPart1;

  public final PartButton btNormalPart2;

  public final PartButton btNormalPart3;

  public final PartButton btNormalPart4;

  public final PartButton btNormalPart5;

  /**
   * The five part-range buttons are also numbered from 1, the same way as the normal and small
   * part buttons.
   */
  public final PartButton btPartRange1;

  public final PartButton btPartRange2;

  public final PartButton btPartRange3;

  public final PartButton btPartRange4;

  public final PartButton btPartRange5;

  /**
   * Fields are declared in string order of their names, not numeric order, so btSmallPart10 sits
   * between btSmallPart1 and btSmallPart2. The constructor parameters follow the same order.
   */
  public final PartButton btSmallPart1;

  public final PartButton btSmallPart10;

  public final PartButton btSmallPart2;

  public final PartButton btSmallPart3;

  public final PartButton btSmallPart4;

  public final PartButton btSmallPart5;

  public final PartButton btSmallPart6;

  public final PartButton btSmallPart7;

  public final PartButton btSmallPart8;

  public final PartButton btSmallPart9;

  public final VideoPageButton btVip;

  /**
   * clPart, clRecommend and clSource are all typed as LinearLayout, so child views are added and
   * arranged through the LinearLayout API.
   */
  public final LinearLayout clPart;

  public final LinearLayout clRecommend;

  public final LinearLayout clSource;

  /**
   * The two CardView fields are separate views; cvPlayerView and playerView are looked up
   * independently, even if one holds the other in the layout.
   */
  public final CardView cvPlayerView;

  public final CardView cvScore;

  public final LinearLayout llButtons;

  public final LinearLayout llNormalPart;

  public final LinearLayout llPartRange;

  public final LinearLayout llRecommend0;

  public final LinearLayout llRecommend1;

  public final LinearLayout llSmallPart;

  /**
   * A custom widget found by ID like the others; the binding only stores it and calls none of its
   * methods.
   */
  public final PartSelector partSelector;

  public final PlayerView playerView;

  /**
   * A HorizontalGridView is a RecyclerView subclass, so its items come from whatever adapter is
   * attached to it; the binding attaches none.
   */
  public final HorizontalGridView rvSource;

  public final TextView tvActor;

  public final TextView tvContinue;

  public final TextView tvDetails;

  public final TextView tvScore;

  public final TextView tvTitle;

  public final TextView tvType;

  /**
   * Bound only as View, the most general type, so no cast can fail for this entry whatever widget
   * class the layout uses.
   */
  public final View vBorder;

  public final VideoDetails videoDetails;

  /**
   * The twelve video items are indexed 0 to 11, unlike the part buttons, which start at 1. As with
   * the small part buttons, 10 and 11 come right after 1 in field order.
   */
  public final VideoItem videoItem0;

  public final VideoItem videoItem1;

  public final VideoItem videoItem10;

  public final VideoItem videoItem11;

  public final VideoItem videoItem2;

  public final VideoItem videoItem3;

  public final VideoItem videoItem4;

  public final VideoItem videoItem5;

  public final VideoItem videoItem6;

  public final VideoItem videoItem7;

  public final VideoItem videoItem8;

  public final VideoItem videoItem9;

  /**
   * Private, so instances come only from bind, which passes every argument only after its null
   * check has passed. It takes 59 references: the root plus 58 views.
   */
  private ActivityVideoBinding(ConstraintLayout rootView, VideoPageButton btCollection,
      FrameLayout btDetails, VideoPageButton btFullscreen, PartButton btNormalPart1,
      PartButton btNormalPart2, PartButton btNormalPart3, PartButton btNormalPart4,
      PartButton btNormalPart5, PartButton btPartRange1, PartButton btPartRange2,
      PartButton btPartRange3, PartButton btPartRange4, PartButton btPartRange5,
      PartButton btSmallPart1, PartButton btSmallPart10, PartButton btSmallPart2,
      PartButton btSmallPart3, PartButton btSmallPart4, PartButton btSmallPart5,
      PartButton btSmallPart6, PartButton btSmallPart7, PartButton btSmallPart8,
      PartButton btSmallPart9, VideoPageButton btVip, LinearLayout clPart, LinearLayout clRecommend,
      LinearLayout clSource, CardView cvPlayerView, CardView cvScore, LinearLayout llButtons,
      LinearLayout llNormalPart, LinearLayout llPartRange, LinearLayout llRecommend0,
      LinearLayout llRecommend1, LinearLayout llSmallPart, PartSelector partSelector,
      PlayerView playerView, HorizontalGridView rvSource, TextView tvActor, TextView tvContinue,
      TextView tvDetails, TextView tvScore, TextView tvTitle, TextView tvType, View vBorder,
      VideoDetails videoDetails, VideoItem videoItem0, VideoItem videoItem1, VideoItem videoItem10,
      VideoItem videoItem11, VideoItem videoItem2, VideoItem videoItem3, VideoItem videoItem4,
      VideoItem videoItem5, VideoItem videoItem6, VideoItem videoItem7, VideoItem videoItem8,
      VideoItem videoItem9) {
    // The constructor only stores references and does no lookups, casts or checks of its own; a
    // null here could only come from a caller other than bind.
    this.rootView = rootView;
    this.btCollection = btCollection;
    this.btDetails = btDetails;
    this.btFullscreen = btFullscreen;
    this.btNormalPart1 = btNormalPart1;
    this.btNormalPart2 = btNormalPart2;
    this.btNormalPart3 = btNormalPart3;
    this.btNormalPart4 = btNormalPart4;
    this.btNormalPart5 = btNormalPart5;
    this.btPartRange1 = btPartRange1;
    this.btPartRange2 = btPartRange2;
    this.btPartRange3 = btPartRange3;
    this.btPartRange4 = btPartRange4;
    this.btPartRange5 = btPartRange5;
    this.btSmallPart1 = btSmallPart1;
    this.btSmallPart10 = btSmallPart10;
    this.btSmallPart2 = btSmallPart2;
    this.btSmallPart3 = btSmallPart3;
    this.btSmallPart4 = btSmallPart4;
    this.btSmallPart5 = btSmallPart5;
    this.btSmallPart6 = btSmallPart6;
    this.btSmallPart7 = btSmallPart7;
    this.btSmallPart8 = btSmallPart8;
    this.btSmallPart9 = btSmallPart9;
    this.btVip = btVip;
    this.clPart = clPart;
    this.clRecommend = clRecommend;
    this.clSource = clSource;
    this.cvPlayerView = cvPlayerView;
    this.cvScore = cvScore;
    this.llButtons = llButtons;
    this.llNormalPart = llNormalPart;
    this.llPartRange = llPartRange;
    this.llRecommend0 = llRecommend0;
    this.llRecommend1 = llRecommend1;
    this.llSmallPart = llSmallPart;
    this.partSelector = partSelector;
    this.playerView = playerView;
    this.rvSource = rvSource;
    this.tvActor = tvActor;
    this.tvContinue = tvContinue;
    this.tvDetails = tvDetails;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.vBorder = vBorder;
    this.videoDetails = videoDetails;
    this.videoItem0 = videoItem0;
    this.videoItem1 = videoItem1;
    this.videoItem10 = videoItem10;
    this.videoItem11 = videoItem11;
    this.videoItem2 = videoItem2;
    this.videoItem3 = videoItem3;
    this.videoItem4 = videoItem4;
    this.videoItem5 = videoItem5;
    this.videoItem6 = videoItem6;
    this.videoItem7 = videoItem7;
    this.videoItem8 = videoItem8;
    this.videoItem9 = videoItem9;
  }

  /**
   * Overrides ViewBinding.getRoot with the covariant return type ConstraintLayout, so callers can
   * use ConstraintLayout methods without casting.
   */
  @Override
  public ConstraintLayout getRoot() {
    // Returns the same root object on every call; no new view is created.
    return rootView;
  }

  /**
   * Inflates the views in layout/activity_video.xml.
   *
   * @return A new instance of the binding class.
   */
  public static ActivityVideoBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and attachToParent false. With no parent, LayoutInflater ignores the
    // root element's layout_ attributes, so the caller must place the root with its own layout
    // params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the views in layout/activity_video.xml.
   *
   * @param attachToParent If true, add the inflated hierarchy to the given parent.
   * @return A new instance of the binding class.
   */
  public static ActivityVideoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true. The parent is
    // still passed so the root gets layout params generated from it. LayoutInflater returns the
    // parent, not the inflated view, when it attaches, so attaching by hand keeps root pointing at
    // the inflated ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException before
      // any view is bound.
      parent.addView(root);
    }
    // Inflation and binding share one path, so a layout with a missing view fails here in the same
    // way as a direct call to bind.
    return bind(root);
  }

  /**
   * Binds the views in the layout file to the binding class.
   *
   * @return A new instance of the binding class.
   */
  public static ActivityVideoBinding bind(View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // A break out of this labeled block skips the return and jumps to the exception below, with id
    // still holding the ID that failed. Lookups run in field order, so if both bt_vip and tv_title
    // were absent, bt_vip would be reported.
    missingId: {
      id = R.id.bt_collection;
      // findChildViewById returns a generic View type that is assigned to the declared type, so a
      // view with this ID but another class causes a ClassCastException, not the missing-view
      // exception.
      VideoPageButton btCollection = ViewBindings.findChildViewById(rootView, id);
      if (btCollection == null) {
        break missingId;
      }

      id = R.id.bt_details;
      FrameLayout btDetails = ViewBindings.findChildViewById(rootView, id);
      if (btDetails == null) {
        break missingId;
      }

      id = R.id.bt_fullscreen;
      VideoPageButton btFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btFullscreen == null) {
        break missingId;
      }

      // Each part-button lookup repeats the same pattern: set id first, then look up and test. If
      // id were set after the lookup, the exception would name the wrong view.
      id = R.id.bt_normal_part_1;
      PartButton btNormalPart1 = ViewBindings.findChildViewById(rootView, id);
      if (btNormalPart1 == null) {
        break missingId;
      }

      id = R.id.bt_normal_part_2;
      PartButton btNormalPart2 = ViewBindings.findChildViewById(rootView, id);
      if (btNormalPart2 == null) {
        break missingId;
      }

      id = R.id.bt_normal_part_3;
      PartButton btNormalPart3 = ViewBindings.findChildViewById(rootView, id);
      if (btNormalPart3 == null) {
        break missingId;
      }

      id = R.id.bt_normal_part_4;
      PartButton btNormalPart4 = ViewBindings.findChildViewById(rootView, id);
      if (btNormalPart4 == null) {
        break missingId;
      }

      id = R.id.bt_normal_part_5;
      PartButton btNormalPart5 = ViewBindings.findChildViewById(rootView, id);
      if (btNormalPart5 == null) {
        break missingId;
      }

      id = R.id.bt_part_range_1;
      PartButton btPartRange1 = ViewBindings.findChildViewById(rootView, id);
      if (btPartRange1 == null) {
        break missingId;
      }

      id = R.id.bt_part_range_2;
      PartButton btPartRange2 = ViewBindings.findChildViewById(rootView, id);
      if (btPartRange2 == null) {
        break missingId;
      }

      id = R.id.bt_part_range_3;
      PartButton btPartRange3 = ViewBindings.findChildViewById(rootView, id);
      if (btPartRange3 == null) {
        break missingId;
      }

      id = R.id.bt_part_range_4;
      PartButton btPartRange4 = ViewBindings.findChildViewById(rootView, id);
      if (btPartRange4 == null) {
        break missingId;
      }

      id = R.id.bt_part_range_5;
      PartButton btPartRange5 = ViewBindings.findChildViewById(rootView, id);
      if (btPartRange5 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_1;
      PartButton btSmallPart1 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPart1 == null) {
        break missingId;
      }

      // bt_small_part_10 is checked right after bt_small_part_1, in string order, so it is
      // reported first when both it and bt_small_part_2 are missing.
      id = R.id.bt_small_part_10;
      PartButton btSmallPart10 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPart10 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_2;
      PartButton btSmallPart2 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPart2 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_3;
      PartButton btSmallPart3 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPart3 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_4;
      PartButton btSmallPart4 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPart4 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_5;
      PartButton btSmallPart5 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPart5 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_6;
      PartButton btSmallPart6 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPart6 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_7;
      PartButton btSmallPart7 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPart7 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_8;
      PartButton btSmallPart8 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPart8 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_9;
      PartButton btSmallPart9 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPart9 == null) {
        break missingId;
      }

      id = R.id.bt_vip;
      VideoPageButton btVip = ViewBindings.findChildViewById(rootView, id);
      if (btVip == null) {
        break missingId;
      }

      // From here on the lookups cover containers and other widgets, in the same order as the
      // constructor parameters.
      id = R.id.cl_part;
      LinearLayout clPart = ViewBindings.findChildViewById(rootView, id);
      if (clPart == null) {
        break missingId;
      }

      id = R.id.cl_recommend;
      LinearLayout clRecommend = ViewBindings.findChildViewById(rootView, id);
      if (clRecommend == null) {
        break missingId;
      }

      id = R.id.cl_source;
      LinearLayout clSource = ViewBindings.findChildViewById(rootView, id);
      if (clSource == null) {
        break missingId;
      }

      id = R.id.cv_player_view;
      CardView cvPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (cvPlayerView == null) {
        break missingId;
      }

      id = R.id.cv_score;
      CardView cvScore = ViewBindings.findChildViewById(rootView, id);
      if (cvScore == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_normal_part;
      LinearLayout llNormalPart = ViewBindings.findChildViewById(rootView, id);
      if (llNormalPart == null) {
        break missingId;
      }

      id = R.id.ll_part_range;
      LinearLayout llPartRange = ViewBindings.findChildViewById(rootView, id);
      if (llPartRange == null) {
        break missingId;
      }

      id = R.id.ll_recommend_0;
      LinearLayout llRecommend0 = ViewBindings.findChildViewById(rootView, id);
      if (llRecommend0 == null) {
        break missingId;
      }

      id = R.id.ll_recommend_1;
      LinearLayout llRecommend1 = ViewBindings.findChildViewById(rootView, id);
      if (llRecommend1 == null) {
        break missingId;
      }

      id = R.id.ll_small_part;
      LinearLayout llSmallPart = ViewBindings.findChildViewById(rootView, id);
      if (llSmallPart == null) {
        break missingId;
      }

      id = R.id.part_selector;
      PartSelector partSelector = ViewBindings.findChildViewById(rootView, id);
      if (partSelector == null) {
        break missingId;
      }

      // PlayerView is the project's own class, imported from its player package; it is found by ID
      // like any standard widget.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rv_source;
      // Any view with this ID that is not a HorizontalGridView fails the implicit cast during
      // assignment.
      HorizontalGridView rvSource = ViewBindings.findChildViewById(rootView, id);
      if (rvSource == null) {
        break missingId;
      }

      id = R.id.tv_actor;
      TextView tvActor = ViewBindings.findChildViewById(rootView, id);
      if (tvActor == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.v_border;
      // Being typed as View, this lookup can fail only through absence, never through a class
      // mismatch.
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      id = R.id.video_details;
      VideoDetails videoDetails = ViewBindings.findChildViewById(rootView, id);
      if (videoDetails == null) {
        break missingId;
      }

      // The video items are looked up as video_item_0, 1, 10, 11, then 2 to 9, so the failure
      // reported depends on this order, not on numeric order.
      id = R.id.video_item_0;
      VideoItem videoItem0 = ViewBindings.findChildViewById(rootView, id);
      if (videoItem0 == null) {
        break missingId;
      }

      id = R.id.video_item_1;
      VideoItem videoItem1 = ViewBindings.findChildViewById(rootView, id);
      if (videoItem1 == null) {
        break missingId;
      }

      id = R.id.video_item_10;
      VideoItem videoItem10 = ViewBindings.findChildViewById(rootView, id);
      if (videoItem10 == null) {
        break missingId;
      }

      id = R.id.video_item_11;
      VideoItem videoItem11 = ViewBindings.findChildViewById(rootView, id);
      if (videoItem11 == null) {
        break missingId;
      }

      id = R.id.video_item_2;
      VideoItem videoItem2 = ViewBindings.findChildViewById(rootView, id);
      if (videoItem2 == null) {
        break missingId;
      }

      id = R.id.video_item_3;
      VideoItem videoItem3 = ViewBindings.findChildViewById(rootView, id);
      if (videoItem3 == null) {
        break missingId;
      }

      id = R.id.video_item_4;
      VideoItem videoItem4 = ViewBindings.findChildViewById(rootView, id);
      if (videoItem4 == null) {
        break missingId;
      }

      id = R.id.video_item_5;
      VideoItem videoItem5 = ViewBindings.findChildViewById(rootView, id);
      if (videoItem5 == null) {
        break missingId;
      }

      id = R.id.video_item_6;
      VideoItem videoItem6 = ViewBindings.findChildViewById(rootView, id);
      if (videoItem6 == null) {
        break missingId;
      }

      id = R.id.video_item_7;
      VideoItem videoItem7 = ViewBindings.findChildViewById(rootView, id);
      if (videoItem7 == null) {
        break missingId;
      }

      id = R.id.video_item_8;
      VideoItem videoItem8 = ViewBindings.findChildViewById(rootView, id);
      if (videoItem8 == null) {
        break missingId;
      }

      // This is the last check. Reaching the return below means all 58 lookups found a view.
      id = R.id.video_item_9;
      VideoItem videoItem9 = ViewBindings.findChildViewById(rootView, id);
      if (videoItem9 == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has succeeded, so a root of the wrong type
      // fails with ClassCastException at this point, not with the missing-view message.
      return new ActivityVideoBinding((ConstraintLayout) rootView, btCollection, btDetails,
          btFullscreen, btNormalPart1, btNormalPart2, btNormalPart3, btNormalPart4, btNormalPart5,
          btPartRange1, btPartRange2, btPartRange3, btPartRange4, btPartRange5, btSmallPart1,
          btSmallPart10, btSmallPart2, btSmallPart3, btSmallPart4, btSmallPart5, btSmallPart6,
          btSmallPart7, btSmallPart8, btSmallPart9, btVip, clPart, clRecommend, clSource,
          cvPlayerView, cvScore, llButtons, llNormalPart, llPartRange, llRecommend0, llRecommend1,
          llSmallPart, partSelector, playerView, rvSource, tvActor, tvContinue, tvDetails, tvScore,
          tvTitle, tvType, vBorder, videoDetails, videoItem0, videoItem1, videoItem10, videoItem11,
          videoItem2, videoItem3, videoItem4, videoItem5, videoItem6, videoItem7, videoItem8,
          videoItem9);
    }
    // getResourceName gives the full package:type/entry form of the ID, so the message names the
    // layout entry, not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown instead of returning null, so a caller never receives a binding with
    // some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
