/*
 * Runs a face liveness check and then sends its pictures to the server. onCreate prepares an empty
 * result folder, and the start button launches the liveness SDK activity with a fixed four-action
 * sequence. onActivityResult decodes up to four returned frames into the bitmap fields. TiJiaoImg
 * sends those bitmaps Base64-encoded to a check endpoint. When that reply has code "200",
 * ShangChuanFile makes a second upload request, and its success closes the screen. One waiting
 * dialog, stored in a field, is opened before the first request and shared by both callbacks, so
 * the steps must run in this order.
 */
package com.ralrelix.m.android.ocr.HuoTiJianCe;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.linkface.liveness.LFLivenessSDK;
import com.linkface.liveness.ui.LivenessActivity;
import com.linkface.liveness.util.LFReturnResult;
import com.ralrelix.m.android.MyView.MyDialog;
import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.activity.MainActivity;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.TongYongFangFa;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *活体检测
 * */
public class LivenessNoteActivity extends MainActivity {
    /**
     * Root folder taken from HuoTiCanShu; it is emptied of files on every create and passed to the
     * SDK as its result path.
     */
    private String SDCARD_STORAGE_PATH = HuoTiCanShu.FilePath;
    private MyDialog dengdaiDialog;
    private ImageView id_fanhui;
    private Button startBtn;
    /**
     * Request code 0, used by startLivenessDetect and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 0;
    /**
     * Read from getIntent().getExtras(), which is null when the activity is started without
     * extras, as HuoTiJianCe.startLiveness does.
     */
    private Bundle bundle;//启动时传入的参数
    /**
     * Written by onActivityResult and read by TiJiaoImg; a slot with no matching frame holds null.
     */
    private Bitmap bitmap1, bitmap2, bitmap3, bitmap4;//请求服务器检查的四张图片


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkface_activity_liveness_note);
        bundle = getIntent().getExtras();
        id_fanhui = (ImageView) findViewById(R.id.id_back);
        id_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LivenessNoteActivity.this.finish();
            }
        });
        startBtn = (Button) findViewById(R.id.start_button);
        // Creates the folder if it is absent, then deletes the files directly inside it so that
        // results from an earlier run do not mix with new ones.
        File livenessFolder = new File(SDCARD_STORAGE_PATH);
        L.log(SDCARD_STORAGE_PATH);
        if (!livenessFolder.exists()) {
            livenessFolder.mkdirs();
        }
        deleteFiles(SDCARD_STORAGE_PATH);
        startBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startLiveness();

            }
        });


    }
    /**
     * Passes the caller's sequence_json and soundNotice to the SDK, then copies all of bundle on
     * top, so a key in bundle with the same name replaces the value set just above.
     */
    private void startLivenessDetect(){
        Intent intent = new Intent();
        intent.setClass(this, LivenessActivity.class);
        intent.putExtra(LivenessActivity.EXTRA_RESULT_PATH,SDCARD_STORAGE_PATH);
        intent.putExtra(LivenessActivity.SEQUENCE_JSON, bundle.getString("sequence_json"));
        intent.putExtra("soundNotice", bundle.getBoolean("soundNotice"));
        intent.putExtras(bundle);
        this.startActivityForResult(intent, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on resultCode alone; requestCode is not inspected here.
        switch (resultCode){
            case RESULT_CANCELED:
                //失败
                break;
            case RESULT_OK:
                // Reads the SDK result back under the same key that startLiveness set to true to
                // request image output.
                LFReturnResult result = (LFReturnResult)data.getSerializableExtra("key_detect_image_result");
                LFLivenessSDK.LFLivenessImageResult[] imageResults = result.getImageResults();
                // Frames map to fields by index: with len = 2, bitmap1 and bitmap2 come from
                // frames 0 and 1, and bitmap3 and bitmap4 stay null. A null or empty array leaves
                // all four fields unchanged, which is null on a first run.
                if(imageResults != null){
                    int len = imageResults.length;
                    if(len > 0){
                        LFLivenessSDK.LFLivenessImageResult imageResult;
                        imageResult = imageResults[0];
                        bitmap1 = BitmapFactory.decodeByteArray(imageResult.image, 0, imageResult.image.length);
                        // Fewer than four frames leave the missing pictures empty.
                        bitmap2 = bitmap3 = bitmap4 = null;
                        if (len > 1) {
                            imageResult = imageResults[1];
                            bitmap2 = BitmapFactory.decodeByteArray(imageResult.image, 0, imageResult.image.length);
                        }
                        if (len > 2) {
                            imageResult = imageResults[2];
                            bitmap3 = BitmapFactory.decodeByteArray(imageResult.image, 0, imageResult.image.length);
                        }
                        if (len > 3) {
                            imageResult = imageResults[3];
                            bitmap4 = BitmapFactory.decodeByteArray(imageResult.image, 0, imageResult.image.length);
                        }
                    }
                }
                // The upload starts on every RESULT_OK, whatever number of frames arrived.
                Toast.makeText(this,"活体检测成功",Toast.LENGTH_SHORT).show();
                //提交服务器图片检查
                TiJiaoImg();
                break;
        }
    }

    /**
     * Builds the SDK extras: four actions each followed by a space ("BLINK MOUTH NOD YAW "),
     * multi-image output, sound prompts and normal complexity. The two key_detect flags ask for
     * image and video results, and the activity is started with request code 1.
     */
    private void startLiveness() {

        try {
            String motionSequence = "";
            Bundle extrasBundle = new Bundle();
            motionSequence += "BLINK ";
            motionSequence += "MOUTH ";
            motionSequence += "NOD ";
            motionSequence += "YAW ";
            extrasBundle.putString("outType", "multiImg");
            extrasBundle.putString("com.linkface.liveness.motionSequence", motionSequence);
            extrasBundle.putBoolean("soundNotice", true);
            extrasBundle.putString("complexity", "normal");
            Intent intent = new Intent();
            intent.putExtras(extrasBundle);
            intent.setClass(this, LivenessActivity.class);
            intent.putExtras(extrasBundle);
            intent.putExtra("key_detect_image_result", true);
            intent.putExtra("key_detect_video_result", true);
            intent.putExtra(LivenessActivity.EXTRA_RESULT_PATH, SDCARD_STORAGE_PATH);
            this.startActivityForResult(intent, 1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Decodes raw image bytes and hands the bitmap to SaveImage, which names the file after the
     * number.
     */
    private void imgs(int name,byte[] image) {
        Bitmap bitmap1 = BitmapFactory.decodeByteArray(image, 0, image.length);
        SaveImage(name,bitmap1);
    }

    /*
    * 提交服务器检测图片
    * */
    private void TiJiaoImg() {
        // The dialog stays up across both requests: every failure branch below dismisses it, while
        // on code "200" it is left open for ShangChuanFile's callback to close.
        DengDaiDialog();
        List<Request_CanShu> listcanshu = new ArrayList<>();
        // The four pictures go under fixed keys numbered in frame order, so bitmap1 is
        // livecheck_picture_1.
        listcanshu.add(new Request_CanShu("livecheck_picture_1", TongYongFangFa.BitmapToBase64(bitmap1)));
        listcanshu.add(new Request_CanShu("livecheck_picture_2", TongYongFangFa.BitmapToBase64(bitmap2)));
        listcanshu.add(new Request_CanShu("livecheck_picture_3", TongYongFangFa.BitmapToBase64(bitmap3)));
        listcanshu.add(new Request_CanShu("livecheck_picture_4", TongYongFangFa.BitmapToBase64(bitmap4)));
        OKHttpClass okHttpClass = new OKHttpClass();
        okHttpClass.setPutCanShu(this, RequestUrl.huoti, listcanshu);
        okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String string) {
                L.log("活体检测图片返回：",string);
                // The literal "error" marks a failed network request. Any other reply is parsed as
                // JSON with code and message fields, and a missing field or bad JSON falls into
                // the JSONException branch.
                if (string.equals("error")) {//网络请求错误
                    dengdaiDialog.dismiss();
                    Toast.makeText(LivenessNoteActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject object = new JSONObject(string);
                        String code = object.getString("code");
                        String message = object.getString("message");
                        // Only the exact string "200" counts as success; any other code shows the
                        // server's message in a toast.
                        if (code.equals("200")) {//图片服务器检查成功
                            ShangChuanFile();
                        } else {
                            dengdaiDialog.dismiss();
                            Toast.makeText(LivenessNoteActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        dengdaiDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(LivenessNoteActivity.this, "解析数据失败", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }
    /*
     * 上传活体检测文件
     * */
    private void ShangChuanFile() {
            // Runs only after the picture check returned "200"; the parameter list passed to
            // setPostFile stays empty here.
            List<Request_CanShu> listcanshu = new ArrayList<>();
            OKHttpClass okHttpClass = new OKHttpClass();
            okHttpClass.setPostFile(this, RequestUrl.huoti_file, listcanshu);
            okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
                @Override
                public void requestData(String data) {
                    L.log("上传文件返回：", data);
                    // Closes the dialog opened in TiJiaoImg before any outcome is shown.
                    dengdaiDialog.dismiss();
                    // Two reply strings are told apart: "error" for a network failure and "error2"
                    // for a failed operation. Anything else is parsed as JSON, and code "200"
                    // closes the screen.
                    if (data.equals("error")) {
                        TiShiDialog dialog = new TiShiDialog(LivenessNoteActivity.this);
                        dialog.ShowDialog("网络请求出错，请重试");
                    } else if (data.equals("error2")) {
                        TiShiDialog dialog = new TiShiDialog(LivenessNoteActivity.this);
                        dialog.ShowDialog("操作有误，请重试");
                    } else {
                        try {
                            JSONObject object = new JSONObject(data);
                            String code = object.getString("code");
                            String message = object.getString("message");
                            if (code.equals("200")) {//文件上传成功
                                finish();
                            } else {
                                TiShiDialog dialog = new TiShiDialog(LivenessNoteActivity.this);
                                dialog.ShowDialog(message);
                            }
                        } catch (Exception e) {
                            TiShiDialog dialog = new TiShiDialog(LivenessNoteActivity.this);
                            dialog.ShowDialog("解析数据失败");
                        }
                    }
                }
            });

    }

    /**
     * 等待弹出框
     */
    private void DengDaiDialog() {
        // Made non-cancelable so the user cannot close it while a request is running; it is kept
        // in the field that both callbacks dismiss.
        dengdaiDialog = new MyDialog(this, R.style.MyDialog, R.layout.dialog_dengdai);
        dengdaiDialog.show();
        TongYongFangFa.XiuGaiDialog(this, dengdaiDialog);
        dengdaiDialog.setCancelable(false);
    }

    /**
     * Skips null bitmaps. For example, name 2 writes to the external storage root as "2.jpg", and
     * any exception from the write is printed and not passed on.
     */
    private void SaveImage(int name,Bitmap finalBitmap) {
        if (finalBitmap != null) {
            try {
                String root = Environment.getExternalStorageDirectory().toString();
                String s = root + "/" + name + ".jpg";
                saveBitmapToFile(finalBitmap, s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the parent folder from the text before the last separator and creates it if needed,
     * then compresses the bitmap as PNG at quality 100. The stream is closed in finally even when
     * opening or compressing fails, and an IOException still reaches the caller. A path with no
     * separator gives end = -1, and substring then throws.
     */
    public void saveBitmapToFile(Bitmap bitmap, String _file)
            throws IOException {
        BufferedOutputStream os = null;
        try {
            File file = new File(_file);
            int end = _file.lastIndexOf(File.separator);
            String _filePath = _file.substring(0, end);
            File filePath = new File(_filePath);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            file.createNewFile();
            os = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);

        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.fillInStackTrace();
                }
            }
        }
    }

    /**
     * Deletes only regular files directly in the folder; subfolders and their contents stay. A
     * missing path or a plain file does nothing.
     */
    public static void deleteFiles(String parthStr) {
        File file = new File(parthStr);
        if (file != null && file.exists() && file.isDirectory()) {
            if (file.listFiles() != null) {
                for (File f : file.listFiles()) {
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * True on API 23 and above, where storage permissions are granted at run time.
     */
    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Starts detection through startLivenessDetect only when the first requested permission
        // was granted; otherwise it shows a toast and stays on this screen. The code reads
        // grantResults[0], so at least one result is expected.
        if (requestCode == PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLivenessDetect();
            } else {
                Toast.makeText(
                        this,
                        "WRITE_EXTERNAL_STORAGE 权限被拒绝, 不能启动活体检测.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
