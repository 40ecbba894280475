/*
 * Reusable Rx transformers, meant to be applied to request streams with compose.
 */
package com.common.httplib.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Rx 线程切换与异常处理
 */
public class RxUtils {

    /** 在 io 线程请求，在主线程回调 */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        // Subscription work runs on the io scheduler, while every emission, completion and error
        // is delivered on the Android main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** 请求异常时结束流，交给观察者的 onError 之外不再抛出 */
    public static <T> ObservableTransformer<T, T> exceptionTransformer() {
        // Each error is resumed as Observable.error of the same throwable, so subscribers still
        // receive it in onError.
        return upstream -> upstream.onErrorResumeNext(throwable -> Observable.error(throwable));
    }
}
