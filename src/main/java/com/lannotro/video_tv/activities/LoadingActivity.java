package com.lannotro.video_tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;

import com.lannotro.video_tv.ScreenUtils;
import com.lannotro.video_tv.apis.ApiCall;
import com.lannotro.video_tv.apis.host_loader.HostCall;
import com.lannotro.video_tv.apis.host_loader.HostDefine;
import com.lannotro.video_tv.apis.host_loader.LoaderResponse;
import com.lannotro.video_tv.databinding.ActivityLoadingBinding;
import com.lannotro.video_tv.global.GlobalConfig;
import com.lannotro.video_tv.utils.AppExceptionUploader;
import com.lannotro.video_tv.utils.HostsHelper;
import com.lannotro.video_tv.utils.SavedHostManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import retrofit2.Response;
import retrofit2.adapter.rxjava3.Result;

/**
 * Finds a working server before opening the main page. A query thread streams candidate hosts into
 * an ordered set and, through schedule, starts one worker thread that tries them one at a time in
 * arrival order. For each host the worker starts a HostCall request and blocks until that
 * request's callback, run on the main thread, releases it; a usable host initialises ApiCall and
 * loads GlobalConfig, then MainActivity opens. An error is shown and the app closes when the
 * version is rejected, when the last host fails after the query has ended, or when no host arrives
 * at all. The flags success and exiting stop the worker once either outcome has begun.
 */
public class LoadingActivity extends AppCompatActivity {
    private ActivityLoadingBinding binding;
    /**
     * Shared between the query thread, which adds hosts, and the schedule thread, which reads
     * them; the set keeps the order of arrival, and both sides take the lock.
     */
    private final LinkedHashSet<HostsHelper.Host> hosts = new LinkedHashSet<>();
    /**
     * Guards hosts against the query thread adding to it while the worker copies it to an array.
     */
    private final Lock lock = new ReentrantLock();
    /**
     * Set by the query thread once no more hosts will arrive; the worker loop and the request
     * callbacks read it to tell whether a failed host was the last one.
     */
    boolean hostQueryEnd = false;

    /**
     * Only the synchronized schedule() reads and sets this, and it is never reset, so at most one
     * worker thread is started.
     */
    boolean scheduleStarted = false;

    /**
     * Number of hosts already requested, which is also the position of the next one in hosts; only
     * one request is in flight because the worker waits for each. Example: with hosts A and B and
     * the query ended, this is 2 once B has been started, so B's failure callback sees 2 ==
     * hosts.size() and exits.
     */
    int hostIndex = 0;

    /**
     * Set once the main page is opened, whether the configs loaded or not; no further host is
     * tried.
     */
    boolean success = false;

    /**
     * Set once an error is shown and the app is closing; no further host is tried and no second
     * error is shown.
     */
    boolean exiting = false;

    /** The last host's failure, shown when the query ends after that host has failed. */
    String lastError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.fullscreen(this);
        super.onCreate(savedInstanceState);
        binding = ActivityLoadingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Global player settings applied before any player is made: playback progress is not saved
        // and the Wi-Fi tip counts as already shown.
        Jzvd.SAVE_PROGRESS = false;
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;

        // 尝试上传崩溃信息
        new Thread(() -> AppExceptionUploader.TryUploadAppException(getApplicationContext())).start();

        // 获取 HOST 列表
        new Thread(() -> HostDefine.hostsHelper.query(new HostsHelper.HostQueryCallback() {
            @Override
            public void onData(HostsHelper.Host host) {
                lock.lock();
                hosts.add(host);
                lock.unlock();
                // Each arriving host calls schedule(), so the worker starts as soon as the first
                // host is known rather than after the whole query.
                schedule();
            }
            @Override
            public void onEnd() {
                hostQueryEnd = true;
                // 没有任何 host 时也启动, 以提示错误
                schedule();
            }
        })).start();
    }
    synchronized void schedule() {
        // Called for every host that arrives and at the query's end, but only the first call
        // starts the worker thread.
        if (scheduleStarted) {
            return;
        }
        scheduleStarted = true;
        new Thread(() -> {
            // Runs while more hosts may still arrive or a known host is untried; with no hosts and
            // the query ended it never runs, and only the final step below fires, its message
            // ending in null because lastError was never set.
            while (!hostQueryEnd || hostIndex != hosts.size()) {
                // A host has succeeded or an error is already showing, so the worker returns
                // without reaching the final error step.
                if (success || exiting) {
                    return;
                }
                // A fresh one-element array each round serves as both the done flag and the
                // monitor, so a late release from one round cannot wake the next.
                boolean[] end = {false};
                // All known hosts have been tried but the query is still running, so the main
                // looper releases this round after 100 ms and the loop then checks again for new
                // hosts.
                if (hostIndex == hosts.size()) {
                    // 暂无可用 host, 稍后再检查
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        synchronized (end) {
                            end[0] = true;
                            end.notify();
                        }
                    }, 100);
                } else {
                    // Indexing through toArray relies on the set keeping the order of arrival.
                    lock.lock();
                    HostsHelper.Host host = (HostsHelper.Host) hosts.toArray()[hostIndex];
                    lock.unlock();
                    // The request runs on an IO thread and every callback below runs on the main
                    // thread, which orders them with exitWithError and the final check.
                    new HostCall(this, host).getHost()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .cache()
                            .subscribe(new SingleObserver<Result<LoaderResponse>>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }
                                @Override
                                public void onSuccess(@NonNull Result<LoaderResponse> loaderResponseResult) {
                                    Response<LoaderResponse> response = loaderResponseResult.response();
                                    // No HTTP response or no body counts as this host failing; the
                                    // next host is tried unless this one was the last.
                                    if (response == null || response.body() == null) {
                                        lastError = String.valueOf(loaderResponseResult.error());
                                        synchronized (end) {
                                            end[0] = true;
                                            end.notify();
                                        }
                                        // hostIndex has already moved past this host, so equality
                                        // with the size means no host is left and none will come.
                                        if (hostQueryEnd && hostIndex == hosts.size()) {
                                            exitWithError("未知错误: " + loaderResponseResult.error());
                                        }
                                        return;
                                    }

                                    if (Objects.equals(response.body().type, "Host")) {
                                        // 可以使用, 尝试拉取配置信息
                                        ApiCall.getSingleton(LoadingActivity.this).init(response.body().data, LoadingActivity.this);
                                        GlobalConfig.getSingleton(LoadingActivity.this).loadConfigs(new GlobalConfig.LoadConfigCallback() {
                                            @Override
                                            public void onSuccess() {
                                                // The main page opens whether or not the configs
                                                // loaded; success keeps the worker from trying
                                                // further hosts.
                                                success = true;
                                                synchronized (end) {
                                                    end[0] = true;
                                                    end.notify();
                                                }
                                                toMainPage();
                                            }

                                            @Override
                                            public void onError() {
                                                success = true;
                                                synchronized (end) {
                                                    end[0] = true;
                                                    end.notify();
                                                }
                                                toMainPage();
                                            }
                                        });
                                    } else if (Objects.equals(response.body().type, "Error")) {
                                        // 返回错误信息, 结束等待, 交给下一个 host 处理
                                        lastError = response.body().data;
                                        synchronized (end) {
                                            end[0] = true;
                                            end.notify();
                                        }
                                        if (hostQueryEnd && hostIndex == hosts.size()) {
                                            exitWithError("未知错误: " + response.body().data);
                                        }
                                    } else if (Objects.equals(response.body().type, "InvalidVersion")) {
                                        // 版本不可用, 不再尝试其他 host, 结束等待
                                        exitWithError("该版本已经无法使用");
                                        // exitWithError runs before the release, so when the
                                        // worker wakes exiting is already set and it stops without
                                        // a second error.
                                        synchronized (end) {
                                            end[0] = true;
                                            end.notify();
                                        }
                                    } else {
                                        // 未知类型, 结束等待, 交给下一个 host 处理
                                        lastError = response.body().type;
                                        // Unlike the other failures, this branch does not exit
                                        // when the host was the last; the worker then leaves its
                                        // loop and the final step reports this type through
                                        // lastError.
                                        synchronized (end) {
                                            end[0] = true;
                                            end.notify();
                                        }
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    // An exception from the request is handled like an empty
                                    // response: record it, release the worker, and exit only if
                                    // this was the last host.
                                    lastError = e.getMessage();
                                    synchronized (end) {
                                        end[0] = true;
                                        end.notify();
                                    }
                                    if (hostQueryEnd && hostIndex == hosts.size()) {
                                        exitWithError("未知错误: " + e.getMessage());
                                    }
                                }
                            });
                    hostIndex += 1;
                }
                synchronized (end) {
                    // The loop guards against spurious wakeups and skips waiting when the callback
                    // released the round before the worker got here.
                    while (!end[0]) {
                        // 等待上一次的异步 HTTP 请求结束
                        try {
                            end.wait();
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            }
            // 最后一个 host 在查询结束前已失败, 或没有任何 host: 在主线程上, 于该 host 的回调之后提示错误
            runOnUiThread(() -> {
                // Skipped when a callback has already shown an error, since that callback ran on
                // the main thread before this runnable.
                if (!success && !exiting) {
                    exitWithError("未知错误: " + lastError);
                }
            });
        }).start();
    }

    /** Shows the error, forgets the saved host and closes the app three seconds later. */
    void exitWithError(String message) {
        // Set first so the worker loop and the final check see the exit and show nothing more.
        exiting = true;
        // 提示错误
        Toast.makeText(this, message + ", 三秒后退出", Toast.LENGTH_SHORT).show();
        // 清除上次的 host 记录
        SavedHostManager.clearHost(this);
        // 退出程序
        new Handler().postDelayed(this::finish, 3000);
    }

    /**
     * finish() removes the loading screen, so going back from the main page does not return here.
     */
    void toMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
