/*
 * Binds the activity_search layout: inflate creates the view tree, and bind looks up forty-two
 * required descendants by id and stores them as final fields next to the LinearLayout root. They
 * are thirty-six SearchKeyboardButton fields, kb0 to kb9 and kbA to kbZ, plus two MaterialButton,
 * two ConstraintLayout, one FragmentContainerView and one TextView. Lookups run in a fixed order
 * and stop at the first id that is not found, which becomes a NullPointerException carrying that
 * id's resource name. The instance holds no state beyond these view references, and none is
 * reassigned after construction.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.widgets.SearchKeyboardButton;
import com.google.android.material.button.MaterialButton;

/**
 * Instances only come from bind, since the constructor is private; both inflate overloads end in
 * bind as well.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Declared as LinearLayout because bind casts the given root to that type; a root of another
   * type makes bind fail with ClassCastException, and only after every lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btClear;

  @NonNull
  public final MaterialButton btDelete;

  @NonNull
  public final ConstraintLayout clKeyboard;

  @NonNull
  public final ConstraintLayout clStartSearch;

  /**
   * The binding only references this container; nothing in this class adds or manages a fragment
   * inside it.
   */
  @NonNull
  public final FragmentContainerView fcvSearch;

  /**
   * kb0 to kb9 are bound to ids kb_0 to kb_9, each field referring to whichever view carries the
   * id with the same suffix in the layout.
   */
  @NonNull
  public final SearchKeyboardButton kb0;

  @NonNull
  public final SearchKeyboardButton kb1;

  @NonNull
  public final SearchKeyboardButton kb2;

  @NonNull
  public final SearchKeyboardButton kb3;

  @NonNull
  public final SearchKeyboardButton kb4;

  @NonNull
  public final SearchKeyboardButton kb5;

  @NonNull
  public final SearchKeyboardButton kb6;

  @NonNull
  public final SearchKeyboardButton kb7;

  @NonNull
  public final SearchKeyboardButton kb8;

  @NonNull
  public final SearchKeyboardButton kb9;

  /**
   * The field name keeps the upper-case letter of its id, so kb_A becomes kbA and so on through
   * kb_Z.
   */
  @NonNull
  public final SearchKeyboardButton kbA;

  @NonNull
  public final SearchKeyboardButton kbB;

  @NonNull
  public final SearchKeyboardButton kbC;

  @NonNull
  public final SearchKeyboardButton kbD;

  @NonNull
  public final SearchKeyboardButton kbE;

  @NonNull
  public final SearchKeyboardButton kbF;

  @NonNull
  public final SearchKeyboardButton kbG;

  @NonNull
  public final SearchKeyboardButton kbH;

  @NonNull
  public final SearchKeyboardButton kbI;

  @NonNull
  public final SearchKeyboardButton kbJ;

  @NonNull
  public final SearchKeyboardButton kbK;

  @NonNull
  public final SearchKeyboardButton kbL;

  @NonNull
  public final SearchKeyboardButton kbM;

  @NonNull
  public final SearchKeyboardButton kbN;

  @NonNull
  public final SearchKeyboardButton kbO;

  @NonNull
  public final SearchKeyboardButton kbP;

  @NonNull
  public final SearchKeyboardButton kbQ;

  @NonNull
  public final SearchKeyboardButton kbR;

  @NonNull
  public final SearchKeyboardButton kbS;

  @NonNull
  public final SearchKeyboardButton kbT;

  @NonNull
  public final SearchKeyboardButton kbU;

  @NonNull
  public final SearchKeyboardButton kbV;

  @NonNull
  public final SearchKeyboardButton kbW;

  @NonNull
  public final SearchKeyboardButton kbX;

  @NonNull
  public final SearchKeyboardButton kbY;

  @NonNull
  public final SearchKeyboardButton kbZ;

  /**
   * tv_keyword is looked up last, so its absence is reported only when all forty-one other views
   * were found.
   */
  @NonNull
  public final TextView tvKeyword;

  /**
   * Parameters follow the same order as the lookups in bind and the arguments of its new call;
   * because the thirty-six SearchKeyboardButton parameters share one type, swapping two positions
   * would still compile but would bind a kb field to the wrong view.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btClear,
      @NonNull MaterialButton btDelete, @NonNull ConstraintLayout clKeyboard,
      @NonNull ConstraintLayout clStartSearch, @NonNull FragmentContainerView fcvSearch,
      @NonNull SearchKeyboardButton kb0, @NonNull SearchKeyboardButton kb1,
      @NonNull SearchKeyboardButton kb2, @NonNull SearchKeyboardButton kb3,
      @NonNull SearchKeyboardButton kb4, @NonNull SearchKeyboardButton kb5,
      @NonNull SearchKeyboardButton kb6, @NonNull SearchKeyboardButton kb7,
      @NonNull SearchKeyboardButton kb8, @NonNull SearchKeyboardButton kb9,
      @NonNull SearchKeyboardButton kbA, @NonNull SearchKeyboardButton kbB,
      @NonNull SearchKeyboardButton kbC, @NonNull SearchKeyboardButton kbD,
      @NonNull SearchKeyboardButton kbE, @NonNull SearchKeyboardButton kbF,
      @NonNull SearchKeyboardButton kbG, @NonNull SearchKeyboardButton kbH,
      @NonNull SearchKeyboardButton kbI, @NonNull SearchKeyboardButton kbJ,
      @NonNull SearchKeyboardButton kbK, @NonNull SearchKeyboardButton kbL,
      @NonNull SearchKeyboardButton kbM, @NonNull SearchKeyboardButton kbN,
      @NonNull SearchKeyboardButton kbO, @NonNull SearchKeyboardButton kbP,
      @NonNull SearchKeyboardButton kbQ, @NonNull SearchKeyboardButton kbR,
      @NonNull SearchKeyboardButton kbS, @NonNull SearchKeyboardButton kbT,
      @NonNull SearchKeyboardButton kbU, @NonNull SearchKeyboardButton kbV,
      @NonNull SearchKeyboardButton kbW, @NonNull SearchKeyboardButton kbX,
      @NonNull SearchKeyboardButton kbY, @NonNull SearchKeyboardButton kbZ,
      @NonNull TextView tvKeyword) {
    this.rootView = rootView;
    this.btClear = btClear;
    this.btDelete = btDelete;
    this.clKeyboard = clKeyboard;
    this.clStartSearch = clStartSearch;
    this.fcvSearch = fcvSearch;
    this.kb0 = kb0;
    this.kb1 = kb1;
    this.kb2 = kb2;
    this.kb3 = kb3;
    this.kb4 = kb4;
    this.kb5 = kb5;
    this.kb6 = kb6;
    this.kb7 = kb7;
    this.kb8 = kb8;
    this.kb9 = kb9;
    this.kbA = kbA;
    this.kbB = kbB;
    this.kbC = kbC;
    this.kbD = kbD;
    this.kbE = kbE;
    this.kbF = kbF;
    this.kbG = kbG;
    this.kbH = kbH;
    this.kbI = kbI;
    this.kbJ = kbJ;
    this.kbK = kbK;
    this.kbL = kbL;
    this.kbM = kbM;
    this.kbN = kbN;
    this.kbO = kbO;
    this.kbP = kbP;
    this.kbQ = kbQ;
    this.kbR = kbR;
    this.kbS = kbS;
    this.kbT = kbT;
    this.kbU = kbU;
    this.kbV = kbV;
    this.kbW = kbW;
    this.kbX = kbX;
    this.kbY = kbY;
    this.kbZ = kbZ;
    this.tvKeyword = tvKeyword;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, so callers can use
   * the root's layout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with no parent and no attaching, so the root gets
   * no layout params from a parent here.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true and a null
   * parent, parent.addView throws NullPointerException.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false still lets the inflater build layout params for
    // the root from parent, but keeps the inflated root as the return value, which bind needs;
    // with true it would return parent instead.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all the ids, not only one made by inflate, as long as
   * the view itself is a LinearLayout. Each lookup goes through ViewBindings.findChildViewById,
   * which searches beneath rootView and returns null when no view there has the id.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump to the error path below with one break, while
    // a full run leaves through the return inside it; code after the block is reached only when a
    // view is missing.
    missingId: {
      // id is overwritten before each lookup, so at a break it holds the id that was not found;
      // for example, if bt_clear and bt_delete exist but cl_keyboard does not, control leaves the
      // block with id equal to R.id.cl_keyboard.
      id = R.id.bt_clear;
      MaterialButton btClear = ViewBindings.findChildViewById(rootView, id);
      if (btClear == null) {
        break missingId;
      }

      id = R.id.bt_delete;
      MaterialButton btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.cl_keyboard;
      ConstraintLayout clKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (clKeyboard == null) {
        break missingId;
      }

      id = R.id.cl_start_search;
      ConstraintLayout clStartSearch = ViewBindings.findChildViewById(rootView, id);
      if (clStartSearch == null) {
        break missingId;
      }

      id = R.id.fcv_search;
      FragmentContainerView fcvSearch = ViewBindings.findChildViewById(rootView, id);
      if (fcvSearch == null) {
        break missingId;
      }

      // The kb lookups run kb_0 to kb_9 first, then kb_A to kb_Z, so with several of them missing
      // the error names the earliest in this order, for example kb_3 before kb_B.
      id = R.id.kb_0;
      SearchKeyboardButton kb0 = ViewBindings.findChildViewById(rootView, id);
      if (kb0 == null) {
        break missingId;
      }

      id = R.id.kb_1;
      SearchKeyboardButton kb1 = ViewBindings.findChildViewById(rootView, id);
      if (kb1 == null) {
        break missingId;
      }

      id = R.id.kb_2;
      SearchKeyboardButton kb2 = ViewBindings.findChildViewById(rootView, id);
      if (kb2 == null) {
        break missingId;
      }

      id = R.id.kb_3;
      SearchKeyboardButton kb3 = ViewBindings.findChildViewById(rootView, id);
      if (kb3 == null) {
        break missingId;
      }

      id = R.id.kb_4;
      SearchKeyboardButton kb4 = ViewBindings.findChildViewById(rootView, id);
      if (kb4 == null) {
        break missingId;
      }

      id = R.id.kb_5;
      SearchKeyboardButton kb5 = ViewBindings.findChildViewById(rootView, id);
      if (kb5 == null) {
        break missingId;
      }

      id = R.id.kb_6;
      SearchKeyboardButton kb6 = ViewBindings.findChildViewById(rootView, id);
      if (kb6 == null) {
        break missingId;
      }

      id = R.id.kb_7;
      SearchKeyboardButton kb7 = ViewBindings.findChildViewById(rootView, id);
      if (kb7 == null) {
        break missingId;
      }

      id = R.id.kb_8;
      SearchKeyboardButton kb8 = ViewBindings.findChildViewById(rootView, id);
      if (kb8 == null) {
        break missingId;
      }

      id = R.id.kb_9;
      SearchKeyboardButton kb9 = ViewBindings.findChildViewById(rootView, id);
      if (kb9 == null) {
        break missingId;
      }

      id = R.id.kb_A;
      SearchKeyboardButton kbA = ViewBindings.findChildViewById(rootView, id);
      if (kbA == null) {
        break missingId;
      }

      id = R.id.kb_B;
      SearchKeyboardButton kbB = ViewBindings.findChildViewById(rootView, id);
      if (kbB == null) {
        break missingId;
      }

      id = R.id.kb_C;
      SearchKeyboardButton kbC = ViewBindings.findChildViewById(rootView, id);
      if (kbC == null) {
        break missingId;
      }

      id = R.id.kb_D;
      SearchKeyboardButton kbD = ViewBindings.findChildViewById(rootView, id);
      if (kbD == null) {
        break missingId;
      }

      id = R.id.kb_E;
      SearchKeyboardButton kbE = ViewBindings.findChildViewById(rootView, id);
      if (kbE == null) {
        break missingId;
      }

      id = R.id.kb_F;
      SearchKeyboardButton kbF = ViewBindings.findChildViewById(rootView, id);
      if (kbF == null) {
        break missingId;
      }

      id = R.id.kb_G;
      SearchKeyboardButton kbG = ViewBindings.findChildViewById(rootView, id);
      if (kbG == null) {
        break missingId;
      }

      id = R.id.kb_H;
      SearchKeyboardButton kbH = ViewBindings.findChildViewById(rootView, id);
      if (kbH == null) {
        break missingId;
      }

      id = R.id.kb_I;
      SearchKeyboardButton kbI = ViewBindings.findChildViewById(rootView, id);
      if (kbI == null) {
        break missingId;
      }

      id = R.id.kb_J;
      SearchKeyboardButton kbJ = ViewBindings.findChildViewById(rootView, id);
      if (kbJ == null) {
        break missingId;
      }

      id = R.id.kb_K;
      SearchKeyboardButton kbK = ViewBindings.findChildViewById(rootView, id);
      if (kbK == null) {
        break missingId;
      }

      id = R.id.kb_L;
      SearchKeyboardButton kbL = ViewBindings.findChildViewById(rootView, id);
      if (kbL == null) {
        break missingId;
      }

      id = R.id.kb_M;
      SearchKeyboardButton kbM = ViewBindings.findChildViewById(rootView, id);
      if (kbM == null) {
        break missingId;
      }

      id = R.id.kb_N;
      SearchKeyboardButton kbN = ViewBindings.findChildViewById(rootView, id);
      if (kbN == null) {
        break missingId;
      }

      id = R.id.kb_O;
      SearchKeyboardButton kbO = ViewBindings.findChildViewById(rootView, id);
      if (kbO == null) {
        break missingId;
      }

      id = R.id.kb_P;
      SearchKeyboardButton kbP = ViewBindings.findChildViewById(rootView, id);
      if (kbP == null) {
        break missingId;
      }

      id = R.id.kb_Q;
      SearchKeyboardButton kbQ = ViewBindings.findChildViewById(rootView, id);
      if (kbQ == null) {
        break missingId;
      }

      id = R.id.kb_R;
      SearchKeyboardButton kbR = ViewBindings.findChildViewById(rootView, id);
      if (kbR == null) {
        break missingId;
      }

      id = R.id.kb_S;
      SearchKeyboardButton kbS = ViewBindings.findChildViewById(rootView, id);
      if (kbS == null) {
        break missingId;
      }

      id = R.id.kb_T;
      SearchKeyboardButton kbT = ViewBindings.findChildViewById(rootView, id);
      if (kbT == null) {
        break missingId;
      }

      id = R.id.kb_U;
      SearchKeyboardButton kbU = ViewBindings.findChildViewById(rootView, id);
      if (kbU == null) {
        break missingId;
      }

      id = R.id.kb_V;
      SearchKeyboardButton kbV = ViewBindings.findChildViewById(rootView, id);
      if (kbV == null) {
        break missingId;
      }

      id = R.id.kb_W;
      SearchKeyboardButton kbW = ViewBindings.findChildViewById(rootView, id);
      if (kbW == null) {
        break missingId;
      }

      id = R.id.kb_X;
      SearchKeyboardButton kbX = ViewBindings.findChildViewById(rootView, id);
      if (kbX == null) {
        break missingId;
      }

      id = R.id.kb_Y;
      SearchKeyboardButton kbY = ViewBindings.findChildViewById(rootView, id);
      if (kbY == null) {
        break missingId;
      }

      id = R.id.kb_Z;
      SearchKeyboardButton kbZ = ViewBindings.findChildViewById(rootView, id);
      if (kbZ == null) {
        break missingId;
      }

      id = R.id.tv_keyword;
      TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyword == null) {
        break missingId;
      }

      // Reached only when all forty-two lookups returned non-null; the cast of rootView to
      // LinearLayout happens here, after the searches.
      return new ActivitySearchBinding((LinearLayout) rootView, btClear, btDelete, clKeyboard,
          clStartSearch, fcvSearch, kb0, kb1, kb2, kb3, kb4, kb5, kb6, kb7, kb8, kb9, kbA, kbB, kbC,
          kbD, kbE, kbF, kbG, kbH, kbI, kbJ, kbK, kbL, kbM, kbN, kbO, kbP, kbQ, kbR, kbS, kbT, kbU,
          kbV, kbW, kbX, kbY, kbZ, tvKeyword);
    }
    // getResourceName yields the full package:type/entry form of the id, so the message shows a
    // readable name instead of the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so callers of bind and of both
    // inflate overloads get no compile-time prompt to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
