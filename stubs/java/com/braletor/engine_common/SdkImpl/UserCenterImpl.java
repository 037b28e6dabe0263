// Stand-in for the engine_common SDK's user center (sign-in, orders, reporting, device, web,
// sensors, share, friends, AB test). No service is behind it: a guest signs in on the device,
// orders are kept in memory and the billing answers unpaid (only a test's setAnswerPaid(true)
// makes it answer paid), and each report is one log line under the tag "UserCenter".
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.braletor.engine_common.listener.IABTestVersionLoadListener;
import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.IGameFriendsListener;
import com.braletor.engine_common.listener.IIsFirstRunListener;
import com.braletor.engine_common.listener.ILoaderLister;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IShareListener;
import com.braletor.engine_common.listener.IThirdLoginListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UserCenterImpl {
    private static final String TAG = "UserCenter";
    private static final String PREFS = "user_center";

    private static final int ACCOUNT_GUEST = 0;
    private static final int ERROR_NOT_SIGNED_IN = 1001;
    private static final int ERROR_BAD_INPUT = 1002;
    private static final int ERROR_UNPAID = 1003;
    private static final int ERROR_ORDER_NOT_FOUND = 1004;

    private static UserCenterImpl sInstance;
    private static boolean sAnswerPaid = false;

    private Activity mActivity;
    private boolean mLoaded;
    private ILoaderLister mLoaderListener;
    private IIsFirstRunListener mFirstLoginListener;
    private ILoginListener mLoginListener;
    private IThirdLoginListener mThirdLoginListener;
    private IPayListener mPayListener;
    private ICreateOrderListener mCreateOrderListener;
    private IObtainSignListener mObtainSignListener;
    private ISensorListener mSensorListener;
    private IShareListener mShareListener;
    private IABTestVersionLoadListener mABTestListener;

    private String mOpenId;
    private JSONArray mFriends = new JSONArray();
    private final Map<String, JSONObject> mOrders = new HashMap<>();
    private long mLastOrderId;
    private boolean mAliyunReady;

    private final SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (mSensorListener == null) {
                return;
            }
            String reading = event.values[0] + "," + event.values[1] + "," + event.values[2];
            if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                mSensorListener.onGravity(reading);
            } else {
                mSensorListener.onGyroscope(reading);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static synchronized UserCenterImpl getInstance() {
        if (sInstance == null) {
            sInstance = new UserCenterImpl();
        }
        return sInstance;
    }

    /**
     * Test-only: the billing stand-in answers unpaid unless a test sets this.
     */
    public static void setAnswerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    private static void report(String name, Object... values) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(values[i]);
        }
        Log.i(TAG, sb.append(')').toString());
    }

    private SharedPreferences prefs() {
        return mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
    }

    // ------------------------ lifecycle ------------------------

    public void onCreate(Activity activity) {
        report("onCreate", activity.getClass().getSimpleName());
        mActivity = activity;
        mLoaded = true;
        if (mLoaderListener != null) {
            mLoaderListener.onSuccess();
        }
    }

    public void shareInit(Activity activity) {
        report("shareInit", activity.getClass().getSimpleName());
    }

    public void onStart() {
        report("onStart");
    }

    public void onResume(Activity activity) {
        report("onResume");
    }

    public void onPause(Activity activity) {
        report("onPause");
    }

    public void onStop() {
        report("onStop");
    }

    public void onDestroy() {
        report("onDestroy");
    }

    public void unregisterBroadrecevicer() {
        report("unregisterBroadrecevicer");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        report("onActivityResult", requestCode, resultCode, intent);
    }

    // ------------------------ listeners ------------------------

    public void setABTestVersionLoadListener(IABTestVersionLoadListener l) {
        mABTestListener = l;
    }

    public void setIsFirstRunListener(IIsFirstRunListener l) {
        SharedPreferences sp = prefs();
        boolean first = !sp.getBoolean("has_run", false);
        sp.edit().putBoolean("has_run", true).apply();
        l.onFirstRunNotify(first);
    }

    public void setIsFirstLoginListener(IIsFirstRunListener l) {
        mFirstLoginListener = l;
    }

    public void setLoaderListener(ILoaderLister l) {
        mLoaderListener = l;
        if (mLoaded) {
            l.onSuccess();
        }
    }

    public void setLoginListener(ILoginListener l) {
        mLoginListener = l;
    }

    public void setThirdLoginListener(IThirdLoginListener l) {
        mThirdLoginListener = l;
    }

    public void setPayListener(IPayListener l) {
        mPayListener = l;
    }

    public void setCreateOrderListener(ICreateOrderListener l) {
        mCreateOrderListener = l;
    }

    public void setObtainSignListener(IObtainSignListener l) {
        mObtainSignListener = l;
    }

    public void setSensorListener(ISensorListener l) {
        mSensorListener = l;
    }

    public void setOnShareListener(IShareListener l) {
        mShareListener = l;
    }

    // ------------------------ sign-in ------------------------

    public void showLogin(Activity activity) {
        SharedPreferences sp = prefs();
        String openId = sp.getString("guest_open_id", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("guest_open_id", openId).apply();
        }
        boolean firstLogin = !sp.getBoolean("signed_in_" + openId, false);
        sp.edit().putBoolean("signed_in_" + openId, true).apply();
        mOpenId = openId;
        mFriends = new JSONArray();
        report("showLogin", openId);
        if (mLoginListener != null) {
            mLoginListener.onLoginSuccess("guest", "guest_" + openId.substring(0, 8), ACCOUNT_GUEST, openId,
                    UUID.randomUUID().toString(), String.valueOf(openId.hashCode() & 0x7fffffff));
        }
        if (mFirstLoginListener != null) {
            mFirstLoginListener.onFirstRunNotify(firstLogin);
        }
    }

    public void logout() {
        report("logout", mOpenId);
        if (mOpenId == null) {
            if (mLoginListener != null) {
                mLoginListener.onError(ERROR_NOT_SIGNED_IN, "nobody is signed in");
            }
            return;
        }
        mOpenId = null;
        mFriends = new JSONArray();
        if (mLoginListener != null) {
            mLoginListener.onLogoutSuccess();
        }
    }

    public void loginThirdAccount(String thirdUserInfo) {
        report("loginThirdAccount", thirdUserInfo);
        JSONObject account;
        try {
            account = new JSONObject(thirdUserInfo);
        } catch (JSONException | NullPointerException e) {
            if (mThirdLoginListener != null) {
                mThirdLoginListener.onFail(ERROR_BAD_INPUT, "third account is not a JSON object: " + thirdUserInfo);
            }
            return;
        }
        mOpenId = "third_" + digest(thirdUserInfo, "SHA-256").substring(0, 32);
        JSONArray friends = account.optJSONArray("friends");
        mFriends = friends != null ? friends : new JSONArray();
        try {
            JSONObject result = new JSONObject();
            result.put("open_id", mOpenId);
            result.put("access_token", UUID.randomUUID().toString());
            if (mThirdLoginListener != null) {
                mThirdLoginListener.onSuccess(0, result.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setFloatViewLocation(int location) {
        report("setFloatViewLocation", location);
    }

    public void setFloatViewLocation(int location, int x, int y) {
        report("setFloatViewLocation", location, x, y);
    }

    // ------------------------ orders ------------------------

    private void createOrder(String iapId, String cpOrderId, int amount, String currency, String goodsName,
                             String notifyUrl) {
        report("launchPurchase", iapId, cpOrderId, amount, currency, goodsName, notifyUrl);
        if (TextUtils.isEmpty(iapId) || amount <= 0) {
            if (mCreateOrderListener != null) {
                mCreateOrderListener.onFail(ERROR_BAD_INPUT, error(ERROR_BAD_INPUT,
                        "cannot create an order for iap id '" + iapId + "' and amount " + amount));
            }
            return;
        }
        mLastOrderId = Math.max(mLastOrderId + 1, System.currentTimeMillis());
        String orderId = String.valueOf(mLastOrderId);
        JSONObject order = new JSONObject();
        try {
            order.put("order_id", mLastOrderId);
            order.put("cp_order_id", cpOrderId);
            order.put("iap_id", iapId);
            order.put("realAmount", amount);
            order.put("currency", currency);
            order.put("goods_name", goodsName);
            order.put("open_id", mOpenId);
            order.put("paid", sAnswerPaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mOrders.put(orderId, order);
        if (mCreateOrderListener != null) {
            mCreateOrderListener.onSuccess(0, order.toString());
        }
        reportOrder(orderId);
    }

    private void reportOrder(String orderId) {
        if (mPayListener == null) {
            return;
        }
        JSONObject order = orderId == null ? null : mOrders.get(orderId);
        if (order == null) {
            mPayListener.onFail(ERROR_ORDER_NOT_FOUND, error(ERROR_ORDER_NOT_FOUND, "no order " + orderId));
        } else if (order.optBoolean("paid")) {
            mPayListener.onSuccess(0, order.toString());
        } else {
            try {
                JSONObject unpaid = new JSONObject(order.toString());
                unpaid.put("code", ERROR_UNPAID);
                unpaid.put("message", "order " + orderId + " for " + order.optString("iap_id") + " ("
                        + order.optInt("realAmount") + " " + order.optString("currency") + ") is unpaid");
                mPayListener.onFail(ERROR_UNPAID, unpaid.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static String orderIdOf(String json) {
        try {
            return new JSONObject(json).optString("order_id", null);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        createOrder(iapId, cpOrderId, realCurrencyAmount, realCurrencyType, goodsName, null);
    }

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        createOrder(iapId, cpOrderId, realCurrencyAmount, realCurrencyType, goodsName, null);
    }

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName) {
        createOrder(iapId, cpOrderId, realCurrencyAmount, realCurrencyType, goodsName, null);
    }

    public void launchPurchase(String orderStr) {
        JSONObject o;
        try {
            o = new JSONObject(orderStr);
        } catch (JSONException | NullPointerException e) {
            o = new JSONObject();
        }
        createOrder(o.optString("iap_id"), o.optString("cp_order_id"), o.optInt("real_currency_amount"),
                o.optString("real_currency_type"), o.optString("goods_name"), null);
    }

    public void launchPurchaseWithNotifyUrl(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName, String notifyUrl) {
        createOrder(iapId, cpOrderId, realCurrencyAmount, realCurrencyType, goodsName, notifyUrl);
    }

    private static String digest(String text, String algorithm) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public void obtainSign(String signStr, String signType) {
        report("obtainSign", signStr, signType);
        if (mObtainSignListener == null) {
            return;
        }
        String sign = TextUtils.isEmpty(signStr) || TextUtils.isEmpty(signType) ? null : digest(signStr, signType);
        if (sign == null) {
            mObtainSignListener.onFail(ERROR_BAD_INPUT, error(ERROR_BAD_INPUT,
                    "cannot sign '" + signStr + "' with " + signType));
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("sign", sign);
            result.put("sign_type", signType);
            mObtainSignListener.onSuccess(0, result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void queryOrder(String jkOrderId) {
        report("queryOrder", jkOrderId);
        reportOrder(jkOrderId);
    }

    public void queryOrderFromOpenId(String jkOpenId) {
        report("queryOrderFromOpenId", jkOpenId);
        String latest = null;
        for (Map.Entry<String, JSONObject> e : mOrders.entrySet()) {
            if (jkOpenId != null && jkOpenId.equals(e.getValue().optString("open_id"))
                    && (latest == null || Long.parseLong(e.getKey()) > Long.parseLong(latest))) {
                latest = e.getKey();
            }
        }
        reportOrder(latest);
    }

    public void commonPayVerify(String orderInfo) {
        report("commonPayVerify", orderInfo);
        reportOrder(orderIdOf(orderInfo));
    }

    public void renewPostCommonPayVerify(String extraStr) {
        report("renewPostCommonPayVerify", extraStr);
        reportOrder(orderIdOf(extraStr));
    }

    // ------------------------ reporting ------------------------

    public void roleLogin(int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel, int vipRemain, int vipLevel, int svipRemain, int historyRecharge, int partyId, String currencyBalanceInfo, int vipType) {
        report("roleLogin", serverId, roleId, roleName, roleCreateTime, roleLevel, vipRemain, vipLevel, svipRemain, historyRecharge, partyId, currencyBalanceInfo, vipType);
    }

    public void roleRegister(int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel, int vipRemain, int vipLevel, int svipRemain, int historyRecharge, int partyId, String currencyBalanceInfo, int vipType) {
        report("roleRegister", serverId, roleId, roleName, roleCreateTime, roleLevel, vipRemain, vipLevel, svipRemain, historyRecharge, partyId, currencyBalanceInfo, vipType);
    }

    public void stepStart(int stepId, String stepName, int stepUsedTime) {
        report("stepStart", stepId, stepName, stepUsedTime);
    }

    public void stepEnd(int stepId, String stepName, int stepUsedTime) {
        report("stepEnd", stepId, stepName, stepUsedTime);
    }

    public void taskStart(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType) {
        report("taskStart", taskId, taskName, taskUsedTime, taskStatus, taskType);
    }

    public void taskProcessing(int taskId, String taskName, int stepId, int taskUsedTime, int taskStatus, int taskType) {
        report("taskProcessing", taskId, taskName, stepId, taskUsedTime, taskStatus, taskType);
    }

    public void taskFinish(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType) {
        report("taskFinish", taskId, taskName, taskUsedTime, taskStatus, taskType);
    }

    public void payRequest(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId, int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) {
        report("payRequest", serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    public void paySuccess(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId, int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) {
        report("paySuccess", serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    public void payFail(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId, int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) {
        report("payFail", serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    public void payCancel(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId, int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) {
        report("payCancel", serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount, realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    public void alterCurrency(int eventId, String eventName, String eventValue, int serverId, String roleId, int roleLevel, int vipLevel, int partyId, int currencyAmount, int currencyType, String currencyDes, int currencyBalance, String currencyReason) {
        report("alterCurrency", eventId, eventName, eventValue, serverId, roleId, roleLevel, vipLevel, partyId, currencyAmount, currencyType, currencyDes, currencyBalance, currencyReason);
    }

    public void postCrashLog(String log) {
        report("postCrashLog", log);
    }

    public void postErrorLog(String log) {
        report("postErrorLog", log);
    }

    public void operateFinal(int operationId, String operationName) {
        report("operateFinal", operationId, operationName);
    }

    public void customizeEvent(int eventId) {
        report("customizeEvent", eventId);
    }

    public void customizeEvent(int eventId, String json) {
        report("customizeEvent", eventId, json);
    }

    public void customizeEvent(int eventId, long time) {
        report("customizeEvent", eventId, time);
    }

    public void adCustomizeEvent(int eventId) {
        report("adCustomizeEvent", eventId);
    }

    public void adCustomizeEvent(int eventId, String json) {
        report("adCustomizeEvent", eventId, json);
    }

    public void logAchievedLevelEvent(String level) {
        report("logAchievedLevelEvent", level);
    }

    public void logJoinGroupEvent(String groupName, String playerId, String joinGroupTime) {
        report("logJoinGroupEvent", groupName, playerId, joinGroupTime);
    }

    public void logCompletedTutorialEvent(String contentId, boolean success) {
        report("logCompletedTutorialEvent", contentId, success);
    }

    public void logCreateGroupEvent(String groupName, String playerId, String createGroupTime, String groupType) {
        report("logCreateGroupEvent", groupName, playerId, createGroupTime, groupType);
    }

    public void logPurchasedEvent(String playerId, int numItems, String contentType, String contentId, String currency, double price) {
        report("logPurchasedEvent", playerId, numItems, contentType, contentId, currency, price);
    }

    public void setLogFileEnable(boolean on, int maxSize) {
        report("setLogFileEnable", on, maxSize);
    }

    public void initAliyunParameter(String endpoint, String accessKey, String accessKeySecret) {
        mAliyunReady = true;
        report("initAliyunParameter", endpoint, accessKey, TextUtils.isEmpty(accessKeySecret) ? "empty" : "***");
    }

    public void sendAliyun(String project, String logstore, String topic, String source, String json) {
        if (!mAliyunReady) {
            Log.e(TAG, "sendAliyun(" + project + ", " + logstore + ") before initAliyunParameter");
            return;
        }
        report("sendAliyun", project, logstore, topic, source, json);
    }

    // ------------------------ device ------------------------

    public String getPhoneMessages() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("screen_width", dm.widthPixels);
            json.put("screen_height", dm.heightPixels);
            json.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getPhoneNotchInfo() {
        int height = 0;
        boolean hasNotch = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = mActivity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                hasNotch = true;
                height = cutout.getSafeInsetTop();
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("has_notch", hasNotch);
            json.put("notch_height", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // ------------------------ web ------------------------

    public void goToWeb(String url, int ratio) {
        openUrl("goToWeb", url, ratio);
    }

    public void goToWebDialog(String url, int ratio) {
        openUrl("goToWebDialog", url, ratio);
    }

    private void openUrl(String name, String url, int ratio) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, name + ": empty url");
            return;
        }
        report(name, url, ratio);
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void gotoMarket() {
        openUrl("gotoMarket", "market://details?id=" + mActivity.getPackageName(), 0);
    }

    // ------------------------ sensors ------------------------

    private void startSensor(int type) {
        SensorManager sm = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(type);
        if (sensor == null) {
            Log.e(TAG, "no sensor of type " + type);
            return;
        }
        report("startSensor", type);
        sm.registerListener(mSensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void startGravitySensor() {
        startSensor(Sensor.TYPE_GRAVITY);
    }

    public void startGyroscopeSensor() {
        startSensor(Sensor.TYPE_GYROSCOPE);
    }

    public void startVibrate(long milliseconds) {
        report("startVibrate", milliseconds);
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    // ------------------------ share ------------------------

    private void share(String platform, String text, String imagePath, String url) {
        report(platform + "Share", text, imagePath, url);
        File image = TextUtils.isEmpty(imagePath) ? null : new File(imagePath);
        String body = TextUtils.isEmpty(text) ? "" : text;
        if (!TextUtils.isEmpty(url)) {
            body = body.isEmpty() ? url : body + " " + url;
        }
        if ((body.isEmpty() && image == null) || (image != null && !image.isFile())) {
            if (mShareListener != null) {
                mShareListener.onError();
            }
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(image != null ? "image/*" : "text/plain");
        if (!body.isEmpty()) {
            send.putExtra(Intent.EXTRA_TEXT, body);
        }
        if (image != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        }
        mActivity.startActivity(Intent.createChooser(send, platform));
        if (mShareListener != null) {
            mShareListener.onSuccess();
        }
    }

    public void googleShare(String text, String imagePath, String url) {
        share("google", text, imagePath, url);
    }

    public void facebookShare(String text, String url) {
        share("facebook", text, null, url);
    }

    public void facebookShare(String imagePath) {
        share("facebook", null, imagePath, null);
    }

    public void twitterShare(String text, String imagePath, String url) {
        share("twitter", text, imagePath, url);
    }

    // ------------------------ friends, AB test ------------------------

    public void getFriendList(IGameFriendsListener l) {
        report("getFriendList", mOpenId);
        if (mOpenId == null) {
            l.onError(error(ERROR_NOT_SIGNED_IN, "nobody is signed in"));
        } else {
            l.onCompleted(mFriends.toString());
        }
    }

    public void getABTestVersion() {
        String id = mOpenId != null ? mOpenId
                : Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = "";
        }
        String hash = digest(id, "SHA-256");
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("version", (Character.digit(hash.charAt(0), 16) % 2 == 0) ? "A" : "B");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report("getABTestVersion", json);
        if (mABTestListener != null) {
            mABTestListener.getABTestVersionCallBack(json.toString());
        }
    }
}
