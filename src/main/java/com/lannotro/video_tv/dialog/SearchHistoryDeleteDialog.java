package com.lannotro.video_tv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lannotro.video_tv.databinding.SearchHistoryDeleteDialogBinding;

/**
 * 清空搜索历史的确认对话框。
 */
public class SearchHistoryDeleteDialog {

    /**
     * Confirm runs onConfirm and closes the dialog; Cancel only closes it. Confirm gets the
     * initial focus.
     */
    public static void showDeleteDialog(Context context, Runnable onConfirm) {
        SearchHistoryDeleteDialogBinding binding = SearchHistoryDeleteDialogBinding.inflate(LayoutInflater.from(context));
        Dialog dialog = new Dialog(context);
        dialog.setContentView(binding.getRoot());
        // The layout is a full-screen panel.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // onConfirm runs while the dialog is still showing; the dialog is dismissed only after it
        // returns.
        binding.btConfirm.setOnClickListener(v -> {
            onConfirm.run();
            dialog.dismiss();
        });
        binding.btCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        // Focus is requested after show, once the views are in a window, so D-pad input starts on
        // Confirm.
        binding.btConfirm.requestFocus();
    }
}
