/*
 * Shows the exchange goods screen: a header with a rotating banner, a paged strip of recommended
 * goods and four filter tags, above an endlessly paged goods list. Banner data is read from JSON
 * saved in SharedPreferences. Both goods lists come from the same "usershop"/"list" request with
 * different parameters. pageNumber, order, type and categoryName are shared state that loadGoods
 * turns into request parameters; refresh, tag clicks and scrolling change them and call loadGoods
 * again. The banner's auto-scroll runs on the inherited handler: showBanners and onStart start it,
 * and onStop and onDestroy remove it.
 */
package com.zennoria.yzjapplication.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.headerviewadapter.view.HeaderRecyclerView;
import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.Space_PagerAdapter;
import com.zennoria.yzjapplication.adapter.ViewPage_Meua_Adapter;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.bean.AdBean;
import com.zennoria.yzjapplication.bean.Exchange_Goods_Bean;
import com.zennoria.yzjapplication.bean.Lock_Banner;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.custom.EndlessRecyclerOnScrollListener;
import com.zennoria.yzjapplication.custom.MyAd_ViewPager;
import com.zennoria.yzjapplication.custom.ViewPagerIndicator;
import com.zennoria.yzjapplication.common.HttpUtil;
import com.zennoria.yzjapplication.util.AppUtils;
import com.zennoria.yzjapplication.util.NetworkUtil;
import com.zennoria.yzjapplication.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for banner page changes, pull-to-refresh, tag clicks and banner
 * touches, so these callbacks all read and write the fields below.
 */
public class Exchange_Meua_Frag extends BaseLazyFragment implements ViewPager.OnPageChangeListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MyAd_ViewPager.OnViewPagerTouchListener {
    private HeaderRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View footerView;
    private Space_PagerAdapter bannerAdapter;
    private MyAd_ViewPager adViewPager;
    /**
     * bannerPics, bannerUrls and bannerTexts are parallel lists: index i in each one comes from
     * the same Lock_Banner.
     */
    private List<String> bannerPics;
    private ArrayList<String> bannerUrls;
    private ArrayList<String> bannerTexts;
    private Exchange_RecycleAdapter goodsAdapter;
    private LinearLayout indicatorContainer;
    /**
     * Holds one dot per banner. It stays null unless there is more than one banner, and
     * onPageSelected relies on that to return early.
     */
    private ImageView[] pointImages;
    /**
     * Set while a pull-to-refresh is running, so a second swipe during that time does nothing.
     */
    private boolean refreshing;
    /**
     * Set by onViewPagerTouch while the banner is being touched; autoScrollTask skips its page
     * flip while it is true.
     */
    private boolean touching = false;
    private LinearLayout viewPageContainer;
    private ViewPagerIndicator pageIndicator;
    private ViewPage_Meua_Adapter pageAdapter;
    private ViewPager viewPagerMeua;
    private Gson gson;
    private UserConfig userConfig;
    /**
     * A 1-based page index. Refresh and filter changes reset it to 1, and onLoadMore increments
     * it.
     */
    private int pageNumber = 1;
    /**
     * This also sets the "full page" threshold: a reply with 18 or more items shows the footer,
     * and that lets onLoadMore ask for the next page.
     */
    private int pageSize = 18;
    private String order = "1";
    private String type = "";
    private String categoryName = "";
    /**
     * The adapter is given this same list object, so when loadGoods adds items here they show up
     * in the adapter without copying.
     */
    private List<Exchange_Goods_Bean.DataBeanX.DataBean> goodsList = new ArrayList<>();
    private TextView tag1Text, tag2Text, tag3Text, tag4Text;
    private ImageView tag1Image, tag2Image, tag3Image, tag4Image;
    private List<TextView> tagTexts;
    private List<ImageView> tagImages;
    /**
     * One flag per tag. Tag 1 means no type filter. Tags 2, 3 and 4 each add one type code,
     * combined in updateGoodsFilter.
     */
    private boolean tag1Checked, tag2Checked, tag3Checked, tag4Checked;

    @Override
    protected int getLayoutId() {
        // gson is created here because initView uses it for the banner JSON and the request
        // callbacks use it for the goods JSON.
        userConfig = UserConfig.instance();
        gson = new Gson();
        return R.layout.exchange_meua;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recycleview);
        goodsAdapter = new Exchange_RecycleAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        goodsAdapter.setGoods(goodsList);
        recyclerView.setAdapter(goodsAdapter);
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.exchange_head, recyclerView, false);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_floot, recyclerView, false);
        recyclerView.addHeaderView(headView);
        recyclerView.addFooterView(footerView);
        // Paging is driven by scrolling to the end. The footer's visibility, set in loadGoods,
        // decides whether another page is requested.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // The footer shows only while the last page was full, so only then is there a
                // next page to ask for.
                if (footerView.getVisibility() == View.VISIBLE) {
                    pageNumber++;
                    loadGoods();
                }
            }
        });
        adViewPager = headView.findViewById(R.id.my_ad_viewpage);
        indicatorContainer = headView.findViewById(R.id.ll_tag);
        LinearLayout bannerContainer = headView.findViewById(R.id.lin_banner);
        viewPageContainer = headView.findViewById(R.id.lin_viewPage);
        viewPagerMeua = headView.findViewById(R.id.viewpagemeua);
        pageIndicator = headView.findViewById(R.id.indicator_line);
        tag1Text = headView.findViewById(R.id.txt_tag_1);
        tag2Text = headView.findViewById(R.id.txt_tag_2);
        tag3Text = headView.findViewById(R.id.txt_tag_3);
        tag4Text = headView.findViewById(R.id.txt_tag_4);
        tag1Image = headView.findViewById(R.id.img_tag_1);
        tag2Image = headView.findViewById(R.id.img_tag_2);
        tag3Image = headView.findViewById(R.id.img_tag_3);
        tag4Image = headView.findViewById(R.id.img_tag_4);
        tag1Text.setOnClickListener(this);
        tag2Text.setOnClickListener(this);
        tag3Text.setOnClickListener(this);
        tag4Text.setOnClickListener(this);
        tagTexts = new ArrayList<TextView>();
        tagImages = new ArrayList<ImageView>();
        tagTexts.add(tag1Text);
        tagTexts.add(tag2Text);
        tagTexts.add(tag3Text);
        tagTexts.add(tag4Text);
        tagImages.add(tag1Image);
        tagImages.add(tag2Image);
        tagImages.add(tag3Image);
        tagImages.add(tag4Image);
        bannerAdapter = new Space_PagerAdapter(getActivity());
        adViewPager.setAdapter(bannerAdapter);
        adViewPager.setOnViewPagerTouchListener(this);
        adViewPager.addOnPageChangeListener(this);
        // The banner list comes from the saved "MAIN_LOGO" JSON. If that string is empty, or the
        // parse gives null data, the banner container keeps the visibility it has in the layout.
        String logoAdStr = (String) SpUtils.get(getActivity(), "MAIN_LOGO", "");
        if (!TextUtils.isEmpty(logoAdStr)) {
            AdBean adBean = gson.fromJson(logoAdStr, AdBean.class);
            if (adBean != null) {
                AdBean.DataBean bannerBean = adBean.getData();
                if (bannerBean != null) {
                    List<Lock_Banner> banners = bannerBean.getUsershop_banner();
                    // An empty or missing usershop_banner list hides the banner area, so no blank
                    // pager is shown.
                    if (banners != null && banners.size() > 0) {
                        bannerContainer.setVisibility(View.VISIBLE);
                        showBanners(banners);
                    } else {
                        bannerContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The category, if the host passed one, narrows both requests below. Without arguments
        // categoryName stays "", and the "cate" parameter is then left out.
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryName = arguments.getString("TBCate");
        }
        //request list goods
        loadRecommendGoods();
        loadGoods();
    }

    /**
     * Loads the header strip: always page 1 with 12 items in order "3". The category is applied,
     * but the tag type filter is not, so tag clicks never reload this strip.
     */
    private void loadRecommendGoods() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pagesize", "12");
        params.put("order", "3");
        if (!TextUtils.isEmpty(categoryName)) {
            params.put("cate", categoryName);
        }
        HttpUtil.request("usershop", "list", params, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    // Only code 200 is acted on. Any other code, or a failed request, leaves the
                    // strip as it was.
                    if (code == 200) {
                        Exchange_Goods_Bean.DataBeanX dataBeanX = gson.fromJson(response, Exchange_Goods_Bean.class).getData();
                        if (dataBeanX != null) {
                            List<Exchange_Goods_Bean.DataBeanX.DataBean> goodsList = dataBeanX.getData();
                            // An empty result hides the whole recommended section instead of
                            // showing an empty pager.
                            if (goodsList != null && goodsList.size() > 0) {
                                viewPageContainer.setVisibility(View.VISIBLE);
                                showGoodsPages(goodsList);
                            } else {
                                viewPageContainer.setVisibility(View.GONE);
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
     * 拆分列表成二维数据
     */
    private void showGoodsPages(final List<Exchange_Goods_Bean.DataBeanX.DataBean> goodsList) {
        List<View> pages = new ArrayList<>();
        // AppUtils.partition with a size of 3 splits the list into sub-lists. Each sub-list
        // becomes one GridView page of the pager.
        List<List<Exchange_Goods_Bean.DataBeanX.DataBean>> results = AppUtils.partition(goodsList, 3);
        for (final List<Exchange_Goods_Bean.DataBeanX.DataBean> result : results) {
            View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.space_grideview, null);
            GridView gridview = pageView.findViewById(R.id.gridview_meua);
            gridview.setAdapter(new ExchangeGoodsCardAdapter(getActivity(), result));
            gridview.setFocusable(false);
            // result is final and captured by each page's listener, so position indexes into that
            // page's own sub-list, not the full list.
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        Intent intent=new Intent(getActivity(), ExChange_GoodsDetailActivity.class);
                        intent.putExtra("goodsBean", result.get(position));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });
            pages.add(pageView);
        }
        // If partitioning gives no pages, the pager keeps its previous adapter.
        if (pages.size() > 0) {
            if (pageAdapter != null) {
                pageAdapter = null;
            }
            pageAdapter = new ViewPage_Meua_Adapter(getActivity(), pages);
            viewPagerMeua.setAdapter(pageAdapter);
            viewPagerMeua.setFocusable(false);
            // The line indicator only makes sense with two or more pages, so a single page hides
            // it.
            if (pages.size() > 1) {
                pageIndicator.setVisibility(View.VISIBLE);
                pageIndicator.setViewPager(viewPagerMeua);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests the current pageNumber with the current order, type and categoryName. type and cate are
     * sent only when non-empty.
     */
    private void loadGoods() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageNumber));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("order", order);
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(categoryName)) {
            params.put("cate", categoryName);
        }
        HttpUtil.request("usershop", "list", params, new HttpUtil.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if (code == 200) {
                        Exchange_Goods_Bean.DataBeanX dataBeanX = gson.fromJson(response, Exchange_Goods_Bean.class).getData();
                        if (dataBeanX != null) {
                            List<Exchange_Goods_Bean.DataBeanX.DataBean> goodsList = dataBeanX.getData();
                            if (goodsList != null && goodsList.size() > 0) {
                                // On page 1 the reply list replaces the field, and setGoods hands
                                // that same object to the adapter. From then on, addAll on later
                                // pages grows the list the adapter reads.
                                if (pageNumber == 1) {
                                    Exchange_Meua_Frag.this.goodsList = goodsList;
                                    goodsAdapter.setGoods(Exchange_Meua_Frag.this.goodsList);
                                } else {
                                    Exchange_Meua_Frag.this.goodsList.addAll(goodsList);
                                    goodsAdapter.notifyItemRangeInserted(goodsAdapter.getItemCount() + 1, goodsList.size());
                                }
                                // A full page (18 or more items) means more may follow, so the
                                // footer is shown and onLoadMore will fetch the next page. For
                                // example, 12 items hides it and paging stops.
                                if (goodsList.size() >= pageSize) {
                                    footerView.setVisibility(View.VISIBLE);
                                } else {
                                    footerView.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty first page clears the list in place, so the user sees
                                // no stale results after a filter or refresh. An empty later page
                                // only hides the footer and keeps what was already loaded.
                                if (pageNumber == 1) {
                                    goodsAdapter.clearGoods();
                                }
                                footerView.setVisibility(View.GONE);
                            }
                        } else {
                            footerView.setVisibility(View.GONE);
                        }
                    } else {
                        footerView.setVisibility(View.GONE);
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
     * Rebuilds the three parallel lists from scratch on each call, so old banners don't carry
     * over.
     */
    private void showBanners(List<Lock_Banner> banners) {
        bannerPics = new ArrayList<>();
        bannerUrls = new ArrayList<>();
        bannerTexts = new ArrayList<>();
        for (Lock_Banner banner : banners) {
            bannerPics.add(banner.getPic1());
            bannerUrls.add(banner.getPic1_url());
            bannerTexts.add(banner.getTxt1());
        }
        // The dots are removed on every call before they may be rebuilt, so a repeat call never
        // stacks duplicate dots.
        if (bannerPics.size() > 0) {
            if (bannerAdapter != null) {
                bannerAdapter.setData(bannerPics, bannerUrls, bannerTexts);
                bannerAdapter.notifyDataSetChanged();
            }
            indicatorContainer.removeAllViews();
            // Dots and auto-scroll are set up only for two or more banners; a single banner stays
            // still with no indicator.
            if (bannerPics.size() > 1) {
                createPointIndicators(bannerPics.size());
                // The first flip comes 6 seconds later. After that autoScrollTask reposts itself
                // every 6 seconds.
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoScrollTask.run();
                        }
                    }, 6000L);
                }
            }
        }
    }

    private void createPointIndicators(int count) {
        // The array is sized to the banner count so that onPageSelected can index it with the
        // modulo result.
        pointImages = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getActivity());
            // Dot 0 starts selected to match the pager's first page.
            if (i == 0) {
                imageView.setImageResource(R.mipmap.page_point_selected);
            } else {
                imageView.setImageResource(R.mipmap.page_point_normal);
            }
            imageView.setPadding(10, 10, 10, 10);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            pointImages[i] = imageView;
            indicatorContainer.addView(pointImages[i]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Both guards cover page events that arrive before the banners and dots exist, for example
        // when there are one or zero banners.
        if (pointImages == null) {
            return;
        }
        if (bannerPics == null) {
            return;
        }
        // 轮播页位置映射到指示点
        int index = position % bannerPics.size();
        // Exactly one dot is marked selected. For example, with 3 banners and position 7, index is
        // 1, so the second dot is lit and the others are cleared.
        for (int i = 0; i < pointImages.length; i++) {
            if (i == index) {
                pointImages[i].setImageResource(R.mipmap.page_point_selected);
            } else {
                pointImages[i].setImageResource(R.mipmap.page_point_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 自动轮播，触摸时暂停翻页
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // While the banner is touched, the flip is skipped but the task is still reposted, so
            // rotation resumes at the next tick after release.
            if (!touching) {
                int currentItem = adViewPager.getCurrentItem();
                // This always moves forward by one page. onPageSelected's modulo maps positions
                // past the last banner back onto the dots.
                adViewPager.setCurrentItem(currentItem + 1, true);
            }
            // Removing before reposting keeps one chain when showBanners and onStart both start it.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 6000L);
        }
    };

    @Override
    public void onViewPagerTouch(boolean state) {
        // MyAd_ViewPager reports touch start and end here; autoScrollTask reads the flag.
        touching = state;
    }

    @Override
    public void onRefresh() {
        // The refreshing flag blocks overlapping refreshes until the 1500 ms timer clears it.
        if (!refreshing) {
            refreshing = true;
            // With no network the spinner is stopped at once and nothing is requested.
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                swipeRefreshLayout.setRefreshing(false);
                refreshing = false;
                return;
            }
            // This goes back to page 1, so loadGoods replaces the list instead of adding to it.
            pageNumber = 1;
            loadGoods();
            // The spinner stops after a fixed 1500 ms whether or not the request has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    refreshing = false;
                }
            }, 1500);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_tag_1:
                // Clicking a checked tag only unchecks it. Clicking an unchecked tag checks it,
                // and the code first clears any tag it excludes.
                if (tag1Checked) {
                    tag1Text.setSelected(false);
                    tag1Image.setVisibility(View.GONE);
                } else {
                    // Tag 1 excludes the other three, so checking it clears tags 2, 3 and 4 in
                    // both the views and the flags.
                    tag1Text.setSelected(true);
                    tag1Image.setVisibility(View.VISIBLE);
                    tag2Text.setSelected(false);
                    tag3Text.setSelected(false);
                    tag4Text.setSelected(false);
                    tag2Image.setVisibility(View.GONE);
                    tag3Image.setVisibility(View.GONE);
                    tag4Image.setVisibility(View.GONE);
                    tag2Checked = false;
                    tag3Checked = false;
                    tag4Checked = false;
                }
                // The flag is flipped after the view update, so the branch above is chosen by the
                // state before this click.
                tag1Checked = !tag1Checked;
                updateGoodsFilter();
                break;
            case R.id.txt_tag_2:
                // Tags 2, 3 and 4 can be combined, but checking any of them unchecks tag 1.
                if (tag2Checked) {
                    tag2Text.setSelected(false);
                    tag2Image.setVisibility(View.GONE);
                } else {
                    tag2Text.setSelected(true);
                    tag2Image.setVisibility(View.VISIBLE);
                    tag1Text.setSelected(false);
                    tag1Image.setVisibility(View.GONE);
                    tag1Checked = false;
                }
                tag2Checked = !tag2Checked;
                updateGoodsFilter();
                break;
            case R.id.txt_tag_3:
                if (tag3Checked) {
                    tag3Text.setSelected(false);
                    tag3Image.setVisibility(View.GONE);
                } else {
                    tag3Text.setSelected(true);
                    tag3Image.setVisibility(View.VISIBLE);
                    tag1Text.setSelected(false);
                    tag1Image.setVisibility(View.GONE);
                    tag1Checked = false;
                }
                tag3Checked = !tag3Checked;
                updateGoodsFilter();
                break;
            case R.id.txt_tag_4:
                if (tag4Checked) {
                    tag4Text.setSelected(false);
                    tag4Image.setVisibility(View.GONE);
                } else {
                    tag4Text.setSelected(true);
                    tag4Image.setVisibility(View.VISIBLE);
                    tag1Text.setSelected(false);
                    tag1Image.setVisibility(View.GONE);
                    tag1Checked = false;
                }
                tag4Checked = !tag4Checked;
                updateGoodsFilter();
                break;
        }
    }

    // 根据选中的标签拼接类型筛选条件并重新加载
    private void updateGoodsFilter() {
        // A new filter starts again from page 1, so loadGoods replaces the list.
        pageNumber = 1;
        // Tag 1 clears the type filter no matter what else is set; the onClick rules keep it from
        // being checked together with the others.
        if (tag1Checked) {
            type = "";
        } else {
            // Tags 2, 3 and 4 give codes 1, 2 and 3, joined in ascending order. For example, tags
            // 2 and 4 checked gives type "1,3", and none checked gives "", so loadGoods leaves out
            // the type parameter.
            if (tag2Checked && !tag3Checked && !tag4Checked) {
                type = "1";
            } else if (tag2Checked && tag3Checked && !tag4Checked) {
                type = "1,2";
            } else if (tag2Checked && tag3Checked && tag4Checked) {
                type = "1,2,3";
            } else if (tag2Checked && !tag3Checked && tag4Checked) {
                type = "1,3";
            } else if (!tag2Checked && !tag3Checked && !tag4Checked) {
                type = "";
            } else if (!tag2Checked && tag3Checked && !tag4Checked) {
                type = "2";
            } else if (!tag2Checked && tag3Checked && tag4Checked) {
                type = "2,3";
            } else if (!tag2Checked && !tag3Checked && tag4Checked) {
                type = "3";
            }
        }
        // Only the main list reloads; the recommended strip does not.
        loadGoods();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-scroll restarts 3 seconds after the fragment becomes visible. The removeCallbacks
        // in autoScrollTask keeps this from running next to a chain started by showBanners.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This checks again for more than one banner, because at onStart the banners
                    // may not be loaded yet or may be a single item.
                    if (bannerPics != null && bannerPics.size() > 1) {
                        if (autoScrollTask != null) {
                            autoScrollTask.run();
                        }
                    }
                }
            }, 3000L);
        }
    }

    @Override
    public void onDestroy() {
        // Removes any pending flip so the task does not run after the fragment is destroyed.
        if (handler != null) {
            if (autoScrollTask != null) {
                handler.removeCallbacks(autoScrollTask);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            if (autoScrollTask != null) {
                handler.removeCallbacks(autoScrollTask);
                // Clearing every callback and message on the handler also drops the delayed
                // starters posted by showBanners and onStart, so nothing scrolls while stopped
                // until onStart posts again.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

}
