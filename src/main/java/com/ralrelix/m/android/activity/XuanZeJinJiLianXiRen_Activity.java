/*
 * Collects two emergency contacts, each with a relation, a name and a phone number. Name and phone
 * can be filled by picking a phone entry from the system contacts. Each pick button starts the
 * contacts picker with its own request code, and onActivityResult uses that code to fill the
 * matching pair of fields. The confirm button checks that all six fields have text, posts them
 * along with the optional sn extra, and closes the screen on success. Replies with code 403100 or
 * 403101 show a dialog and clear the stored token data.
 */
package com.ralrelix.m.android.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.R;
import com.ralrelix.m.android.Request.OKHttpClass;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.Request.Request_CanShu;
import com.ralrelix.m.android.tools.L;
import com.ralrelix.m.android.tools.SharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 紧急联系人：两位联系人（关系、姓名、电话），可从通讯录选择或手动填写。
 */
public class XuanZeJinJiLianXiRen_Activity extends MainActivity implements View.OnClickListener {
    /**
     * Request codes of the two contact pickers.
     */
    private static final int PICK_LIANXIREN1 = 1;
    private static final int PICK_LIANXIREN2 = 2;

    private ImageView idBack;
    private TextView idTitle, idPick1, idPick2;
    private EditText idRelation1, idName1, idPhone1, idRelation2, idName2, idPhone2;
    private Button idQueren;
    /**
     * This is the "sn" extra from the starting intent. It may be null, and in that case it is left
     * out of the submitted parameters.
     */
    private String sn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanze_lianxiren);
        sn = getIntent().getStringExtra("sn");
        initView();
    }

    private void initView() {
        idBack = findViewById(R.id.id_back);
        idTitle = findViewById(R.id.id_title);
        idRelation1 = findViewById(R.id.id_relation1);
        idName1 = findViewById(R.id.id_name1);
        idPhone1 = findViewById(R.id.id_phone1);
        idPick1 = findViewById(R.id.id_pick1);
        idRelation2 = findViewById(R.id.id_relation2);
        idName2 = findViewById(R.id.id_name2);
        idPhone2 = findViewById(R.id.id_phone2);
        idPick2 = findViewById(R.id.id_pick2);
        idQueren = findViewById(R.id.id_queren);
        idBack.setOnClickListener(this);
        idTitle.setOnClickListener(this);
        idPick1.setOnClickListener(this);
        idPick2.setOnClickListener(this);
        idQueren.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves all five views, and they are told apart by id. Back and title both
        // close the screen.
        switch (view.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_title:
                finish();
                break;
            case R.id.id_pick1:
                openTongXunLu(PICK_LIANXIREN1);
                break;
            case R.id.id_pick2:
                openTongXunLu(PICK_LIANXIREN2);
                break;
            case R.id.id_queren:
                TiJiao();
                break;
        }
    }

    //打开通讯录
    private void openTongXunLu(int requestCode) {
        // The picker lists phone rows, so the returned Uri points to a single number rather than a
        // whole contact. The request code decides which slot receives it.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, leaves both slots as they were.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String[] lianxiren = getLianXiRen(data.getData());
        if (lianxiren == null) {
            return;
        }
        // Only name and phone are filled from the pick. The relation field is always typed by
        // hand.
        switch (requestCode) {
            case PICK_LIANXIREN1:
                idName1.setText(lianxiren[0]);
                idPhone1.setText(lianxiren[1]);
                break;
            case PICK_LIANXIREN2:
                idName2.setText(lianxiren[0]);
                idPhone2.setText(lianxiren[1]);
                break;
        }
    }

    /**
     * Reads {name, number} of the picked phone row; the number loses its spaces and dashes.
     * Returns null when the Uri gives no row.
     */
    private String[] getLianXiRen(Uri uri) {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = null;
        try {
            // Only the two needed columns are queried from the picked row.
            cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // An exception from the query or the reads is printed, and the method then returns
                // null.
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (name == null) name = "";
                if (number == null) number = "";
                // Example: a stored number "123 45-67" becomes "1234567".
                number = number.replace(" ", "").replace("-", "");
                return new String[]{name, number};
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return and the exception
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void TiJiao() {
        // Nothing is sent unless all six fields pass the check in isExist.
        if (isExist()) {
            List<Request_CanShu> listcanshu = new ArrayList<>();
            // Values are trimmed before sending, the same way isExist trims them when checking.
            listcanshu.add(new Request_CanShu("relation1", idRelation1.getText().toString().trim()));
            listcanshu.add(new Request_CanShu("name1", idName1.getText().toString().trim()));
            listcanshu.add(new Request_CanShu("phone1", idPhone1.getText().toString().trim()));
            listcanshu.add(new Request_CanShu("relation2", idRelation2.getText().toString().trim()));
            listcanshu.add(new Request_CanShu("name2", idName2.getText().toString().trim()));
            listcanshu.add(new Request_CanShu("phone2", idPhone2.getText().toString().trim()));
            if (sn != null) {
                listcanshu.add(new Request_CanShu("sn", sn));
            }
            OKHttpClass okHttpClass = new OKHttpClass();
            okHttpClass.setPostCanShu(XuanZeJinJiLianXiRen_Activity.this, RequestUrl.jinji_lianxiren, listcanshu);
            okHttpClass.setGetIntenetData(new OKHttpClass.GetData() {
                @Override
                public void requestData(String dataString) {
                    L.log("提交紧急联系人", dataString);
                    try {
                        JSONObject jsonObject = new JSONObject(dataString);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        // For either of these two codes, the dialog is shown with false and the
                        // "token" preferences are cleared.
                        if (code.equals("403100") || code.equals("403101")) {
                            TiShiDialog tiShiDialog = new TiShiDialog(XuanZeJinJiLianXiRen_Activity.this);
                            tiShiDialog.ShowDialog(message, false);
                            SharedUtils sharedUtils = new SharedUtils(XuanZeJinJiLianXiRen_Activity.this, "token");
                            sharedUtils.remove_data();
                        } else if (code.equals("200")) {
                            // On success a toast shows the server message and the screen closes.
                            Toast.makeText(XuanZeJinJiLianXiRen_Activity.this, message, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            TiShiDialog tiShiDialog = new TiShiDialog(XuanZeJinJiLianXiRen_Activity.this);
                            tiShiDialog.ShowDialog(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Checks the six fields in order and toasts the first one that is empty.
     */
    private boolean isExist() {
        // Fields holding only spaces count as empty because of trim. Only the first gap gets a
        // toast, so the user fixes the fields one at a time, and b becomes true only when all six
        // have text.
        boolean b = false;
        if (idRelation1.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请填写第一联系人与您的关系", Toast.LENGTH_SHORT).show();
        } else if (idName1.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请填写第一联系人姓名", Toast.LENGTH_SHORT).show();
        } else if (idPhone1.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请填写第一联系人电话", Toast.LENGTH_SHORT).show();
        } else if (idRelation2.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请填写第二联系人与您的关系", Toast.LENGTH_SHORT).show();
        } else if (idName2.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请填写第二联系人姓名", Toast.LENGTH_SHORT).show();
        } else if (idPhone2.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "请填写第二联系人电话", Toast.LENGTH_SHORT).show();
        } else {
            b = true;
        }
        return b;
    }
}
