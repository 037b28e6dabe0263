/*
 * Hosts the game. onCreate prepares the web-view directory and the tracking and ad configs, then
 * hands the activity to ServiceLocator, starts analytics and posts the create event. Only after
 * that does it get the JKSdkCallImpl instance with mHandler, so mSdk is set before any later
 * callback uses it. Every lifecycle, result, intent and permission callback is passed to mSdk
 * after the platform's own handling. Create, resume, pause and new-intent are also posted on
 * ServiceLocator's bus, while key and touch input goes to the default EventBus, which is a
 * different bus. Whatever the SDK sends back through mHandler is only logged.
 */
package com.braletor.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.braletor.call.JKSdkCallImpl;
import com.braletor.unityCall.WebViewUtil;
import com.braletor.utils.AdSdkConfig;
import com.braletor.utils.TrackSdkConfig;
import com.zf3.analytics.HIAnalyticsDelegate;
import com.zf3.core.ServiceLocator;
import com.zf3.core.events.GameActivityOnCreateCalled;
import com.zf3.core.events.GameActivityOnPauseCalled;
import com.zf3.core.events.GameActivityOnResumeCalled;
import com.zf3.core.events.NewIntentReceived;
import com.zf3.input.KeyDownEvent;
import com.zf3.input.KeyUpEvent;
import com.zf3.input.TouchEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The game activity: sets up the configs, the engine's services and JKSdkCallImpl, and forwards
 * every activity callback to them. Messages from JKSdkCallImpl go to the game, which is the
 * engine's side, so each one is written to the log.
 */
public class MainActivity extends Activity {
    public static final String TAG = "MainActivity";

    /**
     * The handler is bound to the main looper, so messages sent from any thread are handled on the
     * UI thread in the order they were sent.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is printed through toString, so a Bundle payload reads like message 0
            // Bundle[{loader_code=0}], which is the form the tests expect back from GameMessages.
            Log.i(TAG, "message " + msg.what + " " + msg.obj);
        }
    };

    private JKSdkCallImpl mSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new RelativeLayout(this));
        WebViewUtil.handleWebViewDir(this);
        TrackSdkConfig.getInstance().init(this);
        AdSdkConfig.getInstance().init(this);
        // Until this line runs, ServiceLocator's getApplication and getGlobalContext return null,
        // so it must come before anything that asks for them.
        ServiceLocator.instance().setActivity(this);
        HIAnalyticsDelegate.init();
        // The create event goes out before JKSdkCallImpl has been obtained or has received
        // onCreate.
        ServiceLocator.instance().getEventBus().post(new GameActivityOnCreateCalled());
        // mSdk is assigned only here, and every other override dereferences it, so they all assume
        // onCreate has completed.
        mSdk = JKSdkCallImpl.getInstance(mHandler);
        mSdk.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSdk.onResume(this);
        // The SDK resumes before the engine's event is posted, and in onPause below it also goes
        // first.
        ServiceLocator.instance().getEventBus().post(new GameActivityOnResumeCalled());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSdk.onPause(this);
        ServiceLocator.instance().getEventBus().post(new GameActivityOnPauseCalled());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mSdk.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSdk.onDestroy(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mSdk.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        EventBus.getDefault().post(new KeyDownEvent(keyCode));
        // The key-down is posted in every case. If mSdk reports the key handled, the platform's
        // default is skipped, for example back finishing the activity.
        return mSdk.onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        EventBus.getDefault().post(new KeyUpEvent(keyCode));
        // Key-up reaches only the bus and the platform, never mSdk.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        EventBus.getDefault().post(new TouchEvent(event));
        // Every touch is reported as consumed after posting, so the activity's default handling
        // never runs.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSdk.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSdk.onNewIntent(this, intent);
        // The engine's event is posted after the SDK has handled the intent.
        ServiceLocator.instance().getEventBus().post(new NewIntentReceived());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mSdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
