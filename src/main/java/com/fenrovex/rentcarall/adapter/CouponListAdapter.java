/*
 * Binds each CouponInfo in the inherited items list to a row inflated from adapter_coupon_list,
 * showing its title, validity end, formatted amount and content. Rows follow the view-holder
 * pattern: a new row looks up its child views once and stores them as the view's tag, and a
 * recycled row reuses that tag. A coupon whose status equals "未用" is drawn in the blue and orange
 * colors, and any other status in gray, so the status text alone picks the color scheme.
 */
package com.fenrovex.rentcarall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.CouponInfo;
import com.fenrovex.rentcarall.util.StringUtil;

import java.util.List;

public class CouponListAdapter extends ExtBaseAdapter<CouponInfo> {

    public CouponListAdapter(Context mContext, List<CouponInfo> items) {
        super(mContext, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means the list has no row to recycle, so one is inflated. Otherwise
        // the view came from this adapter and already carries a ViewHolder tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.adapter_coupon_list, null);

            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.validityEnd = convertView.findViewById(R.id.validityEnd);
            holder.couponMoney = convertView.findViewById(R.id.couponMoney);
            holder.content = convertView.findViewById(R.id.content);
            holder.tvUnit = convertView.findViewById(R.id.tvUnit);
            holder.vBottomLine = convertView.findViewById(R.id.vBottomLine);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (holder.title != null) {
            holder.title.setText(items.get(position).getTitle());
        }

        if (holder.validityEnd != null) {
            holder.validityEnd.setText(items.get(position).getValidityEnd());
        }

        if (holder.couponMoney != null) {
            // The amount goes through StringUtil.doubleRemove0 before display, not shown as the
            // raw value.
            holder.couponMoney.setText(StringUtil.doubleRemove0(items.get(position).getCouponMoney()));
        }

        if (holder.content != null) {
            holder.content.setText(items.get(position).getContent());
        }

        // Both branches set every color, because a recycled row would otherwise keep the colors of
        // the coupon it showed before. For example, a gray row reused for a "未用" coupon is
        // repainted blue and orange.
        if ("未用".equals(items.get(position).getStatus())) {
            holder.title.setTextColor(getmContext().getResources().getColor(R.color.btn_blue));
            holder.validityEnd.setTextColor(getmContext().getResources().getColor(R.color.btn_blue));
            holder.couponMoney.setTextColor(getmContext().getResources().getColor(R.color.btn_orange));
            holder.tvUnit.setTextColor(getmContext().getResources().getColor(R.color.btn_orange));
            holder.vBottomLine.setBackgroundResource(R.color.btn_blue);
        } else {
            holder.title.setTextColor(getmContext().getResources().getColor(R.color.text_grayness));
            holder.validityEnd.setTextColor(getmContext().getResources().getColor(R.color.text_grayness));
            holder.couponMoney.setTextColor(getmContext().getResources().getColor(R.color.text_grayness));
            holder.tvUnit.setTextColor(getmContext().getResources().getColor(R.color.text_grayness));
            holder.vBottomLine.setBackgroundResource(R.color.text_grayness);
        }

        return convertView;
    }


    private static class ViewHolder{
        private TextView title;
        private TextView validityEnd;
        private TextView couponMoney;
        private TextView content;
        private TextView tvUnit;
        private View vBottomLine;
    }
}
