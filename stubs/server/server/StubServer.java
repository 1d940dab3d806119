// Stand-in for the app's HTTP API server (AppConfig.baseUrl), which cannot be had: the app's calls at
// <baseUrl><controller>/<action> (form fields, a sign per call, the user by the Bearer token; JSON
// {code, msg, data} replies), plus the pages and pictures its replies link to.
// State lives in memory (State), seeded from stubs/server/data. Run: java server.StubServer [port] [dataDir]
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zennoria.yzjapplication.bean.Configure;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.imageio.ImageIO;

import static server.State.d;
import static server.State.find;
import static server.State.list;
import static server.State.s;

public class StubServer {
    // 不需登录的接口，其余没有已知 token 时回 401
    static final List<String> OPEN = Arrays.asList("user/sysinfo", "sys/ad", "goods/tbgoodsdetail", "detail/tb",
            "goods/tblist", "oil/typelist", "oil/stationlist", "category/all", "usershop/list");
    // 这几个接口的调用方先 toast data 再看 code，出错的回复也把 msg 放进 data
    static final List<String> MSG_IN_DATA = Arrays.asList("usershopping/addressadd", "usershopping/addressedit",
            "usershopping/addressdel");
    public final String baseUrl;
    final HttpServer http;
    final State st;
    int seq = 100;

    /** port 0 = any free port; dataDir holds the seed json files */
    public StubServer(int port, String dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        st = new State(dataDir, baseUrl);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("API stand-in at " + s.baseUrl);
    }

    public void stop() {
        http.stop(0);
    }

    /** seed user n (1-based): uid, token, ... */
    public JsonObject user(int n) {
        return st.users.get(n - 1);
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1), type = "application/json; charset=utf-8";
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        parse(body.hasNext() ? body.next() : "", p);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject u = st.user(auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null), reply;
        byte[] out;
        // 处理在 HttpServer 的单个分发线程上依次进行，状态不必加锁
        if (path.startsWith("img/")) {
            out = png(path);
            type = "image/png";
        } else if (path.startsWith("p/")) {
            out = html(path.substring(2), p).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            try {
                reply = api(path, p, u);
            } catch (RuntimeException e) {
                reply = r(500, "服务器错误：" + e, null);
            }
            if (MSG_IN_DATA.contains(path) && !reply.has("data")) reply.add("data", reply.get("msg"));
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // 表单或查询串，空值当作没传
    static void parse(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String kv : form.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && i < kv.length() - 1) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    JsonObject api(String call, Map<String, String> p, JsonObject u) throws IOException {
        String[] ca = call.split("/");
        if (ca.length != 2) return r(404, "接口不存在", null);
        if (!md5(ca[0] + "," + ca[1] + "," + Configure.sign_key).equals(p.get("sign"))) return r(400, "签名错误", null);
        if (u == null && !OPEN.contains(call)) return r(401, "请先登录", null);
        String uid = s(u, "uid");
        JsonObject g, o = new JsonObject();
        switch (call) {
            case "user/sysinfo":
                return ok(st.sys.get("sysinfo"));
            case "sys/ad":
                return ok(st.sys.get("ad"));
            case "sys/addtoken":
                u.addProperty("dev_token", p.get("dev_token"));
                u.addProperty("band", p.get("band"));
                return ok("保存成功");
            case "account/my":
                for (String k : new String[]{"nickname", "icon", "level_name"}) o.add(k, u.get(k));
                return ok(obj("appuser", o));
            case "account/checkauth":
                return u.get("tb_auth").getAsBoolean() ? ok("已授权") : r(300, "尚未淘宝授权", null);
            case "tbk/auth":
                return ok(baseUrl + "p/auth?uid=" + uid);
            case "account/exchange": {
                double q = num(p, "quan_price"), left = d(u, "money") - q;
                if (left < 0) return r(300, "余额不足，还差" + money(-left) + "元", null);
                u.addProperty("money", money(left));
                return ok("兑换成功");
            }
            case "coupon/buy": {
                if ((g = find(st.goods, "GoodsID", p.get("gid"))) == null) return r(404, "商品不存在", null);
                // 淘口令要用户的淘宝授权才生成
                String q = "?gid=" + s(g, "GoodsID") + "&uid=" + uid, pwd = u.get("tb_auth").getAsBoolean() ? "￥" + md5(q).substring(0, 11) + "￥" : "";
                return ok(obj("coupon_click_url", s(g, "Quan_link"), "tbk_pwd", pwd,
                        "coupon_short_url", baseUrl + "p/q" + q, "share_url", baseUrl + "p/detail" + q));
            }
            case "goods/tbgoodsdetail": {
                if ((g = find(st.goods, "GoodsID", p.get("id"))) == null) return r(404, "商品不存在", null);
                if ("1".equals(p.get("type"))) return ok(g);
                // 图库（主图以外）和店铺信息
                JsonArray imgs = new JsonArray(), ev = new JsonArray();
                for (String img : s(g, "imgs").split(",")) if (!img.equals(s(g, "Pic"))) imgs.add(img);
                String[] scores = {"宝贝描述", "Seller_desc", "卖家服务", "Seller_Service_Score", "物流服务", "Seller_Ship_Score"};
                for (int i = 0; i < 6; i += 2) ev.add(obj("title", scores[i], "score", s(g, scores[i + 1])));
                o = obj("imgs", imgs, "sellerName", s(g, "SellerName"), "shopIcon", s(g, "logo"),
                        "taoShopUrl", baseUrl + "p/shop?sid=" + s(g, "SellerID"), "evaluates", ev);
                for (String k : new String[]{"max_share_com", "max_share_tips", "buy_info", "buy_tips"}) o.add(k, g.get(k));
                return ok(o);
            }
            case "detail/tb":
                if ((g = find(st.goods, "GoodsID", p.get("gid"))) == null) return r(404, "商品不存在", null);
                return ok(baseUrl + "p/detail?gid=" + s(g, "GoodsID"));
            case "goods/tblist": {
                List<JsonObject> l = new ArrayList<>();
                String[] words = p.containsKey("title") ? p.get("title").trim().split("\\s+") : new String[0];
                for (JsonObject x : st.goods) {
                    boolean hit = words.length == 0 || words[0].isEmpty();
                    for (String w : words) hit |= !w.isEmpty() && (s(x, "Title") + " " + s(x, "D_title")).contains(w);
                    if (hit && eq(p, "cname", x, "Cid")) l.add(x);
                }
                String sort = p.get("sort");
                if ("1".equals(sort)) l.sort(desc("Sales_num"));
                if ("2".equals(sort)) l.sort(desc("Price").reversed());
                if ("3".equals(sort)) l.sort(desc("Price"));
                return ok(page(l, p));
            }
            case "account/collect": {
                JsonObject gi = JsonParser.parseString(p.get("goods_info")).getAsJsonObject();
                String gid = s(gi, "GoodsID");
                remove(u, "collects", "goods_id", gid);
                if ("1".equals(p.get("type"))) {
                    gi.addProperty("goods_id", gid);
                    u.getAsJsonArray("collects").add(gi);
                }
                return ok("1".equals(p.get("type")) ? "收藏成功" : "已取消收藏");
            }
            case "account/collectlist":
                return ok(u.get("collects"));
            case "account/addhistory": {
                JsonObject gi = JsonParser.parseString(p.get("goods_info")).getAsJsonObject();
                String[] keys = {"gid", "GoodsID", "pic", "Pic", "title", "Title", "org_Price", "Org_Price", "price", "Price",
                        "sales_num", "Sales_num", "quan_price", "Quan_price", "quan_link", "Quan_link", "ctype", "ctype",
                        "quan_time", "Quan_time", "goods_imgs", "imgs", "istmall", "IsTmall", "commission", "Commission",
                        "cid", "Cid", "share_com", "share_com", "goods_desc", "Introduce"};
                for (int i = 0; i < keys.length; i += 2) o.addProperty(keys[i], s(gi, keys[i + 1]));
                remove(u, "history", "gid", s(o, "gid"));
                first(u, "history", o);
                return ok("已记录");
            }
            case "account/history":
                return ok(u.get("history"));
            case "account/order": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : list(u.getAsJsonArray("orders"))) if (eq(p, "type", x, "type")) l.add(x);
                return ok(obj("data", page(l, p)));
            }
            case "extra/usercard": {
                boolean card = "1".equals(s(u, "card_status"));
                JsonArray suites = new JsonArray();
                double min = Double.MAX_VALUE;
                for (JsonObject x : st.suites) {
                    JsonObject y = x.deepCopy();
                    y.addProperty("status", card && s(x, "id").equals(s(u, "card_suite")) ? "0" : "1");
                    suites.add(y);
                    min = Math.min(min, d(x, "price"));
                }
                for (String k : new String[]{"card_status", "card_info", "icon", "nickname"}) o.add(k, u.get(k));
                o.addProperty("suite_title", "开通会员加油立减，低至" + money(min) + "元");
                o.add("suite_list", suites);
                return ok(o);
            }
            case "extra/cardpay":
                if ((g = find(st.suites, "id", p.get("id"))) == null) return r(404, "套餐不存在", null);
                return ok(obj("url", payOrder("VIP" + uid + (++seq), d(g, "price"), s(g, "title"))));
            case "extra/userstatus":
                return ok(obj("user_card_limit", s(u, "user_card_limit")));
            case "oil/typelist":
                return ok(obj("type", st.oil.get("type"), "brand", st.oil.get("brand")));
            case "oil/stationlist":
                return ok(page(stations(p), p));
            case "oil/h5":
                if ((g = find(st.stations, "gasid", p.get("gasId"))) == null) return r(404, "油站不存在或已下线", null);
                return ok(baseUrl + "p/h5?gasId=" + s(g, "gasid") + "&oilNo=" + URLEncoder.encode(p.getOrDefault("oilNo", ""), "UTF-8") + "&uid=" + uid);
            case "oil/order":
                return ok(page(list(u.getAsJsonArray("gas_orders")), p));
            case "category/all": {
                JsonArray a = new JsonArray();
                for (JsonObject x : st.cates) if (eq(p, "type", x, "type")) a.add(x);
                return ok(a);
            }
            case "usershop/list":
                return ok(obj("data", page(exGoods(p), p)));
            case "usershopping/addresslist":
                return ok(u.get("addresses"));
            case "usershopping/addressadd":
                o.addProperty("id", String.valueOf(++seq));
                u.getAsJsonArray("addresses").add(o);
                address(u, o, p);
                return ok("添加成功");
            case "usershopping/addressedit":
                if ((o = find(u.getAsJsonArray("addresses"), "id", p.get("id"))) == null) return r(404, "地址不存在", null);
                address(u, o, p);
                return ok("修改成功");
            case "usershopping/addressdel":
                if (!remove(u, "addresses", "id", p.get("id"))) return r(404, "地址不存在", null);
                return ok("删除成功");
            case "usershopping/buy":
                return buy(u, p);
            case "usershopping/orderlist":
                return ok(obj("data", page(list(u.getAsJsonArray("ex_orders")), p)));
            case "usershopping/orderpay":
            case "usershopping/ordercancel":
                o = find(u.getAsJsonArray("ex_orders"), "id", p.get("id"));
                if (o == null || !unpaid(o)) return r(404, "订单不存在或不能操作", null);
                if (call.endsWith("pay")) return ok(obj("pay_content", payOrder(s(o, "order_sn"), d(o, "cash_price"), s(o, "short_title"))));
                o.addProperty("order_status", "3");
                u.addProperty("call", money(d(u, "call") + d(o, "call_price")));
                u.addProperty("money", money(d(u, "money") + d(o, "money_price")));
                return ok("订单已取消");
            case "usershopping/logistics": {
                if ((o = find(u.getAsJsonArray("ex_orders"), "id", p.get("id"))) == null) return r(404, "订单不存在", null);
                List<JsonObject> l = o.has("shipping_state") ? list(o.getAsJsonArray("shipping_state")) : new ArrayList<>();
                l.sort(Comparator.comparing((JsonObject x) -> s(x, "time")).reversed());
                return ok(obj("shipping_state", l));
            }
        }
        return r(404, "接口不存在", null);
    }

    // 兑换：有现金部分时下待付款订单并给出支付串，否则从话费和余额里扣
    JsonObject buy(JsonObject u, Map<String, String> p) {
        JsonObject g = find(st.exGoods, "goods_id", p.get("goodsid")), o;
        if (g == null) return r(404, "商品不存在", null);
        for (JsonObject x : list(u.getAsJsonArray("ex_orders")))
            if (s(g, "goods_id").equals(s(x, "goods_id")) && unpaid(x)) return r(250, "该商品有未支付的订单，请先处理", null);
        double call = d(u, "call") - d(g, "call_price"), left = d(u, "money") - d(g, "money_price"), cash = d(g, "cash_price");
        if (call < 0) return r(300, "话费余额不足", null);
        if (left < 0) return r(300, "账户余额不足", null);
        u.addProperty("call", money(call));
        u.addProperty("money", money(left));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        o = obj("id", String.valueOf(++seq), "order_sn", "EX" + now.replaceAll("\\D", "") + seq, "goods_id", s(g, "goods_id"),
                "name", p.get("name"), "address", p.get("address"), "order_status", "1", "pay_status", cash > 0 ? "1" : "2",
                "shipping_status", "0", "create_at", now);
        st.fillExOrder(o, g);
        first(u, "ex_orders", o);
        g.addProperty("sales_num", String.valueOf((int) d(g, "sales_num") + 1));
        if (cash > 0) return ok(obj("msg", "下单成功，请支付", "pay_content", payOrder(s(o, "order_sn"), cash, s(g, "short_title"))));
        return ok(obj("msg", "兑换成功", "pay_content", "account"));
    }

    static boolean unpaid(JsonObject o) {
        return !"2".equals(s(o, "pay_status")) && !"3".equals(s(o, "order_status"));
    }

    // 支付宝下单串
    String payOrder(String sn, double amount, String subject) {
        String biz = obj("out_trade_no", sn, "total_amount", money(amount), "subject", subject).toString();
        try {
            return "app_id=2021000100000000&method=alipay.trade.app.pay&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&notify_url=" + URLEncoder.encode(baseUrl + "p/notify", "UTF-8") + "&sign=" + md5(biz + Configure.sign_key);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    void address(JsonObject u, JsonObject o, Map<String, String> p) {
        if ("1".equals(p.get("is_default")))
            for (JsonElement x : u.getAsJsonArray("addresses")) x.getAsJsonObject().addProperty("is_default", "0");
        o.addProperty("shipping_name", p.get("shipping_name"));
        o.addProperty("shipping_phone", p.getOrDefault("shipping_phone", ""));
        o.addProperty("shipping_address", p.get("shipping_address"));
        o.addProperty("is_default", p.getOrDefault("is_default", "0"));
    }

    // 参数 k 没传，或等于行的字段 f
    static boolean eq(Map<String, String> p, String k, JsonObject x, String f) {
        return !p.containsKey(k) || p.get(k).equals(s(x, f));
    }

    // 新行放在列表最前
    static void first(JsonObject u, String key, JsonObject row) {
        JsonArray a = new JsonArray();
        a.add(row);
        a.addAll(u.getAsJsonArray(key));
        u.add(key, a);
    }

    static boolean remove(JsonObject u, String listKey, String key, String value) {
        JsonArray a = u.getAsJsonArray(listKey);
        JsonObject x = find(a, key, value);
        return x != null && a.remove(x);
    }

    // 油站：按名称、油号、品牌筛选，按距离、价格或名称排序
    List<JsonObject> stations(Map<String, String> p) {
        List<JsonObject> l = new ArrayList<>();
        String name = p.get("name"), type = p.get("type"), brand = null;
        if (p.containsKey("directly")) brand = s(st.oil.getAsJsonArray("brand").get(Integer.parseInt(p.get("directly"))).getAsJsonObject(), "name");
        double lat = num(p, "lat"), lng = num(p, "lng");
        for (JsonObject x : st.stations) {
            JsonObject oils = x.getAsJsonObject("oils");
            String oil = type == null ? oils.keySet().iterator().next() : type;
            if (name != null && !s(x, "gasname").contains(name) || !oils.has(oil) || brand != null && !brand.equals(s(x, "brand")))
                continue;
            JsonObject y = x.deepCopy();
            y.remove("oils");
            y.addProperty("oilname", oil);
            y.addProperty("price", money(oils.get(oil).getAsDouble()));
            double km = Math.hypot(d(x, "gaslat") - lat, (d(x, "gaslng") - lng) * Math.cos(Math.toRadians(lat))) * 111.2;
            y.addProperty("distance", money(km));
            l.add(y);
        }
        String order = p.getOrDefault("order", "0");
        if (order.equals("0")) l.sort(desc("distance").reversed());
        if (order.equals("1")) l.sort(desc("price").reversed());
        if (order.equals("2")) l.sort(Comparator.comparing((JsonObject x) -> s(x, "gasname"), Collator.getInstance(Locale.CHINA)));
        return l;
    }

    // 兑换商品：分类、价格种类（1 话费 2 余额 3 现金）、商城类型，1 最新 3 销量
    List<JsonObject> exGoods(Map<String, String> p) {
        List<JsonObject> l = new ArrayList<>();
        String[] prices = {"call_price", "money_price", "cash_price"};
        for (JsonObject x : st.exGoods) {
            boolean hit = !p.containsKey("type");
            if (!hit) for (String t : p.get("type").split(",")) hit |= d(x, prices[Integer.parseInt(t.trim()) - 1]) > 0;
            if (hit && eq(p, "cate", x, "cat_name") && eq(p, "shoptype", x, "shoptype")) l.add(x);
        }
        if ("1".equals(p.get("order"))) l.sort(desc("goods_id"));
        if ("3".equals(p.get("order"))) l.sort(desc("sales_num"));
        return l;
    }

    static JsonArray page(List<JsonObject> l, Map<String, String> p) {
        int n = (int) num(p, p.containsKey("pagesize") ? "pagesize" : "each");
        n = n > 0 ? n : 10;
        int from = (Math.max((int) num(p, "page"), 1) - 1) * n;
        JsonArray a = new JsonArray();
        for (int i = from; i < l.size() && i < from + n; i++) a.add(l.get(i));
        return a;
    }

    static Comparator<JsonObject> desc(String key) {
        return Comparator.comparingDouble((JsonObject x) -> d(x, key)).reversed();
    }

    static double num(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? 0 : Double.parseDouble(v);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], State.G.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject r(int code, String msg, Object data) {
        JsonObject o = obj("code", code, "msg", msg);
        if (data != null) o.add("data", State.G.toJsonTree(data));
        return o;
    }

    static JsonObject ok(Object data) {
        return r(200, "成功", data);
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 回复里链接到的网页：淘宝授权、商品详情、领券、店铺、加油支付
    String html(String page, Map<String, String> p) {
        JsonObject g = find(st.goods, "GoodsID", p.get("gid")), u = find(st.users, "uid", p.get("uid"));
        StringBuilder b = new StringBuilder();
        switch (page) {
            case "auth":
                if (u == null) break;
                u.addProperty("tb_auth", true);
                b.append("<h3>淘宝授权成功</h3><p>").append(s(u, "nickname")).append("，请返回应用继续操作</p>");
                break;
            case "detail":
            case "q":
                if (g == null) break;
                b.append("<h3>").append(s(g, "Title")).append("</h3><p>券后价 ￥").append(s(g, "Price"));
                if (page.equals("q")) b.append("</p><p>领取").append(s(g, "Quan_price")).append("元优惠券，有效期至").append(s(g, "Quan_time"));
                else for (String img : s(g, "imgs").split(",")) b.append("<img src=\"").append(img).append("\" width=\"100%\">");
                b.append("</p>");
                break;
            case "shop":
                for (JsonObject x : st.goods)
                    if (x.get("SellerID").getAsString().equals(p.get("sid")))
                        b.append(b.length() == 0 ? "<h3>" + s(x, "SellerName") + "</h3>" : "").append("<p><a href=\"")
                                .append(baseUrl).append("p/detail?gid=").append(s(x, "GoodsID")).append("\">").append(s(x, "Title")).append("</a></p>");
                break;
            case "h5":
                JsonObject x = find(st.stations, "gasid", p.get("gasId"));
                if (x == null) break;
                JsonElement price = x.getAsJsonObject("oils").get(p.get("oilNo"));
                b.append("<h3>").append(s(x, "gasname")).append("</h3><p>").append(s(x, "gasaddress")).append("</p><p>")
                        .append(p.get("oilNo")).append(" ￥").append(price == null ? "--" : money(price.getAsDouble()))
                        .append("/升</p><p>1号枪，请输入加油金额后支付</p>");
                break;
        }
        if (b.length() == 0) b.append("<h3>页面不存在</h3>");
        return "<html><head><meta charset=\"utf-8\"></head><body>" + b + "</body></html>";
    }

    // 回复里的图片：按名字着色的小图
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() | 0x404040).getRGB();
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
