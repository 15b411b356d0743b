package com.talrolia.intelligenceportal.activity.family.fee.gas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_demo.TransitActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import replacement.ReplacementServer;

/** The gas row (jiarqfcx): TransitActivity finds the family's gas accounts and their list; one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class NewGasListActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        TestApp.signIn("zhangwei", "lishui123");
        shadowOf(IpApplication.getInstance()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theFamilysAccountsAreListedAndADeletedOneLeaves() throws Exception {
        TransitActivity transit = TestApp.start(TransitActivity.class,
                new Intent(IpApplication.getInstance(), TransitActivity.class).putExtra("Identifying", "rq"));
        Intent list = TestApp.nextStarted(transit);
        assertEquals("F10001", list.getStringExtra("familyid"));
        NewGasListActivity gas = TestApp.start(NewGasListActivity.class, list);
        ListView accounts = gas.findViewById(R.id.gas_accoutlist);
        TestApp.waitFor(() -> accounts.getChildCount() == 3);
        assertEquals("20100356\n", TestApp.text(accounts.getChildAt(0)));

        gas.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gas_del).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        accounts.getChildAt(0).findViewById(R.id.gas_item_oper).performClick();
        TestApp.waitFor(() -> accounts.getChildCount() == 2);
        assertEquals("删除成功", TestApp.toast());
        assertEquals("20100789\n", TestApp.text(accounts.getChildAt(0)));
        assertEquals(2, ((JSONArray) server.<JSONArray>stateFromData("my_gas.json").getJSONObject(0).get("gasFeeList")).length());
    }
}
