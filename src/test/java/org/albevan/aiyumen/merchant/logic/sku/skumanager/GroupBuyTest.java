/*
 * Tests the group-buy and seckill screens reached from the goods list, and checks what the app
 * saved by reading the test server's "groupbuy" data back. Group-buy entries live in its
 * "together" array and seckill entries in "timelimit". Each test logs in again through goodsList.
 * groupBuy and addForm drive the screens up to a known state, and filter and date wrap the status
 * popup and the date picker. start returns a controller rather than an activity, so back can later
 * play the user returning to the entry list, which makes it reload.
 */
package org.albevan.aiyumen.merchant.logic.sku.skumanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.logic.sku.GoodsTestBase;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.AddGBorSeckillSkuActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.EditTgOrMsSkuActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.GroupBuyAndSeckillActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SkuAddGroupBuyAndSeckillListActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SkuListActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class GroupBuyTest extends GoodsTestBase {

    /** The goods list's group-buy/seckill entry: the group-buy entries shown. */
    private ActivityController<GroupBuyAndSeckillActivity> groupBuy(SkuListActivity goods) {
        click(goods, R.id.tv_group_buy_or_seconds_kill);
        // The screen is built from the intent the goods list really started, as a controller, so
        // the tests can replay a return to it.
        ActivityController<GroupBuyAndSeckillActivity> screen = start(goods, GroupBuyAndSeckillActivity.class);
        ListView list = screen.get().findViewById(R.id.usersku_lv_gb_sku);
        // Three rows is the group-buy count the tests expect before any filter is picked; waiting
        // on the exact number also waits for the server reply.
        waitFor("group-buy entries", () -> list.getCount() == 3);
        return screen;
    }

    /**
     * The same ListView shows group-buy and seckill rows, so a reference taken before switching
     * kinds still sees the new rows.
     */
    private static ListView entries(Activity screen) {
        return screen.findViewById(R.id.usersku_lv_gb_sku);
    }

    private static String title(ListView list, int position) {
        return rowText(list, position, R.id.item_skulist_tv_title);
    }

    /** Picks the status filter, one of 已上架, 已下架, 全部商品 (their order in the menu). */
    private void filter(GroupBuyAndSeckillActivity screen, int item, int count) {
        // Opens the status popup from the filter label, then taps the menu item by id.
        click(screen, R.id.usersku_tv_style_gb_sku);
        latestPopup().getContentView().findViewById(item).performClick();
        // The expected count is the only sign the filtered reload has arrived, so it must match
        // the server data exactly.
        waitFor("filtered entries", () -> entries(screen).getCount() == count);
    }

    private JsonObject entry(String kind, String skuCode) {
        // kind is "together" for group-buy or "timelimit" for seckill. The search returns the
        // first entry with that skuCode, or null once it has been deleted.
        for (JsonElement entry : server.data("groupbuy").getAsJsonArray(kind)) {
            if (entry.getAsJsonObject().get("skuCode").getAsString().equals(skuCode)) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the date field and sets the date in the picker. */
    private void date(Activity form, int field, int year, int month, int day) {
        click(form, field);
        // The click is expected to open a DatePickerDialog as the newest dialog, hence the cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0 while callers pass calendar months. So date(form, field,
        // 2024, 6, 1) sets month 5, and the field then reads 2024-06-01.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close lets the field take the date before the next step reads
        // or saves it.
        waitFor("the date", () -> !picker.isShowing());
    }

    @Test
    public void listsShowBothKindsByStatusAndASwipeDeletes() throws Exception {
        // a scroll before the first entries have come finds no next page
        SkuListActivity goods = goodsList();
        click(goods, R.id.tv_group_buy_or_seconds_kill);
        // With the server out of reach the first page never arrives. An idle scroll then has no
        // next page to ask for, and the screen answers with the bottom-reached toast.
        serverDown(() -> {
            GroupBuyAndSeckillActivity early = start(goods, GroupBuyAndSeckillActivity.class).get();
            early.onScrollStateChanged(entries(early), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        });
        assertEquals("已经到底了", toast());

        // groupBuy taps the entry again and starts a fresh screen, this time with the server back.
        GroupBuyAndSeckillActivity screen = groupBuy(goods).get();
        ListView list = entries(screen);
        assertEquals("红富士苹果", title(list, 0));
        assertEquals("￥: 9.90", rowText(list, 0, R.id.item_skulist_tv_price));
        assertEquals("剩余 : 30", rowText(list, 0, R.id.item_skulist_tv_available));
        ImageView image = row(list, 0).findViewById(R.id.item_skulist_iv_icon);
        // Pictures load after the row shows, so the drawable is waited for rather than asserted at
        // once.
        waitFor("picture", () -> image.getDrawable() != null);

        // The three popup ids map in order to listed, unlisted and all goods. The label takes the
        // chosen status's text.
        filter(screen, R.id.tv_dialog_skustyle0, 1);
        assertEquals("已上架", text(screen, R.id.usersku_tv_style_gb_sku));
        assertEquals("红富士苹果", title(list, 0));
        filter(screen, R.id.tv_dialog_skustyle1, 2);
        assertEquals("海南香蕉", title(list, 0));
        assertEquals("阿克苏苹果", title(list, 1));

        // group-buy is left for seckill before its entries have come: they don't show
        click(screen, R.id.title_tg);
        // Seckill is tapped straight after group-buy, so a slow group-buy reply could still
        // arrive.
        click(screen, R.id.title_ms);
        // The unlisted filter stays in force across kinds, so one seckill row shows.
        waitFor("seckill entries off the shelf", () -> list.getCount() == 1);
        // Idling, then checking the count again, proves a late group-buy reply does not overwrite
        // the seckill rows.
        idleFor(300);
        assertEquals(1, list.getCount());
        assertEquals("纯牛奶", title(list, 0));
        assertEquals("￥: 2.00", rowText(list, 0, R.id.item_skulist_tv_price));
        assertEquals("剩余 : 40", rowText(list, 0, R.id.item_skulist_tv_available));
        filter(screen, R.id.tv_dialog_skustyle2, 2);
        assertEquals("烟台苹果", title(list, 0));

        // 烟台苹果 is seckill entry G003. After the delete the server no longer holds it, and the list
        // reloads to the one entry left.
        swipeMenu(list, 0, "删除");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_deldialog_yes).performClick();
        waitForToast("删除成功");
        assertEquals(1, list.getCount());
        assertEquals("纯牛奶", title(list, 0));
        assertEquals(null, entry("timelimit", "G003"));
    }

    /** The add button, then the store goods at the position: the form to add it. */
    private AddGBorSeckillSkuActivity addForm(GroupBuyAndSeckillActivity screen, String title, int position,
                                              String goods) {
        // The chooser's title tells which kind is being added: 添加团购商品 for group-buy or 添加秒杀商品 for
        // seckill.
        click(screen, R.id.title_btn_right);
        SkuAddGroupBuyAndSeckillListActivity choose = next(screen, SkuAddGroupBuyAndSeckillListActivity.class);
        assertEquals(title, text(choose, R.id.title_textview));
        ListView list = choose.findViewById(R.id.usersku_lv_sku);
        // Ten store goods must be listed before the position can be matched to its title.
        waitFor("store goods", () -> list.getCount() == 10);
        assertEquals(goods, title(list, position));
        tapRow(list, position);
        // The chooser starts the form for a result, and the form is built from that same intent so
        // it sees the chosen goods.
        ShadowActivity.IntentForResult form = shadowOf(choose).getNextStartedActivityForResult();
        AddGBorSeckillSkuActivity add = Robolectric.buildActivity(AddGBorSeckillSkuActivity.class, form.intent).setup().get();
        assertEquals(goods, text(add, R.id.tv_edit_tg_sku_name));
        // Fills a valid form: dates 2024-06-01 to 2024-06-10, price 3.00, number 20 and limit 2.
        // Each test then breaks or keeps fields as it needs.
        date(add, R.id.tv_edit_tg_sku_start_time, 2024, 6, 1);
        date(add, R.id.tv_edit_tg_sku_end_time, 2024, 6, 10);
        type(add, R.id.et_edit_tg_sku_price, "3.00");
        type(add, R.id.et_edit_tg_sku_num, "20");
        type(add, R.id.et_edit_tg_sku_limit_num, "2");
        return add;
    }

    @Test
    public void addPicksAStoreGoodsThenSavesOrLists() {
        ActivityController<GroupBuyAndSeckillActivity> screen = groupBuy(goodsList());
        AddGBorSeckillSkuActivity add = addForm(screen.get(), "添加团购商品", 0, "酸奶");
        assertEquals("团购价格：", text(add, R.id.tv_t_m_price));
        assertEquals("2024-06-01", text(add, R.id.tv_edit_tg_sku_start_time));
        // With the limit emptied, save-and-list stops at the 请输入限购数量 check and the form stays
        // open.
        type(add, R.id.et_edit_tg_sku_limit_num, "");
        click(add, R.id.tv_edit_tg_saveandstore);
        assertEquals("请输入限购数量", toast());
        type(add, R.id.et_edit_tg_sku_limit_num, "2");
        click(add, R.id.tv_edit_tg_saveandstore);
        waitForToast("添加成功！");
        assertTrue(add.isFinishing());
        // RESULT_OK lets the caller know to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonObject entry = entry("together", "G015");
        // Save-and-list stores togetherStatus 2, and the numeric fields reach the server as
        // strings.
        assertEquals(2, entry.get("togetherStatus").getAsInt());
        assertEquals("3.00", entry.get("togetherPrice").getAsString());
        assertEquals("20", entry.get("skuTotalNumber").getAsString());
        assertEquals("2", entry.get("limitNum").getAsString());
        assertEquals("2024-06-10", entry.get("endTime").getAsString());
        // Replaying the return reloads the list. The new entry comes first, so the count grows
        // from 3 to 4.
        ListView list = entries(back(screen));
        waitFor("the new entry", () -> list.getCount() == 4);
        assertEquals("酸奶", title(list, 0));

        click(screen.get(), R.id.title_ms);
        waitFor("seckill entries", () -> list.getCount() == 2);
        AddGBorSeckillSkuActivity seckill = addForm(screen.get(), "添加秒杀商品", 0, "酸奶");
        assertEquals("秒杀价格：", text(seckill, R.id.tv_t_m_price));
        // The plain save button stores the seckill entry with timelimitStatus 0. The typed number
        // lands in limitSkuNum.
        click(seckill, R.id.tv_edit_tg_save);
        waitFor("saved", seckill::isFinishing);
        assertEquals(0, entry("timelimit", "G015").get("timelimitStatus").getAsInt());
        assertEquals("20", entry("timelimit", "G015").get("limitSkuNum").getAsString());
        back(screen);
        waitFor("the new seckill entry", () -> list.getCount() == 3);
    }

    @Test
    public void editLoadsChangesAndTogglesTheListing() {
        ActivityController<GroupBuyAndSeckillActivity> screen = groupBuy(goodsList());
        tapRow(entries(screen.get()), 0);
        EditTgOrMsSkuActivity edit = next(screen.get(), EditTgOrMsSkuActivity.class);
        // The form fetches its entry after it opens, so the name field is waited on before the
        // other fields are read.
        waitFor("the entry", () -> text(edit, R.id.et_edit_tg_sku_name).equals("红富士苹果"));
        assertEquals("9.90", text(edit, R.id.et_edit_tg_sku_price));
        assertEquals("30", text(edit, R.id.et_edit_tg_sku_num));
        assertEquals("3", text(edit, R.id.et_edit_tg_sku_limit_num));
        assertEquals("2024-04-15", text(edit, R.id.tv_edit_tg_sku_end_time));
        // For this entry the list/unlist button reads 下架. Pressing it later saves togetherStatus
        // 1.
        assertEquals("下架", text(edit, R.id.tv_edit_tg_saveandstore));

        type(edit, R.id.et_edit_tg_sku_name, "红富士拼团");
        // An empty price is caught by 请输入价格 before any save.
        type(edit, R.id.et_edit_tg_sku_price, "");
        click(edit, R.id.tv_edit_tg_saveandstore);
        assertEquals("请输入价格", toast());
        type(edit, R.id.et_edit_tg_sku_price, "8.80");
        date(edit, R.id.tv_edit_tg_sku_end_time, 2024, 4, 20);
        click(edit, R.id.tv_edit_tg_saveandstore);
        waitFor("saved", edit::isFinishing);
        JsonObject entry = entry("together", "G001");
        assertEquals(1, entry.get("togetherStatus").getAsInt());
        assertEquals("红富士拼团", entry.get("skuName").getAsString());
        assertEquals("8.80", entry.get("togetherPrice").getAsString());
        assertEquals("2024-04-20", entry.get("endTime").getAsString());
        ListView list = entries(back(screen));
        // Both conditions are needed: the count alone is already 3 before the reload shows the new
        // name.
        waitFor("the changed entry", () -> list.getCount() == 3 && title(list, 0).equals("红富士拼团"));

        click(screen.get(), R.id.title_ms);
        waitFor("seckill entries", () -> list.getCount() == 2);
        tapRow(list, 0);
        EditTgOrMsSkuActivity seckill = next(screen.get(), EditTgOrMsSkuActivity.class);
        // Seckill row 0 here is G003 again, since this test deleted nothing. The number field is
        // the last to load.
        waitFor("the seckill entry", () -> text(seckill, R.id.et_edit_tg_sku_num).equals("20"));
        assertEquals("秒杀价格：", text(seckill, R.id.tv_t_m_price));
        type(seckill, R.id.et_edit_tg_sku_num, "15");
        click(seckill, R.id.tv_edit_tg_save);
        waitFor("saved", seckill::isFinishing);
        assertEquals(0, entry("timelimit", "G003").get("timelimitStatus").getAsInt());
        assertEquals("15", entry("timelimit", "G003").get("limitSkuNum").getAsString());
    }
}
