/*
 * Reads a province, city and district tree from the pca.json asset on a background thread and lets
 * the user pick one entry through three chained list dialogs. The parsed tree is held as three
 * parallel lists that are published on the main thread, and isLoaded is set only after all three
 * are in place. ShowPickerView opens the province dialog. Each pick passes its index on to the
 * next dialog, and the district pick hands the three names to the OnAddress listener. Call
 * ShowPickerView only once isLoaded is true, or the first dialog has nothing in it.
 */
package com.ralrelix.m.android.XuanZeDiZhi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.ralrelix.m.android.tools.L;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省市区选择：在后台线程读取 assets/pca.json，读完后 isLoaded 为 true；
 * ShowPickerView 依次弹出省、市、区三个列表，选完回调 OnAddress.address(sheng, shi, qu)。
 * pca.json: {"省":{"市":["区", ...], ...}, ...}，按文件中的顺序列出
 */
public class ChooseAddress_Utils {
    /**
     * Set to true on the main thread once the region data has been read.
     */
    public boolean isLoaded = false;

    private Context context;
    private OnAddress onAddress;
    /**
     * The three lists run in parallel: shiList.get(i) holds the cities of shengList.get(i), and
     * quList.get(i).get(j) holds the districts of city j in province i. They stay empty until a
     * load succeeds.
     */
    private List<String> shengList = new ArrayList<>();
    private List<List<String>> shiList = new ArrayList<>();
    private List<List<List<String>>> quList = new ArrayList<>();

    public ChooseAddress_Utils(Context context) {
        this.context = context;
        initJsonData();
    }

    //后台解析地区数据
    private void initJsonData() {
        // The handler is bound to the main looper, so the finished lists are handed over on the UI
        // thread, which is the thread the dialogs read them from.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The tree is built in local lists and swapped into the fields only after the
                // whole parse succeeds, so the fields never expose a half-read tree.
                final List<String> sheng = new ArrayList<>();
                final List<List<String>> shi = new ArrayList<>();
                final List<List<List<String>>> qu = new ArrayList<>();
                try {
                    // Example: {"A":{"B":["C","D"]}} yields sheng [A], shi [[B]] and qu [[[C,
                    // D]]].
                    JSONObject provinces = new JSONObject(getJson("pca.json"));
                    Iterator<String> shengNames = provinces.keys();
                    while (shengNames.hasNext()) {
                        String shengName = shengNames.next();
                        sheng.add(shengName);
                        JSONObject citys = provinces.getJSONObject(shengName);
                        List<String> shiNames = new ArrayList<>();
                        List<List<String>> shiQu = new ArrayList<>();
                        Iterator<String> cityNames = citys.keys();
                        while (cityNames.hasNext()) {
                            String shiName = cityNames.next();
                            shiNames.add(shiName);
                            JSONArray areas = citys.getJSONArray(shiName);
                            List<String> quNames = new ArrayList<>();
                            for (int k = 0; k < areas.length(); k++) {
                                quNames.add(areas.getString(k));
                            }
                            shiQu.add(quNames);
                        }
                        shi.add(shiNames);
                        qu.add(shiQu);
                    }
                } catch (Exception e) {
                    // On any read or parse failure nothing is published, so isLoaded stays false
                    // and the lists stay empty.
                    L.log("地址数据解析失败", e.toString());
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        shengList = sheng;
                        shiList = shi;
                        quList = qu;
                        // isLoaded is set last, after all three lists have been replaced.
                        isLoaded = true;
                    }
                });
            }
        }).start();
    }

    private String getJson(String fileName) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();
        // The asset is read as UTF-8 and its lines are joined with no separator, which JSON
        // tolerates between tokens.
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } finally {
            // The reader is closed in finally, so the asset stream is released even when a read
            // throws.
            reader.close();
        }
        return stringBuilder.toString();
    }

    //弹出选择器：省 -> 市 -> 区
    public void ShowPickerView() {
        // The picked index "which" points into shengList and selects the city list for the next
        // dialog.
        new AlertDialog.Builder(context)
                .setTitle("选择省份")
                .setItems(shengList.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showShi(which);
                    }
                })
                .show();
    }

    /**
     * sheng is the province index from the first dialog. It is final so that the click callback
     * can carry it on to showQu.
     */
    private void showShi(final int sheng) {
        new AlertDialog.Builder(context)
                .setTitle("选择城市")
                .setItems(shiList.get(sheng).toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showQu(sheng, which);
                    }
                })
                .show();
    }

    /**
     * Both indices come from the earlier dialogs and pick the district list
     * quList.get(sheng).get(shi).
     */
    private void showQu(final int sheng, final int shi) {
        new AlertDialog.Builder(context)
                .setTitle("选择区县")
                .setItems(quList.get(sheng).get(shi).toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When no listener is set, the finished pick is dropped without any
                        // notice.
                        if (onAddress != null) {
                            // The three names are looked up again by the picked indices from the
                            // same parallel lists.
                            onAddress.address(shengList.get(sheng), shiList.get(sheng).get(shi),
                                    quList.get(sheng).get(shi).get(which));
                        }
                    }
                })
                .show();
    }

    public void setOnAddress(OnAddress onAddress) {
        this.onAddress = onAddress;
    }

    public interface OnAddress {
        void address(String sheng, String shi, String qu);
    }
}
