package nfcReader;

import java.util.Locale;

/**
 * One 16-byte transaction record of the citizen card, given as 32 hex characters:
 * byte 0 the transaction type, bytes 1-3 the amount in fen, bytes 4-6 the balance after it in
 * fen (both big-endian), bytes 7-13 the time as BCD yyyyMMddHHmmss, bytes 14-15 the card's
 * transaction counter.
 */
public class NJTransactionDetail {
    private final String record;

    public NJTransactionDetail(String record) {
        this.record = record.toUpperCase(Locale.ENGLISH);
    }

    /** 交易类型：02 充值，06 消费，09 复合消费，其他给出类型码。 */
    public String getTypeName() {
        String type = record.substring(0, 2);
        if ("02".equals(type)) {
            return "充值";
        } else if ("06".equals(type)) {
            return "消费";
        } else if ("09".equals(type)) {
            return "复合消费";
        }
        return "交易(" + type + ")";
    }

    /** 交易金额（元）。 */
    public double getAmount() {
        return Integer.parseInt(record.substring(2, 8), 16) / 100.0;
    }

    /** 交易时间，yyyy-MM-dd HH:mm:ss。 */
    public String getTime() {
        String t = record.substring(14, 28);
        return t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " "
                + t.substring(8, 10) + ":" + t.substring(10, 12) + ":" + t.substring(12, 14);
    }
}
