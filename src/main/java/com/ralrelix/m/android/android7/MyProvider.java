/*
 * Subclasses FileProvider without adding or overriding anything, so it behaves exactly as
 * FileProvider does.
 */
package com.ralrelix.m.android.android7;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
