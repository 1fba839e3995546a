/*
 * Drives a TV login screen with three mutually exclusive modes: QR scan, email plus verification
 * code, and username plus password. An on-screen LoginKeyboard feeds text into whichever field
 * keyboardFocusStatus names. Clicking a field opens the keyboard and sets that status. onKey and
 * onDelete edit the matching buffer and redraw its label, while onNext, closeKeyboard or the back
 * key return the status to idle. The email and username modes post the buffers through ApiCall. QR
 * mode fetches a uuid, opens a server-sent-event stream for it and draws the uuid as a QR image
 * once the stream opens. Each success path saves the token through GlobalService, sets RESULT_OK
 * and finishes, and onDestroy cancels the countdown timer and the event stream.
 */
package com.lannotro.video_tv.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.hutool.core.util.StrUtil;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.ScreenUtils;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.users.LoginQrCode;
import com.lannotro.video_tv.apis.users.LoginRequestBody;
import com.lannotro.video_tv.apis.users.LoginResponseBody;
import com.lannotro.video_tv.apis.users.LoginWithCodeRequestBody;
import com.lannotro.video_tv.apis.users.SmsCodeRequestBody;
import com.lannotro.video_tv.databinding.ActivityLoginBinding;
import com.lannotro.video_tv.global.GlobalService;
import com.lannotro.video_tv.listener.OnLoginKeyboardEventListener;
import com.lannotro.video_tv.widgets.CheckButton;
import com.lannotro.video_tv.widgets.CheckableFrameLayout;
import com.lannotro.video_tv.widgets.LoginKeyboard;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import retrofit2.adapter.rxjava3.Result;

/**
 * Implements the keyboard listener so that lkLogin calls onKey, onDelete and onNext on this
 * activity; initView registers it.
 */
public class LoginActivity extends AppCompatActivity implements OnLoginKeyboardEventListener {

    /**
     * Inflated in onCreate; every view field below is copied from it in initView, so none of them
     * may be used before initView runs.
     */
    private ActivityLoginBinding binding;
    private LoginKeyboard lkLogin;
    private CheckButton cbQrcode;
    private CheckButton cbEmail;
    private CheckButton cbUsername;
    private View llQrcode;
    private LinearLayout llEmail;
    private LinearLayout llUsername;
    /**
     * Names the input field that currently receives keyboard events; idle means no field is being
     * edited, and onKey, onDelete and onNext then do nothing.
     */
    enum KeyboardFocusStatus {
        idle,
        email,
        verifyCode,
        username,
        password
    }
    /**
     * Read by closeKeyboard, the back handler and the three keyboard callbacks; field click
     * handlers set it only after openKeyboard has run.
     */
    private KeyboardFocusStatus keyboardFocusStatus;
    private CheckableFrameLayout fbEmail;
    private TextView tvEmail;
    private CheckableFrameLayout fbEmailVerifyCode;
    private TextView tvEmailVerifyCode;
    private CheckButton cbGetVerifyCode;
    private CheckButton cbEmailLogin;
    private CheckableFrameLayout fbUsername;
    private TextView tvUsername;
    private CheckableFrameLayout fbPassword;
    private TextView tvPassword;
    private CheckButton cbUsernameLogin;
    /**
     * Upper bounds applied in onKey after filtering, so an over-long buffer is cut back to this
     * many characters rather than rejecting the key.
     */
    static int email_max_length = 64;
    static int verify_code_max_length = 6;
    static int username_max_length = 32;
    static int password_max_length = 18;
    /**
     * Raw text of each field; the TextViews only display it (the password masked), and these
     * strings are what the login and code requests send.
     */
    private String emailBuffer = "";
    private String verifyCodeBuffer = "";
    private String usernameBuffer = "";
    private String passwordBuffer = "";






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.fullscreen(this);
        super.onCreate(savedInstanceState);
        // Starts idle so no field takes input until the user clicks one.
        keyboardFocusStatus = KeyboardFocusStatus.idle;
        binding = ActivityLoginBinding.inflate(this.getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        initView();
        initBackHandle();
    }

    /**
     * While the keyboard is visible, D-pad key-downs are resolved by FocusFinder inside lkLogin
     * only, so focus cannot wander from the keyboard onto the form behind it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //屏蔽键盘的上下左右
        if(lkLogin.getVisibility() == View.VISIBLE && event.getAction() == KeyEvent.ACTION_DOWN){
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {//上
                View nextFocus = FocusFinder.getInstance().findNextFocus(lkLogin, getCurrentFocus(), View.FOCUS_UP);
                // When no neighbour exists in that direction the event is still consumed, so focus
                // stays on the edge key instead of leaving the keyboard.
                if(nextFocus != null) nextFocus.requestFocus();
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {//下
                View nextFocus = FocusFinder.getInstance().findNextFocus(lkLogin, getCurrentFocus(), View.FOCUS_DOWN);
                if(nextFocus != null) nextFocus.requestFocus();
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {//左
                View nextFocus = FocusFinder.getInstance().findNextFocus(lkLogin, getCurrentFocus(), View.FOCUS_LEFT);
                if(nextFocus != null) nextFocus.requestFocus();
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {//右
                View nextFocus = FocusFinder.getInstance().findNextFocus(lkLogin, getCurrentFocus(), View.FOCUS_RIGHT);
                if(nextFocus != null) nextFocus.requestFocus();
                return true;
            }
        }
        // Key-ups, OK, back and every key while the keyboard is hidden take normal dispatch, which
        // lets back reach the OnBackPressedCallback.
        return super.dispatchKeyEvent(event);
    }

    private void initView() {
        // The colour resource is read as a string and its first three characters are dropped, so a
        // value like "#ffaabbcc" becomes "aabbcc" for the font tags below.
        String appMainString =  getResources().getString(R.color.app_main);
        String appMainStringHex = appMainString.substring(3);

        {
            //设置提醒文字
            TextView tvBackNotice = binding.tvBackNotice;
            String html = "<font color=\"#FFFFFF\">按</font><font color=\"#" + appMainStringHex + "\">【返回键】</font><font color=\"#FFFFFF\">进入首页</font>";
            // API 24 and later use the flag overload of Html.fromHtml; older versions use the
            // single-argument form.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                tvBackNotice.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
            }else{
                tvBackNotice.setText(Html.fromHtml(html));
            }
        }
        {
            //设置提醒文字
            String html = "<font color=\"#222222\">打开</font><font color=\"#" + appMainStringHex + "\"> 影视APP </font><font color=\"#222222\">扫码登录</font>";
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                binding.tvQrcode.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
            }else{
                binding.tvQrcode.setText(Html.fromHtml(html));
            }
        }
        lkLogin = binding.lkLogin;
        // From here on, keys pressed on lkLogin arrive in onKey, onDelete and onNext.
        lkLogin.setOnLoginKeyboardEventListener(this);
        cbQrcode = binding.cbQrcode;
        cbEmail = binding.cbEmail;
        cbUsername = binding.cbUsername;
        llQrcode = binding.llQrcode;
        llEmail = binding.llEmail;
        llUsername = binding.llUsername;
        // Each of the three tab handlers checks its own tab, shows its panel and unchecks and
        // hides the other two, so after any tab click only that tab's panel is visible; clicking
        // the already checked tab returns at once.
        cbQrcode.setOnClickListener(view -> {
            if(cbQrcode.getIsChecked())return;
            cbQrcode.setChecked(true);
            llQrcode.setVisibility(View.VISIBLE);
            cbEmail.setChecked(false);
            llEmail.setVisibility(View.GONE);
            cbUsername.setChecked(false);
            llUsername.setVisibility(View.GONE);
        });
        cbEmail.setOnClickListener(view -> {
            if(cbEmail.getIsChecked())return;
            cbQrcode.setChecked(false);
            llQrcode.setVisibility(View.GONE);
            cbEmail.setChecked(true);
            llEmail.setVisibility(View.VISIBLE);
            cbUsername.setChecked(false);
            llUsername.setVisibility(View.GONE);
        });
        cbUsername.setOnClickListener(view -> {
            if(cbUsername.getIsChecked())return;
            cbQrcode.setChecked(false);
            llQrcode.setVisibility(View.GONE);
            cbEmail.setChecked(false);
            llEmail.setVisibility(View.GONE);
            cbUsername.setChecked(true);
            llUsername.setVisibility(View.VISIBLE);
        });

        fbEmail = binding.fbEmail;
        tvEmail = binding.tvEmail;
        fbEmailVerifyCode = binding.fbEmailPassword;
        tvEmailVerifyCode = binding.tvEmailVerifyCode;
        cbGetVerifyCode = binding.cbGetVerifyCode;
        cbEmailLogin = binding.cbEmailLogin;
        // openKeyboard makes the keyboard visible, resets it and focuses it; then the frame is
        // marked checked and the status set, so the next onKey appends to emailBuffer.
        fbEmail.setOnClickListener(view -> {
            openKeyboard();
            fbEmail.setChecked(true);
            keyboardFocusStatus = KeyboardFocusStatus.email;
        });
        fbEmailVerifyCode.setOnClickListener(view -> {
            openKeyboard();
            fbEmailVerifyCode.setChecked(true);
            keyboardFocusStatus = KeyboardFocusStatus.verifyCode;
        });
        cbGetVerifyCode.setOnClickListener(view -> {
            // Disabled until the request fails or the 60-second countdown ends, so repeated
            // presses cannot send overlapping code requests.
            cbGetVerifyCode.setClickable(false);
            // Sends the current email buffer with the "login" argument; the request runs on the io
            // scheduler and the observer runs on the main thread, so views can be touched
            // directly.
            ApiCall.getSingleton(LoginActivity.this).usersService.smsCode(SmsCodeRequestBody.MakeSmsCodeRequestBody("login", this.emailBuffer))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Result<ResponseData<LinkedHashMap>>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) { }
                        @Override
                        public void onSuccess(@NonNull Result<ResponseData<LinkedHashMap>> ResponseDataResult) {
                            // A Result without a response or body (for example a network error
                            // wrapped by Retrofit's Result) re-enables the button and resets its
                            // label.
                            if (ResponseDataResult.response() == null || ResponseDataResult.response().body() == null) {
                                Toast.makeText(LoginActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
                                cbGetVerifyCode.setText("获取验证码");
                                cbGetVerifyCode.setClickable(true);
                                return;
                            }
                            try {
                                // The return value is discarded; getting past this line is what
                                // starts the countdown, and any exception from here on goes to the
                                // catch below.
                                ResponseDataResult.response().body().getData();
                                // Label starts at "60s"; the timer first fires after 1000 ms and
                                // then every 1000 ms, so 60 ticks later the count reaches 0 and
                                // the button is restored.
                                countdownTimes = 60;
                                cbGetVerifyCode.setText(StrUtil.format("{}s", countdownTimes));
                                // Moves focus to the code field and clicks it, which opens the
                                // keyboard in verifyCode mode so the user can type the received
                                // code at once.
                                fbEmailVerifyCode.requestFocus();
                                fbEmailVerifyCode.performClick();
                                // Cancels any earlier timer so only one countdown ticks against
                                // countdownTimes.
                                if (veriyfyCodeTimer != null) {
                                    veriyfyCodeTimer.cancel();
                                    veriyfyCodeTimer = null;
                                }
                                veriyfyCodeTimer = new Timer();
                                veriyfyCodeTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Runs on the Timer's own thread; only the decrement
                                        // happens here, and every view change is posted to the
                                        // main thread.
                                        countdownTimes -= 1;
                                        cbGetVerifyCode.post(() -> {
                                            if (countdownTimes == 0) {
                                                // The null check makes this run once even if another
                                                // tick was already queued; closeKeyboard unchecks
                                                // whichever field is active and hides the keyboard
                                                // before the button regains focus.
                                                if (veriyfyCodeTimer != null) {
                                                    veriyfyCodeTimer.cancel();
                                                    veriyfyCodeTimer = null;
                                                    closeKeyboard();
                                                    cbGetVerifyCode.setText("获取验证码");
                                                    cbGetVerifyCode.setClickable(true);
                                                    cbGetVerifyCode.requestFocus();
                                                }
                                            } else {
                                                cbGetVerifyCode.setText(StrUtil.format("{}s", countdownTimes));
                                            }
                                        });
                                    }
                                }, 1000, 1000);
                            } catch (Exception e) {
                                // Shows the exception text and restores the button so the user can
                                // request again.
                                Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                                cbGetVerifyCode.setText("获取验证码");
                                cbGetVerifyCode.setClickable(true);
                            }
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A failed request only restores the button, without a message.
                            cbGetVerifyCode.setText("获取验证码");
                            cbGetVerifyCode.setClickable(true);
                        }
                    });
        });
        cbEmailLogin.setOnClickListener(view -> {
            // Sends the current email and verification-code buffers; callbacks arrive on the main
            // thread.
            ApiCall.getSingleton(LoginActivity.this).usersService.loginWithCode(LoginWithCodeRequestBody.Make(emailBuffer, verifyCodeBuffer))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Result<ResponseData<LoginResponseBody>>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) { }
                        @Override
                        public void onSuccess(@NonNull Result<ResponseData<LoginResponseBody>> ResponseDataResult) {
                            //onSuccess(ResponseDataResult)回调中，消息错误判断成功时也得考虑response为null
                            if (ResponseDataResult.response() == null || ResponseDataResult.response().body() == null) {
                                Toast.makeText(LoginActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            try {
                                // If getData returns null, reading its token throws, and the catch
                                // below shows that exception instead of finishing.
                                ResponseData<LoginResponseBody> loginResponseBodyResponseData  = ResponseDataResult.response().body();
                                LoginResponseBody loginResponseBody  = loginResponseBodyResponseData.getData();
                                //登录成功，存储token
                                GlobalService.getSingleton(LoginActivity.this).token.save(loginResponseBody.token);
                                setResult(Activity.RESULT_OK, null);
                                finish();
                                Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                        }
                    });
        });
        fbUsername = binding.fbUsername;
        tvUsername = binding.tvUsername;
        fbPassword = binding.fbPassword;
        tvPassword = binding.tvPassword;
        cbUsernameLogin = binding.cbUsernameLogin;
        fbUsername.setOnClickListener(view -> {
            openKeyboard();
            fbUsername.setChecked(true);
            keyboardFocusStatus = KeyboardFocusStatus.username;
        });
        fbPassword.setOnClickListener(view -> {
            openKeyboard();
            fbPassword.setChecked(true);
            keyboardFocusStatus = KeyboardFocusStatus.password;
        });
        cbUsernameLogin.setOnClickListener(view -> {
            // Same flow as the email login, with the username and password buffers and this
            // activity passed to LoginRequestBody.Make.
            ApiCall.getSingleton(LoginActivity.this).usersService.login(LoginRequestBody.Make(LoginActivity.this, usernameBuffer, passwordBuffer))
            .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Result<ResponseData<LoginResponseBody>>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) { }
                        @Override
                        public void onSuccess(@NonNull Result<ResponseData<LoginResponseBody>> ResponseDataResult) {
                            //onSuccess(ResponseDataResult)回调中，消息错误判断成功时也得考虑response为null
                            if (ResponseDataResult.response() == null || ResponseDataResult.response().body() == null) {
                                Toast.makeText(LoginActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            try {
                                ResponseData<LoginResponseBody> loginResponseBodyResponseData  = ResponseDataResult.response().body();
                                LoginResponseBody loginResponseBody  = loginResponseBodyResponseData.getData();
                                //登录成功，存储token
                                GlobalService.getSingleton(LoginActivity.this).token.save(loginResponseBody.token);
                                setResult(Activity.RESULT_OK, null);
                                finish();
                                Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                        }
                    });
        });
        // Loads the first QR code once all views are bound.
        refreshQrCode();
    }

    /**
     * No-delay form, used at startup and when the server closes the stream; the delayed form is
     * used after a stream failure.
     */
    void refreshQrCode() {
        this.refreshQrCode(false);
    }
    /**
     * Results are observed on a new thread, not the main thread, which is why every view change
     * here is posted and why Thread.sleep can block safely.
     */
    void refreshQrCode(boolean delay) {
        // Shows the spinner and clears the image while a new code is fetched.
        binding.loading.post(() -> binding.loading.setVisibility(View.VISIBLE));
        binding.ivQrcode.post(() -> binding.ivQrcode.setImageResource(0));
        ApiCall.getSingleton(LoginActivity.this).usersService.getLoginQrCode()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new SingleObserver<Result<ResponseData<LoginQrCode>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) { }
                    @Override
                    public void onSuccess(@NonNull Result<ResponseData<LoginQrCode>> ResponseDataResult) {
                        //onSuccess(ResponseDataResult)回调中，消息错误判断成功时也得考虑response为null
                        if (ResponseDataResult.response() == null || ResponseDataResult.response().body() == null) {
                            binding.loading.post(() -> {
                                binding.loading.setVisibility(View.INVISIBLE);
                                Toast.makeText(LoginActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
                            });
                            return;
                        }

                        try {
                            ResponseData<LoginQrCode> loginQrCodeResponseData  = ResponseDataResult.response().body();
                            LoginQrCode loginQrCode  = loginQrCodeResponseData.getData();
                            //生成二维码
                            if (sseEventSource != null) {
                                sseEventSource.cancel();
                                sseEventSource = null;
                                if(delay) Thread.sleep(2000);
                            }
                            // The listener callbacks run on OkHttp's threads, so each UI update
                            // below is posted or run on the UI thread.
                            sseEventSource = ApiCall.getSingleton(LoginActivity.this).createLoginQrCodeSSE(loginQrCode.uuid, new EventSourceListener() {
                                @Override
                                public void onClosed(EventSource eventSource) {
                                    super.onClosed(eventSource);
                                    if(!isDestroyed()) {
                                        refreshQrCode();
                                    }
                                }
                                @Override
                                public void onOpen(EventSource eventSource, Response response) {
                                    super.onOpen(eventSource, response);
                                    Bitmap qrcodeBitmap = null;
                                    QRCodeWriter writer = new QRCodeWriter();
                                    Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
                                    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                                    hints.put(EncodeHintType.MARGIN, 2);
                                    try {
                                        // Asking for 512 by 512 gives a matrix of that size, so
                                        // the loops below make 262144 setPixel calls; RGB_565
                                        // suffices for pure black and white.
                                        BitMatrix bm = writer.encode(loginQrCode.uuid, BarcodeFormat.QR_CODE, 512, 512, hints);
                                        int w = bm.getWidth();
                                        int h = bm.getHeight();
                                        qrcodeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                                        for (int x = 0; x < w; x++) {
                                            for (int y = 0; y < h; y++) {
                                                qrcodeBitmap.setPixel(x, y, bm.get(x, y) ? Color.BLACK : Color.WHITE);
                                            }
                                        }
                                        Bitmap finalQrcodeBitmap = qrcodeBitmap;
                                        binding.ivQrcode.post(() -> {
                                            binding.ivQrcode.setImageBitmap(finalQrcodeBitmap);
                                        });
                                        binding.loading.post(() -> binding.loading.setVisibility(View.INVISIBLE));
                                    } catch (WriterException e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onFailure(EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                                    super.onFailure(eventSource, t, response);
                                    // A non-empty error body from the server is shown as a toast
                                    // on the UI thread; any exception while reading it is ignored.
                                    if (response != null && response.body() != null) {
                                        runOnUiThread(() -> {
                                            try {
                                                String errorMsg = response.body().string();
                                                if (!errorMsg.isEmpty())
                                                    Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) { }
                                        });
                                    }
                                    // Any failure, with or without a response, renews the code.
                                    if(!isDestroyed()) {
                                        refreshQrCode(true);
                                    }
                                }
                                @Override
                                public void onEvent(EventSource eventSource, @Nullable String id, @Nullable String type, String data) {
                                    super.onEvent(eventSource, id, type, data);
                                    if (type != null) {
                                        switch (type) {
                                            case "success":
                                                binding.getRoot().post(() -> {
                                                    try {
                                                        JsonParser parser1 = new JsonParser();
                                                        // If the data is not a JSON object or has no "token"
                                                        // string, the catch shows the exception and the
                                                        // activity stays open.
                                                        JsonObject json1 = parser1.parse(data).getAsJsonObject();
                                                        GlobalService.getSingleton(LoginActivity.this).token.save(json1.get("token").getAsString());
                                                        setResult(Activity.RESULT_OK, null);
                                                        finish();
                                                        Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_LONG).show();
                                                    } catch (Exception e) {
                                                        Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                                break;
                                            case "scanning":
                                                binding.getRoot().post(() -> Toast.makeText(LoginActivity.this, "已扫描，请在手机上确认登录！", Toast.LENGTH_LONG).show());
                                                break;
                                            case "error":
                                            case "expired":
                                                // Skipped after destruction, since onDestroy has
                                                // already cancelled and cleared the stream.
                                                if(!isDestroyed()) {
                                                    sseEventSource.cancel();
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // For example, a null getData result throws on loginQrCode.uuid; the
                            // spinner is hidden and the exception text shown.
                            e.printStackTrace();
                            binding.loading.post(() -> {
                                binding.loading.setVisibility(View.INVISIBLE);
                                Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            });
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });
    }

    /**
     * The first back press while a field is being edited only closes the keyboard and returns
     * focus to that field; a back press when idle finishes the activity.
     */
    void initBackHandle() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if(keyboardFocusStatus != KeyboardFocusStatus.idle) {
                    closeKeyboard();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Does not change keyboardFocusStatus; each caller sets it afterwards to the field it opened.
     */
    void openKeyboard() {
        lkLogin.setVisibility(View.VISIBLE);
        lkLogin.resetKeyboard();
        lkLogin.focusToKeyboard();
    }

    /**
     * The switch must run before the status is reset, since it picks which frame to uncheck and
     * refocus; when idle it only hides the keyboard.
     */
    void closeKeyboard() {
        switch (keyboardFocusStatus) {
            case email: {
                fbEmail.setChecked(false);
                fbEmail.requestFocus();
                break;
            }
            case verifyCode: {
                fbEmailVerifyCode.setChecked(false);
                fbEmailVerifyCode.requestFocus();
                break;
            }
            case username: {
                fbUsername.setChecked(false);
                fbUsername.requestFocus();
                break;
            }
            case password: {
                fbPassword.setChecked(false);
                fbPassword.requestFocus();
                break;
            }
            default: {
                break;
            }
        }
        keyboardFocusStatus = KeyboardFocusStatus.idle;
        lkLogin.setVisibility(View.GONE);
    }

    /**
     * An empty buffer shows the grey placeholder string; otherwise the buffer text is shown in
     * white.
     */
    void updateEmailText() {
        if (emailBuffer.length() != 0) {
            tvEmail.setText(emailBuffer);
            tvEmail.setTextColor(Color.WHITE);
        } else {
            tvEmail.setText(getResources().getString(R.string.please_input_email));
            tvEmail.setTextColor(ContextCompat.getColor(this, R.color.app_grey));
        }
    }

    void updateVerifyCodeText() {
        if (verifyCodeBuffer.length() != 0) {
            tvEmailVerifyCode.setText(verifyCodeBuffer);
            tvEmailVerifyCode.setTextColor(Color.WHITE);
        } else {
            tvEmailVerifyCode.setText(getResources().getString(R.string.please_input_verify_code));
            tvEmailVerifyCode.setTextColor(ContextCompat.getColor(this, R.color.app_grey));
        }
    }

    void updateUsernameText() {
        if (usernameBuffer.length() != 0) {
            tvUsername.setText(usernameBuffer);
            tvUsername.setTextColor(Color.WHITE);
        } else {
            tvUsername.setText(getResources().getString(R.string.please_input_username));
            tvUsername.setTextColor(ContextCompat.getColor(this, R.color.app_grey));
        }
    }

    /**
     * The label shows one asterisk per character, so "abc" appears as "***"; the real text stays
     * only in passwordBuffer.
     */
    void updatePasswordText() {
        if (passwordBuffer.length() != 0) {
            char[] mask = new char[passwordBuffer.length()];
            for (int index = 0; index < passwordBuffer.length(); index++) {
                mask[index] = '*';
            }
            tvPassword.setText(String.copyValueOf(mask));
            tvPassword.setTextColor(Color.WHITE);
        } else {
            tvPassword.setText(getResources().getString(R.string.please_input_password));
            tvPassword.setTextColor(ContextCompat.getColor(this, R.color.app_grey));
        }
    }

    /**
     * Written on the Timer thread and read in runnables posted to the main thread; set to 60 on
     * each successful code request.
     */
    private int countdownTimes = 0;
    /**
     * A new Timer is created per successful code request and cancelled when the count reaches 0,
     * on a new request or in onDestroy.
     */
    private Timer veriyfyCodeTimer = null;
    /**
     * The one live login stream; refreshQrCode replaces it and onDestroy cancels it.
     */
    private EventSource sseEventSource;



    @Override
    public void onKey(String key) {
        switch (keyboardFocusStatus) {
            case email: {
                emailBuffer += key;
                // Only letters, digits, "@" and "." survive, so a space or "-" typed here
                // vanishes.
                emailBuffer = emailBuffer.replaceAll("[^0-9A-Za-z@.]", "");
                if(emailBuffer.length() > email_max_length) {
                    emailBuffer = emailBuffer.substring(0, email_max_length);
                }
                updateEmailText();
                break;
            }
            case verifyCode: {
                verifyCodeBuffer += key;
                verifyCodeBuffer = verifyCodeBuffer.replaceAll("[^0-9]", "");
                if(verifyCodeBuffer.length() > verify_code_max_length) {
                    verifyCodeBuffer = verifyCodeBuffer.substring(0, verify_code_max_length);
                }
                updateVerifyCodeText();
                break;
            }
            case username: {
                usernameBuffer += key;
                // Username and password only drop spaces; every other character is kept.
                usernameBuffer = usernameBuffer.replaceAll(" ", "");
                if(usernameBuffer.length() > username_max_length) {
                    usernameBuffer = usernameBuffer.substring(0, username_max_length);
                }
                updateUsernameText();
                break;
            }
            case password: {
                passwordBuffer += key;
                passwordBuffer = passwordBuffer.replaceAll(" ", "");
                if(passwordBuffer.length() > password_max_length) {
                    passwordBuffer = passwordBuffer.substring(0, password_max_length);
                }
                updatePasswordText();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onDelete() {
        switch (keyboardFocusStatus) {
            case email: {
                if(emailBuffer.length() > 0) {
                    emailBuffer = emailBuffer.substring(0, emailBuffer.length() - 1);
                    updateEmailText();
                }
                break;
            }
            case verifyCode: {
                if(verifyCodeBuffer.length() > 0) {
                    verifyCodeBuffer = verifyCodeBuffer.substring(0, verifyCodeBuffer.length() - 1);
                    updateVerifyCodeText();
                }
                break;
            }
            case username: {
                if(usernameBuffer.length() > 0) {
                    usernameBuffer = usernameBuffer.substring(0, usernameBuffer.length() - 1);
                    updateUsernameText();
                }
                break;
            }
            case password: {
                if(passwordBuffer.length() > 0) {
                    passwordBuffer = passwordBuffer.substring(0, passwordBuffer.length() - 1);
                    updatePasswordText();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onNext() {
        switch (keyboardFocusStatus) {
            case email: {
                fbEmail.setChecked(false);
                lkLogin.setVisibility(View.GONE);
                cbGetVerifyCode.requestFocus();

                keyboardFocusStatus = KeyboardFocusStatus.idle;
                break;
            }
            case verifyCode: {
                fbEmailVerifyCode.setChecked(false);
                lkLogin.setVisibility(View.GONE);
                cbEmailLogin.requestFocus();

                keyboardFocusStatus = KeyboardFocusStatus.idle;
                break;
            }
            case username: {
                // The password frame is checked and the status becomes password, but view focus
                // stays inside the keyboard for typing.
                fbUsername.setChecked(false);
                fbPassword.setChecked(true);
                lkLogin.resetKeyboard();
                lkLogin.focusToKeyboard();

                keyboardFocusStatus = KeyboardFocusStatus.password;
                break;
            }
            case password: {
                fbPassword.setChecked(false);
                lkLogin.setVisibility(View.GONE);
                cbUsernameLogin.requestFocus();

                keyboardFocusStatus = KeyboardFocusStatus.idle;
                break;
            }
            default: {
                break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(veriyfyCodeTimer != null) {
            veriyfyCodeTimer.cancel();
            veriyfyCodeTimer = null;
        }
        if(sseEventSource != null){
            sseEventSource.cancel();
            sseEventSource = null;
        }
    }
}
