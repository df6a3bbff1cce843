/*
 * Stand-in for com.linkface.bankcard.BankCardActivity (Linkface bank card scanner screen):
 * instead of the camera it "captures" from <external storage>/linkface_capture/bankcard/
 * (image.jpg and card.json; see LFCaptureFolder.scanCard). It puts into LFIntentTransportData:
 *   "com.linkface.card.scanResult"     BankCard (card.json bytes)
 *   "com.linkface.card.rectifiedImage" and "com.linkface.card.image"   image.jpg bytes
 * and finishes with result code 1. Missing/empty files: result code 2 (camera error).
 */
package com.linkface.bankcard;

import android.app.Activity;
import android.os.Bundle;

import com.linkface.utils.LFCaptureFolder;

public class BankCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LFCaptureFolder.scanCard(this, "bankcard");
    }
}
