package com.talrolia.intelligenceportal.step;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.services.MainService;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import replacement.ReplacementServer;

/** The step figure: the step counter that the app starts with itself counts into today's steps on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {
    private ReplacementServer server;
    private ShadowSensorManager sensors;
    private final Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        sensors = shadowOf((SensorManager) IpApplication.getInstance().getSystemService(Context.SENSOR_SERVICE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Plays the host: runs the service that the app started last. */
    private static void runStartedService(Class<? extends android.app.Service> type) {
        Intent started = shadowOf(IpApplication.getInstance()).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    private void step(float count) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{count}).build());
    }

    @Test
    public void theStepCounterRaisesTodaysStepsOnTheHomeTab() {
        sensors.addSensor(counter);
        NewMainActivity home = TestApp.home().get();
        runStartedService(MainService.class);
        runStartedService(StepService.class);
        step(5000);
        step(5012);
        TestApp.waitFor(() -> TestApp.text(home.findViewById(R.id.tv_step)).trim().equals("今日步数  12"), 1000);
    }
}
