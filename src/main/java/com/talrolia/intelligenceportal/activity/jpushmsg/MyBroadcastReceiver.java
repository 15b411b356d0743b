package com.talrolia.intelligenceportal.activity.jpushmsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrolia.intelligenceportal.activity.message.PushMsgActivity;

/**
 * 接收推送消息的广播（action com.talrolia.receive.intent.action.MyReceiver），用消息弹框页显示它。
 * 广播带 msg_title、msg_createtime、msg_content、msg_type、module_id，原样交给 PushMsgActivity
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent msgIntent = new Intent(context, PushMsgActivity.class);
        msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.getExtras() != null) {
            msgIntent.putExtras(intent.getExtras());
        }
        context.startActivity(msgIntent);
    }
}
