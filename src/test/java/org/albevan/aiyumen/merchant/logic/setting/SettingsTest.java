/*
 * Robolectric tests that drive the merchant app's settings screens from the home screen against
 * the test server, checking both what the screens show and what the server has stored afterwards.
 * Each test logs in, opens SettingActivity through settings(), then moves from screen to screen
 * with the inherited click, type and next helpers. The store() and server.data(...) lookups read
 * the server's JSON directly, so the assertions cover the saved result as well as the toasts.
 * dialogView() and dialogText() read whichever dialog opened last, so they belong right after the
 * click that opens it.
 */
package org.albevan.aiyumen.merchant.logic.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.ServerTestBase;
import org.albevan.aiyumen.merchant.common.utils.systemutil.SharedPreferencesUtils;
import org.albevan.aiyumen.merchant.logic.home.activity.MainActivity;
import org.albevan.aiyumen.merchant.logic.loading.activity.SplashActivity;
import org.albevan.aiyumen.merchant.logic.loginregister.activity.LoginActivity;
import org.albevan.aiyumen.merchant.logic.setting.activity.FreightConfigureActivity;
import org.albevan.aiyumen.merchant.logic.setting.activity.FreightManageActivity;
import org.albevan.aiyumen.merchant.logic.setting.activity.SettingActivity;
import org.albevan.aiyumen.merchant.logic.setting.activity.UpdatePwdActivity;
import org.albevan.aiyumen.merchant.logic.setting.activity.UserInfoActivity;
import org.albevan.aiyumen.merchant.logic.setting.activity.UserInfoUnEditActivity;
import org.albevan.aiyumen.merchant.logic.setting.activity.VerifyUpdateActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * server, PASSWORD and PHONE are not declared here; they are inherited, along with the screen
 * helpers, from ServerTestBase or above.
 */
public class SettingsTest extends ServerTestBase {

    /**
     * Key of the store record under the server's settings stores and freight data; the edit and
     * freight assertions rely on it being the store of the account that loginToHome() signs in
     * with by default.
     */
    private static final String STORE_SID = "5f1c9a0e7b3d4c21";

    /** Home, then the settings entry; waits for the store information and contact number. */
    private SettingActivity settings(MainActivity home) {
        click(home, R.id.tv_main_setting);
        SettingActivity settings = next(home, SettingActivity.class);
        // The empty default keeps this condition false until a contact number has been stored, so
        // a test can rely on it, as the contact-service dialog does.
        waitFor("contact number", () -> !SharedPreferencesUtils.getString(settings, "phone", "").isEmpty());
        return settings;
    }

    private JsonObject store(String storeSid) {
        // Gson's getAsJsonObject gives null for an absent member, so an unknown store key returns
        // null here.
        return server.data("settings").getAsJsonObject("stores").getAsJsonObject(storeSid);
    }

    private static View dialogView(int id) {
        // Always the most recent dialog: an older one still open would not be searched.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String dialogText() {
        // The message view of the app's confirm dialog, which both the contact and the logout
        // dialogs use.
        return ((TextView) dialogView(R.id.tv_deledialog_text)).getText().toString();
    }

    @Test
    public void settingsShowTheVersionAndTheStoreInformation() {
        // With this second account, the store information entry opens the read-only
        // UserInfoActivity, not the editor.
        SettingActivity settings = settings(loginToHome("13800000002", PASSWORD));
        assertEquals("V 1.0", text(settings, R.id.tv_version_code));

        click(settings, R.id.tv_setting_store_info);
        UserInfoActivity info = next(settings, UserInfoActivity.class);
        assertEquals("百味食品供应", text(info, R.id.tv_setting_shop_name));
        assertEquals("超市", text(info, R.id.tv_setting_shop_type));
        assertEquals("南山大道8号", text(info, R.id.tv_setting_shop_area));
    }

    @Test
    public void storeInformationIsEditedOnce() throws Exception {
        MainActivity home = loginToHome();
        SettingActivity settings = settings(home);
        click(settings, R.id.tv_setting_store_info);
        // The default account's store opens the editable form instead, prefilled with the current
        // name.
        UserInfoUnEditActivity edit = next(settings, UserInfoUnEditActivity.class);
        assertEquals("鲜果便利店", text(edit, R.id.et_setting_shop_name));

        // A name of a single space is refused with the empty-name toast, just as an empty one
        // would be.
        type(edit, R.id.et_setting_shop_name, " ");
        click(edit, R.id.btn_userinfo_ok);
        assertEquals("店铺名称不能为空", toast());
        type(edit, R.id.et_setting_shop_name, "鲜果超市");
        type(edit, R.id.et_setting_shop_people_name, "王五");
        type(edit, R.id.et_setting_shop_phone, "020-12345678");
        type(edit, R.id.et_setting_shop_disc, "水果蔬菜");
        type(edit, R.id.et_setting_shop_area, "天河路2号");
        // With every text field filled, the save is still refused until a shop picture has been
        // chosen.
        click(edit, R.id.btn_userinfo_ok);
        assertEquals("请上传店铺图片", toast());

        // category from the server's list
        waitFor("store categories", () -> {
            // Each try opens the type dialog afresh, because the server's category list may not
            // have arrived yet.
            click(edit, R.id.iv_perfectinfo_city);
            ListView types = (ListView) dialogView(R.id.lv_shop_type);
            // An empty adapter means the list has not loaded: the dialog is dismissed so that the
            // next try starts from a new one, and false reports not ready.
            if (types.getAdapter().getCount() == 0) {
                ShadowDialog.getLatestDialog().dismiss();
                return false;
            }
            // Without populateItems the ListView has no child views under Robolectric, and
            // getChildAt would return null.
            shadowOf(types).populateItems();
            // Position 1 is the second category; the assertion below expects its name in the type
            // field.
            types.performItemClick(types.getChildAt(1), 1, 1);
            return true;
        });
        assertEquals("水果店", text(edit, R.id.et_setting_shop_type));

        // photo from the album
        File picture = new File(edit.getFilesDir(), "shop.png");
        // A tiny file in the app's files directory, for the media store to serve by its Uri.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // install() registers TestMediaStore under the MediaStore authority; add() returns the
        // content Uri backed by this file.
        Uri uri = TestMediaStore.install().add(picture);
        click(edit, R.id.iv_setting_shop_photo);
        // The photo popup offers camera and album; the album entry leads to a pick request.
        latestPopup().getContentView().findViewById(R.id.pop_album).performClick();
        // getNextStartedActivityForResult() takes the entry off Robolectric's queue, and its
        // intent is then fed back through receiveResult.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the pick result back with the Uri as its data, as a gallery app would.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        click(edit, R.id.tv_setting_shop_open_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 5 is the sixth month and shows as 06 in the
        // expected text.
        date.updateDate(2018, 5, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("open date", () -> "2018-06-09".equals(text(edit, R.id.tv_setting_shop_open_time)));

        click(edit, R.id.btn_userinfo_ok);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        // The stored image is a URL on the test server, so the picture was uploaded rather than a
        // local path saved.
        assertTrue(store(STORE_SID).get("storeImage").getAsString().startsWith(server.baseUrl()));
        // Results are not passed back between these activities on their own here, so the editor's
        // result code and data are delivered to SettingActivity by hand.
        shadowOf(settings).receiveResult(new Intent(settings, UserInfoUnEditActivity.class),
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // edited once: now the saved values, read-only
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda hand out the intent it saw; each try clicks again
        // until the entry leads to UserInfoActivity instead of the editor.
        waitFor("refreshed store information", () -> {
            click(settings, R.id.tv_setting_store_info);
            opened[0] = shadowOf(settings).getNextStartedActivity();
            return opened[0].getComponent().getClassName().equals(UserInfoActivity.class.getName());
        });
        // getNextStartedActivity() already took the intent off the queue, so the read-only screen
        // is built from the captured intent directly.
        Activity info = Robolectric.buildActivity(UserInfoActivity.class, opened[0]).setup().get();
        assertEquals("鲜果超市", text(info, R.id.tv_setting_shop_name));
        assertEquals("王五", text(info, R.id.tv_setting_shop_people_name));
        assertEquals("020-12345678", text(info, R.id.tv_setting_shop_phone));
        assertEquals("水果店", text(info, R.id.tv_setting_shop_type));
        assertEquals("水果蔬菜", text(info, R.id.tv_setting_shop_disc));
        assertEquals("天河路2号", text(info, R.id.tv_setting_shop_area));
        assertEquals("2018-06-09", text(info, R.id.tv_setting_shop_open_time));

        // A fresh launch reaches home again, and its header shows the new name as well.
        MainActivity again = next(launch(), MainActivity.class);
        assertEquals("鲜果超市", text(again, R.id.tv_main_store_name));
    }

    @Test
    public void cameraPhotoIsTakenOncePermitted() {
        SettingActivity settings = settings(loginToHome());
        click(settings, R.id.tv_setting_store_info);
        UserInfoUnEditActivity edit = next(settings, UserInfoUnEditActivity.class);
        // Installed before the camera is chosen, so the capture flow's media store calls reach
        // this provider.
        TestMediaStore store = TestMediaStore.install();

        click(edit, R.id.iv_setting_shop_photo);
        latestPopup().getContentView().findViewById(R.id.pop_photo).performClick();
        // Choosing the camera first asks for a permission under request code 100.
        assertEquals(100, shadowOf(edit).getLastRequestedPermission().requestCode);
        // Calls the activity's callback directly with CAMERA granted; the capture intent is
        // expected after it.
        edit.onRequestPermissionsResult(100, new String[]{android.Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // First result: the photo bitmap arrives in the "data" extra, the thumbnail form of an
        // ACTION_IMAGE_CAPTURE result.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        store.refuse = true; // again where the media store takes no photo in: that one is sent
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        click(edit, R.id.btn_userinfo_ok);
        waitForToast("修改成功");
        assertTrue(store(STORE_SID).get("storeImage").getAsString().startsWith(server.baseUrl()));
    }

    @Test
    public void passwordIsChangedWithAnSmsCode() {
        SettingActivity settings = settings(loginToHome());
        click(settings, R.id.tv_setting_updatepwd);
        UpdatePwdActivity update = next(settings, UpdatePwdActivity.class);
        // The phone field is already filled in with the logged-in account's number.
        assertEquals(PHONE, text(update, R.id.et_updatepwd_phone));
        click(update, R.id.btn_updatepwd_getcode);
        // Waits for the disabled button, the visible sign that the code request was made, before
        // the server's code is read.
        waitFor("countdown", () -> !update.findViewById(R.id.btn_updatepwd_getcode).isEnabled());
        String code = server.lastSmsCode(PHONE);
        // A code sure to differ from the real one: if the sent code is 000000, 111111 is typed
        // instead.
        type(update, R.id.et_updatepwd_code, code.equals("000000") ? "111111" : "000000");
        click(update, R.id.btn_updatepwd_next);
        waitForToast("验证码错误");
        type(update, R.id.et_updatepwd_code, code);
        click(update, R.id.btn_updatepwd_next);
        // waitForNext rather than next, because moving on needs the server to accept the code
        // first.
        VerifyUpdateActivity verify = waitForNext(update, VerifyUpdateActivity.class);

        // each eye shows its own field
        EditText pwd = verify.findViewById(R.id.et_verify_updatepwd_pwd);
        EditText affirm = verify.findViewById(R.id.et_verify_updatepwd_affirm);
        // Both eyes on, then the first off again: the password field is masked once more while the
        // confirm field stays plain, so each toggle acts only on its own field.
        click(verify, R.id.iv_verify_updatepwd_pwd_isshow);
        click(verify, R.id.iv_verify_updatepwd_affirm_isshow);
        assertFalse(affirm.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(verify, R.id.iv_verify_updatepwd_pwd_isshow);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(affirm.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Each row holds the old password, the new one, the confirmation and the expected toast.
        // Five characters, as in abcde, fail the password-format rule where six pass, and the last
        // row has valid new passwords but the wrong old one.
        String[][] wrong = {
                {"", "abcdef", "abcdef", "请先输入老密码"},
                {PASSWORD, "", "abcdef", verify.getString(R.string.login_pwd_null)},
                {PASSWORD, "abcdef", "", "确认密码不能为空"},
                {PASSWORD, "abcde", "abcde", verify.getString(R.string.register_pwd_way)},
                {PASSWORD, "abcdef", "abcdeg", "两次密码输入不一致"},
                {"654321", "abcdef", "abcdef", "原密码错误"}};
        for (String[] entry : wrong) {
            // All three fields are retyped on each pass, so nothing carries over from the previous
            // row.
            type(verify, R.id.et_verify_updatepwd_old_pwd, entry[0]);
            type(verify, R.id.et_verify_updatepwd_pwd, entry[1]);
            type(verify, R.id.et_verify_updatepwd_affirm, entry[2]);
            click(verify, R.id.btn_verify_updatepwd_ok);
            waitForToast(entry[3]);
        }
        // Only the old password is retyped: the new and confirm fields still hold abcdef from the
        // last row.
        type(verify, R.id.et_verify_updatepwd_old_pwd, PASSWORD);
        click(verify, R.id.btn_verify_updatepwd_ok);
        LoginActivity login = waitForNext(verify, LoginActivity.class);
        assertEquals("密码修改成功", toast());
        // Changing the password logs the user out: the login screen opens and the settings screen
        // is finishing.
        assertTrue(settings.isFinishing());

        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_ok);
        // The old password is now refused and the new one signs in.
        waitForToast("账号或密码错误");
        type(login, R.id.login_password, "abcdef");
        click(login, R.id.login_ok);
        waitForNext(login, MainActivity.class);
    }

    @Test
    public void freightIsChosenAndPricedPerArea() {
        MainActivity home = loginToHome();
        SettingActivity settings = settings(home);
        click(settings, R.id.tv_setting_freight_manage);
        FreightManageActivity freight = next(settings, FreightManageActivity.class);
        // With no free-shipping rule set yet, the note tied to it is hidden.
        assertEquals(View.GONE, freight.findViewById(R.id.tv_freight_no_free).getVisibility());

        // Chooses the free-above-an-amount mode; a submit with no amount is refused.
        click(freight, R.id.iv_freight_free_what);
        click(freight, R.id.btn_freight_submit);
        assertEquals("请输入满减的运费", toast());
        type(freight, R.id.et_freight_free_what, "99");
        click(freight, R.id.btn_freight_submit);
        waitForToast("已成功配置运费收取方式");
        JsonObject saved = server.data("settings").getAsJsonObject("freight").getAsJsonObject(STORE_SID);
        // The free-above choice is saved as freightType 2, with the threshold exactly as typed.
        assertEquals("2", saved.get("freightType").getAsString());
        assertEquals("99", saved.get("freeFreightAmount").getAsString());

        click(settings, R.id.tv_setting_freight_manage);
        freight = next(settings, FreightManageActivity.class);
        // Reopened, the screen reads the saved setting back: the amount is filled in and the note
        // now shows.
        assertEquals("99", text(freight, R.id.et_freight_free_what));
        assertEquals(View.VISIBLE, freight.findViewById(R.id.tv_freight_no_free).getVisibility());

        // Switches to the per-area charge mode, whose choose button opens the list of area prices.
        click(freight, R.id.iv_freight_take);
        click(freight, R.id.iv_freight_take_choose);
        FreightConfigureActivity configure = next(freight, FreightConfigureActivity.class);
        ListView areas = configure.findViewById(R.id.lv_freight_list);
        // Waits until the adapter exists and holds the four areas in the server data.
        waitFor("area prices", () -> areas.getAdapter() != null && areas.getAdapter().getCount() == 4);
        shadowOf(areas).populateItems();
        // Row 0 is the area stored under 440000: its 5 becomes 6.5, while the price under 330000
        // stays at 8.
        EditText guangdong = areas.getChildAt(0).findViewById(R.id.et_freight_area_price);
        assertEquals("5", guangdong.getText().toString());
        guangdong.setText("6.5");
        // The title bar's right button saves the area prices.
        click(configure, R.id.title_btn_right);
        waitForToast("修改成功");
        assertEquals("6.5", saved.getAsJsonObject("prices").get("440000").getAsString());
        assertEquals("8", saved.getAsJsonObject("prices").get("330000").getAsString());

        click(freight, R.id.btn_freight_submit);
        waitForToast("已成功配置运费收取方式");
        // Submitting now saves the per-area mode as freightType 3.
        assertEquals("3", saved.get("freightType").getAsString());
        click(settings, R.id.tv_setting_freight_manage);
        freight = next(settings, FreightManageActivity.class);
        // Reopened in that mode, the screen shows the choose button.
        assertEquals(View.VISIBLE, freight.findViewById(R.id.iv_freight_take_choose).getVisibility());
    }

    @Test
    public void contactCacheShareAndLogout() throws Exception {
        SettingActivity settings = settings(loginToHome());

        click(settings, R.id.tv_setting_contact_service);
        // The dialog shows the contact number that settings() waited for.
        assertEquals("是否联系客服\n4008001234", dialogText());
        dialogView(R.id.btn_deldialog_yes).performClick();
        // Confirming starts ACTION_DIAL with a tel: Uri, which opens the dialer with the number
        // filled in.
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // The file sits in a subfolder of the cache directory, so clearing has to remove nested
        // files as well.
        File cached = new File(settings.getCacheDir(), "images/old.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(settings, R.id.tv_setting_clear_cache);
        waitForToast("缓存清除成功");
        assertFalse(cached.exists());

        click(settings, R.id.tv_setting_share_friend);
        PopupWindow share = latestPopup();
        assertTrue(share.isShowing());
        View weixin = share.getContentView().findViewById(R.id.share_weixin);
        long now = SystemClock.uptimeMillis();
        // The share entries are driven with raw touch events, a DOWN then an UP at the same point
        // and time inside the view.
        weixin.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        weixin.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // The share attempt ends in the failure toast here.
        assertEquals("分享失败", toast());
        // Cancel closes the popup on an ACTION_UP alone.
        share.getContentView().findViewById(R.id.share_cancel)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(share.isShowing());

        click(settings, R.id.btn_setting_logout);
        assertEquals("是否退出登录?", dialogText());
        dialogView(R.id.btn_deldialog_yes).performClick();
        waitForNext(settings, SplashActivity.class);
        // The null default tells a removed key apart from an emptied one; after logout the value
        // is expected to be an empty string.
        assertEquals("", SharedPreferencesUtils.getString(settings, "storeSid", null));
        // Launching again now leads to the splash screen instead of home.
        next(launch(), SplashActivity.class);
    }
}
