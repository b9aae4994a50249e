/*
 * Stand-in server, group-buy (skuTogether) and seckill (skuTimelimit) goods: a store's entries, at
 * most one a goods and kind, listed by status (filter 0 all, 1 off the shelf, 2 on it; stored 0
 * saved, 1 taken off, 2 listed), added from the store's goods, found, changed and deleted.
 * State: data/groupbuy.json ("together" and "timelimit" entries, keyed by the goods' code, with
 * the reply's own field names); the goods are data/sku.json's.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.required;

class GroupBuyApi {

    static void register(StubServer server) {
        kind(server, "skuTogether/", "together", "SkuTogether", "skuTogetherList", "togetherPrice", "skuTotalNumber", "togetherStatus");
        kind(server, "skuTimelimit/", "timelimit", "SkuTimeLimit", "skuTimeLimitList", "limitPrice", "limitSkuNum", "timelimitStatus");
    }

    private static void kind(StubServer server, String root, String name, String suffix, String list,
                             String price, String number, String status) {
        JsonArray entries = server.data("groupbuy").getAsJsonArray(name);
        JsonObject skus = server.data("sku");
        server.route(root + list, p -> {
            String sid = CategoryApi.sid(server, p);
            int filter = StubServer.intParam(p, status, 0);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = entries.size() - 1; i >= 0; i--) {
                JsonObject entry = entries.get(i).getAsJsonObject();
                boolean listed = entry.get(status).getAsInt() == 2;
                if (entry.get("storeSid").getAsString().equals(sid) && (filter == 0 || listed == (filter == 2))) {
                    rows.add(row(server, skus, entry));
                }
            }
            return CategoryApi.page(rows, p);
        });
        server.route(root + "findSkuList", p -> {
            String sid = CategoryApi.sid(server, p);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : CategoryApi.goodsOf(skus, sid)) {
                if (find(entries, sid, goods.get("uniqueCode").getAsString()) == null) {
                    rows.add(CategoryApi.row(server, goods));
                }
            }
            return CategoryApi.page(rows, p);
        });
        server.route(root + "add" + suffix, p -> {
            String sid = CategoryApi.sid(server, p);
            JsonObject goods = CategoryApi.goods(skus, sid, p.get("skuCode"));
            if (find(entries, sid, p.get("skuCode")) != null) {
                throw new StubServer.Refusal("该商品已添加");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("storeSid", sid);
            entry.add("skuCode", goods.get("uniqueCode"));
            entry.add("skuName", goods.get("skuName"));
            entry.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            entry.addProperty("actualOrderNumber", "0");
            fields(entry, p, price, number, status, "02");
            entries.add(entry);
            return null;
        });
        server.route(root + "find" + suffix, p -> row(server, skus, entry(server, entries, p)));
        server.route(root + "update" + suffix, p -> {
            JsonObject entry = entry(server, entries, p);
            JsonObject changed = entry.deepCopy();
            changed.addProperty("skuName", required(p, "skuName", "请输入商品名称"));
            fields(changed, p, price, number, status, "012");
            for (Map.Entry<String, JsonElement> field : changed.entrySet()) {
                entry.add(field.getKey(), field.getValue());
            }
            return null;
        });
        server.route(root + "delete" + suffix, p -> {
            entries.remove(entry(server, entries, p));
            return null;
        });
    }

    /** Checks and sets price, quantity, per-person limit, dates and status (one of the allowed). */
    private static void fields(JsonObject entry, Map<String, String> p, String price, String number, String status,
                               String allowed) {
        String priceText = required(p, price, "请输入价格");
        int total = count(required(p, number, "请输入数量"));
        int limit = count(required(p, "limitNum", "请输入限购数量"));
        try {
            if (new BigDecimal(priceText).signum() <= 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw new StubServer.Refusal("价格格式错误");
        }
        if (limit > total) {
            throw new StubServer.Refusal("限购数量不能大于总数量");
        }
        String begin = required(p, "beginTime", "请选择开始时间");
        String end = required(p, "endTime", "请选择结束时间");
        try {
            if (LocalDate.parse(end).isBefore(LocalDate.parse(begin))) {
                throw new StubServer.Refusal("结束时间不能早于开始时间");
            }
        } catch (DateTimeParseException e) {
            throw new StubServer.Refusal("时间格式错误");
        }
        String state = required(p, status, "状态错误");
        if (state.length() != 1 || allowed.indexOf(state.charAt(0)) < 0) {
            throw new StubServer.Refusal("状态错误");
        }
        entry.addProperty(price, priceText);
        entry.addProperty(number, String.valueOf(total));
        entry.addProperty("limitNum", String.valueOf(limit));
        entry.addProperty("beginTime", begin);
        entry.addProperty("endTime", end);
        entry.addProperty(status, Integer.parseInt(state));
    }

    private static int count(String text) {
        try {
            int value = Integer.parseInt(text);
            if (value > 0) {
                return value;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new StubServer.Refusal("数量格式错误");
    }

    private static JsonObject find(JsonArray entries, String sid, String skuCode) {
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("storeSid").getAsString().equals(sid) && entry.get("skuCode").getAsString().equals(skuCode)) {
                return entry;
            }
        }
        return null;
    }

    /** The store's entry that the request's skuCode names; refused when none. */
    private static JsonObject entry(StubServer server, JsonArray entries, Map<String, String> p) {
        JsonObject entry = find(entries, CategoryApi.sid(server, p), p.get("skuCode"));
        if (entry == null) {
            throw new StubServer.Refusal("该商品不存在");
        }
        return entry;
    }

    /** The entry as the app reads it, with the goods' picture. */
    private static JsonObject row(StubServer server, JsonObject skus, JsonObject entry) {
        JsonObject row = entry.deepCopy();
        row.remove("storeSid");
        JsonObject goods = null;
        for (JsonElement element : skus.getAsJsonArray("goods")) {
            if (element.getAsJsonObject().get("uniqueCode").equals(entry.get("skuCode"))) {
                goods = element.getAsJsonObject();
            }
        }
        row.addProperty("skuImage", CategoryApi.image(server, goods));
        return row;
    }
}
