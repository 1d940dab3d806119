/*
 * Binds the shipping-state entries of WuLiu_Bean to wuliu_item rows, each showing a status message
 * and a time beside a dot view. The entry at position 0 is drawn in green and every other entry in
 * gray, so the order of the list decides which entry stands out.
 */
package com.zennoria.yzjapplication.exchange;

import android.content.Context;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.WuLiu_Bean;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter<WuLiu_Bean.DataBean.ShippingStateBean> {
    public LogisticsAdapter(Context context, List<WuLiu_Bean.DataBean.ShippingStateBean> datas) {
        this.mContext = context;
        this.mData = datas;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.wuliu_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        WuLiu_Bean.DataBean.ShippingStateBean dataBean = mData.get(position);
        // A null entry skips the bind, so the recycled row keeps its old text and colors.
        if (dataBean != null) {
            holder.getView(R.id.msg, TextView.class).setText(dataBean.getStatus());
            holder.getView(R.id.time, TextView.class).setText(dataBean.getTime());
            TextView tx_dian = holder.getView(R.id.dian, TextView.class);
            // Both branches set all three colors, which resets a row recycled between position 0
            // and later positions. For later entries the time uses gray_, while the dot and
            // message use gray_del.
            if (position == 0) {
                tx_dian.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.getView(R.id.msg, TextView.class).setTextColor(mContext.getResources().getColor(R.color.green));
                holder.getView(R.id.time, TextView.class).setTextColor(mContext.getResources().getColor(R.color.green));
            } else {
                tx_dian.setTextColor(mContext.getResources().getColor(R.color.gray_del));
                holder.getView(R.id.msg, TextView.class).setTextColor(mContext.getResources().getColor(R.color.gray_del));
                holder.getView(R.id.time, TextView.class).setTextColor(mContext.getResources().getColor(R.color.gray_));
            }
        }
    }
}
