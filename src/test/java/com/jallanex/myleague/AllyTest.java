/*
 * Drives the ally screens end to end against the stub server under Robolectric. Each test logs in,
 * reaches the ally page of the tribe screen, waits for rows to load and compares joined view
 * texts. Some tests edit the stub server's database while holding the StubServer class lock, then
 * trigger a reload to see the change. Helpers shared with TribeTest find pages, tap views and
 * collect row texts; the local helpers open an ally's profile, answer its confirm dialogs and tap
 * list rows after layout.
 */
package com.jallanex.myleague;

import static com.jallanex.myleague.TribeTest.page;
import static com.jallanex.myleague.TribeTest.rowTexts;
import static com.jallanex.myleague.TribeTest.tap;
import static com.jallanex.myleague.TribeTest.tribe;
import static org.junit.Assert.assertEquals;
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

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.jallanex.myleague.main.MainActivity;
import com.jallanex.myleague.tribe.TribeFragment;
import com.jallanex.myleague.tribe.ally.AllyFragment;
import com.jallanex.myleague.tribe.ally.AllyRemarkActivity;
import com.jallanex.myleague.tribe.ally.ally_detail.AllyDetailActivity;
import com.jallanex.myleague.tribe.ally.ally_month_turnover.AllyMonthTurnoverActivity;
import com.jallanex.myleague.tribe.ally.month_total.AllyMonthTotalActivity;
import com.jallanex.myleague.tribe.ally.recommend_ally.RecommendAllyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

import stubserver.StubServer;

/**
 * Allies (issue 8): the ally list with its filter and reloads, an ally's profile with its dialogs
 * and screens, the remark, and the monthly turnover of one ally and of all allies.
 */
public class AllyTest extends AppTestBase {
    /**
     * A rule from the base class, applied around every test here.
     */
    @Rule
    public final TestRule seed = keepSeed();

    @Test
    public void allyListFollowsTheFilterAndReloads() {
        MainActivity main = login(USER);
        TribeFragment tribe = tribe(main);
        AllyFragment allies = page(tribe, AllyFragment.class);
        RecyclerView rv = allies.getView().findViewById(R.id.fragment_ally_rv);
        waitUntil(() -> rows(rv).contains("老李"));
        // Row 0 is the summary header (totals and the 月度统计 link), then one row per ally showing
        // the remark when set, then the footer count.
        assertEquals("3|盟友(人)|1|本月新增(人)|月度统计 >|老李|商户1个，当月总额23.51万元|王五|商户1个，当月总额7.80万元"
                + "|钱七|商户0个，当月总额0.00万元|3 位盟友", rows(rv));

        // 未实名 in the tribe filter: the allies without real-name authentication.
        tap(tribe.getView().findViewById(R.id.fragment_tribe_select_layout1));
        // The filter popup is taken from the application shadow, since the test holds no reference
        // to it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.fragment_tribe_layout_pop_tv3).performClick();
        waitUntil(() -> rows(rv).endsWith("|王五|商户1个，当月总额7.80万元|钱七|商户0个，当月总额0.00万元|2 位盟友"));
        EditText search = allies.getView().findViewById(R.id.fragment_ally_et);
        search.setText("钱");
        search.onEditorAction(search.getImeOptions() & EditorInfo.IME_MASK_ACTION); // the keyboard's action key
        // The search narrows the filtered list to the one ally whose name contains 钱.
        waitUntil(() -> rows(rv).endsWith("|钱七|商户0个，当月总额0.00万元|1 位盟友"));

        // Coming back to the page reloads it (with the filter kept).
        synchronized (StubServer.class) {
            // users[2] is the ally shown as 王五, so the reloaded row should read 王小五.
            StubServer.db().getAsJsonArray("users").get(2).getAsJsonObject().addProperty("nickname", "王小五");
        }
        SlidingTabLayout tabs = tribe.getView().findViewById(R.id.fragment_tribe_slidingTabLayout);
        tap((View) tabs.getTitleView(0).getParent());
        // Leaving tab 1 and coming back makes the page reload. The expected rows show 未实名 still
        // applied but the search for 钱 no longer narrowing the list.
        tap((View) tabs.getTitleView(1).getParent());
        waitUntil(() -> rows(rv).endsWith("|王小五|商户1个，当月总额7.80万元|钱七|商户0个，当月总额0.00万元|2 位盟友"));

        // Pull to refresh reloads it too.
        synchronized (StubServer.class) {
            // Marking users[4] (钱七) with auth "1" takes it out of the 未实名 list, so the pull should
            // leave one ally.
            StubServer.db().getAsJsonArray("users").get(4).getAsJsonObject().addProperty("auth", "1");
        }
        pull(allies.getView().findViewById(R.id.fragment_ally_smartRefreshLayout));
        waitUntil(() -> rows(rv).endsWith("|王小五|商户1个，当月总额7.80万元|1 位盟友"));
    }

    @Test
    public void detailShowsTheProfileTheDialogsAndOpensItsScreens() {
        // Row 1 is the first ally (remark 老李, user 2); row 0 is the header.
        ActivityController<AllyDetailActivity> controller = detail(login(USER), 1, 2);
        AllyDetailActivity detail = controller.get();
        // The stub gives this ally a join date ten months back on the 8th, so the expected text is
        // computed from today.
        String joined = LocalDate.now().minusMonths(10).withDayOfMonth(8).toString();
        // The masked phone is shown, while the confirm dialogs below use the full mobile number.
        assertEquals("李四|已实名|138****0002|23.51|1|1|老李|" + joined, profile(detail));

        click(detail, R.id.activity_ally_detail_phone_layout);
        // The dial dialog's message is the bare number, while the SMS one adds the 发送短信至： prefix.
        Intent dial = confirm("13800000002", detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        click(detail, R.id.activity_ally_detail_sms_layout);
        Intent sms = confirm("发送短信至：13800000002", detail);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());

        click(detail, R.id.activity_ally_detail_person_layout);
        RecommendAllyActivity plain = next(detail, RecommendAllyActivity.class);
        // The plain screen receives the ally's id as an int extra.
        assertEquals(2, plain.getIntent().getIntExtra("user_id", 0));
        assertEquals("推荐盟友", texts(plain, R.id.activity_plain_title_tv));
    }

    @Test
    public void remarkIsSavedAndShownWhenTheDetailResumes() {
        ActivityController<AllyDetailActivity> controller = detail(login(USER), 2, 3);
        AllyDetailActivity detail = controller.get();
        // With no remark the field reads 未设置备注, and the list row showed the nickname 王五.
        assertTrue(profile(detail), profile(detail).startsWith("王五|未实名|138****0003|7.80|0|1|未设置备注|"));

        click(detail, R.id.activity_ally_detail_remarks_layout);
        AllyRemarkActivity remark = next(detail, AllyRemarkActivity.class);
        Intent intent = remark.getIntent();
        // Unlike the detail screen's int extra, the remark screen gets user_id as a String, and an
        // empty other_nickname when no remark is set.
        assertEquals("|13800000003|3", intent.getStringExtra("other_nickname") + "|" + intent.getStringExtra("mobile")
                + "|" + intent.getStringExtra("user_id"));
        assertEquals("|手机号：13800000003", texts(remark, R.id.activity_ally_remark_et, R.id.activity_ally_remark_mobile_tv));
        type(remark, R.id.activity_ally_remark_et, "小王");
        click(remark, R.id.activity_ally_remark_save_tv);
        // The screen finishes only after saving, so waiting on isFinishing orders the database
        // check after the request.
        waitUntil(remark::isFinishing);
        synchronized (StubServer.class) {
            // The remark is stored on users[0], the logged-in user in the stub data, keyed by the
            // ally's id as a string.
            JsonObject remarks = StubServer.db().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("remarks");
            assertEquals("小王", remarks.get("3").getAsString());
        }
        // Pausing and resuming the detail makes it fetch the profile again, which picks up the new
        // remark.
        controller.pause().resume();
        waitUntil(() -> "小王".equals(texts(detail, R.id.activity_ally_detail_other_nickname_tv)));
    }

    @Test
    public void allyMonthsShowBarsAndTappingAMonthLoadsIt() {
        AllyDetailActivity detail = detail(login(USER), 1, 2).get();
        click(detail, R.id.activity_ally_detail_price_layout);
        AllyMonthTurnoverActivity months = next(detail, AllyMonthTurnoverActivity.class);
        assertEquals(2, months.getIntent().getIntExtra("user_id", 0));
        int price = R.id.activity_month_turnover_ally_price_tv, num = R.id.activity_month_turnover_ally_num_tv;
        // Before any tap the screen shows the current month, matching the 23.51 on the profile.
        waitUntil(() -> "23.51|-POS:23.51万元  -MPOS:0.00万元".equals(texts(months, price, num)));
        RecyclerView bars = months.findViewById(R.id.activity_month_turnover_ally_rv1);
        String last = LocalDate.now().minusMonths(1).toString().substring(0, 7);
        assertEquals(12, bars.getAdapter().getItemCount());
        // Index 11 is the current month, so index 10 is the previous one, labelled "yy-MM".
        assertEquals(last.substring(2), rowTexts(bars).get(10));

        tapRow(bars, 10);
        waitUntil(() -> "22.08|-POS:22.08万元  -MPOS:0.00万元".equals(texts(months, price, num)));
        RecyclerView days = months.findViewById(R.id.activity_month_turnover_ally_rv);
        // After the tap the day list holds that month's rows as date|turnover.
        waitUntil(() -> (last + "-02|7.57|" + last + "-13|2.48|" + last + "-15|12.04").equals(rows(days)));
    }

    @Test
    public void allAlliesMonthsShowBarsAndTappingAMonthLoadsIt() {
        MainActivity main = login(USER);
        RecyclerView rv = page(tribe(main), AllyFragment.class).getView().findViewById(R.id.fragment_ally_rv);
        waitUntil(() -> rows(rv).contains("老李"));
        // Tapping the header row opens the all-allies monthly screen.
        tapRow(rv, 0);
        AllyMonthTotalActivity months = next(main, AllyMonthTotalActivity.class);
        int price = R.id.activity_month_total_ally_price_tv, num = R.id.activity_month_total_ally_num_tv;
        waitUntil(() -> "31.32|-POS:23.51万元  -MPOS:7.80万元".equals(texts(months, price, num)));
        RecyclerView members = months.findViewById(R.id.activity_month_total_ally_rv);
        waitUntil(() -> ("老李|POS:23.51万元   MPOS:0.00万元|王五|POS:0.00万元   MPOS:7.80万元|钱七|POS:0.00万元   MPOS:0.00万元")
                .equals(rows(members)));
        RecyclerView bars = months.findViewById(R.id.activity_month_total_ally_chart_rv);
        assertEquals(12, bars.getAdapter().getItemCount());

        tapRow(bars, 10);
        // The total is POS plus MPOS for the chosen month: 22.08 + 2.74 = 24.82.
        waitUntil(() -> "24.82|-POS:22.08万元  -MPOS:2.74万元".equals(texts(months, price, num)));
        waitUntil(() -> rows(members).contains("王五|POS:0.00万元   MPOS:2.74万元"));
    }

    /** From the ally list, opens the ally in row {@code row} (expecting its user_id) and brings its profile up. */
    private static ActivityController<AllyDetailActivity> detail(MainActivity main, int row, int userId) {
        RecyclerView rv = page(tribe(main), AllyFragment.class).getView().findViewById(R.id.fragment_ally_rv);
        waitUntil(() -> rows(rv).contains("老李"));
        tapRow(rv, row);
        // Only the started intent is taken from MainActivity. The activity is then built from it,
        // so the test holds a controller it can pause and resume.
        Intent intent = started(main, AllyDetailActivity.class); // the controller is kept for pausing and resuming
        assertEquals(userId, intent.getIntExtra("user_id", 0));
        ActivityController<AllyDetailActivity> controller = Robolectric.buildActivity(AllyDetailActivity.class, intent).setup();
        // The profile text starts with "|" while the name field is still empty, so this waits for
        // the first load.
        waitUntil(() -> !profile(controller.get()).startsWith("|"));
        return controller;
    }

    private static String profile(AllyDetailActivity d) {
        // Eight fields joined with "|", in the order the assertions expect.
        return texts(d, R.id.activity_ally_detail_name_tv, R.id.activity_ally_detail_auth_tv, R.id.activity_ally_detail_phone_tv,
                R.id.activity_ally_detail_month_money_tv, R.id.activity_ally_detail_ally_num_tv,
                R.id.activity_ally_detail_merchant_num_tv, R.id.activity_ally_detail_other_nickname_tv,
                R.id.activity_ally_detail_create_time_tv);
    }

    /** Checks the confirm dialog's texts, presses 确定 and returns what that started. */
    private static Intent confirm(String message, AllyDetailActivity detail) {
        // Only the most recent AlertDialog is checked, so this must run right after the click that
        // opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("温馨提示|" + message, shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(detail).getNextStartedActivity();
    }

    private static void tapRow(RecyclerView rv, int position) {
        // Rows get view holders only after layout; without it findViewHolderForAdapterPosition
        // returns null.
        layOut(rv);
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static String rows(RecyclerView rv) {
        return String.join("|", rowTexts(rv));
    }

    private static String texts(Activity a, int... ids) {
        // Searches the whole decor view, so ids anywhere in the window's view tree are found.
        return TribeTest.texts(a.getWindow().getDecorView(), ids);
    }
}
