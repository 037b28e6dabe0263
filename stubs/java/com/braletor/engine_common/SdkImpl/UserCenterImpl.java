// SKELETON: to be filled in.
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Intent;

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

public class UserCenterImpl {
    private static UserCenterImpl sInstance;

    public static synchronized UserCenterImpl getInstance() {
        if (sInstance == null) {
            sInstance = new UserCenterImpl();
        }
        return sInstance;
    }

    public void onCreate(Activity activity) { }
    public void shareInit(Activity activity) { }
    public void onStart() { }
    public void onResume(Activity activity) { }
    public void onPause(Activity activity) { }
    public void onStop() { }
    public void onDestroy() { }
    public void unregisterBroadrecevicer() { }
    public void onActivityResult(int requestCode, int resultCode, Intent intent) { }

    public void setABTestVersionLoadListener(IABTestVersionLoadListener l) { }
    public void getABTestVersion() { }
    public void setIsFirstRunListener(IIsFirstRunListener l) { }
    public void setIsFirstLoginListener(IIsFirstRunListener l) { }
    public void setLoaderListener(ILoaderLister l) { }
    public void setLoginListener(ILoginListener l) { }
    public void setThirdLoginListener(IThirdLoginListener l) { }
    public void setPayListener(IPayListener l) { }
    public void setCreateOrderListener(ICreateOrderListener l) { }
    public void setObtainSignListener(IObtainSignListener l) { }
    public void setSensorListener(ISensorListener l) { }
    public void setOnShareListener(IShareListener l) { }

    public void showLogin(Activity activity) { }
    public void logout() { }
    public void loginThirdAccount(String thirdUserInfo) { }
    public void setFloatViewLocation(int location) { }
    public void setFloatViewLocation(int location, int x, int y) { }

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) { }
    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) { }
    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName) { }
    public void launchPurchase(String orderStr) { }
    public void launchPurchaseWithNotifyUrl(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName, String notifyUrl) { }
    public void obtainSign(String signStr, String signType) { }
    public void queryOrder(String jkOrderId) { }
    public void queryOrderFromOpenId(String jkOpenId) { }
    public void commonPayVerify(String orderInfo) { }
    public void renewPostCommonPayVerify(String extraStr) { }

    public void roleLogin(int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel, int vipRemain, int vipLevel, int svipRemain, int historyRecharge, int partyId, String currencyBalanceInfo, int vipType) { }
    public void roleRegister(int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel, int vipRemain, int vipLevel, int svipRemain, int historyRecharge, int partyId, String currencyBalanceInfo, int vipType) { }
    public void stepStart(int stepId, String stepName, int stepUsedTime) { }
    public void stepEnd(int stepId, String stepName, int stepUsedTime) { }
    public void taskStart(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType) { }
    public void taskProcessing(int taskId, String taskName, int stepId, int taskUsedTime, int taskStatus, int taskType) { }
    public void taskFinish(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType) { }
    public void payRequest(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId, int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) { }
    public void paySuccess(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId, int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) { }
    public void payFail(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId, int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) { }
    public void payCancel(int serverId, String roleId, int roleLevel, int vipLevel, int partyId, String iapId, int realCurrencyAmount, String realCurrencyType, String orderId, String paymentType, int rechargeVirtualCurrencyAmount) { }
    public void alterCurrency(int eventId, String eventName, String eventValue, int serverId, String roleId, int roleLevel, int vipLevel, int partyId, int currencyAmount, int currencyType, String currencyDes, int currencyBalance, String currencyReason) { }
    public void postCrashLog(String log) { }
    public void postErrorLog(String log) { }
    public void operateFinal(int operationId, String operationName) { }
    public void customizeEvent(int eventId) { }
    public void customizeEvent(int eventId, String json) { }
    public void customizeEvent(int eventId, long time) { }
    public void adCustomizeEvent(int eventId) { }
    public void adCustomizeEvent(int eventId, String json) { }
    public void logAchievedLevelEvent(String level) { }
    public void logJoinGroupEvent(String groupName, String playerId, String joinGroupTime) { }
    public void logCompletedTutorialEvent(String contentId, boolean success) { }
    public void logCreateGroupEvent(String groupName, String playerId, String createGroupTime, String groupType) { }
    public void logPurchasedEvent(String playerId, int numItems, String contentType, String contentId, String currency, double price) { }
    public void setLogFileEnable(boolean on, int maxSize) { }
    public void initAliyunParameter(String endpoint, String accessKey, String accessKeySecret) { }
    public void sendAliyun(String project, String logstore, String topic, String source, String json) { }

    public String getPhoneMessages() { return null; }
    public String getPhoneNotchInfo() { return null; }
    public void goToWeb(String url, int ratio) { }
    public void goToWebDialog(String url, int ratio) { }
    public void gotoMarket() { }
    public void startGravitySensor() { }
    public void startGyroscopeSensor() { }
    public void startVibrate(long milliseconds) { }
    public void googleShare(String text, String imagePath, String url) { }
    public void facebookShare(String text, String url) { }
    public void facebookShare(String imagePath) { }
    public void twitterShare(String text, String imagePath, String url) { }
    public void getFriendList(IGameFriendsListener l) { }
}
