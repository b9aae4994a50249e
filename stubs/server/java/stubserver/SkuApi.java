/*
 * Stand-in server, goods: the store's goods (list by status, search, add, find, update, delete)
 * and its category tree. State: data/sku.json ("categories" flat, with level and grandCode; "goods"
 * with their pictures; a picture without a url is the seed picture, stored on first use).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.required;

class SkuApi {

    private final StubServer server;
    private final JsonObject state;

    private SkuApi(StubServer server) {
        this.server = server;
        this.state = server.data("sku");
    }

    static void register(StubServer server) {
        SkuApi api = new SkuApi(server);
        server.route("category/findAllCategory", p -> CategoryApi.tree(api.state, api.sid(p), ""));
        server.route("sku/findSkuList", p -> {
            String sid = api.sid(p);
            int status = StubServer.intParam(p, "skuStatus", 0);
            if (status != 0 && status != 2 && status != 3) {
                throw new StubServer.Refusal("商品状态错误");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : CategoryApi.goodsOf(api.state, sid)) {
                String s = goods.get("skuStatus").getAsString();
                // 2 on sale; 3 off sale, which takes in goods saved and never put on sale (1)
                if (status == 0 || (status == 2 ? s.equals("2") : !s.equals("2"))) {
                    rows.add(CategoryApi.row(server, goods));
                }
            }
            return CategoryApi.page(rows, p);
        });
        server.route("sku/searchSkuList", p -> {
            String sid = api.sid(p);
            String term = required(p, "skuName", "请输入商品名称");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : CategoryApi.goodsOf(api.state, sid)) {
                if (goods.get("skuName").getAsString().contains(term)) {
                    rows.add(CategoryApi.row(server, goods));
                }
            }
            return CategoryApi.page(rows, p);
        });
        server.route("sku/deleteSku", p -> {
            JsonObject goods = api.goods(p);
            api.state.getAsJsonArray("goods").remove(goods);
            return null;
        });
        server.route("sku/findSkuBySkuCode", p -> api.detail(api.goods(p)));
        server.route("sku/addSkuAndIsUp", p -> {
            JsonObject goods = new JsonObject();
            goods.addProperty("storeSid", api.sid(p));
            goods.addProperty("uniqueCode", "G" + api.nextId());
            goods.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            goods.addProperty("skuStatus", "y".equals(p.get("isUp")) ? "2" : "1");
            JsonArray skuImgs = api.images(new JsonArray(), p.get("base64DataSkuImgs"), "");
            if (skuImgs.size() == 0) {
                throw new StubServer.Refusal("请添加商品图片");
            }
            api.fields(goods, p, "skuName");
            goods.add("skuImgs", skuImgs);
            goods.add("productImgs", api.images(new JsonArray(), p.get("base64DataProductImgs"), ""));
            api.state.getAsJsonArray("goods").add(goods);
            return null;
        });
        server.route("sku/updateSkuAndIsUpOrDown", p -> {
            JsonObject goods = api.goods(p);
            String status = required(p, "skuStatus", "商品状态错误");
            if (!Arrays.asList("1", "2", "3").contains(status)) {
                throw new StubServer.Refusal("商品状态错误");
            }
            JsonArray skuImgs = api.images(goods.getAsJsonArray("skuImgs"), p.get("base64DataSkuImgs"), p.get("delSkuImageIds"));
            if (skuImgs.size() == 0) {
                throw new StubServer.Refusal("请添加商品图片");
            }
            JsonArray productImgs = api.images(goods.getAsJsonArray("productImgs"), p.get("base64DataProductImgs"),
                    p.get("delProductImageIds"));
            JsonObject changed = goods.deepCopy();
            api.fields(changed, p, "name");
            for (Map.Entry<String, JsonElement> field : changed.entrySet()) {
                goods.add(field.getKey(), field.getValue());
            }
            goods.addProperty("skuStatus", status);
            goods.add("skuImgs", skuImgs);
            goods.add("productImgs", productImgs);
            return null;
        });
    }

    private String sid(Map<String, String> p) {
        return CategoryApi.sid(server, p);
    }

    private String nextId() {
        int id = state.get("nextId").getAsInt();
        state.addProperty("nextId", id + 1);
        return String.valueOf(id);
    }

    /** The store's goods that the request's skuCode names; refused when none. */
    private JsonObject goods(Map<String, String> p) {
        return CategoryApi.goods(state, sid(p), p.get("skuCode"));
    }

    private JsonObject detail(JsonObject goods) {
        JsonObject detail = new JsonObject();
        detail.add("skuCode", goods.get("uniqueCode"));
        detail.add("skuPrice", goods.get("price"));
        for (String key : new String[]{"skuName", "availableQty", "categoryCode", "skuStatus", "storeRecommend",
                "promotionRegion", "boutiqueRecommend"}) {
            detail.add(key, goods.get(key));
        }
        detail.addProperty("categoryName", CategoryApi.category(state, goods.get("storeSid").getAsString(),
                goods.get("categoryCode").getAsString()).get("name").getAsString());
        detail.add("skuImgUrls", urls(goods.getAsJsonArray("skuImgs"), "skuImgId", "skuImgUrl"));
        detail.add("productImgUrls", urls(goods.getAsJsonArray("productImgs"), "productImgId", "productImgUrl"));
        return detail;
    }

    private JsonArray urls(JsonArray images, String idKey, String urlKey) {
        JsonArray urls = new JsonArray();
        for (JsonElement image : images) {
            JsonObject item = new JsonObject();
            item.add(idKey, image.getAsJsonObject().get("id"));
            item.addProperty(urlKey, CategoryApi.url(server, image.getAsJsonObject()));
            urls.add(item);
        }
        return urls;
    }

    /** The pictures left after the deleted ids are taken out, with the uploaded ones added. */
    private JsonArray images(JsonArray images, String base64s, String deletedIds) {
        List<String> deleted = Arrays.asList((deletedIds == null ? "" : deletedIds).split(","));
        JsonArray kept = new JsonArray();
        for (JsonElement image : images) {
            if (!deleted.contains(image.getAsJsonObject().get("id").getAsString())) {
                kept.add(image);
            }
        }
        for (String base64 : (base64s == null ? "" : base64s).split(",")) {
            if (base64.trim().isEmpty()) {
                continue;
            }
            JsonObject image = new JsonObject();
            image.addProperty("id", "I" + nextId());
            try {
                image.addProperty("url", server.saveImage(base64));
            } catch (IllegalArgumentException e) {
                throw new StubServer.Refusal("图片格式错误");
            }
            kept.add(image);
        }
        return kept;
    }

    /** Checks and sets name (under the given param), price, stock, category and the three flags. */
    private void fields(JsonObject goods, Map<String, String> p, String nameParam) {
        String sid = goods.get("storeSid").getAsString();
        goods.addProperty("skuName", required(p, nameParam, "请输入商品名称"));
        String price = required(p, "skuPrice", "请输入商品价格");
        String qty = required(p, "availableQty", "请输入商品库存");
        try {
            if (new BigDecimal(price).signum() < 0 || Integer.parseInt(qty) < 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw new StubServer.Refusal("商品价格或库存格式错误");
        }
        goods.addProperty("price", price);
        goods.addProperty("availableQty", qty);
        String code = required(p, "categoryCode", "请选择商品分类");
        if ("1".equals(CategoryApi.category(state, sid, code).get("level").getAsString())) {
            throw new StubServer.Refusal("请选择二级分类");
        }
        goods.addProperty("categoryCode", code);
        for (String flag : new String[]{"storeRecommend", "promotionRegion", "boutiqueRecommend"}) {
            goods.addProperty(flag, "y".equals(p.get(flag)) ? "y" : "n");
        }
    }
}
