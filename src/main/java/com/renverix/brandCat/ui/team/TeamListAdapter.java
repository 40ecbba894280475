/*
 * RecyclerView adapter for team rows. It keeps its own list, which setNewData replaces and add
 * extends, and it binds each row's logo, name, description and member count. Taps on a row and on
 * its leave button both go to the single MyItemClickListener. The leave button passes the row's
 * department id rather than its position. Every change calls notifyDataSetChanged, so all rows
 * rebind.
 */
package com.renverix.brandCat.ui.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TeamListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any row binds and Glide
     * loads against it.
     */
    private Context context;
    private List<TeamListBean> dataList = new ArrayList<>();

    public void setNewData(List<TeamListBean> list) {
        dataList.clear();
        // A null or empty list leaves the adapter empty rather than failing.
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void add(List<TeamListBean> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and size minus 1, or List.remove throws.
     */
    public void remove(int position){
        dataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new OneViewHolder(LayoutInflater.from(context).inflate(R.layout.item_team_list, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    private class OneViewHolder extends BaseViewHolder implements View.OnClickListener {

        private RoundedImageView rivImg;
        private TextView tvTitle;
        private TextView tvDetails;
        private TextView tvNum;
        private TextView tvOut;

        public OneViewHolder(View itemView) {
            super(itemView);
            rivImg = itemView.findViewById(R.id.rivImg);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDetails = itemView.findViewById(R.id.tvDetails);
            tvNum = itemView.findViewById(R.id.tvNum);
            tvOut = itemView.findViewById(R.id.tvOut);
            // The holder listens to both the row and its leave button; onClick tells them apart by
            // view id.
            tvOut.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void setData(Object mData, int mPosition) {
            TeamListBean bean = (TeamListBean) mData;
            Glide.with(context).load(bean.getLogo()).into(rivImg);
            tvTitle.setText(bean.getName());
            tvDetails.setText(bean.getDescription());
            tvNum.setText(bean.getMemberQty());
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing.
            if (mListener != null) {
                if (v.getId() == R.id.tvOut) {
                    // The department id is read from dataList at click time, using the holder's
                    // current position.
                    mListener.onOut(dataList.get(getPosition()).getDepartmentId());
                } else {
                    mListener.onItemClick(v, getPosition());
                }
            }
        }
    }

    private MyItemClickListener mListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mListener = listener;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onOut(int departmentId);
    }
}
