/*
 * Shows the fee breakdown for a returned car as a list with one text line per string item.
 */
package com.fenrovex.rentcarall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;

import java.util.List;

/**
 * 还车费用明细，每行一条费用说明
 */
public class CarOverFeeContentAdapter extends ExtBaseAdapter<String> {

    public CarOverFeeContentAdapter(Context mContext, List<String> items) {
        super(mContext, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvFeeContent;

        // The recycled row's tag is the TextView itself, so no holder class is needed.
        if (convertView == null) {
            // Inflated without a parent, so layout params from the root of the row layout are not
            // applied.
            convertView = mInflater.inflate(R.layout.adapter_car_over_fee_content, null);
            tvFeeContent = convertView.findViewById(R.id.tvFeeContent);
            convertView.setTag(tvFeeContent);
        } else {
            tvFeeContent = (TextView) convertView.getTag();
        }

        tvFeeContent.setText(items.get(position));

        return convertView;
    }
}
