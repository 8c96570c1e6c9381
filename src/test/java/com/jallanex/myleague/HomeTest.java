/*
 * Drives the home tab the way a user does: logs in through the launcher against StubServer, then
 * reads texts out of laid-out views to check the module feed, the tile grid, and the terminal
 * management screen with its search sheet, scanning and record screen. Between steps the test
 * edits server data under the StubServer class lock, and the keepSeed rule restores that data
 * after each test. grid(), rowTexts() and terminalTexts() all lay a RecyclerView out at a fixed
 * size first, because only rows that have been laid out have view holders to read. scan() stands
 * in for the capture screen by handing a result back to the activity that started it.
 */
package com.jallanex.myleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.jallanex.myleague.eventBus.Data;
import com.jallanex.myleague.home.HomeFragment;
import com.jallanex.myleague.home.merchant_expand.MerchantExpandActivity;
import com.jallanex.myleague.home.merchant_netIn.ApplicantInfoActivity;
import com.jallanex.myleague.home.terminal_manage.CustomCaptureActivity;
import com.jallanex.myleague.home.terminal_manage.TerminalManageActivity;
import com.jallanex.myleague.home.terminal_manage.TerminalManageFragment;
import com.jallanex.myleague.home.terminal_manage.record.TerminalManageRecordActivity;
import com.jallanex.myleague.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Home tab (issue 6): the module feed with pull to refresh, the tile grid, terminal management
 * with its SN search and scanning, and the plain screens behind the tiles.
 */
public class HomeTest extends AppTestBase {
    /**
     * The feed test renames a module entry and adds a module, and the terminal test back-dates a
     * terminal; without the restore, the next test would start from the edited data.
     */
    @Rule
    public final TestRule seed = keepSeed();

    /** Collects the events posted on the default bus. */
    public static class Sink {
        /**
         * Event types in the order they were delivered, duplicates included; the test only checks
         * whether a type is present.
         */
        final List<Integer> types = new ArrayList<>();

        /**
         * EventBus calls this for every Data posted on the default bus while the sink is
         * registered.
         */
        @Subscribe
        public void on(Data data) {
            types.add(data.getType());
        }
    }

    @Test
    public void feedFillsRowsByModuleAndPullRefreshReloads() {
        HomeFragment home = home(login(USER));
        View root = home.getView();
        assertEquals("MyLeague", text(root, R.id.fragment_home_app_name_tv));
        // The expected date has no zero padding, so 5 March is expected as "3月5日".
        LocalDate today = LocalDate.now();
        assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", text(root, R.id.fragment_home_date_tv));

        RecyclerView rv = root.findViewById(R.id.fragment_home_recyclerView);
        // Modules 1..4 from the server, then the footer row.
        waitUntil(() -> rv.getAdapter().getItemCount() == 5);
        // rowTexts lays the list out again on every call, so it also picks up rows that arrived
        // after the last layout.
        List<String> texts = rowTexts(rv);
        assertTrue(texts.toString(), texts.contains("终端管理"));
        assertTrue(texts.toString(), texts.contains("新机上市") && texts.contains("激活有礼"));
        assertTrue(texts.toString(), texts.contains("商户入网") && texts.contains("终端采购"));
        assertTrue(texts.toString(), texts.contains("新手入门"));
        // The footer row always comes last, after the module rows.
        assertEquals("—— 已经到底了 ——", texts.get(texts.size() - 1));

        // This takes the same lock keepSeed uses, so the server and the restore never see a
        // half-edited db.
        synchronized (StubServer.class) {
            // This renames the first entry of the third module; after the refresh its old title
            // must be gone and the new one shown in its place.
            JsonObject service = StubServer.db().getAsJsonArray("modules").get(2).getAsJsonObject();
            service.getAsJsonArray("data").get(0).getAsJsonObject().addProperty("title", "新增服务");
            // A module of a kind this app has no row for is left out.
            JsonObject unknown = service.deepCopy();
            // With module id 9 the copy would add a sixth row if it were shown; the count staying
            // at 5 below proves it is dropped.
            unknown.addProperty("index_module_id", 9);
            StubServer.db().getAsJsonArray("modules").add(unknown);
        }
        // A real pull: press at the top of the list and drag down.
        pull(root.findViewById(R.id.fragment_home_smartRefreshLayout));
        // The refresh answer arrives asynchronously, so the test waits for the new title before
        // checking the rest.
        waitUntil(() -> rowTexts(rv).contains("新增服务"));
        assertFalse(rowTexts(rv).contains("商户入网"));
        assertEquals(5, rv.getAdapter().getItemCount());
    }

    @Test
    public void tilesShowNamesAndOpenTheirScreens() {
        MainActivity main = login(USER);
        GridView grid = grid(main);
        String[] names = {"商户拓展", "物料采购", "终端管理", "商学院", "邀请好友", "我的订单", "帮助中心", "更多"};
        assertEquals(names.length, grid.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            // Passing a null convertView builds a fresh tile, independent of any recycled view.
            View tile = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) tile.findViewById(R.id.item_home_name_tv)).getText().toString());
        }
        // The third tile opens terminal management; the last tile (index 7) opens
        // ApplicantInfoActivity with the id and name extras checked below.
        tap(grid, 2);
        assertNotNull(started(main, TerminalManageActivity.class));
        tap(grid, 7);
        Intent more = started(main, ApplicantInfoActivity.class);
        assertEquals("0", more.getStringExtra("id"));
        assertEquals("demo_user", more.getStringExtra("name"));
    }

    @Test
    public void plainScreenShowsTileNameAndBackFinishes() {
        MainActivity main = login(USER);
        tap(grid(main), 0);
        MerchantExpandActivity screen = next(main, MerchantExpandActivity.class);
        assertEquals("商户拓展", ((TextView) screen.findViewById(R.id.activity_plain_title_tv)).getText().toString());
        click(screen, R.id.activity_plain_return_layout);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void terminalManageTabsSearchScanAndBack() {
        // Camera permission is granted before the screen exists, because the scan buttons used
        // later start the capture screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = login(USER);
        tap(grid(main), 2);
        // The controller is kept rather than just the activity, so that the test can pause and
        // resume the screen.
        ActivityController<TerminalManageActivity> screen = Robolectric.buildActivity(TerminalManageActivity.class,
                started(main, TerminalManageActivity.class)).setup();
        TerminalManageActivity tm = screen.get();
        SlidingTabLayout tabs = tm.findViewById(R.id.activity_terminal_manage_commonTabLayout);
        // The tabs come from the server, so their count is only checked after the answer has
        // arrived.
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("传统大POS", tabs.getTitleView(0).getText().toString());
        assertEquals("手机MPOS", tabs.getTitleView(2).getText().toString());
        // User 1 activated a terminal two days ago: the record dot shows; once none is recent it hides on resume.
        View dot = tm.findViewById(R.id.activity_terminal_manage_record_red_tv);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        synchronized (StubServer.class) {
            // Moving the fourth terminal's date far into the past leaves no recent activation;
            // pause().resume() makes the screen check again, and the dot must hide.
            StubServer.db().getAsJsonArray("terminals").get(3).getAsJsonObject().addProperty("date", "2000-01-01");
        }
        screen.pause().resume();
        waitUntil(() -> dot.getVisibility() == View.GONE);

        // There is one TerminalManageFragment per tab, in the manager's order, so index 0 is the
        // first tab and index 2 the third.
        List<TerminalManageFragment> pages = new ArrayList<>();
        for (Fragment f : tm.getSupportFragmentManager().getFragments()) {
            if (f instanceof TerminalManageFragment) {
                pages.add((TerminalManageFragment) f);
            }
        }
        assertEquals(3, pages.size());
        // Each terminal row contributes three texts, so four rows give 12. terminalTexts returns
        // an empty list until the page has a view, which keeps the wait polling instead of
        // failing.
        waitUntil(() -> terminalTexts(pages.get(0)).size() == 4 * 3);
        List<String> first = terminalTexts(pages.get(0));
        assertTrue(first.toString(), first.contains("SN:LD0001011") && first.contains("SN:LD0001044"));
        assertTrue(first.contains("已激活") && first.contains("未激活"));
        ((ViewPager) tm.findViewById(R.id.activity_terminal_manage_vp)).setCurrentItem(2);
        // The third page shows its rows only after being switched to. Switching back to the first
        // page afterwards makes the search below apply to tab 0.
        waitUntil(() -> terminalTexts(pages.get(2)).contains("SN:MP0001022"));
        ((ViewPager) tm.findViewById(R.id.activity_terminal_manage_vp)).setCurrentItem(0);

        // The search sheet shows the tab's stock and activated counts.
        click(tm, R.id.activity_terminal_manage_search_layout);
        // At this point the latest dialog is the search sheet; its ids are looked up from the
        // decor view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("当前库存2台，已激活2台", text(sheet, R.id.fragment_terminal_manage_bottom_dialog_num_tv));
        sheet.findViewById(R.id.fragment_terminal_manage_bottom_dialog_seach_tv).performClick();
        // Searching with empty fields opens a toast dialog, which is now the latest dialog.
        // Tapping its button dismisses it and leaves the sheet open.
        View toast = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("起始SN码和终止SN码不能为空！", text(toast, R.id.dialog_toast_message_tv));
        toast.findViewById(R.id.dialog_toast_sure_tv).performClick();

        // Each scan button starts the capture screen; its result lands in that button's field.
        scan(tm, sheet, R.id.fragment_terminal_manage_bottom_dialog_start_iv1, "LD0001022");
        scan(tm, sheet, R.id.fragment_terminal_manage_bottom_dialog_end_iv1, "LD0001044");
        assertEquals("LD0001022", text(sheet, R.id.fragment_terminal_manage_bottom_dialog_start_et));
        assertEquals("LD0001044", text(sheet, R.id.fragment_terminal_manage_bottom_dialog_end_et));
        sheet.findViewById(R.id.fragment_terminal_manage_bottom_dialog_seach_tv).performClick();
        // The range LD0001022 to LD0001044 leaves three rows of three texts each and drops
        // LD0001011.
        waitUntil(() -> terminalTexts(pages.get(0)).size() == 3 * 3);
        List<String> range = terminalTexts(pages.get(0));
        assertTrue(range.toString(), range.contains("SN:LD0001022") && range.contains("SN:LD0001044"));
        assertFalse(range.contains("SN:LD0001011"));

        // The sink is registered only around the back click. The finally block unregisters it even
        // if the click fails, so it never stays on the shared default bus.
        Sink sink = new Sink();
        EventBus.getDefault().register(sink);
        try {
            click(tm, R.id.activity_terminal_manage_return_layout);
        } finally {
            EventBus.getDefault().unregister(sink);
        }
        // Going back posts an event of type 20.
        assertTrue(sink.types.contains(20));
        assertTrue(tm.isFinishing());

        // Offline the tabs never come; coming back from the record screen with data changes nothing.
        offline();
        try {
            // The activity is built without an intent. settle() lets the failing tab request
            // finish before the checks.
            TerminalManageActivity off = Robolectric.buildActivity(TerminalManageActivity.class).setup().get();
            settle();
            click(off, R.id.activity_terminal_manage_record_layout);
            // An OK result with an empty intent is fed back from the record screen; the tab count
            // staying at 0 shows that nothing was reloaded into tabs.
            shadowOf(off).receiveResult(started(off, TerminalManageRecordActivity.class), Activity.RESULT_OK, new Intent());
            assertEquals(0, ((SlidingTabLayout) off.findViewById(R.id.activity_terminal_manage_commonTabLayout)).getTabCount());
        } finally {
            // online() restarts the server and points the proxy back at it; because it runs in
            // finally, later tests are not left with the closed port.
            online();
        }
    }

    /**
     * The helper clicks the sheet's scan button, waits for the capture screen to be started, and
     * returns a zxing result carrying the SN and a CODE_128 format to the terminal screen.
     */
    private static void scan(Activity tm, View sheet, int button, String sn) {
        sheet.findViewById(button).performClick();
        Intent capture = started(tm, CustomCaptureActivity.class);
        shadowOf(tm).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, sn).putExtra(Intents.Scan.RESULT_FORMAT, "CODE_128"));
    }

    private static HomeFragment home(MainActivity main) {
        return fragment(main.getSupportFragmentManager(), HomeFragment.class);
    }

    /**
     * Position 0 of the feed holds the tile grid. The list is laid out first because
     * findViewHolderForAdapterPosition returns null for rows that have not been laid out.
     */
    private static GridView grid(MainActivity main) {
        RecyclerView rv = home(main).getView().findViewById(R.id.fragment_home_recyclerView);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        layOut(rv);
        return rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_item1_gridView);
    }

    private static void tap(GridView grid, int position) {
        // The clicked position is passed both as the position and as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * With the list laid out 6000 pixels tall, every row normally gets a holder; any position
     * still without one is skipped rather than failing.
     */
    private static List<String> rowTexts(RecyclerView rv) {
        layOut(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                collect(holder.itemView, out);
            }
        }
        return out;
    }

    private static List<String> terminalTexts(TerminalManageFragment page) {
        if (page.getView() == null) {
            return new ArrayList<>();
        }
        return rowTexts(page.getView().findViewById(R.id.fragment_terminal_manage_recyclerView));
    }

    /** Texts of visible TextViews and descriptions of pictures, in view order. */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view.getContentDescription() != null) {
            out.add(view.getContentDescription().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
