/*
 * Shows the unfinished members of one managed task in a list, with a placeholder layout inflated
 * from a ViewStub when the list is empty, and a button that sends a reminder to all of them at
 * once. The TaskManagerBean arrives through the arguments set by newInstance and is read in
 * onCreate, which also builds the view model. onViewCreatedInit registers the stub's inflate
 * listener and then calls initRecyclerView, which starts the load and observes the view model's
 * LiveData. Each emission switches between list and placeholder and turns the urge-all button on
 * when any entry has urgeFlag 0. A successful urge clears that flag and reloads through the same
 * view model, so the observer runs again with fresh data.
 */
package com.renverix.brandCat.ui.task.taskmanager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.task.UnfinishTaskAdapter;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseFragment;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.task.MgrUnfinishTaskBean;
import com.renverix.brandCat.model.task.TaskManagerBean;
import com.renverix.brandCat.ui.task.viewmodel.TaskMgrViewModel;
import com.renverix.brandCat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 任务管理未完成任务类
 */
public class TaskMgrUnFinishFragment extends BaseFragment<TaskMgrViewModel> {

    /**
     * Set by the generated TaskMgrUnFinishFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.rcy_unfinish)
    RecyclerView rcyUnfinish;
    @BindView(R.id.vs_default)
    ViewStub vsDefault;
    @BindView(R.id.urge_all)
    TextView mUrgeAll;

    /**
     * Assigned only inside the stub's inflate listener, so it stays null until the placeholder has
     * been inflated.
     */
    LinearLayout llTaskDefault;
    UnfinishTaskAdapter unfinishTaskAdapter;
    TaskManagerBean taskBean;

    /**
     * ViewStub.inflate throws IllegalStateException once the stub has left its parent, so this
     * flag makes sure the stub is inflated at most once.
     */
    private boolean isInflated = false;
    /**
     * Set to true by the observer when any entry has urgeFlag 0, and set back to false only after
     * an urge request returns a body.
     */
    private boolean isUrgeAll= false;

    /**
     * Stores the bean under the key "taskBean", which onCreate reads back.
     */
    public static TaskMgrUnFinishFragment newInstance(TaskManagerBean taskBean) {
        TaskMgrUnFinishFragment fragment = new TaskMgrUnFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("taskBean",taskBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_task_mgr_un_finish;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments taskBean stays null, and initRecyclerView then skips the initial load.
        if (getArguments() != null){
            taskBean = getArguments().getParcelable("taskBean");
        }
        // The view model must exist here, before onViewCreatedInit reaches initRecyclerView, which
        // uses it.
        viewModel = AppViewModelFactory.getInstance(getActivity().getApplication()).create(TaskMgrViewModel.class);
        viewModel.injectLifecycleProvider(this);
    }

    @Override
    protected void onViewCreatedInit() {

        // The listener has to be in place before the observer first calls inflate, because the
        // listener is what sets llTaskDefault and isInflated.
        vsDefault.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                llTaskDefault = (LinearLayout) inflated;
                TextView tv = llTaskDefault.findViewById(R.id.tv_default);
                tv.setText(R.string.mgr_dafault_unfinish_text);
                ImageView imageView = llTaskDefault.findViewById(R.id.iv_default);
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.task_mgr_default));
                isInflated = true;
            }
        });

        initRecyclerView();
    }

    @Override
    protected void hideLoad() {

    }

    private void initRecyclerView(){
        unfinishTaskAdapter = new UnfinishTaskAdapter(taskBean);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.rcy_division));
        rcyUnfinish.addItemDecoration(dividerItemDecoration);
        rcyUnfinish.setLayoutManager(new LinearLayoutManager(mContext));
        rcyUnfinish.setAdapter(unfinishTaskAdapter);

        // The id is turned into a string by concatenation; for example, 42 becomes "42".
        if (taskBean !=null){
            viewModel.loadUnfinishDetails(taskBean.getTaskId()+"");
        }
        // The observer is bound to the fragment's own lifecycle, and every reload, including the
        // one after an urge, arrives here.
        viewModel.getUnFinishBeansLiveData().observe(this, new Observer<List<MgrUnfinishTaskBean>>() {
            @Override
            public void onChanged(List<MgrUnfinishTaskBean> mgrFinishTaskBeans) {
                // The stub is inflated on the first emission whatever it holds, so the placeholder
                // exists for the visibility switches below.
                if (!isInflated) vsDefault.inflate();
                if (mgrFinishTaskBeans == null || mgrFinishTaskBeans.isEmpty()){
                    if (llTaskDefault != null)
                        llTaskDefault.setVisibility(View.VISIBLE);
                    rcyUnfinish.setVisibility(View.GONE);
                }else{
                    // The adapter's contents are replaced wholesale, not merged.
                    unfinishTaskAdapter.clear();
                    unfinishTaskAdapter.addAll(mgrFinishTaskBeans);
                    unfinishTaskAdapter.notifyDataSetChanged();
                    rcyUnfinish.setVisibility(View.VISIBLE);
                    if (llTaskDefault != null)
                        llTaskDefault.setVisibility(View.GONE);
                    // One entry with urgeFlag 0 is enough; for example, flags [1, 0, 1] set
                    // isUrgeAll to true. Nothing here sets it back to false.
                    for (int i=0;i<mgrFinishTaskBeans.size();i++){
                        if (mgrFinishTaskBeans.get(i).getUrgeFlag() == 0){
                            isUrgeAll = true;
                        }
                    }

                    if (isUrgeAll){
                        mUrgeAll.setClickable(true);
                        mUrgeAll.setTextColor(getResources().getColor(R.color.edit_color));
                        // Reminds every member of the task: memberIds is null and allUrgeFlag is
                        // true. The text turns grey at once, before the server answers.
                        mUrgeAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                urgeUnFinishedTask(null,taskBean.getTaskId(),true);
                                mUrgeAll.setTextColor(getResources().getColor(R.color.gray_400));
                            }
                        });
                    }else {
                        mUrgeAll.setClickable(false);
                        mUrgeAll.setTextColor(getResources().getColor(R.color.gray_400));
                    }
                }

            }
        });
    }

    /**
     * Sends a JSON body with taskId, allUrgeFlag and memberIds, serialized by Gson, through the
     * task-manager API.
     */
    private void urgeUnFinishedTask(ArrayList<Integer> mMemberIds,int taskId,boolean allUrgeFlag){
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("allUrgeFlag",allUrgeFlag);
        map.put("memberIds",mMemberIds);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(map));
        ApiService.getApiTaskMgr().urgeUnfinishedTask(requestBody).enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                // Any response that has a body counts as success, whatever its code. The reload
                // that follows re-emits to the observer in initRecyclerView.
                if (response.body() != null){
                    isUrgeAll = false;
                    //更新催办的数据
                    viewModel.loadUnfinishDetails(taskBean.getTaskId()+"");
                    viewModel.getUnFinishBeansLiveData();


                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                // Runs only when the request fails to complete, such as on a network error. The
                // button keeps its grey text.
                ToastUtils.showLong("催办失败,请检查网络");
            }
        });
    }

}
