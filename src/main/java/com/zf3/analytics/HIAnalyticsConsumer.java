/*
 * Forwards analytics calls from native code to the Adjust SDK and links itself to the
 * HIAnalyticsDelegate held in ServiceLocator, so that SDK callbacks reach the native methods
 * declared below. init attaches this object as the delegate's consumer, which also replays
 * callbacks the delegate queued earlier. cleanup detaches it, after which callbacks queue again.
 * Events and purchases become AdjustEvent objects and ad revenue becomes an AdjustAdRevenue.
 * Attribution and the ad id are read from Adjust directly, while setUserId writes into the
 * delegate's shared AdjustConfig.
 */
package com.zf3.analytics;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.zf3.core.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

//	[J] This class acts as a proxy to HIAnalyticsDelegate that is used by the native wrapper.
public class HIAnalyticsConsumer {
	/**
	 * Clearing the consumer makes the delegate queue later callbacks instead of calling native
	 * code; without a registered delegate nothing happens.
	 */
	public void cleanup() {
		HIAnalyticsDelegate delegate = ServiceLocator.instance().get(HIAnalyticsDelegate.class);
		if(delegate != null) {
			delegate.setConsumer(null);
		}
	}

	public String getAnalyticsUserId() {
		return Adjust.getAdid();
	}

	/**
	 * Returns an empty map when no delegate is registered or Adjust has no attribution yet;
	 * otherwise toMap keeps only the non-empty fields.
	 */
	public HashMap<String, String> getAttribution() {
  		HIAnalyticsDelegate delegate = ServiceLocator.instance().get(HIAnalyticsDelegate.class);
  		if(delegate == null) {
  			return new HashMap<String, String>();
  		}

		AdjustAttribution attribution = Adjust.getAttribution();
		if(attribution != null) {
			return HIAnalyticsDelegate.toMap(attribution);
		}
		
		return new HashMap<String, String>();
	}

	/**
	 * Must run after HIAnalyticsDelegate.init, since it looks the delegate up; with no delegate
	 * the call does nothing and no callbacks reach native code.
	 */
	public void init() {
		HIAnalyticsDelegate delegate = ServiceLocator.instance().get(HIAnalyticsDelegate.class);
		if(delegate != null) {
			delegate.setConsumer(this);
		}
	}

	/**
	 * Revenue is always reported in USD under a fixed source name; extras must be non-null,
	 * because isEmpty is called on it.
	 */
	public void postAdRevenue(double revenue, HashMap<String, Object> extras) {
		AdjustAdRevenue adjustRevenue = new AdjustAdRevenue("ironsource_sdk");
		adjustRevenue.setRevenue(revenue, "USD");

		if(!extras.isEmpty()) {
			// Each extra is cast to String, so a value of another type throws ClassCastException;
			// a missing key just leaves that field unset.
			String adNetwork = (String)extras.get("Network");
			if(adNetwork != null) {
				adjustRevenue.setAdRevenueNetwork(adNetwork);
			}

			String unit = (String)extras.get("Unit");
			if(unit != null) {
				adjustRevenue.setAdRevenueUnit(unit);
			}

			String placement = (String)extras.get("Placement");
			if(placement != null) {
				adjustRevenue.setAdRevenuePlacement(placement);
			}
		}

		Adjust.trackAdRevenue(adjustRevenue);
		Log.d(Tag, "Ad revenue tracked");
	}

	public void postEvent(
		String eventName, 
		HashMap<String, Object> paramsEvent,
		HashMap<String, Object> paramsSession,
		HashMap<String, Object> paramsValue
	) {
		AdjustEvent event = new AdjustEvent(eventName);

		// Values are turned into strings with toString, so every value must be non-null; event
		// parameters go on this one event only.
		for (Map.Entry<String, Object> item: paramsEvent.entrySet()) {
     		event.addCallbackParameter(item.getKey(), item.getValue().toString());
		}
		for (Map.Entry<String, Object> item: paramsSession.entrySet()) {
     		// Session parameters are set through Adjust itself rather than on the event, so they
     		// are not limited to this one event.
     		Adjust.addSessionCallbackParameter(item.getKey(), item.getValue().toString());
		}
		// Once paramsValue has entries, Price must be a non-null Double, because it is unboxed by
		// setRevenue. For example, {Price=0.99, Currency="EUR", OrderId="A1"} tracks 0.99 EUR with
		// order id A1.
		if(!paramsValue.isEmpty()) {
			Double price = (Double)paramsValue.get("Price");
			String currency = (String)paramsValue.get("Currency");
			String orderId = (String)paramsValue.get("OrderId");

			event.setRevenue(price, currency);
			event.setOrderId(orderId);
		}

		Adjust.trackEvent(event);
	}

	public void postPurchase(String eventName, double price, String currencyCode) {		
		AdjustEvent event = new AdjustEvent(eventName);
		event.setRevenue(price, currencyCode);

		Adjust.trackEvent(event);
	}

	public void SetUserData(
		String userKey1,
	 	String userKey2,
		String userKey3,
		String userKey4,
		String userKey5,
		String externalDeviceId) { /*NOP on android*/ }

	/**
	 * Mutates the same AdjustConfig object the delegate built; when no delegate is registered, the
	 * id is silently dropped.
	 */
	public void setUserId(String externalDeviceId) {
		HIAnalyticsDelegate delegate = ServiceLocator.instance().get(HIAnalyticsDelegate.class);
		if(delegate != null) {
			AdjustConfig config = delegate.getConfig();
			config.setExternalDeviceId(externalDeviceId);
		}
	}


    //  [J] Native API
	native void attributionChanged(HashMap analyticsAttribution);
    /**
     * Implemented natively; HIAnalyticsDelegate calls these either at once or later, when
     * setConsumer replays its queue.
     */
    native void deeplinkResponse(String dl);
    native void eventTrackingFailed(String eventToken);
    native void eventTrackingSucceeded(String eventToken);
    native void sessionTrackingFailed(String message);
    native void sessionTrackingSucceeded(String message);

    private final static String Tag = "HiAnalytics ";
}
