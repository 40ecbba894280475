/*
 * Lists members who have not finished a task, each with an avatar, a name, a completion rate and
 * an urge button. The task id is taken once from the TaskManagerBean given to the constructor and
 * is sent with every urge request. A bean's urgeFlag picks the button state: 0 gives an active
 * button that posts a one-member urge request through the task-manager API, and any other value
 * gives a greyed, non-clickable button. Requests may finish after the row has been rebound. The
 * callbacks therefore change the button only while its tag still equals the bound position, but
 * they update the bean's flag either way.
 */
package com.renverix.brandCat.adapter.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.base.BaseRecyclerAdapter;
import com.renverix.brandCat.adapter.base.BaseRecyclerHolder;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.task.MgrUnfinishTaskBean;
import com.renverix.brandCat.model.task.TaskManagerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnfinishTaskAdapter extends BaseRecyclerAdapter<MgrUnfinishTaskBean>
        implements View.OnClickListener {
    /**
     * Task id sent in each urge request body.
     */
    private int taskId;
    private OnItemClickListener mOnItemClickListener;

    public UnfinishTaskAdapter(TaskManagerBean data) {
        // Only the id is kept; the rest of the bean is not read again.
        taskId = data.getTaskId();
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_manager_unfinish_item_layout, parent, false);
        return new BaseRecyclerHolder(convertView);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, MgrUnfinishTaskBean data, int position) {
        if (data == null) return;
        //member head
        RoundedImageView riv = holder.getView(R.id.iv_member_head);
        Glide.with(riv.getContext()).load(data.getAvatarUrl()).into(riv);
        //member name
        holder.setText(R.id.tv_member_name, data.getName());
        TextView tv_finishRate = holder.getView(R.id.tv_finished_rate);
        // The completion value is appended after the label and two spaces, exactly as the bean
        // returns it.
        tv_finishRate.setText(tv_finishRate.getContext().getString(R.string.finish_rate)
                + "  " + data.getCompletion());
        //urge to do button
        AppCompatButton mUrgeFinished = holder.getView(R.id.btn_urge);
        holder.itemView.setTag(position);
        // Tagging the button with its position lets the request callbacks tell whether this button
        // has since been rebound to a different row.
        mUrgeFinished.setTag(position);
        //加载数据
        if(data.getUrgeFlag()==0){
            //还有机会点击
            mUrgeFinished.setText("催他完成");
            // The active background is set again on each bind because a recycled button may still
            // carry the grey one.
            mUrgeFinished.setBackground(mUrgeFinished.getResources().getDrawable(R.drawable.button_round_bg));
            // A new listener is attached on every bind and captures this binding's bean and
            // position.
            mUrgeFinished.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The body serialises as {"taskId": id, "allUrgeFlag": false, "memberIds":
                    // [memberId]}, which urges this one member rather than all of them.
                    List<Integer> memberId = new ArrayList<>();
                    memberId.add(data.getMemberId());
                    Map<String, Object> requestBodyMap = new HashMap<>();
                    requestBodyMap.put("taskId",taskId);
                    requestBodyMap.put("allUrgeFlag",false);
                    requestBodyMap.put("memberIds",memberId);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBodyMap));
                    Call<ResponseBean> urgeMemberCall = ApiService.getApiTaskMgr().urgeUnfinishedTask(body);
                    // The button is disabled before the request is queued, so further taps cannot
                    // send another request while this one is pending.
                    mUrgeFinished.setClickable(false);
                    // enqueue runs asynchronously, and Retrofit on Android delivers the callbacks
                    // on the main thread, so the views can be changed inside them.
                    urgeMemberCall.enqueue(new Callback<ResponseBean>() {
                        @Override
                        public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                            // position is boxed to compare with the Integer tag; if the button now
                            // shows a different position, sameRow is false and the button is left
                            // alone.
                            boolean sameRow = Integer.valueOf(position).equals(mUrgeFinished.getTag());
                            // A non-null body counts as success, and the flag is stored on the
                            // bean so the next bind of this member takes the greyed branch.
                            if(response.body()!=null){
                            data.setUrgeFlag(1);
                            if (sameRow) {
                            mUrgeFinished.setText("今日已催");
                            mUrgeFinished.setClickable(false);
                            mUrgeFinished.setBackground(mUrgeFinished.getResources().getDrawable(R.drawable.button_round_bg_grey));
                            }
                            } else if (sameRow) {
                            // A null body re-enables the button so the member can be urged again.
                            mUrgeFinished.setClickable(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBean> call, Throwable t) {
                            // On a network failure the button is re-enabled only if it still
                            // belongs to the same row.
                            if (Integer.valueOf(position).equals(mUrgeFinished.getTag())) {
                                mUrgeFinished.setClickable(true);
                            }
                        }
                    });
                }
            });
        }else {
            //不能再点了
            mUrgeFinished.setText("今日已催");
            // Members already urged get a greyed button that cannot be tapped.
            mUrgeFinished.setClickable(false);
            mUrgeFinished.setBackground(mUrgeFinished.getResources().getDrawable(R.drawable.button_round_bg_grey));
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reads the Integer position tag and forwards the click only when it comes from the urge
        // button's id and a listener is set.
        int position = (int) v.getTag();
        if(mOnItemClickListener!=null&&v.getId()==R.id.btn_urge){
            mOnItemClickListener.onItemClick(v,position);
        }

    }
}
