/*
 * Gives typed access to the views of the login_keyboard layout so callers can reach each key
 * without their own ID lookups. The two inflate methods inflate R.layout.login_keyboard and hand
 * its root to bind, and bind can also be called directly on a tree that is already inflated. bind
 * resolves 84 required child IDs one at a time, in the alphabetical order of their names, and only
 * when every one is found does it pass them to the private constructor, which stores them in final
 * fields. The first absent ID stops the lookups and ends in a NullPointerException, so no partly
 * filled binding is ever returned. Once built, an instance never changes, and getRoot returns the
 * FrameLayout that all the lookups searched.
 */
package com.lannotro.video_tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.widgets.KeyboardButton;
import com.lannotro.video_tv.widgets.OutlineCheckButton;

/**
 * Implements ViewBinding so code written against that interface can get the root through getRoot.
 * Every field is final and set once by the constructor, so one instance describes exactly one view
 * tree; a second inflation or a different tree needs its own bind call and its own instance.
 */
public final class LoginKeyboardBinding implements ViewBinding {
  /**
   * Root of the bound tree, private and reachable only through getRoot. It is the same object the
   * child lookups in bind searched, so every public field below refers to a view found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as OutlineCheckButton rather than KeyboardButton and found under the ID cb_alphabet. It
   * is looked up first, so a layout that lacks it reports cb_alphabet no matter which other views
   * are also absent.
   */
  @NonNull
  public final OutlineCheckButton cbAlphabet;

  /**
   * Second lookup in bind, under cb_symbol; together with cbAlphabet it makes up the only
   * OutlineCheckButton fields, so code that works over the KeyboardButton fields does not reach
   * these two.
   */
  @NonNull
  public final OutlineCheckButton cbSymbol;

  /**
   * First of the ten digit fields kb0 to kb9, bound to kb_0 through kb_9; numeric order and the
   * alphabetical order of these IDs coincide, so they are declared and looked up in that sequence.
   */
  @NonNull
  public final KeyboardButton kb0;

  @NonNull
  public final KeyboardButton kb1;

  @NonNull
  public final KeyboardButton kb2;

  @NonNull
  public final KeyboardButton kb3;

  @NonNull
  public final KeyboardButton kb4;

  @NonNull
  public final KeyboardButton kb5;

  @NonNull
  public final KeyboardButton kb6;

  @NonNull
  public final KeyboardButton kb7;

  @NonNull
  public final KeyboardButton kb8;

  @NonNull
  public final KeyboardButton kb9;

  /**
   * The single-letter fields kbA to kbZ map to kb_a to kb_z. Fields, constructor parameters and
   * lookups all follow the alphabetical order of the IDs, which is why longer kb_ names such as
   * kbAlphabetAt sit between kbA and kbB instead of after kbZ.
   */
  @NonNull
  public final KeyboardButton kbA;

  /**
   * The five kb_alphabet_ fields (at, delete, dot, next, space) each have a kb_symbol_ field with
   * the same suffix. They are separate views with separate IDs, so anything set on one, such as a
   * listener, is not set on its counterpart.
   */
  @NonNull
  public final KeyboardButton kbAlphabetAt;

  @NonNull
  public final KeyboardButton kbAlphabetDelete;

  @NonNull
  public final KeyboardButton kbAlphabetDot;

  @NonNull
  public final KeyboardButton kbAlphabetNext;

  @NonNull
  public final KeyboardButton kbAlphabetSpace;

  @NonNull
  public final KeyboardButton kbB;

  @NonNull
  public final KeyboardButton kbC;

  /**
   * Bound from kb_capslock and, unlike delete, next or space, it has no kb_symbol_ counterpart.
   * This class stores only the view reference and keeps no flag for its state.
   */
  @NonNull
  public final KeyboardButton kbCapslock;

  @NonNull
  public final KeyboardButton kbD;

  @NonNull
  public final KeyboardButton kbE;

  @NonNull
  public final KeyboardButton kbF;

  @NonNull
  public final KeyboardButton kbG;

  @NonNull
  public final KeyboardButton kbH;

  @NonNull
  public final KeyboardButton kbI;

  @NonNull
  public final KeyboardButton kbJ;

  @NonNull
  public final KeyboardButton kbK;

  @NonNull
  public final KeyboardButton kbL;

  /**
   * The four curly and square bracket fields have no kb_symbol_ prefix, unlike the round-bracket
   * fields, so their IDs sort among the letters: the left pair between kb_l and kb_m, the right
   * pair between kb_r and kb_s.
   */
  @NonNull
  public final KeyboardButton kbLeftCurlyBrackets;

  @NonNull
  public final KeyboardButton kbLeftSquareBrackets;

  @NonNull
  public final KeyboardButton kbM;

  @NonNull
  public final KeyboardButton kbN;

  @NonNull
  public final KeyboardButton kbO;

  @NonNull
  public final KeyboardButton kbP;

  @NonNull
  public final KeyboardButton kbQ;

  @NonNull
  public final KeyboardButton kbR;

  @NonNull
  public final KeyboardButton kbRightCurlyBrackets;

  @NonNull
  public final KeyboardButton kbRightSquareBrackets;

  @NonNull
  public final KeyboardButton kbS;

  /**
   * First of the 34 kb_symbol_ fields, which run alphabetically from kb_symbol_and to
   * kb_symbol_www and sit between kbS and kbT in every list in this class.
   */
  @NonNull
  public final KeyboardButton kbSymbolAnd;

  @NonNull
  public final KeyboardButton kbSymbolApostrophe;

  @NonNull
  public final KeyboardButton kbSymbolAsterisk;

  @NonNull
  public final KeyboardButton kbSymbolAt;

  @NonNull
  public final KeyboardButton kbSymbolBackslash;

  @NonNull
  public final KeyboardButton kbSymbolCaret;

  @NonNull
  public final KeyboardButton kbSymbolColon;

  @NonNull
  public final KeyboardButton kbSymbolComma;

  @NonNull
  public final KeyboardButton kbSymbolDelete;

  @NonNull
  public final KeyboardButton kbSymbolDollar;

  @NonNull
  public final KeyboardButton kbSymbolDot;

  @NonNull
  public final KeyboardButton kbSymbolDotCom;

  @NonNull
  public final KeyboardButton kbSymbolEqual;

  @NonNull
  public final KeyboardButton kbSymbolExclamation;

  @NonNull
  public final KeyboardButton kbSymbolForwardSlash;

  @NonNull
  public final KeyboardButton kbSymbolGreaterThan;

  @NonNull
  public final KeyboardButton kbSymbolHttp;

  @NonNull
  public final KeyboardButton kbSymbolHyphen;

  @NonNull
  public final KeyboardButton kbSymbolLeftRoundBrackets;

  @NonNull
  public final KeyboardButton kbSymbolLessThan;

  @NonNull
  public final KeyboardButton kbSymbolNext;

  @NonNull
  public final KeyboardButton kbSymbolPercent;

  @NonNull
  public final KeyboardButton kbSymbolPlus;

  @NonNull
  public final KeyboardButton kbSymbolQuestion;

  @NonNull
  public final KeyboardButton kbSymbolQuotation;

  @NonNull
  public final KeyboardButton kbSymbolRightRoundBrackets;

  @NonNull
  public final KeyboardButton kbSymbolSemicolon;

  @NonNull
  public final KeyboardButton kbSymbolSharp;

  @NonNull
  public final KeyboardButton kbSymbolSingleQuotation;

  @NonNull
  public final KeyboardButton kbSymbolSpace;

  @NonNull
  public final KeyboardButton kbSymbolTilde;

  @NonNull
  public final KeyboardButton kbSymbolUnderscore;

  @NonNull
  public final KeyboardButton kbSymbolVerticalBar;

  @NonNull
  public final KeyboardButton kbSymbolWww;

  @NonNull
  public final KeyboardButton kbT;

  @NonNull
  public final KeyboardButton kbU;

  @NonNull
  public final KeyboardButton kbV;

  @NonNull
  public final KeyboardButton kbW;

  @NonNull
  public final KeyboardButton kbX;

  @NonNull
  public final KeyboardButton kbY;

  @NonNull
  public final KeyboardButton kbZ;

  /**
   * With llSymbol, one of the only two LinearLayout fields. Its lookup comes right after kb_z, so
   * its absence is reported only when cb_alphabet, cb_symbol and all 80 KeyboardButton IDs were
   * found.
   */
  @NonNull
  public final LinearLayout llAlphabet;

  /**
   * Looked up last; reaching that lookup means the 83 earlier ones all succeeded.
   */
  @NonNull
  public final LinearLayout llSymbol;

  /**
   * Private, so instances come only from bind. It stores the references without checking them and
   * relies on bind having found each one. Its parameter order must match the argument list in bind
   * exactly: 80 parameters share the KeyboardButton type, so two swapped arguments would still
   * compile and silently bind the wrong keys.
   */
  private LoginKeyboardBinding(@NonNull FrameLayout rootView,
      @NonNull OutlineCheckButton cbAlphabet, @NonNull OutlineCheckButton cbSymbol,
      @NonNull KeyboardButton kb0, @NonNull KeyboardButton kb1, @NonNull KeyboardButton kb2,
      @NonNull KeyboardButton kb3, @NonNull KeyboardButton kb4, @NonNull KeyboardButton kb5,
      @NonNull KeyboardButton kb6, @NonNull KeyboardButton kb7, @NonNull KeyboardButton kb8,
      @NonNull KeyboardButton kb9, @NonNull KeyboardButton kbA,
      @NonNull KeyboardButton kbAlphabetAt, @NonNull KeyboardButton kbAlphabetDelete,
      @NonNull KeyboardButton kbAlphabetDot, @NonNull KeyboardButton kbAlphabetNext,
      @NonNull KeyboardButton kbAlphabetSpace, @NonNull KeyboardButton kbB, @NonNull KeyboardButton kbC,
      @NonNull KeyboardButton kbCapslock, @NonNull KeyboardButton kbD, @NonNull KeyboardButton kbE,
      @NonNull KeyboardButton kbF, @NonNull KeyboardButton kbG, @NonNull KeyboardButton kbH,
      @NonNull KeyboardButton kbI, @NonNull KeyboardButton kbJ, @NonNull KeyboardButton kbK,
      @NonNull KeyboardButton kbL, @NonNull KeyboardButton kbLeftCurlyBrackets,
      @NonNull KeyboardButton kbLeftSquareBrackets, @NonNull KeyboardButton kbM,
      @NonNull KeyboardButton kbN, @NonNull KeyboardButton kbO, @NonNull KeyboardButton kbP,
      @NonNull KeyboardButton kbQ, @NonNull KeyboardButton kbR,
      @NonNull KeyboardButton kbRightCurlyBrackets, @NonNull KeyboardButton kbRightSquareBrackets,
      @NonNull KeyboardButton kbS, @NonNull KeyboardButton kbSymbolAnd,
      @NonNull KeyboardButton kbSymbolApostrophe, @NonNull KeyboardButton kbSymbolAsterisk,
      @NonNull KeyboardButton kbSymbolAt, @NonNull KeyboardButton kbSymbolBackslash,
      @NonNull KeyboardButton kbSymbolCaret, @NonNull KeyboardButton kbSymbolColon,
      @NonNull KeyboardButton kbSymbolComma, @NonNull KeyboardButton kbSymbolDelete,
      @NonNull KeyboardButton kbSymbolDollar, @NonNull KeyboardButton kbSymbolDot,
      @NonNull KeyboardButton kbSymbolDotCom, @NonNull KeyboardButton kbSymbolEqual,
      @NonNull KeyboardButton kbSymbolExclamation, @NonNull KeyboardButton kbSymbolForwardSlash,
      @NonNull KeyboardButton kbSymbolGreaterThan, @NonNull KeyboardButton kbSymbolHttp,
      @NonNull KeyboardButton kbSymbolHyphen, @NonNull KeyboardButton kbSymbolLeftRoundBrackets,
      @NonNull KeyboardButton kbSymbolLessThan, @NonNull KeyboardButton kbSymbolNext,
      @NonNull KeyboardButton kbSymbolPercent, @NonNull KeyboardButton kbSymbolPlus,
      @NonNull KeyboardButton kbSymbolQuestion, @NonNull KeyboardButton kbSymbolQuotation,
      @NonNull KeyboardButton kbSymbolRightRoundBrackets, @NonNull KeyboardButton kbSymbolSemicolon,
      @NonNull KeyboardButton kbSymbolSharp, @NonNull KeyboardButton kbSymbolSingleQuotation,
      @NonNull KeyboardButton kbSymbolSpace, @NonNull KeyboardButton kbSymbolTilde,
      @NonNull KeyboardButton kbSymbolUnderscore, @NonNull KeyboardButton kbSymbolVerticalBar,
      @NonNull KeyboardButton kbSymbolWww, @NonNull KeyboardButton kbT, @NonNull KeyboardButton kbU,
      @NonNull KeyboardButton kbV, @NonNull KeyboardButton kbW, @NonNull KeyboardButton kbX,
      @NonNull KeyboardButton kbY, @NonNull KeyboardButton kbZ, @NonNull LinearLayout llAlphabet,
      @NonNull LinearLayout llSymbol) {
    // Assignments follow the parameter order one to one. Adding a view means adding a field, a
    // parameter, an assignment, a lookup in bind and an argument in its return together, each kept
    // in the same alphabetical position.
    this.rootView = rootView;
    this.cbAlphabet = cbAlphabet;
    this.cbSymbol = cbSymbol;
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
    this.kbAlphabetAt = kbAlphabetAt;
    this.kbAlphabetDelete = kbAlphabetDelete;
    this.kbAlphabetDot = kbAlphabetDot;
    this.kbAlphabetNext = kbAlphabetNext;
    this.kbAlphabetSpace = kbAlphabetSpace;
    this.kbB = kbB;
    this.kbC = kbC;
    this.kbCapslock = kbCapslock;
    this.kbD = kbD;
    this.kbE = kbE;
    this.kbF = kbF;
    this.kbG = kbG;
    this.kbH = kbH;
    this.kbI = kbI;
    this.kbJ = kbJ;
    this.kbK = kbK;
    this.kbL = kbL;
    this.kbLeftCurlyBrackets = kbLeftCurlyBrackets;
    this.kbLeftSquareBrackets = kbLeftSquareBrackets;
    this.kbM = kbM;
    this.kbN = kbN;
    this.kbO = kbO;
    this.kbP = kbP;
    this.kbQ = kbQ;
    this.kbR = kbR;
    this.kbRightCurlyBrackets = kbRightCurlyBrackets;
    this.kbRightSquareBrackets = kbRightSquareBrackets;
    this.kbS = kbS;
    this.kbSymbolAnd = kbSymbolAnd;
    this.kbSymbolApostrophe = kbSymbolApostrophe;
    this.kbSymbolAsterisk = kbSymbolAsterisk;
    this.kbSymbolAt = kbSymbolAt;
    this.kbSymbolBackslash = kbSymbolBackslash;
    this.kbSymbolCaret = kbSymbolCaret;
    this.kbSymbolColon = kbSymbolColon;
    this.kbSymbolComma = kbSymbolComma;
    this.kbSymbolDelete = kbSymbolDelete;
    this.kbSymbolDollar = kbSymbolDollar;
    this.kbSymbolDot = kbSymbolDot;
    this.kbSymbolDotCom = kbSymbolDotCom;
    this.kbSymbolEqual = kbSymbolEqual;
    this.kbSymbolExclamation = kbSymbolExclamation;
    this.kbSymbolForwardSlash = kbSymbolForwardSlash;
    this.kbSymbolGreaterThan = kbSymbolGreaterThan;
    this.kbSymbolHttp = kbSymbolHttp;
    this.kbSymbolHyphen = kbSymbolHyphen;
    this.kbSymbolLeftRoundBrackets = kbSymbolLeftRoundBrackets;
    this.kbSymbolLessThan = kbSymbolLessThan;
    this.kbSymbolNext = kbSymbolNext;
    this.kbSymbolPercent = kbSymbolPercent;
    this.kbSymbolPlus = kbSymbolPlus;
    this.kbSymbolQuestion = kbSymbolQuestion;
    this.kbSymbolQuotation = kbSymbolQuotation;
    this.kbSymbolRightRoundBrackets = kbSymbolRightRoundBrackets;
    this.kbSymbolSemicolon = kbSymbolSemicolon;
    this.kbSymbolSharp = kbSymbolSharp;
    this.kbSymbolSingleQuotation = kbSymbolSingleQuotation;
    this.kbSymbolSpace = kbSymbolSpace;
    this.kbSymbolTilde = kbSymbolTilde;
    this.kbSymbolUnderscore = kbSymbolUnderscore;
    this.kbSymbolVerticalBar = kbSymbolVerticalBar;
    this.kbSymbolWww = kbSymbolWww;
    this.kbT = kbT;
    this.kbU = kbU;
    this.kbV = kbV;
    this.kbW = kbW;
    this.kbX = kbX;
    this.kbY = kbY;
    this.kbZ = kbZ;
    this.llAlphabet = llAlphabet;
    this.llSymbol = llSymbol;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers can use FrameLayout methods
   * without a cast. On the inflate paths this is the view inflated from R.layout.login_keyboard;
   * after a direct bind it is whatever view was passed in.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree with no parent. Without a parent the inflater cannot build layout
   * params for the root, so the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static LoginKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so both inflate paths share the one route into bind
    // and fail the same way on a missing view.
    return inflate(inflater, null, false);
  }

  /**
   * Returns a binding whose root is always the inflated view, never parent, whether or not
   * attachToParent is set.
   */
  @NonNull
  public static LoginKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets LayoutInflater build layout params for the
    // root from parent's layout type, while leaving the add to the step below. With true, inflate
    // would return parent instead of the inflated root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.login_keyboard, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException; when it is false, parent may be null, as the one-argument overload
    // passes it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a required view is absent, the exception is
    // thrown with the root already attached to parent.
    return bind(root);
  }

  /**
   * Works on a tree inflated anywhere, not only on the inflate paths. Each found view is held only
   * in a local variable until the final constructor call, so a caller gets either a complete
   * binding or an exception.
   */
  @NonNull
  public static LoginKeyboardBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first one missing ends the lookup
    // and its ID is reported in the exception below.
    int id;
    // Labeled block: each break jumps past the return to the throw. id still holds the ID being
    // sought at that moment, which is why id is assigned before every lookup rather than passed
    // inline.
    missingId: {
      // Worked example: if kb_capslock and kb_z were both absent, lookups 1 to 20 (cb_alphabet
      // through kb_c) succeed, the 21st, kb_capslock, breaks out, kb_z is never tried, and the
      // message names kb_capslock only.
      id = R.id.cb_alphabet;
      // findChildViewById returns a generic type inferred from the variable. If the ID exists but
      // belongs to a view of another class, the assignment throws ClassCastException before the
      // null check, and the error carries no resource name.
      OutlineCheckButton cbAlphabet = ViewBindings.findChildViewById(rootView, id);
      if (cbAlphabet == null) {
        break missingId;
      }

      id = R.id.cb_symbol;
      OutlineCheckButton cbSymbol = ViewBindings.findChildViewById(rootView, id);
      if (cbSymbol == null) {
        break missingId;
      }

      // Digit lookups start here and run kb_0 to kb_9 before any letter, matching the field order
      // above.
      id = R.id.kb_0;
      KeyboardButton kb0 = ViewBindings.findChildViewById(rootView, id);
      if (kb0 == null) {
        break missingId;
      }

      id = R.id.kb_1;
      KeyboardButton kb1 = ViewBindings.findChildViewById(rootView, id);
      if (kb1 == null) {
        break missingId;
      }

      id = R.id.kb_2;
      KeyboardButton kb2 = ViewBindings.findChildViewById(rootView, id);
      if (kb2 == null) {
        break missingId;
      }

      id = R.id.kb_3;
      KeyboardButton kb3 = ViewBindings.findChildViewById(rootView, id);
      if (kb3 == null) {
        break missingId;
      }

      id = R.id.kb_4;
      KeyboardButton kb4 = ViewBindings.findChildViewById(rootView, id);
      if (kb4 == null) {
        break missingId;
      }

      id = R.id.kb_5;
      KeyboardButton kb5 = ViewBindings.findChildViewById(rootView, id);
      if (kb5 == null) {
        break missingId;
      }

      id = R.id.kb_6;
      KeyboardButton kb6 = ViewBindings.findChildViewById(rootView, id);
      if (kb6 == null) {
        break missingId;
      }

      id = R.id.kb_7;
      KeyboardButton kb7 = ViewBindings.findChildViewById(rootView, id);
      if (kb7 == null) {
        break missingId;
      }

      id = R.id.kb_8;
      KeyboardButton kb8 = ViewBindings.findChildViewById(rootView, id);
      if (kb8 == null) {
        break missingId;
      }

      id = R.id.kb_9;
      KeyboardButton kb9 = ViewBindings.findChildViewById(rootView, id);
      if (kb9 == null) {
        break missingId;
      }

      id = R.id.kb_a;
      KeyboardButton kbA = ViewBindings.findChildViewById(rootView, id);
      if (kbA == null) {
        break missingId;
      }

      // The kb_alphabet_ IDs sort after kb_a and before kb_b, so these five lookups come between
      // two letters; a missing kb_alphabet_ key is therefore reported ahead of a missing kb_b.
      id = R.id.kb_alphabet_at;
      KeyboardButton kbAlphabetAt = ViewBindings.findChildViewById(rootView, id);
      if (kbAlphabetAt == null) {
        break missingId;
      }

      id = R.id.kb_alphabet_delete;
      KeyboardButton kbAlphabetDelete = ViewBindings.findChildViewById(rootView, id);
      if (kbAlphabetDelete == null) {
        break missingId;
      }

      id = R.id.kb_alphabet_dot;
      KeyboardButton kbAlphabetDot = ViewBindings.findChildViewById(rootView, id);
      if (kbAlphabetDot == null) {
        break missingId;
      }

      id = R.id.kb_alphabet_next;
      KeyboardButton kbAlphabetNext = ViewBindings.findChildViewById(rootView, id);
      if (kbAlphabetNext == null) {
        break missingId;
      }

      id = R.id.kb_alphabet_space;
      KeyboardButton kbAlphabetSpace = ViewBindings.findChildViewById(rootView, id);
      if (kbAlphabetSpace == null) {
        break missingId;
      }

      id = R.id.kb_b;
      KeyboardButton kbB = ViewBindings.findChildViewById(rootView, id);
      if (kbB == null) {
        break missingId;
      }

      id = R.id.kb_c;
      KeyboardButton kbC = ViewBindings.findChildViewById(rootView, id);
      if (kbC == null) {
        break missingId;
      }

      id = R.id.kb_capslock;
      KeyboardButton kbCapslock = ViewBindings.findChildViewById(rootView, id);
      if (kbCapslock == null) {
        break missingId;
      }

      id = R.id.kb_d;
      KeyboardButton kbD = ViewBindings.findChildViewById(rootView, id);
      if (kbD == null) {
        break missingId;
      }

      id = R.id.kb_e;
      KeyboardButton kbE = ViewBindings.findChildViewById(rootView, id);
      if (kbE == null) {
        break missingId;
      }

      id = R.id.kb_f;
      KeyboardButton kbF = ViewBindings.findChildViewById(rootView, id);
      if (kbF == null) {
        break missingId;
      }

      id = R.id.kb_g;
      KeyboardButton kbG = ViewBindings.findChildViewById(rootView, id);
      if (kbG == null) {
        break missingId;
      }

      id = R.id.kb_h;
      KeyboardButton kbH = ViewBindings.findChildViewById(rootView, id);
      if (kbH == null) {
        break missingId;
      }

      id = R.id.kb_i;
      KeyboardButton kbI = ViewBindings.findChildViewById(rootView, id);
      if (kbI == null) {
        break missingId;
      }

      id = R.id.kb_j;
      KeyboardButton kbJ = ViewBindings.findChildViewById(rootView, id);
      if (kbJ == null) {
        break missingId;
      }

      id = R.id.kb_k;
      KeyboardButton kbK = ViewBindings.findChildViewById(rootView, id);
      if (kbK == null) {
        break missingId;
      }

      id = R.id.kb_l;
      KeyboardButton kbL = ViewBindings.findChildViewById(rootView, id);
      if (kbL == null) {
        break missingId;
      }

      // Bracket lookups come in their alphabetical slot after kb_l, not together with the
      // round-bracket lookups in the kb_symbol_ block further down.
      id = R.id.kb_left_curly_brackets;
      KeyboardButton kbLeftCurlyBrackets = ViewBindings.findChildViewById(rootView, id);
      if (kbLeftCurlyBrackets == null) {
        break missingId;
      }

      id = R.id.kb_left_square_brackets;
      KeyboardButton kbLeftSquareBrackets = ViewBindings.findChildViewById(rootView, id);
      if (kbLeftSquareBrackets == null) {
        break missingId;
      }

      id = R.id.kb_m;
      KeyboardButton kbM = ViewBindings.findChildViewById(rootView, id);
      if (kbM == null) {
        break missingId;
      }

      id = R.id.kb_n;
      KeyboardButton kbN = ViewBindings.findChildViewById(rootView, id);
      if (kbN == null) {
        break missingId;
      }

      id = R.id.kb_o;
      KeyboardButton kbO = ViewBindings.findChildViewById(rootView, id);
      if (kbO == null) {
        break missingId;
      }

      id = R.id.kb_p;
      KeyboardButton kbP = ViewBindings.findChildViewById(rootView, id);
      if (kbP == null) {
        break missingId;
      }

      id = R.id.kb_q;
      KeyboardButton kbQ = ViewBindings.findChildViewById(rootView, id);
      if (kbQ == null) {
        break missingId;
      }

      id = R.id.kb_r;
      KeyboardButton kbR = ViewBindings.findChildViewById(rootView, id);
      if (kbR == null) {
        break missingId;
      }

      id = R.id.kb_right_curly_brackets;
      KeyboardButton kbRightCurlyBrackets = ViewBindings.findChildViewById(rootView, id);
      if (kbRightCurlyBrackets == null) {
        break missingId;
      }

      id = R.id.kb_right_square_brackets;
      KeyboardButton kbRightSquareBrackets = ViewBindings.findChildViewById(rootView, id);
      if (kbRightSquareBrackets == null) {
        break missingId;
      }

      id = R.id.kb_s;
      KeyboardButton kbS = ViewBindings.findChildViewById(rootView, id);
      if (kbS == null) {
        break missingId;
      }

      // Start of the 34 kb_symbol_ lookups. Any absence here ends bind before kb_t to kb_z and
      // both LinearLayouts are checked.
      id = R.id.kb_symbol_and;
      KeyboardButton kbSymbolAnd = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolAnd == null) {
        break missingId;
      }

      id = R.id.kb_symbol_apostrophe;
      KeyboardButton kbSymbolApostrophe = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolApostrophe == null) {
        break missingId;
      }

      id = R.id.kb_symbol_asterisk;
      KeyboardButton kbSymbolAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolAsterisk == null) {
        break missingId;
      }

      id = R.id.kb_symbol_at;
      KeyboardButton kbSymbolAt = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolAt == null) {
        break missingId;
      }

      id = R.id.kb_symbol_backslash;
      KeyboardButton kbSymbolBackslash = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolBackslash == null) {
        break missingId;
      }

      id = R.id.kb_symbol_caret;
      KeyboardButton kbSymbolCaret = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolCaret == null) {
        break missingId;
      }

      id = R.id.kb_symbol_colon;
      KeyboardButton kbSymbolColon = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolColon == null) {
        break missingId;
      }

      id = R.id.kb_symbol_comma;
      KeyboardButton kbSymbolComma = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolComma == null) {
        break missingId;
      }

      id = R.id.kb_symbol_delete;
      KeyboardButton kbSymbolDelete = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolDelete == null) {
        break missingId;
      }

      id = R.id.kb_symbol_dollar;
      KeyboardButton kbSymbolDollar = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolDollar == null) {
        break missingId;
      }

      id = R.id.kb_symbol_dot;
      KeyboardButton kbSymbolDot = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolDot == null) {
        break missingId;
      }

      id = R.id.kb_symbol_dot_com;
      KeyboardButton kbSymbolDotCom = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolDotCom == null) {
        break missingId;
      }

      id = R.id.kb_symbol_equal;
      KeyboardButton kbSymbolEqual = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolEqual == null) {
        break missingId;
      }

      id = R.id.kb_symbol_exclamation;
      KeyboardButton kbSymbolExclamation = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolExclamation == null) {
        break missingId;
      }

      id = R.id.kb_symbol_forward_slash;
      KeyboardButton kbSymbolForwardSlash = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolForwardSlash == null) {
        break missingId;
      }

      id = R.id.kb_symbol_greater_than;
      KeyboardButton kbSymbolGreaterThan = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolGreaterThan == null) {
        break missingId;
      }

      id = R.id.kb_symbol_http;
      KeyboardButton kbSymbolHttp = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolHttp == null) {
        break missingId;
      }

      id = R.id.kb_symbol_hyphen;
      KeyboardButton kbSymbolHyphen = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolHyphen == null) {
        break missingId;
      }

      id = R.id.kb_symbol_left_round_brackets;
      KeyboardButton kbSymbolLeftRoundBrackets = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolLeftRoundBrackets == null) {
        break missingId;
      }

      id = R.id.kb_symbol_less_than;
      KeyboardButton kbSymbolLessThan = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolLessThan == null) {
        break missingId;
      }

      id = R.id.kb_symbol_next;
      KeyboardButton kbSymbolNext = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolNext == null) {
        break missingId;
      }

      id = R.id.kb_symbol_percent;
      KeyboardButton kbSymbolPercent = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolPercent == null) {
        break missingId;
      }

      id = R.id.kb_symbol_plus;
      KeyboardButton kbSymbolPlus = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolPlus == null) {
        break missingId;
      }

      id = R.id.kb_symbol_question;
      KeyboardButton kbSymbolQuestion = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolQuestion == null) {
        break missingId;
      }

      id = R.id.kb_symbol_quotation;
      KeyboardButton kbSymbolQuotation = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolQuotation == null) {
        break missingId;
      }

      id = R.id.kb_symbol_right_round_brackets;
      KeyboardButton kbSymbolRightRoundBrackets = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolRightRoundBrackets == null) {
        break missingId;
      }

      id = R.id.kb_symbol_semicolon;
      KeyboardButton kbSymbolSemicolon = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolSemicolon == null) {
        break missingId;
      }

      id = R.id.kb_symbol_sharp;
      KeyboardButton kbSymbolSharp = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolSharp == null) {
        break missingId;
      }

      id = R.id.kb_symbol_single_quotation;
      KeyboardButton kbSymbolSingleQuotation = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolSingleQuotation == null) {
        break missingId;
      }

      id = R.id.kb_symbol_space;
      KeyboardButton kbSymbolSpace = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolSpace == null) {
        break missingId;
      }

      id = R.id.kb_symbol_tilde;
      KeyboardButton kbSymbolTilde = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolTilde == null) {
        break missingId;
      }

      id = R.id.kb_symbol_underscore;
      KeyboardButton kbSymbolUnderscore = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolUnderscore == null) {
        break missingId;
      }

      id = R.id.kb_symbol_vertical_bar;
      KeyboardButton kbSymbolVerticalBar = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolVerticalBar == null) {
        break missingId;
      }

      id = R.id.kb_symbol_www;
      KeyboardButton kbSymbolWww = ViewBindings.findChildViewById(rootView, id);
      if (kbSymbolWww == null) {
        break missingId;
      }

      // Letter lookups resume at kb_t once the kb_symbol_ block is done, again following the
      // alphabetical order of the ID names.
      id = R.id.kb_t;
      KeyboardButton kbT = ViewBindings.findChildViewById(rootView, id);
      if (kbT == null) {
        break missingId;
      }

      id = R.id.kb_u;
      KeyboardButton kbU = ViewBindings.findChildViewById(rootView, id);
      if (kbU == null) {
        break missingId;
      }

      id = R.id.kb_v;
      KeyboardButton kbV = ViewBindings.findChildViewById(rootView, id);
      if (kbV == null) {
        break missingId;
      }

      id = R.id.kb_w;
      KeyboardButton kbW = ViewBindings.findChildViewById(rootView, id);
      if (kbW == null) {
        break missingId;
      }

      id = R.id.kb_x;
      KeyboardButton kbX = ViewBindings.findChildViewById(rootView, id);
      if (kbX == null) {
        break missingId;
      }

      id = R.id.kb_y;
      KeyboardButton kbY = ViewBindings.findChildViewById(rootView, id);
      if (kbY == null) {
        break missingId;
      }

      id = R.id.kb_z;
      KeyboardButton kbZ = ViewBindings.findChildViewById(rootView, id);
      if (kbZ == null) {
        break missingId;
      }

      // Container lookups come after every button lookup, because ll_ sorts after kb_.
      id = R.id.ll_alphabet;
      LinearLayout llAlphabet = ViewBindings.findChildViewById(rootView, id);
      if (llAlphabet == null) {
        break missingId;
      }

      id = R.id.ll_symbol;
      LinearLayout llSymbol = ViewBindings.findChildViewById(rootView, id);
      if (llSymbol == null) {
        break missingId;
      }

      // The cast of rootView to FrameLayout happens here, only after all 84 lookups succeed, so a
      // root of another type passes every null check and then throws ClassCastException. The
      // argument order must mirror the constructor parameters one for one.
      return new LoginKeyboardBinding((FrameLayout) rootView, cbAlphabet, cbSymbol, kb0, kb1, kb2,
          kb3, kb4, kb5, kb6, kb7, kb8, kb9, kbA, kbAlphabetAt, kbAlphabetDelete, kbAlphabetDot,
          kbAlphabetNext, kbAlphabetSpace, kbB, kbC, kbCapslock, kbD, kbE, kbF, kbG, kbH, kbI, kbJ,
          kbK, kbL, kbLeftCurlyBrackets, kbLeftSquareBrackets, kbM, kbN, kbO, kbP, kbQ, kbR,
          kbRightCurlyBrackets, kbRightSquareBrackets, kbS, kbSymbolAnd, kbSymbolApostrophe,
          kbSymbolAsterisk, kbSymbolAt, kbSymbolBackslash, kbSymbolCaret, kbSymbolColon,
          kbSymbolComma, kbSymbolDelete, kbSymbolDollar, kbSymbolDot, kbSymbolDotCom, kbSymbolEqual,
          kbSymbolExclamation, kbSymbolForwardSlash, kbSymbolGreaterThan, kbSymbolHttp,
          kbSymbolHyphen, kbSymbolLeftRoundBrackets, kbSymbolLessThan, kbSymbolNext, kbSymbolPercent,
          kbSymbolPlus, kbSymbolQuestion, kbSymbolQuotation, kbSymbolRightRoundBrackets,
          kbSymbolSemicolon, kbSymbolSharp, kbSymbolSingleQuotation, kbSymbolSpace, kbSymbolTilde,
          kbSymbolUnderscore, kbSymbolVerticalBar, kbSymbolWww, kbT, kbU, kbV, kbW, kbX, kbY, kbZ,
          llAlphabet, llSymbol);
    }
    // Reached only through a break. getResourceName turns the integer in id into its
    // package:type/entry form, so the message names the absent ID and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with the resource name, for example
    // "com.lannotro.video_tv:id/kb_a", so any catch for this failure must handle that exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
