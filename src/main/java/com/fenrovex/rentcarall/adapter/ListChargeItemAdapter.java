/*
 * Renders ListChargeVO charge records in rows of adapter_list_charge_item. The charge fee and the
 * start and end times come from the pile charge, the car number from the car, and a name from the
 * point. Each value is read through a nested object, and a field is filled only when its object is
 * present. Views are kept in a ViewHolder stored as the row's tag, and a recycled row has all five
 * texts blanked before the new record is bound.
 */
package com.fenrovex.rentcarall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.mess.ListChargeVO;
import com.fenrovex.rentcarall.util.DateUtil;

import java.util.List;

public class ListChargeItemAdapter extends ExtBaseAdapter<ListChargeVO> {
    private final static String TAG = ListChargeItemAdapter.class.getSimpleName();

    public ListChargeItemAdapter(Context mContext, List<ListChargeVO> items) {
        super(mContext, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_list_charge_item, null);

            holder = new ViewHolder();

            holder.tvChargeFee = convertView.findViewById(R.id.tvChargeFee);
            holder.tvBeginDate = convertView.findViewById(R.id.tvBeginDate);
            holder.tvEndDate = convertView.findViewById(R.id.tvEndDate);

            holder.tvCarNo = convertView.findViewById(R.id.tvCarNo);
            holder.tvPname = convertView.findViewById(R.id.tvPname);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
            // A reused row still shows its last record; the parts this record lacks stay empty.
            holder.tvChargeFee.setText("");
            holder.tvBeginDate.setText("");
            holder.tvEndDate.setText("");
            holder.tvCarNo.setText("");
            holder.tvPname.setText("");
        }

        // When a pile charge is present but has no fee, the row shows "￥0" rather than staying
        // blank. Otherwise the fee is appended to "￥" as its plain string form.
        if (holder.tvChargeFee != null && items.get(position).getpPileCharge() != null) {
            String _chargeFee = "￥0";

            if (items.get(position).getpPileCharge().getChargeFee() != null) {
                _chargeFee = "￥" + items.get(position).getpPileCharge().getChargeFee();
            }

            holder.tvChargeFee.setText(_chargeFee);
        }

        if (holder.tvBeginDate != null && items.get(position).getpPileCharge() != null) {
            String _beginDate = "";

            // Start and end times use the same "yy-MM-dd HH:mm" pattern, and each falls back to an
            // empty string when its date is null.
            if (items.get(position).getpPileCharge().getStartDate() != null) {
                _beginDate = DateUtil.DateToString(items.get(position).getpPileCharge().getStartDate(), "yy-MM-dd HH:mm");
            }

            holder.tvBeginDate.setText(_beginDate);
        }

        if (holder.tvEndDate != null && items.get(position).getpPileCharge() != null) {
            String _endDate = "";

            if (items.get(position).getpPileCharge().getEndDate() != null) {
                _endDate = DateUtil.DateToString(items.get(position).getpPileCharge().getEndDate(), "yy-MM-dd HH:mm");
            }
            holder.tvEndDate.setText(_endDate);
        }

        // Without a car object the car number is not touched here, so a recycled row keeps the
        // blank text set during the reset.
        if (holder.tvCarNo != null && items.get(position).getCar() != null) {
            holder.tvCarNo.setText(items.get(position).getCar().getCarno());
        }

        if (holder.tvPname != null && items.get(position).getpPoint() != null) {
            String _pname = "";

            // A null or empty point name is shown as an empty string.
            if (TextUtils.isEmpty(items.get(position).getpPoint().getPname()) == false) {
                _pname = items.get(position).getpPoint().getPname();
            }
            holder.tvPname.setText(_pname);
        }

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
