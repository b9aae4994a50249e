/*
 * Drives the order screens through Robolectric against the test server: the tabbed list with its
 * counts, paging and pull refresh, an order's details, the shipping form and the logistics view.
 * The list is an XListView whose adapter is wrapped with a header at position 0, so the helpers
 * unwrap the adapter to count orders and shift every order index by one. Touch drags are replayed
 * as MotionEvents, followed by enough looper time for the screen's delayed requests to fire, and
 * waitFor then polls until replies reach the views. Screens started for a result are built
 * separately from their intents and get their results handed back by hand. Shipping tests then
 * read the server's order data to check what was sent.
 */
package org.albevan.aiyumen.merchant.logic.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.ServerTestBase;
import org.albevan.aiyumen.merchant.common.http.AorunYuMenApiClient;
import org.albevan.aiyumen.merchant.common.view.xlistview.XListView;
import org.albevan.aiyumen.merchant.logic.home.activity.MainActivity;
import org.albevan.aiyumen.merchant.logic.orders.activity.OrderInfoActivity;
import org.albevan.aiyumen.merchant.logic.orders.activity.OrderLogisticsInfoActivity;
import org.albevan.aiyumen.merchant.logic.orders.activity.OrderSendOutActivity;
import org.albevan.aiyumen.merchant.logic.orders.activity.OrdersActivity;
import org.albevan.aiyumen.merchant.logic.orders.model.OrderList;
import org.albevan.aiyumen.merchant.logic.setting.activity.LogisticsCompanyActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OrdersTest extends ServerTestBase {

    private OrdersActivity openOrders(MainActivity home) {
        click(home, R.id.tv_main_orders);
        OrdersActivity orders = next(home, OrdersActivity.class);
        // Returns once the first page has at least one order; tests that need exactly 10 check
        // that themselves.
        waitFor("first page", () -> rows(orders) > 0);
        return orders;
    }

    private static XListView list(Activity orders) {
        return orders.findViewById(R.id.lv_order_content);
    }

    private static int rows(Activity orders) {
        // The wrapped adapter holds only the orders, so the header and footer rows the XListView
        // adds are not counted.
        return ((HeaderViewListAdapter) list(orders).getAdapter()).getWrappedAdapter().getCount();
    }

    /** The i-th order of the list (the list's row 0 is its pull-down header). */
    private static OrderList order(Activity orders, int i) {
        return (OrderList) list(orders).getItemAtPosition(i + 1);
    }

    /** The view of the i-th order, scrolled onto the screen (-1: the top). */
    private static View rowView(Activity orders, int i) {
        XListView list = list(orders);
        // Selecting position i + 1 scrolls the row into view; i = -1 selects the header and so
        // scrolls to the top.
        list.setSelection(i + 1);
        // The idle lays the list out again, so getChildAt sees the scrolled rows.
        shadowOf(Looper.getMainLooper()).idle();
        // Children are numbered from the first visible position. For example, order 5 (position 6)
        // with position 3 at the top is child 3.
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    /** Taps a tab and waits until the list shows its orders, each with the status name. */
    private void tab(OrdersActivity orders, int tab, String statusName) {
        click(orders, tab);
        waitFor(statusName, () -> {
            // An empty list passes this loop, so only the count of 10 keeps an empty or
            // half-filled list from counting as loaded. Rows left from the previous tab fail the
            // status check.
            for (int i = 0; i < rows(orders); i++) {
                if (!statusName.equals(order(orders, i).getOrderStatusName())) {
                    return false;
                }
            }
            return rows(orders) == 10;
        });
    }

    /** A finger drag over the list; then the 2 s the screen waits before it asks the server, and a frame. */
    private static void drag(XListView list, float fromY, float toY) {
        // All events share one down time. Ten moves 10 ms apart split the path evenly; from 50 to
        // 400, the fifth move is at y = 225.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, toY, 0));
        // The 2100 ms covers the screen's 2 s delay before its request plus about one frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private static void scrollToEnd(XListView list) {
        do {
            // Each drag moves the content up by nearly the list's height. The loop ends once the
            // last position, which getCount includes along with the footer, is visible.
            drag(list, list.getHeight() - 10, 10);
        } while (list.getLastVisiblePosition() < list.getCount() - 1);
        // the load-more that the end started (it may have come late in a fling)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private JsonObject serverOrder(String code) {
        // Searches the orders array in the server's data by orderCode; an unknown code fails the
        // test with that code as the message.
        for (JsonElement order : server.data("orders").getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("orderCode").getAsString().equals(code)) {
                return order.getAsJsonObject();
            }
        }
        throw new AssertionError(code);
    }

    @Test
    public void tabsListTheirOrdersWithCountsMorePagesAndRefresh() {
        OrdersActivity orders = openOrders(loginToHome());
        assertEquals(10, rows(orders));
        // The five tab counts are 48 in all, split 12 per status tab.
        int[] counts = {R.id.tv_menu_number, R.id.tv_menu_number01, R.id.tv_menu_number02,
                R.id.tv_menu_number03, R.id.tv_menu_number04};
        String[] expected = {"(48)", "(12)", "(12)", "(12)", "(12)"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(expected[i], text(orders, counts[i]));
        }

        // the first tab's next page, then a pull down to its first page again
        String first = order(orders, 0).getOrderCode();
        // A page holds 10 orders, so reaching the end loads a second page and the list grows to
        // 20.
        scrollToEnd(list(orders));
        waitFor("page 2", () -> rows(orders) == 20);
        assertNotEquals(first, order(orders, 10).getOrderCode());
        // Scrolls back to the header so the pull-down below starts at the top.
        rowView(orders, -1);
        // the server answers under its lock: holding it keeps the reply back while the list reloads
        synchronized (server) {
            // The list must empty at once on the pull-down, before any reply, with no order view
            // left on screen.
            drag(list(orders), 50, 400);
            assertEquals(0, rows(orders));
            for (int i = 0; i < list(orders).getChildCount(); i++) {
                assertNull("no stale order on screen", list(orders).getChildAt(i).findViewById(R.id.tv_order_status));
            }
        }
        // Once the lock is released the reply arrives, and the first page is back with the same
        // first order.
        waitFor("refreshed", () -> rows(orders) == 10);
        assertEquals(first, order(orders, 0).getOrderCode());

        tab(orders, R.id.ll_order_02, "待付款");
        // 全部订单 is left for 待发货 before its orders have come: they don't show
        click(orders, R.id.ll_order_all);
        tab(orders, R.id.ll_order_01, "待发货");
        // 300 ms lets any late reply from the all tab arrive; the count must still be 10.
        idleFor(300);
        assertEquals(10, rows(orders));
        tab(orders, R.id.ll_order_03, "已发货");
        tab(orders, R.id.ll_order_04, "交易成功");
        // The success tab has 12 orders, so page 2 adds only 2 and the list ends at 12.
        scrollToEnd(list(orders));
        waitFor("the last 2", () -> rows(orders) == 12);
        assertEquals("交易成功", order(orders, 11).getOrderStatusName());
    }

    @Test
    public void anOrderShowsItsAddressLinesInformationAndTotals() {
        OrdersActivity orders = openOrders(loginToHome());
        tab(orders, R.id.ll_order_01, "待发货");
        // The first order waiting to ship; its row shows the order time, the total and the item
        // count.
        View row = rowView(orders, 0);
        assertEquals("下单时间:2016-01-27 08:14:00", text(row, R.id.tv_creat_order_time));
        assertEquals(" ￥220.50", text(row, R.id.tv_order_line_total_price));
        assertEquals("共 6 件商品", text(row, R.id.tv_order_line_total_sku_num));
        // Position 1 is the first order, after the header at 0.
        list(orders).performItemClick(row, 1, 1);
        OrderInfoActivity info = next(orders, OrderInfoActivity.class);

        waitFor("details", () -> text(info, R.id.tv_order_info_total_price).length() > 0);
        assertEquals("收货人：陈伟  13700001111", text(info, R.id.tv_order_info_addressee_name));
        assertEquals("收货地址：浙江省杭州市西湖区文三路90号", text(info, R.id.tv_order_info_addressee));
        ListView lines = info.findViewById(R.id.lv_orderinfo_sku);
        // The three order lines are read as the list's children, so all of them must be laid out.
        assertEquals(3, lines.getChildCount());
        assertEquals("赣南脐橙 10斤 ￥49.00 x3", text(lines.getChildAt(0), R.id.tv_order_line_name) + " "
                + text(lines.getChildAt(0), R.id.tv_order_line_price) + " " + text(lines.getChildAt(0), R.id.tv_order_line_num));
        ListView status = info.findViewById(R.id.lv_order_info_status);
        String[] information = {"订单编号：D201601270002", "下单时间：2016-01-27 08:14:00", "订单状态：待发货"};
        assertEquals(information.length, status.getChildCount());
        for (int i = 0; i < information.length; i++) {
            assertEquals(information[i], text(status.getChildAt(i), R.id.tv_order_info_status_label)
                    + text(status.getChildAt(i), R.id.tv_order_info_status_value));
        }
        assertEquals("￥10.00", text(info, R.id.tv_freight_price));
        assertEquals(" ￥220.50", text(info, R.id.tv_order_info_total_price));
        assertEquals("共 6 件", text(info, R.id.tv_order_info_total_num));
        // For an order waiting to ship, the ship button shows and the logistics button is hidden.
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_order_wait).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.btn_order_logistics).getVisibility());
    }

    @Test
    public void shippingAskForEachFieldThenTheOrderShowsAsShipped() {
        OrdersActivity orders = openOrders(loginToHome());
        tab(orders, R.id.ll_order_01, "待发货");
        String code = order(orders, 0).getOrderCode();
        rowView(orders, 0).findViewById(R.id.btn_orderlist_item_sipping).performClick();
        OrderSendOutActivity send = next(orders, OrderSendOutActivity.class);

        // Submits after each step: send type, then carrier, then tracking number, each missing one
        // giving its own toast.
        click(send, R.id.btn_order_send_out);
        assertEquals("请选择发货方式", toast());
        click(send, R.id.rl_order_send_type);
        // The send type is chosen in a popup; the with-logistics option makes the carrier and the
        // number required.
        latestPopup().getContentView().findViewById(R.id.tv_have_logistics).performClick();
        click(send, R.id.btn_order_send_out);
        assertEquals("请选择物流公司", toast());
        click(send, R.id.rl_order_send_company);
        // The carrier list is started for a result, built from that intent and its result handed
        // back by hand; row 1 of its 4 rows is picked.
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        LogisticsCompanyActivity carriers = Robolectric.buildActivity(LogisticsCompanyActivity.class, pick).setup().get();
        ListView carrierList = carriers.findViewById(R.id.lv_logistics_company);
        waitFor("carriers", () -> carrierList.getChildCount() == 4);
        carrierList.performItemClick(carrierList.getChildAt(1), 1, 1);
        assertTrue(carriers.isFinishing());
        shadowOf(send).receiveResult(pick, shadowOf(carriers).getResultCode(), shadowOf(carriers).getResultIntent());
        assertEquals("圆通速递", text(send, R.id.tv_order_send_company));
        click(send, R.id.btn_order_send_out);
        assertEquals("请输入物流单号", toast());
        type(send, R.id.et_order_send_order_num, "YT9876543210");
        click(send, R.id.btn_order_send_out);
        waitFor("shipped", send::isFinishing);
        // The server's data shows what the form sent: the status changes to the value 5 the test
        // expects, and the carrier and tracking codes are stored.
        JsonObject shipped = serverOrder(code);
        assertEquals("5", shipped.get("orderStatus").getAsString());
        assertEquals("YTO", shipped.get("expressCompanyCode").getAsString());
        assertEquals("YT9876543210", shipped.get("expressCode").getAsString());

        // back on the list, it reloads; the next one from its details, without logistics
        shadowOf(orders).receiveResult(new Intent(orders, OrderSendOutActivity.class), shadowOf(send).getResultCode(), null);
        waitFor("one less to ship", () -> "(11)".equals(text(orders, R.id.tv_menu_number02)));
        assertEquals("(13)", text(orders, R.id.tv_menu_number03));
        String second = order(orders, 0).getOrderCode();
        // The shipped order has left the tab, so a different order is now first.
        assertNotEquals(code, second);
        list(orders).performItemClick(rowView(orders, 0), 1, 1);
        OrderInfoActivity info = next(orders, OrderInfoActivity.class);
        waitFor("details", () -> info.findViewById(R.id.btn_order_wait).getVisibility() == View.VISIBLE);
        click(info, R.id.btn_order_wait);
        // From the details, the send form is also started for a result. The no-logistics choice
        // needs no carrier or number, and the server records isNeedLogistics as n.
        Intent shipIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        OrderSendOutActivity send2 = Robolectric.buildActivity(OrderSendOutActivity.class, shipIntent).setup().get();
        click(send2, R.id.rl_order_send_type);
        latestPopup().getContentView().findViewById(R.id.tv_no_logistics).performClick();
        click(send2, R.id.btn_order_send_out);
        waitFor("shipped", send2::isFinishing);
        assertEquals("n", serverOrder(second).get("isNeedLogistics").getAsString());
        // Given the result, the details screen reloads and swaps the ship button for the logistics
        // one.
        shadowOf(info).receiveResult(shipIntent, shadowOf(send2).getResultCode(), null);
        waitFor("details reloaded", () -> info.findViewById(R.id.btn_order_logistics).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, info.findViewById(R.id.btn_order_wait).getVisibility());

        tab(orders, R.id.ll_order_03, "已发货");
        // After both shipments, to-ship is 10 and shipped is 14.
        assertEquals("(10)", text(orders, R.id.tv_menu_number02));
        assertEquals("(14)", text(orders, R.id.tv_menu_number03));
        int row = 0;
        // The first shipped order's place in the tab is not fixed, so its row is searched for by
        // code.
        while (!code.equals(order(orders, row).getOrderCode())) {
            row++;
        }
        assertEquals(View.VISIBLE, rowView(orders, row).findViewById(R.id.btn_orderlist_item_check_logistics).getVisibility());
    }

    @Test
    public void aRefusedShipmentKeepsTheFormOpenWithTheServersMessage() {
        OrdersActivity orders = openOrders(loginToHome());
        tab(orders, R.id.ll_order_01, "待发货");
        String code = order(orders, 0).getOrderCode();
        rowView(orders, 0).findViewById(R.id.btn_orderlist_item_sipping).performClick();
        OrderSendOutActivity send = next(orders, OrderSendOutActivity.class);
        // The form is already open when this status changes, so its submit reaches the server
        // after the order has left the waiting state.
        serverOrder(code).addProperty("orderStatus", "5"); // shipped meanwhile, elsewhere
        click(send, R.id.rl_order_send_type);
        latestPopup().getContentView().findViewById(R.id.tv_no_logistics).performClick();
        click(send, R.id.btn_order_send_out);
        // The refusal's message comes as a toast, and the form stays open.
        waitForToast("该订单不是待发货订单");
        assertFalse(send.isFinishing());
    }

    @Test
    public void aShippedOrderShowsItsCarrierAndTrackingNumber() {
        OrdersActivity orders = openOrders(loginToHome());
        tab(orders, R.id.ll_order_03, "已发货");
        // The first shipped order was sent with logistics, so the type, carrier and tracking
        // number are shown.
        rowView(orders, 0).findViewById(R.id.btn_orderlist_item_check_logistics).performClick();
        OrderLogisticsInfoActivity logistics = next(orders, OrderLogisticsInfoActivity.class);
        waitFor("logistics", () -> text(logistics, R.id.tv_logistics_type).length() > 0);
        assertEquals("物流", text(logistics, R.id.tv_logistics_type));
        assertEquals("顺丰速运", text(logistics, R.id.tv_logistics_company));
        assertEquals("SF0003000111", text(logistics, R.id.tv_logistics_code));

        // the next one went out without logistics; from its details
        list(orders).performItemClick(rowView(orders, 1), 2, 2);
        OrderInfoActivity info = next(orders, OrderInfoActivity.class);
        waitFor("details", () -> info.findViewById(R.id.btn_order_logistics).getVisibility() == View.VISIBLE);
        click(info, R.id.btn_order_logistics);
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        OrderLogisticsInfoActivity none = Robolectric.buildActivity(OrderLogisticsInfoActivity.class, intent).setup().get();
        waitFor("logistics", () -> text(none, R.id.tv_logistics_type).length() > 0);
        assertEquals("无需物流", text(none, R.id.tv_logistics_type));
        assertEquals(View.GONE, none.findViewById(R.id.ll_logistics_express).getVisibility());
    }

    @Test
    public void pagingEndsWithNoMoreAndAnEmptyTabShowsNoOrders() {
        MainActivity home = loginToHome("13800000002", PASSWORD);
        // the first page fails; a pull up asks for it again
        System.setProperty(AorunYuMenApiClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        click(home, R.id.tv_main_orders);
        OrdersActivity orders = next(home, OrdersActivity.class);
        waitForToast("网络连接失败，请稍后重试");
        System.setProperty(AorunYuMenApiClient.SERVER_PROPERTY, server.baseUrl());
        // onLoadMore is called directly, and the 2 s idle covers the screen's delay before its
        // request.
        orders.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("first page", () -> rows(orders) == 3);
        // page 2 is empty: the next scroll to the end says so
        waitFor("no more", () -> {
            scrollToEnd(list(orders));
            return "没有更多数据了".equals(toast());
        });
        assertEquals(3, rows(orders));

        // This account has no orders in the last tab, so the empty notice replaces the list.
        click(orders, R.id.ll_order_04);
        waitFor("no orders", () -> orders.findViewById(R.id.ll_no_order).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.findViewById(R.id.ll_order).getVisibility());
    }

    /**
     * Reads a TextView inside a given view, such as a list row or child, rather than inside an
     * activity.
     */
    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
