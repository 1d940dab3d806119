/*
 * Shows one exchange item in detail and lets the user buy it. The item arrives in the intent as
 * "goodsBean". showGoods fills the price, shipping and sales texts, the image banner and the
 * small-image list, and loadGoodsList then fetches related items filtered by that item's category;
 * tapping one of them swaps the shown item in place. The pay button leads to login when there is
 * no token, otherwise to an address picker. The chosen address is posted to the buy endpoint,
 * whose reply either opens the order list or starts Alipay on a worker thread, with the result
 * routed back through payHandler.
 */
package com.zennoria.yzjapplication.exchange;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.PicPagerAdapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Ex_Locat_List_Bean;
import com.zennoria.yzjapplication.bean.Exchange_Goods_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.HttpUtil;
import com.zennoria.yzjapplication.custom.FixedSpeedScroller;
import com.zennoria.yzjapplication.custom.MyAd_ViewPager;
import com.zennoria.yzjapplication.custom.MyList;
import com.zennoria.yzjapplication.pay.PayResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ExChange_GoodsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, MyAd_ViewPager.OnViewPagerTouchListener {
    /**
     * Message code that startAlipay uses for the Alipay result; SDK_CHECK_FLAG is handled by
     * payHandler but not sent in this class.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private ExChange_GoodsDetailActivity activity;
    private TextView goodsName, priceText, oldPriceText, saleNumText, messageDesc, payButton;
    private TextView numText1, numText2, numText3, tagText2, tagText3;
    private MyAd_ViewPager adViewPager;
    private LinearLayout tagLayout;
    private List<String> picUrls;
    private ImageView[] pointViews;
    private LinearLayout flagLayout1, flagLayout2, flagLayout3, flagAllLayout;
    private MyList smallImageList, goodsListView;
    /**
     * Both are set by showGoods from the item on screen: goodsId gates the purchase and
     * categoryName filters loadGoodsList.
     */
    private String goodsId, categoryName;
    /**
     * The item currently shown. showGoods reads its prices from here, so each caller assigns it
     * before calling showGoods.
     */
    private Exchange_Goods_Bean.DataBeanX.DataBean goodsBean;
    /**
     * Related items from loadGoodsList, indexed by row position in goodsListView.
     */
    private List<Exchange_Goods_Bean.DataBeanX.DataBean> goodsItems;
    private UserConfig userConfig;

    @Override
    protected int getLayoutId() {
        activity = this;
        userConfig = UserConfig.instance();
        return R.layout.exchange_goods_info;
    }

    @Override
    protected void initView() {
        findView(R.id.img_back).setOnClickListener(this);
        goodsName = findView(R.id.tx_goods_name);
        priceText = findView(R.id.tx_price);
        oldPriceText = findView(R.id.tx_old_price);
        saleNumText = findView(R.id.tx_sale_num);
        tagLayout = findView(R.id.ll_tag);
        adViewPager = findView(R.id.my_ad_viewpage);
        // The touch listener pauses banner auto-scroll while the user holds the pager; the page
        // listener moves the indicator dots.
        adViewPager.setOnViewPagerTouchListener(this);
        adViewPager.addOnPageChangeListener(this);
        payButton = findView(R.id.tx_pay);
        payButton.setOnClickListener(this);
        messageDesc = findView(R.id.tx_msg_des);

        flagAllLayout = findView(R.id.lin_flag_all);
        flagLayout1 = findView(R.id.lin_flag_1);
        flagLayout2 = findView(R.id.lin_flag_2);
        flagLayout3 = findView(R.id.lin_flag_3);

        numText1 = findView(R.id.txt_num_1);
        numText2 = findView(R.id.txt_num_2);
        numText3 = findView(R.id.txt_num_3);

        tagText2 = findView(R.id.txt_tag_2);
        tagText3 = findView(R.id.txt_tag_3);

        smallImageList = findView(R.id.listView);
        smallImageList.setFocusable(false);

        goodsListView = findView(R.id.listView_item);
        goodsListView.setFocusable(false);
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap replaces the shown item without reloading the related list, so the list
                // keeps showing the earlier category.
                if (goodsItems != null && goodsItems.size() > 0) {
                    Exchange_Goods_Bean.DataBeanX.DataBean dataBean = goodsItems.get(position);
                    if (dataBean != null) {
                        goodsBean = dataBean;
                        showGoods(dataBean);
                    }
                }
            }
        });

        // An item passed in the intent is shown at once. Without one, the page stays empty until a
        // related row is tapped.
        Intent intent = getIntent();
        if (intent != null) {
            goodsBean = (Exchange_Goods_Bean.DataBeanX.DataBean) intent.getSerializableExtra("goodsBean");
            if (goodsBean != null) {
                showGoods(goodsBean);
            }
        }

        // Called after showGoods, so categoryName, if an item was passed, narrows the request to
        // that category.
        loadGoodsList();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Requests the first page of 16 items with order 3. Errors and non-200 codes leave the list
     * unchanged.
     */
    private void loadGoodsList() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", "1");
        map.put("pagesize", "16");
        map.put("order", "3");
        if (!TextUtils.isEmpty(categoryName)) {
            map.put("cate", categoryName);
        }
        HttpUtil.request("usershop", "list", map, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    if (code == 200) {
                        Exchange_Goods_Bean goods_bean = gson.fromJson(json, Exchange_Goods_Bean.class);
                        Exchange_Goods_Bean.DataBeanX dataBeanX = goods_bean.getData();
                        if (dataBeanX != null) {
                            goodsItems = dataBeanX.getData();
                            // An empty or missing list keeps any adapter already set.
                            if (goodsItems != null && goodsItems.size() > 0) {
                                ExchangeGoodsAdapter goodsAdapter = new ExchangeGoodsAdapter(activity, goodsItems);
                                goodsListView.setAdapter(goodsAdapter);
                            }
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
     * Rebuilds every item-dependent view, including a fresh banner adapter and indicator dots, so
     * it can run again for each tapped row.
     */
    private void showGoods(Exchange_Goods_Bean.DataBeanX.DataBean dataBean) {
        goodsId = dataBean.getGoods_id();
        categoryName = dataBean.getCat_name();
        goodsName.setText(dataBean.getShort_title());
        messageDesc.setText(dataBean.getGoods_title());

        String priceStr = "";
        // Prices come from goodsBean rather than the dataBean argument; both callers make them the
        // same object.
        String callStr = goodsBean.getCall_price();
        String moneyStr = goodsBean.getMoney_price();
        String cashStr = goodsBean.getCash_price();
        String payStr = "";
        String calltitle = "";
        String moneytitle = "";
        String cashtitle = "";

        if (!TextUtils.isEmpty(callStr)) {
            float call = Float.valueOf(callStr);
            if (call > 0) {
                calltitle = call + "元话费";
            }
        }
        if (!TextUtils.isEmpty(moneyStr)) {
            float money = Float.valueOf(moneyStr);
            if (money > 0) {
                moneytitle = money + "元余额";
            }
        }
        if (!TextUtils.isEmpty(cashStr)) {
            float cash = Float.valueOf(cashStr);
            if (cash > 0) {
                cashtitle = cash + "元现金";
            }
        }
        // Each positive price becomes a labelled part, and the parts are joined with "+". The
        // button reads 兑换购买 when cash is combined with call credit or balance, 立即购买 for cash
        // alone, and 立即兑换 otherwise. Example: call "10", money "0", cash "5.5" gives
        // "10.0元话费+5.5元现金" (float formatting adds .0) with 兑换购买. With no positive price, both
        // strings stay empty.
        if (!TextUtils.isEmpty(calltitle)) {
            if (!TextUtils.isEmpty(moneytitle)) {
                if (!TextUtils.isEmpty(cashtitle)) {
                    priceStr = calltitle + "+" + moneytitle + "+" + cashtitle;
                    payStr = "兑换购买";
                } else {
                    priceStr = calltitle + "+" + moneytitle;
                    payStr = "立即兑换";
                }
            } else if (!TextUtils.isEmpty(cashtitle)) {
                priceStr = calltitle + "+" + cashtitle;
                payStr = "兑换购买";
            } else {
                priceStr = calltitle;
                payStr = "立即兑换";
            }
        } else {
            if (!TextUtils.isEmpty(moneytitle)) {
                if (!TextUtils.isEmpty(cashtitle)) {
                    priceStr = moneytitle + "+" + cashtitle;
                    payStr = "兑换购买";
                } else {
                    priceStr = moneytitle;
                    payStr = "立即兑换";
                }
            } else {
                if (!TextUtils.isEmpty(cashtitle)) {
                    priceStr = cashtitle;
                    payStr = "立即购买";
                }
            }
        }
        priceText.setText(priceStr);

        // Items with prefix upgradegoods or specialgoods show a level name on the button instead
        // of the computed purchase text.
        String prefix = dataBean.getPrefix();
        if (!TextUtils.isEmpty(prefix)) {
            if (prefix.equals("upgradegoods")) {
                payButton.setText(dataBean.getLevel_name());
            } else if (prefix.equals("specialgoods")) {
                payButton.setText(dataBean.getLevel_limit_name());
            } else {
                payButton.setText(payStr);
            }
        } else {
            payButton.setText(payStr);
        }

        // Shipping types 1 and 2 reuse oldPriceText for a shipping note; any other value, or none,
        // hides it.
        String type = dataBean.getShipping_type();
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                oldPriceText.setVisibility(View.VISIBLE);
                oldPriceText.setText("(邮寄到付)");
            } else if (type.equals("2")) {
                oldPriceText.setVisibility(View.VISIBLE);
                oldPriceText.setText("(包邮)");
            } else {
                oldPriceText.setVisibility(View.GONE);
            }
        } else {
            oldPriceText.setVisibility(View.GONE);
        }

        saleNumText.setText(getString(R.string.clother_top) + dataBean.getSales_num());

        // The banner prefers the small images and falls back to goods_pic. The small-image list is
        // only replaced when small images exist, so an item without them keeps the previous
        // adapter.
        picUrls = new ArrayList<>();
        List<String> small_images = dataBean.getSmall_images();//小图
        List<String> goods_pic = dataBean.getGoods_pic();//原图
        if (small_images != null && small_images.size() > 0) {
            picUrls = small_images;
        } else {
            picUrls = goods_pic;
        }

        setBanner(picUrls);

        if (small_images != null && small_images.size() > 0) {
            ExchangeImageAdapter imageAdapter = new ExchangeImageAdapter(activity, small_images);
            smallImageList.setAdapter(imageAdapter);
        }
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Buying needs a token and a goodsId from showGoods; the address picker's result
            // continues the flow in onActivityResult.
            case R.id.tx_pay:
                if (TextUtils.isEmpty(userConfig.token)) {
                    toLogin();
                } else {
                    if (!TextUtils.isEmpty(goodsId)) {
                        chooseAddress();
                    } else {
                        showToast("商品ID丢失了...");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void chooseAddress() {
        // Opens the address list with isSel set, under request code 1, which onActivityResult
        // matches.
        Intent intent = new Intent(activity, Ex_Locat_ListActivity.class).putExtra("isSel", true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from request 1 is handled. The returned dataBean must carry both a
        // name and an address before buyGoods is called.
        if (requestCode == 1 && resultCode == 2) {
            Ex_Locat_List_Bean.DataBean dataBean = (Ex_Locat_List_Bean.DataBean) data.getSerializableExtra("dataBean");
            if (dataBean != null) {
                String shipping_address = dataBean.getShipping_address();
                String shipping_name = dataBean.getShipping_name();
                if (!TextUtils.isEmpty(shipping_address) && !TextUtils.isEmpty(shipping_name)) {
                    buyGoods(shipping_name, shipping_address);
                } else {
                    showToast("请先选择地址");
                }
            } else {
                showToast("请先选择地址");
            }
        }
    }

    /**
     * The loading dialog is hidden after the try block or in onError, so a JSONException still
     * clears it. On code 200 a "data" object may show a msg toast. A pay_content of "account", or
     * no pay_content at all, opens the order list; any other non-empty value is passed to Alipay
     * as the order string. A non-200 code toasts msg, and code 250 also opens the order list.
     */
    private void buyGoods(String name, String address) {
        showLoading(activity, getString(R.string.loading));
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(goodsId)) {
            map.put("goodsid", goodsId);
        }
        map.put("name", name);
        map.put("address", address);
        HttpUtil.request("usershopping", "buy", map, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    if (code == 200) {
                        if (object.has("data")) {
                            JSONObject data = object.getJSONObject("data");
                            if (data != null) {
                                if (data.has("msg")) {
                                    Toast.makeText(activity, data.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                                if (data.has("pay_content")) {
                                    String pay_content = data.getString("pay_content");
                                    if (!TextUtils.isEmpty(pay_content)) {
                                        if (pay_content.equals("account")) {
                                            startActivity(new Intent(activity, Ex_Order_Activity.class));
                                        } else {
                                            startAlipay(pay_content);
                                        }
                                    }
                                } else {
                                    startActivity(new Intent(activity, Ex_Order_Activity.class));
                                }
                            }
                        }
                    } else {
                        Toast.makeText(activity, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (object.getInt("code") == 250) {
                            startActivity(new Intent(activity, Ex_Order_Activity.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Does nothing until setBanner has built dots for a multi-image banner.
        if (pointViews == null) {
            return;
        }
        if (picUrls == null) {
            return;
        }
        // The modulo maps pager positions past the last image back onto a dot, e.g. position 7
        // with 3 images selects dot 1.
        int index = position % picUrls.size();
        for (int i = 0; i < pointViews.length; i++) {
            if (i == index) {
                pointViews[i].setImageResource(R.mipmap.page_point_selected);
            } else {
                pointViews[i].setImageResource(R.mipmap.page_point_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private boolean isTouching = false;
    private FixedSpeedScroller scroller;
    /**
     * Runs on handler every 6000 ms. Unless a touch is in progress it advances the banner one
     * page, then reschedules itself. Removing pending callbacks first collapses duplicate posts,
     * since setBanner posts the task again for each item with several images.
     */
    private Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            if (!isTouching) {
                // With ViewPager's mScroller replaced, the animated setCurrentItem takes 600 ms.
                // If reflection fails, the page still advances with the default scroller.
                try {
                    // swap in a slower scroller via reflection
                    Field f = ViewPager.class.getDeclaredField("mScroller");
                    f.setAccessible(true);
                    if (scroller == null) {
                        scroller = new FixedSpeedScroller(adViewPager.getContext(), new AccelerateInterpolator());
                    }
                    f.set(adViewPager, scroller);
                    scroller.setScrollDuration(600);
                } catch (Exception e) {
                }
                int currentItem = adViewPager.getCurrentItem();
                adViewPager.setCurrentItem(currentItem + 1, true);
            }
            handler.removeCallbacks(this);
            handler.postDelayed(this, 6000);
        }
    };

    @Override
    public void onViewPagerTouch(boolean isTouching) {
        this.isTouching = isTouching;
    }

    /**
     * Old dots are always cleared. Only lists with more than one image get new dots and
     * auto-scroll.
     */
    private void setBanner(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            PicPagerAdapter pagerAdapter = new PicPagerAdapter(activity, urls);
            adViewPager.setAdapter(pagerAdapter);
            tagLayout.removeAllViews();
            if (urls.size() > 1) {
                initPageIndicator(urls.size());
                handler.postDelayed(autoScrollTask, 6000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending auto-scroll so it cannot run after the activity is destroyed.
        if (handler != null && autoScrollTask != null) {
            handler.removeCallbacks(autoScrollTask);
        }
        super.onDestroy();
    }

    /**
     * Builds one 40x40 dot per image, with the first marked selected to match the pager's starting
     * page; onPageSelected updates them.
     */
    private void initPageIndicator(int count) {
        pointViews = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(activity);
            if (i == 0) {
                iv.setImageResource(R.mipmap.page_point_selected);
            } else {
                iv.setImageResource(R.mipmap.page_point_normal);
            }
            iv.setPadding(10, 10, 10, 10);
            iv.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            pointViews[i] = iv;
            tagLayout.addView(iv);
        }
    }

    /**
     * Bound to the thread that creates the activity, so results from the payment thread can show
     * toasts and open activities. Codes 100 to 102 are handled but not sent in this class.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    String content = (String) msg.obj;
                    Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    openActivity(Ex_Order_Activity.class);
                    break;
                case 102:
                    Toast.makeText(activity, "支付失败，请联系商家", Toast.LENGTH_SHORT).show();
                    break;
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        openActivity(Ex_Order_Activity.class);
                    } else {
                        // Status 8000 only shows a pending notice and stays on this screen;
                        // success and any other status open the order list.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            openActivity(Ex_Order_Activity.class);
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts its raw
     * result string to payHandler as SDK_PAY_FLAG.
     */
    private void startAlipay(final String pay_content) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(pay_content);
                Message msg = payHandler.obtainMessage();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
