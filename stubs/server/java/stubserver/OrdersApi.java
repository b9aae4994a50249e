/*
 * Stand-in server, orders: the store's orders by status with the per-status totals, an order's
 * details, shipping (with or without logistics), the carriers, and a shipped order's logistics.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.intParam;
import static stubserver.StubServer.required;

class OrdersApi {

    static void register(StubServer server) {
        JsonObject state = server.data("orders");
        JsonArray companies = state.getAsJsonArray("expressCompanies");

        server.route("order/orderList", p -> orderList(server, state, p));
        server.route("order/orderDetail", p -> orderDetail(server, state, order(server, state, p)));
        server.route("order/deliveryOrder", p -> {
            JsonObject order = order(server, state, p);
            if (!"3".equals(order.get("orderStatus").getAsString())) {
                throw new StubServer.Refusal("该订单不是待发货订单");
            }
            String need = p.get("isNeedLogistics");
            if ("y".equals(need)) {
                JsonObject company = company(companies, p.get("expressCompanyCode"));
                if (company == null) {
                    throw new StubServer.Refusal("请选择物流公司");
                }
                order.addProperty("expressCode", required(p, "expressCode", "请输入物流单号"));
                order.addProperty("expressCompanyCode", company.get("expressCompanyCode").getAsString());
            } else if (!"n".equals(need)) {
                throw new StubServer.Refusal("请选择发货方式");
            }
            order.addProperty("isNeedLogistics", need);
            order.addProperty("orderStatus", "5");
            return null;
        });
        server.route("express/expressList", p -> {
            server.account(p);
            return companies;
        });
        server.route("express/getOrderExpress", p -> {
            JsonObject order = order(server, state, p);
            if (!order.has("isNeedLogistics")) {
                throw new StubServer.Refusal("该订单尚未发货");
            }
            JsonObject express = new JsonObject();
            express.addProperty("isNeedLogistics", order.get("isNeedLogistics").getAsString());
            if (order.has("expressCode")) {
                JsonObject company = company(companies, order.get("expressCompanyCode").getAsString());
                express.add("expressCompanyCode", company.get("expressCompanyCode"));
                express.add("expressCompanyName", company.get("expressCompanyName"));
                express.add("expressCode", order.get("expressCode"));
            }
            return express;
        });
    }

    private static Object orderList(StubServer server, JsonObject state, Map<String, String> p) {
        String sid = server.account(p).get("storeSid").getAsString();
        String type = p.get("orderType");
        JsonObject types = state.getAsJsonObject("orderTypes");
        if (!"allOrder".equals(type) && !types.has(type == null ? "" : type)) {
            throw new StubServer.Refusal("参数错误：orderType");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray("orders")) {
            if (element.getAsJsonObject().get("storeSid").getAsString().equals(sid)) {
                mine.add(element.getAsJsonObject());
            }
        }
        mine.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString())
                .thenComparing(o -> o.get("orderCode").getAsString()).reversed());
        JsonObject totals = new JsonObject();
        totals.addProperty("allTotal", mine.size());
        List<JsonObject> listed = new ArrayList<>();
        for (String name : types.keySet()) {
            String status = types.get(name).getAsString();
            int count = 0;
            for (JsonObject order : mine) {
                if (order.get("orderStatus").getAsString().equals(status)) {
                    count++;
                    if (name.equals(type)) {
                        listed.add(order);
                    }
                }
            }
            totals.addProperty(name.equals("SUCCESS_TRANSACTION") ? "successTransactionTotal" : name + "Total", count);
        }
        if ("allOrder".equals(type)) {
            listed = mine;
        }
        int pageSize = intParam(p, "pageSize", state.get("pageSize").getAsInt());
        int pageIndex = intParam(p, "pageIndex", 1);
        JsonArray rows = new JsonArray();
        for (JsonObject order : StubServer.page(listed, pageIndex, pageSize)) {
            JsonObject row = summary(state, order);
            JsonArray images = new JsonArray();
            for (JsonElement line : order.getAsJsonArray("lines")) {
                images.add(imageUrl(server, goods(state, line)));
            }
            row.add("skuImgList", images);
            rows.add(row);
        }
        JsonObject page = new JsonObject();
        page.add("list", rows);
        page.addProperty("maxPage", StubServer.maxPage(listed.size(), pageSize));
        page.addProperty("pageIndex", pageIndex);
        page.add("totalObj", totals);
        return page;
    }

    private static Object orderDetail(StubServer server, JsonObject state, JsonObject order) {
        JsonObject detail = summary(state, order);
        JsonObject addressee = state.getAsJsonArray("addressees").get(order.get("addressee").getAsInt()).getAsJsonObject();
        detail.add("addressStr", strings("收货人：" + addressee.get("name").getAsString(),
                "  " + addressee.get("phone").getAsString(), "收货地址：", addressee.get("address").getAsString()));
        JsonArray orderStr = strings("订单编号：", order.get("orderCode").getAsString(),
                "下单时间：", order.get("createTime").getAsString(), "订单状态：", detail.get("orderStatusName").getAsString());
        if (order.has("isNeedLogistics")) {
            orderStr.addAll("y".equals(order.get("isNeedLogistics").getAsString())
                    ? strings("物流公司：", company(state.getAsJsonArray("expressCompanies"),
                    order.get("expressCompanyCode").getAsString()).get("expressCompanyName").getAsString(),
                    "物流单号：", order.get("expressCode").getAsString())
                    : strings("发货方式：", "无需物流"));
        }
        detail.add("orderStr", orderStr);
        detail.add("priceStr", strings("￥" + detail.remove("goodsAmount").getAsString(), "￥" + order.get("freight").getAsString()));
        detail.add("totalPrice", detail.remove("orderAmount"));
        JsonArray lines = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("lines")) {
            JsonObject goods = goods(state, element);
            JsonObject line = new JsonObject();
            line.add("skuName", goods.get("skuName"));
            line.addProperty("skuImgUrl", imageUrl(server, goods));
            line.add("skuPrice", goods.get("skuPrice"));
            line.addProperty("skuNum", element.getAsJsonArray().get(1).getAsString());
            lines.add(line);
        }
        detail.add("orderLineDtoList", lines);
        return detail;
    }

    /** The fields a list row and the details share, with the amounts computed from the lines. */
    private static JsonObject summary(JsonObject state, JsonObject order) {
        double goodsAmount = 0;
        int skuNum = 0;
        for (JsonElement line : order.getAsJsonArray("lines")) {
            int quantity = line.getAsJsonArray().get(1).getAsInt();
            goodsAmount += goods(state, line).get("skuPrice").getAsDouble() * quantity;
            skuNum += quantity;
        }
        JsonObject row = new JsonObject();
        for (String name : Arrays.asList("orderCode", "memberId", "orderStatus", "createTime")) {
            row.add(name, order.get(name));
        }
        row.add("orderStatusName", state.getAsJsonObject("statusNames").get(order.get("orderStatus").getAsString()));
        row.addProperty("goodsAmount", String.format(Locale.ROOT, "%.2f", goodsAmount));
        row.addProperty("orderAmount", String.format(Locale.ROOT, "%.2f", goodsAmount + order.get("freight").getAsDouble()));
        row.addProperty("skuNum", String.valueOf(skuNum));
        return row;
    }

    /** The store's order that the request names; refused when there is none or the member differs. */
    private static JsonObject order(StubServer server, JsonObject state, Map<String, String> p) {
        String sid = server.account(p).get("storeSid").getAsString();
        String code = required(p, "orderCode", "订单不存在");
        for (JsonElement element : state.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("orderCode").getAsString().equals(code) && order.get("storeSid").getAsString().equals(sid)) {
                String member = p.get("memberId");
                if (member != null && !member.equals(order.get("memberId").getAsString())) {
                    throw new StubServer.Refusal("订单信息有误");
                }
                return order;
            }
        }
        throw new StubServer.Refusal("订单不存在");
    }

    private static JsonObject company(JsonArray companies, String code) {
        for (JsonElement company : companies) {
            if (company.getAsJsonObject().get("expressCompanyCode").getAsString().equals(code)) {
                return company.getAsJsonObject();
            }
        }
        return null;
    }

    /** The goods of an order line [goods index, quantity]. */
    private static JsonObject goods(JsonObject state, JsonElement line) {
        return state.getAsJsonArray("goods").get(line.getAsJsonArray().get(0).getAsInt()).getAsJsonObject();
    }

    /** The goods' image, kept on this server on first use and served back from it. */
    private static String imageUrl(StubServer server, JsonObject goods) {
        if (!goods.has("imgUrl")) {
            goods.addProperty("imgUrl", server.saveImage(goods.get("image").getAsString()));
        }
        return goods.get("imgUrl").getAsString();
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }
}
