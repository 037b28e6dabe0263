// Stand-in for the anti-addiction limits SDK: its minors' payment and play-time rules and its
// resident ID check run here for real, with the account state kept in preferences.
package com.outfit7.talkingfriends.jinke;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.EditText;

import com.outfit7.talkingfriends.jinke.listener.ChannnelVerificationCallBack;
import com.outfit7.talkingfriends.jinke.listener.IsVerificationCallBack;
import com.outfit7.talkingfriends.jinke.listener.LimitMoneyListener;
import com.outfit7.talkingfriends.jinke.listener.LoaderIsVerifyListener;
import com.outfit7.talkingfriends.jinke.listener.OnLimitBeforeLoginListener;
import com.outfit7.talkingfriends.jinke.listener.VerificationResultCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LimitUtils {
    public interface ChannelVerifyInterface {
        void channelVerify();
    }

    private static final String TAG = "LimitUtils";
    private static final long DAY_ALLOWANCE_MS = 90 * 60 * 1000L;
    private static final int CODE_NOT_VERIFIED = 101;
    private static final int CODE_UNDER_8 = 102;
    private static final int CODE_SINGLE = 103;
    private static final int CODE_MONTH = 104;
    private static final int CODE_ID_INVALID = 105;
    private static final int CODE_NOT_SIGNED_IN = 106;
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";

    private static LimitUtils sInstance;

    public static synchronized LimitUtils getInstance() {
        if (sInstance == null) {
            sInstance = new LimitUtils();
        }
        return sInstance;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private ChannelVerifyInterface mChannelVerify;
    private OnLimitBeforeLoginListener mBeforeLoginListener;
    private LimitMoneyListener mLimitMoneyListener;
    private LoaderIsVerifyListener mLoaderListener;
    private VerificationResultCallBack mVerificationResultCallBack;
    private ChannnelVerificationCallBack mChannelVerificationCallBack;

    private boolean mVerificationOpen = true;
    private boolean mLimitLoginOpen = true;
    private String mOpenId;
    private int mAccountType;
    private boolean mVerified;
    private int mAge;

    // The play-time timer: running while scheduled for a verified minor and the activity is resumed.
    private boolean mResumed;
    private boolean mTiming;
    private long mStartedAt;
    private final Runnable mAllowanceUsed = new Runnable() {
        @Override
        public void run() {
            addPlayed(DAY_ALLOWANCE_MS);
            mTiming = false;
            showTipView();
        }
    };

    public void init(Activity activity, String storeName) {
        Log.d(TAG, "init: " + storeName);
        stopTimer();
        mActivity = activity;
    }

    public void setChannelVerifyInterface(ChannelVerifyInterface i) {
        mChannelVerify = i;
    }

    public void setLimitBeforLoginListener(OnLimitBeforeLoginListener l) {
        mBeforeLoginListener = l;
    }

    public void setLimitMoneyListener(LimitMoneyListener l) {
        mLimitMoneyListener = l;
    }

    public void setLoaderListener(LoaderIsVerifyListener l) {
        mLoaderListener = l;
    }

    public void setVerificationResultCallBack(VerificationResultCallBack cb) {
        mVerificationResultCallBack = cb;
    }

    public void setChannnelVerificationCallBack(ChannnelVerificationCallBack cb) {
        mChannelVerificationCallBack = cb;
    }

    public void onResume() {
        mResumed = true;
        if (mTiming) {
            startCounting();
        }
    }

    public void onPause() {
        if (mTiming && mResumed) {
            mHandler.removeCallbacks(mAllowanceUsed);
            addPlayed(SystemClock.elapsedRealtime() - mStartedAt);
        }
        mResumed = false;
    }

    private SharedPreferences prefs() {
        return mActivity.getSharedPreferences("jk_limit", Context.MODE_PRIVATE);
    }

    public void checkIsVerify(String openId) {
        stopTimer();
        mOpenId = openId;
        mVerified = prefs().getBoolean(openId + "_verified", false);
        mAge = prefs().getInt(openId + "_age", 0);
        final boolean open = mVerificationOpen;
        final boolean verified = mVerified;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoaderListener != null) {
                    mLoaderListener.onLoaderSuccess(open, verified);
                }
            }
        });
    }

    public void accountType(int type) {
        mAccountType = type;
    }

    public void onLogout() {
        stopTimer();
        mOpenId = null;
        mVerified = false;
        mAge = 0;
    }

    public void saveVeriftStateAndAge(int age) {
        saveState(age);
        if (mChannelVerificationCallBack != null) {
            mChannelVerificationCallBack.onSuccess(ageJson(age));
        }
    }

    private void saveState(int age) {
        mVerified = true;
        mAge = age;
        if (mOpenId != null) {
            prefs().edit().putBoolean(mOpenId + "_verified", true).putInt(mOpenId + "_age", age).apply();
        }
    }

    public void cleanVeriftStateAndAge() {
        mVerified = false;
        mAge = 0;
        if (mOpenId != null) {
            prefs().edit().remove(mOpenId + "_verified").remove(mOpenId + "_age").apply();
        }
    }

    /**
     * The second flag is part of the SDK's signature; this stand-in has no use for it.
     */
    public void setIsVerificationOpen(boolean open, boolean b) {
        mVerificationOpen = open;
    }

    /**
     * The login limit is the minors' daily play-time allowance: scheduleTimeStart runs it only
     * while this is open.
     */
    public void setIsLimitLoginOpen(boolean open) {
        mLimitLoginOpen = open;
    }

    public boolean allowToCharge(int amount) {
        if (!mVerificationOpen) {
            return true;
        }
        if (!mVerified) {
            return refuse(CODE_NOT_VERIFIED, "未实名认证，不能充值");
        }
        if (mAge < 8) {
            return refuse(CODE_UNDER_8, "未满8周岁，不能充值");
        }
        if (mAge >= 18) {
            return true;
        }
        int single = mAge < 16 ? 50 : 100;
        int month = mAge < 16 ? 200 : 400;
        if (amount > single) {
            return refuse(CODE_SINGLE, "单次充值不能超过" + single + "元");
        }
        if (monthTotal() + amount > month) {
            return refuse(CODE_MONTH, "每月累计充值不能超过" + month + "元");
        }
        return true;
    }

    private boolean refuse(int code, String message) {
        if (mLimitMoneyListener != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("code", code);
                json.put("message", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mLimitMoneyListener.limitMoney(code, json.toString());
        }
        return false;
    }

    private static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private int monthTotal() {
        if (mOpenId == null || !today("yyyyMM").equals(prefs().getString(mOpenId + "_month", ""))) {
            return 0;
        }
        return prefs().getInt(mOpenId + "_month_total", 0);
    }

    public void updateMothTotalMoney(int amount) {
        if (mOpenId == null) {
            return;
        }
        prefs().edit().putString(mOpenId + "_month", today("yyyyMM")).putInt(mOpenId + "_month_total", monthTotal() + amount).apply();
    }

    private long played() {
        if (!today("yyyyMMdd").equals(prefs().getString(mOpenId + "_day", ""))) {
            return 0;
        }
        return prefs().getLong(mOpenId + "_played", 0);
    }

    private void addPlayed(long ms) {
        long played = Math.min(DAY_ALLOWANCE_MS, played() + ms);
        prefs().edit().putString(mOpenId + "_day", today("yyyyMMdd")).putLong(mOpenId + "_played", played).apply();
    }

    public void scheduleTimeStart() {
        stopTimer();
        if (!mLimitLoginOpen || !mVerificationOpen || mOpenId == null || !mVerified || mAge >= 18) {
            return;
        }
        mTiming = true;
        if (mResumed) {
            startCounting();
        }
    }

    private void startCounting() {
        mStartedAt = SystemClock.elapsedRealtime();
        mHandler.postDelayed(mAllowanceUsed, DAY_ALLOWANCE_MS - played());
    }

    private void stopTimer() {
        mHandler.removeCallbacks(mAllowanceUsed);
        mTiming = false;
    }

    public boolean isShowIDCardView() {
        return mVerificationOpen && !mVerified;
    }

    public void showIDCardView() {
        final EditText input = new EditText(mActivity);
        input.setHint("请输入18位身份证号码");
        new AlertDialog.Builder(mActivity)
                .setTitle("实名认证")
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        verifyIdNumber(input.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void showJinkeIDCardView() {
        showIDCardView();
    }

    private void verifyIdNumber(String id) {
        int age = ageOf(id.toUpperCase(Locale.US));
        if (age < 0) {
            if (mVerificationResultCallBack != null) {
                mVerificationResultCallBack.onFail("身份证号码无效", CODE_ID_INVALID);
            }
            return;
        }
        saveState(age);
        if (mVerificationResultCallBack != null) {
            mVerificationResultCallBack.onSuccess(ageJson(age));
        }
    }

    /**
     * The age from a resident ID number whose check character (GB 11643) and birth date are
     * valid, else -1.
     */
    private static int ageOf(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (ID_CHECK_CHARS.charAt(sum % 11) != id.charAt(17)) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        Calendar birth = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        try {
            birth.setTime(format.parse(id.substring(6, 14)));
        } catch (ParseException e) {
            return -1;
        }
        if (birth.after(now)) {
            return -1;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    private static String ageJson(int age) {
        JSONObject json = new JSONObject();
        try {
            json.put("age", age);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void showTipView() {
        String text;
        if (mOpenId == null) {
            text = "根据防沉迷规定，请先登录并完成实名认证。";
        } else if (!mVerified) {
            text = "您尚未实名认证，认证前不能充值。";
        } else if (mAge >= 18) {
            text = "您已实名认证为成年人，不受防沉迷限制。";
        } else if (mAge < 8) {
            text = "未成年人每日游戏时长不超过90分钟；未满8周岁不能充值。";
        } else {
            int single = mAge < 16 ? 50 : 100;
            text = "未成年人每日游戏时长不超过90分钟；单次充值不超过" + single + "元，每月累计不超过" + single * 4 + "元。";
        }
        final boolean signedIn = mOpenId != null;
        new AlertDialog.Builder(mActivity)
                .setTitle("防沉迷提示")
                .setMessage(text)
                .setPositiveButton(signedIn ? "确定" : "登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!signedIn && mBeforeLoginListener != null) {
                            mBeforeLoginListener.onClick();
                        }
                    }
                })
                .show();
    }

    public void showAgainTipsActivity() {
        new AlertDialog.Builder(mActivity)
                .setTitle("实名认证")
                .setMessage("实名认证未通过，请重新认证。")
                .setPositiveButton("重新认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mChannelVerify != null) {
                            mChannelVerify.channelVerify();
                        }
                    }
                })
                .show();
    }

    public void getVerificationInfo(IsVerificationCallBack cb) {
        if (mOpenId == null) {
            cb.onFail("未登录", CODE_NOT_SIGNED_IN);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("open_id", mOpenId);
            json.put("account_type", mAccountType);
            json.put("is_verify", mVerified);
            json.put("age", mAge);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.onSuccess(json.toString());
    }
}
