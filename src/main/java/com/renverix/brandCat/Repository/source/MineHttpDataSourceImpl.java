/*
 * Adapts the mine data-source interface onto ApiMine and keeps one shared instance in a static
 * field until destroyInstance clears it. Methods that take a JSON string wrap it in an
 * application/json UTF-8 RequestBody before calling the matching ApiMine method; the rest forward
 * their arguments unchanged. queryBindChannel is the only call that adds data of its own, reading
 * the stored user token from SPUtils. No threading, retry or error mapping happens here, so
 * callers get the Observables exactly as ApiMine produced them.
 */
package com.renverix.brandCat.Repository.source;

import com.renverix.brandCat.api.ApiMine;
import com.renverix.brandCat.model.AppUpdateInfo;
import com.renverix.brandCat.model.BindChannelBean;
import com.renverix.brandCat.model.MineTaskRespBean;
import com.renverix.brandCat.model.MineWorksBean;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.ResponseResult;
import com.renverix.brandCat.model.ThirdPartyAuthResBean;
import com.renverix.brandCat.model.UserBean;
import com.renverix.brandCat.model.income.CashAccountBean;
import com.renverix.brandCat.model.income.CashBean;
import com.renverix.brandCat.model.income.HistoryBean;
import com.renverix.brandCat.model.income.IncomeBean;
import com.renverix.brandCat.model.list.TaskListRankBean;
import com.renverix.brandCat.model.list.VideoListRankBean;
import com.renverix.brandCat.utils.SPUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MineHttpDataSourceImpl implements IMineHttpDataSource {

    /**
     * Volatile so that a thread skipping the lock in getInstance still sees a fully built
     * instance, not one partly constructed.
     */
    private static volatile MineHttpDataSourceImpl INSTANCE;

    /**
     * Set once in the constructor; every method delegates to it.
     */
    private ApiMine apiService;


    /**
     * Double-checked locking: the outer check avoids taking the lock once an instance exists, and
     * the inner check stops two threads that both saw null from creating two instances. The
     * apiService argument is used only when no instance exists yet. Later calls get the existing
     * instance even if they pass a different ApiMine.
     */
    public static MineHttpDataSourceImpl getInstance(ApiMine apiService) {
        if (INSTANCE == null) {
            synchronized (MineHttpDataSourceImpl.class) {
                if (INSTANCE == null)
                    INSTANCE = new MineHttpDataSourceImpl(apiService);
            }
        }
        return INSTANCE;
    }

    /**
     * The next getInstance call builds a new instance with whatever ApiMine it receives; objects
     * already holding the old instance keep using it.
     */
    public static void destroyInstance() {
        INSTANCE = null;

    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MineHttpDataSourceImpl(ApiMine apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable<ResponseBean<UserBean>> getMemberProfile(String strBody) {
        // The charset in the media type makes the string encode as UTF-8. The JSON text is sent
        // without being parsed here, and the same wrapping recurs in every body-taking method
        // below.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strBody);
        return apiService.getMemberProfile(body);
    }

    @Override
    public Observable<ResponseBean<MineWorksBean>> getMineWoks(String brand, String appid,
                                                               String openid, int size, int page, long timestamp, String sign, int status) {
        return apiService.getMineWorks(brand, appid, openid, size, page, timestamp, sign, status);
    }

    @Override
    public Observable<ResponseBean<MineTaskRespBean>> getMineTaskVideos(String brand, String appid, String openid, int status,
                                                                        int size, int page, long timestamp, String sign) {

        return apiService.getMineTaskVideos(brand, appid, openid, status, size, page, timestamp, sign);
    }

    @Override
    public Observable<ResponseBean<List<BindChannelBean>>> queryBindChannel(String brand, String appid, String openid,
                                                                            long timestamp, String sign) {
        // Prepends the token saved under the "user_token" key in SPUtils, so callers supply only
        // the signed parameters. The token is read on each call, so a token saved after this
        // instance was built is still picked up.
        return apiService.queryBindChannel(

                SPUtils.getInstance().getString( "user_token"), brand, appid, openid, timestamp,
                sign);
    }

    @Override
    public Observable<ResponseBean<ThirdPartyAuthResBean>> channelAuthBind(String type, String parameter,
                                                                           String auth_code, boolean bindApp) {
        return apiService.channelAuthBind(type, parameter, auth_code, bindApp);
    }

    @Override
    public Observable<ResponseBean> startBindChannel(String strBody) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strBody);
        return apiService.startBindChannel(body);
    }

    @Override
    public Observable<ResponseBean<ResponseResult>> checkBindChannel(String strBody) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strBody);
        return apiService.checkBindChannel(body);
    }

    @Override
    public Observable<NewResponBean<AppUpdateInfo>> queryAppUpateInfo(String strbody) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strbody);
        return apiService.queryAppUpateInfo(body);
    }

    @Override
    public Observable<ResponseBean<Boolean>> unbind(String jsonBody) {
        // Named jsonBody here and strBody in the interface; either way it is the JSON text posted
        // to unbind.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
        return apiService.unbind(body);
    }

    @Override
    public Observable<ResponseBean<Boolean>> loginOut() {
        return apiService.loginOut();
    }

    @Override
    public Observable<ResponseBean> givingShareId(String brand, String appid, String openid, String shareId, long timestamp, String sign) {
        // The interface's referenceId arrives here as shareId and is passed on unchanged.
        return apiService.givingShareId( brand,  appid,  openid,  shareId,  timestamp, sign);
    }


    @Override
    public Observable<ResponseBean<IncomeBean>> getMyIncome() {
        return apiService.getMyIncome();
    }

    @Override
    public Observable<ResponseBean<List<CashAccountBean>>> getCashAccount() {
        return apiService.getCashAccount();
    }

    @Override
    public Observable<ResponseBean<HistoryBean>> getIncomeHistory(String detailScope, int page, int size) {
        return apiService.getIncomeHistory(detailScope,page,size);
    }

    @Override
    public Observable<ResponseBean<CashBean>> startWithdraw(String withdrawBody) {
        // The withdrawal body is posted as JSON like the other bodies; its contents are not
        // checked here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), withdrawBody);
        return apiService.startWithdraw(body);
    }

    @Override
    public Observable<ResponseBean> authentication(String authMap) {
        // authMap is a String of JSON text, and it is wrapped the same way as the other bodies.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), authMap);
        return apiService.authentication(body);
    }

    @Override
    public Observable<ResponseBean> addOrUpdate(String updateBody) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), updateBody);
        return apiService.addOrUpdate(body);
    }

    @Override
    public Observable<ResponseBean> getSmsCode(String smsBody) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), smsBody);
        return apiService.getSmsCode(body);
    }

    @Override
    public Observable<ResponseBean> checkSmsCode(String checkSmsBody) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), checkSmsBody);
        return apiService.checkSmsCode(body);
    }

    @Override
    public Observable<ResponseBean<List<VideoListRankBean>>> getVideoRank() {
        // The rank calls return ApiMine's Observable directly, with no arguments to forward.
        return apiService.getVideoRank();
    }

    @Override
    public Observable<ResponseBean<List<TaskListRankBean>>> getTaskRank() {
        return apiService.getTaskRank();
    }
}
