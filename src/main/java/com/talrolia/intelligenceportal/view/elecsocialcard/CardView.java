package com.talrolia.intelligenceportal.view.elecsocialcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * 电子社保卡的卡面：持卡人照片、姓名、社会保障号码、卡号、银行卡与付款条码。
 * 内容由绑定的 SocialCard 填写；点条码或“刷新”时通知刷新监听。
 */
public class CardView extends FrameLayout implements View.OnClickListener {
    private SocialCard mSocialCard;
    private SocialCard.OnReFreshListener refreshListener;

    ImageView imgHead;
    ImageView imgBank;
    ImageView imgBarCode;
    TextView textName;
    TextView textIdNumber;
    TextView textCardNumber;
    TextView textBankCard;
    TextView textBarCode;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.elecsocialcard_view, this, true);
        imgHead = (ImageView) findViewById(R.id.esc_head);
        imgBank = (ImageView) findViewById(R.id.esc_bankimage);
        imgBarCode = (ImageView) findViewById(R.id.esc_barcode);
        textName = (TextView) findViewById(R.id.esc_name);
        textIdNumber = (TextView) findViewById(R.id.esc_idnumber);
        textCardNumber = (TextView) findViewById(R.id.esc_cardnumber);
        textBankCard = (TextView) findViewById(R.id.esc_bankcard);
        textBarCode = (TextView) findViewById(R.id.esc_barcode_text);
        imgBarCode.setOnClickListener(this);
        findViewById(R.id.esc_refresh).setOnClickListener(this);
    }

    void setSocialCard(SocialCard socialCard) {
        mSocialCard = socialCard;
    }

    public SocialCard getmSocialCard() {
        return mSocialCard;
    }

    public void setOnRefreshListener(SocialCard.OnReFreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (refreshListener != null) {
            refreshListener.onRefresh(SocialCard.REFRESH_BARCODE);
        }
    }

    /** 页面销毁时调用：解除监听与卡面绑定，之后到达的图片不再显示。 */
    public void destroy() {
        refreshListener = null;
        mSocialCard = null;
        imgBarCode.setImageDrawable(null);
    }
}
