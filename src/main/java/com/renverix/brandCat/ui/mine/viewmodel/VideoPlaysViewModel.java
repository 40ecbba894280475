/*
 * A MineRepository-backed view model that also acts as a Kuaishou authorization listener. All
 * three callbacks are empty, so an authorization result delivered here changes no state and shows
 * nothing.
 */
package com.renverix.brandCat.ui.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.kwai.auth.common.InternalResponse;
import com.kwai.opensdk.auth.IKwaiAuthListener;
import com.renverix.brandCat.Repository.MineRepository;
import com.renverix.brandCat.base.BaseViewModel;

public class VideoPlaysViewModel extends BaseViewModel<MineRepository> implements IKwaiAuthListener {
    public VideoPlaysViewModel(@NonNull Application application, MineRepository model) {
        super(application, model);
    }

    @Override
    public void onSuccess(InternalResponse internalResponse) {

    }

    @Override
    public void onFailed(String state, int errCode, String errMsg) {

    }

    @Override
    public void onCancel() {

    }
}
