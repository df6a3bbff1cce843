/*
 * Stand-in for com.linkface.bankcard.BankCardActivity (Linkface bank card scanner screen):
 * instead of the camera it "captures" from <external storage>/linkface_capture/bankcard/
 * (image.jpg and card.json). It puts into LFIntentTransportData:
 *   "com.linkface.card.scanResult"     BankCard (card.json bytes)
 *   "com.linkface.card.rectifiedImage" image.jpg bytes, when that extra is true
 *   "com.linkface.card.image"          image.jpg bytes, when that extra is true
 * and finishes with result code 1. Missing/empty files: result code 2 (camera error).
 */
package com.linkface.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.linkface.ocr.bankcard.BankCard;
import com.linkface.utils.LFCaptureFolder;
import com.linkface.utils.LFIntentTransportData;

import java.io.File;

public class BankCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        Intent intent = getIntent();
        File folder = LFCaptureFolder.folder("bankcard");
        byte[] image = LFCaptureFolder.read(new File(folder, "image.jpg"));
        byte[] card = LFCaptureFolder.read(new File(folder, "card.json"));
        if (image == null || card == null) {
            setResult(2, new Intent()); // camera error
            finish();
            return;
        }
        LFIntentTransportData data = LFIntentTransportData.getInstance();
        data.putData("com.linkface.card.scanResult", new BankCard(card));
        if (intent.getBooleanExtra("com.linkface.card.rectifiedImage", false)) {
            data.putData("com.linkface.card.rectifiedImage", image);
        }
        if (intent.getBooleanExtra("com.linkface.card.image", false)) {
            data.putData("com.linkface.card.image", image);
        }
        setResult(1, new Intent()); // scan succeeded
        finish();
    }
}
