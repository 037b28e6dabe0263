/*
 * Starts the Adjust SDK once and relays its callbacks (attribution, event and session tracking
 * results, deeplinks) to an HIAnalyticsConsumer. init builds the single instance and stores it in
 * ServiceLocator. The constructor builds the AdjustConfig, registers this object as every
 * listener, starts Adjust and subscribes to game activity events on the event bus. Callbacks that
 * arrive before a consumer is attached are stored as Runnables and replayed in arrival order by
 * setConsumer. The callback handlers and setConsumer synchronize on this instance, so nothing can
 * be queued while the queue is being drained.
 */
package com.zf3.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.zf3.core.ServiceLocator;
import com.zf3.core.events.GameActivityOnCreateCalled;
import com.zf3.core.events.GameActivityOnPauseCalled;
import com.zf3.core.events.GameActivityOnResumeCalled;
import com.zf3.core.events.NewIntentReceived;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HIAnalyticsDelegate implements 
    OnAttributionChangedListener,
    OnEventTrackingSucceededListener,
    OnEventTrackingFailedListener,
    OnSessionTrackingSucceededListener,
    OnSessionTrackingFailedListener,
    OnDeeplinkResponseListener
{
    /**
     * Copies only fields that are non-null and non-empty, plus costAmount when it is not NaN, so a
     * missing field and an empty one look the same to callers. A null attribution gives an empty
     * map. For example, network "Organic" with every other field null gives {network=Organic}, and
     * a costAmount of 0.5 is stored as "0.5".
     */
    static HashMap<String, String> toMap(AdjustAttribution aa)
    {
        HashMap<String, String> ret = new HashMap<String, String>();
        if(aa != null) {
            if(aa.trackerToken != null && !aa.trackerToken.isEmpty()) {
                ret.put("trackerToken",  aa.trackerToken);
            }
            if(aa.trackerName != null && !aa.trackerName.isEmpty()) {
                ret.put("trackerName",  aa.trackerName);
            }
            if(aa.network != null && !aa.network.isEmpty()) {
                ret.put("network",  aa.network);
            }
            if(aa.campaign != null && !aa.campaign.isEmpty()) {
                ret.put("campaign",  aa.campaign);
            }
            if(aa.adgroup != null && !aa.adgroup.isEmpty()) {
                ret.put("adgroup",  aa.adgroup);
            }
            if(aa.creative != null && !aa.creative.isEmpty()) {
                ret.put("creative",  aa.creative);
            }
            if(aa.clickLabel != null && !aa.clickLabel.isEmpty()) {
                ret.put("clickLabel",  aa.clickLabel);
            }
            if(aa.adid != null && !aa.adid.isEmpty()) {
                ret.put("adid",  aa.adid);
            }
            if(aa.costType != null && !aa.costType.isEmpty()) {
                ret.put("costType",  aa.costType);
            }
            if(aa.costAmount != null && !aa.costAmount.isNaN()) {
                ret.put("costAmount",  aa.costAmount.toString());
            }
            if(aa.costCurrency != null && !aa.costCurrency.isEmpty()) {
                ret.put("costCurrency",  aa.costCurrency);
            }    
        }
        return ret;
    }

    /**
     * Also reached through getConfig by HIAnalyticsConsumer.setUserId, which changes it after
     * Adjust.onCreate has received it.
     */
    private final AdjustConfig m_adjustConfig;
    /**
     * Guarded by this instance's lock; each entry reads m_consumer only when it runs, so entries
     * must run only after a non-null consumer is set.
     */
    private final List<Runnable> m_pendingEvent = new ArrayList<Runnable>();
    private HIAnalyticsConsumer m_consumer = null;
    
    /**
     * The listeners are placed on the config before Adjust.onCreate receives it. Bus registration
     * comes after SDK start, so activity events posted before construction are never seen here.
     */
    private HIAnalyticsDelegate()
    {
        final Context context = getContext();
        
        String appToken = "YOUR_ADJUST_APP_TOKEN";

        final String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

        String urlStrategy = "url_strategy_india";

        m_adjustConfig = new AdjustConfig(
            context, 
            appToken, 
            environment
        );
        m_adjustConfig.setUrlStrategy(urlStrategy);
        

        m_adjustConfig.setOnAttributionChangedListener(this);
        m_adjustConfig.setOnEventTrackingSucceededListener(this);
        m_adjustConfig.setOnEventTrackingFailedListener(this);
        m_adjustConfig.setOnSessionTrackingSucceededListener(this);
        m_adjustConfig.setOnSessionTrackingFailedListener(this);
        m_adjustConfig.setOnDeeplinkResponseListener(this);
        Adjust.onCreate(m_adjustConfig);

        ServiceLocator.instance().getEventBus().register(this);

        Log.d(Tag, "Initialised: " + Adjust.getSdkVersion());
    }

    /**
     * Prefers the Application's context and falls back to ServiceLocator's global context when no
     * Application is registered.
     */
    private static Context getContext()
    {
        final Context application = ServiceLocator.instance().getApplication();
        return application != null 
            ? application.getApplicationContext()
            : ServiceLocator.instance().getGlobalContext();
    }

    /**
     * Each call builds a new delegate, which calls Adjust.onCreate and registers on the event bus
     * again; call it once, before HIAnalyticsConsumer.init.
     */
    public static void init()
    {
        ServiceLocator.instance().set(new HIAnalyticsDelegate());        
    }

    //  ACCESSORS    
    AdjustConfig getConfig() { return m_adjustConfig; }

    /**
     * Returns true on every path, including a null URI. The URI string is sent to native code now,
     * or queued when no consumer is attached.
     */
    @Override
    public synchronized boolean launchReceivedDeeplink(Uri uri) {
        if(uri == null) {
            Log.e(Tag, "launchReceivedDeeplink: null");    
            return true;
        }

        Log.d(Tag, "launchReceivedDeeplink: " + uri.toString());
        if(m_consumer != null) {
            m_consumer.deeplinkResponse(uri.toString());
        }
        else {
            // The lambda captures uri and reads m_consumer only when setConsumer runs it.
            m_pendingEvent.add(()->{m_consumer.deeplinkResponse(uri.toString());});
        }
        
        return true;        
    }

    /**
     * When queued, the map is built at replay time from the captured attribution object, not at
     * the time of the callback.
     */
    @Override
    public synchronized void onAttributionChanged(AdjustAttribution attribution) {
        if(attribution == null) {
            Log.e(Tag, "onAttributionChanged: null");
            return;
        }

        Log.d(Tag, "onAttributionChanged: " + attribution.toString());
        if(m_consumer != null) {
            m_consumer.attributionChanged(toMap(attribution));
        }
        else {
            m_pendingEvent.add(()->{m_consumer.attributionChanged(toMap(attribution));});
        }
    }

    /**
     * Needs a non-null activity in ServiceLocator when the event arrives; hands the URI that
     * opened the activity to Adjust.
     */
    @Subscribe
    public void onCreate(GameActivityOnCreateCalled evt) {
        Intent intent = ServiceLocator.instance().getActivity().getIntent();
        if(intent != null) {
            Uri uri = intent.getData();
            if(uri != null) {
                Adjust.appWillOpenUrl(uri, getContext());
            }
        }
    }

    /**
     * Only the event token is passed on; other failure details are dropped.
     */
    @Override
    public synchronized void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
        if(eventFailureResponseData == null) {
            Log.e(Tag, "onFinishedEventTrackingFailed: null");
            return;
        }

        if(m_consumer != null) {
            m_consumer.eventTrackingFailed(eventFailureResponseData.eventToken);
        }
        else {
            m_pendingEvent.add(()->{m_consumer.eventTrackingFailed(eventFailureResponseData.eventToken);});
        }        
    }

    @Override
    public synchronized void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
        if(eventSuccessResponseData == null) {
            Log.e(Tag, "onFinishedEventTrackingSucceeded: null");
            return;
        }

        if(m_consumer != null) {
            m_consumer.eventTrackingSucceeded(eventSuccessResponseData.eventToken);
        }
        else {
            m_pendingEvent.add(()->{
                m_consumer.eventTrackingSucceeded(eventSuccessResponseData.eventToken);
            });
        }
    }

    /**
     * Session results pass on only the message string, whether they are delivered now or queued.
     */
    @Override
    public synchronized void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
        if(sessionFailureResponseData == null) {
            Log.e(Tag, "onFinishedSessionTrackingFailed: null");    
            return;
        }

        if(m_consumer != null) {
            m_consumer.sessionTrackingFailed(sessionFailureResponseData.message);
        }
        else {
            m_pendingEvent.add(()->{
                m_consumer.sessionTrackingFailed(sessionFailureResponseData.message);
            });
        }
    }

    @Override
    public synchronized void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
        if(sessionSuccessResponseData == null) {
            Log.e(Tag, "onFinishedSessionTrackingSucceeded: null");
            return;
        }

        if(m_consumer != null) {
            m_consumer.sessionTrackingSucceeded(sessionSuccessResponseData.message);
        }
        else {
            m_pendingEvent.add(()->{
                m_consumer.sessionTrackingSucceeded(sessionSuccessResponseData.message);
            });                
        }
    }

    /**
     * Reads the activity's current intent rather than anything in the event, so a new URI is seen
     * only if the activity's intent was replaced before the event was posted.
     */
    @Subscribe
    public void onNewIntent(NewIntentReceived evt) {
        Intent intent = ServiceLocator.instance().getActivity().getIntent();
        if(intent != null) {
            Uri uri = intent.getData();
            if(uri != null) {
                Adjust.appWillOpenUrl(uri, getContext());
            }
        }
    }

    /**
     * These two subscribers are Adjust's only pause and resume feed; without bus registration,
     * Adjust would never be told of either.
     */
    @Subscribe
    public void onPause(GameActivityOnPauseCalled evt) {
        Adjust.onPause();
    }

    @Subscribe
    public void onResume(GameActivityOnResumeCalled evt) {
        Adjust.onResume();
    }
    
    /**
     * A non-null consumer replays every queued callback in order on the caller's thread, while
     * holding the lock, and then clears the queue. For example, two session successes and one
     * attribution change before init log "3 events pending" and make three native calls. Passing
     * null leaves the queue in place and makes later callbacks queue again.
     */
    synchronized void setConsumer(HIAnalyticsConsumer consumer) {
        m_consumer = consumer;
        if(m_consumer != null) {
            Log.d(Tag, "setConsumer: " + m_pendingEvent.size() + " events pending");
            for(Runnable r: m_pendingEvent)
            {
                r.run();
            }
            m_pendingEvent.clear();
        }
    }

    private final static String Tag = "Adjust [J]";
}
