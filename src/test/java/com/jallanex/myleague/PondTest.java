/*
 * Robolectric and JUnit tests that log in, open the pond fragment on the main screen and follow it
 * into its income screens, checking what they show against the stub server's JSON database.
 * Expected money figures are recomputed from the database's "incomes" array through incomes and
 * sum, so a row a test adds or a read flag the app sets changes the expectation with it. The
 * helpers act for the user: drag sends a touch sequence to a refresh layout, pickMonth turns
 * dialog wheels, and holder lays a list out large enough to reach its rows. Every access to
 * StubServer.db() here holds the lock on StubServer.class.
 */
package com.jallanex.myleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallanex.myleague.main.MainActivity;
import com.jallanex.myleague.main.bottom.BottomBar;
import com.jallanex.myleague.pond.PondFragment;
import com.jallanex.myleague.pond.inside.PondInsideFragment;
import com.jallanex.myleague.pond.inside.PondInsideListActivity;
import com.jallanex.myleague.pond.inside.StrategyRuleActivity;
import com.jallanex.myleague.pond.inside.accumulative_profit.AccumulativeProfitActivity;
import com.jallanex.myleague.pond.inside.incom_detail.IncomDetailActivity;
import com.jallanex.myleague.pond.inside.incom_detail.activation_recommendation_award.ActivationRecommendationAwardActivity;
import com.jallanex.myleague.pond.inside.incom_detail.activation_reward.ActivationRewardActivity;
import com.jallanex.myleague.pond.inside.incom_detail.training_award.TrainingAwardActivity;
import com.jallanex.myleague.pond.inside.incom_detail.training_award.TrainingAwardDetailActivity;
import com.jallanex.myleague.pond.inside.incom_detail.transaction_profit.TransactionProfitActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import stubserver.StubServer;

/**
 * Income tab (issue 10): rule tabs, the rule overview and its screens, the accumulated and monthly
 * income, transaction income by day with its month picker, and the paged award lists.
 */
public class PondTest extends AppTestBase {
    /**
     * The first seven characters of today's ISO date, year and month as yyyy-MM. It is used as a
     * date prefix to select this month's incomes and is compared with month labels on screen.
     */
    private static final String MONTH = LocalDate.now().toString().substring(0, 7);

    /**
     * Built by keepSeed from the base class; the tests below write into StubServer.db(), both the
     * names object and the incomes array.
     */
    @Rule
    public final TestRule seed = keepSeed();

    @Test
    public void ruleTabsComeFromTheServerUnderTheCachedHeader() {
        MainActivity main = login(USER);
        View root = pond(main).getView();
        assertEquals("收益池", text(root, R.id.fragment_pond_title));
        CommonTabLayout tabs = root.findViewById(R.id.fragment_pond_commonTabLayout);
        assertEquals(2, tabs.getTabCount());
        // Both tab titles are joined with "|" so that one assertion checks their order and their
        // texts.
        assertEquals("传统POS|手机MPOS", tabs.getTitleView(0).getText() + "|" + tabs.getTitleView(1).getText());
        ViewPager vp = root.findViewById(R.id.fragment_pond_vp);
        assertEquals(2, vp.getAdapter().getCount());
        // The header text stays empty until the first page's list has an adapter, so this waits
        // for the first rule to load.
        waitUntil(() -> head(page(root, 0)).startsWith("传统POS|"));
        // The second tab loads its own rule.
        ((View) tabs.getTitleView(1).getParent().getParent()).performClick();
        assertEquals(1, vp.getCurrentItem());
        waitUntil(() -> head(page(root, 1)).startsWith("手机MPOS|V."));

        // The header title was cached: a later start keeps it although the server's name changed.
        synchronized (StubServer.class) {
            // The name is changed on the server only after the first start has shown it.
            StubServer.db().getAsJsonObject("names").addProperty("profit_header", "收益中心");
        }
        // A second MainActivity is built without logging in again; the title it shows still
        // matches the first start, not the new server name.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("收益池", text(pond(again).getView(), R.id.fragment_pond_title));
    }

    @Test
    public void overviewShowsFiguresReloadsOnPullAndOpensItsScreensWithTheAccumulatedIncome() {
        MainActivity main = login(USER);
        View root = pond(main).getView();
        PondInsideFragment page = page(root, 0);
        // An ISO date, yyyy-MM-dd, which matches the "date" field of an income as a full prefix.
        String yesterday = LocalDate.now().minusDays(1).toString();
        waitUntil(() -> head(page).startsWith("传统POS|"));
        // sum("") uses an empty prefix, which every date starts with, so it totals all rule-1
        // incomes of the user; the month and yesterday fields sum only the matching dates.
        assertEquals("传统POS|LV.2|290.12/500.00万元|Ұ" + sum(MONTH) + "|今日收益" + sum(yesterday) + "元|" + sum(""),
                head(page));
        // 290.12 of 500.00 is 0.58024, and the bar shows 58 of its range.
        assertEquals(58, ((ProgressBar) headView(page).findViewById(R.id.item_pond_nside_head_progressBar)).getProgress());

        // A new income of yesterday on the server shows after a pull.
        synchronized (StubServer.class) {
            // A deep copy of an existing row keeps its other fields, such as user, rule, type and
            // read, and only the amount and date are replaced; adding it leaves the original row
            // untouched.
            JsonObject r = StubServer.db().getAsJsonArray("incomes").get(0).deepCopy().getAsJsonObject();
            r.addProperty("amount", 100);
            r.addProperty("date", yesterday);
            StubServer.db().getAsJsonArray("incomes").add(r);
        }
        drag(page.getView().findViewById(R.id.fragment_pond_inside_smartRefreshLayout), true);
        // sum(yesterday) is evaluated again inside the lambda, so the expectation already includes
        // the added row.
        waitUntil(() -> head(page).endsWith("|今日收益" + sum(yesterday) + "元|" + sum("")));
        // Taken after the refresh so that it includes the added income.
        String total = sum("");

        headView(page).findViewById(R.id.item_pond_nside_head_layout2).performClick();
        assertEquals("功能暂未开放!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.dialog_toast_message_tv));
        // The accumulated income: the total over one row per month with income, newest first.
        headView(page).findViewById(R.id.item_pond_nside_head_layout1).performClick();
        AccumulativeProfitActivity acc = next(main, AccumulativeProfitActivity.class);
        assertEquals("1", acc.getIntent().getStringExtra("rule_id"));
        RecyclerView accRv = acc.findViewById(R.id.activity_accumulative_profit_rv);
        waitUntil(() -> accRv.getAdapter() != null);
        // Thirteen items: position 0 holds the total and the month rows follow it, newest first,
        // with this month at position 1.
        assertEquals(13, accRv.getAdapter().getItemCount());
        assertEquals(total + "元", text(holder(accRv, 0), R.id.activity_accumulative_profit_price_tv));
        assertEquals(MONTH + "|" + sum(MONTH), text(holder(accRv, 1), R.id.item_accumulative_profit_time_tv,
                R.id.item_accumulative_profit_price_tv));
        headView(page).findViewById(R.id.item_pond_nside_head_layout3).performClick();
        assertEquals("1", next(main, IncomDetailActivity.class).getIntent().getStringExtra("rule_id"));
        headView(page).findViewById(R.id.item_pond_nside_head_strategy_iv).performClick();
        assertEquals("升级攻略", text(next(main, StrategyRuleActivity.class), R.id.activity_plain_title_tv));
        RecyclerView rv = page.getView().findViewById(R.id.fragment_pond_inside_rv);
        // Position 2 of the page's list is a banner row; its click passes the id 2 to the list
        // screen.
        holder(rv, 2).findViewById(R.id.item_pond_nside_iv).performClick();
        PondInsideListActivity banner = next(main, PondInsideListActivity.class);
        assertEquals(2, banner.getIntent().getIntExtra("id", 0));
        assertEquals("活动详情", text(banner, R.id.activity_plain_title_tv));
    }

    @Test
    public void monthlyIncomeMarksAnOpenLineReadAndOpensItsScreen() {
        IncomDetailActivity detail = incomeDetail();
        RecyclerView bars = detail.findViewById(R.id.activity_incom_detail_rv);
        assertEquals(12, bars.getAdapter().getItemCount());
        assertEquals(sum(MONTH), text(detail, R.id.activity_incom_detail_price_tv));
        View trade = line(detail, "交易分润");
        // Type 0 incomes of this month make up this line's amount.
        assertEquals(sum(MONTH, 0) + "元", text(trade, R.id.item_incom_detail1_money_tv));
        // A visible dot marks a line as unread.
        assertEquals(View.VISIBLE, trade.findViewById(R.id.item_incom_detail1_dot).getVisibility());

        // A closed line (status 0) opens nothing and stays unread.
        View other = line(detail, "其他收益");
        // An invisible arrow marks a line that has status 0.
        assertEquals(View.INVISIBLE, other.findViewById(R.id.item_incom_detail1_arrow_tv).getVisibility());
        settle();
        // The loop drains the queue of started activities, so the assertNull below sees only what
        // the click on the closed line started.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // passes over the screens started so far (the permission screen)
        }
        other.performClick();
        settle();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The click on the closed line leaves the type 40 incomes of this month unread on the
        // server.
        assertTrue(unread(40));

        // The dot goes at once, while the server's read flags for type 0 change later, so the test
        // waits for them.
        trade.performClick();
        assertEquals(View.GONE, line(detail, "交易分润").findViewById(R.id.item_incom_detail1_dot).getVisibility());
        waitUntil(() -> !unread(0));
        TransactionProfitActivity day = next(detail, TransactionProfitActivity.class);
        Bundle b = day.getIntent().getExtras();
        // MONTH with '-' replaced by '|' gives year|month, so the month extra is expected as two
        // digits.
        assertEquals("1|" + MONTH.replace('-', '|') + "|交易分润", b.getString("rule_id") + "|" + b.getString("year")
                + "|" + b.getString("month") + "|" + b.getString("title"));

        // The read mark is kept on the next visit.
        IncomDetailActivity again = Robolectric.buildActivity(IncomDetailActivity.class, detail.getIntent()).setup().get();
        waitUntil(() -> lines(again).getAdapter() != null);
        assertEquals(View.GONE, line(again, "交易分润").findViewById(R.id.item_incom_detail1_dot).getVisibility());
        assertEquals(View.VISIBLE, line(again, "培训奖励").findViewById(R.id.item_incom_detail1_dot).getVisibility());
    }

    @Test
    public void transactionIncomeShowsDaysAsTabsAndTheMonthPickerReloads() {
        IncomDetailActivity detail = incomeDetail();
        line(detail, "交易分润").performClick();
        TransactionProfitActivity a = next(detail, TransactionProfitActivity.class);
        SlidingTabLayout tabs = a.findViewById(R.id.activity_transaction_profit_slidingTabLayout);
        // Every date of this month up to today is a tab; today's is shown first.
        LocalDate today = LocalDate.now();
        // One tab per day up to today: on the 17th there are 17 tabs.
        waitUntil(() -> tabs.getTabCount() == today.getDayOfMonth());
        // The last tab, at index dayOfMonth minus 1, holds today's date.
        assertEquals(today.getDayOfMonth() + "日", tabs.getTitleView(today.getDayOfMonth() - 1).getText().toString());
        // Only type 0 incomes dated today make up the day figure.
        waitUntil(() -> sum(today.toString(), 0).equals(text(a, R.id.activity_transaction_profit_day_profit_tv)));
        assertEquals(sum(MONTH, 0), text(a, R.id.activity_transaction_profit_month_profit_tv));

        // Two months ago had income on the 3rd, 12th and 21st; every day is a tab, the last one first.
        LocalDate before = LocalDate.now().minusMonths(2);
        pickMonth(a, before.getYear(), before.getMonthValue());
        // The last day of that month has no income, so the day figure is 0.00, while the month
        // figure covers the three days of income.
        waitUntil(() -> tabs.getTabCount() == before.lengthOfMonth() && "0.00|1220.10".equals(text(a,
                R.id.activity_transaction_profit_day_profit_tv, R.id.activity_transaction_profit_month_profit_tv)));
        assertEquals(String.format(Locale.US, "%02d月", before.getMonthValue()), text(a, R.id.activity_transaction_profit_time_tv));
        ViewPager vp = a.findViewById(R.id.activity_transaction_profit_vp);
        // The last index is selected, for example 30 in a 31-day month.
        assertEquals(before.lengthOfMonth() - 1, vp.getCurrentItem());
        assertEquals("3日", tabs.getTitleView(2).getText().toString());
        ((View) tabs.getTitleView(2).getParent()).performClick();
        waitUntil(() -> "706.00".equals(text(a, R.id.activity_transaction_profit_day_profit_tv)));
        RecyclerView rv = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(2).getView()
                .findViewById(R.id.fragment_transaction_profit_rv);
        // A LocalDate prints in ISO form, so the row's time reads yyyy-MM-03.
        assertEquals("交易分润|" + before.withDayOfMonth(3) + "|+706.00", text(holder(rv, 0),
                R.id.item_transaction_profit_title_tv, R.id.item_transaction_profit_time_tv, R.id.item_transaction_profit_money_tv));

        // A month without income shows its own 31 days with 0.00.
        pickMonth(a, 2018, 1);
        // January 2018 has 31 days, so the last tab, at index 30, reads the 31st.
        waitUntil(() -> tabs.getTabCount() == 31 && "0.00|0.00".equals(text(a,
                R.id.activity_transaction_profit_day_profit_tv, R.id.activity_transaction_profit_month_profit_tv)));
        assertEquals("01月|31日", text(a, R.id.activity_transaction_profit_time_tv) + "|" + tabs.getTitleView(30).getText());
    }

    @Test
    public void recommendationAndActivationAwardListsShowTheirRows() {
        IncomDetailActivity detail = incomeDetail();
        line(detail, "激活推荐奖").performClick();
        ActivationRecommendationAwardActivity recommend = next(detail, ActivationRecommendationAwardActivity.class);
        assertEquals("激活推荐奖", text(recommend, R.id.activity_activation_recommendation_award_title_tv));
        RecyclerView recommendRv = recommend.findViewById(R.id.activity_activation_recommendation_award_rv);
        waitUntil(() -> recommendRv.getAdapter() != null && recommendRv.getAdapter().getItemCount() == 3);
        // rows sorts its strings, so the order of the list does not matter here.
        assertEquals("[SN: DQ0003000|+20.00, SN: DQ0003001|+25.00, SN: DQ0003002|+30.00]", rows(recommendRv,
                R.id.item_activation_recommendation_award_sn_tv, R.id.item_activation_recommendation_award_price_tv).toString());
        failOffline(recommend.findViewById(R.id.activity_activation_recommendation_award_refreshLayout), recommendRv);

        line(detail, "激活达标奖").performClick();
        ActivationRewardActivity reward = next(detail, ActivationRewardActivity.class);
        assertEquals("激活达标奖", text(reward, R.id.activity_activation_reward_title_tv));
        RecyclerView rewardRv = reward.findViewById(R.id.activity_activation_reward_rv);
        waitUntil(() -> rewardRv.getAdapter() != null && rewardRv.getAdapter().getItemCount() == 10);
        // The award amount is this month's total of types 28, 32 and 33.
        assertTrue(text(reward, R.id.activity_activation_reward_num_tv).endsWith("/20个设备，奖励" + sum(MONTH, 28, 32, 33) + "元"));
        assertTrue(text(holder(rewardRv, 0), R.id.item_activation_reward_sn_tv).startsWith("SN:LD0002"));
        failOffline(reward.findViewById(R.id.activity_activation_reward_refreshLayout), rewardRv);
    }

    @Test
    public void trainingAwardListLoadsMorePagesUntilTheEndAndRefreshesToPageOne() {
        IncomDetailActivity detail = incomeDetail();
        line(detail, "培训奖励").performClick();
        TrainingAwardActivity training = next(detail, TrainingAwardActivity.class);
        assertEquals("培训奖励", text(training, R.id.activity_training_award_title_tv));
        RecyclerView rv = training.findViewById(R.id.activity_training_award_rv);
        View refresh = training.findViewById(R.id.activity_training_award_refreshLayout);
        // The first page holds ten rows.
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        failOffline(refresh, rv);
        // An upward drag loads the next page, which adds two rows.
        drag(refresh, false);
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        // The second page holds the rest: together every training award of the month, none twice.
        assertEquals(incomes("1", MONTH, 15).stream().map(r -> "+" + money(r.get("amount").getAsDouble())).sorted()
                .collect(Collectors.toList()), rows(rv, R.id.item_training_award_money_tv));
        // Past the end nothing is added.
        drag(refresh, false);
        settle();
        assertEquals(12, rv.getAdapter().getItemCount());
        // A pull reloads page one only, so the count drops back to ten.
        drag(refresh, true);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        // A row opens the award's detail screen.
        holder(rv, 0).performClick();
        // Fails unless the click started the detail screen.
        next(training, TrainingAwardDetailActivity.class);
    }

    // ---- helpers ----

    /** Selects the income tab and waits for its rule tabs. */
    private static PondFragment pond(MainActivity main) {
        // Item 2 of the bottom bar is the pond tab; the bar fills in later, so the test waits for
        // it first.
        BottomBar bar = main.findViewById(R.id.bottomBar);
        waitUntil(() -> bar.getItem(2) != null);
        bar.getItem(2).performClick();
        // A one-element array, because the lambda cannot assign a local variable.
        PondFragment[] found = new PondFragment[1];
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only a visible PondFragment counts; if several are visible, the last one in the
                // manager's list wins.
                if (f instanceof PondFragment && f.isVisible()) {
                    found[0] = (PondFragment) f;
                }
            }
            // The pager gets its adapter once the rule tabs are known, which is what the tests
            // need before they use pages.
            return found[0] != null && ((ViewPager) found[0].getView().findViewById(R.id.fragment_pond_vp)).getAdapter() != null;
        });
        settle();
        return found[0];
    }

    private static PondInsideFragment page(View pondRoot, int i) {
        ViewPager vp = pondRoot.findViewById(R.id.fragment_pond_vp);
        // FragmentPagerAdapter.getItem with the page index; the cast fails if the pager uses
        // another adapter type.
        return (PondInsideFragment) ((FragmentPagerAdapter) vp.getAdapter()).getItem(i);
    }

    private static View headView(PondInsideFragment page) {
        RecyclerView rv = page.getView().findViewById(R.id.fragment_pond_inside_rv);
        // Returns null until the list has an adapter; head turns null into "", so polling on it
        // waits instead of failing.
        return rv.getAdapter() == null ? null : holder(rv, 0);
    }

    /** The overview header: rule|level|progress figures|month|yesterday|total. */
    private static String head(PondInsideFragment page) {
        View h = headView(page);
        // The six header texts are joined with "|" in the order the comment above gives.
        return h == null ? "" : text(h, R.id.item_pond_nside_head_rule_name_tv, R.id.item_pond_nside_head_gread_tv,
                R.id.item_pond_nside_head_price_tv, R.id.item_pond_nside_head_month_money_tv,
                R.id.item_pond_nside_head_yestoday_money_tv, R.id.item_pond_nside_head_total_profit_tv);
    }

    /** From the start to the monthly income of the first rule, its lines loaded. */
    private static IncomDetailActivity incomeDetail() {
        // Takes the same path as a user: login, the pond tab, the first rule's header, then the
        // monthly income tile (layout3).
        MainActivity main = login(USER);
        PondInsideFragment page = page(pond(main).getView(), 0);
        waitUntil(() -> head(page).startsWith("传统POS|"));
        headView(page).findViewById(R.id.item_pond_nside_head_layout3).performClick();
        IncomDetailActivity detail = next(main, IncomDetailActivity.class);
        // The screen is returned only once its income lines are bound, so line() can find them.
        waitUntil(() -> lines(detail).getAdapter() != null);
        return detail;
    }

    private static RecyclerView lines(IncomDetailActivity detail) {
        return detail.findViewById(R.id.activity_incom_detail_intcom_rv);
    }

    /** The monthly income line with this title. */
    private static View line(IncomDetailActivity detail, String title) {
        RecyclerView rv = lines(detail);
        // Each position is laid out through holder and compared by its title text; an
        // AssertionError naming the title is thrown if no line matches.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = holder(rv, i);
            if (title.equals(text(row, R.id.item_incom_detail1_title_tv))) {
                return row;
            }
        }
        throw new AssertionError("no line " + title);
    }

    /** Whether some of my rule-1 incomes of this month and type are unread on the server. */
    private static boolean unread(int type) {
        // A "read" value of the string "0" counts as unread; any other value counts as read.
        return incomes("1", MONTH, type).stream().anyMatch(r -> "0".equals(r.get("read").getAsString()));
    }

    /** My (13800000001's) incomes on the server: rule (null = any), date prefix, types (none = any). */
    private static List<JsonObject> incomes(String rule, String prefix, Integer... types) {
        synchronized (StubServer.class) {
            // Matches user id 1, the exact rule, the date prefix and, when types is not empty, one
            // of the listed types; the list is built while the lock is held, but its JsonObjects
            // are the live database rows.
            return StreamSupport.stream(StubServer.db().getAsJsonArray("incomes").spliterator(), false)
                    .map(JsonElement::getAsJsonObject)
                    .filter(r -> r.get("user").getAsInt() == 1 && rule.equals(r.get("rule").getAsString())
                            && r.get("date").getAsString().startsWith(prefix)
                            && (types.length == 0 || Arrays.asList(types).contains(r.get("type").getAsInt())))
                    .collect(Collectors.toList());
        }
    }

    /** The sum of my rule-1 incomes as the screens show it. */
    private static String sum(String prefix, Integer... types) {
        // Amounts are added as doubles and then rounded to two decimals, so rows of 100 and 20.5
        // give "120.50".
        return money(incomes("1", prefix, types).stream().mapToDouble(r -> r.get("amount").getAsDouble()).sum());
    }

    private static String money(double v) {
        // Locale.US fixes a dot as the decimal mark whatever the default locale is.
        return String.format(Locale.US, "%.2f", v);
    }

    /** The texts of these ids in every row, sorted. */
    private static List<String> rows(RecyclerView rv, int... ids) {
        // Each row becomes the texts of the ids joined by "|".
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(holder(rv, i), ids));
        }
        // Sorting makes the comparison independent of row order.
        Collections.sort(out);
        return out;
    }

    /** Opens the month picker, turns its year and month wheels as a finger would and confirms. */
    private static void pickMonth(Activity a, int year, int month) {
        // The click opens the month dialog, which then becomes ShadowDialog's latest dialog.
        a.findViewById(R.id.activity_transaction_profit_time_layout).performClick();
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<View> wheels = views.stream().filter(v -> v instanceof NumberPicker).collect(Collectors.toList());
        // The first NumberPicker in tree order is taken as the year wheel and the second as the
        // month wheel.
        NumberPicker y = (NumberPicker) wheels.get(0);
        int old = y.getValue();
        // NumberPicker.setValue does not notify the change listener, so the private listener is
        // read by reflection and called with the old and new years, as a scroll by a finger would.
        y.setValue(year);
        try {
            Field f = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
            f.setAccessible(true);
            ((NumberPicker.OnValueChangeListener) f.get(y)).onValueChange(y, old, year);
        } catch (ReflectiveOperationException e) {
            // A missing field or a denied access fails the test instead of going on silently.
            throw new AssertionError(e);
        }
        ((NumberPicker) wheels.get(1)).setValue(month);
        // The confirm button is the first TextView whose text equals "确定"; get() throws if there
        // is none.
        views.stream().filter(v -> v instanceof TextView && "确定".equals(((TextView) v).getText().toString()))
                .findFirst().get().performClick();
    }

    /**
     * Depth-first, each parent before its children, so list order follows the view tree.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Offline, a pull and a load-more fail: the rows stay and neither leaves its tip showing. */
    private static void failOffline(View refresh, RecyclerView rv) {
        // The row count is taken before going offline, so that the failed pull can be checked
        // against it.
        int rows = rv.getAdapter().getItemCount();
        offline();
        try {
            drag(refresh, true);
            settle();
            assertEquals(rows, rv.getAdapter().getItemCount());
            assertFalse(tipShown(refresh));
            // A failed load-more must also clear its tip.
            drag(refresh, false);
            settle();
            assertFalse(tipShown(refresh));
        } finally {
            // The finally restores the connection even when an assertion fails, so later steps run
            // online.
            online();
        }
    }

    /** Whether the refresh layout shows its refreshing or loading tip over the content. */
    private static boolean tipShown(View refresh) {
        ViewGroup g = (ViewGroup) refresh;
        // Treats the layout's second child, when visible, as the tip; a layout with one child
        // never shows one.
        return g.getChildCount() > 1 && g.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /** A finger drag on a refresh layout: down (pull to refresh) or up (load more). */
    private static void drag(View refresh, boolean down) {
        ((ViewGroup) refresh).getChildAt(0).scrollBy(0, down ? -100000 : 100000);
        // The scroll above moves the content far past either end, so the list sits at its top or
        // bottom edge and the drag goes to the layout. t is the down time shared by all events.
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        // Nine events, 40 ms apart: DOWN at y 20 (or 420), seven MOVEs 50 px apart, and UP at y
        // 420 (or 20), a 400 px drag in all.
        for (int k = 0; k <= 8; k++) {
            float y = down ? 20 + k * 50 : 420 - k * 50;
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 40, action, x, y, 0));
        }
        // Runs the main looper's queued work, so the refresh callbacks and the requests they start
        // have begun before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item view at an adapter position, after laying the list out tall enough for all rows. */
    private static View holder(RecyclerView rv, int position) {
        // A fixed 1080 by 8000 exact size makes the list bind every row that fits; a position
        // beyond that height has no holder, and reading its itemView throws a
        // NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            // Texts are joined with "|", but no separator is added while the text built so far is
            // still empty: "" then "x" gives "x".
            b.append(b.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
        }
        return b.toString();
    }

    private static String text(Activity a, int... ids) {
        // Searches the activity's whole window, dialogs excluded.
        return text(a.getWindow().getDecorView(), ids);
    }
}
