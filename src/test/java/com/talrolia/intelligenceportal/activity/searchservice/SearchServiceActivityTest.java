package com.talrolia.intelligenceportal.activity.searchservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.family.HelpActivity;
import com.talrolia.intelligenceportal.activity.sports.SportsActivity;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** Service search, opened from the home page's search bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchServiceActivityTest {
    private ReplacementServer server;
    private SearchServiceActivity search;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        com.talrolia.intelligenceportal_demo.NewMainActivity home = TestApp.home().get();
        home.findViewById(R.id.rel_search).performClick();
        Intent opened = TestApp.nextStarted(home);
        search = TestApp.start(SearchServiceActivity.class, opened);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView type(String text) {
        ((EditText) search.findViewById(R.id.modulesearch_input)).setText(text);
        TestApp.waitFor(() -> search.findViewById(R.id.modulesearch_searchresult).getVisibility() == View.VISIBLE
                || search.findViewById(R.id.modulesearch_notfound).getVisibility() == View.VISIBLE);
        return search.findViewById(R.id.modulesearch_resultlist);
    }

    private Intent tap(ListView results, int position) {
        results.performItemClick(results.getAdapter().getView(position, null, results), position, position);
        return TestApp.nextStarted(search);
    }

    @Test
    public void aNameListsTheMatchingModulesWhichOpenAndTheKeyIsKeptUntilCleared() {
        ListView results = type("体育");
        assertEquals(2, results.getAdapter().getCount());
        assertTrue(TestApp.text(results), TestApp.text(results).contains("体育活动"));
        assertEquals(SportsActivity.class.getName(), tap(results, 0).getComponent().getClassName());

        search.onBackPressed();
        LinearLayout history = search.findViewById(R.id.modulesearch_historylist);
        assertEquals("体育", TestApp.text(history).trim());
        search.findViewById(R.id.modulesearch_clearkeyword).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, history.getChildCount());
        SearchServiceActivity again = TestApp.start(SearchServiceActivity.class, TestApp.nextStarted(search));
        assertEquals(0, ((LinearLayout) again.findViewById(R.id.modulesearch_historylist)).getChildCount());
    }

    @Test
    public void aGuardedModuleFoundOpensTheHelpPageForAGuest() {
        Intent help = tap(type("政务服务"), 0);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("202", help.getStringExtra("moduleid"));
    }

    @Test
    public void aNameNoModuleHasIsNotFound() {
        type("火星");
        assertEquals(View.VISIBLE, search.findViewById(R.id.modulesearch_notfound).getVisibility());
        assertEquals("抱歉没有找到“火星”的相关结果", TestApp.text(search.findViewById(R.id.modulesearch_notfoundtip)).trim());
    }
}
