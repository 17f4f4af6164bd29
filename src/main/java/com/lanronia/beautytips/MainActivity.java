package com.lanronia.beautytips;

import android.app.Activity;

/**
 * The app's launcher; Fms opens it from a notification when a message has no ex_link.
 */
public class MainActivity extends Activity {
}
