package nfcReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrolia.intelligenceportal.HostCard;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.net.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import replacement.ReplacementServer;

/** NjNfcReader on the host's card, with the card server's replacement (data/card_accounts.json). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostCard.Shadow.class)
public class NjNfcReaderTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Zhang Wei's card: four transactions, 5000 - 350 - 1200 - 200 fen left on it. */
    private static HostCard zhangwei() {
        return new HostCard("04A1B2C3D4E5F6", "3310000012345678", "5A3C19E0D2B74F68", 0)
                .record(2, 5000, "20240301093000").record(6, 350, "20240305081500")
                .record(6, 1200, "20240306121000").record(6, 200, "20240307180500");
    }

    @Test
    public void readsNumberHistoryAndBothBalances() {
        NjNfcReader reader = new NjNfcReader(zhangwei().tag(), true);

        assertTrue(reader.getErrorMsg(), reader.isSuccessed());
        assertEquals("000012345678", reader.getCardNumber());
        assertEquals(4, reader.getTransactionsArrayList().size());
        NJTransactionDetail newest = (NJTransactionDetail) reader.getTransactionsArrayList().get(0);
        NJTransactionDetail oldest = (NJTransactionDetail) reader.getTransactionsArrayList().get(3);
        assertEquals("消费 2.0 2024-03-07 18:05:00", newest.getTypeName() + " " + newest.getAmount() + " " + newest.getTime());
        assertEquals("充值 50.0", oldest.getTypeName() + " " + oldest.getAmount());
        assertEquals(32.5, reader.getCardOfflineBalance(), 0.001);
        assertEquals(12850, reader.readOnlineAccountBalance("201908"));
    }

    @Test
    public void theCardServerRefusesAnUnknownCardAndAWrongCode() {
        NjNfcReader reader = new NjNfcReader(zhangwei().tag(), true);
        assertEquals(-9998, reader.readOnlineAccountBalance("000000"));
        assertEquals("获取在线账户余额时发生错误，服务器返回错误编码：401", reader.getErrorMsg());

        HostCard stranger = new HostCard("04FFEEDDCCBBAA", "3310000099999999", "0000", 100);
        reader = new NjNfcReader(stranger.tag(), true);
        assertEquals("000099999999", reader.getCardNumber());
        assertFalse(reader.isSuccessed());
        assertEquals("获取消费密钥认证指令失败", reader.getErrorMsg());
        assertEquals(-0.01, reader.getCardOfflineBalance(), 0.0001);
    }

    @Test
    public void withTheCardServerUnreachableOnlyTheOfflineReadSucceeds() {
        server.stop();
        // an address of this machine where nothing listens
        System.setProperty(ServerSetting.PROPERTY, "127.0.0.2:1");

        NjNfcReader reader = new NjNfcReader(zhangwei().tag(), true);
        assertEquals("000012345678", reader.getCardNumber());
        assertFalse(reader.isSuccessed());
        assertNull(reader.getErrorMsg());
        assertEquals(-9999, reader.readOnlineAccountBalance("201908"));
        assertEquals("连接服务器失败", reader.getErrorMsg());

        assertTrue(new NjNfcReader(zhangwei().tag(), false).isSuccessed());
    }
}
