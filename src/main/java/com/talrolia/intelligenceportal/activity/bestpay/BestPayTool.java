/*
 * Builds a water, electricity or gas bill-payment request and hands it to an HTML5 payment plugin
 * that AppManager loads by name. pay checks the order id, picks a remark from the business type,
 * packs the fields into a JSON-style payInfo string and goes through startPay to startHtml5App. If
 * the plugin is available, startHtml5App runs an MD5 check and launches the pay app with the phone
 * number from IpApplication. Otherwise it copies the zip from assets into private storage, unzips
 * it, reloads and retries once. One lazily created instance is shared through getInstance.
 */
package com.talrolia.intelligenceportal.activity.bestpay;

import android.content.Context;
import android.widget.Toast;

import com.galtaria.webserver.app.AppManager;
import com.talrolia.intelligenceportal.IpApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 翼支付接口封装
 */
public class BestPayTool {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static BestPayTool sBestPayUtil = null;

    public static BestPayTool getInstance() {
        if (sBestPayUtil == null) {
            sBestPayUtil = new BestPayTool();
        }
        return sBestPayUtil;
    }

    /**
     * 翼支付缴费
     * @param context
     * @param userPhone
     * @param payOrgName
     * @param accountmonth
     * @param businessType
     * @param sysBillNo
     * @param orderId
     * @param requestCode
     */
    public void pay(Context context, String userPhone, String payOrgName, String accountmonth,
                    String businessType, String sysBillNo, String orderId, int requestCode) {
        // A null or empty orderId shows a toast and returns before any payInfo is built or the
        // plugin is touched.
        if (orderId == null || "".equals(orderId)) {
            Toast.makeText(context, "参数异常", Toast.LENGTH_SHORT).show();
            return;
        }
        String remark = "";
        // businessType is dereferenced here, so it must not be null; S, D and M select the water,
        // electricity and gas remarks, and any other code leaves the remark empty.
        if (businessType.equals("S")) {
            remark = "我的南京水费帐单";
        } else if (businessType.equals("D")) {
            remark = "我的南京电费帐单";
        } else if (businessType.equals("M")) {
            remark = "我的南京燃气费帐单";
        }
        // userPhone fills BARCODE, payOrgName fills both PAYORGNAME and BILLORGNAME, and the
        // accountmonth argument goes into BILLORGCODE while ACCOUNTMONTH stays empty; province and
        // city codes are fixed.
        String payInfo = "{\"BARCODE\":\""+userPhone+"\",\"NUMBERTYPE\":\"U\",\"PAYORGCODE\":\"\",\"PAYORGNAME\":\""+payOrgName+"\",\"ACCOUNTMONTH\":\"\",\"STATUS\":\"0\"," +
                "\"TXNAMT\":\"\",\"BUSINESSTYPE\":\""+businessType+"\",\"NOTICEMETHOD\":\"0001\",\"NOTICETIME\":\"\",\"SYSBILLNO\":\""+sysBillNo+"\"," +
                "\"PROVINCECODE\":\"320000\",\"REPLACEFLAG\":\"0\",\"REMARK\":\""+remark+"\",\"CITYCODE\":\"320100\",\"MONTHMARK\":\"0\"," +
                "\"BILLORGCODE\":\""+accountmonth+"\",\"BILLORGNAME\":\""+payOrgName+"\"}";
        startPay(context, payInfo, orderId, requestCode);
    }

    public void startPay(Context context, String payInfo, String orgId, int requestCode) {
        // Every payment uses the same plugin name and zip, and starts with count 0 so one
        // install-and-retry is allowed; orgId is the orderId passed down from pay.
        startHtml5App(context, "sdmpay_shui", "sdmpay_shui.zip", 0, payInfo, orgId, requestCode);
    }

    /**
     * 调用翼支付插件
     * @param context
     * @param appName
     * @param fileName
     * @param count
     * @param payInfo
     * @param orgId
     * @param requestCode
     */
    private void startHtml5App(Context context, String appName,
                               String fileName, int count, String payInfo, String orgId, int requestCode) {
        System.out.println("----startapp----------:"+appName+"---:"+fileName+"-----:"+count);
        // This phone number is passed to startPayApp as its first argument, ahead of the fixed
        // "01".
        String foreignNumber = IpApplication.getInstance().getTelPhone();
        AppManager appManager = AppManager
                .newAppManager(context, appName);
        appManager.loadApp();
        if (appManager.available()) {
            // 加载MD5验证app正确性
            long verifyTime = System.currentTimeMillis();
            boolean result = appManager.verifyMd5("e4bd53e84664f2251235cfc2fd326bd4");
            System.out.println("verify use time:"
                    + (System.currentTimeMillis() - verifyTime));
            System.out.println("verifyMD5：" + result);
            appManager.startPayApp(foreignNumber, "01",
                    payInfo, orgId, requestCode);
        } else {
            // count limits recursion to one level: the first call (0) may install from assets, and
            // the retry (1) shows a toast and stops if the plugin is still unavailable.
            if (count > 0) {
                Toast.makeText(context, "Can not found MENEFEST file.",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // 插件不可用时，从assets拷贝压缩包到私有目录解压后再启动
            if (copyZip(context, fileName)) {
                // Unzips the file copyZip just wrote into the app's files directory. loadApp runs
                // again so available() sees the new files on the retry; if the copy or the unzip
                // fails, the method returns without feedback.
                boolean unFileResult = appManager.unzip(context
                        .getFileStreamPath(fileName).getAbsolutePath());
                appManager.loadApp();
                if (unFileResult) {
                    startHtml5App(context, appName, fileName, 1,
                            payInfo, orgId, requestCode);
                }
            }
        }
    }

    /**
     * Copies the named asset, in 1 KB chunks, over a file of the same name in the private files
     * directory. It returns true only after the read loop reaches end of stream, and false on any
     * IOException; the finally block closes both streams in either case.
     */
    private boolean copyZip(Context context, String fileName) {
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            is = context.getAssets().open(fileName);
            File file = context.getFileStreamPath(fileName);
            fos = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff)) > 0) {
                fos.write(buff, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return false;
    }
}
