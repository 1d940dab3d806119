/*
 * Binds shipping-address entries to ex_locat_item rows showing name, phone and address, a default
 * badge and an edit icon. Taps on the edit icon reach the OnEditListener as the row's position.
 * setData stores the list, and clear empties that same list in place, so clear needs a prior
 * setData.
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
import com.zennoria.yzjapplication.bean.Ex_Locat_List_Bean;

import java.util.List;

/**
 * 选择收获地位
 */

public class ShippingAddressAdapter extends BaseAdapter<Ex_Locat_List_Bean.DataBean> {

    public ShippingAddressAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<Ex_Locat_List_Bean.DataBean> data) {
        this.mData = data;
    }

    /**
     * Clears the list object passed to setData, which is also the caller's list.
     */
    public void clear() {
        mData.clear();
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.ex_locat_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position) {
        Ex_Locat_List_Bean.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            holder.getView(R.id.tx_name, TextView.class).setText(dataBean.getShipping_name());
            holder.getView(R.id.tx_phone, TextView.class).setText(dataBean.getShipping_phone());
            holder.getView(R.id.tx_locat, TextView.class).setText(dataBean.getShipping_address());

            ImageView editView = holder.getView(R.id.img_edit, ImageView.class);
            TextView btnDefault = holder.getView(R.id.tx_default, TextView.class);

            // The default badge shows only for is_default "1". An empty value hides it too.
            String isdefault = dataBean.getIs_default();
            if (!TextUtils.isEmpty(isdefault)) {
                if (isdefault.equals("1")) {
                    btnDefault.setVisibility(View.VISIBLE);
                } else {
                    btnDefault.setVisibility(View.GONE);
                }
            } else {
                btnDefault.setVisibility(View.GONE);
            }

            // The position is stored on the view at bind time and read back on click. Each bind
            // attaches a new listener, which replaces the one from this row's previous use.
            editView.setTag(position);
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) editView.getTag();
                    if (listener != null) {
                        // onEdit receives the position recorded when this row was last bound.
                        listener.onEdit(pos);
                    }
                }
            });
        }
    }

    /**
     * May stay null, in which case edit taps do nothing.
     */
    private OnEditListener listener;

    public interface OnEditListener {
        void onEdit(int position);
    }

    public void setOnEditListener(OnEditListener listener) {
        this.listener = listener;
    }
}
