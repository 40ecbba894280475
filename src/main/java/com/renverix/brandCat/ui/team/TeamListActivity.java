/*
 * Screen that lists the user's teams in pages, with pull-to-refresh, load-more, a slide menu on
 * each row for leaving a team, and a button that routes to the join screen. Paging state lives in
 * page, isRefresh and isLoadMore. onRefresh resets that state and requests page 1, and load-more
 * advances page. The shared getTeamList callback uses isRefresh to choose between replacing and
 * appending rows, and finishLoad uses it to pick which SmartRefreshLayout animation to end.
 * Leaving a team goes through OutTeamDialog; outTeam then posts the department id and reloads on
 * success.
 */
package com.renverix.brandCat.ui.team;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.UserBean;
import com.renverix.brandCat.ui.view.SlideRecyclerView;
import com.renverix.brandCat.utils.MessageEvent;
import com.renverix.brandCat.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/team/TeamListActivity")
public class TeamListActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.srlRefresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rvTeam)
    SlideRecyclerView rvTeam;
    @BindView(R.id.btJoinTeam)
    Button btJoinTeam;

    /**
     * Page numbers start at 1; size is both the page size sent and the threshold used to detect
     * the last page.
     */
    int page = 1;
    int size = 10;
    TeamListAdapter adapter;
    /**
     * isRefresh is true only while a page-1 reload is in flight, and finishLoad resets it;
     * isLoadMore turns false once a short page arrives.
     */
    boolean isRefresh = false;
    boolean isLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list);
        initView();
    }

    private void initView() {
        srlRefresh.setOnRefreshListener(refreshLayout -> onRefresh());
        srlRefresh.setOnLoadMoreListener(refreshLayout -> {
            // Once the last page has been seen, load-more only shows a toast and closes the
            // footer, without sending a request.
            if (isLoadMore) {
                isRefresh = false;
                // Clearing isRefresh makes the callback append rows and end the load-more footer
                // rather than the header.
                getTeamList(++page);
            } else {
                showToast("已加载全部数据");
                srlRefresh.finishLoadMore();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTeam.setLayoutManager(manager);
        adapter = new TeamListAdapter();
        adapter.setOnItemClickListener(new TeamListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Tapping a row only closes any open slide menu.
                rvTeam.closeMenu();
            }

            @Override
            public void onOut(int departmentId) {
                rvTeam.closeMenu();
                // The department id is captured by the dialog callback, so confirming leaves the
                // team whose menu was used.
                OutTeamDialog dialog = new OutTeamDialog(mContext);
                dialog.setOnDetermineClick(new OutTeamDialog.OnDetermineClick() {
                    @Override
                    public void determineClick() {
                        outTeam(departmentId);

                    }
                });
                dialog.show();
            }
        });
        rvTeam.setAdapter(adapter);
    }

    public void getTeamList(int page) {
        String token = SPUtils.getInstance().getString("user_token");
        ApiService.getApiMine().getTeamList(token, page, size)
                .enqueue(new Callback<ResponseBean<TeamBean>>() {
                    @Override
                    public void onResponse(Call<ResponseBean<TeamBean>> call, Response<ResponseBean<TeamBean>> response) {
                        // Any open slide menu is closed on every response, before rows are
                        // replaced or appended.
                        rvTeam.closeMenu();
                        if (response.body() != null) {
                            // An expired session clears the cached user, but handling continues:
                            // such a response then falls to the error branch unless it also
                            // reports success with code 200.
                            if ("login::expired".equals(response.body().getCode())) {
                                clearUserCache();
                            }
                            TeamBean data = response.body().getData();
                            // Rows load only when the body reports success, the code is the string
                            // 200 and data is present; anything else shows the server message and
                            // ends the animation as failed.
                            if (response.body().isSuccess() && "200".equals(response.body().getCode()) && data != null) {
                                //加载数据
                                if (isRefresh) {
                                    adapter.setNewData(data.getContent());
                                } else {
                                    adapter.add(data.getContent());
                                }
                                // A page shorter than size marks the end. With size 10, a page of
                                // 7 rows sets isLoadMore false, so the next pull only shows a
                                // toast. A full final page of 10 still allows one more request,
                                // which then returns fewer rows.
                                if (data.getContent().size() < size) isLoadMore = false;
                                finishLoad(true);
                            } else {
                                showToast(response.body().getMessage());
                                finishLoad(false);
                            }
                        } else {
                            showToast(response.message());
                            finishLoad(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBean<TeamBean>> call, Throwable t) {
                        // Network failures end the animation as failed without showing a message.
                        finishLoad(false);
                    }
                });
    }

    /**
     * Sends a JSON body holding departmentId, along with the stored token. On success it reloads
     * the list from page 1 and posts MessageEvent(-1) on the default EventBus for other
     * subscribers; otherwise the server message is shown in a TipDialog.
     */
    public void outTeam(int departmentId) {
        Map map = new HashMap();
        map.put("departmentId", departmentId);
        String jsonString = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        String token = SPUtils.getInstance().getString("user_token");

        ApiService.getApiMine().outTeam(token, body).enqueue(new Callback<ResponseBean<UserBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<UserBean>> call, Response<ResponseBean<UserBean>> response) {
                if (response.body() != null) {
                    if ("login::expired".equals(response.body().getCode())) {
                        clearUserCache();
                    }
                    if (response.body().isSuccess() && "200".equals(response.body().getCode())) {
                        //刷新当前页面
                        onRefresh();
                        EventBus.getDefault().post(new MessageEvent(-1));
                    } else {
                        new TipDialog(mContext, response.body().getMessage()).show();
                    }
                } else {
                    showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<UserBean>> call, Throwable t) {

            }
        });
    }

    /**
     * Ends whichever animation the current request started, the header when isRefresh is set and
     * otherwise the load-more footer; false marks it as failed.
     */
    private void finishLoad(boolean isSucc) {
        if (isRefresh) {
            if (isSucc) {
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishRefresh(false);
            }
        } else {
            if (isSucc) {
                srlRefresh.finishLoadMore();
            } else {
                srlRefresh.finishLoadMore(false);
            }
        }
        // Resetting isRefresh here means the next load-more response appends rather than replaces.
        isRefresh = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load also comes from here, since onResume follows onCreate, and the list
        // reloads from page 1 each time the screen returns to the front.
        onRefresh();
    }

    /**
     * Resets paging before requesting page 1, so a list that had reached its end can load more
     * again.
     */
    private void onRefresh() {
        isLoadMore = true;
        isRefresh = true;
        page = 1;
        getTeamList(1);
    }

    @OnClick({R.id.ivBack, R.id.btJoinTeam})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btJoinTeam:
                // Opens the join screen by its ARouter path, which must match that screen's @Route
                // path.
                ARouter.getInstance().build("/team/ApplyJoinTeamActivity").navigation(mContext);
                break;
        }
    }
}
