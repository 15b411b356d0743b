package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * The listening panel of the page's speech input: a title, the input volume, a button to speak
 * again (doStart) and one to stop (doCancel, which also closes the panel).
 */
public class VoiceDialog extends Dialog {
    /** The recogniser reports volumes from 0 to 30. */
    private static final int MAX_VOLUME = 30;

    private TextView titleView;
    private ProgressBar volumeView;
    private String title = "请开始说话…";
    private ClickListenerInterface clickListenerInterface;

    public VoiceDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_dialog);
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.voice_title);
        volumeView = (ProgressBar) findViewById(R.id.voice_volume);
        volumeView.setMax(MAX_VOLUME);
        titleView.setText(title);
        findViewById(R.id.voice_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doStart();
                }
            }
        });
        findViewById(R.id.voice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Back to listening: the volume starts again from nothing. */
    public void start() {
        if (volumeView != null) {
            volumeView.setProgress(0);
        }
    }

    public void setVolume(int volume) {
        if (volumeView != null) {
            volumeView.setProgress(Math.min(volume, MAX_VOLUME));
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doCancel();

        void doStart();
    }
}
