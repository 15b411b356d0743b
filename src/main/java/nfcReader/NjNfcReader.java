/*
 * Reads a card through IsoDep and, when asked, a server. The constructor records the tag's UID and
 * runs doReadCard, which selects the application, reads the card number, gathers the transaction
 * history across continuation replies, and starts a credit-init sequence whose results fill
 * cardInfo. With onlineQuery false the read ends there. Otherwise the server supplies a command
 * that completes the sequence and yields the offline balance. Outcomes are reported through
 * successed and errorMsg rather than by throwing. readOnlineAccountBalance reuses hexUid and
 * cardInfo, so it depends on an earlier doReadCard having reached the credit-init step.
 */
package nfcReader;

import app.card.citizen.server.ServerConnection;
import app.card.nfc.CitizenCardOperator;
import app.card.nfc.ExternalNfcOperator;
import app.util.ApiResult;
import app.util.HexUtil;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class NjNfcReader {
    private String errorMsg;
    private String cardNumber;
    boolean onlineQuery = false;
    private boolean successed = false;
    /**
     * The constructor copies this into the static ServerConnection.timeoutSeconds, a setting
     * shared by every ServerConnection. Changing this field after construction does not update
     * that setting.
     */
    public int networkAccessTimeout = 30;
    private String hexUid;
    private ArrayList transactions;
    private Double cardOfflineBalance;
    private HashMap cardInfo;

    IsoDep isoDep;

    private static boolean isApduSuccess(String apduString) {
        // Treats the continuation status 91AF as success as well as 9000 and 9100.
        return apduString.endsWith("9000") || apduString.endsWith("9100") || apduString.endsWith("91AF");
    }

    public NjNfcReader(Tag tag, boolean onlineQuery) {
        ServerConnection.timeoutSeconds = networkAccessTimeout;
        // The value -0.01 marks the balance as not yet read. It is replaced only after the online
        // path validates a balance.
        cardOfflineBalance = -0.01;
        this.isoDep = IsoDep.get(tag);
        this.hexUid = HexUtil.toHexString(tag.getId());
        this.onlineQuery = onlineQuery;
        this.transactions = new ArrayList();
        doReadCard();
    }

    public void doReadCard() {
        ServerConnection sc = null;
        try {
            // Reset first, so a repeated call reports failure unless it reaches one of the two
            // points that set it true.
            successed = false;
            isoDep.connect();

            ExternalNfcOperator nfc = new ExternalNfcOperator(isoDep);

            nfc.selectAid("D2760000850100");
            String selectTypeRet = nfc.transceive("905a 0000 03 010000 00");
            if (!isApduSuccess(selectTypeRet)) {
                errorMsg = "选择应用失败";
                return;
            }

            String cardBasicInfoRet = nfc.transceive("90bd 0000 07 0f 000000 000000 00"); //读卡号
            // A reply of at least 62 characters makes the substring valid: characters 50 to 61
            // give six bytes of card number.
            if (isApduSuccess(cardBasicInfoRet) && cardBasicInfoRet.length() >= 62) {
                cardNumber = cardBasicInfoRet.substring(50, 62);
            } else {
                errorMsg = "读取卡号失败";
                return;
            }

            String readRetString = nfc.transceive("90bb 0000 07 04 000000 000000 00"); //交易记录, 读历史交易记录
            boolean flag = true;
            StringBuilder historyRecords = new StringBuilder();

            //91AF 表示还有后续数据
            while (flag) {


                if (readRetString.endsWith("9000") || readRetString.endsWith("9100") || readRetString.endsWith("91AF")) {

                    // Strips the four-character status before appending, so historyRecords holds
                    // only record data. A reply with any other status adds nothing and, because it
                    // does not end in 91AF, ends the loop.
                    String recordsString = readRetString.substring(0, readRetString.length() - 4);
                    historyRecords.append(recordsString);
                }
                if (readRetString.endsWith("91AF")) {
                    // Fetches the next chunk, and the loop continues as long as each reply ends in
                    // 91AF.
                    readRetString = nfc.transceive("90AF 0000 00");
                } else {
                    flag = false;
                }
            }

            // Rebuilt on each call so that a repeated read does not keep the previous records.
            transactions = new ArrayList();
            int step = 32;
            String records = historyRecords.toString();
            // The <= keeps a final full record, while a trailing partial record is dropped.
            for (int i = 0; i + step <= records.length(); i += step) {
                // Inserting at index 0 reverses the order. For example, with 96 characters the
                // records at offsets 0, 32 and 64 become list entries 2, 1 and 0.
                transactions.add(0, new NJTransactionDetail(records.substring(i, i + step)));
            }

            CitizenCardOperator ccardOperator = new CitizenCardOperator(nfc);
            ApiResult result = ccardOperator.beginCreditInit();
            if (!result.isSuccess()) {
                errorMsg = result.getMessage();
                return;
            }
            // Entries 0 to 3 of the results fill the four named fields of cardInfo. Entry 4 is
            // sent with the key request below. KA is always "0".
            ArrayList creditInitResult = (ArrayList) result.getData().get("apduResult");
            cardInfo = new HashMap();
            cardInfo.put("F05", (String) creditInitResult.get(0));
            cardInfo.put("F15", (String) creditInitResult.get(1));
            cardInfo.put("F14", (String) creditInitResult.get(2));
            cardInfo.put("F01", (String) creditInitResult.get(3));
            cardInfo.put("KA", "0");

            // In offline mode this is success, and the balance keeps its -0.01 marker.
            if (!onlineQuery) {
                successed = true;
                return;
            }

            sc = ServerConnection.getInstance();
            sc.connect("203.0.113.10", 9300);
            // If the connection fails, this returns with successed still false, and the finally
            // block closes the card link.
            if (!sc.isConnected()) {
                return;
            }

            String keyRequestHexString = sc.requestKey(hexUid, (String) creditInitResult.get(4), cardInfo);
            if (keyRequestHexString == null) {
                errorMsg = "获取消费密钥认证指令失败";
                return;
            }
            ArrayList creditCompleteNativeIns = new ArrayList();
            creditCompleteNativeIns.add(keyRequestHexString);
            // The server's command is passed on to the card to complete the credit-init sequence.
            ApiResult creditCompleteResult = ccardOperator.completeCreditInit(creditCompleteNativeIns);
            if (!creditCompleteResult.isSuccess()) {
                errorMsg = "执行余额查询指令失败. " + creditCompleteResult.getMessage();
                return;
            }
            ArrayList apduResult = (ArrayList) creditCompleteResult.getData().get("apduResult");
            // Entry 1 holds the balance reply. Entry 2 is read further down as the transaction
            // counter.
            String lastApduString = (String) apduResult.get(1);
            if (!lastApduString.endsWith("9100") && !lastApduString.endsWith("9000")) {
                errorMsg = "读取脱机余额失败";
                return;
            }

            int offlineBalance = CitizenCardOperator.readLittleEndianInt((String) apduResult.get(1));
            // The card holds hundredths: 1234 becomes 12.34. Values outside 0 to 999999 (above
            // 9999.99) are rejected.
            if (offlineBalance < 0 || offlineBalance >= 1000000) {
                errorMsg = "读取脱机余额失败";
                return;
            }
            cardOfflineBalance = offlineBalance / 100.0;

            int transactionCode = CitizenCardOperator.readLittleEndianInt((String) apduResult.get(2));
            String.format("卡片余额：%.02f\t交易计数器: %d", cardOfflineBalance, transactionCode);
            isoDep.close();
            sc.close();
            successed = true;
        } catch (Exception ex) {
            errorMsg = "查询过程中发生异常: " + ex.getMessage() + "(" + ex.toString() + ")";
        } finally {
            // Runs on every exit, including early returns and exceptions, so the card link and any
            // server connection are closed even when the success path already closed them.
            try {
                isoDep.close();
            } catch (IOException e) {
            }
            if (sc != null) {
                try {
                    sc.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public Double getCardOfflineBalance() {
        return cardOfflineBalance;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getHexUID() {
        return hexUid;
    }

    public ArrayList getTransactionsArrayList() {
        return transactions;
    }

    public boolean isSuccessed() {
        return successed;
    }

    /**
     * Returns the server's account balance. It returns -9999 when the server cannot be reached or
     * an IOException occurs, and -9998 when the server reports an error status. errorMsg is
     * cleared at the start, so a non-null message tells these codes apart from a real balance.
     */
    public int readOnlineAccountBalance(String authorizationCode) {
        errorMsg = null;
        ServerConnection sc = null;
        try {

            sc = ServerConnection.getInstance();
            sc.connect("203.0.113.10", 9300);
            if (!sc.isConnected()) {
                errorMsg = "连接服务器失败";
                return -9999;
            }

            ApiResult result = sc.queryBalance(hexUid, cardInfo, authorizationCode);
            if (!result.isSuccess()) {
                errorMsg = String.format("获取在线账户余额时发生错误，服务器返回错误编码：%d", result.getStatus());
                return -9998;
            }

            return (Integer) result.getData().get("accountBalance");

        } catch (IOException e) {
            errorMsg = String.format("获取在线账户余额与服务器通讯时发生异常 [%s]", e.getLocalizedMessage());
            return -9999;
        } finally {
            // The connection is closed on every path, including the early error returns.
            if (sc != null) {
                try {
                    sc.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
