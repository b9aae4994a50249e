/*
 * Robolectric tests of the goods list: filtering by status, paging on scroll, swipe delete, and
 * search with its saved history. They start from goods() in GoodsTestBase against the server's sku
 * data, read rows through row() and rowText(), and change that data directly to set up the
 * empty-list case. Paging is checked by row counts of ten per page: 20 after page 2, and 26 when
 * page 3 holds six. A failed page request is retried on the next scroll, and an empty page ends
 * paging with a toast.
 */
package org.albevan.aiyumen.merchant.logic.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SearchActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SearchResultActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SkuEditActivity;
import org.albevan.aiyumen.merchant.logic.sku.skumanager.activity.SkuListActivity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class GoodsListTest extends GoodsTestBase {

    @Test
    public void goodsListByStatusPagesToTheEnd() throws Exception {
        ActivityController<SkuListActivity> screen = goods();
        SkuListActivity list = screen.get();
        AbsListView rows = list.findViewById(R.id.usersku_lv_sku);
        // The first page holds ten rows.
        assertEquals(10, rows.getCount());
        assertEquals("酸奶", rowText(rows, 0, R.id.item_skulist_tv_title));
        assertEquals("￥: 4.00", rowText(rows, 0, R.id.item_skulist_tv_price));
        assertEquals("剩余 : 0", rowText(rows, 0, R.id.item_skulist_tv_available));
        assertEquals("2024-03-15 10:00", rowText(rows, 0, R.id.item_skulist_tv_adddate));
        ImageView icon = row(rows, 0).findViewById(R.id.item_skulist_iv_icon);
        waitFor("image", () -> icon.getDrawable() != null);

        String[] labels = {"已上架", "已下架", "全部商品"};
        int[] options = {R.id.tv_dialog_skustyle0, R.id.tv_dialog_skustyle1, R.id.tv_dialog_skustyle2};
        // The expected count and first title for each option, in the same order as labels and
        // options.
        int[] counts = {10, 6, 10};
        String[] firsts = {"纯牛奶", "酸奶", "酸奶"};
        // 已下架 is left for 已上架 before its rows have come: they don't show
        click(list, R.id.usersku_tv_stylesku);
        latestPopup().getContentView().findViewById(R.id.tv_dialog_skustyle1).performClick();
        for (int i = 0; i < options.length; i++) {
            click(list, R.id.usersku_tv_stylesku);
            PopupWindow popup = latestPopup();
            popup.getContentView().findViewById(options[i]).performClick();
            // Choosing an option closes the popup and writes its label into the filter button.
            assertFalse(popup.isShowing());
            assertEquals(labels[i], text(list, R.id.usersku_tv_stylesku));
            int count = counts[i];
            String first = firsts[i];
            // count and first are copied into effectively final locals so the lambda can use them.
            waitFor(labels[i], () -> rows.getCount() == count && first.equals(rowText(rows, 0, R.id.item_skulist_tv_title)));
            // After a short idle the count must be unchanged, so no late response added rows or
            // replaced them.
            idleFor(300);
            assertEquals(count, rows.getCount());
        }
        assertEquals("纯牛奶", rowText(rows, 1, R.id.item_skulist_tv_title));

        scrollToEnd(rows);
        // Scrolling to the end loads page 2: ten more rows, 20 in all, and row 14 lies on the new
        // page.
        waitFor("page 2", () -> rows.getCount() == 20);
        assertEquals("红富士苹果", rowText(rows, 14, R.id.item_skulist_tv_title));
        // page 3 fails once; the next scroll asks for it again
        serverDown(() -> scrollToEnd(rows));
        // The retry asks for page 3 again, not page 4: 26 rows means its six goods arrived once.
        scrollToEnd(rows);
        waitFor("page 3", () -> rows.getCount() == 26);
        // the next scroll asks for page 4, which is empty; once it has come, the end is told
        waitFor("the end", () -> {
            // Scrolls on each try until the end toast appears.
            scrollToEnd(rows);
            return "已经到底了".equals(toast());
        });
        // The empty page adds nothing: still 26 rows.
        assertEquals(26, rows.getCount());

        // all goods removed elsewhere: back on the list, the empty page shows as such
        server.data("sku").getAsJsonArray("goods").asList().clear();
        back(screen);
        // After going back, the list is expected to find no goods and show the empty layout.
        waitFor("the empty layout", () -> list.findViewById(R.id.empty_layout).isShown());
    }

    @Test
    public void swipeDeletesAGoods() {
        SkuListActivity list = goods().get();
        AbsListView rows = list.findViewById(R.id.usersku_lv_sku);
        // Swiping row 0 opens its menu and picks the delete item; a confirm dialog follows.
        swipeMenu(rows, 0, "删除");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_deldialog_yes).performClick();
        waitForToast("删除成功");
        assertEquals("纯牛奶", rowText(rows, 0, R.id.item_skulist_tv_title));
        // The first row is gone: the second goods moves up and the count drops by one, to 9.
        assertEquals(9, rows.getCount());
        for (JsonElement goods : server.data("sku").getAsJsonArray("goods")) {
            // No record with the deleted goods' code is left on the server.
            assertFalse("G015".equals(goods.getAsJsonObject().get("uniqueCode").getAsString()));
        }
    }

    @Test
    public void searchKeepsHistoryAndPages() {
        SkuListActivity list = goods().get();
        click(list, R.id.title_btn_right);
        SearchActivity search = next(list, SearchActivity.class);
        ListView history = search.findViewById(R.id.lv_search_history);
        // The search history starts empty.
        assertEquals(0, history.getCount());
        click(search, R.id.title_btn_search);
        // A search with no text is refused.
        assertEquals("搜索的商品名不能为空哦", toast());

        type(search, R.id.ed_search, "苹果");
        click(search, R.id.title_btn_search);
        SearchResultActivity result = next(search, SearchResultActivity.class);
        AbsListView found = result.findViewById(R.id.lv_searchresult_result);
        // Results page like the list: 10 first, then 20 after a scroll.
        waitFor("results", () -> found.getCount() == 10);
        scrollToEnd(found);
        waitFor("page 2", () -> found.getCount() == 20);
        assertEquals("红富士苹果", rowText(found, 10, R.id.item_skulist_tv_title));

        // Reached through the list again rather than by going back, so the history must have been
        // saved beyond the first search screen.
        click(list, R.id.title_btn_right);
        search = next(list, SearchActivity.class);
        ListView again = search.findViewById(R.id.lv_search_history);
        assertEquals(1, again.getCount());
        // The single entry is the term searched before.
        assertEquals("苹果", again.getItemAtPosition(0));
        // Tapping a history entry runs that search again.
        again.performItemClick(row(again, 0), 0, 0);
        result = next(search, SearchResultActivity.class);
        AbsListView rows = result.findViewById(R.id.lv_searchresult_result);
        waitFor("results again", () -> rows.getCount() == 10);
        assertEquals("苹果醋", rowText(rows, 0, R.id.item_skulist_tv_title));

        // A result row opens the edit screen for that goods.
        rows.performItemClick(row(rows, 0), 0, 0);
        SkuEditActivity edit = next(result, SkuEditActivity.class);
        waitFor("goods loaded", () -> "苹果醋".equals(text(edit, R.id.et_addsku_name)));
    }
}
