package com.talrolia.intelligenceportal.view.elecsocialcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.talrolia.intelligenceportal.net.ServerSetting;
import com.talrolia.intelligenceportal.utils.CreateBaCode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 电子社保卡：把持卡人信息、卡面图片与付款条码填到 CardView 上。
 * 卡面图片按地址下载一次后留在内存里，preDownLoadBitmap 可提前下载。
 */
public class SocialCard {
    /** 刷新监听的类型：付款条码。 */
    public static final int REFRESH_BARCODE = 0;

    public interface OnReFreshListener {
        void onRefresh(int type);
    }

    private static final Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private static final ExecutorService downloader = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final CardView mCardView;
    private String barCode;

    public SocialCard(Context context, CardView cardView) {
        mCardView = cardView;
        cardView.setSocialCard(this);
    }

    public void setName(String name) {
        mCardView.textName.setText("姓名：" + nonNull(name));
    }

    public void setIdNumber(String idNumber) {
        mCardView.textIdNumber.setText("社会保障号码：" + nonNull(idNumber));
    }

    public void setCardNumber(String cardNumber) {
        mCardView.textCardNumber.setText("卡号：" + nonNull(cardNumber));
    }

    public void setBankCard(String bankCard) {
        mCardView.textBankCard.setText("银行卡号：" + nonNull(bankCard));
    }

    public void setHeadIcon(String url) {
        loadInto(url, mCardView.imgHead);
    }

    public void setBankImage(String url) {
        loadInto(url, mCardView.imgBank);
    }

    /** 显示付款条码（CODE_128）及其号码；卡面尚未布局时在布局后绘制。 */
    public void setBarCode(String code) {
        barCode = code;
        mCardView.textBarCode.setText(nonNull(code));
        final ImageView img = mCardView.imgBarCode;
        if (img.getWidth() > 0 && img.getHeight() > 0) {
            drawBarCode();
        } else {
            img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (img.getWidth() > 0 && img.getHeight() > 0) {
                        img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        drawBarCode();
                    }
                }
            });
        }
    }

    private void drawBarCode() {
        if (mCardView.getmSocialCard() != this) {
            return;
        }
        ImageView img = mCardView.imgBarCode;
        img.setImageBitmap(CreateBaCode.encodeAsBitmapWithNoBorder(barCode, BarcodeFormat.CODE_128,
                img.getWidth(), img.getHeight()));
    }

    /** 提前下载卡面图片，供稍后打开的卡面直接使用。 */
    public static void preDownLoadBitmap(final String url) {
        if (url == null || url.length() == 0 || cached(url) != null) {
            return;
        }
        downloader.execute(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        });
    }

    private void loadInto(final String url, final ImageView imageView) {
        if (url == null || url.length() == 0) {
            return;
        }
        Bitmap bitmap = cached(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        downloader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = download(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null && mCardView.getmSocialCard() == SocialCard.this) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap cached(String url) {
        synchronized (bitmapCache) {
            return bitmapCache.get(url);
        }
    }

    private static Bitmap download(String url) {
        Bitmap bitmap = cached(url);
        if (bitmap != null) {
            return bitmap;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ServerSetting.map(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (bitmap != null) {
            synchronized (bitmapCache) {
                bitmapCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
