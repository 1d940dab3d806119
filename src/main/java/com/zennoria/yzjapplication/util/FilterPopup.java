/*
 * Shows a drop-down list of choices under an anchor view for three gas station filters, writes the
 * chosen text into a label and tells one shared static listener which kind of choice was made. The
 * public methods only turn their data into display strings and call show with a flag: oil-type and
 * sort choices report onFilterConfirm, brand choices report onDirectlySelected with the list
 * position. The listener is whatever setListener last received, so the screen on display must
 * register itself before a choice is made.
 */
package com.zennoria.yzjapplication.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.bean.OilType_Bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加油站筛选弹窗（油号、排序、品牌），显示在 anchor 下方，选中后写入 label 并通知 listener
 */
public class FilterPopup {
    /**
     * One listener shared by all popups; each setListener call replaces the previous one.
     */
    private static FilterListener listener;

    public interface FilterListener {
        //油号或排序已选
        void onFilterConfirm();

        //品牌已选，index 为品牌序号
        void onDirectlySelected(int index);
    }

    public static void setListener(FilterListener l) {
        listener = l;
    }

    public static void showOilTypePopup(Context context, View anchor, TextView label, List<OilType_Bean.DataBean.TypeBean> types, int height) {
        List<String> names = new ArrayList<>();
        for (OilType_Bean.DataBean.TypeBean type : types) {
            names.add(type.getName());
        }
        // Names keep the order of types, so a row position is also the index into types.
        show(context, anchor, label, names, height, false);
    }

    public static void showOrderPopup(Context context, View anchor, TextView label, int height) {
        List<String> names = Arrays.asList(context.getString(R.string.oil_order_1),
                context.getString(R.string.oil_order_2), context.getString(R.string.oil_order_3));
        show(context, anchor, label, names, height, false);
    }

    public static void showBrandPopup(Context context, View anchor, TextView label, List<OilType_Bean.DataBean.BrandBean> brands, int height) {
        List<String> names = new ArrayList<>();
        for (OilType_Bean.DataBean.BrandBean brand : brands) {
            names.add(brand.getName());
        }
        // true sends the click to onDirectlySelected with the row position, which indexes brands.
        show(context, anchor, label, names, height, true);
    }

    private static void show(Context context, View anchor, final TextView label, final List<String> names, int height, final boolean brand) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        // Focusable (last argument true) so the popup takes touch and back-key input while open;
        // width fills the parent and height is the caller's pixel value.
        final PopupWindow popup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        //有背景才能点外部关闭
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is updated before dismissing and notifying, so the listener can read
                // the new text.
                label.setText(names.get(position));
                popup.dismiss();
                if (brand) {
                    listener.onDirectlySelected(position);
                } else {
                    listener.onFilterConfirm();
                }
            }
        });
        popup.showAsDropDown(anchor);
    }
}
