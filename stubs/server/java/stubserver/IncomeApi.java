/*
 * Stand-in server, income: the income overview, a store's daily records and its settlement
 * applications, a supplier's daily statements and settlements, and the settlement account.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.intParam;
import static stubserver.StubServer.required;

class IncomeApi {

    static void register(StubServer server) {
        JsonObject state = server.data("income");

        server.route("settle/myIncome", p -> {
            JsonObject store = store(server, state, p);
            JsonObject income = new JsonObject();
            income.add("unBalance", amount(sum(unsettled(store), "realIncomeAmount"), "未结算金额", 1));
            income.add("balanceApply", amount(settledSum(store, 2), "结算申请中", 2));
            income.add("balance", amount(settledSum(store, 3), "已结算金额", 3));
            return income;
        });
        server.route("settle/applyDailyList", p -> daily(store(server, state, p), ""));
        server.route("settle/applySettle", p -> {
            JsonObject store = store(server, state, p);
            Set<Integer> ids = new HashSet<>();
            for (String id : required(p, "applyIds", "请选择要申请的结算收入").split(",")) {
                try {
                    if (!id.trim().isEmpty()) {
                        ids.add(Integer.parseInt(id.trim()));
                    }
                } catch (NumberFormatException e) {
                    throw new StubServer.Refusal("参数错误：applyIds");
                }
            }
            JsonArray picked = new JsonArray();
            for (JsonElement row : daily(store, "")) {
                if (ids.contains(row.getAsJsonObject().get("id").getAsInt())) {
                    picked.add(row);
                }
            }
            if (ids.isEmpty() || picked.size() != ids.size()) {
                throw new StubServer.Refusal("结算记录不存在或已申请");
            }
            JsonArray applications = array(store, "applications");
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            JsonObject application = new JsonObject();
            application.addProperty("id", applications.size() + 1);
            application.addProperty("applyNumber", String.format("JS%s%03d", today, applications.size() + 1));
            application.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            application.addProperty("settleType", 2);
            for (JsonElement row : picked) {
                row.getAsJsonObject().add("applyNumber", application.get("applyNumber"));
            }
            applications.asList().add(0, application);
            return null;
        });
        server.route("settle/applySettleList", p -> {
            JsonObject store = store(server, state, p);
            int type = intParam(p, "settleType", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : array(store, "applications")) {
                JsonObject application = e.getAsJsonObject();
                if (application.get("settleType").getAsInt() == type) {
                    JsonArray rows = daily(store, application.get("applyNumber").getAsString());
                    JsonObject row = application.deepCopy();
                    row.addProperty("settleOrderAmount", sum(rows, "settleOrderAmount"));
                    row.addProperty("realIncomeAmount", sum(rows, "realIncomeAmount"));
                    list.add(row);
                }
            }
            return list;
        });

        server.route("sponsores/settleOrderList", p -> {
            JsonObject store = store(server, state, p);
            int status = intParam(p, "status", 0);
            for (JsonElement e : array(store, "settlements")) {
                JsonObject settlement = e.getAsJsonObject();
                if (settlement.get("settlementStatus").getAsInt() == status) {
                    JsonArray rows = statements(store, status, settlement.get("applyNumber").getAsString());
                    JsonObject info = settlement.deepCopy();
                    info.addProperty("settleOrderAmount", sum(rows, "settleOrderAmount"));
                    info.addProperty("platformFee", sum(rows, "platformFee"));
                    info.addProperty("realIncomeAmount", sum(rows, "realIncomeAmount"));
                    info.add("storeCode", server.account(p).get("storeCode"));
                    return info;
                }
            }
            return null;
        });
        server.route("sponsores/storeDailyList", p -> {
            JsonArray rows = statements(store(server, state, p), intParam(p, "status", 0), null);
            JsonObject info = new JsonObject();
            info.addProperty("settleOrderAmount", sum(rows, "settleOrderAmount"));
            info.addProperty("realIncomeAmount", sum(rows, "realIncomeAmount"));
            info.add("dailyDetailsDtoList", rows);
            return info;
        });
        server.route("sponsores/storeBillingDetails", p -> {
            String dailyNumber = required(p, "dailyNumber", "请选择结算明细");
            for (JsonElement e : array(store(server, state, p), "statements")) {
                if (e.getAsJsonObject().get("dailyNumber").getAsString().equals(dailyNumber)) {
                    return e.getAsJsonObject().get("orders");
                }
            }
            throw new StubServer.Refusal("结算明细不存在");
        });

        server.route("bank/myBank", p -> {
            JsonObject account = store(server, state, p).getAsJsonObject("account").deepCopy();
            boolean bound = !(account.get("cardNo").getAsString() + account.get("alipayAccount").getAsString()
                    + account.get("wechatAccount").getAsString()).isEmpty();
            account.addProperty("isEdit", bound ? "n" : "y");
            return account;
        });
        server.route("bank/bankList", p -> {
            JsonArray banks = state.getAsJsonArray("banks");
            for (JsonElement bank : banks) {
                if (!bank.getAsJsonObject().has("bankIconUrl")) {
                    bank.getAsJsonObject().addProperty("bankIconUrl", server.saveImage(state.get("bankIcon").getAsString()));
                }
            }
            return banks;
        });
        server.route("bank/addBank", p -> addBank(store(server, state, p), state.getAsJsonArray("banks"), p));
    }

    /** Binds a settlement account (payType 1 Alipay, 2 WeChat, 3 bank card) in place of the old one. */
    private static Object addBank(JsonObject store, JsonArray banks, Map<String, String> p) {
        JsonObject account = new JsonObject();
        for (String field : new String[]{"bankCode", "bankName", "bankBranchName", "cardNo", "alipayAccount", "wechatAccount"}) {
            account.addProperty(field, "");
        }
        String payType = p.getOrDefault("payType", "");
        account.addProperty("payType", payType);
        account.addProperty("cardHolder", required(p, "cardHolder", "请输入真实姓名"));
        if (payType.equals("1")) {
            account.addProperty("alipayAccount", required(p, "alipayAccount", "请输入帐户名"));
        } else if (payType.equals("2")) {
            account.addProperty("wechatAccount", required(p, "wechatAccount", "请输入帐户名"));
        } else if (payType.equals("3")) {
            String code = required(p, "bankCode", "请选择银行");
            for (JsonElement bank : banks) {
                if (bank.getAsJsonObject().get("bankCode").getAsString().equals(code)) {
                    account.addProperty("bankCode", code);
                    account.add("bankName", bank.getAsJsonObject().get("bankName"));
                }
            }
            String cardNo = required(p, "cardNo", "请输入银行卡号");
            if (account.get("bankCode").getAsString().isEmpty() || !cardNo.matches("\\d{14,20}")) {
                throw new StubServer.Refusal("银行或卡号有误");
            }
            account.addProperty("cardNo", cardNo);
            account.addProperty("bankBranchName", required(p, "bankBranchName", "请输入开户支行"));
        } else {
            throw new StubServer.Refusal("账户类型有误");
        }
        store.add("account", account);
        return null;
    }

    private static JsonObject store(StubServer server, JsonObject state, Map<String, String> p) {
        String code = server.account(p).get("storeCode").getAsString();
        JsonObject stores = state.getAsJsonObject("stores");
        if (!stores.has(code)) {
            stores.add(code, new JsonObject());
        }
        return stores.getAsJsonObject(code);
    }

    private static JsonArray array(JsonObject store, String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    /** A store's daily records in one application ("" for those in none). */
    private static JsonArray daily(JsonObject store, String applyNumber) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : array(store, "daily")) {
            if (row.getAsJsonObject().get("applyNumber").getAsString().equals(applyNumber)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The unsettled income: a store's records in no application, a supplier's statements of status 1. */
    private static JsonArray unsettled(JsonObject store) {
        JsonArray rows = daily(store, "");
        rows.addAll(statements(store, 1, null));
        return rows;
    }

    /** The real income of a store's applications, or a supplier's settlements, in a status. */
    private static String settledSum(JsonObject store, int status) {
        JsonArray rows = statements(store, status, null);
        for (JsonElement e : array(store, "applications")) {
            if (e.getAsJsonObject().get("settleType").getAsInt() == status) {
                rows.addAll(daily(store, e.getAsJsonObject().get("applyNumber").getAsString()));
            }
        }
        return sum(rows, "realIncomeAmount");
    }

    /**
     * A supplier's daily statements in a status (1: in no settlement, else their settlement's status),
     * of one settlement when applyNumber is given; amounts computed from their orders.
     */
    private static JsonArray statements(JsonObject store, int status, String applyNumber) {
        Map<String, Integer> statusOf = new HashMap<>();
        statusOf.put("", 1);
        for (JsonElement e : array(store, "settlements")) {
            statusOf.put(e.getAsJsonObject().get("applyNumber").getAsString(), e.getAsJsonObject().get("settlementStatus").getAsInt());
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : array(store, "statements")) {
            JsonObject statement = e.getAsJsonObject();
            String number = statement.get("applyNumber").getAsString();
            if (!Integer.valueOf(status).equals(statusOf.get(number)) || applyNumber != null && !applyNumber.equals(number)) {
                continue;
            }
            JsonObject row = statement.deepCopy();
            JsonArray orders = (JsonArray) row.remove("orders");
            BigDecimal sold = new BigDecimal(sum(orders, "orderMoney"));
            row.addProperty("settleOrderAmount", sold.toPlainString());
            row.addProperty("realIncomeAmount", sold.subtract(new BigDecimal(row.get("platformFee").getAsString())).toPlainString());
            row.addProperty("settleOrderCount", orders.size());
            row.addProperty("settlementStatus", status);
            rows.add(row);
        }
        return rows;
    }

    private static String sum(JsonArray rows, String field) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (JsonElement row : rows) {
            total = total.add(new BigDecimal(row.getAsJsonObject().get(field).getAsString()));
        }
        return total.toPlainString();
    }

    private static JsonObject amount(String amount, String description, int status) {
        JsonObject item = new JsonObject();
        item.addProperty("amount", amount);
        item.addProperty("description", description);
        item.addProperty("status", String.valueOf(status));
        return item;
    }
}
