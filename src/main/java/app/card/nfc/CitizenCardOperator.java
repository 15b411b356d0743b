/*
 * Runs a two-step credit-load initialisation on a card through an ApduTransport and turns each
 * outcome into an ApiResult. beginCreditInit selects the application, reads four records, rejects
 * a card whose first read starts with 04, and then requests authentication. completeCreditInit
 * replays caller-supplied commands plus three closing ones. Every exchange goes through
 * sendAndCheck, which leaves the latest failure in errorMessage. The state field lets the second
 * step run only after the first has succeeded, and each result carries the responses gathered so
 * far under "apduResult".
 */
package app.card.nfc;

import app.util.ApiResult;
import app.util.HexUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

public final class CitizenCardOperator {
    private static final Logger logger;
    /**
     * sendAndCheck resets this to null before each exchange and fills it only on failure, so
     * hasError reflects the most recent exchange alone.
     */
    private String errorMessage;
    /**
     * Moves from 正常 to 圈存初始化第一步完成 when beginCreditInit succeeds, and to 圈存初始化完成 when
     * completeCreditInit succeeds; a failure leaves it unchanged.
     */
    private CreditLoadState state = CreditLoadState.正常;
    private ApduTransport transport;

    static {
        logger = Logger.getLogger("CitizenCardOperator");
    }

    public CitizenCardOperator(ApduTransport transport) {
        this.transport = transport;
    }

    /**
     * Reads the first eight hex digits as four little-endian bytes, e.g. "10270000" gives bytes 10
     * 27 00 00 and returns 0x2710 = 10000; input shorter than eight digits makes substring throw.
     */
    public static int readLittleEndianInt(String hex) {
        return ByteBuffer.wrap(HexUtil.fromHexString(hex.substring(0, 8))).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    /**
     * Status 0 means success to ApiResult.isSuccess; this class uses 403 for a blacklisted card
     * and 999 for every other failure. The list goes into the map by reference, so it is the same
     * list the caller built.
     */
    private static ApiResult buildResult(String message, ArrayList apduResult, int status) {
        ApiResult result = new ApiResult();
        // the last card response is only appended when there is one
        String cardResponse = apduResult.isEmpty() ? "" : "，卡片返回：" + apduResult.get(apduResult.size() - 1);
        result.setMessage(message + cardResponse);
        result.setStatus(status);
        HashMap data = new HashMap();
        data.put("apduResult", apduResult);
        result.setData(data);
        return result;
    }

    /**
     * Inserts p2 as two uppercase hex digits after the length byte, e.g. 15 gives
     * "90BD0000070F00000000000000".
     */
    private String sendReadRecord(int p2) {
        return this.sendAndCheck(String.format("90BD000007%02X00000000000000", new Object[]{
                Integer.valueOf(p2)
        }));
    }

    /**
     * E.g. 3 gives "906C0000010300" and 0 gives "906C0000010000".
     */
    private static String buildCommandForLength(int requestLength) {
        return String.format("906C000001%02X00", new Object[]{
                Integer.valueOf(requestLength)
        });
    }

    /**
     * Returns the raw response even on failure so callers can still record it; a null reply sets
     * the generic error text and null is returned.
     */
    private String sendAndCheck(String command) {
        this.errorMessage = null;
        String response = this.transport.transceive(command);
        if (response == null) {
            this.errorMessage = "与卡片交互时发生错误";
            return response;
        }
        // The last four hex digits are the status word; 9100, 910C, 91AF and 9000 are accepted and
        // leave errorMessage null. A reply shorter than four digits makes substring throw.
        String statusWord = response.substring(response.length() - 4);
        if (!"9100".equals(statusWord)) {
            if ("910C".equals(statusWord)) {
                // accepted status word
            } else if ("91AF".equals(statusWord)) {
                // accepted status word
            } else {
                boolean success = "9000".equals(statusWord);
                if (!success) {
                    // Any other status is reduced to its last byte: a reply ending "91AE" gives
                    // 0xAE and the authentication-failure text, while "6A82" gives 0x82, which has
                    // no case and is reported as the raw "82".
                    String responseCode = response.substring(response.length() - 2);
                    int code = Integer.parseInt(responseCode, 16);
                    {
                        String errorMessage;
                        switch (code) {
                            case 0x40:
                                errorMessage = "无此密钥";
                                break;
                            case 0x7e:
                                errorMessage = "命令长度错误";
                                break;
                            case 0x9d:
                                errorMessage = "权限不足";
                                break;
                            case 0xae:
                                errorMessage = "认证失败";
                                break;
                            case 0xbe:
                                errorMessage = "读写越界";
                                break;
                            case 0xf0:
                                errorMessage = "文件未找到";
                                break;
                            default:
                                errorMessage = responseCode;
                                break;
                        }
                        this.errorMessage = String.format("与卡片交互时发生错误: %s", new Object[]{
                            errorMessage
                        });
                    }
                }
            }
        }
        return response;
    }

    private boolean hasError() {
        return this.errorMessage != null;
    }

    public final ApiResult beginCreditInit() {
        ArrayList apduResult = new ArrayList();
        this.errorMessage = null;
        if (!hasError()) {
            // The select reply is checked but not added to apduResult, so the list holds only the
            // record reads and the authentication request.
            this.sendAndCheck("905A00000301000000");
        }
        if (hasError()) {
            return buildResult("选择公共应用失败", apduResult, 999);
        }
        // A failed read still adds its response, possibly null, to the list before the early
        // return, so the result shows what the card said.
        String recordData = this.sendReadRecord(5);
        apduResult.add(recordData);
        if (hasError()) {
            return buildResult("读取文件时发生错误", apduResult, 999);
        }
        // A first byte of 04 in this record returns status 403 before any further reads are sent.
        if ("04".equals(recordData.substring(0, 2))) {
            return buildResult("卡片处于黑名单状态，无法完成本操作", apduResult, 403);
        }
        recordData = this.sendReadRecord(15);
        apduResult.add(recordData);
        if (hasError()) {
            return buildResult("读取文件时发生错误", apduResult, 999);
        }
        recordData = this.sendReadRecord(14);
        apduResult.add(recordData);
        if (hasError()) {
            return buildResult("读取文件时发生错误", apduResult, 999);
        }
        recordData = this.sendReadRecord(1);
        apduResult.add(recordData);
        if (hasError()) {
            return buildResult("读取文件时发生错误", apduResult, 999);
        }
        // The authentication request comes last; its reply is the final list entry, and only on
        // success does the state advance so completeCreditInit may run.
        recordData = this.sendAndCheck("900A0000010100");
        apduResult.add(recordData);
        if (hasError()) {
            return buildResult("要求认证密钥时发生错误", apduResult, 999);
        }
        this.state = CreditLoadState.圈存初始化第一步完成;
        return buildResult("", apduResult, 0);
    }

    /**
     * Appends three closing commands to the caller's list before the state check, so the list
     * grows even when the call is rejected. Its entries must be Strings.
     */
    public final ApiResult completeCreditInit(ArrayList apduCommandsStep2) {
        ArrayList apduResult = new ArrayList();
        // the caller's command list is extended with the closing commands
        apduCommandsStep2.add(buildCommandForLength(0));
        apduCommandsStep2.add(buildCommandForLength(3));
        apduCommandsStep2.add("900A0000010200");
        if (this.state != CreditLoadState.圈存初始化第一步完成) {
            return buildResult("圈存操作状态不符，无法继续进行圈存操作", apduResult, 999);
        }
        int i = 0;
        while (true) {
            if (i >= apduCommandsStep2.size()) {
                break;
            }
            String command = (String) apduCommandsStep2.get(i);
            // Entries shorter than 10 hex digits are not sent and get no response entry, so
            // apduResult can be shorter than the command list.
            if (command.length() >= 10) {
                String commandResponse = this.sendAndCheck(command);
                apduResult.add(commandResponse);
            }
            // Stops at the first failed exchange; its response is already in apduResult and the
            // remaining commands are never sent.
            if (hasError()) {
                break;
            }
            i++;
        }
        if (hasError()) {
            return buildResult("圈存初始化过程中发生错误", apduResult, 999);
        }
        this.state = CreditLoadState.圈存初始化完成;
        return buildResult("", apduResult, 0);
    }
}
