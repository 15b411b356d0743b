/*
 * Service base that routes registerReceiver, sendBroadcast and unregisterReceiver through
 * LocalBroadcastManager, so subclasses send and receive broadcasts only inside this app's process;
 * onBind returns null, so clients cannot bind to it.
 */
package cn.com.pelrara.mobileparklibs;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        // Always returns null, unlike Context.registerReceiver, which can return a sticky Intent.
        return null;
    }

    @Override
    public void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // A null receiver is ignored, so passing a field that was never set is harmless.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }
}
