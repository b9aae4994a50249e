/*
 * Robolectric tests for the goods add and edit forms, run against the test server's sku data. The
 * forms are held as ActivityControllers, which the inherited picture helpers take; add() and
 * pickCategory() cover the steps that wait for server data, and stored() reads back the record the
 * app saved. Each test validates fields, fills the form, saves, then checks both the toast and the
 * server's goods record. In every picture grid the count is one more than the pictures shown: one
 * picture gives a count of 2.
 */
package org.albevan.aiyumen.merchant.logic.sku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.logic.home.activity.MainActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.LocalAlbum;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.LocalAlbumSku;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SkuAddActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SkuEditActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SkuListActivity;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.activity.SkuTypeManagerActivity;
import org.albevan.aiyumen.merchant.logic.sku.weight.WheelView;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * goods(), start(), row(), rowText() and the picture helpers are inherited from GoodsTestBase or
 * above.
 */
public class GoodsFormTest extends GoodsTestBase {

    /** Taps add until the categories have come, then the add screen. */
    private ActivityController<SkuAddActivity> add(SkuListActivity list) {
        waitFor("add screen", () -> {
            click(list, R.id.usersku_tv_addsku);
            // peekNextStartedActivity leaves the intent queued, so start() can build the add
            // screen from it.
            return shadowOf(list).peekNextStartedActivity() != null;
        });
        return start(list, SkuAddActivity.class);
    }

    /** Opens the category picker on the screen and confirms the positions of the two wheels. */
    private void pickCategory(Activity form, int first, int second) {
        click(form, R.id.rel_category_btn);
        PopupWindow picker = latestPopup();
        WheelView wheel = picker.getContentView().findViewById(R.id.options1);
        // The first wheel gets an adapter only once the categories have arrived.
        waitFor("categories", () -> wheel.getAdapter() != null);
        // Both positions are zero-based: first picks the top-level category and second the one
        // under it, then submit confirms the choice.
        wheel.setCurrentItem(first);
        ((WheelView) picker.getContentView().findViewById(R.id.options2)).setCurrentItem(second);
        picker.getContentView().findViewById(R.id.btnSubmit).performClick();
    }

    private JsonObject stored(String name) {
        for (JsonElement goods : server.data("sku").getAsJsonArray("goods")) {
            // Matches the name exactly and returns the first goods record that has it.
            if (goods.getAsJsonObject().get("skuName").getAsString().equals(name)) {
                return goods.getAsJsonObject();
            }
        }
        // An AssertionError, so a missing record fails the test like any assert does.
        throw new AssertionError("no goods " + name + " on the server");
    }

    @Test
    public void addWithoutCategoriesOffersTheCategoryManager() {
        // This account has no goods categories, so adding goods offers a dialog that leads to the
        // category manager.
        MainActivity home = loginToHome("13800000002", PASSWORD);
        click(home, R.id.tv_main_sku);
        SkuListActivity list = next(home, SkuListActivity.class);
        waitFor("offer", () -> {
            click(list, R.id.usersku_tv_addsku);
            // The tap is repeated until the alert dialog shows.
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForNext(list, SkuTypeManagerActivity.class);
    }

    @Test
    public void addChecksEachFieldThenListsTheGoods() throws Exception {
        SkuListActivity list = goods().get();
        ActivityController<SkuAddActivity> form = add(list);
        SkuAddActivity add = form.get();
        // The expected toasts in order: each save is refused for the next missing field, which the
        // switch then fills, so the fifth attempt reports the missing category.
        int[] steps = {R.string.sku_skuname_null_code, R.string.sku_skuicon_null_code, R.string.sku_skuprice_null_code,
                R.string.sku_skustore_null_code, R.string.sku_sku_category_null_code};
        for (int i = 0; i < steps.length; i++) {
            click(add, R.id.tv_addsku_saveandstore);
            assertEquals(add.getString(steps[i]), toast());
            switch (i) {
                case 0: type(add, R.id.et_addsku_name, "富士苹果礼盒"); break;
                case 1: pictureFromAlbum(form, R.id.gv_addsku_icon, LocalAlbum.class); break;
                case 2: type(add, R.id.et_addsku_price, "39.90"); break;
                case 3: type(add, R.id.et_addsku_store, "25"); break;
                default: break;
            }
        }
        // A single album picture gives the icon grid a count of 2.
        assertEquals(2, ((GridView) add.findViewById(R.id.gv_addsku_icon)).getCount());

        // Top-level position 2 has no subcategory, so it is refused with a toast; (0, 1) then
        // gives the category checked below.
        pickCategory(add, 2, 0);
        assertEquals("请先添加二级分类", toast());
        pickCategory(add, 0, 1);
        assertEquals("香蕉", text(add, R.id.tv_addsku_category_btn));

        pictureFromAlbum(form, R.id.gv_addsku_detail_pic, LocalAlbumSku.class);
        assertEquals(2, ((GridView) add.findViewById(R.id.gv_addsku_detail_pic)).getCount());

        // Toggles the store-recommended option, which is saved as y.
        click(add, R.id.iv_addsku_manager);
        // Save-and-list stores the goods with skuStatus 2, against 1 for the plain save used
        // later.
        click(add, R.id.tv_addsku_saveandstore);
        SkuListActivity after = waitForNext(add, SkuListActivity.class);
        assertEquals("商品上架成功", toast());
        JsonObject stored = stored("富士苹果礼盒");
        assertEquals("2", stored.get("skuStatus").getAsString());
        assertEquals("39.90", stored.get("price").getAsString());
        // C0102 is the category picked at positions (0, 1).
        assertEquals("C0102", stored.get("categoryCode").getAsString());
        assertEquals("y", stored.get("storeRecommend").getAsString());
        // Exactly one picture is stored in productImgs.
        assertEquals(1, stored.getAsJsonArray("productImgs").size());
        AbsListView rows = after.findViewById(R.id.usersku_lv_sku);
        waitFor("goods", () -> rows.getCount() > 0);
        assertEquals("富士苹果礼盒", rowText(rows, 0, R.id.item_skulist_tv_title));
        ImageView icon = row(rows, 0).findViewById(R.id.item_skulist_iv_icon);
        // Waits until the row's icon has a drawable.
        waitFor("image", () -> icon.getDrawable() != null);

        ActivityController<SkuAddActivity> second = add(after);
        // the system rebuilds the form while the camera is open
        pictureFromCamera(second, R.id.gv_addsku_detail_pic, true);
        // The photo taken before the rebuild is still counted in the grid.
        assertEquals(2, ((GridView) second.get().findViewById(R.id.gv_addsku_detail_pic)).getCount());
        type(second.get(), R.id.et_addsku_name, "苹果脆片");
        type(second.get(), R.id.et_addsku_price, "12");
        type(second.get(), R.id.et_addsku_store, "8");
        pictureFromAlbum(second, R.id.gv_addsku_icon, LocalAlbum.class);
        pickCategory(second.get(), 0, 0);
        // Plain save adds the goods without putting them on sale.
        click(second.get(), R.id.tv_addsku_save);
        waitForNext(second.get(), SkuListActivity.class);
        assertEquals("商品添加成功！", toast());
        assertEquals("1", stored("苹果脆片").get("skuStatus").getAsString());
        assertEquals(1, stored("苹果脆片").getAsJsonArray("productImgs").size());
    }

    @Test
    public void editChangesPricePhotosCategoryAndStatus() throws Exception {
        ActivityController<SkuListActivity> list = goods();
        AbsListView rows = list.get().findViewById(R.id.usersku_lv_sku);
        // Row 0 is the first goods in the list, opened for editing.
        rows.performItemClick(row(rows, 0), 0, 0);
        // start() builds SkuEditActivity from the intent that the row click queued.
        ActivityController<SkuEditActivity> form = start(list.get(), SkuEditActivity.class);
        SkuEditActivity edit = form.get();
        // Waits until the goods details have loaded into the form.
        waitFor("goods", () -> "酸奶".equals(text(edit, R.id.et_addsku_name)));
        assertEquals("4.00", text(edit, R.id.et_addsku_price));
        assertEquals("0", text(edit, R.id.et_addsku_store));
        assertEquals("牛奶", text(edit, R.id.tv_addsku_category_btn));
        assertEquals("上架", text(edit, R.id.tv_editsku_saveandstore));
        GridView photos = edit.findViewById(R.id.gv_editsku_icon);
        // Three cells here mean two existing pictures.
        assertEquals(3, photos.getCount());

        type(edit, R.id.et_addsku_price, "4.50");
        // The close icon on the first picture removes that picture from the grid.
        row(photos, 0).findViewById(R.id.iv_item_sku_close).performClick();
        assertEquals(2, photos.getCount());
        // One album picture brings the count back to 3, that is, two pictures again.
        pictureFromAlbum(form, R.id.gv_editsku_icon, LocalAlbum.class);
        assertEquals(3, photos.getCount());
        GridView details = edit.findViewById(R.id.gv_editsku_detail_pic);
        // Detail pictures are counted relative to what the goods already had.
        int shown = details.getCount();
        pictureFromCamera(form, R.id.gv_editsku_detail_pic, false);
        assertEquals(shown + 1, details.getCount());
        pickCategory(edit, 0, 1);
        assertEquals("香蕉", text(edit, R.id.tv_addsku_category_btn));
        click(edit, R.id.tv_editsku_save);
        SkuListActivity after = waitForNext(edit, SkuListActivity.class);
        assertEquals("商品修改成功！", toast());
        JsonObject stored = stored("酸奶");
        assertEquals("4.50", stored.get("price").getAsString());
        assertEquals("1", stored.get("skuStatus").getAsString());
        assertEquals("C0102", stored.get("categoryCode").getAsString());
        // Two icon pictures are stored, matching the two left in the grid.
        assertEquals(2, stored.getAsJsonArray("skuImgs").size());
        assertEquals("I16", stored.getAsJsonArray("skuImgs").get(0).getAsJsonObject().get("id").getAsString());

        AbsListView listed = after.findViewById(R.id.usersku_lv_sku);
        waitFor("goods", () -> listed.getCount() > 0);
        // The list shows the new price with its "￥: " prefix and two decimals.
        assertEquals("￥: 4.50", rowText(listed, 0, R.id.item_skulist_tv_price));
        listed.performItemClick(row(listed, 0), 0, 0);
        SkuEditActivity again = next(after, SkuEditActivity.class);
        waitFor("goods", () -> "4.50".equals(text(again, R.id.et_addsku_price)));
        assertEquals(3, ((GridView) again.findViewById(R.id.gv_editsku_icon)).getCount());
        assertEquals("上架", text(again, R.id.tv_editsku_saveandstore));
        // The on-sale button saves the goods with skuStatus 2.
        click(again, R.id.tv_editsku_saveandstore);
        waitForNext(again, SkuListActivity.class);
        assertEquals("2", stored("酸奶").get("skuStatus").getAsString());
    }
}
