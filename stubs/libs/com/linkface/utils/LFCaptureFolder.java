/*
 * Part of the stand-ins for the Linkface camera recognisers (not an SDK class): the folder the
 * stand-in recognisers "capture" from, <external storage>/linkface_capture/<name>/, and reading
 * its files.
 */
package com.linkface.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LFCaptureFolder {

    private LFCaptureFolder() {
    }

    /** name: idcard_front, idcard_back, bankcard or liveness. */
    public static File folder(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), "linkface_capture"), name);
    }

    /** The file's bytes, or null when it is missing, empty or unreadable. */
    public static byte[] read(File file) {
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
