package com.lannotro.video_tv;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Glide 请求构建器，由 {@link GlideRequests#as(Class)} 创建。
 * <p>GlideRequests 中的 asX 与 load 方法把父类的结果强转为此类型。
 * @param <TranscodeType> 目标资源类型
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
  /**
   * 构造函数，初始化请求构建器。
   * @param glide Glide 实例。
   * @param requestManager 请求管理器。
   * @param transcodeClass 目标资源类型类。
   * @param context 应用上下文。
   */
  public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    // RequestBuilder's apply, load and clone return this or a field-for-field copy made by
    // Object.clone, so the instance stays a GlideRequest through every chained call.
    super(glide, requestManager, transcodeClass, context);
  }
}
