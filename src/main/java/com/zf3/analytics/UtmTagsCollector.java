/*
 * Reads the install referrer through the Play Install Referrer client and stores the parsed tags,
 * plus click time, install-begin time and the instant flag, in the shared preferences file. It
 * then passes the tags to native code. collectUtmTags starts the connection, and the client
 * reports back through the listener methods, which post their work to the same single worker
 * thread. Starting, querying and endConnection are thereby serialized and kept off the callback
 * thread. After each setup result, the connection is ended whether it succeeded or not.
 */
package com.zf3.analytics;

import android.content.SharedPreferences;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.zf3.core.ServiceLocator;
import com.zf3.core.ZLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UtmTagsCollector implements InstallReferrerStateListener
{
	/**
	 * One thread keeps connection start, the referrer query and endConnection in order; the
	 * executor is never shut down.
	 */
	private final Executor m_workerThread = Executors.newSingleThreadExecutor();
	private final InstallReferrerClient m_referrerClient;
	
	public UtmTagsCollector() {
		m_referrerClient = InstallReferrerClient
			.newBuilder(ServiceLocator.instance().getGlobalContext()).build();
	}
	
	/**
	 * Called only for an OK setup result. If getInstallReferrer or anything later throws, the
	 * error is logged, nothing is stored and native code is not called.
	 */
	private void getAndStoreUtmTags() 
	{
		if (!m_referrerClient.isReady()) {
			ZLog.taggedError("Analytics", "referrer client is not ready");
			return;
		}

		try {
			final ReferrerDetails response = m_referrerClient.getInstallReferrer();
			final String referrerString = response.getInstallReferrer();
			final long timeClick = response.getReferrerClickTimestampSeconds();
			final long timeBegin = response.getInstallBeginTimestampSeconds();
			final boolean isInstant = response.getGooglePlayInstantParam();
			ZLog.t("Analytics", "Referrer string: " + referrerString);
			
			final HashMap<String, String> tagsMap = UtmInstallReceiver.getHashMapFromQuery(referrerString);
			// Times are stored as decimal seconds strings, and these keys overwrite any referrer
			// keys with the same names. For example, "utm_source=a&utm_medium=b" ends up as five
			// entries.
			tagsMap.put("gp_click_time", Long.toString(timeClick));
			tagsMap.put("gp_install_time", Long.toString(timeBegin));
			tagsMap.put("gp_instant", Boolean.toString(isInstant));

			final SharedPreferences prefs = UtmInstallReceiver.getPreferences(ServiceLocator.instance().getGlobalContext());
			final SharedPreferences.Editor packagePrefs = prefs.edit();
			
			for(Map.Entry<String, String> tag: tagsMap.entrySet()) {
				packagePrefs.putString(tag.getKey(), tag.getValue());
				ZLog.t("Analytics", "UTM Tag: " + tag.getKey() + " -> " + tag.getValue());
			}
			packagePrefs.apply();

			// The iterator walks the map in HashMap order, not in referrer order.
			onUtmTagsCollected(tagsMap.entrySet().iterator());
		} catch(Exception e) {
			e.printStackTrace();
			ZLog.e("Analytics", e.toString());
		}
	}

    /**
     * Returns at once; the result arrives later through onInstallReferrerSetupFinished, and a
     * failure to start is only logged.
     */
    public void collectUtmTags() 
	{
		m_workerThread.execute(()->{
            try {
                ZLog.t("Analytics", "UtmTagsCollector.collectUtmTags (modern api)");
                m_referrerClient.startConnection(this);
            }
            catch(Exception e)
			{
                ZLog.e("Analytics", "collectUtmTags failed: ", e);
			}
		});
	}

	/**
	 * Reads any stored key, including gp_click_time, gp_install_time and gp_instant, and returns
	 * "" when the key is absent.
	 */
	public String getTagValue(String tagName)
	{
		final SharedPreferences prefs = UtmInstallReceiver.getPreferences(ServiceLocator.instance().getGlobalContext());
		return prefs.getString(tagName, "");
	}
	
	// InstallReferrerStateListener interface
	
	@Override
	public void onInstallReferrerServiceDisconnected()
	{
		// No reconnect is tried; the connection is only closed on the worker thread.
		ZLog.taggedError("Analytics", "onInstallReferrerServiceDisconnected");
		m_workerThread.execute(()->{m_referrerClient.endConnection();});
	}

	@Override
	public void onInstallReferrerSetupFinished(int responseCode) 
	{
		// A non-OK code is only logged. endConnection runs after getAndStoreUtmTags in the same
		// task, so the client stays connected for the whole query.
		ZLog.t("Analytics", "onInstallReferrerSetupFinished(" + responseCode + ")");
		m_workerThread.execute(()->{
			switch (responseCode) {
				case InstallReferrerClient.InstallReferrerResponse.OK:
					ZLog.t("Analytics", "referrer client connection succeed");
					getAndStoreUtmTags();
					break;
				default:
					ZLog.taggedError("Analytics", "referrer client connection failed");
					break;
			}
			m_referrerClient.endConnection();
		});
	}
	
	/**
	 * Implemented natively; it is called on the worker thread with an iterator over the stored
	 * tags.
	 */
	private native void onUtmTagsCollected(Iterator tagsIter);
}
