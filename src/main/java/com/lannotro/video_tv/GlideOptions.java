package com.lannotro.video_tv;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 请求选项，{@link GlideRequests#setRequestOptions} 把默认选项统一存为此类型。
 */
public class GlideOptions extends RequestOptions {
}
