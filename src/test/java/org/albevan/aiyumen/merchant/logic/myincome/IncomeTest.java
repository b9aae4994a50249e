/*
 * Drives the income screens through Robolectric against the test server from ServerTestBase. Each
 * test logs in, opens each screen from the one before it, and waits for the server's replies to
 * reach the views. The default account sees unsettled records it can pick and apply for, which
 * moves their sum from the unsettled amount to the applying amount. The supplier account sees
 * settlement statements that open onto their parts and orders. The binding forms show a toast for
 * each empty or bad field in turn, and a full form ends on the account screen with the masked
 * account.
 */
package org.albevan.aiyumen.merchant.logic.myincome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.albevan.aiyumen.merchant.R;
import org.albevan.aiyumen.merchant.ServerTestBase;
import org.albevan.aiyumen.merchant.logic.home.activity.MainActivity;
import org.albevan.aiyumen.merchant.logic.myincome.activity.AddBankCardActivity;
import org.albevan.aiyumen.merchant.logic.myincome.activity.BalanceActivity;
import org.albevan.aiyumen.merchant.logic.myincome.activity.BalanceDetailActivity;
import org.albevan.aiyumen.merchant.logic.myincome.activity.BalanceOrderDetailActivity;
import org.albevan.aiyumen.merchant.logic.myincome.activity.BankListActivity;
import org.albevan.aiyumen.merchant.logic.myincome.activity.BindSettleAccountActivity;
import org.albevan.aiyumen.merchant.logic.myincome.activity.BindZfbOrWxActivity;
import org.albevan.aiyumen.merchant.logic.myincome.activity.InComeActivity;
import org.albevan.aiyumen.merchant.logic.myincome.activity.MyBankActivity;
import org.albevan.aiyumen.merchant.logic.myincome.activity.ProviderBalanceActivity;
import org.albevan.aiyumen.merchant.logic.myincome.activity.UnBalanceActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class IncomeTest extends ServerTestBase {

    /**
     * Login of the second account used by the supplier tests. Its three amounts (294.00 unsettled,
     * 686.00 applying, 392.00 settled) and its screens differ from the default login's.
     */
    private static final String SUPPLIER = "13800000002";

    /** The income screen from home, with its amounts loaded. */
    private InComeActivity income(MainActivity home, String unsettled) {
        click(home, R.id.tv_main_income);
        InComeActivity income = next(home, InComeActivity.class);
        // Returns only once the unsettled amount matches. Callers assert the other two amounts
        // right after without waiting, so they rely on all three arriving in the same reply.
        waitFor("income", () -> text(income, R.id.tv_myincome_nosolve).equals(unsettled));
        return income;
    }

    private ListView loaded(Activity screen, int id, int rows) {
        ListView list = screen.findViewById(id);
        // Waits until the list has an adapter with exactly that many rows; a count that stops
        // short or overshoots keeps it waiting.
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /** Taps apply and waits for the "申请成功" note and the reload after it. */
    private void apply(UnBalanceActivity unbalance, ListView list, int left) {
        click(unbalance, R.id.tv_unbalance_apply);
        // The success note is an AlertDialog found through the latest-dialog shadow, so its
        // showing means the apply request has been answered.
        waitFor("applied", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("申请成功", ((TextView) note.findViewById(R.id.tv_deledialog_text)).getText().toString());
        // A second of main-looper time lets the note close by itself, which the next assertion
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(note.isShowing());
        // With nothing left the list is hidden rather than emptied, so zero is checked as GONE;
        // otherwise the adapter must hold exactly the records not applied for.
        waitFor("reload", () -> left == 0 ? list.getVisibility() == View.GONE
                : list.getAdapter().getCount() == left);
    }

    @Test
    public void incomeShowsTheAmountsAndTheAccount() {
        // The default account's totals are 1870.33 unsettled, 1470.00 applying and 735.00 settled;
        // the account label comes from a separate reply and is awaited on its own.
        InComeActivity income = income(loginToHome(), "1870.33");
        assertEquals("1470.00", text(income, R.id.tv_myincome_apply));
        assertEquals("735.00", text(income, R.id.tv_myincome_solveok));
        waitFor("account", () -> text(income, R.id.tv_my_income_account).equals("银行卡"));

        click(income, R.id.rel_myincome_mybank);
        MyBankActivity bank = next(income, MyBankActivity.class);
        waitFor("account", () -> text(bank, R.id.my_bankcard_bank_name).equals("招商银行     李四"));
        assertEquals("6225**********012", text(bank, R.id.my_bankcard_card_number));

        // a reply with no card number field, then an empty one
        server.route("bank/myBank", p -> java.util.Collections.singletonMap("alipayAccount", "13912345678"));
        // Built directly rather than reached by a click, so its request is the first one after the
        // route change. A reply with only alipayAccount shows that account masked to its first
        // three and last three digits.
        MyBankActivity alipay = Robolectric.buildActivity(MyBankActivity.class).setup().get();
        waitFor("alipay", () -> text(alipay, R.id.my_bankcard_bank_name).equals("支付宝账户：139***678"));
        boolean[] asked = new boolean[1];
        // The route now returns null. The flag proves the request was made, and the second of idle
        // time after it lets the reply be handled before the label is read.
        server.route("bank/myBank", p -> { asked[0] = true; return null; });
        InComeActivity again = Robolectric.buildActivity(InComeActivity.class).setup().get();
        waitFor("the empty reply", () -> asked[0]);
        idleFor(1000);
        // With no account in the reply, the label keeps the plain settle-account wording.
        assertEquals("结算账户", text(again, R.id.tv_my_income_account));
    }

    @Test
    public void appliedRecordsLeaveTheUnsettledListAndShowUnderApplying() {
        MainActivity home = loginToHome();
        click(home, R.id.tv_main_income);
        // The income screen is built by hand from the recorded start intent, so its controller can
        // later drive it through stop and restart.
        Intent start = shadowOf(home).getNextStartedActivity();
        ActivityController<InComeActivity> controller = Robolectric.buildActivity(InComeActivity.class, start).setup();
        InComeActivity income = controller.get();
        waitFor("income", () -> text(income, R.id.tv_myincome_nosolve).equals("1870.33"));

        click(income, R.id.rel_myincome_unbalance);
        // The unsettled list is built the same way, so its controller can pause and resume it
        // while picks are in place.
        ActivityController<UnBalanceActivity> screen = Robolectric.buildActivity(UnBalanceActivity.class, shadowOf(income).getNextStartedActivity()).setup();
        UnBalanceActivity unbalance = screen.get();
        ListView list = loaded(unbalance, R.id.lv_unbalance_list, 3);
        assertEquals("2026-07-28", rowText(list, 0, R.id.tv_item_unbalance_date));
        assertEquals("￥856.00", rowText(list, 0, R.id.tv_item_unbalance_orderprice));
        assertEquals("实际金额 : ￥838.88", rowText(list, 0, R.id.tv_item_unbalance_realprice));
        // Rows 0 and 2 are picked. Row 0 is 838.88 real from 856.00 sales, so row 2 works out to
        // 423.36 real from 432.00 sales, as the totals below show.
        tapRow(list, 0);
        tapRow(list, 2);
        assertTrue(((CheckBox) row(list, 2).findViewById(R.id.cb_item_ununbalance_check)).isChecked());
        screen.pause().resume(); // a brief leave keeps the picks
        // One of the three records is left, and after the reload it is row 0.
        apply(unbalance, list, 1);
        assertEquals("2026-07-27", rowText(list, 0, R.id.tv_item_unbalance_date));

        // Going through restart makes the income screen fetch its totals again. Unsettled becomes
        // 1870.33 − 1262.24 = 608.09, applying becomes 1470.00 + 1262.24 = 2732.24, and settled is
        // unchanged.
        controller.pause().stop().restart().resume();
        waitFor("new amounts", () -> text(income, R.id.tv_myincome_nosolve).equals("608.09"));
        assertEquals("2732.24", text(income, R.id.tv_myincome_apply));
        assertEquals("735.00", text(income, R.id.tv_myincome_solveok));

        click(income, R.id.rel_myincome_apply);
        BalanceActivity applying = next(income, BalanceActivity.class);
        ListView applications = loaded(applying, R.id.lv_balance_list, 2);
        // The server makes the new statement's number, so only its prefix is checked. Its 1288.00
        // sales and 1262.24 real are the sums of the two picked records.
        assertTrue(rowText(applications, 0, R.id.tv_item_balance_date).startsWith("结算单 JS"));
        assertEquals("销售额: ￥1288.00", rowText(applications, 0, R.id.tv_item_balance_orderprice));
        assertEquals("实际金额 :￥1262.24", rowText(applications, 0, R.id.tv_item_balance_realprice));
        assertEquals("结算中", rowText(applications, 0, R.id.tv_item_balance_status));
    }

    @Test
    public void selectAllPicksEachRecordOnce() {
        InComeActivity income = income(loginToHome(), "1870.33");
        click(income, R.id.rel_myincome_unbalance);
        UnBalanceActivity unbalance = next(income, UnBalanceActivity.class);
        ListView list = loaded(unbalance, R.id.lv_unbalance_list, 3);
        // Apply with no record picked only shows a toast.
        click(unbalance, R.id.tv_unbalance_apply);
        assertEquals("请选择要申请的结算收入哦", toast());

        CheckBox all = unbalance.findViewById(R.id.cb_unbalance_all);
        // Row 1 is picked before select-all. The all box must end checked, and the apply below
        // must leave 0 of the 3 rows, so row 1 is not counted twice.
        tapRow(list, 1);
        all.performClick();
        assertTrue(all.isChecked());
        // Unticking one row clears the all box, and ticking it again sets the box back, since
        // every row is then picked.
        tapRow(list, 0);
        assertFalse(all.isChecked());
        tapRow(list, 0);
        assertTrue(all.isChecked());

        apply(unbalance, list, 0);
        // With every record applied for, the empty notice shows and the apply bar hides.
        assertEquals(View.VISIBLE, unbalance.findViewById(R.id.ll_no_list).getVisibility());
        assertEquals(View.GONE, unbalance.findViewById(R.id.rel_apply).getVisibility());
    }

    @Test
    public void settlementRecordsListApplyingAndSettled() {
        InComeActivity income = income(loginToHome(), "1870.33");
        // BalanceActivity serves both record lists; the entry clicked decides its title, its rows
        // and the status each row shows.
        click(income, R.id.rel_myincome_apply);
        BalanceActivity applying = next(income, BalanceActivity.class);
        assertEquals("已申请收入", text(applying, R.id.title_textview));
        ListView list = loaded(applying, R.id.lv_balance_list, 1);
        assertEquals("结算单 JS20260721001", rowText(list, 0, R.id.tv_item_balance_date));
        assertEquals("销售额: ￥1500.00", rowText(list, 0, R.id.tv_item_balance_orderprice));
        assertEquals("实际金额 :￥1470.00", rowText(list, 0, R.id.tv_item_balance_realprice));
        assertEquals("结算中", rowText(list, 0, R.id.tv_item_balance_status));

        // The income screen is still underneath, so its settled entry is clicked directly.
        click(income, R.id.rel_myincome_balance);
        BalanceActivity settled = next(income, BalanceActivity.class);
        assertEquals("已结算记录", text(settled, R.id.title_textview));
        list = loaded(settled, R.id.lv_balance_list, 1);
        assertEquals("结算单 JS20260711001", rowText(list, 0, R.id.tv_item_balance_date));
        assertEquals("实际金额 :￥735.00", rowText(list, 0, R.id.tv_item_balance_realprice));
        assertEquals("已结算", rowText(list, 0, R.id.tv_item_balance_status));
    }

    @Test
    public void supplierSeesItsSettlementStatementsAndOrders() {
        // For the supplier, the applying entry opens a single-statement summary instead of a list.
        // The summary stays hidden until its data arrive, so the wait is on its visibility.
        InComeActivity income = income(loginToHome(SUPPLIER, PASSWORD), "294.00");
        assertEquals("686.00", text(income, R.id.tv_myincome_apply));
        assertEquals("392.00", text(income, R.id.tv_myincome_solveok));

        click(income, R.id.rel_myincome_apply);
        ProviderBalanceActivity summary = next(income, ProviderBalanceActivity.class);
        waitFor("settlement", () -> summary.findViewById(R.id.ll_providerbalance).getVisibility() == View.VISIBLE);
        assertEquals("结算单  2026-07-26 10:00:00", text(summary, R.id.tv_providerbalance_date));
        assertEquals("结算中", text(summary, R.id.tv_providerbalance_status));
        assertEquals("销售额 : ￥700.00", text(summary, R.id.tv_providerbalance_orderprice));
        assertEquals("实际收入 : ￥686.00", text(summary, R.id.tv_providerbalance_realprice));

        click(summary, R.id.ll_providerbalance);
        BalanceDetailActivity statements = next(summary, BalanceDetailActivity.class);
        // The statement detail repeats the summary's 700.00 sales and 686.00 income and lists two
        // dated parts, the first worth 490.00.
        ListView list = loaded(statements, R.id.lv_balance_detail, 2);
        assertEquals("￥700.00", text(statements, R.id.tv_balance_detail_sellmoney));
        assertEquals("￥686.00", text(statements, R.id.tv_balance_detail_realmoney));
        assertEquals("2026-07-25 23:59:59", rowText(list, 0, R.id.tv_item_balance_deta));
        assertEquals("￥490.00", rowText(list, 0, R.id.tv_item_balance_money));

        // Tapping a part opens its orders; the first has 5 items for 350.00.
        tapRow(list, 0);
        BalanceOrderDetailActivity orders = next(statements, BalanceOrderDetailActivity.class);
        ListView orderList = loaded(orders, R.id.lv_balance_order, 2);
        assertEquals("订单编号 : D2026072510001", rowText(orderList, 0, R.id.tv_item_balance_order_number));
        assertEquals("￥350.00", rowText(orderList, 0, R.id.tv_item_balance_order_money));
        assertEquals("商品数量 :5", rowText(orderList, 0, R.id.tv_item_balance_count));
    }

    @Test
    public void alipayIsBoundOnceBothFieldsAreFilled() {
        InComeActivity income = income(loginToHome(SUPPLIER, PASSWORD), "294.00");
        click(income, R.id.rel_myincome_mybank);
        BindSettleAccountActivity choice = next(income, BindSettleAccountActivity.class);
        click(choice, R.id.rl_bing_zfb);
        BindZfbOrWxActivity form = next(choice, BindZfbOrWxActivity.class);

        // Submits once per missing field: the account name is asked for first, then the real name,
        // and the third submit goes through.
        click(form, R.id.btn_bind_submit);
        assertEquals("请输入帐户名", toast());
        type(form, R.id.et_bing_account_title, "13912345678");
        click(form, R.id.btn_bind_submit);
        assertEquals("请输入真实姓名", toast());
        type(form, R.id.et_bing_account_real_name, "钱多多");
        click(form, R.id.btn_bind_submit);

        // A successful bind opens the account screen. The account line is masked as elsewhere, and
        // the name shows in the card-number field.
        MyBankActivity bank = waitForNext(form, MyBankActivity.class);
        waitFor("account", () -> text(bank, R.id.my_bankcard_bank_name).equals("支付宝账户：139***678"));
        assertEquals("姓名：钱多多", text(bank, R.id.my_bankcard_card_number));
    }

    @Test
    public void bankCardNeedsABankAndFourteenToTwentyDigits() {
        InComeActivity income = income(loginToHome(SUPPLIER, PASSWORD), "294.00");
        click(income, R.id.rel_myincome_mybank);
        BindSettleAccountActivity choice = next(income, BindSettleAccountActivity.class);
        click(choice, R.id.rl_bing_bank);
        AddBankCardActivity form = next(choice, AddBankCardActivity.class);
        // With no bank chosen, the first check fails. The later checks, in order, are branch,
        // holder name, card number present, then its length.
        click(form, R.id.btn_bind_bank_submit);
        assertEquals(form.getString(R.string.bank_style_null), toast());

        click(form, R.id.ll_addcard_info);
        // The bank list is started for a result, so it is built from that intent and its result is
        // fed back to the form by hand.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity(); // the same start, also kept in the plain list
        BankListActivity banks = Robolectric.buildActivity(BankListActivity.class, pick.intent).setup().get();
        // The fourth of the four banks is picked, and picking finishes the list with a result.
        tapRow(loaded(banks, R.id.lv_bank_list, 4), 3);
        assertTrue(banks.isFinishing());
        shadowOf(form).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("招商银行", text(form, R.id.tv_addcard_cardname));

        click(form, R.id.btn_bind_bank_submit);
        assertEquals(form.getString(R.string.bank_address_null), toast());
        type(form, R.id.et_addbank_card, "深圳南山支行");
        click(form, R.id.btn_bind_bank_submit);
        assertEquals(form.getString(R.string.bank_name_null), toast());
        type(form, R.id.et_addbank_name, "张三");
        click(form, R.id.btn_bind_bank_submit);
        assertEquals(form.getString(R.string.bank_number_null), toast());
        // A 13-digit and a 21-digit number both get the length toast.
        for (String tooShortOrLong : new String[]{"6222021234567", "622202123456789012345"}) {
            type(form, R.id.et_addbank_number, tooShortOrLong);
            click(form, R.id.btn_bind_bank_submit);
            assertEquals(form.getString(R.string.bank_number_short), toast());
        }
        // Fourteen digits, the shortest length this test accepts.
        type(form, R.id.et_addbank_number, "62220212345678");
        click(form, R.id.btn_bind_bank_submit);

        MyBankActivity bank = waitForNext(form, MyBankActivity.class);
        waitFor("account", () -> text(bank, R.id.my_bankcard_bank_name).equals("招商银行     张三"));
        // The expected mask keeps the first four and last three digits with ten stars between
        // them, although a 14-digit number hides only seven; the star count does not follow the
        // length.
        assertEquals("6222**********678", text(bank, R.id.my_bankcard_card_number));
    }
}
