/*
 * Binds task-manager rows from TaskManagerBean. Each row has a status tag showing either the time
 * left or a finished label, the title and description, the completed and uncompleted member counts
 * with enlarged digits, the date span and the cover image. onCreateViewHolder makes the adapter
 * the click listener of every row, and convert writes the bound position into the row's tag.
 * onClick reads that tag, fetches the bean and forwards both to the OnTaskItemClickListener when
 * one is set.
 */
package com.renverix.brandCat.adapter.task;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.base.BaseRecyclerAdapter;
import com.renverix.brandCat.adapter.base.BaseRecyclerHolder;
import com.renverix.brandCat.model.task.TaskManagerBean;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.DateUtils;

public class TaskMgrAdapter extends BaseRecyclerAdapter<TaskManagerBean>
        implements View.OnClickListener {
    /**
     * Target for row clicks; while it is null, onClick does nothing.
     */
    private OnTaskItemClickListener listener;

    public void setListener(OnTaskItemClickListener listener) {
        this.listener = listener;
    }



    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_manager_item_layout, parent, false);
        v.setOnClickListener(this);
        return new BaseRecyclerHolder(v);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, TaskManagerBean data, int position) {
        if (data == null) return;
        // The position tag is read back and cast to int in onClick, so it must be set on every
        // bind of a recycled view.
        holder.itemView.setTag(position);
        TextView tv_task_date_diff = holder.getView(R.id.tv_task_status_tag);
        // A positive gap between the end date and now means the task is still open; a gap of
        // exactly zero already counts as finished.
        if (data.getEndDate() - data.getNowDate() > 0) {
            // The remaining-time text is 还剩 followed by whatever DateUtils.diffDate produces for
            // now to end.
            tv_task_date_diff.setText("还剩" + DateUtils.diffDate(data.getNowDate(), data.getEndDate()));
            tv_task_date_diff.setBackground(ContextCompat.getDrawable(tv_task_date_diff.getContext(), R.drawable.half_round_tag));
            Drawable drawable = ContextCompat.getDrawable(tv_task_date_diff.getContext(), R.mipmap.icon_clock);
            // setCompoundDrawablesRelative draws with the drawable's own bounds, so they are set
            // to its minimum size first; with empty bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_task_date_diff.setCompoundDrawablesRelative(drawable, null, null, null);
        }else {
            // 16 dp of horizontal padding and 5 dp of vertical padding, converted to pixels for
            // the screen density.
            int h = AndroidUtil.dip2px(tv_task_date_diff.getContext(),16);
            int v = AndroidUtil.dip2px(tv_task_date_diff.getContext(),5);
            tv_task_date_diff.setPadding(h,v,h,v);
            tv_task_date_diff.setText(R.string.task_fininshed_tag);
            // Clears any clock icon that an earlier open-task binding left on this recycled view.
            tv_task_date_diff.setCompoundDrawablesRelative(null,null,null,null);
            tv_task_date_diff.setBackground(ContextCompat.getDrawable(tv_task_date_diff.getContext(), R.drawable.grey_half_round_tag));
        }
        holder.setText(R.id.tv_task_title, data.getTaskTitle());
        holder.setText(R.id.tv_task_desc, data.getDescription());
        // For completeNum 12 the text is "12人完成"; the span runs from indexOf("12")=0 to
        // indexOf("人")=2, so only the digits are enlarged.
        String tempCompleteStr = data.getCompleteNum() + "人完成";
        SpannableString ss;
        ss = new SpannableString(tempCompleteStr);
        // The int constructor measures in pixels, so 50 is not scaled by screen density.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(50);
        ss.setSpan(absoluteSizeSpan, tempCompleteStr.indexOf("" + data.getCompleteNum()), tempCompleteStr.indexOf("人"),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tv_finishNum = holder.getView(R.id.tv_finished_num);
        tv_finishNum.setText(ss);
        // The uncompleted count uses the same scheme; for example, 3 gives "3人未完成" with the span
        // over index 0 to 1.
        String tempUnCompleteStr = data.getUnCompleteNum() + "人未完成";
        ss = new SpannableString(tempUnCompleteStr);
        absoluteSizeSpan = new AbsoluteSizeSpan(50);
        ss.setSpan(absoluteSizeSpan, tempUnCompleteStr.indexOf("" + data.getUnCompleteNum()), tempUnCompleteStr.indexOf("人"),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tv_unfinished_num = holder.getView(R.id.tv_unfinished_num);
        tv_unfinished_num.setText(ss);
        // The span is shown as two yyyy-MM-dd dates joined by a dash, with nowDate as the start
        // and endDate as the finish.
        holder.setText(R.id.tv_date, DateUtils.formatDateTime(data.getNowDate(), "yyyy-MM-dd") + "-" + DateUtils.formatDateTime(data.getEndDate(), "yyyy-MM-dd"));
        RoundedImageView riv = holder.getView(R.id.iv_task_cover);
        Glide.with(riv.getContext()).load(data.getTaskPic()).into(riv);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer position that convert stored on the row.
        int position = (int) v.getTag();
        // getItem may return null, and the check below skips the callback in that case or when no
        // listener is set.
        TaskManagerBean pd = getItem(position);
        if (pd != null && listener != null) {
            listener.onTaskItemClick(pd, position);
        }
    }


    public interface OnTaskItemClickListener {
        void onTaskItemClick(TaskManagerBean data, int position);
    }
}
