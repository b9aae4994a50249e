/*
 * Stand-in server, start path: login, logout, password reset by SMS, shop application.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.StubServer.required;

class StartApi {

    static void register(StubServer server) {
        JsonObject state = server.data("start");
        JsonArray accounts = state.getAsJsonArray("accounts");

        server.route("login/main", p -> {
            JsonObject account = byLoginName(accounts, p.get("loginName"));
            if (account == null || !account.get("pwd").getAsString().equals(p.get("pwd"))) {
                throw new StubServer.Refusal("账号或密码错误");
            }
            JsonObject info = account.deepCopy();
            info.remove("pwd");
            return info;
        });
        server.route("login/logout", p -> {
            server.account(p);
            return null;
        });
        server.route("forgetPwd/getForgetPwdSmsCode", p -> {
            String phone = required(p, "loginName", "请输入手机号码");
            if (byLoginName(accounts, phone) == null) {
                throw new StubServer.Refusal("该手机号未注册");
            }
            return server.sendSms(phone);
        });
        server.route("forgetPwd/updateForgetPwd", p -> {
            String phone = required(p, "loginName", "请输入手机号码");
            server.checkSms(phone, p.get("smsCodeBindingKey"), p.get("smsCode"));
            JsonObject account = byLoginName(accounts, phone);
            if (account == null) {
                throw new StubServer.Refusal("该手机号未注册");
            }
            account.addProperty("pwd", required(p, "newPwd", "请输入新密码"));
            return null;
        });
        server.route("storeApply/getStoreApplySmsCode", p -> {
            String phone = required(p, "loginName", "请输入手机号码");
            if (byLoginName(accounts, phone) != null) {
                throw new StubServer.Refusal("该手机号已开店");
            }
            return server.sendSms(phone);
        });
        server.route("storeApply/checkStoreApplySmsCode", p -> {
            server.checkSms(p.get("loginName"), p.get("smsCodeBindingKey"), p.get("smsCode"));
            return null;
        });
        server.route("storeApply/areaList", p -> state.get("areas"));
        server.route("storeInfo/categoryList", p -> state.get("storeCategories"));
        server.route("storeApply/commitApplyInfo", p -> commitApply(server, state, p));
    }

    private static Object commitApply(StubServer server, JsonObject state, Map<String, String> p) {
        String phone = required(p, "loginName", "请输入手机号码");
        server.checkSms(phone, p.get("smsCodeBindingKey"), p.get("smsCode"));
        JsonObject application = new JsonObject();
        application.addProperty("loginName", phone);
        application.addProperty("name", required(p, "name", "请输入店主姓名"));
        application.addProperty("telephone", required(p, "telephone", "请输入店铺电话"));
        application.addProperty("address", required(p, "address", "请输入详细地址"));
        application.addProperty("provinceCode", required(p, "provinceCode", "请选择所在地区"));
        application.addProperty("cityCode", required(p, "cityCode", "请选择所在地区"));
        application.addProperty("countryCode", required(p, "countryCode", "请选择所在地区"));
        String password = required(p, "password", "请输入密码");
        if (!password.equals(p.get("confirmPassword"))) {
            throw new StubServer.Refusal("两次输入的密码不一致");
        }
        application.addProperty("storeType", required(p, "storeType", "请选择店铺类型"));
        application.addProperty("businessLicense",
                server.saveImage(required(p, "base64DataBusinessLicense", "请上传营业执照")));
        application.addProperty("identityCard",
                server.saveImage(required(p, "base64DataIdentityCard", "请上传身份证照片")));
        application.addProperty("foodAndBeverageLicense",
                server.saveImage(required(p, "base64DataFoodAndBeverageLicense", "请上传食品流通许可证")));
        state.getAsJsonArray("applications").add(application);
        return null;
    }

    static JsonObject byLoginName(JsonArray accounts, String loginName) {
        for (JsonElement account : accounts) {
            if (account.getAsJsonObject().get("loginName").getAsString().equals(loginName)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }
}
