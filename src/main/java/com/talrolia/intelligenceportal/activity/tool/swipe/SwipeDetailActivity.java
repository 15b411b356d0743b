package com.talrolia.intelligenceportal.activity.tool.swipe;

import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.view.LoadingReadCard;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nfcReader.NJTransactionDetail;
import nfcReader.NjNfcReader;

/**
 * 刷卡结果：读取 BaseActivity 交来的市民卡（extra "tag"），显示卡号、余额（向市民卡服务器查询）和交易记录。
 */
public class SwipeDetailActivity extends BaseActivity {
    private TextView textCardNumber;
    private TextView textBalance;
    private TextView textMessage;
    private ListView listRecords;
    private LoadingReadCard loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_swipe_detail);
        ((TextView) findViewById(R.id.text_title)).setText("刷卡结果");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textCardNumber = (TextView) findViewById(R.id.swipe_card_number);
        textBalance = (TextView) findViewById(R.id.swipe_balance);
        textMessage = (TextView) findViewById(R.id.swipe_message);
        listRecords = (ListView) findViewById(R.id.swipe_records);

        final Tag tag = getIntent().getParcelableExtra("tag");
        if (tag == null) {
            textMessage.setText("读卡失败，请重新读卡");
            return;
        }
        loading = new LoadingReadCard(this, "正在读卡，请勿移开卡片");
        loading.show();
        // The card and the card server are read off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NjNfcReader reader = new NjNfcReader(tag, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCard(reader);
                    }
                });
            }
        }).start();
    }

    private void showCard(NjNfcReader reader) {
        if (loading != null) {
            loading.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        if (reader.getCardNumber() == null) {
            String error = reader.getErrorMsg();
            textMessage.setText(error == null ? "读卡失败，请重新读卡" : error);
            return;
        }
        textCardNumber.setText("卡号：" + reader.getCardNumber());
        Double balance = reader.getCardOfflineBalance();
        textBalance.setText(balance == null || balance < 0 ? "余额：--"
                : String.format(Locale.CHINA, "余额：%.2f元", balance));
        textMessage.setText(reader.isSuccessed() || reader.getErrorMsg() == null ? "" : reader.getErrorMsg());
        List<String> rows = new ArrayList<String>();
        for (Object o : reader.getTransactionsArrayList()) {
            NJTransactionDetail detail = (NJTransactionDetail) o;
            rows.add(String.format(Locale.CHINA, "%s  %s  %.2f元", detail.getTime(), detail.getTypeName(), detail.getAmount()));
        }
        if (rows.isEmpty()) {
            rows.add("暂无交易记录");
        }
        listRecords.setAdapter(new ArrayAdapter<String>(this, R.layout.card_swipe_record_item, rows));
    }

    @Override
    protected void onDestroy() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroy();
    }
}
