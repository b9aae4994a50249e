package org.albevan.aiyumen.merchant.logic.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.io.OutputStream;
import java.util.Base64;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.ServerTestBase;
import org.albevan.aiyumen.merchant.common.http.AorunYuMenApiClient;
import org.albevan.aiyumen.merchant.logic.setting.TestMediaStore;
import org.albevan.aiyumen.merchant.logic.home.activity.MainActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.LocalAlbum;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SkuListActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The goods screens as a user reaches them, and the gestures they take: swipes, scrolls, picked
 * pictures.
 */
public abstract class GoodsTestBase extends ServerTestBase {

    /** Pictures picked so far, each under its own URI. */
    private int pictures;

    /** Home, then the goods entry: the goods list with its first page shown. */
    protected ActivityController<SkuListActivity> goods() {
        MainActivity home = loginToHome();
        click(home, R.id.tv_main_sku);
        ActivityController<SkuListActivity> list = start(home, SkuListActivity.class);
        AbsListView rows = list.get().findViewById(R.id.usersku_lv_sku);
        waitFor("goods", () -> rows.getCount() > 0);
        return list;
    }

    /** Home, then the goods entry: the goods list. */
    protected SkuListActivity goodsList() {
        MainActivity home = loginToHome();
        click(home, R.id.tv_main_sku);
        return next(home, SkuListActivity.class);
    }

    /** The screen the activity started, as a controller so that a return to it can be played. */
    protected static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** The user comes back to the screen from one it started. */
    protected static <T extends Activity> T back(ActivityController<T> screen) {
        return screen.pause().stop().restart().start().resume().get();
    }

    /** Drags across the view by dx, dy pixels and lets go without a fling. */
    protected static void drag(View view, float fromX, float fromY, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + dx * i / 10, fromY + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, fromX + dx, fromY + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, fromX + dx, fromY + dy, 0));
    }

    /** Scrolls until the last row loaded before it shows and the list comes to rest there. */
    protected void scrollToEnd(AbsListView list) {
        int count = list.getCount();
        do {
            layout(list);
            drag(list, list.getWidth() / 2f, list.getHeight() - 10, 0, 20 - list.getHeight());
            waitFor("scroll", () -> true);
        } while (list.getLastVisiblePosition() < count - 1);
    }

    /** Swipes the row left and taps the menu button with the title. */
    protected static void swipeMenu(AbsListView list, int position, String title) {
        View row = row(list, position);
        drag(list, list.getWidth() - 10, row.getTop() + row.getHeight() / 2f, 20 - list.getWidth(), 0);
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).getChildAt(1);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (title.equals(((TextView) menu.getChildAt(i)).getText().toString()) && menu.isShown()) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + title + " in the swipe menu");
    }

    /** Taps the grid's add cell, then the album (the one given), and picks a picture in the gallery. */
    protected void pictureFromAlbum(ActivityController<? extends Activity> form, int grid, Class<? extends LocalAlbum> which) {
        tapCell(form.get(), grid, ((GridView) form.get().findViewById(grid)).getCount() - 1);
        latestPopup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Activity album = start(form.get(), which).get();
        Intent pick = shadowOf(album).getNextStartedActivity();
        Uri uri = Uri.parse("content://media/external/images/media/" + (++pictures));
        shadowOf(album.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(Base64.getDecoder().decode(server.data("sku").get("image").getAsString())));
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(album.isFinishing());
        back(form);
    }

    /**
     * Taps the grid's add cell, then the camera, which writes its photo while the form is stopped
     * (or, where recreated, rebuilt by the system); the photo comes back to the form.
     */
    protected void pictureFromCamera(ActivityController<? extends Activity> form, int grid, boolean recreated) throws IOException {
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        shadowOf(form.get().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(form.get().getPackageManager()).addIntentFilterForActivity(camera, capturing);
        shadowOf(form.get().getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        TestMediaStore.install();
        tapCell(form.get(), grid, ((GridView) form.get().findViewById(grid)).getCount() - 1);
        latestPopup().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult capture;
        do {
            capture = shadowOf(form.get()).getNextStartedActivityForResult();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction()));
        form.pause().stop();
        try (OutputStream photo = form.get().getContentResolver().openOutputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(Base64.getDecoder().decode(server.data("sku").get("image").getAsString()));
        }
        if (recreated) {
            form.recreate();
        }
        shadowOf(form.get()).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        form.restart().start().resume();
    }

    /** Takes the step with the server out of reach, and waits until the app's request has failed. */
    protected void serverDown(Runnable step) throws IOException {
        int failures = ShadowLog.getLogsForTag("AorunYuMenApiClient").size();
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty(AorunYuMenApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        step.run();
        waitFor("the request to fail", () -> ShadowLog.getLogsForTag("AorunYuMenApiClient").size() > failures);
        System.setProperty(AorunYuMenApiClient.SERVER_PROPERTY, server.baseUrl());
    }

    private static void tapCell(Activity form, int grid, int position) {
        GridView cells = form.findViewById(grid);
        cells.performItemClick(row(cells, position), position, position);
    }
}
