/*
 * Binds recharge records into list rows showing date, type and amount. Rows are reused through a
 * ViewHolder kept in the view tag, so the three lookups run only when a row is first inflated.
 */
package com.fenrovex.rentcarall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.RechargeInfo;
import com.fenrovex.rentcarall.util.DateStyle;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.StringUtil;

import java.util.List;

/**
 * 充值记录：充值日期、充值类型、充值金额
 */
public class PayRecordItemAdapter extends ExtBaseAdapter<RechargeInfo> {

    public PayRecordItemAdapter(Context mContext, List<RechargeInfo> items) {
        super(mContext, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when there is no recycled one; otherwise the cached holder is
        // reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_pay_record_item, null);

            holder = new ViewHolder();
            holder.tvRechargeDate = convertView.findViewById(R.id.tvRechargeDate);
            holder.tvRechargeType = convertView.findViewById(R.id.tvRechargeType);
            holder.tvRechargeAmt = convertView.findViewById(R.id.tvRechargeAmt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RechargeInfo item = items.get(position);
        // Formatted as year to seconds with the shared DateUtil style.
        holder.tvRechargeDate.setText(DateUtil.DateToString(item.getRechargeDate(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        holder.tvRechargeType.setText(item.getRechargeType());
        String amt = StringUtil.doubleTrans(item.getRechargeAmt());
        // When doubleTrans returns null the amount cell is blank; otherwise the text gets a yen
        // sign in front.
        holder.tvRechargeAmt.setText(amt == null ? "" : "￥" + amt);

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    private static class ViewHolder {
        private TextView tvRechargeDate;
        private TextView tvRechargeType;
        private TextView tvRechargeAmt;
    }
}
