package com.obvalin.structure;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's screens: the support library's FragmentActivity.
 */
public class BaseActivity extends FragmentActivity {
}
