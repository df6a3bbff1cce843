/*
 * Holds the app's root folder path on external storage, built once when the class loads.
 */
package com.ralrelix.m.android.tools;

import android.os.Environment;

public class FileUtils {
    public static  String FilePath= Environment.getExternalStorageDirectory()+"/youmi" ;//根文件夹


}
