package org.albevan.aiyumen.merchant;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.function.BooleanSupplier;

import org.albevan.aiyumen.merchant.common.http.AorunYuMenApiClient;
import org.albevan.aiyumen.merchant.logic.home.activity.MainActivity;
import org.albevan.aiyumen.merchant.logic.loading.activity.LoadingActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Starts the stand-in server in-process for each test, points the app at it, and drives the real
 * screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(AorunYuMenApiClient.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(AorunYuMenApiClient.SERVER_PROPERTY);
    }

    /** Idles the main looper until the condition holds (replies come from other threads). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper run for the time, so that replies still on their way come in. */
    protected void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("time", () -> System.currentTimeMillis() > end);
    }

    /** Text of the latest toast, the app's own look or a plain one. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(R.id.tv_toast_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForToast(String expected) {
        waitFor("toast " + expected, () -> expected.equals(toast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("view on screen", view);
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The screen of the expected class that the activity started, created and shown; fails if it
     * started none. Started intents of other kinds (a picker's, say) are passed over.
     */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = started(from, expected);
        assertNotNull(expected.getSimpleName() + " was started from " + from.getClass().getSimpleName(), intent);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected <T extends Activity> T waitForNext(Activity from, Class<T> expected) {
        Intent[] intent = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (intent[0] = started(from, expected)) != null);
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    private static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** A tap on the row. */
    protected static void tapRow(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** A TextView's text in the row at the position (scrolled into view). */
    protected static String rowText(AbsListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    protected static View row(AbsListView list, int position) {
        list.setSelection(position);
        layout(list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Lays the list out with the rows it holds now (frames don't come on their own here). */
    protected static void layout(AbsListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    protected static android.widget.PopupWindow latestPopup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The app's launcher. */
    protected LoadingActivity launch() {
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /** Launch, guide, login with the seeded account: the home screen. */
    protected MainActivity loginToHome(String phone, String password) {
        Activity splash = next(launch(), org.albevan.aiyumen.merchant.logic.loading.activity.SplashActivity.class);
        click(splash, R.id.btn_splash_login);
        Activity login = next(splash, org.albevan.aiyumen.merchant.logic.loginregister.activity.LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_ok);
        return waitForNext(login, MainActivity.class);
    }

    protected MainActivity loginToHome() {
        return loginToHome(PHONE, PASSWORD);
    }
}
