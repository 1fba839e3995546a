/*
 * Gives typed access to the views of the fragment_search_alternate layout, so callers use fields
 * instead of repeated id lookups. Both inflate methods build the tree from that layout and pass
 * its root to bind. bind finds each required child by id and then either builds the binding or
 * throws, naming the first child it could not find. The root and every child reference are final
 * and set once in the private constructor, so a binding stays tied to the one tree it was built
 * from.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.widgets.SearchHotKeywordButton;

public final class FragmentSearchAlternateBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind gets it by casting the view it was given, so
   * that view has to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ten SearchHotKeywordButton fields hk1 through hk10 each hold the view whose id is hk_
   * followed by the same number.
   */
  @NonNull
  public final SearchHotKeywordButton hk1;

  @NonNull
  public final SearchHotKeywordButton hk10;

  @NonNull
  public final SearchHotKeywordButton hk2;

  @NonNull
  public final SearchHotKeywordButton hk3;

  @NonNull
  public final SearchHotKeywordButton hk4;

  @NonNull
  public final SearchHotKeywordButton hk5;

  @NonNull
  public final SearchHotKeywordButton hk6;

  @NonNull
  public final SearchHotKeywordButton hk7;

  @NonNull
  public final SearchHotKeywordButton hk8;

  @NonNull
  public final SearchHotKeywordButton hk9;

  /**
   * Like the buttons, llAlternate, rvVideoList and tvLoading are never null once bind returns,
   * because bind throws rather than pass on a missing view.
   */
  @NonNull
  public final LinearLayout llAlternate;

  @NonNull
  public final VerticalGridView rvVideoList;

  @NonNull
  public final TextView tvLoading;

  /**
   * Only bind calls this, and only after every lookup has found its view.
   */
  private FragmentSearchAlternateBinding(@NonNull LinearLayout rootView,
      @NonNull SearchHotKeywordButton hk1, @NonNull SearchHotKeywordButton hk10,
      @NonNull SearchHotKeywordButton hk2, @NonNull SearchHotKeywordButton hk3,
      @NonNull SearchHotKeywordButton hk4, @NonNull SearchHotKeywordButton hk5,
      @NonNull SearchHotKeywordButton hk6, @NonNull SearchHotKeywordButton hk7,
      @NonNull SearchHotKeywordButton hk8, @NonNull SearchHotKeywordButton hk9,
      @NonNull LinearLayout llAlternate, @NonNull VerticalGridView rvVideoList,
      @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.hk1 = hk1;
    this.hk10 = hk10;
    this.hk2 = hk2;
    this.hk3 = hk3;
    this.hk4 = hk4;
    this.hk5 = hk5;
    this.hk6 = hk6;
    this.hk7 = hk7;
    this.hk8 = hk8;
    this.hk9 = hk9;
    this.llAlternate = llAlternate;
    this.rvVideoList = rvVideoList;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not generated for any container,
   * and the caller has to add the root to a hierarchy itself.
   */
  @NonNull
  public static FragmentSearchAlternateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater so the root's layout parameters are built for it, but always
   * with attach set to false. If the inflater attached the view itself, it would return the
   * parent, not the layout's root, and bind would search the wrong view. The root is added to
   * parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentSearchAlternateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_alternate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that holds these ids below rootView, whether or not inflate built it. Each
   * lookup searches rootView's descendants, so rootView's own id is never matched.
   */
  @NonNull
  public static FragmentSearchAlternateBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported below.
    int id;
    // The lookups run in the fixed order below, so when several ids are absent the exception names
    // the earliest one. For example, with both hk_10 and hk_3 missing, hk_10 is reported because
    // it is looked up second.
    missingId: {
      id = R.id.hk_1;
      SearchHotKeywordButton hk1 = ViewBindings.findChildViewById(rootView, id);
      if (hk1 == null) {
        break missingId;
      }

      id = R.id.hk_10;
      SearchHotKeywordButton hk10 = ViewBindings.findChildViewById(rootView, id);
      if (hk10 == null) {
        break missingId;
      }

      id = R.id.hk_2;
      SearchHotKeywordButton hk2 = ViewBindings.findChildViewById(rootView, id);
      if (hk2 == null) {
        break missingId;
      }

      id = R.id.hk_3;
      SearchHotKeywordButton hk3 = ViewBindings.findChildViewById(rootView, id);
      if (hk3 == null) {
        break missingId;
      }

      id = R.id.hk_4;
      SearchHotKeywordButton hk4 = ViewBindings.findChildViewById(rootView, id);
      if (hk4 == null) {
        break missingId;
      }

      id = R.id.hk_5;
      SearchHotKeywordButton hk5 = ViewBindings.findChildViewById(rootView, id);
      if (hk5 == null) {
        break missingId;
      }

      id = R.id.hk_6;
      SearchHotKeywordButton hk6 = ViewBindings.findChildViewById(rootView, id);
      if (hk6 == null) {
        break missingId;
      }

      id = R.id.hk_7;
      SearchHotKeywordButton hk7 = ViewBindings.findChildViewById(rootView, id);
      if (hk7 == null) {
        break missingId;
      }

      id = R.id.hk_8;
      SearchHotKeywordButton hk8 = ViewBindings.findChildViewById(rootView, id);
      if (hk8 == null) {
        break missingId;
      }

      id = R.id.hk_9;
      SearchHotKeywordButton hk9 = ViewBindings.findChildViewById(rootView, id);
      if (hk9 == null) {
        break missingId;
      }

      id = R.id.ll_alternate;
      LinearLayout llAlternate = ViewBindings.findChildViewById(rootView, id);
      if (llAlternate == null) {
        break missingId;
      }

      id = R.id.rv_video_list;
      VerticalGridView rvVideoList = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoList == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentSearchAlternateBinding((LinearLayout) rootView, hk1, hk10, hk2, hk3, hk4,
          hk5, hk6, hk7, hk8, hk9, llAlternate, rvVideoList, tvLoading);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into a
    // full resource name, for example one ending in id/tv_loading, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means no binding with a null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
