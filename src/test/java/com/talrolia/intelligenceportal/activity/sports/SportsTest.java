package com.talrolia.intelligenceportal.activity.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import replacement.ReplacementServer;

/** Sports (ls_cs_tyhd) and the sports associations (ls_cs_tyxh), from the content catalogs. */
@RunWith(RobolectricTestRunner.class)
public class SportsTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The page that {@code intent} opens: its title, as the server's page names it. */
    private String page(Intent intent) throws Exception {
        String url = intent.getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/"));
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<title>" + intent.getStringExtra("title") + "</title>"));
        }
        return intent.getStringExtra("title");
    }

    @Test
    public void venuesByCategoryAndActivitiesEachOpenTheirPage() throws Exception {
        SportsActivity sports = TestApp.start(SportsActivity.class, null);
        ListView venues = sports.findViewById(R.id.sportListView);
        TestApp.waitFor(() -> venues.getChildCount() == 3
                && ((ViewGroup) venues.getChildAt(0).findViewById(R.id.gv_second)).getChildCount() == 3);
        assertEquals("体育场馆\n溧水体育中心\n溧水游泳馆\n永阳全民健身中心\n", TestApp.text(venues.getChildAt(0)));
        assertEquals("学校场地\n溧水高级中学体育场\n", TestApp.text(venues.getChildAt(2)));
        AdapterView<?> grid = venues.getChildAt(1).findViewById(R.id.gv_second);
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(sports).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("天生桥健身广场", page(open));

        ListView activities = sports.findViewById(R.id.lv_activity);
        TestApp.waitFor(() -> activities.getAdapter() != null);
        assertEquals(8, activities.getAdapter().getCount()); // seven activities and "more"
        assertTrue(TestApp.row(activities, 1).contains("秦淮河健步走"));
        activities.performItemClick(null, 1, 1);
        assertEquals("秦淮河健步走", page(shadowOf(sports).getNextStartedActivity()));
        activities.getAdapter().getView(7, null, activities).findViewById(R.id.lin_more).performClick();
        MoreActivity more = TestApp.start(MoreActivity.class, shadowOf(sports).getNextStartedActivity());
        ListView all = more.findViewById(R.id.lv_more_activity);
        TestApp.waitFor(() -> all.getAdapter() != null);
        assertTrue(TestApp.row(all, 6).contains("乒乓球公开赛"));
    }

    private static ViewGroup column(SportsAssociationActivity associations, int index) {
        ViewGroup table = (ViewGroup) ((ViewGroup) ((ViewGroup) associations.findViewById(R.id.meetingView)).getChildAt(0)).getChildAt(0);
        return (ViewGroup) (index == 0 ? table.getChildAt(0) : ((ViewGroup) table.getChildAt(1)).getChildAt(0));
    }

    @Test
    public void associationsPageByTenAndTheirPhoneAndCharterOpen() throws Exception {
        SportsAssociationActivity associations = TestApp.start(SportsAssociationActivity.class, null);
        TestApp.waitFor(() -> column(associations, 0).getChildCount() == 10);
        assertEquals("溧水区篮球协会", TestApp.text(column(associations, 0).getChildAt(0)).trim());
        View more = associations.findViewById(R.id.xlistview_footer_content);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        TestApp.waitFor(() -> column(associations, 1).getChildCount() == 13);
        assertEquals("溧水区钓鱼协会", TestApp.text(column(associations, 0).getChildAt(12)).trim());
        assertEquals(View.GONE, more.getVisibility());

        // the phone: asked first, then the call once the host grants CALL_PHONE
        View row = column(associations, 1).getChildAt(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.tv_tel).performClick();
        assertEquals(null, shadowOf(associations).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent call = shadowOf(associations).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:025-57211002", call.getAction() + " " + call.getData());

        // a charter: rows with a charter link open it in SportsWebViewActivity
        assertEquals(View.INVISIBLE, row.findViewById(R.id.lin_zhangcheng).getVisibility());
        column(associations, 1).getChildAt(2).findViewById(R.id.lin_zhangcheng).performClick();
        Intent charter = shadowOf(associations).getNextStartedActivity();
        assertEquals(SportsWebViewActivity.class.getName(), charter.getComponent().getClassName());
        assertEquals("溧水区乒乓球协会", page(charter));
    }
}
