/*
 * Lets the user enter a new shipping address and send it to the server's usershopping/addressadd
 * endpoint. initView wires the back button, region field, default toggle and submit button to
 * viewClick. viewClick flips the default flag, opens a province/city/district picker that fills
 * the region field, or checks the form and calls submitAddress. submitAddress posts the name, the
 * combined address, the phone if given and the default flag. On a response code of 200 it sets
 * result code 2 and closes, which the list screen takes as its cue to reload.
 */
package com.zennoria.yzjapplication.exchange;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.common.HttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Ex_Locat_Add_Activity extends BaseActivity {

    private Ex_Locat_Add_Activity activity;
    private EditText nameEdit,phoneEdit,addressEdit;
    private TextView regionText;
    private ImageView defaultToggle;
    /**
     * Kept in step with isDefaultValue: true goes with "1" and false with "0", and viewClick
     * always flips both together.
     */
    private boolean isDefaultChecked;
    private String isDefaultValue = "1";
    @Override
    protected int getLayoutId() {
        activity = this;
        return R.layout.ex_locat_add_lay;
    }

    @Override
    protected void initView() {
        ImageView back_img = findView(R.id.back_btn);
        back_img.setOnClickListener(this);
        nameEdit = findView(R.id.edit_name);
        phoneEdit = findView(R.id.edit_phone);
        regionText = findView(R.id.tx_locat_1);
        regionText.setOnClickListener(this);
        addressEdit = findView(R.id.edit_locat_2);

        defaultToggle = findView(R.id.img_type_sel);
        // The form starts with the address marked as default, so the selected toggle,
        // isDefaultChecked true and the value "1" all agree from the start.
        defaultToggle.setSelected(true);
        defaultToggle.setOnClickListener(this);
        isDefaultChecked = true;
        isDefaultValue = "1";

        TextView submit_tx = findView(R.id.tx_add);
        submit_tx.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.img_type_sel:
                // Example: checked with "1" becomes unchecked with "0", and the toggle image's
                // selected state follows; a second tap restores "1".
                if (isDefaultChecked) {
                    isDefaultValue = "0";
                    defaultToggle.setSelected(false);
                } else {
                    isDefaultValue = "1";
                    defaultToggle.setSelected(true);
                }
                isDefaultChecked = !isDefaultChecked;
                break;
            case R.id.tx_add:
                String name = nameEdit.getText().toString();;
                String phone = phoneEdit.getText().toString();
                String region_locat = regionText.getText().toString();
                String locat = addressEdit.getText().toString();
                // Checks run in the order name, region, street, and the first empty one shows its
                // message and stops the submit; the phone number is optional.
                if (TextUtils.isEmpty(name)) {
                    showToast("请填写收货人姓名");
                    return;
                }
                if (TextUtils.isEmpty(region_locat)) {
                    showToast("请选择收货人地址");
                    return;
                }
                if (TextUtils.isEmpty(locat)) {
                    showToast("请输入街道、门牌号等");
                    return;
                }
                submitAddress(name, phone, region_locat, locat);
                break;
            case R.id.tx_locat_1:
                // Dismisses the soft keyboard, through the name field, before the picker opens.
                hideSoftInput(nameEdit, true);
                showCityPicker();
                break;
        }
    }

    private void submitAddress(String name, String phone, String region, String locat) {
        showLoading(activity,getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("shipping_name", name);
        // Region and street are joined with one space; for example, region "A" and street "B 5"
        // give "A B 5". The edit screen splits a stored address at its first space to get both
        // parts back.
        params.put("shipping_address", region + " " + locat);
        // When the phone field is empty, the shipping_phone key is left out of the request
        // entirely.
        if (!TextUtils.isEmpty(phone))
            params.put("shipping_phone", phone);
        params.put("is_default", isDefaultValue);

        HttpUtil.request("usershopping", "addressadd", params, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    hideLoading();
                    JSONObject json = new JSONObject(response);
                    // The server's data text is shown for any reply that parses, whether or not it
                    // succeeded; only code 200 goes on to close the screen.
                    showToast( json.getString("data"));
                    int code = json.getInt("code");
                    if (code == 200) {
                        // On success the screen sets result code 2 and closes 600 ms later.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(2);
                                finish();
                            }
                        }, 600);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception error, int id) {
                // A failed request only hides the loading indicator; no message is shown and the
                // form keeps what was entered.
                hideLoading();
            }
        });
    }
    private void showCityPicker(){
        // The province wheel wraps around, but the city and district wheels do not, and all three
        // levels are shown.
        CityPicker cityPicker =
                new CityPicker.Builder(activity).textSize(14).titleBackgroundColor("#FFFFFF")
                        .confirTextColor("#696969").cancelTextColor("#696969")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(9)
                        .itemPadding(10)
                        .onlyShowProvinceAndCity(false)
                        .build();
        cityPicker.show();

        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySel) {
                        /*
                        citySel[0] province
                        citySel[1] city
                        citySel[2] zone
                        citySel[3] zipcode*/
                String province = citySel[0];
                String city = citySel[1];
                String area = citySel[2];
                String zipcode = citySel[3];
                // The region text is province, city and district joined with no separator; the
                // zipcode is not shown.
                regionText.setText(province+city+area);
            }
        });
    }


}
