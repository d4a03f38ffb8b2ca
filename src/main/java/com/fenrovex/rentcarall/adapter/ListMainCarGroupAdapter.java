/*
 * Shows VehicleCacheVO entries in the same adapter_list_main_car row layout as the plain car list.
 * Plate, description and seats are read from the nested car object, and the mileage values from
 * the nested position object. The car image and battery icon come from CarUtil methods that take
 * the car or the whole entry. Every bind relabels the button "申请" and attaches a listener that
 * passes the row position to the OnOverListener set via setBtnListener.
 */
package com.fenrovex.rentcarall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.group.cache.VehicleCacheVO;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.business.CarUtil;

import java.util.List;

public class ListMainCarGroupAdapter extends ExtBaseAdapter<VehicleCacheVO> {
    /**
     * Read when a button is pressed, so setting it after the list is shown still works. While
     * null, presses do nothing.
     */
    private OnOverListener<Integer> btnListener;

    public void setBtnListener(OnOverListener<Integer> btnListener) {
        this.btnListener = btnListener;
    }

    public ListMainCarGroupAdapter(Context mContext, List<VehicleCacheVO> items) {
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
            holder.carImg.setImageResource(CarUtil.getCarSimpleImg(items.get(pos).getCar()));
        }

        // Remaining mileage is the position's life-mileage text. It falls back to an empty string
        // when either the position or that value is null, so a recycled row never keeps an older
        // vehicle's mileage.
        if (holder.leftMile != null) {
            String _leftMile = "";

            if (items.get(position).getPosition() != null && items.get(position).getPosition().getLifeMileage() != null) {
                _leftMile = items.get(position).getPosition().getLifeMileage();
            }



            holder.leftMile.setText(_leftMile);
        }

        if (holder.electricity != null) {
            holder.electricity.setImageResource(CarUtil.getEleImgResource(items.get(position)));
        }

        if (holder.carNo != null) {
            holder.carNo.setText(items.get(position).getCar().getCarno());
        }

        if (holder.carContent != null) {
            holder.carContent.setText(items.get(position).getCar().getCarContent());
        }

        if (holder.seatDescribe != null) {
            holder.seatDescribe.setText(items.get(position).getCar().getSeatDescribe());
        }

        if (holder.electricityText != null) {
            // The battery text is the position's battery mileage, or an empty string when there is
            // no position, which also clears text left on a recycled row.
            if (items.get(position).getPosition() != null) {
                holder.electricityText.setText(items.get(position).getPosition().getBatteryLiftMileage());
            } else {
                holder.electricityText.setText("");
            }
        }



        if (holder.btnOrder != null) {
            // The label is set here on every bind, replacing whatever text the shared row layout
            // gives this button.
            holder.btnOrder.setText("申请");

            // Each bind swaps in a listener holding this row's pos, so a recycled button reports
            // the row it currently shows.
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
