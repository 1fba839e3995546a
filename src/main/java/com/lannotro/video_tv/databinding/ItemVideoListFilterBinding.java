/*
 * Wraps the video-list filter layout: a LinearLayout root holding five required leanback
 * HorizontalGridView rows for areas, charges, sorts, types and years. inflate creates the view and
 * passes it to bind, which resolves all five rows by ID in a fixed order. The holder is built only
 * when every row is found; otherwise a NullPointerException names the first ID that was missing.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;

/**
 * A view binding class for the layout R.layout.item_video_list_filter.
 */
public final class ItemVideoListFilterBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the root to be a LinearLayout and casts it without
   * checking.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalGridView rvAreas;

  @NonNull
  public final HorizontalGridView rvCharges;

  @NonNull
  public final HorizontalGridView rvSorts;

  @NonNull
  public final HorizontalGridView rvTypes;

  @NonNull
  public final HorizontalGridView rvYears;

  private ItemVideoListFilterBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalGridView rvAreas, @NonNull HorizontalGridView rvCharges,
      @NonNull HorizontalGridView rvSorts, @NonNull HorizontalGridView rvTypes,
      @NonNull HorizontalGridView rvYears) {
    this.rootView = rootView;
    this.rvAreas = rvAreas;
    this.rvCharges = rvCharges;
    this.rvSorts = rvSorts;
    this.rvTypes = rvTypes;
    this.rvYears = rvYears;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoListFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoListFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation so the parent only lends layout params; attachment is
    // done below, and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.item_video_list_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoListFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run rv_areas, rv_charges, rv_sorts, rv_types, rv_years, each overwriting id before
    // its search, so on break id holds exactly the failing ID. For example, if rv_sorts and
    // rv_years are both missing, the search stops at rv_sorts, the message names it, and rv_types
    // and rv_years are never searched.
    missingId: {
      id = R.id.rv_areas;
      HorizontalGridView rvAreas = ViewBindings.findChildViewById(rootView, id);
      if (rvAreas == null) {
        break missingId;
      }

      id = R.id.rv_charges;
      HorizontalGridView rvCharges = ViewBindings.findChildViewById(rootView, id);
      if (rvCharges == null) {
        break missingId;
      }

      id = R.id.rv_sorts;
      HorizontalGridView rvSorts = ViewBindings.findChildViewById(rootView, id);
      if (rvSorts == null) {
        break missingId;
      }

      id = R.id.rv_types;
      HorizontalGridView rvTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvTypes == null) {
        break missingId;
      }

      id = R.id.rv_years;
      HorizontalGridView rvYears = ViewBindings.findChildViewById(rootView, id);
      if (rvYears == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, areas, charges, sorts, types,
      // years, which each assign to the matching field; swapping two would bind a row to the wrong
      // field without any error, since all five share one type.
      return new ItemVideoListFilterBinding((LinearLayout) rootView, rvAreas, rvCharges, rvSorts,
          rvTypes, rvYears);
    }
    // Converts the failing ID to its resource name so the exception says which row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
