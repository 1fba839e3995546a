/*
 * Container that inflates its layout binding in every constructor and passes user info and initial
 * focus on to its single account entry, account1.
 */
package com.lannotro.video_tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannotro.video_tv.apis.users.UserInfo;
import com.lannotro.video_tv.databinding.AccountManagerWidgetBinding;

public class AccountManagerWidget extends ConstraintLayout {
    AccountManagerWidgetBinding binding;

    public AccountManagerWidget(Context context) {
        super(context);
        init(context, null);
    }

    public AccountManagerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AccountManagerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void inflate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this makes the inflated layout a child of the widget, and binding is
        // non-null once any constructor returns.
        binding = AccountManagerWidgetBinding.inflate(inflater, this, true);
    }

    void init(Context context, AttributeSet attrs) {
        inflate(context);
    }

    public void setUserInfo(UserInfo info) {
        // A null info is ignored, so the previous contents stay on screen.
        if (info != null)
            binding.account1.setUserInfo(info);
    }

    public void initFocus() {
        binding.account1.requestFocus();
    }
}
