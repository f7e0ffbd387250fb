// A stand-in for the JPush SDK's JPushInterface (cn.jpush.android): there is no push service here, so
// setDebugMode and init only log.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public final class JPushInterface {

    private static final String TAG = "JPushInterface";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode(" + debug + "): push service stand-in");
    }

    public static void init(Context context) {
        Log.i(TAG, "init: push service stand-in, no messages will arrive");
    }
}
