/*
 * Checks each named permission, reports the granted ones at once and hands the rest to a headless
 * QuanXianFragment. The fragment makes the system request and routes each result back through
 * JieGuo. JieGuo tells a denial that may be asked again apart from a blocked one by asking the
 * system whether a rationale should be shown. The Activity must be a FragmentActivity, and the
 * listener is read both during the check and when results arrive.
 */
package com.ralrelix.m.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请系统权限，每个权限的结果分别交给 OnPermission：
 * 同意 one_permission_isok，拒绝 one_permission_is_refuse，
 * 拒绝且不再询问 one_permission_is_refuse_no_prompt。
 * 结果由一个不显示的 Fragment 收取，不需要 Activity 自己转交。
 */
public class QuanXian {
    private static final String TAG = "QuanXianFragment";

    private Context context;
    private Activity activity;
    private OnPermission onPermission;

    public QuanXian(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setOnPermission_isok(OnPermission onPermission) {
        this.onPermission = onPermission;
    }

    /**
     * 已授予的马上回调 one_permission_isok，其余的向用户申请
     */
    public void requestPermissions(String... names) {
        List<String> weiShouQuan = new ArrayList<>();
        for (String name : names) {
            // Each granted name is reported immediately with its own callback and never reaches
            // the fragment.
            if (ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED) {
                if (onPermission != null) {
                    onPermission.one_permission_isok(name);
                }
            } else {
                weiShouQuan.add(name);
            }
        }
        if (weiShouQuan.isEmpty()) {
            return;
        }
        // The fragment gets its owner and names through fields, not arguments, so a copy recreated
        // by the system has neither. onCreate handles that case.
        QuanXianFragment fragment = new QuanXianFragment();
        fragment.quanXian = this;
        fragment.names = weiShouQuan.toArray(new String[weiShouQuan.size()]);
        ((FragmentActivity) activity).getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, TAG)
                .commitAllowingStateLoss();
    }

    private void JieGuo(String name, int result) {
        if (onPermission == null) {
            return;
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            onPermission.one_permission_isok(name);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
            onPermission.one_permission_is_refuse(name);
        } else {
            onPermission.one_permission_is_refuse_no_prompt(name);
        }
    }

    public interface OnPermission {
        void one_permission_isok(String permission_name);

        void one_permission_is_refuse(String permission_name);

        void one_permission_is_refuse_no_prompt(String permission_name);
    }

    /**
     * 不显示的 Fragment：加入后发出申请，收到结果后交给 QuanXian 并移除自己
     */
    public static class QuanXianFragment extends Fragment {
        private static final int REQUEST_CODE = 1;
        private QuanXian quanXian;
        private String[] names;
        private boolean dengDai;//申请被系统取消（同时只能有一个申请在进行）
        /**
         * zanTing copies dengDai when the fragment pauses, so only a request that was interrupted
         * before the user left triggers the retry in onResume.
         */
        private boolean zanTing;

        public QuanXianFragment() {
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (quanXian == null) {//系统重建时没有申请内容
                yiChu();
                return;
            }
            // The system request is made as soon as the fragment is created, using request code 1,
            // which is local to this fragment.
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || quanXian == null) {
                return;
            }
            if (permissions.length == 0) {//另一个申请进行中：回到前台时再申请
                dengDai = true;
                return;
            }
            // The fragment removes itself before reporting, and each name is then reported in the
            // order the system returned it.
            yiChu();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                quanXian.JieGuo(permissions[i], grantResults[i]);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            zanTing = dengDai;
        }

        @Override
        public void onResume() {
            super.onResume();
            // On return this retries once: the fragment is dropped and QuanXian.requestPermissions
            // runs again, re-checking every name and adding a new fragment for those still not
            // granted.
            if (zanTing) {
                zanTing = false;
                dengDai = false;
                yiChu();
                quanXian.requestPermissions(names);
            }
        }

        private void yiChu() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
