/*
 * Feeds a RecyclerView with task titles two at a time, moving a cursor through the full list each
 * time setNewData or changeData is called. When clicks are enabled, it reports a tapped title's
 * name through OnSetTitle. setNewData must be called first, because changeData and addData read
 * allData.
 */
package com.renverix.brandCat.ui.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.model.task.TaskTitleBean;

import java.util.ArrayList;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {

    /**
     * The page currently shown; after each fill it holds exactly two entries.
     */
    private ArrayList<TaskTitleBean> mList = new ArrayList<>();
    private Context mContext;
    private OnSetTitle onSetTitle;
    private ArrayList<TaskTitleBean> allData;
    /**
     * Cursor into allData for the next title to show; it persists across changeData calls, so each
     * call shows the next pair.
     */
    int index = 0;
    boolean isClickable;

    public TitleAdapter(Context context,boolean isClick) {
        mContext = context;
        isClickable = isClick;
    }

    public void setNewData(ArrayList<TaskTitleBean> data){
        allData = data;
        index = 0;
        mList.clear();
        addData();
    }

    public void changeData(){
        mList.clear();
        addData();
    }

    /**
     * Worked trace for titles A, B, C: setNewData shows A and B and leaves index at 2; changeData
     * shows C, then wraps index to 0 and pads with a blank entry; the next call shows A and B
     * again. An empty allData makes the first slot's get(0) throw.
     */
    private void addData() {
        for (int i = 0; i < 2; i++) {
            if (allData.size() > index){
                mList.add(allData.get(index));
                index++;
            }else {
                index = 0;
                if (i == 0){
                    mList.add(allData.get(index));
                    index++;
                }else {
                    // Id -1 marks the pad entry; onBindViewHolder makes it invisible but keeps its
                    // space.
                    mList.add(new TaskTitleBean(-1,""));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_task_title_item, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, final int position) {
        if (mList.get(position).getId() == -1){
            holder.itemView.setVisibility(View.INVISIBLE);
        }else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        holder.mTaskTitleName.setText(mList.get(position).getName());
        holder.mTaskTitleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickable is fixed at construction, so a non-clickable adapter ignores taps
                // even when a listener is set.
                if (onSetTitle != null && isClickable) {
                    onSetTitle.onSetTitle(mList.get(position).getName());
                }
            }
        });

    }

    public void setOnSetTitle(OnSetTitle onSetTitle){
        this.onSetTitle = onSetTitle;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView mTaskTitleName;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mTaskTitleName = itemView.findViewById(R.id.task_title_name);
        }
    }

    public interface OnSetTitle{
        void onSetTitle(String title);
    }
}
