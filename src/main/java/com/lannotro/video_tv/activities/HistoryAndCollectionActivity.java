/*
 * Shows two tabs, history and collection, that swap a HistoryFragment or a CollectionFragment into
 * one container. The field child holds the selected tab, and refreshCheckStatus applies it to both
 * buttons and to the fragment, first on create and then on each tab change.
 */
package com.lannotro.video_tv.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lannotro.video_tv.R;
import com.lannotro.video_tv.ScreenUtils;
import com.lannotro.video_tv.databinding.ActivityHistoryAndCollectionBinding;
import com.lannotro.video_tv.fragments.CollectionFragment;
import com.lannotro.video_tv.fragments.HistoryFragment;

import java.util.Objects;

public class HistoryAndCollectionActivity extends AppCompatActivity {

    ActivityHistoryAndCollectionBinding binding;
    /**
     * The tab shown first when the intent carries no extras.
     */
    String child = "history";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.fullscreen(this);
        super.onCreate(savedInstanceState);
        binding = ActivityHistoryAndCollectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 获取参数
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If the extras lack "child", this is null, and every check below then treats it as
            // the collection tab.
            child = extras.getString("child");
        }
        // 初始化 UI
        initView();
    }

    void initView() {
        // 页面渲染完毕后自动切换焦点
        binding.getRoot().postDelayed(() -> {
            if (Objects.equals(child, "history")) {
                binding.btHistory.requestFocus();
            } else {
                binding.btCollection.requestFocus();
            }
        }, 10);
        // 刷新激活状态
        refreshCheckStatus();
        // 设置点击事件
        binding.btHistory.setOnClickListener(v -> {
            // Clicking the tab already shown does nothing, so its fragment is not replaced by a
            // new instance.
            if (Objects.equals(child, "history")) {
                return;
            }
            child = "history";
            refreshCheckStatus();
        });
        binding.btCollection.setOnClickListener(v -> {
            if (Objects.equals(child, "collection")) {
                return;
            }
            child = "collection";
            refreshCheckStatus();
        });
    }

    /**
     * Each call replaces the container's fragment with a fresh instance, so the list is rebuilt
     * whenever the tab changes.
     */
    void refreshCheckStatus() {
        if (Objects.equals(child, "history")) {
            // 切换列表
            binding.btHistory.setChecked(true);
            binding.btCollection.setChecked(false);
            // 切换 Fragment
            getSupportFragmentManager().beginTransaction().replace(R.id.fcv_child, HistoryFragment.newInstance()).commit();
        } else {
            // 切换列表
            binding.btHistory.setChecked(false);
            binding.btCollection.setChecked(true);
            // 切换 Fragment
            getSupportFragmentManager().beginTransaction().replace(R.id.fcv_child, CollectionFragment.newInstance()).commit();
        }
    }
}
