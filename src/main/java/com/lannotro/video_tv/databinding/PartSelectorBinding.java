/*
 * Holds typed references to the views of the part_selector layout that other code reads: fifty
 * PartButton instances, a Leanback HorizontalGridView and VerticalGridView, a ScrollView and three
 * TextViews, all under a ConstraintLayout root. An instance comes either from inflate, which
 * inflates R.layout.part_selector and hands the resulting tree to bind, or from calling bind
 * directly on a tree that is already inflated. bind looks up each child by resource ID in a fixed
 * order and builds the object only when every lookup returns a view. If any lookup fails, it
 * throws a NullPointerException naming that ID. The fields are final, so one instance reflects
 * exactly one view tree for as long as it lives.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.widgets.PartButton;

/**
 * Implements the ViewBinding contract, whose only required method is getRoot; the other public
 * members are static factories plus the view fields, which callers read directly.
 */
public final class PartSelectorBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its value is the view passed to bind, cast to
   * ConstraintLayout at construction time, so a layout whose root has another type fails with
   * ClassCastException rather than the missing-ID error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the fifty button fields matches the ID with the same number, e.g. btSmallPartPs10 is
   * R.id.bt_small_part_ps_10. The fields are declared in string order rather than numeric order
   * (1, 10, 11 … 19, 2, 20 …). The constructor parameters, the assignments and the lookups in bind
   * all keep that same order, so anyone adding or removing a button must keep all four lists
   * aligned.
   */
  @NonNull
  public final PartButton btSmallPartPs1;

  @NonNull
  public final PartButton btSmallPartPs10;

  @NonNull
  public final PartButton btSmallPartPs11;

  @NonNull
  public final PartButton btSmallPartPs12;

  @NonNull
  public final PartButton btSmallPartPs13;

  @NonNull
  public final PartButton btSmallPartPs14;

  @NonNull
  public final PartButton btSmallPartPs15;

  @NonNull
  public final PartButton btSmallPartPs16;

  @NonNull
  public final PartButton btSmallPartPs17;

  @NonNull
  public final PartButton btSmallPartPs18;

  @NonNull
  public final PartButton btSmallPartPs19;

  @NonNull
  public final PartButton btSmallPartPs2;

  @NonNull
  public final PartButton btSmallPartPs20;

  @NonNull
  public final PartButton btSmallPartPs21;

  @NonNull
  public final PartButton btSmallPartPs22;

  @NonNull
  public final PartButton btSmallPartPs23;

  @NonNull
  public final PartButton btSmallPartPs24;

  @NonNull
  public final PartButton btSmallPartPs25;

  @NonNull
  public final PartButton btSmallPartPs26;

  @NonNull
  public final PartButton btSmallPartPs27;

  @NonNull
  public final PartButton btSmallPartPs28;

  @NonNull
  public final PartButton btSmallPartPs29;

  @NonNull
  public final PartButton btSmallPartPs3;

  @NonNull
  public final PartButton btSmallPartPs30;

  @NonNull
  public final PartButton btSmallPartPs31;

  @NonNull
  public final PartButton btSmallPartPs32;

  @NonNull
  public final PartButton btSmallPartPs33;

  @NonNull
  public final PartButton btSmallPartPs34;

  @NonNull
  public final PartButton btSmallPartPs35;

  @NonNull
  public final PartButton btSmallPartPs36;

  @NonNull
  public final PartButton btSmallPartPs37;

  @NonNull
  public final PartButton btSmallPartPs38;

  @NonNull
  public final PartButton btSmallPartPs39;

  @NonNull
  public final PartButton btSmallPartPs4;

  @NonNull
  public final PartButton btSmallPartPs40;

  @NonNull
  public final PartButton btSmallPartPs41;

  @NonNull
  public final PartButton btSmallPartPs42;

  @NonNull
  public final PartButton btSmallPartPs43;

  @NonNull
  public final PartButton btSmallPartPs44;

  @NonNull
  public final PartButton btSmallPartPs45;

  @NonNull
  public final PartButton btSmallPartPs46;

  @NonNull
  public final PartButton btSmallPartPs47;

  @NonNull
  public final PartButton btSmallPartPs48;

  @NonNull
  public final PartButton btSmallPartPs49;

  @NonNull
  public final PartButton btSmallPartPs5;

  @NonNull
  public final PartButton btSmallPartPs50;

  @NonNull
  public final PartButton btSmallPartPs6;

  @NonNull
  public final PartButton btSmallPartPs7;

  @NonNull
  public final PartButton btSmallPartPs8;

  @NonNull
  public final PartButton btSmallPartPs9;

  /**
   * Bound to R.id.rv_part_range; it is a Leanback HorizontalGridView, so callers drive it through
   * that class's adapter and selection API rather than RecyclerView's LayoutManager calls alone.
   */
  @NonNull
  public final HorizontalGridView rvPartRange;

  /**
   * Bound to R.id.sl_normal_part_ps and typed as a Leanback VerticalGridView, even though its name
   * shares a prefix with slSmallPartPs, which is a plain ScrollView; code that uses it must go by
   * this type.
   */
  @NonNull
  public final VerticalGridView slNormalPartPs;

  /**
   * Bound to R.id.sl_small_part_ps, a plain ScrollView; scrolling it is separate from the two grid
   * views above.
   */
  @NonNull
  public final ScrollView slSmallPartPs;

  /**
   * tvBackNotice, tvContinuePs and tvTitlePs are plain TextViews bound to tv_back_notice,
   * tv_continue_ps and tv_title_ps; these three lookups run after the grids and the ScrollView in
   * bind.
   */
  @NonNull
  public final TextView tvBackNotice;

  @NonNull
  public final TextView tvContinuePs;

  @NonNull
  public final TextView tvTitlePs;

  private PartSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartButton btSmallPartPs1, @NonNull PartButton btSmallPartPs10,
      @NonNull PartButton btSmallPartPs11, @NonNull PartButton btSmallPartPs12,
      @NonNull PartButton btSmallPartPs13, @NonNull PartButton btSmallPartPs14,
      @NonNull PartButton btSmallPartPs15, @NonNull PartButton btSmallPartPs16,
      @NonNull PartButton btSmallPartPs17, @NonNull PartButton btSmallPartPs18,
      @NonNull PartButton btSmallPartPs19, @NonNull PartButton btSmallPartPs2,
      @NonNull PartButton btSmallPartPs20, @NonNull PartButton btSmallPartPs21,
      @NonNull PartButton btSmallPartPs22, @NonNull PartButton btSmallPartPs23,
      @NonNull PartButton btSmallPartPs24, @NonNull PartButton btSmallPartPs25,
      @NonNull PartButton btSmallPartPs26, @NonNull PartButton btSmallPartPs27,
      @NonNull PartButton btSmallPartPs28, @NonNull PartButton btSmallPartPs29,
      @NonNull PartButton btSmallPartPs3, @NonNull PartButton btSmallPartPs30,
      @NonNull PartButton btSmallPartPs31, @NonNull PartButton btSmallPartPs32,
      @NonNull PartButton btSmallPartPs33, @NonNull PartButton btSmallPartPs34,
      @NonNull PartButton btSmallPartPs35, @NonNull PartButton btSmallPartPs36,
      @NonNull PartButton btSmallPartPs37, @NonNull PartButton btSmallPartPs38,
      @NonNull PartButton btSmallPartPs39, @NonNull PartButton btSmallPartPs4,
      @NonNull PartButton btSmallPartPs40, @NonNull PartButton btSmallPartPs41,
      @NonNull PartButton btSmallPartPs42, @NonNull PartButton btSmallPartPs43,
      @NonNull PartButton btSmallPartPs44, @NonNull PartButton btSmallPartPs45,
      @NonNull PartButton btSmallPartPs46, @NonNull PartButton btSmallPartPs47,
      @NonNull PartButton btSmallPartPs48, @NonNull PartButton btSmallPartPs49,
      @NonNull PartButton btSmallPartPs5, @NonNull PartButton btSmallPartPs50,
      @NonNull PartButton btSmallPartPs6, @NonNull PartButton btSmallPartPs7,
      @NonNull PartButton btSmallPartPs8, @NonNull PartButton btSmallPartPs9,
      @NonNull HorizontalGridView rvPartRange, @NonNull VerticalGridView slNormalPartPs,
      @NonNull ScrollView slSmallPartPs, @NonNull TextView tvBackNotice,
      @NonNull TextView tvContinuePs, @NonNull TextView tvTitlePs) {
    this.rootView = rootView;
    this.btSmallPartPs1 = btSmallPartPs1;
    this.btSmallPartPs10 = btSmallPartPs10;
    this.btSmallPartPs11 = btSmallPartPs11;
    this.btSmallPartPs12 = btSmallPartPs12;
    this.btSmallPartPs13 = btSmallPartPs13;
    this.btSmallPartPs14 = btSmallPartPs14;
    this.btSmallPartPs15 = btSmallPartPs15;
    this.btSmallPartPs16 = btSmallPartPs16;
    this.btSmallPartPs17 = btSmallPartPs17;
    this.btSmallPartPs18 = btSmallPartPs18;
    this.btSmallPartPs19 = btSmallPartPs19;
    this.btSmallPartPs2 = btSmallPartPs2;
    this.btSmallPartPs20 = btSmallPartPs20;
    this.btSmallPartPs21 = btSmallPartPs21;
    this.btSmallPartPs22 = btSmallPartPs22;
    this.btSmallPartPs23 = btSmallPartPs23;
    this.btSmallPartPs24 = btSmallPartPs24;
    this.btSmallPartPs25 = btSmallPartPs25;
    this.btSmallPartPs26 = btSmallPartPs26;
    this.btSmallPartPs27 = btSmallPartPs27;
    this.btSmallPartPs28 = btSmallPartPs28;
    this.btSmallPartPs29 = btSmallPartPs29;
    this.btSmallPartPs3 = btSmallPartPs3;
    this.btSmallPartPs30 = btSmallPartPs30;
    this.btSmallPartPs31 = btSmallPartPs31;
    this.btSmallPartPs32 = btSmallPartPs32;
    this.btSmallPartPs33 = btSmallPartPs33;
    this.btSmallPartPs34 = btSmallPartPs34;
    this.btSmallPartPs35 = btSmallPartPs35;
    this.btSmallPartPs36 = btSmallPartPs36;
    this.btSmallPartPs37 = btSmallPartPs37;
    this.btSmallPartPs38 = btSmallPartPs38;
    this.btSmallPartPs39 = btSmallPartPs39;
    this.btSmallPartPs4 = btSmallPartPs4;
    this.btSmallPartPs40 = btSmallPartPs40;
    this.btSmallPartPs41 = btSmallPartPs41;
    this.btSmallPartPs42 = btSmallPartPs42;
    this.btSmallPartPs43 = btSmallPartPs43;
    this.btSmallPartPs44 = btSmallPartPs44;
    this.btSmallPartPs45 = btSmallPartPs45;
    this.btSmallPartPs46 = btSmallPartPs46;
    this.btSmallPartPs47 = btSmallPartPs47;
    this.btSmallPartPs48 = btSmallPartPs48;
    this.btSmallPartPs49 = btSmallPartPs49;
    this.btSmallPartPs5 = btSmallPartPs5;
    this.btSmallPartPs50 = btSmallPartPs50;
    this.btSmallPartPs6 = btSmallPartPs6;
    this.btSmallPartPs7 = btSmallPartPs7;
    this.btSmallPartPs8 = btSmallPartPs8;
    this.btSmallPartPs9 = btSmallPartPs9;
    this.rvPartRange = rvPartRange;
    this.slNormalPartPs = slNormalPartPs;
    this.slSmallPartPs = slSmallPartPs;
    this.tvBackNotice = tvBackNotice;
    this.tvContinuePs = tvContinuePs;
    this.tvTitlePs = tvTitlePs;
  }

  /**
   * Returns the same view that was passed to bind, already typed as ConstraintLayout; the caller
   * places this view on screen, and it is the view to which every field here belongs.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so LayoutInflater has no parent from which to build
   * LayoutParams, and the layout_* attributes on the XML root are not applied until the caller
   * adds the view to some container.
   */
  @NonNull
  public static PartSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent, the parent supplies LayoutParams for the inflated root even when attachToParent
   * is false; when attachToParent is true, the parent must be non-null, because the addView step
   * below dereferences it.
   */
  @NonNull
  public static PartSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, because LayoutInflater returns the parent instead of the
    // inflated view when it attaches; inflating detached and adding it manually keeps root
    // pointing at the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.part_selector, parent, false);
    // The manual attach happens before bind, so a failed lookup in bind throws after the view has
    // already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All field lookups happen in bind, so inflate and a direct bind call give the same result for
    // the same tree.
    return bind(root);
  }

  /**
   * Requires rootView to be the root of a part_selector tree (or any tree with the same IDs and
   * view types, under a ConstraintLayout root). It never returns null: either all fifty-six
   * children are found and assigned, or it throws on the first one that is absent.
   */
  @NonNull
  public static PartSelectorBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; it is declared outside the labelled block so its
    // last value is still available after a break, to name the missing view.
    int id;
    // A break out of this labelled block skips the return at its end and jumps straight to the
    // error path below, so one exit handles a failure at any of the fifty-six lookups.
    missingId: {
      // Worked case: if bt_small_part_ps_1 is found but bt_small_part_ps_10 is not, id already
      // holds R.id.bt_small_part_ps_10 when the break at its null check runs, so the error message
      // names bt_small_part_ps_10.
      id = R.id.bt_small_part_ps_1;
      // findChildViewById is generic, and the target type comes from this declaration, so a view
      // that has this ID but is not a PartButton fails with ClassCastException here rather than
      // being treated as missing.
      PartButton btSmallPartPs1 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs1 == null) {
        break missingId;
      }

      // Lookups run in the same string order as the fields, so the ID reported for a layout that
      // lacks several views is the first of them in this order, not the lowest number.
      id = R.id.bt_small_part_ps_10;
      PartButton btSmallPartPs10 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs10 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_11;
      PartButton btSmallPartPs11 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs11 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_12;
      PartButton btSmallPartPs12 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs12 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_13;
      PartButton btSmallPartPs13 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs13 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_14;
      PartButton btSmallPartPs14 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs14 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_15;
      PartButton btSmallPartPs15 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs15 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_16;
      PartButton btSmallPartPs16 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs16 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_17;
      PartButton btSmallPartPs17 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs17 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_18;
      PartButton btSmallPartPs18 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs18 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_19;
      PartButton btSmallPartPs19 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs19 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_2;
      PartButton btSmallPartPs2 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs2 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_20;
      PartButton btSmallPartPs20 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs20 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_21;
      PartButton btSmallPartPs21 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs21 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_22;
      PartButton btSmallPartPs22 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs22 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_23;
      PartButton btSmallPartPs23 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs23 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_24;
      PartButton btSmallPartPs24 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs24 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_25;
      PartButton btSmallPartPs25 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs25 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_26;
      PartButton btSmallPartPs26 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs26 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_27;
      PartButton btSmallPartPs27 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs27 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_28;
      PartButton btSmallPartPs28 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs28 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_29;
      PartButton btSmallPartPs29 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs29 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_3;
      PartButton btSmallPartPs3 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs3 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_30;
      PartButton btSmallPartPs30 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs30 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_31;
      PartButton btSmallPartPs31 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs31 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_32;
      PartButton btSmallPartPs32 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs32 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_33;
      PartButton btSmallPartPs33 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs33 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_34;
      PartButton btSmallPartPs34 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs34 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_35;
      PartButton btSmallPartPs35 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs35 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_36;
      PartButton btSmallPartPs36 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs36 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_37;
      PartButton btSmallPartPs37 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs37 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_38;
      PartButton btSmallPartPs38 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs38 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_39;
      PartButton btSmallPartPs39 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs39 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_4;
      PartButton btSmallPartPs4 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs4 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_40;
      PartButton btSmallPartPs40 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs40 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_41;
      PartButton btSmallPartPs41 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs41 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_42;
      PartButton btSmallPartPs42 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs42 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_43;
      PartButton btSmallPartPs43 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs43 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_44;
      PartButton btSmallPartPs44 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs44 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_45;
      PartButton btSmallPartPs45 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs45 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_46;
      PartButton btSmallPartPs46 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs46 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_47;
      PartButton btSmallPartPs47 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs47 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_48;
      PartButton btSmallPartPs48 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs48 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_49;
      PartButton btSmallPartPs49 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs49 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_5;
      PartButton btSmallPartPs5 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs5 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_50;
      PartButton btSmallPartPs50 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs50 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_6;
      PartButton btSmallPartPs6 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs6 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_7;
      PartButton btSmallPartPs7 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs7 == null) {
        break missingId;
      }

      id = R.id.bt_small_part_ps_8;
      PartButton btSmallPartPs8 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs8 == null) {
        break missingId;
      }

      // This is the last button lookup; after it, all fifty PartButton locals are non-null, and
      // the remaining six lookups cover the grids, the ScrollView and the text views.
      id = R.id.bt_small_part_ps_9;
      PartButton btSmallPartPs9 = ViewBindings.findChildViewById(rootView, id);
      if (btSmallPartPs9 == null) {
        break missingId;
      }

      // The grid and ScrollView lookups use the same pattern but with their own declared types, so
      // each must keep the matching widget class in the layout XML, or a ClassCastException
      // follows.
      id = R.id.rv_part_range;
      HorizontalGridView rvPartRange = ViewBindings.findChildViewById(rootView, id);
      if (rvPartRange == null) {
        break missingId;
      }

      id = R.id.sl_normal_part_ps;
      VerticalGridView slNormalPartPs = ViewBindings.findChildViewById(rootView, id);
      if (slNormalPartPs == null) {
        break missingId;
      }

      id = R.id.sl_small_part_ps;
      ScrollView slSmallPartPs = ViewBindings.findChildViewById(rootView, id);
      if (slSmallPartPs == null) {
        break missingId;
      }

      // The three TextView lookups would also accept any TextView subclass, such as a Button,
      // because the check is an assignment to TextView, not an exact class match.
      id = R.id.tv_back_notice;
      TextView tvBackNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvBackNotice == null) {
        break missingId;
      }

      id = R.id.tv_continue_ps;
      TextView tvContinuePs = ViewBindings.findChildViewById(rootView, id);
      if (tvContinuePs == null) {
        break missingId;
      }

      // Final lookup; reaching the return below means none of the fifty-six checks took the break.
      id = R.id.tv_title_ps;
      TextView tvTitlePs = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePs == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only here, after all the children are
      // found, so a root of the wrong type reports ClassCastException, not a missing ID.
      return new PartSelectorBinding((ConstraintLayout) rootView, btSmallPartPs1, btSmallPartPs10,
          btSmallPartPs11, btSmallPartPs12, btSmallPartPs13, btSmallPartPs14, btSmallPartPs15,
          btSmallPartPs16, btSmallPartPs17, btSmallPartPs18, btSmallPartPs19, btSmallPartPs2,
          btSmallPartPs20, btSmallPartPs21, btSmallPartPs22, btSmallPartPs23, btSmallPartPs24,
          btSmallPartPs25, btSmallPartPs26, btSmallPartPs27, btSmallPartPs28, btSmallPartPs29,
          btSmallPartPs3, btSmallPartPs30, btSmallPartPs31, btSmallPartPs32, btSmallPartPs33,
          btSmallPartPs34, btSmallPartPs35, btSmallPartPs36, btSmallPartPs37, btSmallPartPs38,
          btSmallPartPs39, btSmallPartPs4, btSmallPartPs40, btSmallPartPs41, btSmallPartPs42,
          btSmallPartPs43, btSmallPartPs44, btSmallPartPs45, btSmallPartPs46, btSmallPartPs47,
          btSmallPartPs48, btSmallPartPs49, btSmallPartPs5, btSmallPartPs50, btSmallPartPs6,
          btSmallPartPs7, btSmallPartPs8, btSmallPartPs9, rvPartRange, slNormalPartPs, slSmallPartPs,
          tvBackNotice, tvContinuePs, tvTitlePs);
    }
    // Reached only through a break; getResourceName turns the numeric ID held in id into its full
    // resource name, in the package:type/entry form, so the message names a readable view ID
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise of bind and inflate;
    // removing or renaming any of these IDs in the layout makes every bind of that layout fail at
    // this point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
