/*
 * Binds exchange order records into ex_order_item rows and turns taps on each row's status and
 * cancel buttons into callbacks. bindView fills in the order number, title, a price string, the
 * creation time and the first picture. It then picks the status button's text, enabled state and
 * action code from pay_status, shipping_status and order_status. The adapter is itself the click
 * listener for both buttons: it reads the order back from the tags set at bind time and passes it
 * to the OnOrderActionListener, adding the action code for the status button. The constructor does
 * not set mData, so setData must run before binding or addData.
 */
package com.zennoria.yzjapplication.exchange;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.bean.Ex_Order_Bean;
import com.zennoria.yzjapplication.common.ImageLoader;

import java.util.List;

public class OrderAdapter extends BaseAdapter<Ex_Order_Bean.DataBeanX.DataBean> implements View.OnClickListener {

    public OrderAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the given list by reference, and later addData calls append to that same list.
     */
    public void setData(List<Ex_Order_Bean.DataBeanX.DataBean> data) {
        this.mData = data;
    }

    /**
     * Appends in place to the list last passed to setData, which must be non-null.
     */
    public void addData(List<Ex_Order_Bean.DataBeanX.DataBean> data) {
        mData.addAll(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.ex_order_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        Ex_Order_Bean.DataBeanX.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            holder.getView(R.id.title, TextView.class).setText(mContext.getString(R.string.order_num) + dataBean.getOrder_sn());
            holder.getView(R.id.tx_title, TextView.class).setText(dataBean.getShort_title());
            // Positive prices are appended with no separator, in call, money, cash order, so call
            // 5 and cash 10 give "5.0元话费10.0元现金". A price that does not parse makes Float.valueOf
            // throw NumberFormatException.
            String priceStr = "";
            String call_price = dataBean.getCall_price();
            String money_price = dataBean.getMoney_price();
            String cash_price = dataBean.getCash_price();
            if (!TextUtils.isEmpty(call_price)) {
                float call = Float.valueOf(call_price);
                if (call > 0) {
                    priceStr = call + "元话费";
                }
            }
            if (!TextUtils.isEmpty(money_price)) {
                float money = Float.valueOf(money_price);
                if (money > 0) {
                    priceStr += money + "元余额";
                }
            }
            if (!TextUtils.isEmpty(cash_price)) {
                float cash = Float.valueOf(cash_price);
                if (cash > 0) {
                    priceStr += cash + "元现金";
                }
            }
            holder.getView(R.id.tx_money, TextView.class).setText(priceStr);
            holder.getView(R.id.tx_time, TextView.class).setText(mContext.getString(R.string.pay_time) + dataBean.getCreate_at());

            List<String> pic = dataBean.getGoods_pic();
            // Only the first picture is loaded. With no picture the icon is cleared, so a recycled
            // row drops its old image.
            if (pic != null && pic.size() > 0) {
                ImageLoader.loadImage(mContext, pic.get(0), holder.getView(R.id.img_icon, ImageView.class));
            } else {
                holder.getView(R.id.img_icon, ImageView.class).setImageDrawable(null);
            }

            TextView btnStatus = holder.getView(R.id.tx_status, TextView.class);
            TextView btnCancle = holder.getView(R.id.tx_cancle, TextView.class);
            String order_status = dataBean.getOrder_status();
            String shipping_status = dataBean.getShipping_status();
            String pay_status = dataBean.getPay_status();

            // pay_status "2" hides cancel and shows either an enabled "查看物流" (code 1) when
            // shipping_status is "1", or a disabled "等待发货". Any other pay_status shows a disabled
            // "订单已取消" for order_status "3", otherwise an enabled "等待付款" (code 0) plus the cancel
            // button. A missing status leaves the button blank and disabled, whatever the recycled
            // row showed before.
            btnStatus.setText("");
            btnStatus.setEnabled(false);
            if (!TextUtils.isEmpty(pay_status)) {
                if (pay_status.equals("2")) {
                    btnCancle.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(shipping_status)) {
                        if (shipping_status.equals("1")) {
                            btnStatus.setText("查看物流");
                            btnStatus.setEnabled(true);
                            btnStatus.setTag(R.id.tag_first, 1);
                        } else {
                            btnStatus.setText("等待发货");
                            btnStatus.setEnabled(false);
                        }
                    }

                } else {
                    // Cancel is hidden first, so only the pending-payment branch below makes it
                    // visible again.
                    btnCancle.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(order_status)) {
                        if (order_status.equals("3")) {
                            btnStatus.setText("订单已取消");
                            btnStatus.setEnabled(false);
                            btnCancle.setVisibility(View.GONE);
                        } else {
                            btnStatus.setText("等待付款");
                            btnStatus.setEnabled(true);
                            btnStatus.setTag(R.id.tag_first, 0);
                            btnCancle.setVisibility(View.VISIBLE);
                        }
                    }

                }
            } else {
                btnCancle.setVisibility(View.GONE);
            }

            // The status button is enabled only on the two branches that also set tag_first. The
            // adapter handles clicks for both buttons and reads the bound order back from the
            // tags.
            btnStatus.setOnClickListener(this);
            btnStatus.setTag(R.id.tag_second, dataBean);

            btnCancle.setOnClickListener(this);
            // The cancel button keeps its order in the plain tag. The status button keeps its
            // order under tag_second and its action code under tag_first.
            btnCancle.setTag(dataBean);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Only tx_status and tx_cancle reach the listener, and any
        // other id falls through with no effect.
        switch (v.getId()) {
            case R.id.tx_status:
                // action is the action code from tag_first, not a list position.
                int action = (int) v.getTag(R.id.tag_first);
                Ex_Order_Bean.DataBeanX.DataBean dataBean = (Ex_Order_Bean.DataBeanX.DataBean) v.getTag(R.id.tag_second);
                if (listener != null) {
                    // If no listener has been set, clicks are dropped.
                    listener.onStatusClick(action, dataBean);
                }
                break;
            case R.id.tx_cancle:
                Ex_Order_Bean.DataBeanX.DataBean order = (Ex_Order_Bean.DataBeanX.DataBean) v.getTag();
                if (listener != null) {
                    listener.onCancelClick(order);
                }
                break;
        }
    }

    /**
     * Set through setOnOrderActionListener and may stay null.
     */
    private OnOrderActionListener listener;

    public interface OnOrderActionListener {
        /**
         * action is 0 for an order awaiting payment and 1 when logistics can be viewed, as set in
         * bindView.
         */
        void onStatusClick(int action, Ex_Order_Bean.DataBeanX.DataBean dataBean);

        void onCancelClick(Ex_Order_Bean.DataBeanX.DataBean dataBean);
    }

    public void setOnOrderActionListener(OnOrderActionListener listener) {
        this.listener = listener;
    }
}
