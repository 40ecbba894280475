/*
 * A RecyclerView adapter that keeps its own copy of the trade list. setNewData clears and refills
 * it, with null giving an empty list, and add appends; both redraw every row. Each TradeViewHolder
 * shows the description and time and formats the amount with a sign and two decimals, coloured by
 * whether the trade is a withdrawal.
 */
package com.renverix.brandCat.ui.income;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseViewHolder;
import com.renverix.brandCat.model.income.TradeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the income history: description, time, and the amount signed by trade type (1 income,
 * 2 withdrawal).
 */
public class IncomeHistoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The adapter's own list: callers' lists are copied in, so changing them afterwards has no
     * effect until the next call.
     */
    private List<TradeBean> dataList = new ArrayList<>();

    public void setNewData(List<TradeBean> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void add(List<TradeBean> list) {
        dataList.addAll(list);
        // notifyDataSetChanged redraws every row, not just the appended ones.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TradeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_history, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private static class TradeViewHolder extends BaseViewHolder {
        private TextView tvTradeDes;
        private TextView tvTradeTime;
        private TextView tvTradeAmount;

        TradeViewHolder(View itemView) {
            super(itemView);
            tvTradeDes = itemView.findViewById(R.id.tv_trade_des);
            tvTradeTime = itemView.findViewById(R.id.tv_trade_time);
            tvTradeAmount = itemView.findViewById(R.id.tv_trade_amount);
        }

        @Override
        public void setData(Object mData, int mPosition) {
            TradeBean bean = (TradeBean) mData;
            // Only type 2 counts as a withdrawal; every other type, not just 1, gets a plus sign
            // and the income colour.
            boolean withdraw = bean.getTradeType() == 2;
            tvTradeDes.setText(bean.getBusinessDes());
            tvTradeTime.setText(bean.getCreateTime());
            // For example, a withdrawal of 12.5 shows "-12.50" and an income of 3 shows "+3.00".
            // %.2f uses the default locale's decimal separator.
            tvTradeAmount.setText(String.format("%s%.2f", withdraw ? "-" : "+", bean.getAmount()));
            tvTradeAmount.setTextColor(ContextCompat.getColor(itemView.getContext(), withdraw ? R.color.theme_color : R.color.income_plus));
        }
    }
}
