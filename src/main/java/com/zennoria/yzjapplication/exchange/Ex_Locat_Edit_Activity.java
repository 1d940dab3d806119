/*
 * Shows an existing shipping address for editing, then saves it through usershopping/addressedit
 * or deletes it through usershopping/addressdel. initView reads the address passed in the dataBean
 * extra, and fillForm copies its id, name, phone, default flag and address into the form,
 * splitting the address into region and street. viewClick handles the default toggle, the region
 * picker, save and delete. Save and delete both need addressId, so each stops with a message when
 * no address was passed in. After a response code of 200, either request sets result code 2 and
 * closes, so the list screen that started this one reloads.
 */
package com.zennoria.yzjapplication.exchange;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Ex_Locat_List_Bean;
import com.zennoria.yzjapplication.common.HttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Ex_Locat_Edit_Activity extends BaseActivity {

    private Ex_Locat_Edit_Activity activity;
    private EditText nameEdit,phoneEdit,addressEdit;
    private TextView regionText;
    private ImageView defaultToggle;
    private boolean isDefaultChecked;
    private String isDefaultValue = "1";
    /**
     * Server id of the address being edited; only fillForm sets it, and both save and delete send
     * it as id.
     */
    private String addressId;

    @Override
    protected int getLayoutId() {
        activity = this;
        return R.layout.ex_locat_edit_lay;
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
        defaultToggle.setOnClickListener(this);

        TextView del_tx = findView(R.id.tx_del);
        del_tx.setOnClickListener(this);
        TextView add_tx = findView(R.id.tx_add);
        add_tx.setOnClickListener(this);

        Intent intent = getIntent();
        // If the extra is missing, the form stays blank and addressId stays null, which later
        // blocks both save and delete.
        Ex_Locat_List_Bean.DataBean dataBean = (Ex_Locat_List_Bean.DataBean) intent.getSerializableExtra("dataBean");
        if (dataBean != null) {
            fillForm(dataBean);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    private void fillForm(Ex_Locat_List_Bean.DataBean data) {
        addressId = data.getId();
        nameEdit.setText(data.getShipping_name());
        phoneEdit.setText(data.getShipping_phone());

        // Copies the stored default flag. Only "1" selects the toggle and sets isDefaultChecked,
        // and any other non-empty value clears both. An empty or null flag leaves the toggle as it
        // is and isDefaultChecked false.
        isDefaultValue = data.getIs_default();
        if (!TextUtils.isEmpty(isDefaultValue)) {
            if (isDefaultValue.equals("1")) {
                defaultToggle.setSelected(true);
                isDefaultChecked = true;
            } else {
                defaultToggle.setSelected(false);
                isDefaultChecked = false;
            }
        }

        // The stored address is "region street"; split it at the first space
        String addresStr = data.getShipping_address();
        if (!TextUtils.isEmpty(addresStr)) {
            // Example: "RegionName Street 5" gives region "RegionName" and street "Street 5",
            // because indexOf finds the first space. Without a space, the whole text goes into the
            // street field and the region stays empty, so the region must be picked again before
            // saving.
            if (addresStr.contains(" ")) {
                int index = addresStr.indexOf(" ", 0);
                try {
                    String region = addresStr.substring(0,index);
                    String locat = addresStr.substring(index + 1);
                    regionText.setText(region);
                    addressEdit.setText(locat);
                } catch (Exception e) {
                    addressEdit.setText(addresStr);
                }

            } else {
                addressEdit.setText(addresStr);
            }
        }

    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.img_type_sel:
                // Flips the flag and the toggle together; checked with "1" becomes unchecked with
                // "0", and the reverse.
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
                String name = nameEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                String region_locat = regionText.getText().toString();
                String locat = addressEdit.getText().toString();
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
                // Checked after the field checks, so a missing addressId is reported only once the
                // form is complete.
                if (TextUtils.isEmpty(addressId)) {
                    showToast("编辑错误，请重试...");
                    return;
                }
                saveAddress(name, phone, region_locat, locat);
                break;
            case R.id.tx_del:
                if (TextUtils.isEmpty(addressId)) {
                    showToast("删除错误，请重试...");
                    return;
                }
                // Only asks for confirmation here; the delete request is sent from the
                // onDeleteConfirmed override.
                showConfirmDialog(activity, "确认删除此地址？");
                break;
            case R.id.tx_locat_1:
                hideSoftInput(nameEdit, true);
                showCityPicker();
                break;
        }
    }

    @Override
    public void onDeleteConfirmed() {
        // Runs the base class's handling first, then deletes the address held in addressId.
        super.onDeleteConfirmed();
        deleteAddress(addressId);
    }

    private void deleteAddress(String id) {

        showLoading(activity,getString(R.string.loading));

        HashMap<String, String> params = new HashMap<>();
        // Only the id is sent. The server's data text is shown whatever the code, and only code
        // 200 sets result 2 and closes after 600 ms.
        params.put("id", id);
        HttpUtil.request("usershopping", "addressdel", params, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    hideLoading();
                    JSONObject json = new JSONObject(response);
                    showToast(json.getString("data"));
                    int code = json.getInt("code");
                    if (code == 200) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(2);
                                finish();
                            }
                        }, 600);
                    }
                } catch (JSONException e) {
                    // Loading is already hidden at the top of the try block, so a reply that fails
                    // to parse leaves the screen open with no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception error, int id) {
                // On a failed request the indicator is hidden and the screen stays open with the
                // form unchanged.
                hideLoading();
            }
        });
    }

    private void saveAddress(String name, String phone, String region, String locat) {

        showLoading(activity,getString(R.string.loading));

        HashMap<String, String> params = new HashMap<>();
        // Same payload as adding an address, plus the id. Region and street are joined by one
        // space so fillForm can split them again next time.
        params.put("id", addressId);
        params.put("shipping_name", name);
        params.put("shipping_address", region + " " + locat);
        // When the phone field is empty, shipping_phone is left out of the request.
        if (!TextUtils.isEmpty(phone))
            params.put("shipping_phone", phone);
        params.put("is_default", isDefaultValue);

        HttpUtil.request("usershopping", "addressedit", params, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    hideLoading();
                    JSONObject json = new JSONObject(response);
                    showToast( json.getString("data"));
                    int code = json.getInt("code");
                    if (code == 200) {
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
                hideLoading();
            }
        });
    }

    private void showCityPicker(){
        // Same picker as the add screen: the province wheel wraps around, but city and district do
        // not.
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
                // Replaces whatever fillForm put in the region with province, city and district
                // joined with no separator.
                regionText.setText(province+city+area);
            }
        });
    }

}
