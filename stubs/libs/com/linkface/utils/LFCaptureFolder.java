/*
 * Part of the stand-ins for the Linkface camera recognisers (not an SDK class): the folder the
 * stand-in recognisers "capture" from, <external storage>/linkface_capture/<name>/, reading its
 * files, and the card scanners' shared work.
 */
package com.linkface.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.linkface.ocr.bankcard.BankCard;
import com.linkface.ocr.idcard.IDCard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LFCaptureFolder {

    private LFCaptureFolder() {
    }

    /** name: idcard_front, idcard_back, bankcard or liveness. */
    public static File folder(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), "linkface_capture"), name);
    }

    /** The file's bytes, or null when it is missing, empty or unreadable. */
    public static byte[] read(File file) {
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A card scanner's work: hands back folder name's card.json (a BankCard for "bankcard", else an
     * IDCard) and image.jpg through LFIntentTransportData and finishes the scanner with result
     * code 1, or 2 (camera error) when either file is missing or empty.
     */
    public static void scanCard(Activity scanner, String name) {
        byte[] image = read(new File(folder(name), "image.jpg"));
        byte[] card = read(new File(folder(name), "card.json"));
        if (image != null && card != null) {
            LFIntentTransportData data = LFIntentTransportData.getInstance();
            data.putData("com.linkface.card.scanResult", name.equals("bankcard") ? new BankCard(card) : new IDCard(card));
            data.putData("com.linkface.card.rectifiedImage", image);
            data.putData("com.linkface.card.image", image);
        }
        scanner.setResult(image != null && card != null ? 1 : 2, new Intent());
        scanner.finish();
    }
}
