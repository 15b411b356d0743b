package com.talrolia.intelligenceportal;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric runs the main looper while it sets up the next test, before that test's application
 * exists. A reply that an ended test's background work (an image load, a request) posts in that gap
 * runs then, and a toast or dialog in it fails on the missing application, which Robolectric
 * charges to the next test. Such a message still runs; what it throws is logged.
 */
@Implements(Handler.class)
public class HandlerBetweenTests {
    @RealObject
    private Handler realHandler;

    @Implementation
    protected void dispatchMessage(Message msg) {
        try {
            reflector(HandlerReflector.class, realHandler).dispatchMessage(msg);
        } catch (RuntimeException e) {
            if (RuntimeEnvironment.application != null) {
                throw e;
            }
            Log.w("HandlerBetweenTests", "a message left by an ended test failed", e);
        }
    }

    @ForType(Handler.class)
    interface HandlerReflector {
        @Direct
        void dispatchMessage(Message msg);
    }
}
