/*
 * Declares the network calls for the user's own area: profile and logout, own videos and tasks,
 * channel binding, app update checks, share ids, income and withdrawal, real-name and SMS
 * verification, and rank lists. Every call returns an RxJava Observable wrapped in a ResponseBean
 * or NewResponBean envelope. String parameters named as bodies carry JSON text, which the
 * implementation posts as the request body. The signed calls instead take brand, appid, openid,
 * timestamp and sign as separate arguments.
 */
package com.renverix.brandCat.Repository.source;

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

/**
 * Implemented by MineHttpDataSourceImpl, which forwards each call to the matching ApiMine method.
 */
public interface IMineHttpDataSource {

    // 登录退出
    Observable<ResponseBean<Boolean>> loginOut();

    //获取我的信息
    Observable<ResponseBean<UserBean>> getMemberProfile(String strBody);

    //我的视频
    Observable<ResponseBean<MineWorksBean>> getMineWoks(String brand, String appid, String openid, int size, int page,
                                                        long timestamp, String sign, int status);

    //我的任务
    Observable<ResponseBean<MineTaskRespBean>> getMineTaskVideos(String brand, String appid, String openid, int status, int size, int page,
                                                                 long timestamp, String sign);

    //获取绑定的渠道
    Observable<ResponseBean<List<BindChannelBean>>> queryBindChannel(String brand, String appid, String openid, long timestamp, String sign);

    //获取第三方授权信息
    Observable<ResponseBean<ThirdPartyAuthResBean>> channelAuthBind(String type, String parameter, String auth_code, boolean bindApp);

    //提交渠道绑定
    Observable<ResponseBean> startBindChannel(String strBody);

    //校验渠道绑定结果
    Observable<ResponseBean<com.renverix.brandCat.model.ResponseResult>> checkBindChannel(String strBody);

    //版本升级接口
    Observable<NewResponBean<AppUpdateInfo>> queryAppUpateInfo(String strbody);

    // 解除渠道绑定
    Observable<ResponseBean<Boolean>> unbind(String strBody);

    /**
     * Sends a reference id along with the signed brand, appid and openid parameters; the
     * implementation forwards it in the same position under the name shareId.
     */
    Observable<com.renverix.brandCat.model.ResponseBean> givingShareId(String brand, String appid, String openid, String referenceId,
                          long timestamp, String sign);

    //我的收益信息
    Observable<ResponseBean<IncomeBean>> getMyIncome();

    /**
     * Takes no user arguments, so the account list is chosen by the API layer alone.
     */
    Observable<ResponseBean<List<CashAccountBean>>> getCashAccount();

    /**
     * Pages through income history for one detail scope; page and size are forwarded unchanged,
     * with no defaults or bounds applied.
     */
    Observable<ResponseBean<HistoryBean>> getIncomeHistory(String detailScope, int page, int size);

    /**
     * Posts a JSON withdrawal request and yields a CashBean result.
     */
    Observable<ResponseBean<CashBean>> startWithdraw(String withdrawBody);

    //实名认证

    Observable<com.renverix.brandCat.model.ResponseBean> authentication(String authMap);


    Observable<com.renverix.brandCat.model.ResponseBean> addOrUpdate(String updateBody);

    /**
     * The SMS request and SMS check both take JSON text and return an untyped ResponseBean, so
     * callers can read only the common envelope.
     */
    Observable<com.renverix.brandCat.model.ResponseBean> getSmsCode(String smsBody);

    Observable<com.renverix.brandCat.model.ResponseBean> checkSmsCode(String checkSmsBody);

    /**
     * Both rank calls take no arguments and return lists of rank entries.
     */
    Observable<ResponseBean<List<VideoListRankBean>>> getVideoRank();

    Observable<ResponseBean<List<TaskListRankBean>>> getTaskRank();
}
