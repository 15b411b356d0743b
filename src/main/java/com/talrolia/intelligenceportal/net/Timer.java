package com.talrolia.intelligenceportal.net;

import android.os.Handler;
import android.os.Looper;

/**
 * 请求超时计时器：到时（或请求失败）时在主线程调用 TimerHandler，请求先完成则停表不回调
 */
public class Timer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface TimerHandler {
        void timeoutHandle(TimerController timer);
    }

    public static TimerController start(long delayMillis, TimerHandler handler) {
        TimerController controller = new TimerController(handler);
        MAIN.postDelayed(controller, delayMillis);
        return controller;
    }

    public static class TimerController implements Runnable {
        private final TimerHandler handler;
        private boolean running = true;

        TimerController(TimerHandler handler) {
            this.handler = handler;
        }

        /** 停表；返回停表前是否还在计时 */
        public boolean stop() {
            if (!running) {
                return false;
            }
            running = false;
            MAIN.removeCallbacks(this);
            return true;
        }

        /** 超时：还在计时时停表并回调 */
        @Override
        public void run() {
            if (stop() && handler != null) {
                handler.timeoutHandle(this);
            }
        }
    }
}
