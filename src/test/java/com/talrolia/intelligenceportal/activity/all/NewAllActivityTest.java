package com.talrolia.intelligenceportal.activity.all;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.city.EmergencyTreatmentActivity;
import com.talrolia.intelligenceportal.activity.healthrecord.HealthHomeActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

/** The older all-services screen: the groups of 2623 on the right, their titles on the left. */
@RunWith(RobolectricTestRunner.class)
public class NewAllActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static NewAllActivity open(String title) {
        Intent intent = new Intent(IpApplication.getInstance(), NewAllActivity.class);
        if (title != null) {
            intent.putExtra("title", title);
        }
        return TestApp.start(NewAllActivity.class, intent);
    }

    private static ListView groups(NewAllActivity all) {
        ListView groups = all.findViewById(R.id.moreListView);
        TestApp.waitFor(() -> groups.getAdapter().getCount() > 0);
        return groups;
    }

    /** The titles on the left, the selected one in brackets. */
    private static String titles(NewAllActivity all) {
        ListView titles = all.findViewById(R.id.leftListView);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < titles.getAdapter().getCount(); i++) {
            TextView row = (TextView) titles.getAdapter().getView(i, null, titles);
            boolean selected = row.getCurrentTextColor() == Color.parseColor("#2F7CF6");
            out.append(selected ? "[" + row.getText() + "]" : row.getText()).append(' ');
        }
        return out.toString().trim();
    }

    private static Intent tapTile(NewAllActivity all, int group, int position) {
        ListView groups = all.findViewById(R.id.moreListView);
        GridView grid = groups.getAdapter().getView(group, null, groups).findViewById(R.id.newGridView);
        TestApp.settle(600);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return TestApp.nextStarted(all);
    }

    @Test
    public void theGroupsWithTheChosenTitleSelectedAndATileOpensItsModule() {
        NewAllActivity all = open("医疗健康");
        ListView groups = groups(all);
        assertEquals("出行 [医疗健康] 生活服务 政务服务", titles(all));
        assertEquals(1, groups.getFirstVisiblePosition());
        assertEquals("医疗健康\n乡镇预约挂号\n健康档案\n药品说明书\n无偿献血\n急救120\n预约挂号",
                TestApp.text(groups.getChildAt(0)).trim());
        assertEquals(HealthHomeActivity.class.getName(), tapTile(all, 1, 1).getComponent().getClassName());
        assertEquals(EmergencyTreatmentActivity.class.getName(), tapTile(all, 1, 4).getComponent().getClassName());

        NewAllActivity plain = open(null);
        assertEquals(0, groups(plain).getFirstVisiblePosition());
        assertEquals("[出行] 医疗健康 生活服务 政务服务", titles(plain));
        assertEquals("出行\n停车场\n公共自行车\n航班查询", TestApp.text(groups(plain).getChildAt(0)).trim());
    }

    @Test
    public void withoutTheServerTheNetworkErrorAndNoGroups() {
        server.stop();
        NewAllActivity all = open("医疗健康");
        TestApp.waitFor(() -> "网络不可用，请检查网络设置".equals(TestApp.toast()));
        assertEquals("", titles(all));
        assertEquals(0, ((ListView) all.findViewById(R.id.moreListView)).getAdapter().getCount());
    }
}
