/*
 * Creates a purchase order on the server, shows its QR code, and follows the order's payment over
 * a server-sent event stream. onCreate reads the order type and JSON request body from the intent
 * extras, and loadQrCode posts that body to create an order. On success it opens an event stream
 * for the order number and draws the order's QR payload into a bitmap once the stream opens.
 * Stream events update the prompt text; close, error, failed delivery or a dropped connection call
 * loadQrCode again for a new order and code, while a shipped event returns RESULT_OK and finishes.
 * The current stream and the creation subscription live in fields, so a new stream replaces the
 * old one and onDestroy cancels both.
 */
package com.lannotro.video_tv.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.ScreenUtils;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.ResponseData;
import com.lannotro.video_tv.apis.order.OrderCreateResponseBody;
import com.lannotro.video_tv.databinding.ActivityOrderBinding;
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
import java.util.Map;

import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava3.Result;

public class OrderActivity extends AppCompatActivity {

    /**
     * Order type code a caller can place in the orderType extra.
     */
    public static int ORDER_TYPE_VIDEO = 1;

    private ActivityOrderBinding binding;

    private int orderType;

    /**
     * JSON text from the intent extras, parsed again into a JsonObject on each loadQrCode call, so
     * every reload sends the same body.
     */
    private String requestBody;

    /**
     * Volatile because stream callbacks clear and read it off the main thread while loadQrCode
     * sets it; onClosed and onFailure compare their eventSource against it to ignore a stream that
     * has been replaced.
     */
    private volatile EventSource sseEventSource;

    /** The order creation in flight, disposed in onDestroy. */
    private Disposable createDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.fullscreen(this);
        super.onCreate(savedInstanceState);
        binding = ActivityOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle bundle = getIntent().getExtras();
        // Without extras, orderType stays 0 and requestBody stays null; Bundle.getInt also gives 0
        // when the key is absent.
        if(bundle != null){
            orderType = bundle.getInt("orderType");
            requestBody = bundle.getString("requestBody");
        }

        initView();
        loadQrCode();
    }

    /**
     * The middle segment takes its colour from app_main: the color resource's string has the form
     * #AARRGGBB, so substring(3) drops the hash and the two alpha digits, e.g. "#ff3366cc" becomes
     * "3366cc" for the font tag.
     */
    void initView() {
        // 二维码提示：打开 聚点APP 扫一扫继续观影
        String tipTextHtml = "<font color=\"#222222\">" +
        "打开" +
        "</font>" +
        "<font color=\"#" + getResources().getString(R.color.app_main).substring(3) + "\"> " +
        "聚点APP " +
        "</font>" +
        "<font color=\"#222222\">" +
        "扫一扫继续观影" +
        "</font>";
        // The flags overload of Html.fromHtml exists only from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_COMPACT: 块级元素之间以单个换行分隔
            binding.tvQrcode.setText(Html.fromHtml(tipTextHtml, Html.FROM_HTML_MODE_COMPACT));
        } else {
            binding.tvQrcode.setText(Html.fromHtml(tipTextHtml));
        }
    }

    /**
     * Runs from onCreate and again from stream callbacks on other threads; the spinner change is
     * posted so it always runs on the main thread.
     */
    void loadQrCode(){

        binding.loading.post(() -> binding.loading.setVisibility(View.VISIBLE));

        // The request runs on the io scheduler and its result is observed on the main thread, so
        // onSuccess and onError can change views directly.
        ApiCall.getSingleton(this)
            .orderService.create(
                new JsonParser().parse(requestBody).getAsJsonObject()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<Result<ResponseData<OrderCreateResponseBody>>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    // Kept so onDestroy can dispose it; after disposal neither onSuccess nor
                    // onError runs.
                    createDisposable = d;
                }

                @Override
                public void onSuccess(@NonNull Result<ResponseData<OrderCreateResponseBody>> responseDataResult) {
                    // A missing Retrofit response or empty body, or an error answer, is shown as
                    // a toast and hides the spinner.
                    if(responseDataResult.response() != null && responseDataResult.response().body() != null) {
                        try {
                            // An error answer makes getData throw here; the catch below shows it.
                            OrderCreateResponseBody order = responseDataResult.response().body().getData();

                            // Clearing the field while cancelling makes any callback the old
                            // stream still delivers fail the identity check in onClosed and
                            // onFailure, so it does not start a second reload.
                            if (sseEventSource != null) {
                                sseEventSource.cancel();
                                sseEventSource = null;
                            }

                            // The listener captures this order: its order_no names the stream and
                            // its qr_code is encoded when the stream opens.
                            sseEventSource = ApiCall.getSingleton(OrderActivity.this).createOrderQrCodeSSE(
                                    OrderActivity.this,
                                    order.order_no,
                                    new EventSourceListener() {
                                        @Override
                                        public void onClosed(@NonNull EventSource eventSource) {
                                            super.onClosed(eventSource);
                                            // A stream that ends without a close or error event
                                            // also gets a new order, unless it was replaced.
                                            if (eventSource == sseEventSource && !isFinishing()) {
                                                loadQrCode();
                                            }
                                        }

                                        @Override
                                        public void onEvent(@NonNull EventSource eventSource, @Nullable String id, @Nullable String type, @NonNull String data) {
                                            super.onEvent(eventSource, id, type, data);

                                            // Events with no type, and types not listed below,
                                            // change nothing.
                                            if(type != null) {
                                                switch (type) {
                                                    case "unpaid_scan":
                                                        // Stream callbacks do not run on the main thread, so
                                                        // text changes are posted to the view.
                                                        binding.tvQrcode.post(() -> {
                                                            binding.tvQrcode.setTextColor(Color.BLACK);
                                                            binding.tvQrcode.setText("已扫码，待支付…");
                                                        });
                                                        break;
                                                    case "paid":
                                                        binding.tvQrcode.post(() -> {
                                                            binding.tvQrcode.setTextColor(Color.BLACK);
                                                            binding.tvQrcode.setText("支付成功，影片解锁中");
                                                        });
                                                        break;
                                                    // Both end cases create a fresh order and code; the
                                                    // isDestroyed check stops reloads after the screen
                                                    // is gone. The stream is dropped first, so its
                                                    // ending does not reload once more.
                                                    case "close":
                                                    case "error":
                                                        // 连接结束或出错，重新生成二维码
                                                        if (!isDestroyed()) {
                                                            sseEventSource = null;
                                                            loadQrCode();
                                                        }
                                                        break;
                                                    case "shipped_error":
                                                        // 兑换失败
                                                        if (!isDestroyed()) {
                                                            // The toast goes through runOnUiThread, while
                                                            // loadQrCode itself posts its own UI work.
                                                            runOnUiThread(() -> Toast.makeText(OrderActivity.this, "兑换失败，请重试！", Toast.LENGTH_SHORT).show());
                                                            sseEventSource = null;
                                                            loadQrCode();
                                                        }
                                                        break;
                                                    case "shipped":
                                                        // 兑换成功
                                                        runOnUiThread(() -> Toast.makeText(OrderActivity.this, "兑换成功！", Toast.LENGTH_SHORT).show());
                                                        // The result is set before finish so the caller
                                                        // receives RESULT_OK with no data; onDestroy then
                                                        // cancels the stream.
                                                        setResult(RESULT_OK, null);
                                                        OrderActivity.this.finish();
                                                        break;
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                                            super.onFailure(eventSource, t, response);
                                            // A dropped connection (not an error answer) gets a new
                                            // order, unless the stream was replaced or cancelled.
                                            if (t != null && eventSource == sseEventSource && !isFinishing()) {
                                                loadQrCode();
                                            }
                                            // The error body is read here, before the response is
                                            // closed, and can be read only once; read failures are
                                            // ignored and an empty message shows no toast.
                                            if(response != null && response.body() != null){
                                                try {
                                                    // The body is read on the stream's thread, and only
                                                    // the resulting string is handed to the UI thread.
                                                    String message = response.body().string();
                                                    runOnUiThread(() -> {
                                                        if(!message.isEmpty()){
                                                            Toast.makeText(OrderActivity.this, message, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }

                                        @Override
                                        public void onOpen(@NonNull EventSource eventSource, @NonNull Response response) {
                                            super.onOpen(eventSource, response);

                                            QRCodeWriter qrCodeWriter = new QRCodeWriter();

                                            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
                                            // The UTF-8 hint lets a non-ASCII payload be encoded;
                                            // MARGIN sets a quiet zone two modules wide.
                                            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                                            hints.put(EncodeHintType.MARGIN, 2);
                                            try {
                                                // Asks for a 512 by 512 matrix; the bitmap below
                                                // takes its size from the matrix actually returned.
                                                BitMatrix bitMatrix = qrCodeWriter.encode(order.qr_code, BarcodeFormat.QR_CODE, 512, 512, hints);
                                                int width = bitMatrix.getWidth();
                                                int height = bitMatrix.getHeight();
                                                // RGB_565 stores no alpha, which a two-colour code
                                                // does not need; a 512 by 512 matrix takes 262,144
                                                // setPixel calls, all on the stream's callback
                                                // thread.
                                                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                                                for (int x = 0; x < width; x++) {
                                                    for (int y = 0; y < height; y++) {
                                                        bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                                    }
                                                }
                                                // The spinner is hidden only once a bitmap exists;
                                                // on a WriterException it stays shown and no image
                                                // is set.
                                                binding.loading.post(() -> binding.loading.setVisibility(View.GONE));
                                                binding.ivQrcode.post(() -> binding.ivQrcode.setImageBitmap(bmp));
                                            } catch (WriterException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Routes the failure to this observer's onError, which runs on the
                            // main thread here because onSuccess was observed there.
                            onError(e);
                        }
                    } else {
                        // Result.isError is true for a transport failure; otherwise there is an
                        // HTTP response with no body, which is wrapped in an HttpException.
                        onError(responseDataResult.isError() ? responseDataResult.error() : new HttpException(responseDataResult.response()));
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    binding.loading.setVisibility(View.GONE);
                    // The toast shows the exception's toString, its class name followed by its
                    // message.
                    Toast.makeText(OrderActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending order creation from opening a stream after the screen is gone.
        if (createDisposable != null) {
            createDisposable.dispose();
        }
        if(sseEventSource != null){
            // Nulling after cancel makes callbacks from the cancelled stream fail the identity
            // check and skip their reload.
            sseEventSource.cancel();
            sseEventSource = null;
        }
    }
}
