/*
 * Exercises the merchant screens reached from the tribe tab: the merchant list with its search,
 * filter popup and pull refresh, a merchant's detail with call and SMS confirmations, the
 * basic-information editor, the monthly totals of all merchants or one, the terminal list, and
 * binding a terminal through the expand screen. @Before restarts the stub server before every
 * test, so edits one test makes to merchants or terminals never reach the next. merchants and
 * detail open the screens and wait for their data; filter, pick and confirm drive popups, the
 * terminal picker and alert dialogs; row lays a RecyclerView out large enough to reach any
 * position, and db reads the server's live rows by id for checks and edits.
 */
package com.jallanex.myleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.jallanex.myleague.home.merchant_expand.select_terminal.SelectTerminalActivity;
import com.jallanex.myleague.home.merchant_netIn.ApplicantInfoActivity;
import com.jallanex.myleague.main.MainActivity;
import com.jallanex.myleague.main.bottom.BottomBar;
import com.jallanex.myleague.tribe.TribeFragment;
import com.jallanex.myleague.tribe.user.UserDetailActivity;
import com.jallanex.myleague.tribe.user.UserFragment;
import com.jallanex.myleague.tribe.user.info.EssentialInformationActivity;
import com.jallanex.myleague.tribe.user.month_total.UserMonthTotalActivity;
import com.jallanex.myleague.tribe.user.sn.UserExpandActivity;
import com.jallanex.myleague.tribe.user.sn.UserSnActivity;
import com.jallanex.myleague.tribe.user.user_month_transaction.UserMonthTransactionDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Merchants (issue 9): the merchant list of the tribe tab with search, filter and refresh, the
 * merchant's detail, basic information, monthly figures, terminals and terminal expansion.
 * Seed: user 1 has 阳光便利店 (POS+MPOS), 鲜果水果店 (POS) and 街角咖啡馆 (POS, not yet looked at).
 */
public class MerchantTest extends AppTestBase {
    /**
     * The filter button of the monthly-total screen, used by every filter call in the month test.
     */
    private static final int SCREEN = R.id.activity_user_month_total_screen_layout;

    /** Each test starts from the seed, with no sticky events left by an earlier one. */
    @Before
    public void freshData() {
        // Stop then start reloads the seed, undoing edits made by any earlier test.
        StubServer.stop();
        StubServer.startAndProxy();
        // Sticky events stay on the shared bus and would be delivered to the next test's new
        // subscribers.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void listSearchFilterRefreshAndOpen() {
        MainActivity main = login(USER);
        RecyclerView rv = merchants(main);
        List<String> texts = rowTexts(rv);
        // Row 0 is a header with the month total, the last row a footer with the merchant count,
        // so the full list has five items: header, three merchants, footer.
        assertEquals("30.32", texts.get(0));
        assertTrue(texts.toString(), texts.contains("阳光便利店") && texts.contains("终端总数2个，当月总额15.26万元"));
        assertTrue(texts.contains("鲜果水果店") && texts.contains("终端总数1个，当月总额8.68万元"));
        assertEquals("3 位联系人", texts.get(texts.size() - 1));
        // Only the merchant not yet looked at, in row 3, shows the iv1 marker.
        assertEquals(View.VISIBLE, row(rv, 3).findViewById(R.id.item_user_iv1).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.item_user_iv1).getVisibility());

        EditText et = main.findViewById(R.id.fragment_user_et);
        search(et, "咖啡");
        // One match gives three items: header, that merchant and footer.
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertTrue(rowTexts(rv).contains("街角咖啡馆"));

        // The merchant popup: MPOS keeps only 阳光便利店 (and drops the key), 所有 lists all again.
        filter(main, R.id.fragment_tribe_select_layout2, R.id.fragment_tribe_layout1_pop_tv3);
        waitUntil(() -> rowTexts(rv).contains("阳光便利店") && rv.getAdapter().getItemCount() == 3);
        filter(main, R.id.fragment_tribe_select_layout2, R.id.fragment_tribe_layout1_pop_tv1);
        // All three merchants again, so five items.
        waitUntil(() -> rv.getAdapter().getItemCount() == 5);

        search(et, "不存在的商户");
        // No match leaves only header and footer, with a count of zero.
        waitUntil(() -> rowTexts(rv).contains("0 位联系人"));

        // A pull reloads without the key and shows what changed on the server.
        db("merchants", 2).addProperty("name", "鲜果超市");
        // The refresh helper comes from AppTestBase; the reload must show the name changed on the
        // server just before it.
        pull(main.findViewById(R.id.fragment_user_smartRefreshLayout));
        waitUntil(() -> rowTexts(rv).contains("鲜果超市"));
        assertEquals(5, rv.getAdapter().getItemCount());

        // Tapping the header's head layout opens the monthly total of all merchants.
        row(rv, 0).findViewById(R.id.item_user_head_layout1).performClick();
        started(main, UserMonthTotalActivity.class);
        row(rv, 3).performClick();
        assertEquals(3, started(main, UserDetailActivity.class).getIntExtra("merchant_id", 0));
        // After opening, the merchant counts as looked at and its marker disappears.
        assertEquals(View.GONE, row(rv, 3).findViewById(R.id.item_user_iv1).getVisibility());
    }

    @Test
    public void detailMasksPhoneConfirmsCallAndSmsAndOpensItsScreens() {
        MainActivity main = login(USER);
        UserDetailActivity detail = detail(main, 1);
        // The phone keeps its first three and last four digits.
        assertEquals("139****0001", text(detail, R.id.activity_user_detail_phone_tv));
        assertEquals("阳光便利店", text(detail, R.id.activity_user_detail_name_tv));
        // The head badge shows one character of the merchant's name, here its last.
        assertEquals("店", text(detail, R.id.activity_user_detail_head_tv));
        assertEquals("15.26", text(detail, R.id.activity_user_detail_month_money_tv));
        assertEquals("2个终端", text(detail, R.id.activity_user_detail_terminal_num_tv));

        click(detail, R.id.activity_user_detail_phone_layout);
        // Each action first asks for confirmation; only the positive button starts the tel:
        // intent.
        assertEquals("tel:13900000001", confirm("是否拨打此商户电话：13900000001", detail).getData().toString());
        click(detail, R.id.activity_user_detail_sms_layout);
        assertEquals("smsto:13900000001", confirm("是否给此商户发送短信：13900000001", detail).getData().toString());

        click(detail, R.id.activity_user_detail_price_layout);
        assertEquals(1, started(detail, UserMonthTransactionDetailActivity.class).getIntExtra("merchant_id", 0));
        click(detail, R.id.activity_user_detail_info_layout);
        Intent info = started(detail, EssentialInformationActivity.class);
        assertEquals("1 13900000001 阳光便利店", info.getIntExtra("merchant_id", 0) + " "
                + info.getStringExtra("phone") + " " + info.getStringExtra("name"));
        click(detail, R.id.activity_user_detail_sn_layout);
        Intent sn = started(detail, UserSnActivity.class);
        assertEquals("1 阳光便利店", sn.getIntExtra("merchant_id", 0) + " " + sn.getStringExtra("name"));

        // A merchant saved without a phone shows its details with an empty phone.
        synchronized (StubServer.class) {
            // The phone is cleared on the server before the row is opened, so the detail loads it
            // empty.
            db("merchants", 2).addProperty("phone", "");
        }
        row(merchants(main), 2).performClick();
        UserDetailActivity noPhone = next(main, UserDetailActivity.class);
        // detail() waits for a non-empty phone, which never comes here, so the month amount is
        // waited for instead.
        waitUntil(() -> !text(noPhone, R.id.activity_user_detail_month_money_tv).isEmpty());
        // An empty phone shows nothing before the separator.
        assertEquals("|鲜果水果店", text(noPhone, R.id.activity_user_detail_phone_tv) + "|" + text(noPhone, R.id.activity_user_detail_name_tv));
    }

    @Test
    public void basicInformationRejectsBadInputThenSavesAndRenamesRow() {
        MainActivity main = login(USER);
        UserDetailActivity detail = detail(main, 1);
        click(detail, R.id.activity_user_detail_info_layout);
        EssentialInformationActivity info = next(detail, EssentialInformationActivity.class);
        assertEquals("阳光便利店", text(info, R.id.activity_essential_information_name_et));
        assertEquals("13900000001", text(info, R.id.activity_essential_information_phone_et));

        // Nothing is checked on the client: the server's message is shown and nothing changes.
        click(info, R.id.activity_essential_information_iv1);
        click(info, R.id.activity_essential_information_save_tv);
        waitUntil(() -> "请输入商户名称".equals(dialogText(R.id.dialog_toast_message_tv)));
        type(info, R.id.activity_essential_information_name_et, "阳光超市");
        // A seven-digit phone is sent as typed and rejected by the server.
        type(info, R.id.activity_essential_information_phone_et, "1391111");
        click(info, R.id.activity_essential_information_save_tv);
        waitUntil(() -> "请输入正确的手机号".equals(dialogText(R.id.dialog_toast_message_tv)));
        // Both rejected saves leave the server record unchanged.
        assertEquals("阳光便利店", db("merchants", 1).get("name").getAsString());

        type(info, R.id.activity_essential_information_phone_et, "13911112222");
        click(info, R.id.activity_essential_information_save_tv);
        waitUntil(() -> "修改成功".equals(dialogText(R.id.dialog_easy_toast_tv)));
        assertEquals("阳光超市", db("merchants", 1).get("name").getAsString());
        assertEquals("13911112222", db("merchants", 1).get("phone").getAsString());
        // The editor closes only after a delay following success, so the looper is moved on three
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(info.isFinishing());
        // The list row that was opened takes the new name.
        RecyclerView rv = main.findViewById(R.id.fragment_user_rv);
        // The row that was opened shows the new name without a reload of the list.
        assertEquals("阳光超市", ((TextView) row(rv, 1).findViewById(R.id.item_user_name_tv)).getText().toString());
    }

    @Test
    public void monthTotalBarsAndFilterChangeRows() {
        MainActivity main = login(USER);
        RecyclerView list = merchants(main);
        row(list, 0).findViewById(R.id.item_user_head_layout1).performClick();
        UserMonthTotalActivity month = next(main, UserMonthTotalActivity.class);
        RecyclerView bars = month.findViewById(R.id.activity_user_month_total_chart_rv);
        RecyclerView rows = month.findViewById(R.id.activity_user_month_total_rv);
        // Twelve month bars and one row per merchant.
        waitUntil(() -> bars.getAdapter().getItemCount() == 12 && rows.getAdapter().getItemCount() == 3);
        assertEquals("30.32", text(month, R.id.activity_user_month_total_price_tv));

        // Last month: 阳光便利店 POS+MPOS, 鲜果水果店 POS, 街角咖啡馆 nothing.
        row(bars, 10).performClick();
        // Trace: POS 16.36 plus MPOS 10.38 gives the 26.74 total shown below.
        waitUntil(() -> "-POS:16.36万元 (4笔)     -MPOS:10.38万元 (2笔)".equals(text(month, R.id.activity_user_month_total_num_tv)));
        assertEquals("26.74", text(month, R.id.activity_user_month_total_price_tv));
        assertEquals(3, rows.getAdapter().getItemCount());
        // pop_tv3 keeps merchants with MPOS sales, only one of the three.
        filter(month, SCREEN, R.id.activity_user_month_total_pop_tv3);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        List<String> mpos = rowTexts(rows);
        // Row amounts are in yuan with two decimals: 60100.00 is the 6.01 and 103820.00 the 10.38
        // in units of ten thousand.
        assertTrue(mpos.toString(), mpos.contains("阳光便利店") && mpos.contains("POS:60100.00 (2笔) ,MPOS:103820.00 (2笔)"));
        // pop_tv2 keeps merchants with POS sales, two rows, leaving out the merchant that sold
        // nothing.
        filter(month, SCREEN, R.id.activity_user_month_total_pop_tv2);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertFalse(rowTexts(rows).contains("街角咖啡馆"));
        // pop_tv1 lists every merchant again.
        filter(month, SCREEN, R.id.activity_user_month_total_pop_tv1);
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
    }

    @Test
    public void oneMerchantMonthsFollowTappedBar() {
        UserDetailActivity detail = detail(login(USER), 1);
        click(detail, R.id.activity_user_detail_price_layout);
        UserMonthTransactionDetailActivity months = next(detail, UserMonthTransactionDetailActivity.class);
        RecyclerView bars = months.findViewById(R.id.activity_user_month_transaction_detail_chart_rv);
        RecyclerView rows = months.findViewById(R.id.activity_user_month_transaction_detail_rv);
        // The rows adapter is set only once data has come, so it is checked for null before
        // counting.
        waitUntil(() -> bars.getAdapter().getItemCount() == 12 && rows.getAdapter() != null
                && rows.getAdapter().getItemCount() > 0);
        assertEquals("15.26", text(months, R.id.activity_user_month_transaction_detail_price_tv));

        row(bars, 10).performClick();
        // Trace: POS 6.01 plus MPOS 10.38 gives the 16.39 total shown below.
        waitUntil(() -> "-POS:6.01万元 (2笔)     -MPOS:10.38万元 (2笔)".equals(text(months, R.id.activity_user_month_transaction_detail_num_tv)));
        assertEquals("16.39", text(months, R.id.activity_user_month_transaction_detail_price_tv));
        List<String> days = rowTexts(rows);
        // Eight texts, a date then an amount for each row, as the first pair shows.
        assertEquals(days.toString(), 8, days.size());
        assertTrue(days.get(0).endsWith("-10") && "1.38".equals(days.get(1)));
        // Only the tapped month is drawn as checked (white label).
        assertEquals(0xFFFFFFFF, ((TextView) row(bars, 10).findViewById(R.id.item_user_month_transaction_chart_tv)).getCurrentTextColor());
        // Unchecked bars keep their own label colour.
        assertEquals(0xFFFECF8B, ((TextView) row(bars, 11).findViewById(R.id.item_user_month_transaction_chart_tv)).getCurrentTextColor());
    }

    @Test
    public void terminalsOfMerchantAndExpandOpensWithIt() {
        UserDetailActivity detail = detail(login(USER), 1);
        click(detail, R.id.activity_user_detail_sn_layout);
        UserSnActivity sn = next(detail, UserSnActivity.class);
        RecyclerView rv = sn.findViewById(R.id.activity_user_sn_rv);
        // Merchant 1 has two terminals, one POS and one MPOS.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("阳光便利店", text(sn, R.id.activity_user_sn_title_tv));
        assertEquals("共2台终端", text(sn, R.id.activity_user_sn_num_tv));
        List<String> texts = rowTexts(rv);
        assertTrue(texts.toString(), texts.contains("SN:LD0001011") && texts.contains("传统大POS") && texts.contains("已激活"));
        assertTrue(texts.contains("SN:MP0001011") && texts.contains("手机MPOS"));

        click(sn, R.id.activity_user_sn_expand_tv);
        Intent expand = started(sn, UserExpandActivity.class);
        // The expand screen receives the merchant id as a string extra, unlike the int extras of
        // the other screens.
        assertEquals("1 阳光便利店", expand.getStringExtra("merchant_main_id") + " " + expand.getStringExtra("name"));
    }

    @Test
    public void expandBindsPickedTerminalOrGoesToNetIn() {
        // Merchant 3 starts without any terminal of its own.
        UserDetailActivity detail = detail(login(USER), 3);
        click(detail, R.id.activity_user_detail_sn_layout);
        UserSnActivity sn = next(detail, UserSnActivity.class);
        click(sn, R.id.activity_user_sn_expand_tv);
        UserExpandActivity expand = next(sn, UserExpandActivity.class);
        assertEquals("街角咖啡馆", text(expand, R.id.activity_user_expand_select_tv));
        // Nothing picked yet: the net-in path sends terminal 0 and shows the server's message.
        click(expand, R.id.activity_user_expand_submit_tv);
        // Submitting without a pick sends terminal 0, and the server answers that a terminal must
        // be chosen.
        waitUntil(() -> "请选择终端".equals(dialogText(R.id.dialog_toast_message_tv)));

        pick(expand, "SN:LD0001011");
        assertEquals("提交", text(expand, R.id.activity_user_expand_submit_tv));
        click(expand, R.id.activity_user_expand_submit_tv);
        // LD0001011 already belongs to merchant 1, so the server refuses the bind.
        waitUntil(() -> "该终端已绑定商户".equals(dialogText(R.id.dialog_toast_message_tv)));

        // LD0001033 needs net-in: the button reads next step and the net-in icon shows.
        pick(expand, "SN:LD0001033");
        assertEquals("LD0001033", text(expand, R.id.activity_user_expand_terminal_tv));
        assertEquals("下一步", text(expand, R.id.activity_user_expand_submit_tv));
        assertEquals(View.VISIBLE, expand.findViewById(R.id.activity_user_expand_net_iv).getVisibility());
        click(expand, R.id.activity_user_expand_submit_tv);
        // The net-in path opens the applicant form with that terminal's id, 5.
        assertEquals(5, started(expand, ApplicantInfoActivity.class).getIntExtra("terminal_id", 0));

        pick(expand, "SN:LD0001044");
        // LD0001044 needs no net-in, so submitting binds it directly.
        assertEquals(View.GONE, expand.findViewById(R.id.activity_user_expand_net_iv).getVisibility());
        click(expand, R.id.activity_user_expand_submit_tv);
        waitUntil(() -> "绑定成功".equals(dialogText(R.id.dialog_easy_toast_tv)));
        // Terminal 6 on the server now belongs to merchant 3.
        assertEquals(3, db("terminals", 6).get("merchant").getAsInt());
        // The screen closes only after a delay following success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(expand.isFinishing());
    }

    /** Opens the real terminal picker from the expand screen, taps the row and hands its result back. */
    private static void pick(UserExpandActivity expand, String sn) {
        click(expand, R.id.activity_user_expand_layout1);
        // The picker was started for a result, and the same intent builds the real picker so it
        // gets the same extras.
        Intent request = shadowOf(expand).getNextStartedActivityForResult().intent;
        assertEquals(SelectTerminalActivity.class.getName(), request.getComponent().getClassName());
        SelectTerminalActivity select = Robolectric.buildActivity(SelectTerminalActivity.class, request).setup().get();
        RecyclerView rv = select.findViewById(R.id.activity_select_terminal_rv);
        // The user's own nine terminals, bound or not.
        waitUntil(() -> rv.getAdapter().getItemCount() == 9);
        for (int i = 0; i < 9; i++) {
            if (sn.equals(((TextView) row(rv, i).findViewById(R.id.item_user_sn_sn_tv)).getText().toString())) {
                row(rv, i).performClick();
            }
        }
        // Tapping a row finishes the picker with RESULT_OK and a result intent.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The picker's result is handed to the expand screen as the answer to its request.
        shadowOf(expand).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    /** Tribe tab, then its third page (merchants), once the list has come. */
    private static RecyclerView merchants(MainActivity main) {
        BottomBar bar = main.findViewById(R.id.bottomBar);
        // Bar items exist only after the tab names arrive from the server.
        waitUntil(() -> bar.getItem(1) != null);
        bar.getItem(1).performClick();
        TribeFragment tribe = fragment(main.getSupportFragmentManager(), TribeFragment.class);
        SlidingTabLayout tabs = tribe.getView().findViewById(R.id.fragment_tribe_slidingTabLayout);
        waitUntil(() -> tabs.getTabCount() == 3);
        ((View) tabs.getTitleView(2).getParent()).performClick();
        RecyclerView rv = fragment(tribe.getChildFragmentManager(), UserFragment.class).getView().findViewById(R.id.fragment_user_rv);
        // Header, three merchants and footer.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5);
        return rv;
    }

    /** The merchant list's row opened, once its data has come. */
    private static UserDetailActivity detail(MainActivity main, int position) {
        row(merchants(main), position).performClick();
        UserDetailActivity detail = next(main, UserDetailActivity.class);
        // A non-empty phone marks the detail as loaded, so this helper only suits merchants that
        // have a phone.
        waitUntil(() -> !text(detail, R.id.activity_user_detail_phone_tv).isEmpty());
        return detail;
    }

    private static void search(EditText et, String key) {
        et.setText(key);
        // The editor's send action starts the search, as a keyboard send would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** Opens a filter popup with its button and taps one option, which closes it. */
    private static void filter(Activity activity, int button, int option) {
        click(activity, button);
        // The latest popup of the whole application is the one the button just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(option).performClick();
        // Choosing an option must also close the popup.
        assertFalse(popup.isShowing());
    }

    /** Checks the confirm dialog's text, presses 确定 and returns the intent it started. */
    private static Intent confirm(String message, Activity from) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the positive button runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    private static View row(RecyclerView rv, int position) {
        // A 6000 by 6000 exact measure and layout brings every row on screen, so a view holder
        // exists for each adapter position.
        int big = View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY);
        rv.measure(big, big);
        rv.layout(0, 0, 6000, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Texts of the visible TextViews of all rows, in order. */
    private static List<String> rowTexts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each row is laid out first, so its view holder exists before its texts are
            // collected.
            collectTexts(row(rv, i), out);
        }
        return out;
    }

    private static String dialogText(int id) {
        // Null when no dialog has been shown or the latest one has closed.
        if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
            return null;
        }
        TextView tv = ShadowDialog.getLatestDialog().findViewById(id);
        // Null also when the latest dialog has no view with that id, as when a different kind of
        // dialog is showing.
        return tv == null ? null : tv.getText().toString();
    }

    /** A merchant or terminal of the server's live data, by id. */
    private static JsonObject db(String table, int id) {
        synchronized (StubServer.class) {
            // Ids start at 1 and follow array order, so id n is at index n - 1.
            return StubServer.db().getAsJsonArray(table).get(id - 1).getAsJsonObject();
        }
    }
}
