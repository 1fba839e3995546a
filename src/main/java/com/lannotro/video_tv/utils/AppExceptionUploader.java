/*
 * Sends a stack trace, saved earlier to the app's private file "stack.trace", to a crash upload
 * endpoint as a raw POST body. The file is deleted only when the server answers 200, so a failed
 * upload leaves it for the next attempt.
 */
package com.lannotro.video_tv.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AppExceptionUploader {
    public static void TryUploadAppException(Context context) {
        try {
            // When no file was saved, this throws, the outer catch swallows it, and the method
            // just returns.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput("stack.trace")));
            StringBuilder sb = new StringBuilder();
            String line;
            while (true) {
                if (!((line = reader.readLine()) != null)) break;
                sb.append(line).append("\n");
            }

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("http://crash-upload.example:30088/upload")
                    .post(RequestBody.create(sb.toString().getBytes()))
                    .build();
            Call call = client.newCall(request);
            // execute blocks until the response arrives, so on Android this must be called off the
            // main thread.
            try (Response response = call.execute()) {
                if (response.code() == 200) {
                    context.deleteFile("stack.trace");
                }
            } catch (Exception e) {}
        } catch (IOException ignored) { }
    }
}
