/*
 * Lists CardCreditLog entries in rows of adapter_list_card_credit_log_item, showing the remark,
 * the signed change value and the creation time. Views are cached in a ViewHolder stored as the
 * row's tag.
 */
package com.fenrovex.rentcarall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.CardCreditLog;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.StringUtil;

import java.util.List;

public class ListCardCreditLogItemAdapter extends ExtBaseAdapter<CardCreditLog> {
    private final static String TAG = ListCardCreditLogItemAdapter.class.getSimpleName();

    public ListCardCreditLogItemAdapter(Context mContext, List<CardCreditLog> items) {
        super(mContext, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_list_card_credit_log_item, null);

            holder = new ViewHolder();

            holder.tvChargeFee = convertView.findViewById(R.id.tvChargeFee);
            holder.tvBeginDate = convertView.findViewById(R.id.tvBeginDate);
            holder.tvEndDate = convertView.findViewById(R.id.tvEndDate);

            holder.tvCarNo = convertView.findViewById(R.id.tvCarNo);
            holder.tvPname = convertView.findViewById(R.id.tvPname);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // 原因、分值（增加的带+号）、时间
        CardCreditLog item = items.get(position);
        holder.tvPname.setText(item.getRemark());
        String _value = StringUtil.doubleTrans(item.getChangeValue());
        // A positive change gets a leading "+", so a value formatted as "5" shows "+5". Zero and
        // negative values are shown as formatted, and a null formatted text is set as is.
        holder.tvChargeFee.setText(_value != null && item.getChangeValue() > 0 ? "+" + _value : _value);
        // A missing creation date shows an empty string. Otherwise the date is formatted with a
        // two-digit year, followed by month, day, hour and minute.
        holder.tvBeginDate.setText(item.getCreateDate() == null ? "" : DateUtil.DateToString(item.getCreateDate(), "yy-MM-dd HH:mm"));

        return convertView;
    }

    private static class ViewHolder {
        private TextView tvChargeFee;
        private TextView tvBeginDate;
        private TextView tvEndDate;

        private TextView tvCarNo;
        private TextView tvPname;
    }
}
