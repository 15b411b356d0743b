/*
 * Implements ApduTransport over an Android IsoDep tag: hex commands are converted to bytes, sent
 * with IsoDep.transceive, and the replies returned as uppercase hex. A failure returns null and
 * leaves a message in _errorMessage, which selectAid clears before sending its select command and
 * checks afterwards. The constructor connects straight away, and selectAid reconnects if the tag
 * is no longer connected.
 */
package app.card.nfc;

import android.nfc.tech.IsoDep;

import app.util.HexUtil;

import java.io.IOException;
import java.util.logging.Logger;

public final class ExternalNfcOperator implements ApduTransport {
    private static final Logger LOGGER;
    private String _errorMessage;
    private Boolean _hasSelectedAid;
    private String _lastResponse;
    private IsoDep _nfcTag;
    private String _selectedAid;

    static {
        LOGGER = Logger.getLogger("c.j.c.n.ExterlanNFCOperator");
    }

    public ExternalNfcOperator(IsoDep isoDep) {
        this._nfcTag = null;
        this._selectedAid = null;
        this._hasSelectedAid = false;
        this._errorMessage = null;
        this._lastResponse = null;
        this._nfcTag = isoDep;
        this.connectCard();
    }

    /**
     * Returns false instead of throwing when connect fails; the callers here ignore the result, so
     * a failed connect shows up later as the disconnected-card error in transceive.
     */
    private Boolean connectCard() {
        if (this._nfcTag.isConnected()) {
            return true;
        }
        try {
            this._nfcTag.connect();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public final String transceive(String apduHex) {
        String errorMessage;
        if (this._nfcTag != null && this._nfcTag.isConnected()) {
            try {
                // Cleared first so that an IOException leaves null as the value returned below.
                this._lastResponse = null;
                this._lastResponse = HexUtil.toHexString(this._nfcTag.transceive(HexUtil.fromHexString(apduHex)));
                return this._lastResponse;
            } catch (IOException ex) {
                ex.printStackTrace();
                errorMessage = "发送指令失败 [" + ex.getLocalizedMessage() + "]";
            }
        } else {
            this._lastResponse = null;
            errorMessage = "发送指令失败 [卡片已断开连接]";
        }
        // _errorMessage is written only on failure; a successful call leaves any earlier message
        // in place, which is why selectAid clears it before sending.
        this._errorMessage = errorMessage;
        return this._lastResponse;
    }

    public final String selectAid(String aid) {
        this.connectCard();
        this._errorMessage = null;
        this._selectedAid = aid;
        // The length byte is the AID's byte count, e.g. "112233" becomes "00A4040003112233".
        String command = String.format("00A40400%02X%s", new Object[]{
                Integer.valueOf(aid.length() / 2), this._selectedAid
        });
        String response = this.transceive(command);
        if (this._errorMessage != null) {
            // Only a transport failure resets _hasSelectedAid; a non-9000 reply keeps its previous
            // value and is returned with an error message set.
            this._hasSelectedAid = false;
            return null;
        }
        if (response.endsWith("9000")) {
            this._hasSelectedAid = true;
        } else {
            this._errorMessage = String.format("选择应用失败，卡片返回: [%s]", response);
        }
        return response;
    }
}
