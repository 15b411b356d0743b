/*
 * Sends one command APDU as hex and returns the card's hex reply; CitizenCardOperator treats a
 * null reply as a failed exchange.
 */
package app.card.nfc;

public interface ApduTransport {
    String transceive(String apduHex);
}
