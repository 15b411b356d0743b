package cn.com.pelrara.mobileparklibs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The SDK's service base: its receivers and broadcasts stay inside the app (LocalBroadcastManager). */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

    @Test
    public void aRegisteredReceiverGetsTheServicesBroadcastsUntilUnregistered() {
        BaseService service = Robolectric.setupService(BaseService.class);
        List<String> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getStringExtra("result"));
            }
        };
        service.registerReceiver(receiver, new IntentFilter("cn.com.pelrara.mobilepark.BROADCAST_WX_PAY_FINISH"));
        service.sendBroadcast(new Intent("cn.com.pelrara.mobilepark.BROADCAST_WX_PAY_FINISH").putExtra("result", "0"));
        service.sendBroadcast(new Intent("cn.com.pelrara.mobilepark.OTHER").putExtra("result", "x"));
        shadowOf(Looper.getMainLooper()).idle();
        // local only: the app's context-wide broadcasts don't carry it
        assertEquals(0, shadowOf(service.getApplication()).getBroadcastIntents().size());

        service.unregisterReceiver(receiver);
        service.sendBroadcast(new Intent("cn.com.pelrara.mobilepark.BROADCAST_WX_PAY_FINISH").putExtra("result", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("0"), got);
    }
}
