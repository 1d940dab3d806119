/*
 * List adapter for goods orders. Each row shows the picture, the title, the paid amount, the
 * estimated earnings, the order time and the status. Pages are added to the list inherited from
 * BaseAdapter, so rows from every loaded page stay in the order they arrived.
 */
package com.zennoria.yzjapplication.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.OrderListBean;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.List;

/**
 * 商品订单：图片、标题、付款金额、预估收益、下单时间和状态。
 */
public class OrderListAdapter extends BaseAdapter<OrderListBean.DataBeanX.DataBean> {

    public OrderListAdapter(Context context) {
        this.mContext = context;
    }

    // 上拉加载的每一页都接在已有订单后面
    public void setData(List<OrderListBean.DataBeanX.DataBean> datas) {
        // No method here removes rows, so the list only grows; the view still has to be notified
        // after each add.
        mData.addAll(datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_order_list;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        OrderListBean.DataBeanX.DataBean order = mData.get(position);
        ImageLoader.loadImage(mContext, order.getPic(), holder.getView(R.id.img_goods, ImageView.class));
        holder.getView(R.id.tx_title, TextView.class).setText(order.getTitle());
        holder.getView(R.id.tx_price, TextView.class).setText("\u00a5" + order.getPrice());
        // The earnings line reads the label, then the yuan sign, then the commission value.
        holder.getView(R.id.tx_commission, TextView.class).setText("预估收益 \u00a5" + order.getCommission());
        holder.getView(R.id.tx_time, TextView.class).setText(order.getCreate_time());
        holder.getView(R.id.tx_status, TextView.class).setText(order.getStatus());
    }
}
