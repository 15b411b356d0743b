package com.talrolia.intelligenceportal_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.weather.LiShuiWeatherActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

/** The home screen from the start: the City tab's data from the server, the tabs, back twice. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCityTabShowsTheServersHomePage() {
        NewMainActivity home = TestApp.home().get();
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        TestApp.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2
                && ((TextView) home.findViewById(R.id.tv_weather)).getText().length() > 0);
        assertEquals("16~24℃", TestApp.text(home.findViewById(R.id.tv_weather)).trim());
        assertEquals("多云", TestApp.text(home.findViewById(R.id.tv_ak)).trim());
        GridView grid = home.findViewById(R.id.newGridView);
        assertEquals(10, grid.getAdapter().getCount());
        String page = TestApp.text(home.findViewById(R.id.myScrollView));
        assertTrue(page, page.contains("随手拍") && page.contains("便民服务") && page.contains("医疗健康")
                && page.contains("政务服务网"));
        assertEquals(2, ((ListView) home.findViewById(R.id.lv_template)).getAdapter().getCount());

        assertEquals("", TestApp.text(home.findViewById(R.id.tv_score)));
        ViewGroup news = home.findViewById(R.id.marqueeView);
        TestApp.waitFor(() -> news.getChildCount() == 3);
        assertEquals("溧水区新增三条公交线路", ((TextView) news.getChildAt(0).findViewById(R.id.marquee_news_title)).getText());
        news.getChildAt(0).performClick();
        Intent article = TestApp.nextStarted(home);
        assertEquals("http://127.0.0.1:" + server.port() + "/zjsy-ls-server/lsnews/3.html", article.getStringExtra("url"));

        banner.getChildAt(0).performClick();
        assertEquals(LiShuiWeatherActivity.class.getName(), TestApp.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void theHotlineAndSnapshotPicturesShowOnASecondLoadOfTheTemplate() {
        TestApp.home();
        NewMainActivity home = TestApp.home().get();
        for (int id : new int[]{R.id.img_left, R.id.img_right}) {
            ImageView picture = home.findViewById(id);
            // the served pictures are 300×100, the default shape is square
            TestApp.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable())
                    .getBitmap().getWidth() > 2 * ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
        }
    }

    @Test
    public void theTabsSwitchAndBackTwiceExits() {
        NewMainActivity home = TestApp.home().get();
        ViewPager pages = home.findViewById(R.id.viewpagerMain);
        home.findViewById(R.id.relateNewMy).performClick();
        assertEquals(1, pages.getCurrentItem());
        home.findViewById(R.id.relateNewCity).performClick();
        assertEquals(0, pages.getCurrentItem());

        home.onBackPressed();
        assertEquals("再按一次退出程序", TestApp.toast());
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
