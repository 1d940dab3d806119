// Stand-in for the CityPickerView library's CityPicker, written from the app's calls, not the library's code.
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

/**
 * 省、市、区三个下拉框的选择对话框，地区取自下面的小列表
 */
public class CityPicker {
    // 省|市,邮编,区,区...|市,邮编,区...
    private static final String[] REGIONS = {
            "北京市|北京市,100000,东城区,西城区,朝阳区,海淀区",
            "上海市|上海市,200000,黄浦区,徐汇区,静安区,浦东新区",
            "广东省|广州市,510000,天河区,越秀区,海珠区|深圳市,518000,福田区,南山区,宝安区",
            "浙江省|杭州市,310000,上城区,西湖区,滨江区|宁波市,315000,海曙区,江北区,鄞州区",
            "四川省|成都市,610000,锦江区,青羊区,武侯区|绵阳市,621000,涪城区,游仙区",
    };
    private final Context context;
    private OnCityItemClickListener listener;
    private Spinner province, city, district;

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        // 以下设置是滚轮用的（调用方都只显示省市区），下拉框不用
        public Builder textSize(int size) {
            // These styling setters are ignored in this stub; the library applies them to its
            // wheel views.
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            return this;
        }

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            // Ignored here, so the district spinner always shows and a district is always passed
            // back, unlike the library, which drops the district wheel.
            return this;
        }

        public CityPicker build() {
            return new CityPicker(context);
        }
    }

    private CityPicker(Context context) {
        this.context = context;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows an AlertDialog with three spinners over only the five provinces listed above, unlike
     * the library, which pops up wheel views over its full bundled region data.
     */
    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        province = new Spinner(context);
        city = new Spinner(context);
        district = new Spinner(context);
        layout.addView(province);
        layout.addView(city);
        layout.addView(district);
        String[] names = new String[REGIONS.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = REGIONS[i].split("\\|")[0];
        }
        fill(province, Arrays.asList(names));
        fillCities();
        // 换省刷新市，换市刷新区
        AdapterView.OnItemSelectedListener changed = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent == province) {
                    fillCities();
                } else {
                    fillDistricts();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        province.setOnItemSelectedListener(changed);
        city.setOnItemSelectedListener(changed);
        new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] c = city();
                        listener.onSelected((String) province.getSelectedItem(), c[0],
                                (String) district.getSelectedItem(), c[1]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // 选中的市：名字、邮编、各区
    private String[] city() {
        String[] cities = REGIONS[province.getSelectedItemPosition()].split("\\|");
        return cities[city.getSelectedItemPosition() + 1].split(",");
    }

    private void fillCities() {
        String[] cities = REGIONS[province.getSelectedItemPosition()].split("\\|");
        String[] names = new String[cities.length - 1];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities[i + 1].split(",")[0];
        }
        fill(city, Arrays.asList(names));
        fillDistricts();
    }

    private void fillDistricts() {
        String[] c = city();
        fill(district, Arrays.asList(c).subList(2, c.length));
    }

    private void fill(Spinner spinner, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
