/*
 * Builds an on-screen keyboard for a login form from the login_keyboard layout and turns each key
 * press into a call on one OnLoginKeyboardEventListener. init inflates the layout, looks up every
 * key and attaches a click lambda. Each lambda routes to onKey with the text to insert, or to
 * onDelete or onNext, and those three methods forward to the listener only when one is set. Two
 * tab buttons switch between an alphabet page and a symbol page, leaving exactly one page visible
 * after each switch. The capslock field is shared by the capslock key, resetKeyboard and the
 * letter lambdas, which read it when a key is clicked to pick the case.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.listener.OnLoginKeyboardEventListener;

public class LoginKeyboard extends FrameLayout {
    private CheckButton cbAlphabet;
    private CheckButton cbSymbol;

    private LinearLayout llAlphabet;
    private LinearLayout llSymbol;

    /**
     * Digit keys by value: index i holds the key with id kb_i, filled in init. The length must
     * match numberKeyIds and the loop bound of 10.
     */
    private KeyboardButton[] kbNumberKey = new KeyboardButton[10];
    private KeyboardButton kbAlphabetAt;
    private KeyboardButton kbAlphabetDot;
    /**
     * Letter keys in alphabetical order, index 0 for a through 25 for z. The click handlers
     * compute the character from this index, so alphabetKeyIds must stay in alphabetical order and
     * hold exactly 26 ids.
     */
    private KeyboardButton[] kbAlphabetKey = new KeyboardButton[26];
    private KeyboardButton kbAlphabetSpace;
    private KeyboardButton kbCapslock;
    private KeyboardButton kbAlphabetDelete;
    private KeyboardButton kbAlphabetNext;

    private KeyboardButton kbSymbolDot;
    private KeyboardButton kbSymbolComma;
    private KeyboardButton kbSymbolQuestion;
    private KeyboardButton kbSymbolExclamation;
    private KeyboardButton kbSymbolForwardSlash;
    private KeyboardButton kbSymbolColon;
    private KeyboardButton kbSymbolAnd;
    private KeyboardButton kbSymbolAt;
    private KeyboardButton kbSymbolVerticalBar;
    private KeyboardButton kbSymbolEqual;
    private KeyboardButton kbSymbolAsterisk;
    private KeyboardButton kbSymbolSharp;
    private KeyboardButton kbSymbolDollar;
    private KeyboardButton kbSymbolPercent;
    private KeyboardButton kbSymbolQuotation;
    private KeyboardButton kbSymbolSingleQuotation;
    private KeyboardButton kbSymbolBackslash;
    private KeyboardButton kbSymbolCaret;
    private KeyboardButton kbSymbolTilde;
    private KeyboardButton kbSymbolApostrophe;
    private KeyboardButton kbSymbolSemicolon;
    private KeyboardButton kbSymbolPlus;
    private KeyboardButton kbSymbolLeftRoundBrackets;
    private KeyboardButton kbSymbolRightRoundBrackets;
    private KeyboardButton kbSymbolLessThan;
    private KeyboardButton kbSymbolGreaterThan;
    private KeyboardButton kbLeftCurlyBrackets;
    private KeyboardButton kbRightCurlyBrackets;
    private KeyboardButton kbLeftSquareBrackets;
    private KeyboardButton kbRightSquareBrackets;
    private KeyboardButton kbSymbolHyphen;
    private KeyboardButton kbSymbolUnderscore;
    private KeyboardButton kbSymbolWww;
    private KeyboardButton kbSymbolHttp;
    private KeyboardButton kbSymbolDotCom;
    private KeyboardButton kbSymbolSpace;
    private KeyboardButton kbSymbolDelete;
    private KeyboardButton kbSymbolNext;

    /**
     * Receiver of every key event. It is null until setOnLoginKeyboardEventListener is called, and
     * while it is null, presses are dropped.
     */
    private OnLoginKeyboardEventListener listener;

    public LoginKeyboard(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Like the other two constructors, this passes attrs only to FrameLayout; init reads no custom
     * attributes.
     */
    public LoginKeyboard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginKeyboard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void inflate(Context context) {
        // Attaches the layout's views under this FrameLayout, which is what lets the findViewById
        // calls in init find the keys.
        inflate(context, R.layout.login_keyboard, this);
    }

    private void init(Context context) {
        // This must run first: every findViewById below returns null until the layout is inflated,
        // and the setOnClickListener calls would then throw.
        inflate(context);

        cbAlphabet = findViewById(R.id.cb_alphabet);
        cbSymbol = findViewById(R.id.cb_symbol);

        llAlphabet = findViewById(R.id.ll_alphabet);
        llSymbol = findViewById(R.id.ll_symbol);

        cbAlphabet.setOnClickListener(v -> {
            // Clicking the tab that is already active does nothing, so repeated clicks do not
            // reapply the state.
            if (cbAlphabet.getIsChecked()) return;
            cbAlphabet.setChecked(true);
            llAlphabet.setVisibility(VISIBLE);
            cbSymbol.setChecked(false);
            llSymbol.setVisibility(GONE);
        });
        // Mirror of the alphabet handler. Together they keep tab check state and page visibility
        // paired: the alphabet page is visible exactly when cbAlphabet is checked.
        cbSymbol.setOnClickListener(v -> {
            if (cbSymbol.getIsChecked()) return;
            cbAlphabet.setChecked(false);
            llAlphabet.setVisibility(GONE);
            cbSymbol.setChecked(true);
            llSymbol.setVisibility(VISIBLE);
        });

        int [] numberKeyIds = new int[]{R.id.kb_0, R.id.kb_1, R.id.kb_2, R.id.kb_3, R.id.kb_4, R.id.kb_5, R.id.kb_6, R.id.kb_7, R.id.kb_8, R.id.kb_9};
        for (int i = 0; i < 10; i++) {
            kbNumberKey[i] = findViewById(numberKeyIds[i]);
            // A copy is taken because the lambda can capture only an effectively final local, not
            // the loop counter. The key sends its digit as text, so index 7 sends "7".
            int number = i;
            kbNumberKey[i].setOnClickListener(v -> onKey(String.valueOf(number)));
        }

        kbAlphabetAt = findViewById(R.id.kb_alphabet_at);
        kbAlphabetAt.setOnClickListener(v -> onKey("@"));

        kbAlphabetDot = findViewById(R.id.kb_alphabet_dot);
        kbAlphabetDot.setOnClickListener(v -> onKey("."));

        int[] alphabetKeyIds = new int[]{R.id.kb_a, R.id.kb_b, R.id.kb_c, R.id.kb_d, R.id.kb_e, R.id.kb_f, R.id.kb_g, R.id.kb_h, R.id.kb_i, R.id.kb_j, R.id.kb_k, R.id.kb_l, R.id.kb_m, R.id.kb_n, R.id.kb_o, R.id.kb_p, R.id.kb_q, R.id.kb_r, R.id.kb_s, R.id.kb_t, R.id.kb_u, R.id.kb_v, R.id.kb_w, R.id.kb_x, R.id.kb_y, R.id.kb_z};
        for (int i = 0; i < 26; i++) {
            kbAlphabetKey[i] = findViewById(alphabetKeyIds[i]);
            // Captured index of the letter. The case is decided when the key is clicked, not here,
            // so toggling capslock changes what the existing listeners send. For example, index 2
            // gives 97 + 2 = 99, "c", or 65 + 2 = 67, "C" with capslock on.
            int alphabet = i;
            // 65 = 'A', 97 = 'a'
            kbAlphabetKey[i].setOnClickListener(v -> onKey(Character.toString((char) ((capslock ? 65 : 97) + alphabet))));
        }

        kbAlphabetSpace = findViewById(R.id.kb_alphabet_space);
        kbAlphabetSpace.setOnClickListener(v -> onKey(" "));

        kbCapslock = findViewById(R.id.kb_capslock);
        kbCapslock.setOnClickListener(v -> {
            // Flips the shared flag, then brings the capslock key's checked state, its label and
            // every letter key in line with it. This keeps the display matching what the letter
            // lambdas will send.
            capslock = !capslock;
            kbCapslock.setChecked(capslock);
            kbCapslock.setText(capslock ? "A/a" : "a/A");
            for (int i = 0; i < 26; i++) {
                kbAlphabetKey[i].setCapslock(capslock);
            }
        });

        kbAlphabetDelete = findViewById(R.id.kb_alphabet_delete);
        kbAlphabetDelete.setOnClickListener(v -> onDelete());

        kbAlphabetNext = findViewById(R.id.kb_alphabet_next);
        kbAlphabetNext.setOnClickListener(v -> onNext());

        kbSymbolDot = findViewById(R.id.kb_symbol_dot);
        kbSymbolDot.setOnClickListener(v -> onKey("."));

        kbSymbolComma = findViewById(R.id.kb_symbol_comma);
        kbSymbolComma.setOnClickListener(v -> onKey(","));

        kbSymbolQuestion = findViewById(R.id.kb_symbol_question);
        kbSymbolQuestion.setOnClickListener(v -> onKey("?"));

        kbSymbolExclamation = findViewById(R.id.kb_symbol_exclamation);
        kbSymbolExclamation.setOnClickListener(v -> onKey("!"));

        kbSymbolForwardSlash = findViewById(R.id.kb_symbol_forward_slash);
        kbSymbolForwardSlash.setOnClickListener(v -> onKey("/"));

        kbSymbolColon = findViewById(R.id.kb_symbol_colon);
        kbSymbolColon.setOnClickListener(v -> onKey(":"));

        kbSymbolAnd = findViewById(R.id.kb_symbol_and);
        kbSymbolAnd.setOnClickListener(v -> onKey("&"));

        kbSymbolAt = findViewById(R.id.kb_symbol_at);
        kbSymbolAt.setOnClickListener(v -> onKey("@"));

        kbSymbolVerticalBar = findViewById(R.id.kb_symbol_vertical_bar);
        kbSymbolVerticalBar.setOnClickListener(v -> onKey("|"));

        kbSymbolEqual = findViewById(R.id.kb_symbol_equal);
        kbSymbolEqual.setOnClickListener(v -> onKey("="));

        kbSymbolAsterisk = findViewById(R.id.kb_symbol_asterisk);
        kbSymbolAsterisk.setOnClickListener(v -> onKey("*"));

        kbSymbolSharp = findViewById(R.id.kb_symbol_sharp);
        kbSymbolSharp.setOnClickListener(v -> onKey("#"));

        kbSymbolDollar = findViewById(R.id.kb_symbol_dollar);
        kbSymbolDollar.setOnClickListener(v -> onKey("$"));

        kbSymbolPercent = findViewById(R.id.kb_symbol_percent);
        kbSymbolPercent.setOnClickListener(v -> onKey("%"));

        kbSymbolQuotation = findViewById(R.id.kb_symbol_quotation);
        kbSymbolQuotation.setOnClickListener(v -> onKey("\""));

        kbSymbolSingleQuotation = findViewById(R.id.kb_symbol_single_quotation);
        kbSymbolSingleQuotation.setOnClickListener(v -> onKey("'"));

        kbSymbolBackslash = findViewById(R.id.kb_symbol_backslash);
        kbSymbolBackslash.setOnClickListener(v -> onKey("\\"));

        kbSymbolCaret = findViewById(R.id.kb_symbol_caret);
        kbSymbolCaret.setOnClickListener(v -> onKey("^"));

        kbSymbolTilde = findViewById(R.id.kb_symbol_tilde);
        kbSymbolTilde.setOnClickListener(v -> onKey("~"));

        kbSymbolApostrophe = findViewById(R.id.kb_symbol_apostrophe);
        // Sends the typographic right single quotation mark (U+2019), a different character from
        // the straight ' sent by the single-quotation key.
        kbSymbolApostrophe.setOnClickListener(v -> onKey("’"));

        kbSymbolSemicolon = findViewById(R.id.kb_symbol_semicolon);
        kbSymbolSemicolon.setOnClickListener(v -> onKey(";"));

        kbSymbolPlus = findViewById(R.id.kb_symbol_plus);
        kbSymbolPlus.setOnClickListener(v -> onKey("+"));

        kbSymbolLeftRoundBrackets = findViewById(R.id.kb_symbol_left_round_brackets);
        kbSymbolLeftRoundBrackets.setOnClickListener(v -> onKey("("));

        kbSymbolRightRoundBrackets = findViewById(R.id.kb_symbol_right_round_brackets);
        kbSymbolRightRoundBrackets.setOnClickListener(v -> onKey(")"));

        kbSymbolLessThan = findViewById(R.id.kb_symbol_less_than);
        kbSymbolLessThan.setOnClickListener(v -> onKey("<"));

        kbSymbolGreaterThan = findViewById(R.id.kb_symbol_greater_than);
        kbSymbolGreaterThan.setOnClickListener(v -> onKey(">"));

        kbLeftCurlyBrackets = findViewById(R.id.kb_left_curly_brackets);
        kbLeftCurlyBrackets.setOnClickListener(v -> onKey("{"));

        kbRightCurlyBrackets = findViewById(R.id.kb_right_curly_brackets);
        kbRightCurlyBrackets.setOnClickListener(v -> onKey("}"));

        kbLeftSquareBrackets = findViewById(R.id.kb_left_square_brackets);
        kbLeftSquareBrackets.setOnClickListener(v -> onKey("["));

        kbRightSquareBrackets = findViewById(R.id.kb_right_square_brackets);
        kbRightSquareBrackets.setOnClickListener(v -> onKey("]"));

        kbSymbolHyphen = findViewById(R.id.kb_symbol_hyphen);
        kbSymbolHyphen.setOnClickListener(v -> onKey("-"));

        kbSymbolUnderscore = findViewById(R.id.kb_symbol_underscore);
        kbSymbolUnderscore.setOnClickListener(v -> onKey("_"));

        kbSymbolWww = findViewById(R.id.kb_symbol_www);
        // Some keys insert several characters at once; the listener receives the whole string in a
        // single onKey call.
        kbSymbolWww.setOnClickListener(v -> onKey("www."));

        kbSymbolHttp = findViewById(R.id.kb_symbol_http);
        kbSymbolHttp.setOnClickListener(v -> onKey("http://"));

        kbSymbolDotCom = findViewById(R.id.kb_symbol_dot_com);
        kbSymbolDotCom.setOnClickListener(v -> onKey(".com"));

        // The symbol page has its own space, delete and next keys, routed to the same handlers as
        // on the alphabet page, so the listener cannot tell which page a press came from.
        kbSymbolSpace = findViewById(R.id.kb_symbol_space);
        kbSymbolSpace.setOnClickListener(v -> onKey(" "));

        kbSymbolDelete = findViewById(R.id.kb_symbol_delete);
        kbSymbolDelete.setOnClickListener(v -> onDelete());

        kbSymbolNext = findViewById(R.id.kb_symbol_next);
        kbSymbolNext.setOnClickListener(v -> onNext());
    }

    /**
     * Returns the keyboard to its starting state: alphabet page shown, symbol page hidden, and
     * capslock off with its matching label. Unlike the tab handlers it does not check the current
     * state first, so it can be called at any time after construction.
     */
    public void resetKeyboard() {
        cbAlphabet.setChecked(true);
        llAlphabet.setVisibility(VISIBLE);
        cbSymbol.setChecked(false);
        llSymbol.setVisibility(GONE);
        capslock = false;
        kbCapslock.setChecked(false);
        // capslock was just set to false, so this always yields "a/A", the label used when
        // capslock is off.
        kbCapslock.setText(capslock ? "A/a" : "a/A");
        for (int i = 0; i < 26; i++) {
            kbAlphabetKey[i].setCapslock(capslock);
        }
    }

    public void focusToKeyboard() {
        // Index 1 is the key wired to kb_1, which sends "1".
        kbNumberKey[1].requestFocus();
    }

    /**
     * Target of every character key and also a public entry point for key text. With no listener
     * set, the text is discarded.
     */
    public void onKey(String key) {
        if (null != listener) {
            listener.onKey(key);
        }
    }

    /**
     * Same null guard as onKey; both delete keys call this.
     */
    public void onDelete() {
        if (null != listener) {
            listener.onDelete();
        }
    }

    /**
     * Both next keys call this; it does nothing until a listener is set.
     */
    public void onNext() {
        if (null != listener) {
            listener.onNext();
        }
    }

    /**
     * Shared case flag: false means letter keys send lowercase. It starts false and resetKeyboard
     * sets it back to false. Unlike the other fields, it is package-private.
     */
    boolean capslock = false;
    /**
     * Replaces any earlier listener; passing null makes key presses do nothing again.
     */
    public void setOnLoginKeyboardEventListener(OnLoginKeyboardEventListener listener) {
        this.listener = listener;
    }
}
