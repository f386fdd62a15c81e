package com.priradex.babytalk.priradex_land.util;

import android.text.TextUtils;

/**
 * 版本号比较
 */
public class CompareUtil {

    /**
     * Compares dotted versions part by part as numbers, e.g. "1.2.9" vs "1.10.0" gives -1,
     * "1.2" vs "1.2.0" gives 0. Non-digit characters inside a part are ignored.
     *
     * @return -1 version1 较旧，0 相同（或无法比较），1 version1 较新
     */
    public static int compareVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return 0;
        }
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long v1 = i < parts1.length ? toNumber(parts1[i]) : 0;
            long v2 = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (v1 < v2) {
                return -1;
            }
            if (v1 > v2) {
                return 1;
            }
        }
        return 0;
    }

    private static long toNumber(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
