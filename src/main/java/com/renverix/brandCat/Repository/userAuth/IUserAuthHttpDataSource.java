/*
 * Contract for the remote user-auth calls: login by SMS code or password, password reset, account
 * cancellation, and reading or posting tags. Each method returns an RxJava Observable of a
 * ResponseBean, so callers choose threading and subscription themselves.
 */
package com.renverix.brandCat.Repository.userAuth;

import com.renverix.brandCat.model.LoginResBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.login.TagBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface IUserAuthHttpDataSource {
    Observable<ResponseBean<Integer>> getMobileCode(String mobile);
    Observable<ResponseBean<LoginResBean>> loginByMobileCode(String jsonObject);

    Observable<ResponseBean<LoginResBean>> loginByPassword(String jsonObject);

    /**
     * The parameters are in the order msgCode, mobile, password, not mobile first, so positional
     * callers must match this order.
     */
    Observable<ResponseBean<Integer>> forgetAndSetPassword(  String msgCode,String mobile, String password);

    Observable<ResponseBean> cancelAccount();

    Observable<ResponseBean<List<TagBean>>> getTags();

    Observable<ResponseBean> postTags(String jsonString);
}
