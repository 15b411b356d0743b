/*
 * Reads a contactless card over an IsoDep link. The constructor stores the link and at once runs
 * readCard, which selects an application, reads the card number and then reads transaction
 * records, turning each 32-hex-character record into an NJTransactionDetail. Every command goes
 * through transceiveHex, which turns a spaced hex string into bytes and the reply back into hex,
 * or null on an I/O error or empty reply. A failure stops the read and leaves a message in
 * errorMsg. The getters retry the whole read while no card number has been stored.
 */
package nfcReader;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class NfcTransactionReader {
    private String errorMsg;
    private ArrayList transactionDetails;
    private String cardNumber;

    private IsoDep isoDep;

    public NfcTransactionReader(IsoDep isoDep) {
        this.isoDep = isoDep;
        errorMsg = null;
        cardNumber = null;
        transactionDetails = new ArrayList();
        readCard();
    }

    private String transceiveHex(String hex) {
        byte[] resultBytes;
        try {
            byte[] commandBytes;
            if (hex != null && !hex.equals("")) {
                String cleanHex = hex.replace(" ", "").toUpperCase(Locale.ENGLISH);
                int length = cleanHex.length() / 2;
                char[] hexChars = cleanHex.toCharArray();
                commandBytes = new byte[length];
                for (int i = 0; i < length; i++) {
                    int pos = i * 2;
                    // Each pair of characters becomes one byte: for "90" the digit 9 is shifted to
                    // 0x90 and the digit 0 is ORed in. The length / 2 division drops an odd
                    // trailing character.
                    int high = (byte) "0123456789ABCDEF".indexOf(hexChars[pos]) << 4;
                    commandBytes[i] = (byte) ((byte) "0123456789ABCDEF".indexOf(hexChars[pos + 1]) | high);
                }
            } else {
                commandBytes = null;
            }
            resultBytes = isoDep.transceive(commandBytes);
        } catch (IOException e) {
            // The I/O message is kept in errorMsg, and the null result makes the caller's status
            // check fail.
            errorMsg = e.getMessage();
            e.printStackTrace();
            resultBytes = null;
        }
        StringBuilder builder = new StringBuilder("");
        if (resultBytes != null && resultBytes.length > 0) {
            for (int i = 0; i < resultBytes.length; i++) {
                // Masking with 0xff keeps a negative byte such as 0x91 from printing as ffffff91.
                // Single digits are padded, so 0x05 becomes "05". The output is lowercase, which
                // still matches all-digit status checks like "9100".
                String hexByte = Integer.toHexString(resultBytes[i] & 0xff);
                if (hexByte.length() < 2) {
                    builder.append(0);
                }
                builder.append(hexByte);
            }
            return builder.toString();
        }
        return null;
    }

    private boolean readCard() {
        String selectTypeRet;
        if (!isoDep.isConnected()) {
            try {
                isoDep.connect();
            } catch (Exception ex) {
                errorMsg = "读卡失败";
                return false;
            }
        }
        selectTypeRet = transceiveHex("905a 0000 03 010000 00");
        if (selectTypeRet == null || !selectTypeRet.endsWith("9100")) {
            errorMsg = "选择应用失败";
            return false;
        }
        String cardBasicInfoRet = transceiveHex("90bd 0000 07 0f 000000 000000 00"); //读卡号
        if (cardBasicInfoRet == null || !cardBasicInfoRet.endsWith("9100") || cardBasicInfoRet.length() < 62) {

            errorMsg = "读取卡号失败";
            return false;
        }
        // The length check above guarantees at least 62 characters, so this takes characters 50 to
        // 61, which are the six bytes starting at byte 25.
        cardNumber = cardBasicInfoRet.substring(50, 62);

        // Runs three reads in turn. The digit i is spliced into the command, giving the groups
        // "060000", "030000" and "000000".
        for (int i = 6; i >= 0; i -= 3) {
            String readRetString = transceiveHex("90bb 0000 07 04 0" + String.valueOf(i) + "0000 030000 00"); //交易记录
            if (readRetString == null || !readRetString.endsWith("9100")) {

                errorMsg = "读取交易明细文件失败";
                return false;
            }
            int step = 32;
            // The strict < leaves out the trailing status. For example, a reply of three records
            // plus "9100" is 100 characters, so j takes 0, 32 and 64 and stops at 96.
            for (int j = 0; j + step < readRetString.length(); j += step) {
                String recodString = readRetString.substring(j, j + step);
                transactionDetails.add(new NJTransactionDetail(recodString));
            }
        }
        try {
            isoDep.close();
        } catch (Exception ex) {
        }
        return true;
    }

    public String errorMsg() {
        return errorMsg;
    }

    public String getCardNumber() {
        // A retry only happens when the card number was never set. The number is set before any
        // record is added, so a retry cannot append duplicate records.
        if (cardNumber == null)
            readCard();
        return cardNumber;
    }

    public ArrayList getTransactionDetails() {
        if (cardNumber == null)
            readCard();
        return transactionDetails;
    }
}
