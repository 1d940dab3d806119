/*
 * Lists the user's shipping addresses from usershopping/addresslist and lets the user add, edit,
 * refresh or pick one. The list loads once from initView and again on pull-to-refresh. It also
 * reloads whenever the add or edit screen, both started with request code 1, returns result code
 * 2. When started with the isSel extra set to true, tapping a row returns that address as the
 * dataBean extra with result code 2 and closes this screen. The adapter's edit callback opens the
 * edit screen for a row instead.
 */
package com.zennoria.yzjapplication.exchange;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Ex_Locat_List_Bean;
import com.zennoria.yzjapplication.common.HttpUtil;
import com.zennoria.yzjapplication.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Ex_Locat_ListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ShippingAddressAdapter.OnEditListener {

    private Ex_Locat_ListActivity activity;
    private SwipeRefreshLayout swipeLayout;
    private ListView listView;
    /**
     * Replaced as a whole by each successful load, and may become null if the reply has no data
     * list, so every read checks for null and size first.
     */
    private List<Ex_Locat_List_Bean.DataBean> addressList = new ArrayList<>();
    private ShippingAddressAdapter adapter;
    /**
     * Stops onRefresh from starting a second refresh while the spinner from the first is still
     * running.
     */
    private boolean isRefreshing;

    @Override
    protected int getLayoutId() {
        activity = this;
        return R.layout.ex_locat_list;
    }

    @Override
    protected void initView() {
        ImageView back_img = findView(R.id.back_btn);
        back_img.setOnClickListener(this);

        listView = findView(R.id.listview);
        adapter = new ShippingAddressAdapter(activity);
        adapter.setOnEditListener(this);
        listView.setAdapter(adapter);

        TextView add_tx = findView(R.id.tx_add);
        add_tx.setOnClickListener(this);

        swipeLayout = findView(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);

        Intent intent = getIntent();
        if (intent.getBooleanExtra("isSel", false)) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (addressList != null && addressList.size() > 0) {
                        Ex_Locat_List_Bean.DataBean dataBean = addressList.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("dataBean", dataBean);
                        setResult(2, intent);
                        finish();
                    }
                }
            });
        }

        loadAddressList();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    private void loadAddressList() {
        HttpUtil.request("usershopping", "addresslist", new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if (code == 200) {
                        // Only a code of 200 updates the list; any other code, a parse error or a
                        // failed request leaves the shown rows unchanged.
                        Ex_Locat_List_Bean result = gson.fromJson(response, Ex_Locat_List_Bean.class);
                        addressList = result.getData();
                        if (addressList != null && addressList.size() > 0) {
                            adapter.setData(addressList);
                        } else {
                            // An empty or null list clears the adapter, so the last deleted
                            // address disappears from the screen.
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception error, int id) {
            }
        });
    }


    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tx_add:
                startActivityForResult(new Intent(activity,Ex_Locat_Add_Activity.class),1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is used for both add and edit, and result code 2 means one of them
        // succeeded, so this one reload covers add, edit and delete.
        if (requestCode == 1 && resultCode == 2) {
            loadAddressList();
        }
    }

    @Override
    public void onRefresh() {
        if (!isRefreshing) {
            isRefreshing = true;
        } else {
            return;
        }
        // With no network the spinner stops at once and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            swipeLayout.setRefreshing(false);
            isRefreshing = false;
            return;
        }

        loadAddressList();

        // The spinner is stopped after a fixed 1500 ms, whether or not the reload has answered
        // yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
                isRefreshing = false;
            }
        }, 1500);
    }

    @Override
    public void onEdit(int position) {
        // Any failure, such as a position outside the current list, is caught and dropped, so the
        // tap does nothing.
        try {
            if (addressList != null && addressList.size() > 0) {
                Ex_Locat_List_Bean.DataBean dataBean = addressList.get(position);
                startActivityForResult(new Intent(activity,Ex_Locat_Edit_Activity.class).putExtra("dataBean",dataBean),1);
            }
        } catch (Exception e) {}
    }
}
