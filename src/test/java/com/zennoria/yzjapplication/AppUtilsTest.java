/*
 * Exercises AppUtils static helpers: list helpers, route strings turned into started intents,
 * parameterised routes turned into broadcasts or a goods detail page, URI-to-path lookup and
 * saving images. A LockScreenActivity serves as the host context. next() and lastBroadcast() read
 * what the host started and what the application broadcast.
 */
package com.zennoria.yzjapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zennoria.yzjapplication.activity.Goods_DetailActivity;
import com.zennoria.yzjapplication.activity.LockScreenActivity;
import com.zennoria.yzjapplication.bean.CommodyList;
import com.zennoria.yzjapplication.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest extends ApiTestBase {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test object for each test method, so every test gets a freshly set-up
     * host with an empty queue of started activities.
     */
    Activity host = Robolectric.buildActivity(LockScreenActivity.class).setup().get();

    Intent next() {
        // Each call removes the intent it returns and gives null when nothing was started;
        // navigateRoutes relies on that null for an unknown route.
        return shadowOf(host).getNextStartedActivity();
    }

    Intent lastBroadcast() {
        List<Intent> b = shadowOf(app).getBroadcastIntents();
        // Reads the newest entry of the application's broadcast log; with no broadcast yet,
        // get(-1) throws.
        return b.get(b.size() - 1);
    }

    // serialize/deserialize round-trip goods; join, split and partition as their comments state
    @Test
    public void listHelpers() throws Exception {
        CommodyList.DataBean g = new CommodyList.DataBean();
        g.setGoodsID("580112233401");
        g.setTitle("T恤");
        // Round trip: the list is serialized and read back, and the element keeps its title.
        List<?> back = AppUtils.deserialize(AppUtils.serialize(Collections.singletonList(g)));
        assertEquals("T恤", ((CommodyList.DataBean) back.get(0)).getTitle());
        // Entries are trimmed before joining, so "a " and " b" give "a,b", and an empty list gives
        // "".
        assertEquals("a,b", AppUtils.join(Arrays.asList("a ", " b")));
        assertEquals("", AppUtils.join(new ArrayList<>()));
        // A trailing empty piece is dropped but a leading one is kept: "a,b," gives [a, b] and
        // ",a" gives ["", a].
        assertEquals(Arrays.asList("a", "b"), AppUtils.split("a,b,"));
        assertEquals(Arrays.asList("", "a"), AppUtils.split(",a"));
        assertEquals(Collections.singletonList("x"), AppUtils.split("x"));
        // An empty string gives an empty list, whereas String.split("") would give one empty
        // element.
        assertTrue(AppUtils.split("").isEmpty());
        // Chunks of 3 over seven items: [1,2,3], [4,5,6], [7]; the last chunk holds the remainder.
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(4, 5, 6), Arrays.asList(7)),
                AppUtils.partition(Arrays.asList(1, 2, 3, 4, 5, 6, 7), 3));
        assertTrue(AppUtils.partition(new ArrayList<>(), 3).isEmpty());
    }

    // each route family of navigate opens its screen with its extra; an unknown route opens nothing
    @Test
    public void navigateRoutes() {
        // Each row is "route ExpectedActivity [key=value]", split on single spaces, so values must
        // not contain spaces. The title argument "名" is what tmMarket is expected to pass on as
        // title_name.
        String[] rows = {"http://a/b WebActivity url=http://a/b", "home Main_Page_Activity", "cat/tb/12 Main_Page_Activity index_code=12",
                "cat Main_Page_Activity index_code=-1", "rechargeCall RechargeActivity", "SpecialField/yx/5 Goods_YxSpaceActivity cate=5",
                "SpecialField/zc/7 Goods_SpaceActivity cname=7", "cat/jd/3 Commody_JDPDD_ListActivity the_code=jd",
                "cat/pdd/3 Commody_JDPDD_ListActivity the_code=pdd", "tmall Main_MeuaActivity the_code=tm",
                "tb9list NewGoodsList_Activity code=3", "SignIn Sign_Day_Activity", "tmMarket Main_MeuaActivity title_name=名",
                "superQuan CommodyMoreListActivity Market_code=cjq", "doujuan/index Video_Activity", "creditCard BankCard_Activity",
                "vip VipShow_Activity", "usershop ExChange_Activity", "memberArea Vip_Module_Activity",
                "detail/tb/88 Goods_DetailActivity GoodsId=88", "detail/jd/9 JDPDD_GoodsDetailActivity the_code=jd",
                "detail/pdd/9 JDPDD_GoodsDetailActivity GoodsId=9", "super SearchActivity", "super/q SearchActivity code=q"};
        for (String row : rows) {
            String[] r = row.split(" ");
            AppUtils.navigate(host, r[0], "名");
            Intent i = next();
            // Matching on "." plus the simple name stops a class that merely ends with the same
            // letters from passing; the row text names the failing case.
            assertTrue(row, i.getComponent().getClassName().endsWith("." + r[1]));
            if (r[1].startsWith("Main_Page")) assertEquals("index", i.getAction());
            if (r.length > 2) {
                String[] kv = r[2].split("=");
                // Extras are compared through String.valueOf, so an int extra such as index_code
                // 12, or -1 for bare "cat", matches its text.
                assertEquals(row, kv[1], String.valueOf(i.getExtras().get(kv[0])));
            }
        }
        AppUtils.navigate(host, "nowhere", "名");
        assertNull(next());
    }

    // navigateWithParams: home and user/my broadcast index_sel; detail/tb opens the goods detail, which loads that goods
    @Test
    public void navigateWithParamsRoutes() throws Exception {
        AppUtils.navigateWithParams(host, "home", "", "", "", "");
        // home sends no activity and instead broadcasts index_code 0; user/my broadcasts index_sel
        // with index_code 4.
        assertEquals(0, lastBroadcast().getIntExtra("index_code", -1));
        AppUtils.navigateWithParams(host, "user/my", "", "", "", "");
        assertEquals("index_sel", lastBroadcast().getAction());
        assertEquals(4, lastBroadcast().getIntExtra("index_code", -1));
        AppUtils.navigateWithParams(host, "detail/tb", "", "", "", "");
        // detail/tb with an empty goods id starts nothing; with an id it opens the detail page.
        assertNull(next());
        AppUtils.navigateWithParams(host, "detail/tb", "", "580112233401", "", "");
        Goods_DetailActivity d = Robolectric.buildActivity(Goods_DetailActivity.class, next()).setup().get();
        TextView title = d.findViewById(R.id.tx_goods_name);
        // The title comes from the stub's reply for that goods id, which shows the id reached the
        // request.
        assertTrue(waitFor(() -> title.getText().toString().contains("夏季新款纯棉短袖T恤女")));
    }

    // file and content URIs give their paths, a raw download id its path, a media document of another type null; saving an image inserts it and broadcasts a scan of that file
    @Test
    public void mediaHelpers() {
        assertEquals("/sdcard/a.jpg", AppUtils.getFilePathFromUri(app, Uri.parse("file:///sdcard/a.jpg")));
        Uri c = Uri.parse("content://com.example.files/7");
        RoboCursor cur = new RoboCursor();
        cur.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cur.setResults(new Object[][]{{"/sdcard/DCIM/7.jpg"}});
        // Maps this content URI to a one-row cursor whose DATA column holds the path that
        // getFilePathFromUri must return.
        shadowOf(app.getContentResolver()).setCursor(c, cur);
        assertEquals("/sdcard/DCIM/7.jpg", AppUtils.getFilePathFromUri(app, c));
        for (String a : new String[]{"com.android.providers.downloads.documents", "com.android.providers.media.documents"}) {
            ResolveInfo ri = new ResolveInfo();
            ri.providerInfo = new ProviderInfo();
            ri.providerInfo.authority = a;
            // Registers both document-provider authorities, so the two URIs below count as
            // document URIs.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), ri);
        }
        // For a raw: document id the path after the prefix is returned.
        assertEquals("/storage/emulated/0/Download/a.pdf", AppUtils.getFilePathFromUri(app,
                DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:/storage/emulated/0/Download/a.pdf")));
        // A media document whose type is "document" rather than an image type gives null.
        assertNull(AppUtils.getFilePathFromUri(app, DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "document:12")));
        Bitmap bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The broadcast count is noted first so that only broadcasts from this save are compared.
        int sent = shadowOf(app).getBroadcastIntents().size();
        // With an empty path nothing is inserted and nothing is broadcast.
        AppUtils.saveImageToGallery(app, bmp, "");
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        AppUtils.saveImageToGallery(app, bmp, "/sdcard/p.png");
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, lastBroadcast().getAction());
        assertEquals(Uri.parse("file:///sdcard/p.png"), lastBroadcast().getData());
    }
}
