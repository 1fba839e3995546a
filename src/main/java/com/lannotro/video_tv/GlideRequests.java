package com.lannotro.video_tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Glide 请求管理器扩展类，为 Glide 自动生成的 {@link GlideRequests} 提供流畅的 API。
 * 此类位于项目内部，用于支持 {@link GlideApp} 生成的代码。
 */
public class GlideRequests extends RequestManager {
  /**
   * 构造函数，初始化 Glide 请求管理器。
   * @param glide Glide 实例。
   * @param lifecycle 生命周期对象。
   * @param treeNode 请求管理器树节点。
   * @param context 应用上下文。
   */
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    // Hands every argument to RequestManager unchanged; GlideApp-created instances come through
    // this constructor, so its parameter order has to stay as it is.
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * 重写 as 方法，创建针对特定资源类型的请求。
   * @param resourceClass 资源类型类
   * @param <ResourceType> 资源类型泛型
   * @return GlideRequest 对象
   */
  @NonNull
  @CheckResult
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // Returning GlideRequest instead of a plain RequestBuilder is what lets every asX and load
    // call below safely cast its super result to GlideRequest.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  /**
   * 应用默认请求选项。
   * @param requestOptions 请求选项
   * @return 当前 GlideRequests 实例
   */
  @NonNull
  @CheckResult
  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    // The cast holds because RequestManager returns this from the call, and this is always a
    // GlideRequests.
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  /**
   * 设置默认请求选项。
   * @param requestOptions 请求选项
   * @return 当前 GlideRequests 实例
   */
  @NonNull
  @CheckResult
  @Override
  public synchronized GlideRequests setDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    // Replaces rather than merges the defaults; the options then pass through setRequestOptions
    // below and come out as a GlideOptions.
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  /**
   * 清理停止时的资源。
   * @return 当前 GlideRequests 实例
   */
  @NonNull
  @CheckResult
  @Override
  public synchronized GlideRequests clearOnStop() {
    // Same cast rule as above: the super call returns this instance.
    return (GlideRequests) super.clearOnStop();
  }

  /**
   * 添加默认请求监听器。
   * @param listener 监听器
   * @return 当前 GlideRequests 实例
   */
  @NonNull
  @Override
  public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
    // Not marked CheckResult because the listener is registered on this manager itself; the return
    // value exists only for chaining.
    return (GlideRequests) super.addDefaultRequestListener(listener);
  }

  /**
   * 创建 Bitmap 请求。
   * @return GlideRequest<Bitmap> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    // Each asX cast holds only while as() above builds a GlideRequest; if as() changed, these
    // casts would throw ClassCastException at runtime.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  /**
   * 创建 GIF 请求。
   * @return GlideRequest<GifDrawable> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  /**
   * 创建 Drawable 请求。
   * @return GlideRequest<Drawable> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  /**
   * 加载 Bitmap 资源。
   * @param bitmap Bitmap 对象
   * @return GlideRequest<Drawable> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    // Every load overload starts from asDrawable(), so the result is always a Drawable request,
    // whatever the model type.
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  /**
   * 加载 Drawable 资源。
   * @param drawable Drawable 对象
   * @return GlideRequest<Drawable> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  /**
   * 加载字符串 URI 资源。
   * @param string 字符串 URI
   * @return GlideRequest<Drawable> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  /**
   * 加载 URI 资源。
   * @param uri URI 对象
   * @return GlideRequest<Drawable> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  /**
   * 加载文件资源。
   * @param file 文件对象
   * @return GlideRequest<Drawable> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  /**
   * 加载资源 ID。
   * @param resourceId 资源 ID
   * @return GlideRequest<Drawable> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  /**
   * 加载 URL 资源（已弃用）。
   * @param url URL 对象
   * @return GlideRequest<Drawable> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  @Deprecated
  public GlideRequest<Drawable> load(@Nullable URL url) {
    // Kept only to override the deprecated URL overload so its return type also narrows to
    // GlideRequest.
    return (GlideRequest<Drawable>) super.load(url);
  }

  /**
   * 加载字节数组资源。
   * @param model 字节数组
   * @return GlideRequest<Drawable> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * 加载对象资源。
   * @param model 对象
   * @return GlideRequest<Drawable> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * 仅下载资源。
   * @return GlideRequest<File> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> downloadOnly() {
    // Download requests resolve to a cached File rather than a decoded image.
    return (GlideRequest<File>) super.downloadOnly();
  }

  /**
   * 下载资源。
   * @param model 模型
   * @return GlideRequest<File> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> download(@Nullable Object model) {
    return (GlideRequest<File>) super.download(model);
  }

  /**
   * 创建文件请求。
   * @return GlideRequest<File> 请求对象
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  /**
   * 设置请求选项。
   * <p>如果传入的不是 GlideOptions 的实例，则会将其应用到一个新的 GlideOptions 实例中。
   * @param requestOptions 请求选项
   */
  @Override
  protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
    // Keeps the stored defaults always a GlideOptions, so option methods from generated extensions
    // stay available; plain RequestOptions are copied into a fresh GlideOptions first.
    if (requestOptions instanceof GlideOptions) {
      // 如果是 GlideOptions 实例，直接调用父类方法
      super.setRequestOptions(requestOptions);
    } else {
      // 如果不是 GlideOptions 实例，应用到新的 GlideOptions 实例中
      super.setRequestOptions(new GlideOptions().apply(requestOptions));
    }
  }
}
