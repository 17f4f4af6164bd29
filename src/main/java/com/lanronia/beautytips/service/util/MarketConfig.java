/*
 * Holds the store link prefix that PackageIdExtractor strips, plus the device API level as text.
 */
package com.lanronia.beautytips.service.util;

import android.os.Build;

public class MarketConfig {

    static String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);

    static String marketUrlPrefix = "market://details?id=";

}
