package com.zenritia.thing.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKVersionInfoUtils {

    /**
     * Compares the app's versionName with version part by part ("1.0.10" > "1.0.9"); a missing
     * part counts as 0. True only when version is newer.
     */
    public static boolean isCanUpdate(Context context, String version) {
        String current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        String[] mine = current.split("\\.");
        String[] given = version.split("\\.");
        for (int i = 0; i < Math.max(mine.length, given.length); i++) {
            int a = i < mine.length ? Integer.parseInt(mine[i].trim()) : 0;
            int b = i < given.length ? Integer.parseInt(given[i].trim()) : 0;
            if (a != b) {
                return b > a;
            }
        }
        return false;
    }
}
