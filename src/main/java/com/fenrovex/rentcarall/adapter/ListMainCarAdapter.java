/*
 * Builds rows of adapter_list_main_car for ListCarInfoItem cars. Each row shows a car-type image,
 * remaining mileage, a battery icon and value, the plate number, a description, seat text and an
 * order button. Image resources come from CarUtil, which picks the car image from the car type and
 * the battery icon from the whole item. Each row's button passes the row position to the
 * OnOverListener set through setBtnListener. Views are looked up once and kept in a ViewHolder
 * tagged on the row.
 */
package com.fenrovex.rentcarall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.business.CarUtil;

import java.util.List;

public class ListMainCarAdapter extends ExtBaseAdapter<ListCarInfoItem> {
    /**
     * Looked up at click time, so it can be set after rows exist. While null, button presses are
     * ignored.
     */
    private OnOverListener<Integer> btnListener;

    public void setBtnListener(OnOverListener<Integer> btnListener) {
        this.btnListener = btnListener;
    }

    public ListMainCarAdapter(Context mContext, List<ListCarInfoItem> items) {
        super(mContext, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_list_main_car, null);

            holder = new ViewHolder();
            holder.carImg = convertView.findViewById(R.id.carImg);
            holder.leftMile =convertView.findViewById(R.id.leftMile);
            holder.electricity = convertView.findViewById(R.id.electricity);
            holder.carNo = convertView.findViewById(R.id.carNo);
            holder.btnOrder = convertView.findViewById(R.id.btnOrder);
            holder.carContent = convertView.findViewById(R.id.carContent);
            holder.seatDescribe = convertView.findViewById(R.id.seatDescribe);
            holder.electricityText = convertView.findViewById(R.id.electricityText);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        //供点击监听器中使用的位置
        final int pos = position;

        if (holder.carImg != null) {
            holder.carImg.setImageResource(CarUtil.getCarSimpleImg(items.get(pos).getCarType()));
        }

        // Mileage and electricity are shown through String.valueOf of the item's values, with no
        // unit or extra formatting added here.
        if (holder.leftMile != null) {
            String _leftMile = String.valueOf(items.get(position).getXhmile());
            holder.leftMile.setText(_leftMile);
        }

        if (holder.electricity != null) {
            // CarUtil chooses the battery image from the whole item, not from a single field.
            holder.electricity.setImageResource(CarUtil.getEleImgResource(items.get(position)));
        }

        if (holder.carNo != null) {
            holder.carNo.setText(items.get(position).getCarNo());
        }

        if (holder.carContent != null) {
            holder.carContent.setText(items.get(position).getCarContent());
        }

        if (holder.seatDescribe != null) {
            holder.seatDescribe.setText(items.get(position).getSeatDescribe());
        }

        if (holder.electricityText != null) {
            String _electricity = String.valueOf(items.get(position).getElectricity());
            holder.electricityText.setText(_electricity);
        }



        if (holder.btnOrder != null) {
            // A new click listener is set on every bind, so a recycled button reports its current
            // row's position. That position is captured in pos for the anonymous class to use.
            holder.btnOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnListener != null) {
                        btnListener.onOver(pos);
                    }
                }
            });
        }

        return convertView;
    }

    private static class ViewHolder {
        private ImageView carImg;
        private TextView leftMile;
        private ImageView electricity;
        private TextView carNo;
        private Button btnOrder;
        private TextView carContent;
        private TextView seatDescribe;

        private TextView electricityText;
    }
}
