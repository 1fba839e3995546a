/*
 * Gives typed access to the views of the fragment_search_hot_and_history layout, whose root is a
 * ConstraintLayout. It holds a MaterialButton, nine history buttons, nine hk buttons, a
 * ProgressBar and a TextView. Both inflate methods build the tree from that layout and pass its
 * root to bind. bind looks up all twenty-one children in a fixed order and builds the binding only
 * if every one exists. Otherwise it throws an exception naming the first missing id. The fields
 * are final and are set once in the private constructor, so each binding refers to a single
 * inflated tree.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.widgets.SearchHotKeywordButton;
import com.google.android.material.button.MaterialButton;

public final class FragmentSearchHotAndHistoryBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so any other root type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from id bt_clear, and the first view bind looks up, so its absence is reported before
   * any other.
   */
  @NonNull
  public final MaterialButton btClear;

  /**
   * history1 through history9 are SearchHotKeywordButton views bound from history_1 to history_9,
   * each to the id with the same number.
   */
  @NonNull
  public final SearchHotKeywordButton history1;

  @NonNull
  public final SearchHotKeywordButton history2;

  @NonNull
  public final SearchHotKeywordButton history3;

  @NonNull
  public final SearchHotKeywordButton history4;

  @NonNull
  public final SearchHotKeywordButton history5;

  @NonNull
  public final SearchHotKeywordButton history6;

  @NonNull
  public final SearchHotKeywordButton history7;

  @NonNull
  public final SearchHotKeywordButton history8;

  @NonNull
  public final SearchHotKeywordButton history9;

  /**
   * hk1 through hk9 come from hk_1 to hk_9. This layout has no hk10, unlike the other search
   * bindings.
   */
  @NonNull
  public final SearchHotKeywordButton hk1;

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
   * Bound from id loading. loading and tvHistoryEmpty are looked up last, so they are reported
   * only when every button is present.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView tvHistoryEmpty;

  /**
   * Called only from bind, once all twenty-one views have been found. The argument order matches
   * the order bind looks them up.
   */
  private FragmentSearchHotAndHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btClear, @NonNull SearchHotKeywordButton history1,
      @NonNull SearchHotKeywordButton history2, @NonNull SearchHotKeywordButton history3,
      @NonNull SearchHotKeywordButton history4, @NonNull SearchHotKeywordButton history5,
      @NonNull SearchHotKeywordButton history6, @NonNull SearchHotKeywordButton history7,
      @NonNull SearchHotKeywordButton history8, @NonNull SearchHotKeywordButton history9,
      @NonNull SearchHotKeywordButton hk1, @NonNull SearchHotKeywordButton hk2,
      @NonNull SearchHotKeywordButton hk3, @NonNull SearchHotKeywordButton hk4,
      @NonNull SearchHotKeywordButton hk5, @NonNull SearchHotKeywordButton hk6,
      @NonNull SearchHotKeywordButton hk7, @NonNull SearchHotKeywordButton hk8,
      @NonNull SearchHotKeywordButton hk9, @NonNull ProgressBar loading,
      @NonNull TextView tvHistoryEmpty) {
    this.rootView = rootView;
    this.btClear = btClear;
    this.history1 = history1;
    this.history2 = history2;
    this.history3 = history3;
    this.history4 = history4;
    this.history5 = history5;
    this.history6 = history6;
    this.history7 = history7;
    this.history8 = history8;
    this.history9 = history9;
    this.hk1 = hk1;
    this.hk2 = hk2;
    this.hk3 = hk3;
    this.hk4 = hk4;
    this.hk5 = hk5;
    this.hk6 = hk6;
    this.hk7 = hk7;
    this.hk8 = hk8;
    this.hk9 = hk9;
    this.loading = loading;
    this.tvHistoryEmpty = tvHistoryEmpty;
  }

  /**
   * Returns the ConstraintLayout type rather than plain View, so callers can use it as that layout
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout parameters are therefore not generated for a
   * container, and the caller must attach the root itself.
   */
  @NonNull
  public static FragmentSearchHotAndHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only while attachToParent is false, since addView is called on it
   * otherwise.
   */
  @NonNull
  public static FragmentSearchHotAndHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout's own root. If the
    // inflater attached it, the parent would come back instead, and bind would look up ids under
    // the wrong view. parent is still passed so the root's layout parameters match it.
    View root = inflater.inflate(R.layout.fragment_search_hot_and_history, parent, false);
    // Attaching here, after inflation, lets the method honour attachToParent while bind still
    // receives the layout's root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose descendants carry these ids, not only one from inflate. Matches are
   * searched for below rootView, so rootView's own id is not considered.
   */
  @NonNull
  public static FragmentSearchHotAndHistoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported below.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that failed. For
    // example, if history_4 and hk_2 are both absent, the loop stops at history_4 and hk_2 is
    // never searched.
    missingId: {
      id = R.id.bt_clear;
      MaterialButton btClear = ViewBindings.findChildViewById(rootView, id);
      if (btClear == null) {
        break missingId;
      }

      id = R.id.history_1;
      SearchHotKeywordButton history1 = ViewBindings.findChildViewById(rootView, id);
      if (history1 == null) {
        break missingId;
      }

      id = R.id.history_2;
      SearchHotKeywordButton history2 = ViewBindings.findChildViewById(rootView, id);
      if (history2 == null) {
        break missingId;
      }

      id = R.id.history_3;
      SearchHotKeywordButton history3 = ViewBindings.findChildViewById(rootView, id);
      if (history3 == null) {
        break missingId;
      }

      id = R.id.history_4;
      SearchHotKeywordButton history4 = ViewBindings.findChildViewById(rootView, id);
      if (history4 == null) {
        break missingId;
      }

      id = R.id.history_5;
      SearchHotKeywordButton history5 = ViewBindings.findChildViewById(rootView, id);
      if (history5 == null) {
        break missingId;
      }

      id = R.id.history_6;
      SearchHotKeywordButton history6 = ViewBindings.findChildViewById(rootView, id);
      if (history6 == null) {
        break missingId;
      }

      id = R.id.history_7;
      SearchHotKeywordButton history7 = ViewBindings.findChildViewById(rootView, id);
      if (history7 == null) {
        break missingId;
      }

      id = R.id.history_8;
      SearchHotKeywordButton history8 = ViewBindings.findChildViewById(rootView, id);
      if (history8 == null) {
        break missingId;
      }

      id = R.id.history_9;
      SearchHotKeywordButton history9 = ViewBindings.findChildViewById(rootView, id);
      if (history9 == null) {
        break missingId;
      }

      id = R.id.hk_1;
      SearchHotKeywordButton hk1 = ViewBindings.findChildViewById(rootView, id);
      if (hk1 == null) {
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

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_history_empty;
      TextView tvHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryEmpty == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups have succeeded, so every field of the new
      // binding is non-null.
      return new FragmentSearchHotAndHistoryBinding((ConstraintLayout) rootView, btClear, history1,
          history2, history3, history4, history5, history6, history7, history8, history9, hk1, hk2,
          hk3, hk4, hk5, hk6, hk7, hk8, hk9, loading, tvHistoryEmpty);
    }
    // Turns the failed id into its full resource name, for example one ending in
    // id/tv_history_empty, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here ensures no binding is ever built with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
