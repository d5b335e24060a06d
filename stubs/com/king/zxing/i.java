// Stand-in for the ZXingLite scanner library (com.king.zxing): CameraScan, whose e(data) reads
// the scanned text out of the scanner screen's result.
package com.king.zxing;

import android.content.Intent;

public class i {

    public static final String SCAN_RESULT = "SCAN_RESULT";

    public static String e(Intent data) {
        return data == null ? null : data.getStringExtra(SCAN_RESULT);
    }
}
