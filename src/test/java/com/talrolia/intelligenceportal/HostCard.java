package com.talrolia.intelligenceportal;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.util.HexUtil;

/**
 * The host plays the citizen card held to the phone: a DESFire card (application 010000) that
 * answers the APDUs from its files: 0x0F holds the card number (BCD at bytes 25-30), 0x05 the
 * status, 0x04 the transaction records (newest at offset 0), the value files 0x00 the balance and
 * 0x03 the counter, readable after the key authentication that the card server answers.
 * Tests use {@code @Config(shadows = HostCard.Shadow.class)}.
 */
public final class HostCard {
    /** The card on the reader; null when it was taken away. */
    public static HostCard present;

    final String uid;
    final String key;
    final Map<Integer, String> files = new HashMap<>();
    final List<String> records = new ArrayList<>();
    int balance;
    int counter;
    private boolean selected;
    private boolean authenticated;
    private String challenge;
    private String pending = "";

    public HostCard(String uid, String number, String key, int balanceFen) {
        this.uid = uid;
        this.key = key;
        this.balance = balanceFen;
        files.put(0x0F, String.format("%-50s", "013310" + uid).replace(' ', '0') + number.substring(number.length() - 12) + "00");
        files.put(0x05, "01000000000000000000000000000000");
        files.put(0x0E, "0000000000000000");
        files.put(0x01, "3310000000000000");
    }

    /** A transaction (type 02 top-up, 06 purchase) at {@code time} (yyyyMMddHHmmss). */
    public HostCard record(int type, int amountFen, String time) {
        balance += type == 2 ? amountFen : -amountFen;
        records.add(0, String.format("%02X%06X%06X%s%04X", type, amountFen, balance, time, ++counter));
        return this;
    }

    /** The tag of this card, which is now on the reader. */
    public Tag tag() {
        present = this;
        return Tag.createMockTag(HexUtil.fromHexString(uid), new int[]{3}, new Bundle[]{new Bundle()}, 0);
    }

    /** A MIFARE Classic card (NFC-A, SAK 08). */
    public static Tag mifareTag() {
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 8);
        nfcA.putByteArray("atqa", new byte[]{4, 0});
        return Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{1, 8}, new Bundle[]{nfcA, new Bundle()}, 0);
    }

    /** The intent with which the system hands a tapped tag to the app. */
    public static Intent tap(Tag tag) {
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    String answer(String apdu) throws Exception {
        if (apdu.startsWith("00A40400")) {
            return apdu.substring(10, 24).equals("D2760000850100") ? "9000" : "6A82";
        }
        String ins = apdu.substring(0, 4);
        if (ins.equals("905A")) {
            selected = apdu.substring(10, 16).equals("010000");
            authenticated = false;
            return selected ? "9100" : "91A0";
        }
        if (!selected) {
            return "91CA";
        }
        if (ins.equals("90AF") && !pending.isEmpty()) {
            return frame();
        }
        if (ins.equals("90AF") && challenge != null) {
            authenticated = apdu.equals("90AF000010" + hex(MessageDigest.getInstance("MD5")
                    .digest((key + challenge).getBytes("UTF-8"))) + "00");
            challenge = null;
            return authenticated ? "9100" : "91AE";
        }
        if (ins.equals("900A")) {
            byte[] random = new byte[8];
            new Random().nextBytes(random);
            challenge = hex(random);
            return challenge + "91AF";
        }
        int file = Integer.parseInt(apdu.substring(10, 12), 16);
        if (ins.equals("906C")) {
            int value = file == 0 ? balance : file == 3 ? counter : -1;
            return !authenticated ? "919D" : value < 0 ? "91F0"
                    : hex(java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(value).array()) + "9100";
        }
        int offset = Integer.parseInt(apdu.substring(12, 14), 16);
        int count = Integer.parseInt(apdu.substring(18, 20), 16);
        if (ins.equals("90BD")) {
            return files.containsKey(file) ? files.get(file) + "9100" : "91F0";
        }
        if (ins.equals("90BB") && file == 4) {
            int end = count == 0 ? records.size() : offset + count;
            if (offset >= records.size() || end > records.size()) {
                return "91BE";
            }
            StringBuilder oldestFirst = new StringBuilder();
            for (int i = end - 1; i >= offset; i--) {
                oldestFirst.append(records.get(i));
            }
            pending = oldestFirst.toString();
            return frame();
        }
        return "911C";
    }

    /** The next frame of a long reply: at most three records, 91AF while more follows. */
    private String frame() {
        String part = pending.substring(0, Math.min(96, pending.length()));
        pending = pending.substring(part.length());
        return part + (pending.isEmpty() ? "9100" : "91AF");
    }

    private static String hex(byte[] bytes) {
        return HexUtil.toHexString(bytes);
    }

    /** IsoDep's APDUs go to the card on the reader. */
    @Implements(IsoDep.class)
    public static class Shadow extends ShadowIsoDep {
        @Implementation
        @Override
        protected byte[] transceive(byte[] data) throws IOException {
            if (present == null) {
                throw new TagLostException("Tag was lost.");
            }
            try {
                return HexUtil.fromHexString(present.answer(HexUtil.toHexString(data)));
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }
}
