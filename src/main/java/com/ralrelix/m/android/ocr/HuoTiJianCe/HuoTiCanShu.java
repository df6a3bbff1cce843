package com.ralrelix.m.android.ocr.HuoTiJianCe;

import android.os.Environment;

import java.io.File;

/*
 * 活体检测参数
 * */
public class HuoTiCanShu {
    //存放活体检测图片根目录
    public static final String FilePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator +"liveness" + File.separator;
    //存放每次活体检测图片的独立相关文件
    public static final String FileStringPath = "livenessResult";
}
