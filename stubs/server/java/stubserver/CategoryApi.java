/*
 * Stand-in server, goods categories: a store's three-level category tree (a level under its parent
 * with goods counts, add, rename, delete, the whole tree), the goods of a category (paged), moving
 * goods to another category, and deleting goods. State: data/sku.json, shared with the goods
 * routes: "categories" flat {storeSid, code, name, level, grandCode (the parent's code, "" on
 * level 1)}, "goods" {storeSid, uniqueCode, skuName, price, availableQty, categoryCode,
 * skuStatus, createTime, skuImgs [{id, url?}], ...}; a picture without a url is data/sku.json's
 * "image", stored on first use.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.required;

class CategoryApi {

    /**
     * Rows per page handed to StubServer.page and maxPage for every paged answer of this class.
     */
    static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        JsonObject state = server.data("sku");
        // Each item is a copy, so dropping storeSid touches only the answer. skuNum counts goods
        // of the category and of all below it, and isHasChild is "1" when any category of the
        // store has it as grandCode; both are sent as strings.
        server.route("category/findCategoryLevel", p -> {
            String sid = sid(server, p);
            String level = required(p, "level", "分类级别错误");
            String parent = parent(state, sid, level, p.get("grandCode"));
            JsonArray list = new JsonArray();
            for (JsonObject category : categories(state, sid)) {
                if (category.get("level").getAsString().equals(level) && category.get("grandCode").getAsString().equals(parent)) {
                    String code = category.get("code").getAsString();
                    JsonObject item = category.deepCopy();
                    item.remove("storeSid");
                    item.addProperty("skuNum", String.valueOf(goodsIn(state, sid, code).size()));
                    item.addProperty("isHasChild", children(state, sid, code).isEmpty() ? "0" : "1");
                    list.add(item);
                }
            }
            return list;
        });
        server.route("category/addCategory", p -> {
            String sid = sid(server, p);
            String name = required(p, "categoryName", "请输入分类名称");
            String level = required(p, "level", "分类级别错误");
            String parent = parent(state, sid, level, p.get("grandCode"));
            // Names must differ only among siblings under the same parent; the same name may stand
            // elsewhere in the tree.
            checkName(children(state, sid, parent), name, null);
            // Codes extend the parent's code by two digits, level 1 starting from "C": under C01
            // holding C0101 and C0102 the new code is C0103, and after C0101 is deleted the next
            // one added takes C0101 again. exists searches every store, so the shared "C" prefix
            // still gives codes unique across stores.
            String prefix = parent.isEmpty() ? "C" : parent;
            String code = prefix + "01";
            for (int n = 2; exists(state, code); n++) {
                code = prefix + String.format("%02d", n);
            }
            JsonObject category = new JsonObject();
            category.addProperty("storeSid", sid);
            category.addProperty("code", code);
            category.addProperty("name", name);
            category.addProperty("level", level);
            category.addProperty("grandCode", parent);
            state.getAsJsonArray("categories").add(category);
            return "success";
        });
        server.route("category/updateCategory", p -> {
            String sid = sid(server, p);
            JsonObject category = category(state, sid, p.get("categoryCode"));
            String name = required(p, "categoryName", "请输入分类名称");
            // Passing the category itself lets a rename keep its current name without being
            // refused as a duplicate.
            checkName(children(state, sid, category.get("grandCode").getAsString()), name, category);
            category.addProperty("name", name);
            return "success";
        });
        server.route("category/delCategory", p -> {
            String sid = sid(server, p);
            JsonObject category = category(state, sid, p.get("categoryCode"));
            String code = category.get("code").getAsString();
            // Children are checked before goods, so a category holding both is refused for its
            // children first.
            if (!children(state, sid, code).isEmpty()) {
                throw new StubServer.Refusal("请先删除下级分类");
            }
            if (!goodsIn(state, sid, code).isEmpty()) {
                throw new StubServer.Refusal("该分类还有商品哦！");
            }
            state.getAsJsonArray("categories").remove(category);
            return null;
        });
        server.route("sku/findSkuListByCategoryCode", p -> {
            String sid = sid(server, p);
            // An unknown code, or one of another store, is refused; the rows hold goods of the
            // category and of all below it, newest first.
            String code = category(state, sid, p.get("categoryCode")).get("code").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : goodsIn(state, sid, code)) {
                rows.add(row(server, goods));
            }
            return page(rows, p);
        });
        server.route("category/moveSkuCategory", p -> {
            String sid = sid(server, p);
            JsonObject target = category(state, sid, p.get("categoryCode"));
            // Only a level-2 category can receive goods; levels 1 and 3 are refused.
            if (!"2".equals(target.get("level").getAsString())) {
                throw new StubServer.Refusal("请选择二级分类");
            }
            List<JsonObject> moved = new ArrayList<>();
            // Every code is looked up before any goods is moved, so one unknown code refuses the
            // whole request and leaves all goods where they were; empty pieces, as from "A,,B" or
            // a trailing comma, are skipped.
            for (String code : required(p, "skuCodes", "请先选中商品").split(",")) {
                if (!code.trim().isEmpty()) {
                    moved.add(goods(state, sid, code.trim()));
                }
            }
            for (JsonObject goods : moved) {
                goods.add("categoryCode", target.get("code"));
            }
            return null;
        });
    }

    static String sid(StubServer server, Map<String, String> p) {
        return server.account(p).get("storeSid").getAsString();
    }

    /** A page of rows: {list, maxPage, pageIndex}. */
    static JsonObject page(List<JsonObject> rows, Map<String, String> p) {
        // pageIndex is 1 when absent, and the answer echoes the index asked for.
        int index = StubServer.intParam(p, "pageIndex", 1);
        JsonObject page = new JsonObject();
        page.add("list", StubServer.GSON.toJsonTree(StubServer.page(rows, index, PAGE_SIZE)));
        page.addProperty("maxPage", StubServer.maxPage(rows.size(), PAGE_SIZE));
        page.addProperty("pageIndex", index);
        return page;
    }

    /** A goods list row: {uniqueCode, skuName, createTime, availableQty, price, skuImage}. */
    static JsonObject row(StubServer server, JsonObject goods) {
        JsonObject row = new JsonObject();
        // A key the goods lacks comes back from get as null, which Gson's add stores as JSON null
        // in the row.
        for (String key : new String[]{"uniqueCode", "skuName", "createTime", "availableQty", "price"}) {
            row.add(key, goods.get(key));
        }
        row.addProperty("skuImage", image(server, goods));
        return row;
    }

    /** The URL of the goods' first picture; "" for none. */
    static String image(StubServer server, JsonObject goods) {
        // Only the first entry of skuImgs is used; a null goods and an empty list both give "".
        if (goods == null || goods.getAsJsonArray("skuImgs").size() == 0) {
            return "";
        }
        return url(server, goods.getAsJsonArray("skuImgs").get(0).getAsJsonObject());
    }

    /** A picture's URL; a seed picture (no url yet) is kept on this server on first use. */
    static String url(StubServer server, JsonObject image) {
        // Writing the url back into the picture means the seed image is saved once per picture,
        // and later calls return the same URL.
        if (!image.has("url")) {
            image.addProperty("url", server.saveImage(server.data("sku").get("image").getAsString()));
        }
        return image.get("url").getAsString();
    }

    /** The store's goods, newest first. */
    static List<JsonObject> goodsOf(JsonObject state, String sid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement goods : state.getAsJsonArray("goods")) {
            if (goods.getAsJsonObject().get("storeSid").getAsString().equals(sid)) {
                // Inserting each match at the front reverses the array order, so goods appended
                // last come first.
                list.add(0, goods.getAsJsonObject());
            }
        }
        return list;
    }

    /** The store's goods that the code names; refused when none. */
    static JsonObject goods(JsonObject state, String sid, String code) {
        for (JsonObject goods : goodsOf(state, sid)) {
            if (goods.get("uniqueCode").getAsString().equals(code)) {
                return goods;
            }
        }
        throw new StubServer.Refusal("商品不存在");
    }

    /** The store's goods in the category or in one below it, newest first. */
    private static List<JsonObject> goodsIn(JsonObject state, String sid, String code) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject goods : goodsOf(state, sid)) {
            // Walks from the goods' own category up through parents until "": goods in C0101 asked
            // for C01 fail at C0101, then match at its parent C01. Goods whose categoryCode is ""
            // match no category.
            for (String at = goods.get("categoryCode").getAsString(); !at.isEmpty(); at = parentCode(state, sid, at)) {
                if (at.equals(code)) {
                    list.add(goods);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * An unknown code gives "", which ends the walk in goodsIn instead of failing; a level-1
     * category gives "" too.
     */
    private static String parentCode(JsonObject state, String sid, String code) {
        for (JsonObject category : categories(state, sid)) {
            if (category.get("code").getAsString().equals(code)) {
                return category.get("grandCode").getAsString();
            }
        }
        return "";
    }

    private static List<JsonObject> categories(JsonObject state, String sid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray("categories")) {
            if (element.getAsJsonObject().get("storeSid").getAsString().equals(sid)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /**
     * With parent "" this gives the store's level-1 categories.
     */
    private static List<JsonObject> children(JsonObject state, String sid, String parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject category : categories(state, sid)) {
            if (category.get("grandCode").getAsString().equals(parent)) {
                list.add(category);
            }
        }
        return list;
    }

    /**
     * Only the caller's store is searched, so a code of another store is refused as not existing.
     */
    static JsonObject category(JsonObject state, String sid, String code) {
        for (JsonObject category : categories(state, sid)) {
            if (category.get("code").getAsString().equals(code)) {
                return category;
            }
        }
        throw new StubServer.Refusal("商品分类不存在");
    }

    private static boolean exists(JsonObject state, String code) {
        for (JsonElement category : state.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("code").getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** The parent code a level hangs under: "" for level 1, else a category one level up. */
    private static String parent(JsonObject state, String sid, String level, String grandCode) {
        // level must be exactly "1", "2" or "3"; grandCode is optional, with null counting as ""
        // and spaces trimmed.
        if (!level.matches("[123]")) {
            throw new StubServer.Refusal("分类级别错误");
        }
        String parent = grandCode == null ? "" : grandCode.trim();
        // Level 1 takes no parent; levels 2 and 3 need a category of this store exactly one level
        // up. Asking for level 3 under C01 (level 1) gives 1 + 1 ≠ 3 and is refused, while an
        // unknown parent code is refused by category() with its own message.
        if ("1".equals(level) ? !parent.isEmpty()
                : parent.isEmpty() || Integer.parseInt(category(state, sid, parent).get("level").getAsString()) + 1 != Integer.parseInt(level)) {
            throw new StubServer.Refusal("上级分类不存在");
        }
        return parent;
    }

    private static void checkName(List<JsonObject> siblings, String name, JsonObject self) {
        for (JsonObject sibling : siblings) {
            // The comparison is by identity, so only the very object being renamed is skipped, not
            // another category with equal content.
            if (sibling != self && sibling.get("name").getAsString().equals(name)) {
                throw new StubServer.Refusal("分类名称已存在");
            }
        }
    }

    /** The store's categories under the parent code, each with its own children on levels 1 and 2. */
    static JsonArray tree(JsonObject state, String sid, String parent) {
        JsonArray nodes = new JsonArray();
        for (JsonObject category : children(state, sid, parent)) {
            JsonObject node = new JsonObject();
            node.add("name", category.get("name"));
            node.add("code", category.get("code"));
            // Level-3 nodes carry no child key at all, while level-1 and level-2 nodes always get
            // one, empty when nothing hangs under them.
            if (!"3".equals(category.get("level").getAsString())) {
                node.add("child", tree(state, sid, category.get("code").getAsString()));
            }
            nodes.add(node);
        }
        return nodes;
    }
}
