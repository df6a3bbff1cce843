/*
 * Common Fragment base type that lets MainTabTwo keep both tab fragments in one list.
 */
package com.ralrelix.m.android.fragment;

import android.support.v4.app.Fragment;

public class MyFragment extends Fragment{
    public MyFragment() {
        super();
    }
}
