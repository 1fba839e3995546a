/*
 * Envelope for API replies: a numeric code, a message and a payload. getData releases the payload
 * only for code 20000 and throws ApiException for any other code.
 */
package com.lannotro.video_tv.apis;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lannotro.video_tv.application.GApplication;
import com.lannotro.video_tv.global.GlobalService;
import com.google.gson.Gson;

import java.io.Serializable;

public class ResponseData<T> implements Serializable {
    public int code;
    public String message;
    private final T data;

    ResponseData(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public String toString() {
        // Gson also writes the private data field.
        return new Gson().toJson(this);
    }

    public T getData() throws ApiException {
        // Codes 50014 and 50008 clear the saved token and user info before the exception is
        // thrown; only 50014 shows a toast.
        if (code == 50014 || code == 50008) {
            // 登陆失败。
            GlobalService.getSingleton(GApplication.getContext()).token.clear();
            GlobalService.getSingleton(GApplication.getContext()).userInfo.clear();
            if (code == 50014) {
                // Posted to the main looper because getData can run on a background thread, and a
                // toast must be shown from a Looper thread.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(GApplication.getContext(), "请重新登录！", Toast.LENGTH_LONG).show());
            }
        }
        if (code != 20000) {
            throw new ApiException(code, message);
        } else {
            return data;
        }
    }
}
