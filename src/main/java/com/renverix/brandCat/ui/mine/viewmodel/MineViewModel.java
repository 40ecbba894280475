/*
 * Backs screens for the user's profile, works list, income, withdrawals, identity verification and
 * SMS codes. Each request goes to the MineRepository model, passes through RxUtils' scheduler and
 * exception transformers, and lands in a LiveData field that the screens observe. Every onNext
 * handler also sets the inherited loginExpiredLiveData when the server code is "login::expired".
 * The works list is paged: the data source factory gets this ViewModel as its loader, and its
 * loadInitialData and loadRangeData calls reach loadMineWorks with exactly one callback set. A
 * successful SMS request starts a one-minute countdown whose remaining seconds are published
 * through mElapsedTime.
 */
package com.renverix.brandCat.ui.mine.viewmodel;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;

import com.common.httplib.Utils.RxUtils;
import com.google.gson.Gson;
import com.renverix.brandCat.Repository.MineRepository;
import com.renverix.brandCat.adapter.mine.MineWorksDataSourceFactory;
import com.renverix.brandCat.app.SingleLiveEvent;
import com.renverix.brandCat.base.BaseViewModel;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.MineWorksBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.UserBean;
import com.renverix.brandCat.model.WorksItemBean;
import com.renverix.brandCat.model.income.CashAccountBean;
import com.renverix.brandCat.model.income.CashBean;
import com.renverix.brandCat.model.income.HistoryBean;
import com.renverix.brandCat.model.income.IncomeBean;
import com.renverix.brandCat.model.income.TradeBean;
import com.renverix.brandCat.utils.MD5Util;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.SignUtil;
import com.renverix.brandCat.utils.ToastUtils;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineViewModel extends BaseViewModel<MineRepository> implements MineWorksDataSourceFactory.ILoadDataSourceInterface {

    /**
     * Shared by the constructor and refreshMineWorks, so every paged list built here draws its
     * pages from the same factory and, through it, from loadMineWorks.
     */
    MineWorksDataSourceFactory factory;
    private MutableLiveData<UserBean> userBeanLiveData = new MutableLiveData<>();
    /**
     * Holds the total number of works from the last successful page response, not the works
     * themselves.
     */
    private MutableLiveData<Integer> mineWorksBeanMutableLiveData = new MutableLiveData<>();

    private MutableLiveData<IncomeBean> incomeBeanMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<CashAccountBean> cashAccountBeanMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<CashBean> cashBeanMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<HistoryBean> historyBeanMutableLiveData = new MutableLiveData<>();
    /**
     * Set to 200 after a successful identity verification; failures go to ToastMsg instead.
     */
    private MutableLiveData<Integer> authenticationBean = new MutableLiveData<>();
    private MutableLiveData<String> addOrUpdateBean = new MutableLiveData<>(); //绑定提现账号
    /**
     * Written by authentication, which posts server messages, and by checkSmsCode, which posts the
     * raw response code, so one observer sees both kinds of value.
     */
    private MutableLiveData<String> ToastMsg = new MutableLiveData<>();
    /**
     * Stays null until refreshMineWorks runs.
     */
    private LiveData<PagedList<WorksItemBean>> worksPageListLiveData;
    private LiveData<PagedList<TradeBean>> pagedListMutableLiveData;
    /**
     * Carries the countdown's remaining whole seconds, then -1 when it ends.
     */
    private SingleLiveEvent<Long> mElapsedTime = new SingleLiveEvent<>();

    public MineViewModel(@NonNull Application application, MineRepository repository) {
        super(application, repository);

        // Passing this ViewModel makes it the loader behind the factory's data sources, which call
        // back into loadInitialData and loadRangeData.
        factory = new MineWorksDataSourceFactory(this);
        factory.create();
        PagedList.Config config = new PagedList.Config.Builder()//配置分页加载的参数
                .setEnablePlaceholders(true)//是否启用PlaceHolders，true为启用，false为不启用
                .setPageSize(10)//设置每一页的数据，数量
                .setPrefetchDistance(3)//离底部倒数第三条启动加载
                .setInitialLoadSizeHint(30)//刚进入界面时加载的数量，是PageSize的三倍
                .setMaxSize(655360)//配置最大可加载的数量
                .build();
        pagedListMutableLiveData = new LivePagedListBuilder(
                factory, config.pageSize ).build();
    }

    /**
     * Replaces worksPageListLiveData with a fresh paged list using 10 items per page, placeholders
     * and a prefetch distance of 3. Observers of the previous instance are not moved over, so
     * callers must read getWorksPageListLiveData again after this call.
     */
    public void refreshMineWorks() {
        PagedList.Config config = new PagedList.Config.Builder()//配置分页加载的参数
                .setEnablePlaceholders(true)//是否启用PlaceHolders，true为启用，false为不启用
                .setPageSize(10)//设置每一页的数据，数量
                .setPrefetchDistance(3)//离底部倒数第三条启动加载
                .build();
        worksPageListLiveData = new LivePagedListBuilder<>(factory, config).build();
    }

    /**
     * Fetches one page of works and hands it to whichever paging callback is non-null. The page
     * number starts at 1 and comes from the item position: startPosition 30 with pageSize 10 gives
     * 30 / 10 + 1 = 4, and position 0 gives page 1.
     */
    public void loadMineWorks(int pageSize, int startPosition, PositionalDataSource.LoadInitialCallback<WorksItemBean> callbackInitial, PositionalDataSource.LoadRangeCallback<WorksItemBean> callbackRang) {

        String brandId = SPUtils.getInstance().getString("brandId");
        String appId = AppConstants.getAppid();
        String openId = SPUtils.getInstance().getString("userId");
        long time = System.currentTimeMillis();
        int page = 1;
        if (startPosition / pageSize != 0) {
            page = (startPosition / pageSize) + 1;
        }
        // Field order, spelling and the appended suffix all enter the MD5 input, so any change
        // here gives a different signMD5 for the same request.
        String sign = "brand=" + brandId + "&appid=" + appId + "&openid=" + openId
                + "&size=" + pageSize + "&page=" + page + "&timestamp=" + time + "YOUR_APP_KEY";
        String signMD5 = MD5Util.getMD5str(sign);//将各个参数与密钥进行拼接，再对其进行MD5加密

        model.getMineWoks(brandId, appId, openId, pageSize, page, time, signMD5, 1)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<MineWorksBean>>() {
                                   @Override
                                   public void onNext(@NonNull ResponseBean<MineWorksBean> mineWorksBeanResponseBean) {
                                       if (mineWorksBeanResponseBean != null) {
                                           if (mineWorksBeanResponseBean.isSuccess() && "200".equals(mineWorksBeanResponseBean.getCode())) {
                                               MineWorksBean mineWorksBean = mineWorksBeanResponseBean.getResponse();
                                               // Published before the callbacks run, so the count
                                               // updates on every successful page, whichever
                                               // callback is set.
                                               mineWorksBeanMutableLiveData.setValue(mineWorksBean.getTotalElements());
                                               // The initial callback also receives startPosition
                                               // and the total count, which the paging library uses
                                               // to size the list and place placeholders.
                                               if (callbackInitial != null) {
                                                   //初始化list数据
                                                   callbackInitial.onResult(mineWorksBean.getContent(), startPosition, mineWorksBean.getTotalElements());

                                               }
                                               if (callbackRang != null) {
                                                   callbackRang.onResult(mineWorksBean.getContent());
                                               }
                                           }
                                           // Checked outside the success branch because an
                                           // expired-login response fails the "200" test above.
                                           if ("login::expired".equals(mineWorksBeanResponseBean.getCode())) {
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

    /**
     * Requests the member profile as a JSON body. SignUtil signs the map before "sign" is added,
     * so the signature covers brand, appid, openid and timestamp but not itself. Gson then
     * serializes all five entries.
     */
    public void loadMineData() {

        String brandId = SPUtils.getInstance().getString("brandId");
        String appId = AppConstants.getAppid();
        String openId = SPUtils.getInstance().getString("userId");
        long time = System.currentTimeMillis();

        Map<String, Object> map = new HashMap<>();
        map.put("brand", brandId);
        map.put("appid", appId);
        map.put("openid", openId);
        map.put("timestamp", time);
        String sign = SignUtil.signParams(map);
        map.put("sign", sign);
        Gson gson = new Gson();
        String jsonParam = gson.toJson(map);

        model.getMemberProfile(jsonParam)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<UserBean>>() {
                    @Override
                    public void onNext(@NonNull ResponseBean<UserBean> responseBean) {
                        if (responseBean != null) {
                            // Only a successful 200 response replaces the profile; any other code
                            // leaves the last published profile in place.
                            if (responseBean.isSuccess() && "200".equals(responseBean.getCode())) {
                                UserBean beans = responseBean.getResponse();
                                userBeanLiveData.setValue(beans);
                            }
                            if ("login::expired".equals(responseBean.getCode())) {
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


    /* 获取我的收益 */
    public void getMyIncome() {
        // Publishes the income data only on success with code 200; any other response leaves the
        // previous value untouched.
        model.getMyIncome()
                .compose(RxUtils.exceptionTransformer())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DisposableObserver<ResponseBean<IncomeBean>>() {

                    @Override
                    public void onNext(@NonNull ResponseBean<IncomeBean> response) {
                        if (response.isSuccess() && "200".equals(response.getCode())) {

                            incomeBeanMutableLiveData.setValue(response.getData());
                        }

                        if ("login::expired".equals(response.getCode())) {
                            loginExpiredLiveData.setValue(true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.getMessage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /* 获取提现帐号 */
    public void getCashAccount() {
        // Non-success responses show the server message in a long toast instead of updating the
        // LiveData. An expired login takes that path and also raises the login flag.
        model.getCashAccount()
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<List<CashAccountBean>>>() {
                    @Override
                    public void onNext(@NonNull ResponseBean<List<CashAccountBean>> responseBean) {
                        if (responseBean.isSuccess() && "200".equals(responseBean.getCode())) {
                            // Only the first account in the returned list is published; an empty
                            // list publishes null (no account yet).
                            cashAccountBeanMutableLiveData.setValue(responseBean.getData().isEmpty() ? null : responseBean.getData().get(0));
                        } else {
                            ToastUtils.showLong(responseBean.getMessage());
                        }

                        if ("login::expired".equals(responseBean.getCode())) {
                            loginExpiredLiveData.setValue(true);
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

    /* 发起提现 */
    public void startWithdraw(float amount, String cashAccountId) {
        // The amount is sent as a string with exactly two decimals: 12.5f becomes "12.50" and 3f
        // becomes "3.00". Extra digits are rounded with DecimalFormat's default half-even mode.
        DecimalFormat df = new DecimalFormat("0.00");

        Map<String, Object> map = new HashMap<>();
        map.put("amount", df.format(amount));
        map.put("cashAccountId", cashAccountId);

        Gson gson = new Gson();
        String jsonParam = gson.toJson(map);
        model.startWithdraw(jsonParam)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<CashBean>>() {

                    @Override
                    public void onNext(@NonNull ResponseBean<CashBean> response) {

                        // Success publishes the withdrawal result. Any other response, including
                        // an expired login, shows the server message in a long toast.
                        if (response.isSuccess() && response.getCode().equals("200")) {
                            cashBeanMutableLiveData.setValue(response.getData());
                        } else {
                            ToastUtils.showLong(response.getMessage());
                        }

                        if ("login::expired".equals(response.getCode())) {
                            loginExpiredLiveData.setValue(true);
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

    /* 获取提现历史记录 */
    public void getIncomeHistory(String data, int page, int size) {
        // Passes data, page and size straight to the repository; only a successful 200 response
        // replaces the history value.
        model.getIncomeHistory(data, page, size)
                .compose(RxUtils.exceptionTransformer())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DisposableObserver<ResponseBean<HistoryBean>>() {



                    @Override
                    public void onNext(@NonNull ResponseBean<HistoryBean> response) {
                        if (response.isSuccess() && "200".equals(response.getCode())) {

                            historyBeanMutableLiveData.setValue(response.getData());
                        }
                        if ("login::expired".equals(response.getCode())) {
                            loginExpiredLiveData.setValue(true);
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

    /* 实名认证 */
    public void authentication(String name, String idCard, String mobile, String code, int acceptProtocol) {

        // The five fields go out as one JSON object, with acceptProtocol serialized as a number.
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("idCard", idCard);
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("acceptProtocol", acceptProtocol);

        Gson gson = new Gson();
        String json = gson.toJson(map);

        model.authentication(json)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(@NonNull ResponseBean response) {

                        // Success publishes the number 200 rather than a bean; anything else posts
                        // the server message to ToastMsg.
                        if (response.isSuccess() && "200".equals(response.getCode())) {
                            authenticationBean.setValue(200);
                        } else {
                            ToastMsg.setValue(response.getMessage());
                        }

                        if ("login::expired".equals(response.getCode())) {
                            loginExpiredLiveData.setValue(true);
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

    /* 绑定生提现帐号 */
    public void addOrUpdate(String id, String account, int type) {

        // Binds or updates a withdrawal account from id, account and type. Only success publishes
        // to addOrUpdateBean, and the value is a fixed string, so observers learn that a value
        // arrived but nothing from its content. Failures publish nothing and show no toast.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("account", account);
        map.put("type", type);

        Gson gson = new Gson();
        String json = gson.toJson(map);

        model.addOrUpdate(json)
                .compose(RxUtils.exceptionTransformer())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(@NonNull ResponseBean response) {

                        if (response.isSuccess() && "200".equals(response.getCode())) {
                            addOrUpdateBean.setValue("response.getMessage()");
                        }

                        if ("login::expired".equals(response.getCode())) {
                            loginExpiredLiveData.setValue(true);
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

    /* 获取短信验证码 */
    public void getSmsCode(String mobile) {

        // Requests an SMS code for the number. Here the login check runs before the success test.
        // On success the countdown starts; otherwise the server message is shown in a long toast.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);

        Gson gson = new Gson();
        String jsonParam = gson.toJson(map);

        model.getSmsCode(jsonParam)
                .compose(RxUtils.exceptionTransformer())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(@NonNull ResponseBean responseBean) {

                        if ("login::expired".equals(responseBean.getCode())) {
                            loginExpiredLiveData.setValue(true);
                        }

                        if (responseBean.isSuccess() && responseBean.getCode().equals("200")) {
                            startTimerCountDown();
                        } else {
                            ToastUtils.showLong(responseBean.getMessage());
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

    /* 校验验证码是否正确 */
    public void checkSmsCode(String mobile, String code) {

        // Posts the response code itself to ToastMsg whatever the outcome, so an observer gets
        // "200" on success and the server's code string otherwise.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);

        Gson gson = new Gson();
        String jsonParam = gson.toJson(map);

        model.checkSmsCode(jsonParam)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(@NonNull ResponseBean responseBean) {

                        if ("login::expired".equals(responseBean.getCode())) {
                            loginExpiredLiveData.setValue(true);
                        }

                        ToastMsg.setValue(responseBean.getCode());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public LiveData<UserBean> getUserBeanLiveData() {
        return userBeanLiveData;
    }

    public MutableLiveData<Integer> getMineWorksBeanMutableLiveData() {
        return mineWorksBeanMutableLiveData;
    }

    /**
     * Returns null until refreshMineWorks has been called, and a different instance after each
     * call.
     */
    public LiveData<PagedList<WorksItemBean>> getWorksPageListLiveData() {
        return worksPageListLiveData;
    }

    /* 获取我的收益 */
    public MutableLiveData<IncomeBean> getIncomeBeanMutableLiveData() {
        return incomeBeanMutableLiveData;
    }

    public MutableLiveData<CashBean> getCashBeanMutableLiveData() {
        return cashBeanMutableLiveData;
    }

    public MutableLiveData<CashAccountBean> getCashAccountBeanMutableLiveData() {
        return cashAccountBeanMutableLiveData;
    }

    public MutableLiveData<HistoryBean> getHistoryBeanMutableLiveData() {
        return historyBeanMutableLiveData;
    }

    public MutableLiveData<Integer> getAuthenticationBean() {
        return authenticationBean;
    }

    public MutableLiveData<String> getAddOrUpdateBean() {
        return addOrUpdateBean;
    }

    public MutableLiveData<String> getToastMsg() {
        return ToastMsg;
    }

    public SingleLiveEvent<Long> getElapsedTime() {
        return mElapsedTime;
    }


    /**
     * Called by the data source for the first load. Passing null as the range callback makes
     * loadMineWorks report through the initial callback, with position and total count.
     */
    @Override
    public void loadInitialData(int startPosition, int pageSize, PositionalDataSource.LoadInitialCallback<WorksItemBean> callback) {
        loadMineWorks(pageSize, startPosition, callback, null);
    }

    /**
     * Called for each later range. Only the range callback is set, so the page goes to its
     * onResult without a total count.
     */
    @Override
    public void loadRangeData(int startPosition, int pageSize, PositionalDataSource.LoadRangeCallback<WorksItemBean> callback) {
        loadMineWorks(pageSize, startPosition, null, callback);
    }

    /**
     * Runs for 60 000 ms with a tick every 1 000 ms. Each tick publishes the whole seconds left by
     * integer division, so 59 400 ms remaining shows as 59. onFinish publishes -1 to mark the end.
     */
    CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            //存入到一个变量中，在观察这个变量就知道了
            mElapsedTime.setValue(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            mElapsedTime.setValue((long) -1);
        }
    };

    /**
     * Called from getSmsCode's success path; starts the 60-second countdown held in timer.
     */
    public void startTimerCountDown() {
        timer.start();
    }
}
