package com.talrolia.intelligenceportal.activity.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.city.flight.FlightMainActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.talrolia.intelligenceportal.activity.tool.swipe.SwipeMainActivity;
import com.talrolia.intelligenceportal.net.ServerSetting;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import replacement.ReplacementServer;

/** All services (module key jn_more): the groups of the template and the user's "my apps". */
@RunWith(RobolectricTestRunner.class)
public class AllOperateActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AllOperateActivity open(Intent intent) {
        AllOperateActivity all = TestApp.start(AllOperateActivity.class, intent);
        TestApp.waitFor(() -> ((RecyclerView) all.findViewById(R.id.lc_all_recyclerview)).getChildCount() > 0);
        return all;
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(TestApp.text(grid.getAdapter().getView(i, null, grid)).trim());
        }
        return names;
    }

    /** The grid of the group at {@code position} in the list (the first below "常用"). */
    private static GridView group(AllOperateActivity all, int position) {
        RecyclerView groups = all.findViewById(R.id.lc_all_recyclerview);
        groups.scrollToPosition(position);
        TestApp.waitFor(() -> groups.findViewHolderForAdapterPosition(position) != null);
        return groups.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lc_all_item_grid);
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Taps the cell named {@code name} in the group at {@code position}; the screen that it starts. */
    private static Intent tapCell(AllOperateActivity all, int position, String name) {
        GridView grid = group(all, position);
        TestApp.settle(600);
        tap(grid, names(grid).indexOf(name));
        return TestApp.nextStarted(all);
    }

    @Test
    public void aSectionsMoreOpensTheGroupsOfTheTemplateAndTheRecentlyUsed() {
        com.talrolia.intelligenceportal_demo.NewMainActivity home = TestApp.home().get();
        tap(home.findViewById(R.id.newGridView), 4);
        TestApp.nextStarted(home);
        TestApp.waitFor(() -> server.state.containsKey("usageLog"));
        ListView sections = home.findViewById(R.id.lv_template);
        sections.getAdapter().getView(0, null, sections).findViewById(R.id.tv_content_more).performClick();
        AllOperateActivity all = open(TestApp.nextStarted(home));

        assertEquals(4, ((RecyclerView) all.findViewById(R.id.lc_all_recyclerview)).getAdapter().getItemCount());
        assertEquals("出行\n医疗健康\n生活服务\n政务服务", TestApp.text(all.findViewById(R.id.lc_all_main_menu_recycleview)).trim());
        assertEquals(List.of("停车场", "公共自行车", "航班查询"), names(group(all, 0)));
        assertEquals(View.INVISIBLE, all.findViewById(R.id.lc_all_main_startedit).getVisibility());
        GridView recent = all.findViewById(R.id.gv_zjsy);
        TestApp.waitFor(() -> names(recent).equals(List.of("身份证查询")));
    }

    @Test
    public void aUserEditsMyAppsAndFindsThemAgain() throws Exception {
        com.talrolia.intelligenceportal_demo.NewMainActivity home = TestApp.home().get();
        TestApp.signIn("zhangwei", "lishui123");
        GridView cells = home.findViewById(R.id.newGridView);
        tap(cells, 7);
        AllOperateActivity all = open(TestApp.nextStarted(home));
        all.findViewById(R.id.lc_all_main_startedit).performClick();
        GridView mine = all.findViewById(R.id.lc_all_main_top_edit).findViewById(R.id.lc_all_item_grid);
        assertEquals(List.of("溧水天气", "停车场", "乡镇预约挂号", "身份证查询"), names(mine));

        tap(group(all, 0), 1);
        GridView health = group(all, 1);
        for (int i = 0; i < 4; i++) {
            tap(health, i);
        }
        assertEquals("最多添加7个应用", TestApp.toast());
        tap(mine, 0);
        all.findViewById(R.id.lc_all_main_top_edit_finish).performClick();
        TestApp.waitFor(() -> all.findViewById(R.id.lc_all_main_top).getVisibility() == View.VISIBLE);

        List<String> saved = List.of("停车场", "乡镇预约挂号", "身份证查询", "公共自行车", "健康档案", "药品说明书");
        JSONArray stored = (JSONArray) ((Map<?, ?>) server.state.get("home.myApps")).get("10001");
        assertEquals(6, stored.getJSONObject(0).getJSONArray("moduleList").length());
        tap(cells, 7);
        AllOperateActivity again = open(TestApp.nextStarted(home));
        again.findViewById(R.id.lc_all_main_startedit).performClick();
        assertEquals(saved, names(again.findViewById(R.id.lc_all_main_top_edit).findViewById(R.id.lc_all_item_grid)));
    }

    @Test
    public void editBeforeAnyTemplateHasLoadedKeepsTheScreen() {
        com.talrolia.intelligenceportal_demo.NewMainActivity home = TestApp.home().get();
        TestApp.signIn("zhangwei", "lishui123");
        tap(home.findViewById(R.id.newGridView), 7);
        Intent intent = TestApp.nextStarted(home);
        DataDictionary.newInstance(home).saveDataDictionaryUser("allTemp", "");
        server.stop();
        System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + server.port());
        AllOperateActivity all = TestApp.start(AllOperateActivity.class, intent);
        TestApp.settle(1000);
        all.findViewById(R.id.lc_all_main_startedit).performClick();
        assertEquals(View.VISIBLE, all.findViewById(R.id.lc_all_main_top).getVisibility());
    }

    @Test
    public void aUserOpensBookingFlightsAndSwipeFromTheGroups() {
        com.talrolia.intelligenceportal_demo.NewMainActivity home = TestApp.home().get();
        TestApp.signIn("zhangwei", "lishui123");
        tap(home.findViewById(R.id.newGridView), 7);
        AllOperateActivity all = open(TestApp.nextStarted(home));
        TestApp.waitFor(() -> IpApplication.configMap.containsKey("yygh_alert_content"));
        ReservationConfirmActivity booking = TestApp.start(ReservationConfirmActivity.class, tapCell(all, 1, "预约挂号"));
        assertTrue(TestApp.text(booking.getWindow().getDecorView()).contains("爽约三次将暂停预约资格"));
        assertEquals(FlightMainActivity.class.getName(), tapCell(all, 0, "航班查询").getComponent().getClassName());
        assertEquals(SwipeMainActivity.class.getName(), tapCell(all, 2, "刷一刷").getComponent().getClassName());
    }
}
