package com.talrolia.intelligenceportal.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import replacement.ReplacementServer;

/** The module order editor: a tile dragged to a new place is saved (2939) and comes back from 2623. */
@RunWith(RobolectricTestRunner.class)
public class CityDragItemActivityTest {
    private ReplacementServer server;
    private ActivityController<NewMainActivity> home;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        home = TestApp.home();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The order that the server keeps for {@code user}, or null. */
    private String saved(String user) {
        Map<?, ?> settings = (Map<?, ?>) ((Map<?, ?>) server.state.getOrDefault("other.settings", Map.of())).get(user);
        return settings == null ? null : (String) settings.get("MOUDLE_SORT");
    }

    private static List<String> tiles(CityDragItemActivity editor) {
        GridView grid = editor.findViewById(R.id.dragGridView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(TestApp.text(grid.getAdapter().getView(i, null, grid)).trim());
        }
        return names;
    }

    private static void touch(GridView grid, int action, int position) {
        View at = grid.getChildAt(position);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at.getLeft() + at.getWidth() / 2f,
                at.getTop() + at.getHeight() / 2f, 0));
    }

    /** A finger holds the tile at {@code from}, moves it over the tiles to {@code to} and lets go; then back. */
    private static void dragAndGoBack(CityDragItemActivity editor, int from, int to) {
        GridView grid = editor.findViewById(R.id.dragGridView);
        touch(grid, MotionEvent.ACTION_DOWN, from);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = from + 1; i <= to; i++) {
            touch(grid, MotionEvent.ACTION_MOVE, i);
        }
        touch(grid, MotionEvent.ACTION_UP, to);
        editor.onBackPressed();
    }

    @Test
    public void aDraggedTileKeepsItsNewPlace() {
        TestApp.signIn("zhangwei", "lishui123");
        CityDragItemActivity editor = TestApp.start(CityDragItemActivity.class, null);
        assertEquals(List.of("停车场", "公共自行车", "乡镇预约挂号", "健康档案"), tiles(editor).subList(0, 4));
        dragAndGoBack(editor, 0, 2);
        TestApp.waitFor(() -> saved("10001") != null);
        assertEquals("cszxc=0|ls_jk_yygh=1|ls_cs_tcc=2|ls_jkdn_cs=3|", saved("10001").substring(0, 46));

        home.pause().stop().restart().resume();
        TestApp.waitFor(() -> tiles(TestApp.start(CityDragItemActivity.class, null)).get(0).equals("公共自行车"));
        assertEquals(List.of("公共自行车", "乡镇预约挂号", "停车场", "健康档案"),
                tiles(TestApp.start(CityDragItemActivity.class, null)).subList(0, 4));
    }

    @Test
    public void aGuestsOrderIsNotSaved() {
        CityDragItemActivity editor = TestApp.start(CityDragItemActivity.class, null);
        dragAndGoBack(editor, 0, 1);
        TestApp.waitFor(() -> "登录已失效，请重新登录".equals(TestApp.toast()));
        assertNull(server.state.get("other.settings"));
    }
}
