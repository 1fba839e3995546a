/*
 * Plain model for one entry of the tv/config reply, pairing an action with its value.
 */
package com.lannotro.video_tv.apis.config;

import androidx.annotation.NonNull;

import cn.hutool.core.util.StrUtil;

public class ConfigItem {
    public String action;
    public String value;

    @NonNull
    @Override
    public String toString() {
        return StrUtil.format("ConfigItem(action: {}, value: {})", this.action, this.value);
    }
}
