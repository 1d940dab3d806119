/*
 * Shows one goods item with its picture banner, shop ratings, detail web page, recent history and
 * recommendations, and handles the collect, coupon and share actions for it. Data arrives in
 * initView, either as a serialized bean in the intent or through fetchGoodsDetail. Every display
 * path ends in showGoods, which resets the shared lists, binds fields through bindGoods, then
 * starts the picture, collect, history and recommendation loads. The collect and history lists
 * live in two SharedPrefs caches as lists of maps keyed by goods ID. Coupon and share clicks pass
 * a login check, then an authorization check, then the coupon/buy request, and the banner
 * auto-advances every 6000 ms unless the pager reports a touch.
 */
package com.zennoria.yzjapplication.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.GoodsListAdapter;
import com.zennoria.yzjapplication.adapter.PicPagerAdapter;
import com.zennoria.yzjapplication.adapter.RecommendGoodsAdapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.CollectBean;
import com.zennoria.yzjapplication.bean.CommodyList;
import com.zennoria.yzjapplication.bean.Configure;
import com.zennoria.yzjapplication.bean.His_Bean;
import com.zennoria.yzjapplication.bean.HistoryBean;
import com.zennoria.yzjapplication.bean.NewGoodsPicsBean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.AppConfig;
import com.zennoria.yzjapplication.common.HttpUtil;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.custom.BuyDialog;
import com.zennoria.yzjapplication.custom.CenterImageSpan;
import com.zennoria.yzjapplication.custom.FixedSpeedScroller;
import com.zennoria.yzjapplication.custom.MyAd_ViewPager;
import com.zennoria.yzjapplication.custom.MyGridview;
import com.zennoria.yzjapplication.util.AppUtils;
import com.zennoria.yzjapplication.util.SharedPrefs;
import com.zennoria.yzjapplication.util.SignUtils;
import com.zennoria.yzjapplication.util.UrlOpener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens to its own banner pager for two reasons: page changes move the highlighted
 * dot, and touch events pause the auto-scroll task.
 */
public class Goods_DetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, MyAd_ViewPager.OnViewPagerTouchListener {
    private ScrollView scrollView;
    private TextView title1View, title2View, title3View;
    private TextView score1View, score2View, score3View;
    private ImageView shopIconView;
    private TextView shopNameView;
    private TextView commissionView;
    private TextView introView;
    private TextView titleView;
    private TextView priceView;
    private TextView oldPriceView;
    private TextView msgView;
    private TextView quanPriceView; //优惠券金额
    private TextView quanTimeView; //优惠券有效期
    private ImageView smallImgView;
    private TextView salesView; //销量
    private TextView shopLinkView;  //进店逛逛
    private TextView buyPriceView;
    private TextView goPayView;
    private ImageView shopLogoView;
    private ImageView goodsIconView;
    private MyAd_ViewPager adPager;
    private LinearLayout dotsLayout;
    private ImageView[] dotViews;
    private GoodsListAdapter historyAdapter;
    private MyGridview recommendGrid;
    private LinearLayout recommendLayout;
    private List<CommodyList.DataBean> recommendList;
    private WebView webView;
    private ImageView collectIcon;
    private TextView collectTextView;
    /**
     * Created lazily in showGoods and reused afterwards; it persists collectMaps under the key
     * "listMap".
     */
    private SharedPrefs collectCache;//收藏缓存
    /**
     * Chooses the request type in onCollectClick: true sends type 2 (remove) and false sends type
     * 1 (add).
     */
    private boolean isCollected;//是否已经收藏
    private UserConfig userConfig;
    private String shopUrl;
    private String quanLink;
    private String goodsId;
    /**
     * Copied from the bound goods and sent as the coupon amount by exchangeCoupon, buyCoupon and
     * buyCouponAndShare.
     */
    private double quanPrice;
    /**
     * buyInfo and buyTips are first set by bindGoods and then overwritten by the picture response;
     * together they decide whether the exchange click shows BuyDialog.
     */
    private String buyInfo;
    private String buyTips;
    /**
     * Set in bindGoods before loadDetailWeb runs, because that request sends it as "shoptype".
     */
    private int isTmall;
    private CommodyList.DataBean currentGoods;
    private List<String> responseImgs;
    /**
     * The activity itself, used wherever a Context or Activity is needed, including inside
     * anonymous callbacks.
     */
    private Goods_DetailActivity self;
    private BuyDialog buyDialog;
    /**
     * Each element is a single-entry map from a goods ID to its bean, so membership is checked by
     * collecting every key.
     */
    private List<Map<String, Object>> collectMaps = new ArrayList<>();
    /**
     * Holds the main picture first, with the gallery appended after it; it feeds the banner, and
     * its size drives the dot index in onPageSelected.
     */
    private List<String> picUrls = new ArrayList<>();
    /**
     * Same single-entry map shape as collectMaps; saveLocalHistory inserts at index 0, so the
     * newest entry comes first.
     */
    private List<Map<String, Object>> historyMaps = new ArrayList<>();
    private SharedPrefs historyCache;
    /**
     * What the history grid shows, capped at 12 items when it is filled from the cache or from the
     * server.
     */
    private List<CommodyList.DataBean> historyGoods = new ArrayList<>();
    private boolean loadEnabled = true;
    /**
     * Created on the first auto-scroll tick and reused on every later tick.
     */
    private FixedSpeedScroller pagerScroller;

    /**
     * Advances the banner by one page every 6000 ms. It keeps rescheduling itself while
     * touchLocked is true, but does not move the page then.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!touchLocked) {
                try {
                    // Swaps the pager's private scroller for a FixedSpeedScroller so the
                    // programmatic page change animates over 600 ms. If reflection fails, the
                    // exception is ignored and the page still advances at the pager's default
                    // speed.
                    Field field = ViewPager.class.getDeclaredField("mScroller");//mScroller变量是ViewPager的私有变量
                    field.setAccessible(true);//如果不设置true就是无权访问报异常
                    if (pagerScroller == null) {//pagerScroller变量定义在类里（实现viewpager滑动的动画效果）
                        pagerScroller = new FixedSpeedScroller(adPager.getContext(), new AccelerateInterpolator());
                    }
                    field.set(adPager, pagerScroller);
                    pagerScroller.setScrollDuration(600);
                } catch (Exception e) {
                }
                //得到当前viewpager显示的是哪一页
                int currItem = adPager.getCurrentItem();
                // There is no wrap-around here; onPageSelected maps any position back to a dot
                // with a modulo over picUrls.
                adPager.setCurrentItem(currItem + 1, true);//切换为下一页
            }
            // removeCallbacks drops every pending copy of this task, so after each tick exactly
            // one copy is queued, even if showBanner posted another one earlier.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 6000);
        }
    };
    //true表示当前touch的是viewpager，需要锁定，不允许自动轮播
    private boolean touchLocked = false;

    @Override
    protected int getLayoutId() {
        // self is assigned here, so it already holds the activity when initView and the later
        // callbacks use it.
        self = this;
        return R.layout.goods_detail_lay;
    }

    @Override
    protected void initView() {
        // userConfig supplies the uid, token, level, card flag and authorization status that the
        // requests and branches below read.
        userConfig = UserConfig.instance();

        recommendLayout = findView(R.id.lin_tuijian);

        findView(R.id.img_back).setOnClickListener(this);
        findView(R.id.tx_exchange).setOnClickListener(this);

        webView = findView(R.id.web);
        webView.setFocusable(false);//点击其他控件时禁止webview获取焦点
        scrollView = findView(R.id.scroll_view);
        RelativeLayout upLayout = findView(R.id.rel_up);
        upLayout.setOnClickListener(this);
        // A level_id of 100 or 200 hides the upgrade row; any other level shows it.
        if (userConfig.level_id == 100 || userConfig.level_id == 200) {//特殊用户-----不显示升级按钮
            upLayout.setVisibility(View.GONE);
        } else {
            upLayout.setVisibility(View.VISIBLE);    //显示升级按钮
        }
        shopNameView = findView(R.id.tx_sj_name);//商铺名称
        score1View = findView(R.id.tx_ms1);
        score2View = findView(R.id.tx_ms2);
        score3View = findView(R.id.tx_ms3);
        introView = findView(R.id.tx_goods_detail);
        shopLinkView = findView(R.id.tx_jind);
        shopLinkView.setOnClickListener(this);
        goodsIconView = findView(R.id.goods_icon);
        smallImgView = findView(R.id.img_small);
        titleView = findView(R.id.tx_goods_name);
        titleView.setOnClickListener(this);
        priceView = findView(R.id.tx_price);
        oldPriceView = findView(R.id.tx_old_price);
        salesView = findView(R.id.tx_sale_num);
        msgView = findView(R.id.tx_msg);
        quanPriceView = findView(R.id.tx_quan_price);
        quanTimeView = findView(R.id.tx_quan_tima);
        //最近浏览
        MyGridview gridview = findView(R.id.gridview);
        historyAdapter = new GoodsListAdapter(self);
        gridview.setAdapter(historyAdapter);
        gridview.setFocusable(false);
        //响应历史浏览的点击事件
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click replaces currentGoods with the tapped history item and rebuilds the
                // whole screen. The position indexes historyGoods, which is the same list handed
                // to the adapter.
                if (null != historyGoods && historyGoods.size() > 0) {
                    currentGoods = historyGoods.get(position);
                    showGoods();//显示商品
                    scrollView.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
                }
            }
        });

        //相关推荐
        recommendGrid = findView(R.id.xs_gridview);
        recommendGrid.setFocusable(false);
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // recommendList holds at most six items and is the same list given to
                // RecommendGoodsAdapter, so positions line up.
                if (null != recommendList && recommendList.size() > 0) {
                    currentGoods = recommendList.get(position);
                    showGoods();//显示商品
                    scrollView.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
                }
            }
        });
        //底部购买条目
        goPayView = findView(R.id.tx_go_pay);
        buyPriceView = findView(R.id.tx_dh_pay);
        goPayView.setOnClickListener(this);
        buyPriceView.setOnClickListener(this);

        shopIconView = findView(R.id.img_sj_icon);
        shopLogoView = findView(R.id.sj_logo);
        title1View = findView(R.id.tx_txt1);
        title2View = findView(R.id.tx_txt2);
        title3View = findView(R.id.tx_txt3);
        commissionView = findView(R.id.tx_ip_msg);
        collectIcon = findView(R.id.img_collect);
        collectIcon.setOnClickListener(this);
        collectTextView = findView(R.id.tx_collect);//收藏文字
        dotsLayout = findView(R.id.ll_tag);//viewpager的点

        adPager = findView(R.id.my_ad_viewpage);
        adPager.setOnViewPagerTouchListener(this);
        adPager.addOnPageChangeListener(this);
        //根据上个页面传递的数据展示基本信息
        Intent intent = getIntent();
        // The intent either carries a full "goodsBean", which is shown at once, or a "GoodsId"
        // with an optional price and commission, which are fetched from the server. If it carries
        // neither, the screen keeps the layout's defaults.
        if (null != intent) {
            currentGoods = (CommodyList.DataBean) intent.getSerializableExtra("goodsBean");
            if (null != currentGoods) {
                showGoods();
            } else {
                String goodsId = intent.getStringExtra("GoodsId");
                String price = intent.getStringExtra("Goods_price");
                String commission = intent.getStringExtra("commission");
                if (!TextUtils.isEmpty(goodsId)) {
                    fetchGoodsDetail(goodsId, price, commission);
                }
            }
        }
    }

    /**
     * Loads the full goods record (type "1") and hands it to showGoods. The loading indicator is
     * hidden on every outcome, including a parse failure, because hideLoading runs after the
     * catch.
     */
    private void fetchGoodsDetail(String goodsId, String price, String commission) {
        //商品详情网络请求
        showLoading(self, getString(R.string.loading));
        //price、commission 为空时传空字符串
        if (TextUtils.isEmpty(price)) {
            price = "";
        }
        if (TextUtils.isEmpty(commission)) {
            commission = "";
        }
        OkHttpUtils.post()
                .url(AppConfig.baseUrl + "goods/tbgoodsdetail")
                .addParams("id", goodsId)
                .addParams("user_id", userConfig.uid)
                .addParams("type", "1")
                .addParams("user_gas_model", "1")
                .addParams("mobile_globle_model", "android")
                .addParams("price", price)
                .addParams("commission", commission)
                .addParams("sign", SignUtils.sign("goods,tbgoodsdetail," + Configure.sign_key))
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            // A 401 sends the user to login. Any other non-200 code only hides the loading
            // indicator, leaving currentGoods unchanged.
            public void handleResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        CommodyList.DataBean goodsBean = gson.fromJson(dataObject.toString(), CommodyList.DataBean.class);
                        if (goodsBean != null) {
                            currentGoods = goodsBean;
                            showGoods();
                        }
                    } else if (code == 401) {
                        toLogin();
                    }
                } catch (Exception e) {
                }
                hideLoading();
            }
        });
    }

    /**
     * Calls the same endpoint with type "0" plus cid, commission and price to get the gallery,
     * shop info and tip texts. The history upload runs after the reply is handled, or on error, so
     * it carries whatever imgs were merged into the bean.
     */
    private void fetchGoodsPics(String goodsId, int cid, double commission, double price) {
        //执行获取商品图库请求
        OkHttpUtils.post()
                .url(AppConfig.baseUrl + "goods/tbgoodsdetail")
                .addParams("sign", SignUtils.sign("goods,tbgoodsdetail," + Configure.sign_key))
                .addParams("id", goodsId)
                .addParams("user_gas_model", "1")
                .addParams("mobile_globle_model", "android")
                .addParams("user_id", userConfig.uid)
                .addParams("type", "0")
                .addParams("cid", String.valueOf(cid))
                .addParams("commission", String.valueOf(commission))
                .addParams("price", String.valueOf(price))
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the banner falls back to what picUrls already holds, which is just
                // the main picture if bindGoods added one.
                showBanner(picUrls);
                addRemoteHistory(currentGoods);
            }

            public void handleResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        NewGoodsPicsBean newGoodsPicsBean = gson.fromJson(response, NewGoodsPicsBean.class);
                        NewGoodsPicsBean.DataBean data = newGoodsPicsBean.getData();
                        if (data != null) {
                            responseImgs = data.getImgs();
                            if (null != responseImgs && responseImgs.size() > 0) {
                                // Gallery URLs are appended after the main picture. For example,
                                // one main picture plus three returned images gives four banner
                                // pages and four dots.
                                picUrls.addAll(responseImgs);
                            }
                            if (picUrls.size() > 0) {
                                // The joined URL list is stored on currentGoods so the history
                                // upload and the share screen get the full gallery with the bean.
                                currentGoods.setImgs(AppUtils.join(picUrls));
                                showBanner(picUrls);
                            }
                            //展示商铺信息
                            showShopInfo(data);
                            //提示文本(自动领券和可分享预估)
                            String commission = data.getMax_share_com();
                            // These replace the values bindGoods set from the bean. A null or
                            // empty value from the server makes the exchange click skip BuyDialog.
                            buyInfo = data.getBuy_info();
                            buyTips = data.getBuy_tips();
                            String share_tips = data.getMax_share_tips();
                            // The server's share tip wins. Otherwise the maximum commission is
                            // shown with its prefix, and the literal text "null" counts as absent.
                            if (!TextUtils.isEmpty(share_tips)) {
                                commissionView.setText(share_tips);
                            } else if (!TextUtils.isEmpty(commission) && !commission.equals("null")) {
                                commissionView.setText(getString(R.string.goods_yj) + commission);
                            }
                        } else {
                            showBanner(picUrls);
                        }
                    } else {
                        showBanner(picUrls);
                    }
                } catch (Exception e) {

                }
                //添加远程历史记录
                addRemoteHistory(currentGoods);
            }

        });
    }

    /**
     * Fills at most three title and score pairs, for list indexes 0, 1 and 2; extra entries are
     * ignored. With fewer than three entries, the remaining views keep their earlier text.
     */
    private void showShopInfo(NewGoodsPicsBean.DataBean data) {
        //sellerName(String)–卖家名称
        //shopIcon(String)– 店铺图标
        //taoShopUrl(String)– 店铺链接
        //evaluates
        shopNameView.setText(data.getSellerName());
        ImageLoader.loadImage(self, data.getShopIcon(), shopIconView, 100, 100);
        // Read by the tx_jind click; if it is empty, that click only shows a toast.
        shopUrl = data.getTaoShopUrl();
        List<NewGoodsPicsBean.DataBean.EvaluatesBean> shopEvaluateBeanList = data.getEvaluates();
        if (null != shopEvaluateBeanList && shopEvaluateBeanList.size() > 0) {
            for (int i = 0; i < shopEvaluateBeanList.size(); i++) {
                NewGoodsPicsBean.DataBean.EvaluatesBean evaluate = shopEvaluateBeanList.get(i);
                if (i == 0) {
                    title1View.setText(evaluate.getTitle());
                    score1View.setText(evaluate.getScore());
                } else if (i == 1) {
                    title2View.setText(evaluate.getTitle());
                    score2View.setText(evaluate.getScore());
                } else if (i == 2) {
                    title3View.setText(evaluate.getTitle());
                    score3View.setText(evaluate.getScore());
                }
            }

        }
    }

    /**
     * An empty list leaves the pager and dots as they were. One picture sets the adapter and
     * clears the dots with no auto-scroll. Two or more pictures also create dots and queue the
     * auto-scroll task after 6000 ms.
     */
    private void showBanner(List<String> data) {
        //显示图片
        if (data.size() > 0) {
            adPager.setAdapter(new PicPagerAdapter(self, data));
            dotsLayout.removeAllViews();
            if (data.size() > 1) {
                //显示点点
                createDots(data.size());
                //自动轮播
                handler.postDelayed(autoScrollTask, 6000);
            }
        }
    }

    /**
     * Removes any queued auto-scroll run before the activity goes away, so the task does not keep
     * rescheduling itself on the handler.
     */
    @Override
    public void onDestroy() {
        //停止轮播定时任务
        if (null != handler && null != autoScrollTask) {
            handler.removeCallbacks(autoScrollTask);
        }
        super.onDestroy();
    }

    /**
     * Builds one dot per picture, with the first marked selected to match page 0 of the new
     * adapter. Each dot is 40 by 40 px with 10 px padding on every side, leaving 20 px for the
     * image.
     */
    private void createDots(int size) {
        //动态创建点点
        dotViews = new ImageView[size];
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(self);
            if (i == 0) {
                imageView.setImageResource(R.mipmap.page_point_selected);
            } else {
                imageView.setImageResource(R.mipmap.page_point_normal);
            }
            imageView.setPadding(10, 10, 10, 10);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            dotViews[i] = imageView;
            dotsLayout.addView(imageView);
        }

    }

    /**
     * Order matters here. picUrls is cleared first because bindGoods adds the main picture and
     * fetchGoodsPics appends the gallery after it. bindGoods also sets goodsId, which the collect
     * and history steps below read.
     * historyGoods is cleared too, as it is rebuilt from the cache.
     */
    public void showGoods() {
        picUrls.clear();
        historyGoods.clear();
        //显示该商品的信息
        if (currentGoods.getIsTmall() == 1) {
            currentGoods.setCtype(2);
        } else if (currentGoods.getIsTmall() == 0) {
            currentGoods.setCtype(1);
        }
        bindGoods(currentGoods);
        fetchGoodsPics(currentGoods.getGoodsID(), currentGoods.getCid(), currentGoods.getCommission(), currentGoods.getPrice());
        //加入这个集合意味着这件商品已经被收藏过了
        if (null == collectCache) {
            collectCache = new SharedPrefs(self, "MySharedPre");
        }
        // A non-empty cached collect list is used as it is. Only an empty one triggers
        // loadCollects, which fills the list from the server and saves it.
        collectMaps = collectCache.getList("listMap");
        if (collectMaps.size() > 0) {
            refreshCollectState();//刷新收藏状态
        } else {
            loadCollects();
        }
        if (null == historyCache) {
            historyCache = new SharedPrefs(self, "MySharedPre_His");
        }

        // The history grid is built before saveLocalHistory runs at the end of this method, so the
        // goods being shown appears in the grid on the next showGoods call, not this one.
        historyMaps = historyCache.getList("history");
        if (historyMaps != null && historyMaps.size() > 0) {
            for (Map<String, Object> map : historyMaps) {
                // Checked before each map; with the single-entry maps this class writes, this caps
                // the grid at 12 items.
                if (historyGoods.size() == 12) {
                    //只显示12个历史
                    break;
                }
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // Each stored value is round-tripped through gson, so whatever object type the
                    // cache hands back becomes a DataBean.
                    String goodsJson = gson.toJson(entry.getValue());
                    try {
                        CommodyList.DataBean goodsBean = gson.fromJson(goodsJson, CommodyList.DataBean.class);
                        historyGoods.add(goodsBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            historyAdapter.setData(historyGoods);
            historyAdapter.notifyDataSetChanged();//刷新历史浏览
        } else {
            loadHistory();
        }
        // Recommendations are keyed on the goods' cid and its D_title.
        loadRecommend(currentGoods.getCid());
        saveLocalHistory(currentGoods);
    }

    /**
     * Runs only when the local history cache is empty. It pulls the account's history from the
     * server so the grid and cache can be seeded.
     */
    private void loadHistory() {
        OkHttpUtils.post()
                .url(AppConfig.baseUrl + "account/history")
                .addParams("user_gas_model", "1")
                .addParams("mobile_globle_model", "android")
                .addParams("sign", SignUtils.sign("account,history," + Configure.sign_key))
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        HistoryBean historyBean = gson.fromJson(response, HistoryBean.class);
                        List<His_Bean> his_beanList = historyBean.getData();
                        if (his_beanList != null && his_beanList.size() > 0) {
                            addHistoryItems(his_beanList);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }


    /**
     * Entries whose ctype is empty, or anything other than "1" or "2", are skipped. Each kept item
     * goes to both the grid list and historyMaps, and the cap stops the loop once 12 items are
     * held; for example, 15 entries with two of ctype "3" keep the first 12 valid ones.
     */
    private void addHistoryItems(List<His_Bean> responseList) {
        for (His_Bean his_bean : responseList) {
            if (historyGoods.size() == 12) {
                //只显示12个历史
                break;
            }
            String ctype = his_bean.getCtype();
            if (TextUtils.isEmpty(ctype))
                continue;
            else if (!ctype.equals("1") && !ctype.equals("2"))
                continue;

            // toGoodsBean returns a bean even when one of its number parses fails; the fields
            // after the failing one stay unset.
            CommodyList.DataBean bean = toGoodsBean(his_bean);
            if (null != bean) {
                historyGoods.add(bean);
                Map<String, Object> newMap = new HashMap<>();
                newMap.put(bean.getGoodsID(), bean);
                historyMaps.add(newMap);
            }
        }
        historyAdapter.setData(historyGoods);
        historyAdapter.notifyDataSetChanged();
        //存入本地存储
        if (null != historyCache && historyMaps.size() > 0) {
            // The merged list is written back under "history", so the next showGoods reads it from
            // the cache instead of the server.
            historyCache.saveList("history", historyMaps);
        }
    }

    /**
     * Fetches the account's collect list and appends each item to collectMaps as a map from
     * goods_id to its record. It then saves the list and refreshes the icon; an empty server list
     * leaves the icon untouched.
     */
    private void loadCollects() {
        //获取收藏的商品列表
        OkHttpUtils.get()
                .url(AppConfig.baseUrl + "account/collectlist")
                .addParams("user_gas_model", "1")
                .addParams("mobile_globle_model", "android")
                .addParams("sign", SignUtils.sign("account,collectlist," + Configure.sign_key))
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {

                handleResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            public void handleResponse(String response, int id) {
                try {
                    CollectBean collectBean = gson.fromJson(response, CollectBean.class);
                    if (collectBean.getCode() == 200) {
                        //向本地插入一个条目---新增而不是替换覆盖
                        List<CollectBean.DataBean> collectList = collectBean.getData();
                        if (collectList != null && collectList.size() > 0) {
                            for (CollectBean.DataBean collect : collectList) {
                                Map<String, Object> newMap = new HashMap<>();
                                newMap.put(collect.getGoods_id(), collect);
                                collectMaps.add(newMap);
                            }
                            //存入本地存储
                            collectCache.saveList("listMap", collectMaps);
                            refreshCollectState();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Compares goodsId against every key in collectMaps. For example, maps {"a"} and {"b"} with
     * goodsId "b" mark the item collected. An empty goodsId returns early and keeps the icon's
     * previous state.
     */
    private void refreshCollectState() {
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        List<String> goodids = new ArrayList<>();
        for (Map<String, Object> map : collectMaps) {
            for (String key : map.keySet()) {
                goodids.add(key);
            }
        }
        if (goodids.contains(goodsId)) {
            isCollected = true;
            collectIcon.setImageResource(R.mipmap.ic_home_collect_sel);
            collectTextView.setText("已收藏");
        } else {
            isCollected = false;
            collectIcon.setImageResource(R.mipmap.ic_home_collect_normal);
            collectTextView.setText("收藏");
        }
    }

    /**
     * Uploads the whole bean, serialized by gson, as "goods_info". Nothing on screen changes in
     * response.
     */
    private void addRemoteHistory(CommodyList.DataBean goodsBean) {
        OkHttpUtils.post()
                .url(AppConfig.baseUrl + "account/addhistory")
                .addParams("user_gas_model", "1")
                .addParams("mobile_globle_model", "android")
                .addParams("sign", SignUtils.sign("account,addhistory," + Configure.sign_key))
                .addParams("goods_info", gson.toJson(goodsBean))
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }

    /**
     * Requests page 1 with six items per page for the goods' cid and D_title. The cid is sent as a
     * string through string concatenation.
     */
    private void loadRecommend(int cid) {
        //执行相关推荐的请求
        OkHttpUtils.post()
                .url(AppConfig.baseUrl + "goods/tblist")
                .addParams("sign", SignUtils.sign("goods,tblist," + Configure.sign_key))
                .addParams("cname", "" + cid)//不能传入int类型
                .addParams("title", currentGoods.getD_title())
                .addParams("sort", "0")
                .addParams("user_gas_model", "1")
                .addParams("mobile_globle_model", "android")
                .addParams("page", "1")
                .addParams("each", "6")
                .addParams("type", "super")
                .addParams("user_id", userConfig.uid)
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    CommodyList commodyList = gson.fromJson(response, CommodyList.class);
                    if (commodyList.getCode() == 200) {
                        List<CommodyList.DataBean> dataBeans = commodyList.getData();
                        if (null != dataBeans && dataBeans.size() > 0) {
                            recommendLayout.setVisibility(View.VISIBLE);
                            // subList(0, 6) keeps the first six items as a view of the parsed
                            // list. A non-200 code or an empty list hides the recommendation
                            // section, and a network error leaves it as it was.
                            if (dataBeans.size() > 6) {
                                recommendList = dataBeans.subList(0, 6);
                            } else
                                recommendList = dataBeans;
                            //最多显示6条
                            recommendGrid.setAdapter(new RecommendGoodsAdapter(self, recommendList));
                        } else {
                            recommendLayout.setVisibility(View.GONE);
                        }
                    } else {
                        recommendLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Copies the values that later actions need into fields, then fills the price bar, tip text,
     * title, prices, coupon, detail page and intro views. It must run before fetchGoodsPics,
     * because that request appends to the picUrls list this method starts.
     */
    private void bindGoods(CommodyList.DataBean goods) {
        //显示商品信息
        quanLink = goods.getQuan_link();
        goodsId = goods.getGoodsID();
        quanPrice = goods.getQuan_price();
        buyInfo = goods.getBuy_info();
        buyTips = goods.getBuy_tips();
        String goodsPic = goods.getPic();
        if (!TextUtils.isEmpty(goodsPic)) {
            picUrls.add(goodsPic);
        }
        //处理一下底部的条目
        String shareCommission = goods.getShare_com();
        // A float copy of the coupon amount for the saving sum below; the quanPrice field keeps
        // the double.
        float quanPrice = (float) goods.getQuan_price();
        float share_com = 0;
        if (!TextUtils.isEmpty(shareCommission) && !shareCommission.equals("null")) {
            share_com = Float.valueOf(shareCommission);
        }
        // With usercard "1" the saving is coupon plus share commission, e.g. 5.0 + "2.35" formats
        // to 7.35; otherwise it is the coupon alone, e.g. 5.00.
        if (!TextUtils.isEmpty(userConfig.usercard) && userConfig.usercard.equals("1")) {
            buyPriceView.setText(getString(R.string.sheng) + String.format("%.2f", quanPrice + share_com));
            if (!TextUtils.isEmpty(shareCommission) && !shareCommission.equals("null")) {
                goPayView.setText(getString(R.string.share_make) + shareCommission);
            } else {
                goPayView.setText(getString(R.string.my_share));
            }
        } else {
            buyPriceView.setText(getString(R.string.sheng) + String.format("%.2f", quanPrice));
            goPayView.setText(getString(R.string.my_share));
        }
        //提示文本(自动领券和可分享预估)
        String commission = goods.getMax_share_com();
        String share_tips = goods.getMax_share_tips();
        if (!TextUtils.isEmpty(share_tips)) {
            commissionView.setText(share_tips);
        } else if (!TextUtils.isEmpty(commission) && !commission.equals("null")) {
            commissionView.setText(getString(R.string.goods_yj) + commission);
        }
        //展示商品信息
        isTmall = goods.getIsTmall();
        // Any isTmall value other than 1 keeps the logo_home_taobao drawable.
        int resId = R.mipmap.logo_home_taobao;
        if (isTmall == 1) {
            resId = R.mipmap.logo_home_tamll;
        } else if (isTmall == 0) {
            resId = R.mipmap.logo_home_taobao;
        }
        //在title左侧任意添加图标
        String title = "  " + goods.getTitle();
        SpannableString spannableString = new SpannableString(title);
        Drawable myIconDrawable = self.getResources().getDrawable(resId);
        // An ImageSpan drawable needs bounds to be drawn, so its minimum size is used here.
        myIconDrawable.setBounds(0, 0, myIconDrawable.getMinimumWidth(), myIconDrawable.getMinimumHeight());
        CenterImageSpan myImageSpan = new CenterImageSpan(myIconDrawable);
        //用图标替换第一个占位空格
        spannableString.setSpan(myImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
        priceView.setText(getString(R.string.yuan_) + goods.getPrice());//在售价中添加"￥"
        oldPriceView.setText(getString(R.string.old_price) + goods.getOrg_Price());
        //添加中间删除线
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        salesView.setText(getString(R.string.clother_top) + goods.getSales_num());
        quanPriceView.setText("\u00a5" + goods.getQuan_price() + getString(R.string.coupon_link));
        quanTimeView.setText(getString(R.string.tb_get_time_) + goods.getQuan_time());
        // isTmall was set a few lines above, so the detail request sends this goods' shop type.
        if (!TextUtils.isEmpty(goodsId)) {
            loadDetailWeb(goodsId);
        }
        final String intro = goods.getIntroduce();
        if (!TextUtils.isEmpty(intro)) {
            introView.setVisibility(View.VISIBLE);
            // The intro is wrapped between R.string.liyou and R.string.copy_; the black span
            // covers the first four characters of this combined text.
            String input = getString(R.string.liyou) + intro + getString(R.string.copy_);
            SpannableStringBuilder builder = new SpannableStringBuilder(input);
            //ForegroundColorSpan为文字前景色，BackgroundColorSpan为文字背景色
            // Colors the first four characters of the combined text black.
            builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    copyText(intro);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.RED);
                    ds.setUnderlineText(false);
                }
            };
            // The clickable red span covers the last two characters of input, which come from
            // R.string.copy_. Tapping them copies only the intro, not the prefix or suffix.
            builder.setSpan(clickableSpan, input.length() - 2, input.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //非常重要 否则点击无效
            introView.setMovementMethod(LinkMovementMethod.getInstance());
            introView.setText(builder);
        } else {
            introView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void viewClick(View v) {
        // Handles the views that initView registered with this activity as their click listener.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_collect:  //点击的是收藏图标
                // Collecting needs a token; without one the login screen opens instead.
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(self, Login_new.class));
                } else {
                    onCollectClick();
                }
                break;
            case R.id.tx_jind:
                if (TextUtils.isEmpty(shopUrl)) {
                    showToast(getString(R.string.no_link));
                } else {
                    //打开该电商网站的商铺首页
                    startActivityForResult(new Intent(self, New_WebViewActivity.class).putExtra("url", shopUrl), 1);
                }
                break;
            case R.id.tx_go_pay:
                //去分享
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(self, Login_new.class));
                } else {
                    // An rs_status of "1" skips the server authorization check and goes straight
                    // to buyCouponAndShare; any other value runs checkAuthThenShare first.
                    if (TextUtils.isEmpty(userConfig.rs_status) || !userConfig.rs_status.equals("1")) {
                        //校验淘宝授权
                        checkAuthThenShare();
                    } else {
                        showLoading(self, "去分享...");
                        buyCouponAndShare();
                    }
                }
                break;
            case R.id.rel_up:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(self, Login_new.class));
                } else {
                    // A usercard of "1" opens Up_Activity; anything else opens Vip_Up_Activity.
                    if (!TextUtils.isEmpty(userConfig.usercard) && userConfig.usercard.equals("1")) {
                        startActivity(new Intent(self, Up_Activity.class));
                    } else {
                        startActivity(new Intent(self, Vip_Up_Activity.class));
                    }
                }
                break;
            case R.id.tx_exchange:
            case R.id.tx_dh_pay:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(self, Login_new.class));
                } else {
                    // The dialog is skipped when either text is empty or equals the marker string
                    // in this condition; that path goes straight to buyCoupon. Otherwise the
                    // dialog's confirm button runs exchangeCoupon, which calls buyCoupon only
                    // after a 200.
                    if (TextUtils.isEmpty(buyInfo) || TextUtils.isEmpty(buyTips) || buyInfo.equals("免费") || buyTips.equals("免费")) {
                        //不需要展示dialog
                        if (TextUtils.isEmpty(userConfig.rs_status) || !userConfig.rs_status.equals("1")) {
                            //校验淘宝授权
                            checkAuthThenReceive();
                        } else {
                            //已授权的话直接领券
                            showLoading(self, "领取中...");
                            buyCoupon();
                        }
                    } else {
                        showBuyDialog();
                    }
                }
                break;
            case R.id.tx_goods_name:
                //将标题复制到剪贴板
                copyText(titleView.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * A new dialog replaces the buyDialog field on each call. Confirm re-checks the token and
     * authorization status before exchanging.
     */
    private void showBuyDialog() {
        //显示领券提示窗口
        buyDialog = new BuyDialog(self, buyInfo, buyTips);
        buyDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyDialog.dismiss();
                if (null != currentGoods) {
                    if (TextUtils.isEmpty(userConfig.token)) {
                        startActivity(new Intent(self, Login_new.class));
                    } else {
                        if (TextUtils.isEmpty(userConfig.rs_status) || !userConfig.rs_status.equals("1")) {
                            //校验淘宝授权
                            checkAuthThenExchange();
                        } else {
                            //已授权的话直接领券
                            exchangeCoupon();
                        }
                    }
                }
            }
        });
        buyDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyDialog.dismiss();
            }
        });
        buyDialog.show();
    }

    /**
     * Posts the goods ID, coupon amount and ctype "1" to account/exchange. A 200 continues to
     * buyCoupon, a 401 resets rs_status to "0" and goes to login, and any other code shows the
     * server's msg. For example, a quanPrice of 5.0 is sent as "5.0".
     */
    private void exchangeCoupon() {
        //领取优惠券
        showLoading(self, getString(R.string.loading));
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(goodsId)) {
            map.put("id", goodsId);
        }
        map.put("quan_price", String.valueOf(quanPrice));
        map.put("ctype", "1");
        map.put("signkey", Configure.sign_key);
        HttpUtil.request("account", "exchange", map, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 200) {
                        buyCoupon();
                    } else if (jsonObject.getInt("code") == 401) {
                        userConfig.rs_status = "0";
                        toLogin();
                    } else {
                        showToast(jsonObject.getString("msg"));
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

    /**
     * Request code 1 is the shop page opened from tx_jind. A result code of 2 with a "goodsBean"
     * extra swaps in that goods and scrolls back to the top.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 2) {
                    if (null != data) {
                        currentGoods = (CommodyList.DataBean) data.getSerializableExtra("goodsBean");
                        if (currentGoods != null) {
                            showGoods();
                            if (null != scrollView) {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirms authorization before sharing. A 200 records rs_status "1" so later clicks skip this
     * check, a 401 goes to login, and any other code fetches an authorization URL via authTaobao.
     * The two methods after this one follow the same steps and differ only in the action that runs
     * after a 200.
     */
    private void checkAuthThenShare() {
        //校验是否淘宝授权
        showLoading(self, getString(R.string.loading));
        HttpUtil.request("account", "checkauth", new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                // Hidden first because each follow-up step shows its own loading indicator.
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 200) {
                        //授权成功
                        userConfig.rs_status = "1";
                        //领券成功后直接显示分享页面
                        showLoading(self, "去分享...");
                        buyCouponAndShare();
                    } else if (jsonObject.getInt("code") == 401) {
                        userConfig.rs_status = "0";
                        toLogin();
                    } else {
                        userConfig.rs_status = "0";
                        authTaobao();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }

    /**
     * Same checks as checkAuthThenShare, but a 200 goes on to buyCoupon.
     */
    private void checkAuthThenReceive() {
        //校验是否淘宝授权
        showLoading(self, getString(R.string.loading));
        HttpUtil.request("account", "checkauth", new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 200) {
                        //授权成功
                        userConfig.rs_status = "1";
                        showLoading(self, "领取中...");
                        buyCoupon();
                    } else if (jsonObject.getInt("code") == 401) {
                        userConfig.rs_status = "0";
                        toLogin();
                    } else {
                        userConfig.rs_status = "0";
                        authTaobao();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }

    /**
     * Same checks as checkAuthThenShare, but a 200 goes on to exchangeCoupon.
     */
    private void checkAuthThenExchange() {
        //校验是否淘宝授权
        showLoading(self, getString(R.string.loading));
        HttpUtil.request("account", "checkauth", new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 200) {
                        //授权成功
                        userConfig.rs_status = "1";
                        showLoading(self, "领取中...");
                        exchangeCoupon();
                    } else if (jsonObject.getInt("code") == 401) {
                        userConfig.rs_status = "0";
                        toLogin();
                    } else {
                        userConfig.rs_status = "0";
                        authTaobao();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }
        });
    }

    /**
     * Requests the coupon for currentGoods. On a 200 it opens data.coupon_click_url with UrlOpener
     * when that URL is present, a 401 goes to login, and any other code shows the server's msg.
     */
    private void buyCoupon() {
        //领取优惠券
        OkHttpUtils.post()
                .url(AppConfig.baseUrl + "coupon/buy")
                .addParams("gid", currentGoods.getGoodsID())
                .addParams("sign", SignUtils.sign("coupon,buy," + Configure.sign_key))
                .addParams("quanprice", String.valueOf(quanPrice))
                .addParams("gicon", currentGoods.getPic())
                .addParams("user_gas_model", "1")
                .addParams("mobile_globle_model", "android")
                .addParams("signkey", Configure.sign_key)
                .addParams("user_id", userConfig.uid)
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            public void handleResponse(String json, int id) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (jsonObject.has("data")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject.has("coupon_click_url")) {
                                String url = dataObject.getString("coupon_click_url");
                                if (!TextUtils.isEmpty(url)) {
                                    //打开领券链接
                                    UrlOpener.open(url, self);
                                }
                            }
                        }
                    } else if (code == 401) {
                        toLogin();
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Asks the server for an authorization URL for this user. If "data" holds a non-empty URL, a
     * toast is shown and TB_ShouQuanActivity opens with that URL.
     */
    private void authTaobao() {
        //获取淘宝授权链接
        showLoading(self, getString(R.string.loading));
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userConfig.uid);
        HttpUtil.request("tbk", "auth", map, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 200) {
                        if (jsonObject.has("data")) {
                            String authUrl = jsonObject.getString("data");
                            if (!TextUtils.isEmpty(authUrl)) {
                                showToast(getString(R.string.tb_power));
                                startActivity(new Intent(self, TB_ShouQuanActivity.class).putExtra("url", authUrl));
                            }
                        }
                    } else if (jsonObject.getInt("code") == 401) {
                        toLogin();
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

    /**
     * Sends the same coupon request as buyCoupon but uses the reply to prepare sharing. tbk_pwd,
     * coupon_short_url and share_url are stored on userConfig for the share screen, and the screen
     * opens only when tbk_pwd is non-empty.
     */
    private void buyCouponAndShare() {
        //领取优惠券-显示分享页面
        OkHttpUtils.post()
                .url(AppConfig.baseUrl + "coupon/buy")
                .addParams("gid", currentGoods.getGoodsID())
                .addParams("sign", SignUtils.sign("coupon,buy," + Configure.sign_key))
                .addParams("quanprice", String.valueOf(quanPrice))
                .addParams("gicon", currentGoods.getPic())
                .addParams("user_gas_model", "1")
                .addParams("mobile_globle_model", "android")
                .addParams("signkey", Configure.sign_key)
                .addParams("user_id", userConfig.uid)
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            public void handleResponse(String json, int id) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (jsonObject.has("data")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            userConfig.tb_model = "";
                            if (dataObject.has("tbk_pwd"))
                                userConfig.tb_model = dataObject.getString("tbk_pwd");

                            // Unlike tb_model, these two keep their earlier values when the reply
                            // lacks them.
                            if (dataObject.has("coupon_short_url"))
                                userConfig.coupon_short_url = dataObject.getString("coupon_short_url");
                            if (dataObject.has("share_url"))
                                userConfig.share_url = dataObject.getString("share_url");
                            // tb_model is cleared before the copy, so a value left from an earlier
                            // goods can't pass this check.
                            if (!TextUtils.isEmpty(userConfig.tb_model)) {
                                //显示分享页面
                                startActivity(new Intent(self, GoodsShareActivity.class).putStringArrayListExtra("imgList", (ArrayList<String>) picUrls).putExtra("goodsBean", currentGoods));
                            } else {
                                showToast(getString(R.string.err_tkl));
                            }
                        }
                    } else if (code == 401) {
                        toLogin();
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Returns without a request when no goods is loaded.
     */
    private void onCollectClick() {
        if (null == currentGoods) {
            return;
        }
        if (isCollected) {
            toggleCollect(2);
        } else {
            toggleCollect(1);
        }
    }

    /**
     * The local collect state changes only after the server answers 200. A failure or a non-200
     * code leaves the icon and cache as they were.
     */
    private void toggleCollect(final int type) {
        OkHttpUtils.post()
                .url(AppConfig.baseUrl + "account/collect")
                .addParams("sign", SignUtils.sign("account,collect," + Configure.sign_key))
                .addParams("goods_info", gson.toJson(currentGoods))
                .addParams("user_gas_model", "1")
                .addParams("mobile_globle_model", "android")
                .addParams("type", "" + type)
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        if (type == 1) {
                            onCollected();
                        } else if (type == 2) {
                            onUncollected();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Adds the goods at the front of the history list and saves it, but only if its ID is not
     * already a key. An item that is already stored keeps its position; for example, viewing "b"
     * with stored keys ["a","b"] changes nothing. Runs after showGoods has created historyCache.
     */
    private void saveLocalHistory(CommodyList.DataBean goodsBean) {
        //保存本地历史记录
        List<String> goodids = new ArrayList<>();
        for (Map<String, Object> map : historyMaps) {
            for (String key : map.keySet()) {
                goodids.add(key);
            }
        }
        if (!goodids.contains(goodsId)) {
            Map<String, Object> newMap = new HashMap<>();
            newMap.put(goodsId, goodsBean);
            historyMaps.add(0, newMap);
            historyCache.saveList("history", historyMaps);
        }
    }

    /**
     * Appends the current goods under goodsId and saves the list, then plays a scale pulse from 1
     * to 1.3 and back over 600 ms on both axes.
     */
    private void onCollected() {
        //保存收藏的商品
        Map<String, Object> newGoods = new HashMap<>();
        newGoods.put(goodsId, currentGoods);
        collectMaps.add(newGoods);
        collectCache.saveList("listMap", collectMaps);//修改缓存为收藏

        isCollected = true;
        collectIcon.setImageResource(R.mipmap.ic_home_collect_sel);
        collectTextView.setText("已收藏");
        showToast(getString(R.string.collect_seccess));
        //缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(collectIcon, "scaleX", 1f, 1.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(collectIcon, "scaleY", 1f, 1.3f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(600);
        animatorSet.start();
    }

    /**
     * Removes goodsId from every map in the list. Maps emptied this way stay in the list but add
     * no keys, so refreshCollectState no longer counts the item.
     */
    private void onUncollected() {
        //移除当前收藏的商品
        isCollected = false;
        collectIcon.setImageResource(R.mipmap.ic_home_collect_normal);
        collectTextView.setText("收藏");
        //缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(collectIcon, "scaleX", 1f, 1.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(collectIcon, "scaleY", 1f, 1.3f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(600);
        animatorSet.start();
        for (Map<String, Object> map : collectMaps) {
            map.remove(goodsId);
        }
        collectCache.saveList("listMap", collectMaps);
        showToast(getString(R.string.collect_cancle));
    }

    /**
     * Asks for the detail page URL with out=json. On a 200 with non-empty data, the WebView loads
     * that URL with JavaScript enabled. A network error hides the WebView; an empty URL also hides
     * it, while any other reply leaves its visibility unchanged.
     */
    private void loadDetailWeb(String goodsId) {
        //加载详情页图文
        OkHttpUtils.get()
                .url(AppConfig.baseUrl + "detail/tb")
                .addParams("sign", SignUtils.sign("detail,tb," + Configure.sign_key))
                .addParams("gid", goodsId)
                .addParams("user_gas_model", "1")
                .addParams("mobile_globle_model", "android")
                .addParams("out", "json")
                .addParams("shoptype", String.valueOf(isTmall))
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                webView.setVisibility(View.GONE);//隐藏web
            }

            public void handleResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (jsonObject.has("data")) {
                            String detailUrl = jsonObject.getString("data");
                            if (!TextUtils.isEmpty(detailUrl)) {
                                webView.setVisibility(View.VISIBLE);
                                webView.getSettings().setJavaScriptEnabled(true);//允许使用js
                                webView.setWebViewClient(new WebViewClient() {
                                    // Returning false lets the WebView load tapped links itself
                                    // instead of handing them to another app.
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        // 点击webview内的链接事件
                                        return false;
                                    }
                                });
                                webView.loadUrl(detailUrl);
                            } else {
                                webView.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The highlighted dot is pos modulo the picture count; for example, with three pictures,
     * position 4 selects dot 1. dotViews stays null until the first banner with two or more
     * pictures.
     */
    @Override
    public void onPageSelected(int pos) {
        //根据广告显示小点
        if (dotViews == null)
            return;
        if (picUrls == null)
            return;
        int index = pos % picUrls.size();
        for (int i = 0; i < dotViews.length; i++) {
            if (i == index) {
                dotViews[i].setImageResource(R.mipmap.page_point_selected);
            } else {
                dotViews[i].setImageResource(R.mipmap.page_point_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The pager reports true while it is being touched, which makes autoScrollTask skip its page
     * change.
     */
    @Override
    public void onViewPagerTouch(boolean isLocked) {
        touchLocked = isLocked;
    }

    /**
     * Builds a goods bean from a history record, parsing the numeric fields from strings. The
     * first parse that fails stops the copying, but the bean is still returned with the fields set
     * so far. Both the title and D_title come from getTitle, and the intro comes from
     * getGoods_desc.
     */
    private CommodyList.DataBean toGoodsBean(His_Bean item) {
        //把历史记录转换为商品对象
        CommodyList.DataBean goods = new CommodyList.DataBean();
        try {
            goods.setGoodsID(item.getGid());
            goods.setPic(item.getPic());
            goods.setD_title(item.getTitle());
            goods.setOrg_Price(Double.valueOf(item.getOrg_Price()));
            goods.setPrice(Double.valueOf(item.getPrice()));
            goods.setSales_num(Integer.valueOf(item.getSales_num()));
            goods.setQuan_price(Double.valueOf(item.getQuan_price()));
            goods.setQuan_link(item.getQuan_link());
            goods.setCtype(Integer.valueOf(item.getCtype()));
            goods.setTitle(item.getTitle());
            goods.setQuan_time(item.getQuan_time());
            goods.setImgs(item.getGoods_imgs());
            if (!TextUtils.isEmpty(item.getIstmall())) {
                goods.setIsTmall(Integer.valueOf(item.getIstmall()));
            }
            if (!TextUtils.isEmpty(item.getCommission())) {
                goods.setCommission(Double.valueOf(item.getCommission()));
            }
            if (!TextUtils.isEmpty(item.getCid())) {
                goods.setCid(Integer.valueOf(item.getCid()));
            }
            goods.setShare_com(item.getShare_com());
            goods.setIntroduce(item.getGoods_desc());
        } catch (Exception e) {

        }
        return goods;
    }
}
