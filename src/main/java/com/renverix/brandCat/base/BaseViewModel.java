/*
 * Base view model holding a data model and a login-expired LiveData that pages observe. It also
 * keeps a CompositeDisposable filled through accept, which lets the view model be passed straight
 * to doOnSubscribe. onCleared releases the model, disposes all collected subscriptions and drops
 * the lifecycle owner.
 */
package com.renverix.brandCat.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * ViewModel 基类：持有数据仓库，收集请求的 Disposable（doOnSubscribe(this)），在 onCleared 时取消。
 */
public class BaseViewModel<M extends BaseModel> extends AndroidViewModel implements Consumer<Disposable> {

    protected M model;

    /** 置为 true 表示登录已过期，页面据此回到登录页 */
    protected MutableLiveData<Boolean> loginExpiredLiveData = new MutableLiveData<>();

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private LifecycleOwner lifecycleOwner;

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.model = model;
    }

    /**
     * Held only until onCleared sets it back to null.
     */
    public void injectLifecycleProvider(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public MutableLiveData<Boolean> getLoginExpiredLiveData() {
        return loginExpiredLiveData;
    }

    @Override
    public void accept(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (model != null) {
            model.onCleared();
        }
        // clear, not dispose, is used here, so a disposable added afterwards is still kept rather
        // than disposed at once.
        compositeDisposable.clear();
        lifecycleOwner = null;
    }
}
