/*
 * RecyclerView adapter for gas stations. Each card shows the name, the address, the distance with
 * a km suffix, and the fuel grade with its price. A tap hands that station's bean to the
 * registered OnItemClickListener. setData swaps in the caller's list and redraws everything, and
 * clear empties that same list in place. Holder looks up the four text views once per created
 * view, and onBindViewHolder only fills them.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.bean.Gas_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 油站列表：名称、地址、距离、油号和价格，点击回调该油站。
 */
public class GasStation_RecycleAdapter extends RecyclerView.Adapter<GasStation_RecycleAdapter.Holder> {
    private Context context;
    /**
     * Starts empty so that getItemCount is 0 before any setData.
     */
    private List<Gas_Bean.DataBean> list = new ArrayList<>();
    private OnItemClickListener listener;

    public GasStation_RecycleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Gas_Bean.DataBean> list) {
        // 保留调用方的列表，之后的追加由调用方通知
        this.list = list;
        notifyDataSetChanged();
    }

    public void clear() {
        // Clears the list object last given to setData, so the caller's list is emptied too.
        list.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_gas_station, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Gas_Bean.DataBean gas = list.get(position);
        holder.name.setText(gas.getGasname());
        holder.address.setText(gas.getGasaddress());
        // A distance of 2.3 shows as 2.3km; the price line is the oil name, a space, the yuan sign
        // and the price.
        holder.distance.setText(gas.getDistance() + "km");
        holder.price.setText(gas.getOilname() + " \u00a5" + gas.getPrice());
        // A new listener is set on every bind because a recycled holder moves between positions;
        // the final gas captures the bean for this binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(gas);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, address, distance, price;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tx_name);
            address = itemView.findViewById(R.id.tx_address);
            distance = itemView.findViewById(R.id.tx_distance);
            price = itemView.findViewById(R.id.tx_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Gas_Bean.DataBean gasBean);
    }
}
