/*
 * Tests the goods category manager across its three levels, and then the goods filed under one
 * category. Levels one and two share one list on SkuTypeManagerActivity: tapping a level-1 row
 * swaps in its children, and pressing back swaps them out. Level three opens its own
 * SkuTypeThreeLevelActivity. addRenameDelete runs the same add, rename and delete cycle at every
 * level and checks the server's "sku" categories for the stored level and parent code. The last
 * test pages, moves, edits and deletes goods in TypeSkusActivity, and checks their categoryCode on
 * the server.
 */
package org.albevan.aiyumen.merchant.logic.sku.typemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.logic.sku.GoodsTestBase;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SkuEditActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SkuListActivity;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.activity.SkuTypeManagerActivity;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.activity.SkuTypeThreeLevelActivity;
import org.albevan.aiyumen.merchant.logic.sku.typemanager.activity.TypeSkusActivity;
import org.albevan.aiyumen.merchant.logic.sku.weight.WheelAdapter;
import org.albevan.aiyumen.merchant.logic.sku.weight.WheelView;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CategoryTest extends GoodsTestBase {

    /** Goods list, category management, then the level-1 category 水果: its level-2 categories. */
    private SkuTypeManagerActivity fruitLevelTwo() {
        SkuListActivity goods = goodsList();
        click(goods, R.id.usersku_tv_stylemanage);
        SkuTypeManagerActivity manager = next(goods, SkuTypeManagerActivity.class);
        ListView list = manager.findViewById(R.id.lv_type_name_list);
        // Waiting on the exact names also waits for the first load.
        waitFor("level 1", () -> names(list).equals(Arrays.asList("水果", "饮品", "日用")));
        // Tapping a level-1 row does not open a new screen. The same list is refilled with that
        // category's level-2 rows.
        tapRow(list, 0);
        waitFor("level 2", () -> names(list).equals(Arrays.asList("苹果", "香蕉")));
        return manager;
    }

    /** From 水果's level-2 categories, 苹果: its level-3 categories. */
    private SkuTypeThreeLevelActivity appleLevelThree(SkuTypeManagerActivity manager) {
        tapRow(manager.findViewById(R.id.lv_type_name_list), 0);
        // A level-2 tap, unlike a level-1 tap, starts a separate activity.
        SkuTypeThreeLevelActivity levelThree = next(manager, SkuTypeThreeLevelActivity.class);
        waitFor("level 3", () -> names(levelThree.findViewById(R.id.lv_type_name_list)).equals(Arrays.asList("红苹果", "青苹果")));
        return levelThree;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // A hidden list yields an empty result, so waits that compare names succeed only once the
        // list shows the expected rows.
        for (int i = 0; list.isShown() && i < list.getCount(); i++) {
            names.add(rowText(list, i, R.id.tv_sku_type_name));
        }
        return names;
    }

    private static View dialog(int id) {
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
    }

    /** Types the name into the add/rename dialog and confirms it. */
    private static void name(String name) {
        ((EditText) dialog(R.id.et_input_type_name)).setText(name);
        dialog(R.id.btn_type_sure).performClick();
    }

    private JsonObject category(String name) {
        // Returns the first category with that name, or null once it is deleted.
        for (JsonElement category : server.data("sku").getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("name").getAsString().equals(name)) {
                return category.getAsJsonObject();
            }
        }
        return null;
    }

    private String categoryOf(String uniqueCode) {
        // Maps a goods uniqueCode to its categoryCode, or null once the goods is gone from the
        // server.
        for (JsonElement goods : server.data("sku").getAsJsonArray("goods")) {
            if (goods.getAsJsonObject().get("uniqueCode").getAsString().equals(uniqueCode)) {
                return goods.getAsJsonObject().get("categoryCode").getAsString();
            }
        }
        return null;
    }

    /** Adds, renames and deletes a category: the list and the server show each change. */
    private void addRenameDelete(android.app.Activity screen, String level, String parent) {
        ListView list = screen.findViewById(R.id.lv_type_name_list);
        // The names before the add let the delete be checked as a full return to them.
        List<String> before = names(list);
        click(screen, R.id.title_btn_right);
        // A name of only a space is refused like an empty one, and the dialog's input is then
        // reused for 葡萄.
        name(" ");
        assertEquals("请输入分类名称", toast());
        name("葡萄");
        waitFor("added", () -> names(list).contains("葡萄"));
        JsonObject added = category("葡萄");
        // Level and parent code are stored as strings; a level-1 category has an empty parent
        // code.
        assertEquals(level, added.get("level").getAsString());
        assertEquals(parent, added.get("grandCode").getAsString());

        // The new category is the last row, at the index equal to the old count.
        swipeMenu(list, before.size(), "编辑");
        assertEquals("葡萄", ((EditText) dialog(R.id.et_input_type_name)).getText().toString());
        name("提子");
        waitFor("renamed", () -> names(list).contains("提子"));
        // A rename keeps the category's code.
        assertEquals(added.get("code"), category("提子").get("code"));

        swipeMenu(list, before.size(), "删除");
        dialog(R.id.btn_deldialog_yes).performClick();
        waitFor("deleted", () -> names(list).equals(before));
        assertNull(category("提子"));
    }

    @Test
    public void managerListsLevelsOneAndTwoAndAddsRenamesDeletes() {
        SkuTypeManagerActivity manager = fruitLevelTwo();
        assertEquals("水果", text(manager, R.id.title_textview));
        ListView list = manager.findViewById(R.id.lv_type_name_list);
        assertEquals("商品数：20", rowText(list, 0, R.id.tv_sku_type_num));
        // The cycle runs among 水果's children, so the parent code is C01 and the level is 2.
        addRenameDelete(manager, "2", "C01");

        // Back returns this same activity to level 1 instead of finishing it, and the title goes
        // back to the manager's.
        manager.onBackPressed();
        waitFor("level 1 again", () -> names(list).equals(Arrays.asList("水果", "饮品", "日用")));
        assertEquals("商品分类管理", text(manager, R.id.title_textview));
        addRenameDelete(manager, "1", "");
    }

    @Test
    public void managerRefusesDuplicateNamesAndDeletingCategoriesInUse() {
        SkuTypeManagerActivity manager = fruitLevelTwo();
        ListView list = manager.findViewById(R.id.lv_type_name_list);
        // 苹果 still has level-3 children, so deleting it is refused.
        swipeMenu(list, 0, "删除");
        dialog(R.id.btn_deldialog_yes).performClick();
        waitForToast("请先删除下级分类");
        // 香蕉 has no children but still holds goods, which is refused with a different message.
        swipeMenu(list, 1, "删除");
        dialog(R.id.btn_deldialog_yes).performClick();
        waitForToast("该分类还有商品哦！");
        click(manager, R.id.title_btn_right);
        name("苹果");
        waitForToast("分类名称已存在");
        // A duplicate name keeps the dialog open, and the server still holds ten categories.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(Arrays.asList("苹果", "香蕉"), names(list));
        assertEquals(10, server.data("sku").getAsJsonArray("categories").size());
    }

    @Test
    public void levelThreeListsAddsRenamesDeletes() {
        SkuTypeThreeLevelActivity levelThree = appleLevelThree(fruitLevelTwo());
        assertEquals("三级分类", text(levelThree, R.id.title_textview));
        assertEquals("商品数：11", rowText(levelThree.findViewById(R.id.lv_type_name_list), 0, R.id.tv_sku_type_num));
        // 红苹果 holds eleven goods, so its delete is refused before the add cycle runs under parent
        // C0101.
        swipeMenu(levelThree.findViewById(R.id.lv_type_name_list), 0, "删除");
        dialog(R.id.btn_deldialog_yes).performClick();
        assertEquals("该分类还有商品哦！", toast());
        addRenameDelete(levelThree, "3", "C0101");
    }

    private static View picker(TypeSkusActivity screen) {
        // Each call opens a new move popup, which is why the picker is fetched again before each
        // pick.
        click(screen, R.id.ll_type_skus_to_other_type);
        return latestPopup().getContentView();
    }

    /** Picks the categories at the wheels' positions in the move picker and confirms. */
    private static void pick(View picker, int one, int two) {
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(one);
        ((WheelView) picker.findViewById(R.id.options2)).setCurrentItem(two);
        // The wheels are set straight to positions, then submit sends the move for the checked
        // goods.
        picker.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void goodsOfACategoryArePagedMovedEditedAndDeleted() {
        SkuTypeManagerActivity manager = fruitLevelTwo();
        SkuTypeThreeLevelActivity levelThree = appleLevelThree(manager);
        tapRow(levelThree.findViewById(R.id.lv_type_name_list), 0);
        TypeSkusActivity redApples = next(levelThree, TypeSkusActivity.class);
        assertEquals("红苹果", text(redApples, R.id.title_textview));
        ListView goods = redApples.findViewById(R.id.lv_type_skus);
        // The first page holds ten goods. Scrolling to its end loads a second page with the
        // eleventh.
        waitFor("page 1", () -> goods.getCount() == 10);
        scrollToEnd(goods);
        waitFor("page 2", () -> goods.getCount() == 11);
        assertEquals("红苹果一号", rowText(goods, 10, R.id.item_skulist_tv_title));

        // Tapping rows 1 and 10 checks their boxes, selecting G301 and G310 for the move.
        tapRow(goods, 1);
        tapRow(goods, 10);
        View picker = picker(redApples);
        WheelView levelOne = picker.findViewById(R.id.options1);
        // The wheels fill after the category list arrives; three level-1 categories are expected.
        waitFor("categories", () -> levelOne.getAdapter() != null && levelOne.getAdapter().getItemsCount() == 3);
        // The third level-1 category has no level-2 children, so the move is refused.
        pick(picker, 2, 0);
        assertEquals("请先添加二级分类", toast());
        // Position 0 then 1 picks the level-2 category C0102. Both checked goods move there, and
        // the list reloads from 11 to 9 with every box cleared.
        pick(picker(redApples), 0, 1);
        waitForToast("修改分类成功");
        waitFor("reloaded", () -> goods.getCount() == 9);
        assertEquals("C0102", categoryOf("G310"));
        assertEquals("C0102", categoryOf("G301"));
        for (int i = 0; i < goods.getCount(); i++) {
            assertFalse(((CheckBox) row(goods, i).findViewById(R.id.ck_type_sku)).isChecked());
        }
        // With nothing checked after the reload, a move is refused.
        pick(picker(redApples), 0, 1);
        assertEquals("请先选中商品", toast());

        ListView levelTwo = manager.findViewById(R.id.lv_type_name_list);
        // The manager still shows level two beneath the activities opened since. Its 商品 menu opens
        // the goods of row 1, C0102.
        swipeMenu(levelTwo, 1, "商品");
        TypeSkusActivity bananas = next(manager, TypeSkusActivity.class);
        ListView moved = bananas.findViewById(R.id.lv_type_skus);
        // C0102 now holds its one earlier goods followed by the two moved ones.
        waitFor("moved goods", () -> moved.getCount() == 3);
        assertEquals("红苹果十号", rowText(moved, 1, R.id.item_skulist_tv_title));
        assertEquals("红苹果一号", rowText(moved, 2, R.id.item_skulist_tv_title));

        swipeMenu(moved, 0, "编辑");
        Intent edit = shadowOf(bananas).getNextStartedActivity();
        assertEquals(SkuEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit menu starts SkuEditActivity with the row's code; G012 is the goods that was
        // already there.
        assertEquals("G012", edit.getStringExtra("skuCode"));

        WheelView bananaLevelOne = picker(bananas).findViewById(R.id.options1);
        waitFor("categories", () -> bananaLevelOne.getAdapter() != null);
        // The picker's adapter is kept so the wait below can tell when a new one replaces it.
        WheelAdapter categories = bananaLevelOne.getAdapter();
        latestPopup().dismiss();
        swipeMenu(moved, 2, "删除");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting goods confirms through the dialog's positive button, not the custom button the
        // category dialogs use.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        // The delete reloads both the goods and the picker's categories. Waiting for both keeps
        // the final checks from running early.
        waitFor("deleted", () -> moved.getCount() == 2 && bananaLevelOne.getAdapter() != categories);
        assertEquals("红苹果十号", rowText(moved, 1, R.id.item_skulist_tv_title));
        assertNull(categoryOf("G301"));
        assertEquals(3, bananaLevelOne.getAdapter().getItemsCount());
    }
}
