package com.talrolia.intelligenceportal.activity.tool.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Stand-in: ShareSDK's one-key share dialog. There is no ShareSDK here: show() hands the title,
 * text and link to Android's own share sheet and reports success to the handler (message 0) once
 * the sheet is open. The sheet carries text only, so the image, the notification, the address and
 * the platform and sign-in options have nothing to act on.
 */
public class OnekeyShare {
    private static final int SHARE_SUCCESS = 0;

    private final Handler handler;
    private String title;
    private String titleUrl;
    private String text;
    private String url;

    public OnekeyShare(Handler handler) {
        this.handler = handler;
    }

    public void setNotification(int icon, String title) {
    }

    public void setAddress(String address) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void addHiddenPlatform(String platform) {
    }

    public void setImageData(Bitmap image) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSilent(boolean silent) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void show(Context context) {
        StringBuilder body = new StringBuilder();
        if (text != null && text.length() > 0) {
            body.append(text);
        }
        String link = url != null && url.length() > 0 ? url : titleUrl;
        if (link != null && link.length() > 0) {
            body.append(body.length() > 0 ? "\n" : "").append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        if (handler != null) {
            handler.sendEmptyMessage(SHARE_SUCCESS);
        }
    }
}
