/*
 * Stand-in for com.linkface.idcard.IDCardActivity (Linkface ID card scanner screen): instead of
 * the camera it "captures" from <external storage>/linkface_capture/idcard_front/ (Mode.FRONT,
 * the default) or idcard_back/ (Mode.BACK, extra "com.linkface.idcard.recognizeMode"), each
 * holding image.jpg and card.json (see LFCaptureFolder.scanCard). It puts into LFIntentTransportData:
 *   "com.linkface.card.scanResult"     IDCard (card.json bytes)
 *   "com.linkface.card.rectifiedImage" and "com.linkface.card.image"   image.jpg bytes
 * and finishes with result code 1. Missing/empty files: result code 2 (camera error).
 */
package com.linkface.idcard;

import android.app.Activity;
import android.os.Bundle;

import com.linkface.utils.LFCaptureFolder;

public class IDCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object mode = getIntent().getSerializableExtra("com.linkface.idcard.recognizeMode");
        LFCaptureFolder.scanCard(this, mode == IDCardRecognizer.Mode.BACK ? "idcard_back" : "idcard_front");
    }
}
