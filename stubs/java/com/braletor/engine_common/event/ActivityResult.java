// Stand-in for the engine_common SDK: an activity result carried on its event bus.
package com.braletor.engine_common.event;

import android.content.Intent;

public class ActivityResult {
    public final int requestCode;
    public final int resultCode;
    public final Intent intent;

    public ActivityResult(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }
}
