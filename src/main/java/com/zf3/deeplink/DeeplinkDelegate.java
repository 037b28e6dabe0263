/*
 * Resolves an App Linking deep link for the current activity and hands the link string to native
 * code on the game thread. init registers this object with the ServiceLocator event bus and
 * fetches the thread manager, CheckGameDeeplink starts a lookup, and cleanup unregisters from the
 * bus. The lookup is asynchronous: its result arrives later through success and failure listeners,
 * and only a successful, non-null result reaches native code.
 */
package com.zf3.deeplink;

import android.app.Activity;
import android.util.Log;

import com.huawei.agconnect.applinking.AGConnectAppLinking;
import com.zf3.core.ServiceLocator;
import com.zf3.core.ZLog;
import com.zf3.core.events.NewIntentReceived;
import com.zf3.threads.IThreadManager;

import org.greenrobot.eventbus.Subscribe;

public class DeeplinkDelegate {
    public static final String TagDeeplink = "Deeplink";

    /**
     * Set by init and used by the success listener to switch threads, so init must run before
     * CheckGameDeeplink.
     */
    private IThreadManager threadManager;

    /**
     * Undoes the event bus registration made in init.
     */
    public void cleanup() {
        ServiceLocator.instance().getEventBus().unregister(this);
    }

    private void checkDeeplink()
    {
        Log.d("JK-Deeplink", "JK-Deeplink checkDeeplink");
        Activity activity = ServiceLocator.instance().getActivity();

        // Without an activity, or without its intent, there is nothing to resolve, so the check
        // ends silently.
        if (activity == null) {
            return;
        }

        if (activity.getIntent() == null) {
            return;
        }
        
        Log.d("JK-Deeplink", "JK-Deeplink go checkDeeplink");

        if (AGConnectAppLinking.getInstance() == null) {
            return;
        }

        Log.d("JK-Deeplink", "JK-Deeplink go h");

        // The call returns a pending task; resolution finishes later through the listeners
        // attached below.
        AGConnectAppLinking.getInstance().getAppLinking(ServiceLocator.instance().getActivity())
            .addOnSuccessListener(resolvedLinkData -> {

                Log.d("JK-Deeplink", "JK-Deeplink go sucess");
                    // A null result means no link was found, so nothing is forwarded to native
                    // code.
                    if (resolvedLinkData != null) {

                        String link = resolvedLinkData.getDeepLink().toString();
                        Log.d("JK-Deeplink", "JK-Deeplink link: " + link);

                        // The native callback is posted to the game thread instead of running on
                        // the listener's thread.
                        threadManager.runOnGameThread(new Runnable() {
                            @Override
                            public void run() {
                                DeeplinkDelegate.this.openedWithDeeplink(link);
                            }
                        });
                    }
                })
                .addOnFailureListener(e -> {
                    // Failures are only logged; native code gets no callback.
                    Log.d("JK-Deeplink", "JK-Deeplink go fail");
                    if (e != null) {
                        Log.d("JK-Deeplink", "JK-Deeplink fail:" + e.getMessage());
                    }
                });
            
            Log.d("JK-Deeplink", "JK-Deeplink go t");
    }

    public void init() {

        ServiceLocator.instance().getEventBus().register(this);
        this.threadManager = ServiceLocator.instance().get(IThreadManager.class);
        if (threadManager == null) {
            ZLog.taggedError(TagDeeplink, "JK-SDK Failed to initialize deeplink manager: thread manager is absent.");
            return;
        }

        Log.d("JK-Deeplink", "JK-Deeplink  Init Deeplink");
    }

    @Subscribe
    public void onNewIntent(NewIntentReceived e) {
        Log.d("JK-Deeplink", "JK-Deeplink  Deeplink onNewIntent");
    }


    /**
     * Implemented natively; receives the resolved deep link as a string.
     */
    private native void openedWithDeeplink(String deeplink);

    public void CheckGameDeeplink() { checkDeeplink(); }
}
