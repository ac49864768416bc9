package com.lordarex.sdk.floating.ui;

import android.app.Activity;

public class XWebViewActivity extends Activity {
}
