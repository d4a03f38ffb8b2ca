/*
 * Fills rows of adapter_drivereport_item from GetDrivereportListItem records: a vehicle-type icon,
 * the fee prefixed with "￥", the start time, the duration and the car number. Child views are
 * cached in a ViewHolder kept as the row's tag, so recycled rows skip the lookups. Each field is
 * set again on every bind, so a reused row shows nothing from its previous record.
 */
package com.fenrovex.rentcarall.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.mess.GetDrivereportListItem;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.StringUtil;

import java.util.List;

public class DrivereportItemAdapter extends ExtBaseAdapter<GetDrivereportListItem> {
    private final static String TAG = DrivereportItemAdapter.class.getSimpleName();

    public DrivereportItemAdapter(Context mContext, List<GetDrivereportListItem> items) {
        super(mContext, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.adapter_drivereport_item, null);

            holder = new ViewHolder();
            holder.ivCarType = convertView.findViewById(R.id.ivCarType);
            holder.leaseFee = convertView.findViewById(R.id.leaseFee);
            holder.beginDate = convertView.findViewById(R.id.beginDate);
            holder.leaseTime = convertView.findViewById(R.id.leaseTime);
            holder.carNo = convertView.findViewById(R.id.carNo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The car image is the default and is replaced only when the vehicle type equals
        // Constant.VALUE_VEHICLE_TYPE_BIKE. Setting it every time stops a recycled row from
        // keeping the e-bike icon.
        if (holder.ivCarType != null) {
            int res = R.mipmap.drivere_car;

            if (items.get(position).getVehicleType() != null && items.get(position).getVehicleType().equals(Constant.VALUE_VEHICLE_TYPE_BIKE)) {
                res = R.mipmap.drivere_ebike;
            }

            holder.ivCarType.setImageResource(res);
        }

        if (holder.leaseFee != null) {
            String text = "￥" + StringUtil.doubleRemove0(items.get(position).getMoney());

            holder.leaseFee.setText(text);
        }

        if (holder.beginDate != null) {
            holder.beginDate.setText(items.get(position).getStime());
        }

        // Sum time is treated as minutes and split into hours and a remainder. 135 gives 2 and 15,
        // shown as "2小时15分钟", while 45 gives 0 hours, so the hour part is left out and only "45分钟"
        // appears.
        if (holder.leaseTime != null) {
            String text = "";
            try {
                if (items.get(position).getSumTime() != null) {
                    Long hours = items.get(position).getSumTime() / 60;
                    Long minutes = items.get(position).getSumTime() % 60;

                    if (hours.compareTo(0l) > 0) {
                        text = text + hours + "小时";
                    }
                    text = text + minutes + "分钟";

                }
            } catch (Exception e) {
                Log.e(TAG, "holder.leaseTime run error:" + Log.getStackTraceString(e));
            }

            // A null sum time or a caught error leaves the text empty, which also clears the
            // duration a recycled row showed before.
            holder.leaseTime.setText(text);
        }

        if (holder.carNo != null) {
            holder.carNo.setText(items.get(position).getCarNo());
        }


        return convertView;
    }


    private static class ViewHolder{
        private ImageView ivCarType;
        private TextView leaseFee;
        private TextView beginDate;
        private TextView leaseTime;
        private TextView carNo;
    }
}
