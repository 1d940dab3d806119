// Stand-in for the API server's database: the seed rows of stubs/server/data, kept and changed in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class State {
    static final Gson G = new Gson();
    final String base, dir;
    final List<JsonObject> users, goods, cates, exGoods, stations, suites;
    final JsonObject sys, oil;

    State(String dir, String base) throws IOException {
        this.dir = dir;
        this.base = base;
        users = list(load("users.json").getAsJsonArray());
        JsonObject g = load("goods.json").getAsJsonObject();
        goods = withDefaults(g, "goods");
        JsonObject ex = load("exchange.json").getAsJsonObject();
        cates = list(ex.getAsJsonArray("categories"));
        exGoods = withDefaults(ex, "goods");
        oil = load("oil.json").getAsJsonObject();
        stations = list(oil.getAsJsonArray("stations"));
        sys = load("sys.json").getAsJsonObject();
        suites = list(sys.getAsJsonArray("suites"));
        // 图片和链接指向本服务
        for (JsonObject o : goods) {
            String id = s(o, "GoodsID"), pic = base + "img/" + id + ".png";
            o.addProperty("Pic", pic);
            o.addProperty("imgs", pic + "," + base + "img/" + id + "_2.png," + base + "img/" + id + "_3.png");
            o.addProperty("Quan_link", base + "p/q?gid=" + id);
            o.addProperty("logo", base + "img/shop" + s(o, "SellerID") + ".png");
        }
        for (JsonObject o : exGoods) {
            String id = s(o, "goods_id");
            o.add("goods_pic", pics(id, ""));
            o.add("small_images", pics(id, "s"));
        }
        for (JsonObject u : users) {
            u.add("collects", new JsonArray());
            u.add("history", new JsonArray());
            for (JsonObject o : list(u.getAsJsonArray("ex_orders"))) fillExOrder(o, find(exGoods, "goods_id", s(o, "goods_id")));
            for (JsonObject o : list(u.getAsJsonArray("orders"))) {
                JsonObject gd = find(goods, "GoodsID", s(o, "gid"));
                o.addProperty("title", s(gd, "Title"));
                o.addProperty("pic", s(gd, "Pic"));
                o.addProperty("price", s(gd, "Price"));
                o.addProperty("commission", s(gd, "Commission"));
            }
            for (JsonObject o : list(u.getAsJsonArray("gas_orders"))) {
                o.addProperty("gasname", s(find(stations, "gasid", s(o, "gasid")), "gasname"));
                if (!o.has("status")) o.addProperty("status", "已支付");
            }
        }
    }

    JsonElement load(String name) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base));
    }

    List<JsonObject> withDefaults(JsonObject file, String key) {
        List<JsonObject> rows = list(file.getAsJsonArray(key));
        for (JsonObject o : rows)
            for (Map.Entry<String, JsonElement> e : file.getAsJsonObject("defaults").entrySet())
                if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue());
        return rows;
    }

    JsonArray pics(String id, String kind) {
        JsonArray a = new JsonArray();
        for (int i = 1; i <= 3; i++) a.add(base + "img/ex" + id + kind + "_" + i + ".png");
        return a;
    }

    // 兑换订单带上商品的标题、价格和图片
    void fillExOrder(JsonObject o, JsonObject g) {
        for (String k : new String[]{"short_title", "call_price", "money_price", "cash_price", "goods_pic"}) o.add(k, g.get(k));
    }

    JsonObject user(String token) {
        return token == null || token.isEmpty() ? null : find(users, "token", token);
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject find(Iterable<?> rows, String key, String value) {
        for (Object o : rows) if (value != null && value.equals(s((JsonObject) o, key))) return (JsonObject) o;
        return null;
    }

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }
}
