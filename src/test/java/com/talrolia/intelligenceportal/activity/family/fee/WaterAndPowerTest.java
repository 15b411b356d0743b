package com.talrolia.intelligenceportal.activity.family.fee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.family.fee.electric.ElectricActivity;
import com.talrolia.intelligenceportal.activity.family.fee.electric.ElectricBindActivity;
import com.talrolia.intelligenceportal.activity.family.fee.electric.ElectricListActivity;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterActivity;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterBindActivity;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterListActivity;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_demo.TransitActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import replacement.ReplacementServer;

/** The My tab's 水费 and 电费 rows: the family's account count opens the list, the account or binding. */
@RunWith(RobolectricTestRunner.class)
public class WaterAndPowerTest {
    private ReplacementServer server;
    private ViewGroup rows;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the program, signs in from it, opens the My tab and waits for its rows from the server's template. */
    private void openMyTab(String user, String password) {
        ActivityController<NewMainActivity> home = TestApp.home();
        home.pause().stop();
        TestApp.signIn(user, password);
        TestApp.hostTask(NewMainActivity.class);
        home.restart().resume().get().findViewById(R.id.relateNewMy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows = home.get().findViewById(R.id.newmy_content);
        TestApp.waitFor(() -> TestApp.text(rows).contains("水费"));
    }

    /** Taps the row titled {@code title}; the screen that its query opens. */
    private Intent tap(String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (TestApp.text(row).startsWith(title + "\n")) {
                TestApp.tap(row);
            }
        }
        Intent transit = TestApp.nextStarted((NewMainActivity) rows.getContext());
        return TestApp.nextStarted(TestApp.start(TransitActivity.class, transit));
    }

    private JSONObject family(int index) throws Exception {
        return server.<JSONArray>stateFromData("my_fees.json").getJSONObject(index);
    }

    @Test
    public void waterOpensTheListTheAccountOrBinding() throws Exception {
        openMyTab("zhangwei", "lishui123");
        Intent list = tap("水费");
        assertEquals(NewWaterListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("F10001", list.getStringExtra("familyid"));

        openMyTab("lifang", "lifang2024");
        Intent one = tap("水费");
        assertEquals("F10002", one.getStringExtra("familyid"));
        NewWaterActivity water = TestApp.start(NewWaterActivity.class, one);
        assertEquals("返回\n水费查询\n户号：0200416\n户名：李芳\n", TestApp.text(water.getWindow().getDecorView()));

        family(1).put("water", new JSONArray()); // the family's account is unbound
        assertEquals(NewWaterBindActivity.class.getName(), tap("水费").getComponent().getClassName());
    }

    @Test
    public void powerOpensTheAccountTheListOrBinding() throws Exception {
        openMyTab("zhangwei", "lishui123");
        ElectricActivity power = TestApp.start(ElectricActivity.class, tap("电费"));
        assertEquals("返回\n电费查询\n户号：3301230045\n", TestApp.text(power.getWindow().getDecorView()));

        family(0).getJSONArray("power").put("3301230046"); // a second account is bound
        assertEquals(ElectricListActivity.class.getName(), tap("电费").getComponent().getClassName());
        family(0).put("power", new JSONArray());
        assertEquals(ElectricBindActivity.class.getName(), tap("电费").getComponent().getClassName());
    }
}
