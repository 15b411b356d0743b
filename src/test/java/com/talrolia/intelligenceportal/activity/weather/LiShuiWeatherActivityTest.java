package com.talrolia.intelligenceportal.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import replacement.ReplacementServer;

/** Lishui weather (module ls_cs_lstq): now, seven days with icons and the line chart, refresh. */
@RunWith(RobolectricTestRunner.class)
public class LiShuiWeatherActivityTest {
    private ReplacementServer server;
    private LiShuiWeatherActivity weather;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        weather = TestApp.start(LiShuiWeatherActivity.class, null);
        TestApp.waitFor(() -> text(R.id.tv_temperature).equals("18") && !text(R.id.wea_days_forecast_day1).isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return TestApp.text(weather.findViewById(id)).trim();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) weather.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nowAndTheSevenDaysFromTheServer() {
        assertEquals("65% 2.1m/s 东南风 多云", text(R.id.tv_shidu) + " " + text(R.id.tv_fengsu) + " "
                + text(R.id.tv_fengxiang) + " " + text(R.id.tv_weather));
        assertEquals(3, ((GridView) weather.findViewById(R.id.gv_content)).getAdapter().getCount());

        Calendar day = Calendar.getInstance();
        assertEquals("今天 " + new SimpleDateFormat("MM/dd", Locale.CHINA).format(day.getTime()),
                text(R.id.wea_days_forecast_week1) + " " + text(R.id.wea_days_forecast_day1));
        day.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("E", Locale.CHINA).format(day.getTime()).replace("星期", "周"),
                text(R.id.wea_days_forecast_week2));
        assertEquals("东风 3级", text(R.id.wea_days_forecast_wind_direction_tv2) + " " + text(R.id.wea_days_forecast_wind_power_tv2));
        // the icons follow the day's and the night's weather codes
        assertEquals(R.drawable.d07, icon(R.id.wea_days_forecast_weather_day_iv2));
        assertEquals(R.drawable.d02, icon(R.id.wea_days_forecast_weather_night_iv1));
        assertEquals(R.drawable.d04, icon(R.id.wea_days_forecast_weather_day_iv7));

        View chart = weather.findViewById(R.id.line_char);
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        StringBuilder drawn = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.append(shadowOf(canvas).getDrawnTextEvent(i).text).append(' ');
        }
        assertEquals("24°C 21°C 22°C 26°C 27°C 28°C 25°C 16°C 15°C 15°C 16°C 17°C 19°C 18°C ", drawn.toString());
    }

    @Test
    public void pullingDownAsksTheServerAgain() throws Exception {
        server.<JSONArray>stateFromData("city_weather.json").getJSONObject(0).put("t", "21℃").put("wd", "南风");
        SwipeRefreshLayout swipe = weather.findViewById(R.id.swipe_layout);
        float x = swipe.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 1200; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, 1200, 0));
        assertTrue(swipe.isRefreshing());
        // on a device the spinner's animation ends on a drawn frame and calls the listener, which
        // the host here doesn't draw: the listener that the screen registered is called as it would
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestApp.waitFor(() -> text(R.id.tv_temperature).equals("21") && !swipe.isRefreshing());
        assertEquals("南风", text(R.id.tv_fengxiang));
    }

    @Test
    public void aDayWithoutAMaximumIsStoredAndTheScreenStillOpens() throws Exception {
        server.<JSONArray>stateFromData("home_weather.json").getJSONObject(2).put("maxt", "");
        weather = TestApp.start(LiShuiWeatherActivity.class, null);
        TestApp.waitFor(() -> IpApplication.getInstance().getSevenDay().contains("\"maxt\":\"\""));
        weather = TestApp.start(LiShuiWeatherActivity.class, null);
        assertEquals("东风 3级", text(R.id.wea_days_forecast_wind_direction_tv2) + " " + text(R.id.wea_days_forecast_wind_power_tv2));
    }
}
