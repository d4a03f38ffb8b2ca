/*
 * Shows FeeSettingsPackage entries as rows of adapter_list_car_package, each with a name, a fee,
 * use and order descriptions, package content, an optional insurance line and a submit button. The
 * descriptive texts come from static helpers on FeeSettingsPackage. The order text is built from a
 * begin date that the same class works out for the item. Pressing a row's button sends that row's
 * position to the OnOverListener registered through setBtnListener, and the caller maps it back to
 * a package in its own list.
 */
package com.fenrovex.rentcarall.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.FeeSettingsPackage;
import com.fenrovex.rentcarall.util.OnOverListener;

import java.util.Date;
import java.util.List;

public class ListCarPackageAdapter extends ExtBaseAdapter<FeeSettingsPackage> {
    private final static String TAG = ListCarPackageAdapter.class.getSimpleName();
    /**
     * Read when a button is clicked, not when the row is bound, so a listener set or replaced
     * after rows are shown still gets the clicks. While null, clicks do nothing.
     */
    private OnOverListener<Integer> btnListener;

    public void setBtnListener(OnOverListener<Integer> btnListener) {
        this.btnListener = btnListener;
    }

    public ListCarPackageAdapter(Context mContext, List<FeeSettingsPackage> items) {
        super(mContext, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_list_car_package, null);

            holder = new ViewHolder();

            holder.packageName = convertView.findViewById(R.id.packageName);
            holder.packageFee =convertView.findViewById(R.id.packageFee);
            holder.useContent = convertView.findViewById(R.id.useContent);
            holder.orderContent = convertView.findViewById(R.id.orderContent);
            holder.packageContent = convertView.findViewById(R.id.packageContent);

            holder.llInsure = convertView.findViewById(R.id.llInsure);
            holder.tvInsureMess = convertView.findViewById(R.id.tvInsureMess);

            holder.btnSubmit = convertView.findViewById(R.id.btnSubmit);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // All binding sits in one try block. An exception is logged and the row is returned with
        // only the fields set before the failure, instead of the error leaving getView.
        try {
            //供点击监听器中使用的位置
            final int pos = position;
            if (holder.packageName != null) {
                holder.packageName.setText(items.get(position).getPackageName());
            }

            if (holder.packageFee != null) {
                holder.packageFee.setText(String.valueOf(items.get(position).getPackageFee()));
            }

            if (holder.useContent != null) {
                String _useContent = FeeSettingsPackage.findUseContent(items.get(position));
                holder.useContent.setText(_useContent);
            }

            if (holder.orderContent != null) {
                // The begin date is computed first because findOrderContent needs it, together
                // with the item, to build the order text.
                Date date = FeeSettingsPackage.findPackageBeginDate(items.get(position));
                String _orderContent = FeeSettingsPackage.findOrderContent(items.get(position), date);

                holder.orderContent.setText(_orderContent);
            }

            if (holder.packageContent != null) {
                holder.packageContent.setText(items.get(position).getPackageContent());
            }

            if (holder.llInsure != null && holder.tvInsureMess != null) {
                // The insurance block shows only for a non-null fee above zero; a fee of 20
                // becomes "20元". A null or zero fee hides the whole block with GONE. Handling both
                // cases on every bind stops a recycled row from keeping a previous package's
                // insurance line.
                if (items.get(position).getInsureFee() != null && items.get(position).getInsureFee() > 0) {
                    holder.llInsure.setVisibility(View.VISIBLE);
                    String _tvInsureMess = (items.get(position).getInsureFee() + "元");
                    holder.tvInsureMess.setText(_tvInsureMess);
                } else {
                    holder.llInsure.setVisibility(View.GONE);
                }
            }


            if (holder.btnSubmit != null) {
                // A new listener replaces the old one on each bind, so a recycled button reports
                // the position it now shows, captured in pos.
                holder.btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (btnListener != null) {
                            btnListener.onOver(pos);
                        }
                    }
                });
            }



        } catch (Exception e) {
            Log.e(TAG, "ListCarPackageAdapter error:" + e);
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView packageName;
        private TextView packageFee;
        private TextView useContent;
        private TextView orderContent;
        private TextView packageContent;

        private LinearLayout llInsure;
        private TextView tvInsureMess;

        private Button btnSubmit;
    }
}
