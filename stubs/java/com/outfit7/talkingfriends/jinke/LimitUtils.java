// SKELETON: to be filled in.
package com.outfit7.talkingfriends.jinke;

import android.app.Activity;

import com.outfit7.talkingfriends.jinke.listener.ChannnelVerificationCallBack;
import com.outfit7.talkingfriends.jinke.listener.IsVerificationCallBack;
import com.outfit7.talkingfriends.jinke.listener.LimitMoneyListener;
import com.outfit7.talkingfriends.jinke.listener.LoaderIsVerifyListener;
import com.outfit7.talkingfriends.jinke.listener.OnLimitBeforeLoginListener;
import com.outfit7.talkingfriends.jinke.listener.VerificationResultCallBack;

public class LimitUtils {
    public interface ChannelVerifyInterface {
        void channelVerify();
    }

    private static LimitUtils sInstance;

    public static synchronized LimitUtils getInstance() {
        if (sInstance == null) {
            sInstance = new LimitUtils();
        }
        return sInstance;
    }

    public void init(Activity activity, String storeName) { }
    public void setChannelVerifyInterface(ChannelVerifyInterface i) { }
    public void setLimitBeforLoginListener(OnLimitBeforeLoginListener l) { }
    public void setLimitMoneyListener(LimitMoneyListener l) { }
    public void setLoaderListener(LoaderIsVerifyListener l) { }
    public void setVerificationResultCallBack(VerificationResultCallBack cb) { }
    public void setChannnelVerificationCallBack(ChannnelVerificationCallBack cb) { }
    public void onResume() { }
    public void onPause() { }
    public void checkIsVerify(String openId) { }
    public void accountType(int type) { }
    public void onLogout() { }
    public void saveVeriftStateAndAge(int age) { }
    public void cleanVeriftStateAndAge() { }
    public void setIsVerificationOpen(boolean open, boolean b) { }
    public void setIsLimitLoginOpen(boolean open) { }
    public boolean allowToCharge(int amount) { return false; }
    public void updateMothTotalMoney(int amount) { }
    public void scheduleTimeStart() { }
    public boolean isShowIDCardView() { return false; }
    public void showIDCardView() { }
    public void showJinkeIDCardView() { }
    public void showTipView() { }
    public void showAgainTipsActivity() { }
    public void getVerificationInfo(IsVerificationCallBack cb) { }
}
