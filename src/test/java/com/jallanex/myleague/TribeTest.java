/*
 * Drives the tribe tab end to end against the stub server. Each test logs in through the launcher,
 * reaches a sub-page with tribe and page, and then acts through dispatched touch events or
 * performClick. Because the server answers on other threads, results are awaited with waitUntil on
 * the joined TextView texts. Tests that change the server's data hold the StubServer.class lock
 * while editing, and the keepSeed rule puts the data back after each test. The package-private
 * helpers at the end are shared with other screen tests.
 */
package com.jallanex.myleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jallanex.myleague.eventBus.ScreenData;
import com.jallanex.myleague.eventBus.TribeData;
import com.jallanex.myleague.main.MainActivity;
import com.jallanex.myleague.main.bottom.BottomBar;
import com.jallanex.myleague.tribe.MyViewPager;
import com.jallanex.myleague.tribe.TribeFragment;
import com.jallanex.myleague.tribe.all.TribeAllFragment;
import com.jallanex.myleague.tribe.all.chart.LineChartView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import stubserver.StubServer;

/**
 * Tribe tab (issue 7): the sub-tabs and their filter popups under the overlay, the overview cards,
 * the trend chart, and the rule picker with its transaction bars. Shared helpers are also used by AllyTest.
 */
public class TribeTest extends AppTestBase {
    /**
     * Expected values of bars(): five texts in the order bars reads them, joined with "|". The
     * first two are for the first and second rule on opening, and the last is for the second rule
     * after last month's bar is clicked.
     */
    private static final String RULE1_NOW = "共交易10笔，合计(万元)|46.08|环比增长19.89%|22.57|23.51";
    private static final String RULE2_NOW = "共交易4笔，合计(万元)|15.55|环比增长18.48%|7.75|7.80";
    private static final String RULE2_LAST_MONTH = "共交易4笔，合计(万元)|13.12|环比增长-33.03%|10.38|2.74";

    /**
     * The tests below change dates, remove a rule or add a user on the server. This rule restores
     * every top-level key afterwards, so each test starts from the same data.
     */
    @Rule
    public final TestRule seed = keepSeed();

    @Test
    public void tabsOpenOnAlliesAndFilterPopupsPostScreensUnderTheOverlay() {
        // login(USER) goes from the launcher through a quick login with a code to MainActivity,
        // then lets the first requests finish.
        MainActivity main = login(USER);
        View root = tribe(main).getView();
        SlidingTabLayout tabs = root.findViewById(R.id.fragment_tribe_slidingTabLayout);
        assertEquals("全部|盟友|商户", tabs.getTitleView(0).getText() + "|" + tabs.getTitleView(1).getText()
                + "|" + tabs.getTitleView(2).getText());
        MyViewPager pager = root.findViewById(R.id.fragment_tirbe_vp);
        // The pager opens on index 1, the allies page, and the sticky TribeData event carries the
        // same type 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, EventBus.getDefault().getStickyEvent(TribeData.class).getType());
        // Layout1 is the filter of the allies page and layout2 that of the merchants page; only
        // the filter of the current page is visible.
        View filter = root.findViewById(R.id.fragment_tribe_select_layout1);
        View filter1 = root.findViewById(R.id.fragment_tribe_select_layout2);
        assertEquals(View.VISIBLE, filter.getVisibility());
        assertEquals(View.GONE, filter1.getVisibility());

        // main_tv is the overlay on the main activity. It has to become visible while a filter
        // popup is open and gone once the popup closes.
        View overlay = main.findViewById(R.id.main_tv);
        // tap sends real down and up events, so the view's own touch handling runs and not just
        // its click listener.
        tap(filter);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Robolectric's application shadow records the most recently shown PopupWindow, which is
        // how the popup is reached without holding a reference to it.
        PopupWindow pop = latestPopup();
        assertTrue(pop.isShowing());
        // Choosing the third item posts a sticky ScreenData of type 3, closes the popup and hides
        // the overlay in one step.
        pop.getContentView().findViewById(R.id.fragment_tribe_layout_pop_tv3).performClick();
        assertEquals(3, EventBus.getDefault().getStickyEvent(ScreenData.class).getType());
        assertFalse(pop.isShowing());
        assertEquals(View.GONE, overlay.getVisibility());

        // The merchants page has the other filter; tapping the overlay closes it.
        tap((View) tabs.getTitleView(2).getParent());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, filter.getVisibility());
        assertEquals(View.VISIBLE, filter1.getVisibility());
        tap(filter1);
        PopupWindow pop1 = latestPopup();
        assertTrue(pop1.isShowing());
        // A tap on the overlay alone must dismiss the open popup.
        tap(overlay);
        assertFalse(pop1.isShowing());
        assertEquals(View.GONE, overlay.getVisibility());
        tap(filter1);
        // The same third position in the merchants popup gives type 6, where the allies popup
        // gives 3, so the two popups map their items to different types.
        latestPopup().getContentView().findViewById(R.id.fragment_tribe_layout1_pop_tv3).performClick();
        assertEquals(6, EventBus.getDefault().getStickyEvent(ScreenData.class).getType());

        // The titles were cached: a later visit keeps them although the server's names changed.
        synchronized (StubServer.class) {
            StubServer.db().getAsJsonObject("names").addProperty("foot_sum", "总览");
        }
        // The second MainActivity is built directly, without a new login, and only title 0 is
        // compared with its earlier value.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        SlidingTabLayout tabs2 = tribe(again).getView().findViewById(R.id.fragment_tribe_slidingTabLayout);
        assertEquals("全部", tabs2.getTitleView(0).getText().toString());
    }

    @Test
    public void overviewCardsShowCountsAndSelectingOneRecoloursAndReloadsTheChart() throws Exception {
        // Dates are taken relative to the day of the run, so the edited records always fall in the
        // current day and month.
        LocalDate today = LocalDate.now();
        // Server data is edited under the same lock that keepSeed takes around its copy and
        // restore.
        synchronized (StubServer.class) {
            // Terminal 13 of ally 赵六 (team) is activated today.
            StubServer.db().getAsJsonArray("terminals").get(12).getAsJsonObject().addProperty("date", today.toString());
        }
        View v = overview(login(USER)).getView();
        // The three card counts arrive asynchronously, so the joined texts are polled until they
        // read 4, 7 and 6.
        waitUntil(() -> "4|7|6".equals(texts(v, R.id.fragment_tribe_all_tv1, R.id.fragment_tribe_all_tv2,
                R.id.fragment_tribe_all_tv3)));
        SegmentTabLayout dayMonth = v.findViewById(R.id.fragment_tribe_all_segmentTabLayout);
        // Card 1 (allies) is selected first: this month one direct ally joined.
        waitUntil(() -> "1/0/1".equals(chart(v)));
        // Card 1's colour must be on the day/month toggle's stroke and indicator, and only its own
        // background view may be visible.
        assertCard(v, dayMonth, "#ff5f31", R.id.fragment_tribe_all_bg_tv1);
        assertEquals("新增总数", texts(v, R.id.fragment_tribe_all_chart_tv11));
        // The total-activations line is hidden for card 1; the checks at the end show it for card
        // 2.
        assertEquals(View.GONE, v.findViewById(R.id.fragment_tribe_all_chart_tv7).getVisibility());

        // A swipe to the left brings card 2 (activations) to the front.
        View cards = v.findViewById(R.id.fragment_tribe_all_mLoopRotarySwitchView);
        // Drags 300 px to the left through the centre of the card carousel in six move events,
        // which is a swipe and not a tap.
        drag(cards, cards.getWidth() / 2f, cards.getHeight() / 2f, cards.getWidth() / 2f - 300, cards.getHeight() / 2f);
        // The expected figures depend on whether two days ago is still in this month. Run on the
        // 1st or 2nd, mine is 0 and the chart must read 1/1/0; on any later day mine is 1 and it
        // reads 2/1/1.
        int mine = today.minusDays(2).getMonth() == today.getMonth() ? 1 : 0;
        waitUntil(() -> ((1 + mine) + "/1/" + mine).equals(chart(v)));
        assertCard(v, dayMonth, "#3197ff", R.id.fragment_tribe_all_bg_tv2);
        assertEquals("新增激活|直营激活", texts(v, R.id.fragment_tribe_all_chart_tv11, R.id.fragment_tribe_all_chart_tv13));
        assertEquals("终端总激活数量7个", texts(v, R.id.fragment_tribe_all_chart_tv7));
        assertEquals(View.VISIBLE, v.findViewById(R.id.fragment_tribe_all_chart_tv7).getVisibility());
    }

    @Test
    public void chartPointTapShowsItsFiguresAndTheDayMonthToggleReloads() {
        LocalDate today = LocalDate.now();
        synchronized (StubServer.class) {
            JsonArray users = StubServer.db().getAsJsonArray("users");
            users.get(4).getAsJsonObject().addProperty("date", today.minusDays(3).toString()); // 钱七, direct
            users.get(3).getAsJsonObject().addProperty("date", today.toString()); // 赵六, below 李四
        }
        View v = overview(login(USER)).getView();
        // Counts the ally dated three days ago in the month total only if that day is in this
        // month. On the 2nd, month is 1 and the expected figures are 1/1/0; from the 4th on, month
        // is 2 and they are 2/1/1.
        int month = today.minusDays(3).getMonth() == today.getMonth() ? 2 : 1;
        waitUntil(() -> (month + "/1/" + (month - 1)).equals(chart(v)));

        SegmentTabLayout dayMonth = v.findViewById(R.id.fragment_tribe_all_segmentTabLayout);
        // The tap goes to the tab's container two levels above the title text. Tab 0 gives the
        // daily chart, as the twelve-day points below confirm.
        tap((View) dayMonth.getTitleView(0).getParent().getParent());
        LineChartView chart = v.findViewById(R.id.fragment_tribe_all_chart_view);
        // Twelve days: the point three days ago holds the direct ally (in twelve months it would be empty).
        waitUntil(() -> {
            // The tap is repeated on every poll because the chart may still be reloading after the
            // toggle. Of twelve points, index 11 is the last and index 8 is three before it, the
            // day of the direct ally.
            tapPoint(chart, 8, 12);
            return "1/0/1".equals(chart(v));
        });
        // The last point holds the ally added today under 李四, hence team 1 and direct 0.
        tapPoint(chart, 11, 12);
        assertEquals("1/1/0", chart(v));
        // A point is selected again before switching back, so the check proves that the month
        // toggle reloads the figures and does not keep the tapped day's values.
        tapPoint(chart, 8, 12);
        tap((View) dayMonth.getTitleView(1).getParent().getParent());
        waitUntil(() -> (month + "/1/" + (month - 1)).equals(chart(v)));
    }

    @Test
    public void rulePickerReloadsBarsABarShowsItsFiguresAndPullRefreshes() {
        MainActivity main = login(USER);
        TribeFragment tribe = tribe(main);
        // Tapping the parent of title 0 selects the 全部 sub-page, which holds the overview and the
        // transaction bars.
        tap((View) ((SlidingTabLayout) tribe.getView().findViewById(R.id.fragment_tribe_slidingTabLayout)).getTitleView(0).getParent());
        View v = page(tribe, TribeAllFragment.class).getView();
        waitUntil(() -> RULE1_NOW.equals(bars(v)));
        assertEquals("传统POS", texts(v, R.id.fragment_tribe_all_select_tv));
        RecyclerView rv = v.findViewById(R.id.fragment_tribe_all_bar_rv);
        // Twelve bars, so with the last bar taken as the current month, position 10 is last month,
        // as checked below.
        assertEquals(12, rv.getAdapter().getItemCount());

        View overlay = main.findViewById(R.id.main_tv);
        tap(v.findViewById(R.id.fragment_tribe_all_select_layout));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        PopupWindow pop = latestPopup();
        RecyclerView rules = pop.getContentView().findViewById(R.id.all_popup_view_rv);
        assertEquals("[传统POS, 手机MPOS]", rowTexts(rules).toString());
        // A row has a view holder only once laid out, so without this
        // findViewHolderForAdapterPosition could return null.
        layOut(rules);
        // Row 1 is the second rule. Choosing it must close the popup, hide the overlay, relabel
        // the picker and reload the bars.
        rules.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(pop.isShowing());
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("手机MPOS", texts(v, R.id.fragment_tribe_all_select_tv));
        waitUntil(() -> RULE2_NOW.equals(bars(v)));

        // The bar of last month.
        layOut(rv);
        // Position 10 is checked by its label: substring(0, 7) keeps the year-month part of last
        // month's ISO date.
        View bar = rv.findViewHolderForAdapterPosition(10).itemView;
        assertEquals(LocalDate.now().minusMonths(1).toString().substring(0, 7),
                ((TextView) bar.findViewById(R.id.item_bar_month_tv)).getText().toString());
        bar.performClick();
        // Compared at once, without waiting: a bar click only redisplays figures that are already
        // loaded.
        assertEquals(RULE2_LAST_MONTH, bars(v));

        // Pull to refresh reloads the cards and puts the first rule back.
        synchronized (StubServer.class) {
            // A copy of user 4 with a new id and phone becomes a fifth ally, so a refreshed first
            // card must read 5 instead of 4.
            JsonObject ally = StubServer.db().getAsJsonArray("users").get(4).deepCopy().getAsJsonObject();
            ally.addProperty("id", 6);
            ally.addProperty("phone", "13800000006");
            StubServer.db().getAsJsonArray("users").add(ally);
        }
        // pull scrolls the content to its top and drags 400 px down from near the top edge, which
        // starts the refresh.
        pull(v.findViewById(R.id.fragment_tribe_all_smartRefreshLayout));
        // Waiting for both the new count and the first rule's bars proves that the refresh reloads
        // the cards and resets the rule picker.
        waitUntil(() -> "5".equals(texts(v, R.id.fragment_tribe_all_tv1)) && RULE1_NOW.equals(bars(v)));
        assertEquals("传统POS", texts(v, R.id.fragment_tribe_all_select_tv));
    }

    @Test
    public void withOneRuleThePickerIsDisabled() {
        synchronized (StubServer.class) {
            // Removes the second rule, leaving the server with one.
            StubServer.db().getAsJsonArray("rules").remove(1);
        }
        MainActivity main = login(USER);
        View v = overview(main).getView();
        waitUntil(() -> RULE1_NOW.equals(bars(v)));
        assertEquals("传统POS", texts(v, R.id.fragment_tribe_all_select_tv));
        assertEquals(View.GONE, v.findViewById(R.id.fragment_tribe_all_iv).getVisibility());
        // before is the last popup shown before the tap, possibly null. An equal value after the
        // tap shows that no new popup opened.
        PopupWindow before = latestPopup();
        tap(v.findViewById(R.id.fragment_tribe_all_select_layout));
        assertEquals(before, latestPopup());
        assertEquals(View.GONE, main.findViewById(R.id.main_tv).getVisibility());
    }

    // ---- helpers (also used by AllyTest) ----

    /** Selects the tribe tab in the bottom bar and waits for its pages. */
    static TribeFragment tribe(MainActivity main) {
        // The bottom bar's item 1 may not exist right after login, so it is awaited before the
        // click.
        BottomBar bar = main.findViewById(R.id.bottomBar);
        waitUntil(() -> bar.getItem(1) != null);
        bar.getItem(1).performClick();
        TribeFragment tribe = fragment(main.getSupportFragmentManager(), TribeFragment.class);
        // The pager's adapter is set after the fragment's view exists; settle then lets the pages'
        // first requests finish.
        waitUntil(() -> ((MyViewPager) tribe.getView().findViewById(R.id.fragment_tirbe_vp)).getAdapter() != null);
        settle();
        return tribe;
    }

    static <T extends Fragment> T page(TribeFragment tribe, Class<T> cls) {
        // The pages are child fragments of TribeFragment, so they are looked up in its child
        // manager and not in the activity's.
        return fragment(tribe.getChildFragmentManager(), cls);
    }

    private static TribeAllFragment overview(MainActivity main) {
        return page(tribe(main), TribeAllFragment.class);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void assertCard(View v, SegmentTabLayout dayMonth, String colour, int shownBg) throws Exception {
        // The stroke colour is read by reflection from SegmentTabLayout's private field.
        Field stroke = SegmentTabLayout.class.getDeclaredField("mBarStrokeColor");
        stroke.setAccessible(true);
        assertEquals(Color.parseColor(colour), stroke.getInt(dayMonth));
        assertEquals(Color.parseColor(colour), dayMonth.getIndicatorColor());
        for (int bg : new int[]{R.id.fragment_tribe_all_bg_tv1, R.id.fragment_tribe_all_bg_tv2, R.id.fragment_tribe_all_bg_tv3}) {
            // Exactly the chosen card's background must be visible; the other two must be GONE.
            assertEquals(bg == shownBg ? View.VISIBLE : View.GONE, v.findViewById(bg).getVisibility());
        }
    }

    /** The chart's figures of the marked point: total/team/direct. */
    private static String chart(View v) {
        // The separator is turned into "/" so the figures read as total/team/direct, for example
        // 1/0/1.
        return texts(v, R.id.fragment_tribe_all_chart_tv1, R.id.fragment_tribe_all_chart_tv2,
                R.id.fragment_tribe_all_chart_tv3).replace('|', '/');
    }

    private static String bars(View v) {
        // Reads the count line, the total, the growth and the two amounts of the transaction
        // panel, in that order.
        return texts(v, R.id.fragment_tribe_all_team_all_num_tv, R.id.fragment_tribe_all_team_all_transaction_tv,
                R.id.fragment_tribe_all_transaction_grow_tv, R.id.fragment_tribe_all_transaction_money_tv,
                R.id.fragment_tribe_all_team_transaction_tv);
    }

    /** Taps the chart where point i of n is drawn. */
    private static void tapPoint(LineChartView chart, int i, int n) {
        float dp = chart.getResources().getDisplayMetrics().density;
        // Points are spaced evenly between 20 dp margins: x = 20dp + i*(width - 40dp)/(n - 1).
        // With density 1, width 460 and n = 12, point 8 sits at 20 + 8*420/11 ≈ 325.5 px.
        float x = 20 * dp + i * (chart.getWidth() - 40 * dp) / (n - 1);
        // The same start and end make drag send only down and up events, that is a tap.
        drag(chart, x, chart.getHeight() / 2f, x, chart.getHeight() / 2f);
    }

    /** A finger tap at the view's centre. */
    static void tap(View view) {
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** The texts of the views with these ids, joined with "|". */
    static String texts(View root, int... ids) {
        StringJoiner joined = new StringJoiner("|");
        for (int id : ids) {
            // Each id has to name a TextView, or the cast throws; a missing id throws as well.
            joined.add(((TextView) root.findViewById(id)).getText());
        }
        return joined.toString();
    }

    /** Texts of the visible TextViews of all rows, in order. */
    static List<String> rowTexts(RecyclerView rv) {
        // After layOut, rows inside the 6000 px height have holders. Rows beyond it have none and
        // are skipped.
        layOut(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                collectTexts(holder.itemView, out);
            }
        }
        return out;
    }
}
