/*
 * End-to-end tests of the start path against the server that ServerTestBase starts for each test.
 * They cover the guide's pages and double-back exit, login with form checks, the skip to home on a
 * later launch, password reset by SMS, and the shop application form with its area picker,
 * shop-type dialog and photo picks. Each test clicks views and types into fields in real
 * activities, then follows started intents with next or waitForNext. Checks cover toast texts,
 * field texts, a stored preference and what the server recorded.
 */
package org.albevan.aiyumen.merchant.logic.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.io.ByteArrayInputStream;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.ServerTestBase;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.logic.home.activity.MainActivity;
import org.albevan.aiyumen.merchant.logic.loading.activity.LoadingActivity;
import org.albevan.aiyumen.merchant.logic.loading.activity.SplashActivity;
import org.albevan.aiyumen.merchant.logic.loading.model.VersionUpdata;
import org.albevan.aiyumen.merchant.logic.loginregister.activity.ApplyShopActivity;
import org.albevan.aiyumen.merchant.logic.loginregister.activity.ForgetPwdActivity;
import org.albevan.aiyumen.merchant.logic.loginregister.activity.LoginActivity;
import org.albevan.aiyumen.merchant.logic.loginregister.activity.PerfectInfoActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartPathTest extends ServerTestBase {

    /**
     * Each test starts from a fresh launch, which these tests expect to open the guide screen.
     */
    private SplashActivity guide() {
        return next(launch(), SplashActivity.class);
    }

    @Test
    public void firstLaunchShowsTheGuide() {
        SplashActivity splash = guide();
        ViewPager pager = splash.findViewById(R.id.vp_splash);
        // The guide holds three pages.
        assertEquals(3, pager.getAdapter().getCount());

        View dot = splash.findViewById(R.id.view_splash_dot);
        LinearLayout dots = splash.findViewById(R.id.ll_splash_dots);
        // Distance between the left edges of two neighbouring dots. The moving dot is expected to
        // shift by page index times this distance.
        int spacing = dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft();
        assertTrue(spacing > 0);
        // Passing false turns off smooth scrolling, so the page change, and the dot's shift to
        // twice the spacing (within half a pixel), happens at once.
        pager.setCurrentItem(2, false);
        assertEquals(2f * spacing, dot.getTranslationX(), 0.5f);

        click(splash, R.id.btn_splash_login);
        next(splash, LoginActivity.class);
        // The login intent was already taken by the next call above, so this call finds the apply
        // screen's intent.
        click(splash, R.id.btn_splash_apply);
        next(splash, ApplyShopActivity.class);

        // The first back press only shows a toast and keeps the screen. The second one finishes
        // it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", toast());
        assertFalse(splash.isFinishing());
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(splash.isFinishing());

        // A separate launch checks that the update popup can be built from an empty VersionUpdata
        // and shown.
        LoadingActivity loading = launch();
        loading.initPopWindow(new VersionUpdata());
        loading.showUpdataMenu();
        assertTrue(latestPopup().isShowing());
    }

    @Test
    public void loginChecksTheFormThenOpensHome() {
        SplashActivity splash = guide();
        click(splash, R.id.btn_splash_login);
        LoginActivity login = next(splash, LoginActivity.class);

        // The form checks run in order without calling the server: an empty phone first, then a
        // five-character password, which gets the password-rule message.
        click(login, R.id.login_ok);
        assertEquals(login.getString(R.string.login_phone_null), toast());
        type(login, R.id.login_phone, PHONE);
        type(login, R.id.login_password, "12345");
        click(login, R.id.login_ok);
        assertEquals(login.getString(R.string.register_pwd_way), toast());

        // A well-formed but wrong password goes to the server. The reply arrives on another
        // thread, so the test waits for the toast instead of asserting at once.
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_ok);
        waitForToast("账号或密码错误");

        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_ok);
        MainActivity home = waitForNext(login, MainActivity.class);
        // Login stores the store id under storeSid. The expected value is the one the server holds
        // for the seeded account, and the home screen shows the seeded store name.
        assertEquals("5f1c9a0e7b3d4c21", SharedPreferencesUtils.getString(home, "storeSid", ""));
        assertEquals("鲜果便利店", text(home, R.id.tv_main_store_name));
    }

    @Test
    public void laterLaunchGoesStraightHome() {
        // After a login, a new launch is expected to skip the guide and open MainActivity
        // directly.
        loginToHome();
        MainActivity home = next(launch(), MainActivity.class);
        assertEquals("鲜果便利店", text(home, R.id.tv_main_store_name));
    }

    @Test
    public void forgottenPasswordIsResetBySms() {
        SplashActivity splash = guide();
        click(splash, R.id.btn_splash_login);
        LoginActivity login = next(splash, LoginActivity.class);
        click(login, R.id.tv_forget_pwd);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);

        type(forget, R.id.et_forgetpwd_phone, PHONE);
        click(forget, R.id.btn_forgetpwd_getcode);
        Button getCode = forget.findViewById(R.id.btn_forgetpwd_getcode);
        // While the countdown runs, the code button is disabled and its text contains the seconds
        // character.
        waitFor("countdown", () -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().contains("秒"));

        // The server records the code it sent, so the test can type a code that is sure to differ.
        // If the real code is 000000 it types 111111; otherwise it types 000000.
        String code = server.lastSmsCode(PHONE);
        type(forget, R.id.et_forgetpwd_new_pwd, "abcdef");
        type(forget, R.id.et_forgetpwd_code, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.btn_forgetpwd_sure);
        waitForToast("验证码错误");

        // With the right code, the reset returns to a new login screen and shows the success
        // toast.
        type(forget, R.id.et_forgetpwd_code, code);
        click(forget, R.id.btn_forgetpwd_sure);
        LoginActivity again = waitForNext(forget, LoginActivity.class);
        assertEquals("密码修改成功", toast());

        // The old password is now refused and the new one reaches home.
        type(again, R.id.login_phone, PHONE);
        type(again, R.id.login_password, PASSWORD);
        click(again, R.id.login_ok);
        waitForToast("账号或密码错误");
        type(again, R.id.login_password, "abcdef");
        click(again, R.id.login_ok);
        waitForNext(again, MainActivity.class);
    }

    @Test
    public void shopApplicationIsSubmitted() {
        SplashActivity splash = guide();
        click(splash, R.id.btn_splash_apply);
        ApplyShopActivity apply = next(splash, ApplyShopActivity.class);
        // Phone number used to apply, different from the seeded account's.
        String phone = "13900000009";
        type(apply, R.id.et_apply_phone, phone);
        click(apply, R.id.btn_apply_getcode);
        // Waits until the server has recorded a code for this number before the code is read
        // below.
        waitFor("sms", () -> server.lastSmsCode(phone) != null);
        waitFor("countdown", () -> !apply.findViewById(R.id.btn_apply_getcode).isEnabled());
        type(apply, R.id.et_apply_code, server.lastSmsCode(phone));
        click(apply, R.id.btn_apply_next);
        PerfectInfoActivity form = waitForNext(apply, PerfectInfoActivity.class);

        // With nothing filled in, the first missing item reported is the owner name. Once the text
        // fields are filled, the area is the next one.
        click(form, R.id.btn_perfect_submit);
        assertEquals("请输入店主姓名", toast());
        type(form, R.id.et_perfect_name, "张三");
        type(form, R.id.et_perfect_phone, "020-88886666");
        type(form, R.id.et_perfect_address, "天河路1号");
        type(form, R.id.et_perfect_pwd, "qwerty");
        type(form, R.id.et_perfect_affirm_pwd, "qwerty");
        click(form, R.id.btn_perfect_submit);
        assertEquals("请选择所在地区", toast());

        // area: the three-level picker, second city, its first district
        waitFor("areas", () -> {
            // The areas come from the server, so the click is repeated on every waitFor round
            // until a popup exists.
            click(form, R.id.tv_perfect_area);
            return latestPopup() != null;
        });
        PopupWindow picker = latestPopup();
        ((org.albevan.aiyumen.merchant.logic.sku.weight.WheelView) picker.getContentView().findViewById(R.id.options2)).setCurrentItem(1);
        // Moving the second wheel to index 1 with linkage refills the third wheel at 0. Submit
        // then writes the three chosen names, separated by spaces, into the area field.
        picker.getContentView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("广东省 深圳市 南山区", text(form, R.id.tv_perfect_area));

        // Shop types are loaded the same way and shown as an AlertDialog, and the item at index 1
        // is picked.
        waitFor("shop types", () -> {
            click(form, R.id.tv_perfect_type);
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(types).clickOnItem(1);
        assertEquals("水果店", text(form, R.id.tv_perfect_type));

        click(form, R.id.btn_perfect_submit);
        assertEquals("请上传营业执照", toast());
        // Each photo view starts an ACTION_PICK for a result. The test answers it with a content
        // URI of its own and expects the photos to be required in this order.
        int[] photos = {R.id.iv_perfect_license, R.id.iv_perfect_identity, R.id.iv_perfect_beverage};
        for (int i = 0; i < photos.length; i++) {
            click(form, photos[i]);
            Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            Uri uri = Uri.parse("content://media/external/images/media/" + (i + 1));
            // The content resolver serves these three bytes when the form opens the URI.
            shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        }

        click(form, R.id.btn_perfect_submit);
        // A successful submit returns to the guide screen with the review toast.
        SplashActivity back = waitForNext(form, SplashActivity.class);
        assertNotNull(back);
        assertEquals("提交成功，请等待审核", toast());
        // The server keeps applications under the "start" data. The checks cover the first
        // application's login name, the picked district's code and the shop type's code as the
        // server received them, and a licence field that holds a URL on the test server rather
        // than a local path.
        com.google.gson.JsonObject saved = server.data("start").getAsJsonArray("applications").get(0).getAsJsonObject();
        assertEquals(phone, saved.get("loginName").getAsString());
        assertEquals("440305", saved.get("countryCode").getAsString());
        assertEquals("C02", saved.get("storeType").getAsString());
        assertTrue(saved.get("businessLicense").getAsString().startsWith(server.baseUrl()));
    }
}
