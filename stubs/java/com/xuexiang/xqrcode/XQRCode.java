// A small replacement for XQRCode (com.xuexiang.xqrcode): startScan and the result keys and values the
// screens read. The camera scanner is a device that is not here: startScan opens ScanActivity, a
// stand-in that returns its result to onActivityResult the way the scanner does.
package com.xuexiang.xqrcode;

import android.app.Activity;
import android.content.Intent;

public final class XQRCode {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_DATA = "result_data";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private XQRCode() {
    }

    public static void startScan(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), requestCode);
    }
}
