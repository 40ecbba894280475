/*
 * Forwards each user-auth request to the ApiLogin service through one process-wide singleton.
 * Calls that take a JSON string wrap it in an OkHttp RequestBody with a JSON media type before
 * passing it on. forgetAndSetPassword builds that JSON itself with Gson. The returned Observables
 * come straight from the ApiLogin service, so no request runs until a caller subscribes.
 */
package com.renverix.brandCat.Repository.userAuth;

import com.google.gson.Gson;
import com.renverix.brandCat.api.ApiLogin;
import com.renverix.brandCat.model.LoginResBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.login.TagBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserAuthHttpDataSourceImpl implements IUserAuthHttpDataSource {
    private static volatile UserAuthHttpDataSourceImpl INSTANCE = null;

    private ApiLogin apiService;

    /**
     * Double-checked locking on the volatile field creates the instance once. The apiService
     * argument is used only on the first call; later calls return the existing instance and ignore
     * it.
     */
    public static UserAuthHttpDataSourceImpl getInstance(ApiLogin apiService) {
        if (INSTANCE == null) {
            synchronized (UserAuthHttpDataSourceImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserAuthHttpDataSourceImpl(apiService);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clearing the field lets the next getInstance build a fresh instance with whatever ApiLogin
     * it is given.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }


    private UserAuthHttpDataSourceImpl(ApiLogin apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable<ResponseBean<Integer>> getMobileCode(String mobile) {
        return apiService.getMobileCode(mobile);
    }

    @Override
    public Observable<ResponseBean<LoginResBean>> loginByMobileCode(String jsonString) {
        // The string is sent as the body unchanged, so the caller must pass a valid JSON object
        // for the login endpoint.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return apiService.loginByMobileCode(requestBody);
    }

    @Override
    public Observable<ResponseBean<LoginResBean>> loginByPassword(String jsonString) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return apiService.loginByPassword(requestBody);
    }

    @Override
    public Observable<ResponseBean<Integer>> forgetAndSetPassword( String msgCode,String mobile, String password) {
        // The map keys become the JSON field names, so {"msgCode":..,"mobile":..,"password":..} is
        // what the server receives.
        Map<String, String> map = new HashMap<>();
        map.put("msgCode", msgCode);
        map.put("mobile", mobile);
        map.put("password", password);

        Gson gson= new Gson();
        String jsonString=  gson.toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return apiService.forgetPassword(requestBody);
    }

    @Override
    public Observable<ResponseBean> cancelAccount() {
       return  apiService.cancelAccount();
    }

    @Override
    public Observable<ResponseBean<List<TagBean>>> getTags() {
        return apiService.getTags();
    }

    @Override
    public Observable<ResponseBean> postTags(String jsonString) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return apiService.postTags(requestBody);
    }
}
