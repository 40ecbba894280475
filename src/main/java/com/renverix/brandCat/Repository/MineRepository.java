/*
 * Gives the app one shared access point for the signed-in user's profile, works, task videos,
 * channel binding, income, withdrawals, SMS checks and rankings. Each network method passes its
 * arguments unchanged to the HTTP data source and returns that source's Observable, with no
 * caching, threading or mapping added here. The instance comes from getInstance, which keeps the
 * first pair of data sources it is given until destroyInstance clears it. The local-data methods
 * answer without going to either data source.
 */
package com.renverix.brandCat.Repository;

import com.renverix.brandCat.Repository.source.IMineHttpDataSource;
import com.renverix.brandCat.Repository.source.IMineLocalDataSource;
import com.renverix.brandCat.base.BaseModel;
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

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class MineRepository extends BaseModel implements IMineHttpDataSource, IMineLocalDataSource {

    /**
     * Marked volatile so that a thread seeing a non-null INSTANCE, outside the lock in
     * getInstance, also sees the fully assigned data-source fields.
     */
    private static volatile MineRepository INSTANCE = null;
    /**
     * Both sources are final and set once in the constructor, so a given instance never switches
     * data sources.
     */
    private final IMineHttpDataSource mHttpDataSource;
    private final IMineLocalDataSource mLocalDataSource;

    /**
     * Private so the only way to obtain an instance is getInstance.
     */
    private MineRepository(IMineHttpDataSource httpDataSource, IMineLocalDataSource localDataSource) {
        mHttpDataSource = httpDataSource;
        mLocalDataSource = localDataSource;
    }

    /**
     * Double-checked lazy creation: only the call that actually builds the instance uses its
     * arguments, and later calls get the same object even if they pass different sources.
     */
    public static MineRepository getInstance(IMineHttpDataSource httpDataSource,
                                             IMineLocalDataSource localDataSource) {
        // Once the instance exists, this unlocked check returns it without taking the lock.
        if (INSTANCE == null) {
            synchronized (MineRepository.class) {
                // Checked again under the lock because two threads can both pass the first check;
                // only the first one to enter the lock constructs, and the second reuses that
                // object.
                if (INSTANCE == null) {
                    INSTANCE = new MineRepository(httpDataSource, localDataSource);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clears the shared reference without taking the lock; the next getInstance builds a fresh
     * repository from the sources it is then given, while callers still holding the old reference
     * keep using it.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Observable<ResponseBean<UserBean>> getMemberProfile(String body) {
        return mHttpDataSource.getMemberProfile(body);
    }

    @Override
    public Observable<ResponseBean<MineWorksBean>> getMineWoks(String account, String projectId, String openid, int source, int pageIndex,
                                                               long timestamp, String sign, int type) {
        // Arguments go through in the declared order, with type last after timestamp and sign, so
        // a caller must put type at the end even though it sits next to source in meaning.
        return mHttpDataSource.getMineWoks(account, projectId, openid, source, pageIndex, timestamp,sign,type);
    }

    @Override
    public Observable<ResponseBean<MineTaskRespBean>> getMineTaskVideos(String accountId, String projectId, String openId, int type, int pageIndex,
                                                                        int pageSize, long timestamp,  String sign) {
        // Here type comes before pageIndex and pageSize, unlike getMineWoks, and the order must
        // match the HTTP source's signature exactly.
        return mHttpDataSource.getMineTaskVideos(accountId,projectId,openId,type,pageIndex,pageSize,timestamp,sign);
    }

    @Override
    public Observable<ResponseBean<List<BindChannelBean>>> queryBindChannel(String accountId, String projectId, String openId, long timestamp,  String sign) {
        return mHttpDataSource.queryBindChannel(accountId,projectId,openId,timestamp,sign);
    }

    @Override
    public Observable<ResponseBean> startBindChannel(String body) {
        return mHttpDataSource.startBindChannel(body);
    }

    @Override
    public Observable<ResponseBean<ResponseResult>> checkBindChannel(String body) {
        return mHttpDataSource.checkBindChannel(body);
    }

    @Override
    public Observable<ResponseBean<ThirdPartyAuthResBean>> channelAuthBind(String openId, String accountName, String authCode, boolean isSwitch) {
        // The isSwitch flag is forwarded as-is; this layer does not act on it.
        return mHttpDataSource.channelAuthBind(openId,accountName,authCode,  isSwitch);
    }

    /**
     * Unlike the other calls, this one returns a NewResponBean envelope, so callers must read the
     * result through that wrapper rather than ResponseBean.
     */
    @Override
    public Observable<NewResponBean<AppUpdateInfo>> queryAppUpateInfo(String accessKey) {
        return mHttpDataSource.queryAppUpateInfo(accessKey);
    }

    @Override
    public Observable<ResponseBean<Boolean>> unbind(String body) {
        return mHttpDataSource.unbind(body);
    }

    @Override
    public Observable<ResponseBean<Boolean>> loginOut() {
        return mHttpDataSource.loginOut();
    }

    @Override
    public Observable<ResponseBean> givingShareId(String accessKey, String orderId, String openId, String shareId, long timeStamp, String sign) {
        return mHttpDataSource.givingShareId(accessKey,orderId,openId,shareId,timeStamp,sign);
    }

    @Override
    public Observable<ResponseBean<IncomeBean>> getMyIncome() {
        // No parameters are passed; anything the request needs must be supplied inside the HTTP
        // source.
        return mHttpDataSource.getMyIncome();
    }

    @Override
    public Observable<ResponseBean<List<CashAccountBean>>> getCashAccount() {
        return mHttpDataSource.getCashAccount();
    }

    @Override
    public Observable<ResponseBean<HistoryBean>> getIncomeHistory(String type, int pageIndex, int pageSize) {
        return mHttpDataSource.getIncomeHistory(type,pageIndex,pageSize);
    }

    @Override
    public Observable<ResponseBean<CashBean>> startWithdraw(String body) {
        return mHttpDataSource.startWithdraw( body);
    }

    @Override
    public Observable<ResponseBean> authentication(String body) {
        return mHttpDataSource.authentication( body);
    }

    @Override
    public Observable<ResponseBean>  addOrUpdate(String body) {
        return mHttpDataSource.addOrUpdate( body);
    }

    @Override
    public Observable<ResponseBean> getSmsCode(String phone) {
        return mHttpDataSource.getSmsCode(phone);
    }

    @Override
    public Observable<ResponseBean> checkSmsCode(String smsCode) {
        return mHttpDataSource.checkSmsCode(smsCode);
    }

    @Override
    public Observable<ResponseBean<List<VideoListRankBean>>> getVideoRank() {
        return mHttpDataSource.getVideoRank();
    }

    @Override
    public Observable<ResponseBean<List<TaskListRankBean>>> getTaskRank() {
        return mHttpDataSource.getTaskRank();
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public void saveUserName(String strName) {

    }

    @Override
    public void savePassword(String strPwd) {

    }
}
