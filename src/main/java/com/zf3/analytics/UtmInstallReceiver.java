/*
 * Handles the install referrer broadcast by parsing its query-style string into key/value pairs
 * and saving each in the private "zf_utm" SharedPreferences file. The static getters read utm_*
 * values back and return "" when absent. The parsing and preferences helpers are shared with
 * UtmTagsCollector, which writes to the same file.
 */
package com.zf3.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.zf3.core.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

//	Legacy install referrer receiver (deprecated api); UtmTagsCollector uses the modern api.

public class UtmInstallReceiver extends BroadcastReceiver {

	/**
	 * query must be non-null. Text up to and including the first "?" is dropped, then the rest is
	 * split on "&" and "="; values are not URL-decoded. For example, "utm_source=a&utm_medium=b&x"
	 * gives {utm_source=a, utm_medium=b}. "x=" is dropped, because split removes the trailing
	 * empty part, and "k=1=2" keeps only "1". A repeated key keeps its last value.
	 */
	protected static HashMap<String, String> getHashMapFromQuery(String query) {
	    int start = query.indexOf("?");
	    if(start != -1) {
	        query = query.substring(start + 1);
        }
	    String[] pairs = query.split("&");
		HashMap<String, String> query_pairs = new HashMap<String, String>();
	    for (String pair : pairs) {
	        String[] field = pair.split("=");
	        if(field.length >= 2)
	            query_pairs.put(field[0], field[1]);
	    }
	    return query_pairs;
	}

	/**
	 * Both collectors write to this one file, so values stored by either are visible to every
	 * getter and to getTagValue.
	 */
	protected static SharedPreferences getPreferences(Context context) {
		final String tag = "zf_utm";
		return context.getSharedPreferences(tag, Context.MODE_PRIVATE);
	}

	/**
	 * Each getter uses ServiceLocator's global context and returns "" for a key that was never
	 * stored.
	 */
	public static String getUtmCampaign() {
		SharedPreferences prefs = getPreferences(ServiceLocator.instance().getGlobalContext());
		return prefs.getString("utm_campaign", "");
	}

	public static String getUtmContent() {
		SharedPreferences prefs = getPreferences(ServiceLocator.instance().getGlobalContext());
		return prefs.getString("utm_content", "");
	}

	public static String getUtmMedium() {
		SharedPreferences prefs = getPreferences(ServiceLocator.instance().getGlobalContext());
		return prefs.getString("utm_medium", "");
	}

	public static String getUtmSource() {
		SharedPreferences prefs = getPreferences(ServiceLocator.instance().getGlobalContext());
		return prefs.getString("utm_source", "");
	}

	public static String getUtmTerm() {
		SharedPreferences prefs = getPreferences(ServiceLocator.instance().getGlobalContext());
		return prefs.getString("utm_term", "");
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i("Analytics", "UtmInstallReceiver.onReceive (deprecated api)");
		
		final Bundle bundle = intent.getExtras();
		if(bundle == null) {
			Log.w("Analytics", "UtmInstallReceiver.onReceive, extras is null");
			return;
		}
		
		final String referrer = bundle.getString("referrer");
		if(referrer == null) {
			Log.w("Analytics", "UtmInstallReceiver.onReceive, referrer string is null");
			return;
		}
		Log.i("Analytics", "Referrer string: " + referrer);
		// Keys are stored exactly as they appear in the referrer, so the getters find them only
		// when the referrer uses the exact utm_* names.
		final HashMap<String, String> tagsMap = getHashMapFromQuery(referrer);
		final SharedPreferences.Editor packagePrefs = getPreferences(context).edit();
		
		for(Map.Entry<String, String> tag: tagsMap.entrySet()) {
			packagePrefs.putString(tag.getKey(), tag.getValue());
			Log.i("Analytics", "UTM Tag: " + tag.getKey() + " -> " + tag.getValue());
		}
		// apply writes to disk asynchronously, but the in-memory values are visible to readers at
		// once.
		packagePrefs.apply();
	}
}
