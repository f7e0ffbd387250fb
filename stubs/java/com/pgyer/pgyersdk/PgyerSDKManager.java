// A stand-in for the Pgyer update-service SDK (com.pgyer.pgyersdk): there is no such service here, so
// PgyerSDKManager.Init().setContext(context).start() only logs.
package com.pgyer.pgyersdk;

import android.content.Context;
import android.util.Log;

public final class PgyerSDKManager {

    private PgyerSDKManager() {
    }

    public static class Init {
        private Context context;

        public Init setContext(Context context) {
            this.context = context;
            return this;
        }

        public void start() {
            Log.i("PgyerSDKManager", "start: update-service stand-in, context " + context);
        }
    }
}
