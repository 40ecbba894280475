/*
 * Provides one shared access point for login and account calls: SMS code, login by code or
 * password, password reset, account cancellation, and reading or posting tags. Each method
 * forwards to the HTTP data source and returns its Observable unchanged. getInstance builds the
 * repository once from the first pair of sources it receives, and destroyInstance clears it.
 */
package com.renverix.brandCat.Repository;

import com.renverix.brandCat.Repository.userAuth.IUserAuthHttpDataSource;
import com.renverix.brandCat.Repository.userAuth.IUserAuthLocalDataSource;
import com.renverix.brandCat.base.BaseModel;
import com.renverix.brandCat.model.LoginResBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.login.TagBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class UserAuthRepository extends BaseModel implements IUserAuthHttpDataSource, IUserAuthLocalDataSource {

    /**
     * Volatile so that the unlocked check in getInstance sees a fully constructed object.
     */
    private static volatile  UserAuthRepository INSTANCE = null;
    private IUserAuthHttpDataSource mHttpDataSource;
    private IUserAuthLocalDataSource mLocalDataSource;

    private UserAuthRepository(IUserAuthHttpDataSource httpDataSource,
                               IUserAuthLocalDataSource localDataSourc) {
        mHttpDataSource = httpDataSource;
        mLocalDataSource = localDataSourc;
    }

    /**
     * Double-checked lazy creation that locks on MineRepository.class, shared with the other
     * repositories; arguments passed after the first creation are ignored.
     */
    public static UserAuthRepository getInstance(IUserAuthHttpDataSource httpDataSource,
                                                 IUserAuthLocalDataSource localDataSourc) {
        if (INSTANCE == null) {
            synchronized (MineRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserAuthRepository(httpDataSource, localDataSourc);
                }
            }
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        // The next getInstance after this creates a new repository from the sources it is given.
        INSTANCE = null;
    }

    @Override
    public Observable<ResponseBean<Integer>> getMobileCode(String phone) {
        return mHttpDataSource.getMobileCode(phone);
    }

    @Override
    public Observable<ResponseBean<LoginResBean>> loginByMobileCode(String body) {
        return mHttpDataSource.loginByMobileCode(body);
    }

    @Override
    public Observable<ResponseBean<LoginResBean>> loginByPassword(String body) {
        return mHttpDataSource.loginByPassword(body);
    }

    @Override
    public Observable<ResponseBean<Integer>> forgetAndSetPassword(String phone, String smsCode, String password) {
        // Unlike the login calls, which take a prepared body string, this one takes phone, code
        // and new password as separate values and leaves building the request to the HTTP source.
        return mHttpDataSource.forgetAndSetPassword(phone, smsCode, password);
    }

    @Override
    public Observable<ResponseBean> cancelAccount() {
        return mHttpDataSource.cancelAccount();
    }

    @Override
    public Observable<ResponseBean<List<TagBean>>> getTags() {
        return mHttpDataSource.getTags();
    }

    @Override
    public Observable<ResponseBean> postTags(String body) {
        return mHttpDataSource.postTags(body);
    }
}
