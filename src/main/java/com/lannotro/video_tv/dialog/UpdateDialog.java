/*
 * Shows an update prompt filled from the update response. On confirmation it downloads the package
 * on a worker thread into the cache directory and posts progress back to the UI thread. After a
 * successful download the file goes to the system installer through a FileProvider URI; on failure
 * a toast appears and the buttons return. Whether the update is enforced decides cancelability,
 * whether the cancel button shows, and whether the dialog stays open after installing.
 */
package com.lannotro.video_tv.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lannotro.video_tv.activities.MainActivity;
import com.lannotro.video_tv.apis.others.UpdateResponseBody;
import com.lannotro.video_tv.databinding.UpdateDialogBinding;
import com.lannotro.video_tv.utils.Http1OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新对话框：显示新版本的名称、版本号与说明，下载安装包并交给系统安装器。
 */
public class UpdateDialog {
    /**
     * getUriForFile needs this to name a FileProvider whose configured paths cover the cache
     * directory.
     */
    static final String AUTHORITY = "com.lannotro.video_tv.fileprovider";
    static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * A non-zero enforce makes the update required: there is no cancel, Back does not close the
     * dialog, and it stays up after the installer is started.
     */
    public static void showUpdateDialog(MainActivity activity, UpdateResponseBody updateResponseBody) {
        UpdateDialogBinding binding = UpdateDialogBinding.inflate(activity.getLayoutInflater());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(binding.getRoot());
        boolean enforce = updateResponseBody.enforce != 0;
        dialog.setCancelable(!enforce);

        binding.tvTitle.setText(updateResponseBody.name);
        binding.tvVersion.setText("版本：" + updateResponseBody.version);
        binding.tvInfo.setText(updateResponseBody.description);

        binding.btUpdate.setOnClickListener(v -> {
            // The buttons are hidden while downloading; the progress bar takes their place.
            binding.llButtons.setVisibility(View.GONE);
            binding.progress.setVisibility(View.VISIBLE);
            binding.progress.setIndeterminate(false);
            binding.progress.setProgress(0);
            // Back is blocked during the download even for an optional update; showButtons
            // restores cancelability if the download fails.
            dialog.setCancelable(false);
            // The file name is always the same, so each new download overwrites the previous
            // package.
            File apk = new File(activity.getCacheDir(), "update.apk");
            new Thread(() -> {
                try {
                    download(activity, updateResponseBody.url, apk, binding);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(() -> {
                        Toast.makeText(activity, "下载失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        showButtons(binding, dialog, enforce);
                    });
                    // Returning here skips the install step below.
                    return;
                }
                activity.runOnUiThread(() -> {
                    // For an enforced update the dialog stays up with its buttons back, so the
                    // update can be started again if the installer is left.
                    if (enforce) {
                        showButtons(binding, dialog, true);
                    } else {
                        dialog.dismiss();
                    }
                    install(activity, apk);
                });
            }).start();
        });
        binding.btCancel.setVisibility(enforce ? View.GONE : View.VISIBLE);
        binding.btCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        binding.btUpdate.requestFocus();
    }

    /**
     * Runs on a worker thread. The progress bar shows the percentage when the length is known,
     * and turns indeterminate when it is not.
     */
    static void download(MainActivity activity, String url, File file, UpdateDialogBinding binding) throws Exception {
        Request request = new Request.Builder().url(url).build();
        try (Response response = Http1OkHttpClient.getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // An error status or a missing body is thrown as "HTTP <code>", which the caller shows
            // in its failure toast.
            if (!response.isSuccessful() || body == null) {
                throw new Exception("HTTP " + response.code());
            }
            long total = body.contentLength();
            // contentLength is -1 when the length is unknown, so no percentage can be computed.
            if (total <= 0) {
                activity.runOnUiThread(() -> binding.progress.setIndeterminate(true));
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                int lastPercent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        // Multiplying before dividing keeps integer precision: 524288 bytes read
                        // of 2097152 gives 52428800 / 2097152 = 25. A post is made only when the
                        // whole percent changes, so roughly a hundred posts at most.
                        int percent = (int) (read * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            // percent is a fresh local in each pass, so every posted lambda
                            // captures its own value.
                            activity.runOnUiThread(() -> binding.progress.setProgress(percent));
                        }
                    }
                }
            }
        }
    }

    static void install(MainActivity activity, File apk) {
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Undoes the download state: the progress bar hides, the buttons return and cancelability
     * follows enforce again.
     */
    static void showButtons(UpdateDialogBinding binding, Dialog dialog, boolean enforce) {
        binding.progress.setVisibility(View.GONE);
        binding.llButtons.setVisibility(View.VISIBLE);
        dialog.setCancelable(!enforce);
        binding.btUpdate.requestFocus();
    }
}
