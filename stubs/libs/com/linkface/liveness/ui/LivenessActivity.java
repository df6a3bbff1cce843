/*
 * Stand-in for com.linkface.liveness.ui.LivenessActivity (Linkface liveness check screen):
 * instead of the camera it "captures" frame1.jpg .. frame4.jpg from
 * <external storage>/linkface_capture/liveness/. With all four it writes the result file
 * "livenessResult" into the folder named by extra EXTRA_RESULT_PATH (a JSON text
 * {"frames":["<base64 jpeg>", x4]}) and finishes RESULT_OK with extra
 * "key_detect_image_result" = LFReturnResult holding the four frames. Otherwise RESULT_CANCELED.
 */
package com.linkface.liveness.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.linkface.liveness.LFLivenessSDK;
import com.linkface.liveness.util.LFReturnResult;
import com.linkface.utils.LFCaptureFolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

public class LivenessActivity extends Activity {

    /** Folder the result file "livenessResult" is written to. */
    public static final String EXTRA_RESULT_PATH = "com.linkface.liveness.resultPath";
    /** The motion sequence as JSON (not used here). */
    public static final String SEQUENCE_JSON = "com.linkface.liveness.sequenceJson";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = LFCaptureFolder.folder("liveness");
        LFLivenessSDK.LFLivenessImageResult[] frames = new LFLivenessSDK.LFLivenessImageResult[4];
        for (int i = 0; i < frames.length; i++) {
            byte[] image = LFCaptureFolder.read(new File(folder, "frame" + (i + 1) + ".jpg"));
            if (image == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            frames[i] = new LFLivenessSDK.LFLivenessImageResult(image);
        }
        try {
            JSONArray images = new JSONArray();
            for (LFLivenessSDK.LFLivenessImageResult frame : frames) {
                images.put(Base64.encodeToString(frame.image, Base64.NO_WRAP));
            }
            File dir = new File(getIntent().getStringExtra(EXTRA_RESULT_PATH));
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, "livenessResult"));
            try {
                out.write(new JSONObject().put("frames", images).toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LFReturnResult returnResult = new LFReturnResult();
        returnResult.setImageResults(frames);
        Intent data = new Intent();
        data.putExtra("key_detect_image_result", returnResult);
        setResult(RESULT_OK, data);
        finish();
    }
}
