/*
 * Shows the user's membership card and the suites on offer, and starts a payment for the chosen
 * suite. loadUserCard fetches the card over HTTP, and showCardStatus fills the header. From the
 * first suite it also sets the memo, the description grid, the pay button and the shared
 * suiteId/suiteStatus fields, which taps in the suite grid later overwrite. A tap on the pay
 * button reads those two fields and calls requestPay, which fetches an order string and hands it
 * to startAlipay on a background thread. The result returns through messageHandler on the main
 * thread, and status "9000" or a pull-to-refresh reloads the card.
 */
package com.zennoria.yzjapplication.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.pay.PayResult;
import com.zennoria.yzjapplication.adapter.SuiteAdapter;
import com.zennoria.yzjapplication.adapter.DescAdapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Card_Status_Bean;
import com.zennoria.yzjapplication.common.HttpUtil;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.custom.CircleImageView;
import com.zennoria.yzjapplication.custom.MyGridview;
import com.zennoria.yzjapplication.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Vip_Up_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private Vip_Up_Activity activity;
    private ImageView statusImage;

    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView msgText;
    private TextView cardStatusText;
    /**
     * Id of the selected suite, sent as "id" in the cardpay request; it stays null until a load
     * returns a non-empty suite list, and while null or empty a tap on the pay button does
     * nothing.
     */
    private String suiteId;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Guards onRefresh so a second pull while a refresh is pending neither starts another load nor
     * schedules another spinner reset.
     */
    private boolean refreshing;
    private GridView suiteGrid;
    private MyGridview descGrid;
    private TextView memoText;
    /**
     * Status of the selected suite; "0" gives the pay button the gray background and makes a tap
     * show a toast instead of calling requestPay.
     */
    private String suiteStatus;
    private TextView payText;

    @Override
    protected int getLayoutId() {
        // activity is assigned here alongside the layout id and serves as the Context for image
        // loading, both adapters, PayTask and the toasts.
        this.activity = this;
        return R.layout.vip_up_lay;
    }

    @Override
    protected void initView() {
        findView(R.id.back).setOnClickListener(this);
        avatarImage = findView(R.id.cir_img);

        nameText = findView(R.id.tx_name);
        statusImage = findView(R.id.vip_status);
        msgText = findView(R.id.tx_msg);
        cardStatusText = findView(R.id.card_status);
        descGrid = findView(R.id.grid_msg);
        suiteGrid = findView(R.id.grid_host);
        memoText = findView(R.id.tx_mome);
        payText = findView(R.id.tx_pay);
        payText.setOnClickListener(this);

        refreshLayout = findView(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);



        // The card is loaded once when the view is built; pull-to-refresh and a payment result of
        // "9000" load it again.
        loadUserCard();

    }

    @Override
    protected void initData() {

    }

    /**
     *
     * 加载用户会员信息
     */
    private void loadUserCard() {
        HttpUtil.request("extra", "usercard", new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when "code" is missing, which the catch below
                    // only logs; like a non-200 code, a null data object or onError, this leaves
                    // every view unchanged.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Card_Status_Bean bean = gson.fromJson(response, Card_Status_Bean.class);
                        Card_Status_Bean.DataBean dataBean = bean.getData();
                        if (dataBean != null) {
                            showCardStatus(dataBean);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Call call, Exception e, int id) {
            }

        });
    }

    /**
     * 更新会员信息
     * @param dataBean
     */
    private void showCardStatus(Card_Status_Bean.DataBean dataBean) {
        String card_status = dataBean.getCard_status();
        if (!TextUtils.isEmpty(card_status) && card_status.equals("1")) {//代表已开通
            msgText.setText(dataBean.getCard_info());
            cardStatusText.setText(getString(R.string.pay_alive));
            payText.setText(getString(R.string.pay_alive));
            statusImage.setImageResource(R.mipmap.alive_icon);
        } else {
            msgText.setText(dataBean.getSuite_title());
            cardStatusText.setText(getString(R.string.open_alive));
            payText.setText(getString(R.string.open_alive));
            statusImage.setImageResource(R.mipmap.un_live);
        }
        ImageLoader.loadImage(activity, dataBean.getIcon(), avatarImage);
        nameText.setText(dataBean.getNickname());
        List<Card_Status_Bean.DataBean.SuiteListBean> suite_list = dataBean.getSuite_list();
        // With a null or empty suite list, the memo, both grids and the pay background keep their
        // previous state, and suiteId and suiteStatus keep any earlier values.
        if (suite_list != null && suite_list.size() > 0) {
            memoText.setText(suite_list.get(0).getMemo());
            showDescList(suite_list.get(0));
            suiteId = suite_list.get(0).getId();
            suiteStatus = suite_list.get(0).getStatus();
            // This "0" test must stay the same as the one in viewClick so that the gray button and
            // the blocked payment agree.
            if (!TextUtils.isEmpty(suiteStatus) && suiteStatus.equals("0")) {
                payText.setBackgroundResource(R.drawable.task_gray_bg);
            } else {
                payText.setBackgroundResource(R.drawable.card_pay_bg);
            }
            showSuiteList(suite_list);
        }
    }

    /**
     * 更新套餐列表
     *
     * @param suite_list
     */
    private void showSuiteList(final List<Card_Status_Bean.DataBean.SuiteListBean> suite_list) {
        int size = suite_list.size();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // The grid is sized to hold every suite in one scrolling row: for example 3 suites at
        // density 2.0 give 3 * 119 * 2 = 714 px of width.
        int gridviewWidth = (int) (size * (114 + 5) * density);
        suiteGrid.setLayoutParams(new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT)); // 设置GirdView布局参数,横向布局的关键
        // The column width is 115 dp (230 px at density 2.0), while the spacing on the next line
        // is 10 raw pixels that do not scale with density.
        suiteGrid.setColumnWidth((int) (115 * density)); // 设置列表项宽
        suiteGrid.setHorizontalSpacing(10); // 设置列表项水平间距
        suiteGrid.setStretchMode(GridView.NO_STRETCH);
        // One column per suite, so the grid never wraps to a second row.
        suiteGrid.setNumColumns(size); // 设置列数量=列表集合数


        final SuiteAdapter adapter = new SuiteAdapter(activity, suite_list);
        suiteGrid.setAdapter(adapter);
        suiteGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception thrown while handling the tap, such as an out-of-range position,
                // is swallowed so the tap cannot crash the screen.
                try {
                    // The adapter is told the position first so the highlight moves even if the
                    // bean at that position is null.
                    adapter.setSelectedPosition(position);
                    Card_Status_Bean.DataBean.SuiteListBean suiteListBean = suite_list.get(position);
                    if (suiteListBean != null) {
                        memoText.setText(suiteListBean.getMemo());
                        suiteId = suiteListBean.getId();
                        suiteStatus = suiteListBean.getStatus();
                        if (!TextUtils.isEmpty(suiteStatus) && suiteStatus.equals("0")) {
                            payText.setBackgroundResource(R.drawable.task_gray_bg);
                        } else {
                            payText.setBackgroundResource(R.drawable.card_pay_bg);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * 更新描述列表
     *
     * @param suiteListBean
     */
    private void showDescList(Card_Status_Bean.DataBean.SuiteListBean suiteListBean) {
        // Only the first suite's descriptions reach this method, from showCardStatus; a null or
        // empty list leaves the grid's previous adapter in place.
        List<Card_Status_Bean.DataBean.SuiteListBean.DescBean> desc = suiteListBean.getDesc();
        if (desc != null && desc.size() > 0) {
            setDescAdapter(desc);
        }
    }

    /**
     * 填充描述适配器
     *
     * @param desc
     */
    private void setDescAdapter(List<Card_Status_Bean.DataBean.SuiteListBean.DescBean> desc) {
        descGrid.setAdapter(new DescAdapter(activity, desc));
    }


    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tx_pay:
                // Status "0" shows the alive_yet toast; otherwise a payment is requested only when
                // a suite id has been set.
                if (!TextUtils.isEmpty(suiteStatus) && suiteStatus.equals("0")) {
                    showToast(getString(R.string.alive_yet));
                } else {
                    if (!TextUtils.isEmpty(suiteId)) {
                        requestPay(suiteId);
                    }
                }
                break;
        }
    }

    /**
     * 请求支付
     *
     * @param suiteId
     */
    private void requestPay(String suiteId) {
        // The loading dialog is hidden on both paths: in onError, and after the try/catch in
        // onSuccess, so a JSON error also clears it.
        showLoading(activity, getString(R.string.loading));
        // The only request parameter is the selected suite's id, under the key "id".
        HashMap<String, String> map = new HashMap<>();
        map.put("id", suiteId);
        HttpUtil.request("extra", "cardpay", map, new HttpUtil.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The "url" value is used as the order string that startAlipay passes to
                        // PayTask.pay; a missing or empty value ends the flow with only the
                        // loading dialog hidden.
                        if (data != null && data.has("url")) {
                            String url = data.getString("url");
                            if (!TextUtils.isEmpty(url)) {
                                startAlipay(url);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        });
    }

    /**
     * 启动支付宝支付
     *
     * @param orderInfo
     */
    private void startAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, which is why it runs on a new
                // thread rather than the UI thread.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo);

                // what = 1 selects the result-parsing case in messageHandler, which posts the raw
                // result string back to the main thread.
                Message msg = messageHandler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * The Handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there and can show toasts and start loadUserCard.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" reloads the card to show its new state, "8000" shows a toast that the
                    // result is still being confirmed, and any other status, including null, shows
                    // a payment-failed toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        loadUserCard();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 2:
                    Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 100:
                    Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // Case 101 shows a success toast and reloads the card, the same way the "9000"
                // branch does.
                case 101:
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    loadUserCard();
                    break;
                case 102:
                    Toast.makeText(activity, "支付失败，请联系商家", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void navigateNext() {

    }

    @Override
    public void onRefresh() {
        if (!refreshing) {
            refreshing = true;
            // Without a network the spinner stops at once and the flag is cleared, so the next
            // pull can try again.
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                refreshLayout.setRefreshing(false);
                refreshing = false;
                return;
            }
            loadUserCard();
            // The spinner is cleared after a fixed 1300 ms whether or not the card request has
            // finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    refreshing = false;
                }
            }, 1300);
        }
    }
}
