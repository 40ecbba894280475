/*
 * Backs the settings screen with two remote calls through the repository, both using the shared
 * scheduler and exception transformers. The update check publishes its result to
 * updateInfoMutableLiveData and can raise the inherited login-expired flag. The logout call always
 * ends by setting logoutLiveData to true.
 */
package com.renverix.brandCat.ui.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.common.httplib.Utils.RxUtils;
import com.renverix.brandCat.Repository.MineRepository;
import com.renverix.brandCat.app.SingleLiveEvent;
import com.renverix.brandCat.base.BaseViewModel;
import com.renverix.brandCat.model.AppUpdateInfo;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.model.ResponseBean;

import io.reactivex.rxjava3.observers.DisposableObserver;

public class SettingViewModel extends BaseViewModel<MineRepository> {

    private MutableLiveData<AppUpdateInfo> updateInfoMutableLiveData = new MutableLiveData<>();

    private SingleLiveEvent<Boolean> logoutLiveData = new SingleLiveEvent<>();

    public SettingViewModel(@NonNull Application application, MineRepository model) {
        super(application, model);
    }


    /**
     * param is passed to the repository unchanged. Only a success flag together with code "200"
     * publishes the update info, and a login-expired code raises the inherited flag. Errors change
     * nothing.
     */
    public void requireUpdateInfo(String param) {
        model.queryAppUpateInfo(param)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<NewResponBean<AppUpdateInfo>>() {
                    @Override
                    public void onNext(@NonNull NewResponBean<AppUpdateInfo> response) {
                        if (response != null) {
                            if (response.isSuccess() && "200".equals(response.getCode())) {
                                AppUpdateInfo bean = response.getData();
                                updateInfoMutableLiveData.setValue(bean);
                            }

                            if ("login::expired".equals(response.getCode())) {
                                loginExpiredLiveData.setValue(true);
                            }

                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void loginOut() {
        model.loginOut()
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<Boolean>>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBean<Boolean> booleanResponseBean) {
                        // The reply is not inspected. Any reply, and any error below, ends in the
                        // logout event, so the local logout never depends on the server call
                        // succeeding.
                        logoutLiveData.setValue(true);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        logoutLiveData.setValue(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public SingleLiveEvent<Boolean> getLogoutLiveData() {
        return logoutLiveData;
    }

    public MutableLiveData<AppUpdateInfo> getUpdateInfoMutableLiveData() {
        return updateInfoMutableLiveData;
    }
}
