/*
 * Stand-in server, settings: store information, contact number, password change, freight.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

import static stubserver.StubServer.required;

class SettingsApi {

    static void register(StubServer server) {
        JsonObject state = server.data("settings");
        JsonArray accounts = server.data("start").getAsJsonArray("accounts");

        server.route("storeInfo/showStoreInfo", p -> storeInfo(server, state, p));
        server.route("storeInfo/contactInfo", p -> StubServer.map("telephone", state.get("contactPhone").getAsString()));
        server.route("storeInfo/updateStoreInfo", p -> {
            JsonObject info = storeInfo(server, state, p);
            if (!"y".equals(info.get("isEdit").getAsString())) {
                throw new StubServer.Refusal("店铺信息只允许编辑一次，如有变更请联系客服");
            }
            String name = required(p, "storeName", "店铺名称不能为空");
            String code = required(p, "storeCategoryCode", "请选择您门店的所属分类");
            JsonObject category = null;
            for (JsonElement c : server.data("start").getAsJsonArray("storeCategories")) {
                if (c.getAsJsonObject().get("storeCategoryCode").getAsString().equals(code)) {
                    category = c.getAsJsonObject();
                }
            }
            if (category == null) {
                throw new StubServer.Refusal("请选择您门店的所属分类");
            }
            info.addProperty("storeOwnerName", required(p, "storeOwnerName", "请输入姓名"));
            info.addProperty("telephone", required(p, "telephone", "请输入您的手机号码"));
            info.addProperty("description", required(p, "description", "请填写店铺描述信息"));
            info.addProperty("storeAddress", required(p, "address", "请选择店铺所在地址"));
            info.addProperty("openTime", required(p, "openTime", "请选择店铺开店时间"));
            info.addProperty("storeImage", server.saveImage(required(p, "base64DataStoreImage", "请上传店铺图片")));
            info.addProperty("storeCategoryCode", code);
            info.add("storeCategoryName", category.get("storeCategoryName"));
            info.addProperty("isEdit", "n");
            server.account(p).addProperty("storeName", name);
            return null;
        });

        server.route("updatePwd/getUpdatePwdSmsCode", p -> {
            String phone = required(p, "loginName", "请输入您的手机号码");
            if (!phone.equals(server.account(p).get("loginName").getAsString())) {
                throw new StubServer.Refusal("手机号与登录账号不符");
            }
            return server.sendSms(phone);
        });
        server.route("updatePwd/checkUpdatePwdSmsCode", p -> {
            server.account(p);
            server.checkSms(p.get("loginName"), p.get("smsCodeBindingKey"), p.get("smsCode"));
            return null;
        });
        server.route("updatePwd/setNewPwd", p -> {
            String phone = required(p, "loginName", "请输入您的手机号码");
            server.checkSms(phone, p.get("smsCodeBindingKey"), p.get("smsCode"));
            JsonObject account = StartApi.byLoginName(accounts, phone);
            if (account == null || !account.get("pwd").getAsString().equals(p.get("oldPwd"))) {
                throw new StubServer.Refusal("原密码错误");
            }
            String password = required(p, "password", "请输入密码");
            if (password.length() < 6) {
                throw new StubServer.Refusal("密码至少6位");
            }
            if (!password.equals(p.get("confirmNewPwd"))) {
                throw new StubServer.Refusal("两次密码输入不一致");
            }
            account.addProperty("pwd", password);
            return null;
        });

        server.route("freight/saveFreightType", p -> {
            JsonObject freight = freight(server, state, p);
            String type = required(p, "freightType", "请选择运费收取方式");
            if (!type.matches("[123]")) {
                throw new StubServer.Refusal("运费收取方式错误");
            }
            String amount = "2".equals(type) ? amount(p.get("freeFreightAmount"), "请输入满减的运费") : "0";
            freight.addProperty("freightType", type);
            freight.addProperty("freeFreightAmount", amount);
            return null;
        });
        server.route("freight/freightList", p -> {
            JsonObject prices = freight(server, state, p).getAsJsonObject("prices");
            JsonArray rows = new JsonArray();
            for (JsonElement area : state.getAsJsonArray("freightAreas")) {
                JsonObject row = area.getAsJsonObject().deepCopy();
                String code = row.get("areaCode").getAsString();
                row.addProperty("freightPrice", prices.has(code) ? prices.get(code).getAsString() : "0");
                rows.add(row);
            }
            return rows;
        });
        server.route("freight/saveFreightLists", p -> {
            JsonObject prices = freight(server, state, p).getAsJsonObject("prices");
            String[] codes = items(required(p, "areaCodes", "请设置地区运费"));
            String[] amounts = items(required(p, "freightPrices", "请设置地区运费"));
            if (amounts.length != codes.length) {
                throw new StubServer.Refusal("地区与运费个数不符");
            }
            JsonObject saved = new JsonObject();
            for (int i = 0; i < codes.length; i++) {
                if (!knownArea(state, codes[i])) {
                    throw new StubServer.Refusal("未知的地区：" + codes[i]);
                }
                saved.addProperty(codes[i], amount(amounts[i], "请输入运费"));
            }
            for (Map.Entry<String, JsonElement> entry : saved.entrySet()) {
                prices.add(entry.getKey(), entry.getValue());
            }
            return null;
        });
    }

    /** The store information of the account that storeSid names, with its current name. */
    private static JsonObject storeInfo(StubServer server, JsonObject state, Map<String, String> p) {
        JsonObject account = server.account(p);
        JsonObject info = state.getAsJsonObject("stores").getAsJsonObject(account.get("storeSid").getAsString());
        info.add("storeName", account.get("storeName"));
        return info;
    }

    private static JsonObject freight(StubServer server, JsonObject state, Map<String, String> p) {
        return state.getAsJsonObject("freight").getAsJsonObject(server.account(p).get("storeSid").getAsString());
    }

    /** The items of a list sent with a comma after each item (the last comma may be left out). */
    private static String[] items(String list) {
        return (list.endsWith(",") ? list.substring(0, list.length() - 1) : list).split(",", -1);
    }

    private static boolean knownArea(JsonObject state, String code) {
        for (JsonElement area : state.getAsJsonArray("freightAreas")) {
            if (area.getAsJsonObject().get("areaCode").getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** A non-negative amount of money, as sent; refused with the message when empty or no amount. */
    private static String amount(String value, String message) {
        if (value == null || value.trim().isEmpty()) {
            throw new StubServer.Refusal(message);
        }
        try {
            if (new BigDecimal(value.trim()).signum() < 0) {
                throw new StubServer.Refusal("金额不能为负数");
            }
        } catch (NumberFormatException e) {
            throw new StubServer.Refusal("金额格式错误：" + value);
        }
        return value.trim();
    }
}
