/*
 * Connects a game's host activity to a user-center SDK, a billing library, an ad module and a
 * spending-limit helper, and hands every asynchronous result back to the game as an
 * android.os.Message whose what is one of the handler type codes and whose obj is a Bundle. The
 * host forwards its lifecycle callbacks here; they are relayed to the user center and fired again
 * as EventBus events with negative ids. onCreate must run first, because it stores the activity
 * that later calls use with runOnUiThread and picks the login backend from config flags read
 * through TrackSdkConfig. Some results also leave as positive EventBus ids such as 1012 and 1105
 * to 1108, and the instance listens for ids 1100 to 1104 and -5000 to drive third-party login,
 * signing, order checks and screen capture. The state these paths share is a pending-login flag,
 * an anonymous-mode flag and the handshake between initAd and setAdListener.
 */
package com.braletor.call;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jinke.demand.agreement.JkPrivacyAgreementSDK;
import com.jinke.demand.agreement.listener.ICancelAccountDataListener;
import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.listener.IABTestVersionLoadListener;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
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
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.LoginListener;
import com.braletor.lib_billing.common.PayListener;
import com.braletor.lib_billing.common.VerificationInfoListener;
import com.braletor.utils.SpUtils;
import com.braletor.utils.TrackSdkConfig;
import com.jkjoy.Initialization;
import com.outfit7.talkingfriends.jinke.LimitUtils;
import com.outfit7.talkingfriends.jinke.listener.ChannnelVerificationCallBack;
import com.outfit7.talkingfriends.jinke.listener.IsVerificationCallBack;
import com.outfit7.talkingfriends.jinke.listener.LimitMoneyListener;
import com.outfit7.talkingfriends.jinke.listener.LoaderIsVerifyListener;
import com.outfit7.talkingfriends.jinke.listener.OnLimitBeforeLoginListener;
import com.outfit7.talkingfriends.jinke.listener.VerificationResultCallBack;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JKSdkCallImpl implements EventListener {
    /**
     * Log tag for every android.util.Log call in this class, including the calls inside anonymous
     * callbacks.
     */
    public static final String TAG = "LogUtils";

    /**
     * Success code for loader_code, for the code of login and logout results, and for
     * game_friends_code. Failures in those use 1 or a code passed in by the SDK.
     */
    public static final int SUCCESS = 0;

    /**
     * Keys of the JSON string sent as login_message. OPEN_ID and ACCESS_TOKEN are also the keys
     * read from the third-party login message in setThirdLoginListener.
     */
    public static final String OPEN_ID = "open_id";

    public static final String MODE = "mode";

    public static final String USER_ID = "user_id";

    public static final String ACCOUNT_TYPE = "account_type";

    public static final String ACCOUNT_NAME = "account_name";

    public static final String ACCESS_TOKEN = "access_token";

    //================handler_TYPE========
    private static final int LOADER_TYPE = 0;

    /**
     * Message.what codes for mainHandler, from LOADER_TYPE 0 up to AB_TEST_INFO 15. Each message
     * carries a Bundle in obj whose keys depend on the type. For example LOGIN_TYPE carries
     * login_code and login_message, PAY_TYPE carries pay_type, pay_code and pay_message, and
     * AD_TYPE carries ad_status plus the ad keys.
     */
    private static final int LOGIN_TYPE = 1;

    private static final int LOGOUT_TYPE = 2;

    private static final int PAY_TYPE = 3;

    private static final int SENSOR_TYPE = 4;

    private static final int MAP_TYPE = 5;

    private static final int PUSH_TYPE = 6;

    private static final int GAME_FRIENDS_TYPE = 7;

    private static final int OVERSEAS_SHARE_TYPE = 8;

    private static final int AD_TYPE = 9;

    private static final int IS_FIRST_RUN = 10;

    /**
     * Message type for the capture-screen reply. It is separate from CAPTURE_SCREEN_ID, which is
     * the EventBus id this instance listens on to trigger that reply.
     */
    private static final int CAPTURE_SCREEN = 11;

    private static final int CLEAN_ACCOUNT_DATA = 12;

    private static final int GET_VERIFICATION_INFO = 13;

    private static final int START_VERIFICATION_RESULT = 14;
    private static final int AB_TEST_INFO = 15;

    /**
     * EventBus id registered in initEvent. onEvent answers it by sending a CAPTURE_SCREEN message
     * that holds the target file path.
     */
    private static final int CAPTURE_SCREEN_ID = -5000;
    private static final String CAPTURE_SCREEN_NAME = "/laya_m9you.jpg";
    /**
     * Computed once, when the class loads, from the external storage directory, so the path stays
     * fixed for the life of the process. onEvent appends the file name to give <external
     * storage>/h5/m9you/laya_m9you.jpg.
     */
    private static final String CAPTURE_SCREEN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/h5/m9you";

    /**
     * Singleton created lazily by getInstance. The constructor is also public, and every
     * constructed instance registers itself on EventBus.
     */
    private static JKSdkCallImpl sJKSdkCallImpl = null;
    /**
     * Receives every result message. It may be null; most senders test it and drop the result
     * rather than queue it.
     */
    private final Handler mainHandler;
    /**
     * Set only in onCreate. Most methods call runOnUiThread or the SharedPreferences helpers on
     * it, so calling them before onCreate throws NullPointerException.
     */
    private Activity mActivity;
    private UserCenterImpl mUserCenterImpl;
    private final AdImpl mAdImpl;

    /**
     * Set true when a billing-library login succeeds. A later third-party login success clears it
     * and also switches off verification and the login limit, but only when
     * BillStartUp.isSupportPushVerify holds.
     */
    private boolean isAnonymousMode = false;

    /**
     * Takes the two SDK singletons and registers with EventBus at once, so events 1100 to 1104 and
     * -5000 reach onEvent even before onCreate. None of the cases in onEvent touches mActivity
     * directly.
     */
    public JKSdkCallImpl(final Handler mainHandler) {
        this.mainHandler = mainHandler;
        this.mUserCenterImpl = UserCenterImpl.getInstance();
        this.mAdImpl = AdImpl.getInstance();
        initEvent();
    }

    /**
     * Double-checked creation under the class lock. Only the call that creates the instance uses
     * its mainHandler argument; later calls return the existing instance and ignore theirs. For
     * example, getInstance(h1) followed by getInstance(h2) gives one instance, and it posts to h1.
     */
    public static JKSdkCallImpl getInstance(final Handler mainHandler) {
        if (sJKSdkCallImpl == null) {
            synchronized (JKSdkCallImpl.class) {
                if (sJKSdkCallImpl == null) {
                    sJKSdkCallImpl = new JKSdkCallImpl(mainHandler);
                }
            }
        }
        return sJKSdkCallImpl;
    }

    /**
     * Must be the first call on the instance. Steps in order: store the activity, pick the login
     * backend, copy the stored distributor and channel ids into TrackSdkConfig, start the user
     * center and its sharing, start billing, fire lifecycle event -5 with the saved state and then
     * 1011, and finally set up the spending-limit helper.
     */
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "JKSdkCallImpl--onCreate");
        this.mActivity = activity;
        setLoginListenerSDK();
        // Distributor and channel ids come from SharedPreferences through SpUtils.
        // setLoaderListener copies them again when the loader succeeds.
        TrackSdkConfig.getInstance().setDistributorId(SpUtils.getInt(mActivity, "distributor_id"));//分销
        TrackSdkConfig.getInstance().setChannelId(SpUtils.getInt(mActivity, "channel_id"));//渠道
        this.mUserCenterImpl.onCreate(activity);
        this.mUserCenterImpl.shareInit(activity);
        // 初始化计费
        try {
            // Any exception from billing setup is printed and swallowed, so onCreate still fires
            // its events and sets up the limit helper.
            BillStartUp.initPurchase(this.mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The saved-state Bundle passed with -5 is null on a fresh start, as Android delivers it.
        // Event 1011 follows with no argument.
        EventBus.getInstance().fireEvent(-5, savedInstanceState);
        EventBus.getInstance().fireEvent(1011);
        Log.d(TAG, "JKSdkCallImpl--limitStr:" + TrackSdkConfig.getInstance().get("limit_type"));
        initLimitUnits();

        // When config toufang_upload_pay_on_start is exactly "1", a fixed purchase broadcast with
        // action com.jinke.action.purchase is sent three seconds later: one item, currency CNY,
        // amount 100, is_success true. The no-argument Handler binds to the calling thread's
        // looper, so onCreate must run on a thread that has one, normally the main thread.
        String bm = TrackSdkConfig.getInstance().get("toufang_upload_pay_on_start");
        if ("1".equals(bm)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("UNITYCALL", "Main post broadcast");
                    Bundle data = new Bundle();
                    data.putString("content_type", "jinke");
                    data.putString("content_name", "jinke2");
                    data.putString("content_id", "7");
                    data.putInt("content_num", 1);
                    data.putString("payment_channel", "jinke");
                    data.putString("currency", "CNY");
                    data.putBoolean("is_success", true);
                    data.putInt("currency_amount", 100);

                    Intent intent = new Intent();
                    intent.setAction("com.jinke.action.purchase");
                    intent.putExtras(data);
                    // Sent through the activity captured from onCreate's parameter, not through
                    // mActivity.
                    activity.sendBroadcast(intent);
                }
            }, 3000);
        }

        // The A/B test result requested by getABTestVersion arrives here and goes out as an
        // AB_TEST_INFO message with Bundle key info. It is sent from the callback's own thread;
        // Handler.sendMessage can be called from any thread.
        this.mUserCenterImpl.setABTestVersionLoadListener(new IABTestVersionLoadListener() {
            @Override
            public void getABTestVersionCallBack(String abTestInfo) {
                Log.i(TAG, "JKSdkCallImpl--abtest callback");
                if (JKSdkCallImpl.this.mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("info", abTestInfo);
                    Message msg = new Message();
                    msg.what = AB_TEST_INFO;
                    msg.obj = bundle;
                    JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Wires three hooks of the spending-limit helper to this class. The channel-verify hook opens
     * the billing library's verify screen, the pre-login hook shows login, and the money-limit
     * hook reports a pay failure. init reads store_name from config.
     */
    private void initLimitUnits() {
        LimitUtils.getInstance().init(mActivity, TrackSdkConfig.getInstance().get("store_name"));
        LimitUtils.getInstance().setChannelVerifyInterface(new LimitUtils.ChannelVerifyInterface() {
            @Override
            public void channelVerify() {
                Log.d(TAG, "JKSdkCallImpl--调起渠道认证窗口");
                BillStartUp.startVerifyActivity(new VerificationInfoListener() {
                    @Override
                    public void verificationSuccess(int age) {
                        Log.d(TAG, "JKSdkCallImpl--startVerifyActivity--verificationSuccess:" + age);
                        // The age is saved exactly as given here. The verification paths in
                        // setThirdLoginListener and startVerifyActivity instead clear the state
                        // when age is 0 or less. A failed verification shows the helper's retry
                        // tips screen.
                        LimitUtils.getInstance().saveVeriftStateAndAge(age);
                    }

                    @Override
                    public void verificationFail(String msg, int code) {
                        Log.d(TAG, "JKSdkCallImpl--startVerifyActivity--verificationFail:" + code + "--msg:" + msg);
                        LimitUtils.getInstance().showAgainTipsActivity();
                    }
                });
            }
        });
        LimitUtils.getInstance().setLimitBeforLoginListener(new OnLimitBeforeLoginListener() {
            @Override
            public void onClick() {
                // Uses mActivity, which is already set because initLimitUnits runs from onCreate
                // after the activity is stored.
                showLogin(mActivity);
            }
        });
        LimitUtils.getInstance().setLimitMoneyListener(new LimitMoneyListener() {
            @Override
            public void limitMoney(int code, String msg) {
                LogUtils.d("MainActivity--limitMoney--code:" + code + "--msg:" + msg);
                try {
                    // msg must be a JSON object string. Its fields are kept, message is
                    // overwritten with a fixed text, and the result goes out as a PAY_TYPE failure
                    // with the limiter's code. If msg is not JSON, it is only printed and no pay
                    // result is sent.
                    JSONObject jsonObj = new JSONObject(msg);
                    jsonObj.put("message", "防沉迷充值错误");
                    handlePay(PAY.FAIL, code, jsonObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void onStart(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onStart");
        this.mUserCenterImpl.onStart();
        // Lifecycle events use fixed negative ids: -5 create, -3 start, -1 resume, -2 then -7
        // pause, -4 stop, -6 destroy. Ids -2000, -10, -9, -13 and -2001 carry window focus, the
        // back key, activity results, new intents and permission results.
        EventBus.getInstance().fireEvent(-3);
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onResume");
        this.mUserCenterImpl.onResume(activity);
        LimitUtils.getInstance().onResume();
        EventBus.getInstance().fireEvent(-1);
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onPause");
        this.mUserCenterImpl.onPause(activity);
        LimitUtils.getInstance().onPause();
        EventBus.getInstance().fireEvent(-2);
        EventBus.getInstance().fireEvent(-7);
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onRestart");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onStop");
        this.mUserCenterImpl.onStop();
        EventBus.getInstance().fireEvent(-4);
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl--onDestroy");
        this.mUserCenterImpl.onDestroy();
        // Before listeners get -6, the user center is destroyed, its broadcast receiver is
        // unregistered and the ad module is recycled.
        this.mUserCenterImpl.unregisterBroadrecevicer();
        if (this.mAdImpl != null) {
            this.mAdImpl.recycle();
        }
        EventBus.getInstance().fireEvent(-6);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(TAG, "JKSdkCallImpl--onWindowFocusChanged:" + hasFocus);
        // The focus flag travels with event -2000 as a boxed Boolean.
        EventBus.getInstance().fireEvent(-2000, hasFocus);

    }

    /**
     * Only the back key is handled. It posts -10 and returns false when config exit_window is "0",
     * true otherwise. So "0" gives false, a missing or empty value gives a log line and true, and
     * "1" gives true. Every other key returns false.
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        Log.d(TAG, "JKSdkCallImpl--onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getInstance().postEvent(-10);

            String isExit = TrackSdkConfig.getInstance().get("exit_window");
            if (TextUtils.isEmpty(isExit)) {
                Log.d(TAG, "TrackSdkConfig.properties exit_window is null");
            }
            if ("0".equals(isExit)) {
                Log.d(TAG, "Channel does not exit the window");
                return false;
            }
            Log.d(TAG, "Channel has exit window");
            return true;
        }
        return false;
    }

    /**
     * The user center and EventBus (event -9, wrapped in ActivityResult) see every result first.
     * The return value only says whether the billing library's handleGooglePayResult claimed it.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "JKSdkCallImpl--onActivityResult");
        this.mUserCenterImpl.onActivityResult(requestCode, resultCode, intent);
        ActivityResult ar = new ActivityResult(requestCode, resultCode, intent);
        EventBus.getInstance().fireEvent(-9, ar);
        return BillStartUp.handleGooglePayResult(requestCode, resultCode, intent);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d(TAG, "JKSdkCallImpl--onSaveInstanceState");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "JKSdkCallImpl--onNewIntent");
        // The event is fired with the new intent before activity.setIntent stores it on the
        // activity.
        EventBus.getInstance().fireEvent(-13, intent);
        activity.setIntent(intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "JKSdkCallImpl--onRequestPermissionsResult");
        // A raw HashMap with keys requestCode (boxed Integer), permissions and grantResults,
        // posted as -2001. The arrays are put in as given.
        Map map = new HashMap();
        map.put("requestCode", requestCode);
        map.put("permissions", permissions);
        map.put("grantResults", grantResults);
        EventBus.getInstance().postEvent(-2001, map);
    }

    //------------------------LOADER----------------------------

    public void setIsFirstRunListener() {
        // The first-run flag reaches the game as an IS_FIRST_RUN message with Bundle key
        // first_run.
        Log.d(TAG, "JKSdkCallImpl--setIsFirstRunListener");
        this.mUserCenterImpl.setIsFirstRunListener(new IIsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean isFirstRun) {
                Log.d(TAG, "JKSdkCallImpl--onFirstRunNotify");
                if (JKSdkCallImpl.this.mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("first_run", isFirstRun);
                    Message msg = new Message();
                    msg.what = IS_FIRST_RUN;
                    msg.obj = bundle;
                    JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                }
            }
        });
    }


    public void setLoaderListener() {
        // Both loader success and loader failure become LOADER_TYPE messages keyed loader_code, 0
        // for success and 1 for failure. Success also copies the distributor and channel ids from
        // SharedPreferences into TrackSdkConfig again, as onCreate does.
        Log.d(TAG, "JKSdkCallImpl--setLoaderListener");
        //SDK初始化结果
        this.mUserCenterImpl.setLoaderListener(new ILoaderLister() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "JKSdkCallImpl--loaderSuccess");
                TrackSdkConfig.getInstance().setDistributorId(SpUtils.getInt(mActivity, "distributor_id"));//分销
                TrackSdkConfig.getInstance().setChannelId(SpUtils.getInt(mActivity, "channel_id"));//渠道
                if (JKSdkCallImpl.this.mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("loader_code", SUCCESS);
                    Message msg = new Message();
                    msg.what = LOADER_TYPE;
                    msg.obj = bundle;
                    JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                }
            }


            @Override
            public void onFail() {
                Log.d(TAG, "JKSdkCallImpl--loaderFail");
                if (JKSdkCallImpl.this.mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("loader_code", 1);
                    Message msg = new Message();
                    msg.what = LOADER_TYPE;
                    msg.obj = bundle;
                    JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                }
            }
        });
    }


    //------------------------LOGIN-----------------------------

    public void setLoginListenerSDK() {
        // Chooses the SDK that owns login. The billing library handles it only when
        // BillStartUp.isJinke is false and config single and channel_type are both something other
        // than "1"; otherwise the user center does. Example: isJinke false, single "2",
        // channel_type "0" picks the billing library, while single "1" or channel_type "1" picks
        // the user center. showLogin and logout follow the same split.
        Log.d(TAG, "JKSdkCallImpl--setLoginListener");
        String single = TrackSdkConfig.getInstance().get("single");
        String channel_type = TrackSdkConfig.getInstance().get("channel_type");

        if (!BillStartUp.isJinke && !"1".equals(single) && !("1".equals(channel_type))) {
            // In the billing-library branch, the user center's third-party login listener is also
            // registered. Its success message then produces a login result with account type 11.
            setThirdLoginListener();
            BillStartUp.setLoginListener(new LoginListener() {

                @Override
                public void loginSuccess(final String mode, final String account_name, final int account_type, final String open_id,
                                         final String access_token, final String jk_ext_info) {
                    // Billing-library logins carry an empty user_id and code 0.
                    handleLogin(mode, account_name, account_type, open_id, access_token, "", 0, "success");
                    //匿名登录模式
                    JKSdkCallImpl.this.isAnonymousMode = true;
                    // Each successful login asks LimitUtils to check verification for the open id
                    // and records the account type. It then installs a loader listener that starts
                    // the limit timer only when verification is open and config
                    // jinke_limit_take_over is "1".
                    LimitUtils.getInstance().checkIsVerify(open_id);
                    LimitUtils.getInstance().accountType(account_type);
                    LimitUtils.getInstance().setLoaderListener(new LoaderIsVerifyListener() {
                        @Override
                        public void onLoaderSuccess(boolean isVerificationOpen, boolean isVerify) {
                            if (isVerificationOpen) {
                                String take_over = TrackSdkConfig.getInstance().get("jinke_limit_take_over");
                                if (!TextUtils.isEmpty(take_over) && take_over.equals("1")) {
                                    LimitUtils.getInstance().scheduleTimeStart();
                                }
                            }
                        }
                    });
                }

                @Override
                public void loginFail(String msg, int code) {
                    // A failure is sent with account type 1 and empty ids. It is then reported as
                    // custom event 182, whose JSON holds code, message, the time in seconds, and
                    // general_json, which is a string copy of code and message. Example: code 5
                    // and msg "x" give general_json "{"code":5,"message":"x"}".
                    handleLogin("", "", 1, "", "", "", code, msg);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("code", code);
                        object.put("message", msg);
                        object.put("time", System.currentTimeMillis() / 1000);

                        JSONObject generalObj = new JSONObject();
                        generalObj.put("code", code);
                        generalObj.put("message", msg);
                        object.put("general_json", generalObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mUserCenterImpl.customizeEvent(182, object.toString());
                }

                @Override
                public void logoutSuccess() {
                    handleLogout(0, "success");

                    // With config krzr_change_logout "1", login is shown again 1.5 seconds after
                    // logout, through a Handler on the calling thread's looper.
                    String changeLogout = TrackSdkConfig.getInstance().get("krzr_change_logout");
                    if ("1".equals(changeLogout)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showLogin(mActivity);
                            }
                        }, 1500);
                    }
                    LimitUtils.getInstance().onLogout();
                    // single is never "1" in this branch. A value of "2" skips the user center
                    // logout; every other value also logs out of the user center.
                    String single = TrackSdkConfig.getInstance().get("single");
                    if ("2".equals(single)) {
                        return;
                    }
                    mUserCenterImpl.logout();
                }

                @Override
                public void logoutFail(String msg, int code) {
                    handleLogout(code, msg);
                }


            });
        } else {
            this.mUserCenterImpl.setLoginListener(new ILoginListener() {

                @Override
                public void onLoginSuccess(final String mode, final String accountName, final int accountType, final String openId,
                                           final String accessToken, final String userId) {
                    // User-center logins pass on the user id the SDK supplies. The same
                    // verification check and timer rule as the billing branch follow.
                    handleLogin(mode, accountName, accountType, openId, accessToken, userId, 0, "success");
                    LimitUtils.getInstance().checkIsVerify(openId);
                    LimitUtils.getInstance().accountType(accountType);
                    LimitUtils.getInstance().setLoaderListener(new LoaderIsVerifyListener() {
                        @Override
                        public void onLoaderSuccess(boolean isVerificationOpen, boolean isVerify) {
                            if (isVerificationOpen) {
                                String take_over = TrackSdkConfig.getInstance().get("jinke_limit_take_over");
                                if (!TextUtils.isEmpty(take_over) && take_over.equals("1")) {
                                    LimitUtils.getInstance().scheduleTimeStart();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onLogoutSuccess() {
                    // Same re-login delay and LimitUtils logout as the billing branch. There is no
                    // extra user center logout, because this listener belongs to the user center.
                    handleLogout(0, "success");
                    String changeLogout = TrackSdkConfig.getInstance().get("krzr_change_logout");
                    if ("1".equals(changeLogout)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showLogin(mActivity);
                            }
                        }, 1500);
                    }
                    LimitUtils.getInstance().onLogout();
                }

                @Override
                public void onError(int code, final String msg) {
                    // Errors become failed login messages with account type 1, as in loginFail,
                    // but no event 182 is reported.
                    handleLogin("", "", 1, "", "", "", code, msg);
                }
            });
            // The first-login flag is only logged; it is not forwarded to the game.
            this.mUserCenterImpl.setIsFirstLoginListener(new IIsFirstRunListener() {
                @Override
                public void onFirstRunNotify(boolean isFirstLogin) {
                    LogUtils.d("MainActivity--centralizationLoginListener-isFirstLogin:" + isFirstLogin);
                }
            });
        }
    }

    public void getCaptureScreenCompleted(String capturePath) {
        // Posts the captured file path as event 1015 for other EventBus listeners.
        EventBus.getInstance().postEvent(1015, capturePath);
    }

    private void handleLogin(final String mode, final String account_name, final int account_type, final String open_id,
                             final String access_token, final String user_id, final int code, final String msg) {
        // The pending-login flag is cleared at once on the calling thread, before the message is
        // built on the UI thread.
        logining = false;
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (JKSdkCallImpl.this.mainHandler != null) {
                    Bundle bundle = new Bundle();
                    // org.json removes a key whose value is put as null, so a null mode, id or
                    // token simply leaves that key out of login_message.
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put(MODE, mode);
                        jsonObj.put(OPEN_ID, open_id);
                        jsonObj.put(ACCOUNT_NAME, account_name);
                        jsonObj.put(ACCOUNT_TYPE, account_type);
                        jsonObj.put(ACCESS_TOKEN, access_token);
                        jsonObj.put(USER_ID, user_id);
                        jsonObj.put("code", code);
                        jsonObj.put("message", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // login_code holds the same code that is inside the login_message JSON.
                    bundle.putInt("login_code", code);
                    bundle.putString("login_message", jsonObj.toString());
                    Message message = new Message();
                    message.what = LOGIN_TYPE;
                    message.obj = bundle;
                    JKSdkCallImpl.this.mainHandler.sendMessage(message);
                }
            }
        });

    }

    /**
     * Logout results become LOGOUT_TYPE messages with logout_code and a JSON logout_message
     * holding code and message. Success uses code 0 and message success.
     */
    private void handleLogout(final int code, final String msg) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (JKSdkCallImpl.this.mainHandler != null) {
                    Bundle bundle = new Bundle();
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("code", code);
                        jsonObj.put("message", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bundle.putInt("logout_code", code);
                    bundle.putString("logout_message", jsonObj.toString());
                    Message message = new Message();
                    message.what = LOGOUT_TYPE;
                    message.obj = bundle;
                    JKSdkCallImpl.this.mainHandler.sendMessage(message);
                }
            }
        });

    }

    public void setLoginListener() {
        // Only logs. The login callbacks are registered by setLoginListenerSDK, which onCreate
        // calls.
        Log.d(TAG, "JKSdkCallImpl--setLoginListener");
    }

    /**
     * True from the moment showLogin's runnable runs until the next login result passes through
     * handleLogin. When config jinke_login_on_platform_fail is "1", a third-party login success
     * produces a login message only while this flag is true.
     */
    private static boolean logining = false;

    public void showLogin(final Activity activity) {

        // Runs on the UI thread and sets the pending-login flag before routing. Billing-library
        // login is used under the same checks as setLoginListenerSDK, and only that path logs
        // custom event 180 with the current time in seconds. The user center paths get the
        // activity argument, while the runnable itself is posted through mActivity.
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "JKSdkCallImpl--showLogin");
                logining = true;
                String single = TrackSdkConfig.getInstance().get("single");
                if (!BillStartUp.isJinke && !"1".equals(single)) {
                    Log.d(TAG, "BillStartUp--showLogin");
                    String channel_type = TrackSdkConfig.getInstance().get("channel_type");
                    // channel_type "1" sends login to the user center and skips event 180, even
                    // when the billing checks above have passed.
                    if ("1".equals(channel_type)) {
                        JKSdkCallImpl.this.mUserCenterImpl.showLogin(activity);
                        return;
                    }
                    BillStartUp.showLogin();
                    JKSdkCallImpl.this.mUserCenterImpl.customizeEvent(180, System.currentTimeMillis() / 1000);
                } else {
                    JKSdkCallImpl.this.mUserCenterImpl.showLogin(activity);
                }

            }
        });

    }

    /**
     * The float view exists only on the user center side. This returns without effect unless
     * BillStartUp.isJinke is true or config single is "1". Unlike login routing, channel_type is
     * not checked, so isJinke false, single "2" and channel_type "1" still return early.
     */
    public void setFloatViewLocation(final int location) {
        Log.d(TAG, "JKSdkCallImpl--setFloatViewLocation");
        String single = TrackSdkConfig.getInstance().get("single");
        if (!BillStartUp.isJinke && !"1".equals(single)) {
            return;
        }
        this.mUserCenterImpl.setFloatViewLocation(location);
    }

    public void setFloatViewLocation(final int location, final int x, final int y) {
        Log.d(TAG, "JKSdkCallImpl--setFloatViewLocation");
        String single = TrackSdkConfig.getInstance().get("single");
        if (!BillStartUp.isJinke && !"1".equals(single)) {
            return;
        }
        this.mUserCenterImpl.setFloatViewLocation(location, x, y);

    }

    public void logout() {
        Log.d(TAG, "JKSdkCallImpl--logout");
        String single = TrackSdkConfig.getInstance().get("single");
        String channel_type = TrackSdkConfig.getInstance().get("channel_type");
        // Logout goes to the side that showLogin routes login to, with the same three checks.
        if (!BillStartUp.isJinke && !"1".equals(single) && !"1".equals(channel_type)) {
            Log.d(TAG, "BillStartUp--logout");
            BillStartUp.logout();
            return;
        }
        this.mUserCenterImpl.logout();
    }

    //------------------------PAY-------------------------------

    public interface PAY {
        /**
         * pay_type values in PAY_TYPE messages. BillStartUp results reuse the same value as
         * pay_code, while user center results carry the SDK's own code.
         */
        int SUCCESS = 0;

        int FAIL = 1;

        int CANCEL = -1;

        int PROCESSING = -2;
    }

    public void initPay(final int serverId, final String accessToken, final int accountType, final String accountName, final String openId) {
        Log.d(TAG, "JKSdkCallImpl--initPay serverId : " + serverId);
        // Only whether the token is empty is logged; the token itself is masked.
        Log.d(TAG, "JKSdkCallImpl--initPay accessToken : " + (TextUtils.isEmpty(accessToken) ? "empty" : "***"));
        Log.d(TAG, "JKSdkCallImpl--initPay accountType : " + accountType);
        Log.d(TAG, "JKSdkCallImpl--initPay accountName : " + accountName);
        Log.d(TAG, "JKSdkCallImpl--initPay openId : " + openId);
        // The billing library's pay setup runs on the UI thread with the account details as given.
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillStartUp.initGooglePay(serverId, accessToken, accountType, accountName, openId);
            }
        });

    }

    IPayListener mIPayListener = new IPayListener() {
        @Override
        public void onSuccess(final int code, final String msg) {
            Log.d(TAG, "JKSdkCallImpl pay--onSuccess==================>");
            // The result is forwarded first, whatever msg contains, so the parsing below cannot
            // hold back the message.
            handlePay(PAY.SUCCESS, code, msg);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String mRealAmount = jsonObject.optString("realAmount", null);
                String product_id = jsonObject.optString("iap_id", null);
                long mProductId = jsonObject.optLong("order_id", 0L);
                JSONObject json = new JSONObject();
                json.put("store", "google");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // When msg is a JSON object with realAmount, that amount is added to the month's
            // spending through purchaseSuccess. Example: {"realAmount":600} adds 600. A
            // non-numeric realAmount reads as 0 and is ignored. A msg that is not JSON is only
            // printed.
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.has("realAmount")) {
                    int mRealAmount = jsonObject.optInt("realAmount");
                    purchaseSuccess(mRealAmount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(final int code, final String msg) {
            Log.d(TAG, "JKSdkCallImpl pay--onFail==================>");
            handlePay(PAY.FAIL, code, msg);
        }

        @Override
        public void onCancel(final int code, final String msg) {
            Log.d(TAG, "JKSdkCallImpl pay--onCancel==================>");
            handlePay(PAY.CANCEL, code, msg);

        }

        @Override
        public void onProcessing(final int code, final String msg) {
            Log.d(TAG, "JKSdkCallImpl paying==================>");
            handlePay(PAY.PROCESSING, code, msg);
        }
    };

    PayListener mPayListener = new PayListener() {
        @Override
        public void paySuccess(final String msg) {
            Log.d(TAG, "JKSdkCallImpl--paySuccess:msg:" + msg);
            // BillStartUp results have no code of their own, so the PAY constant serves as both
            // pay_type and pay_code. For example, a failure sends type 1 and code 1.
            handlePay(PAY.SUCCESS, PAY.SUCCESS, msg);
        }

        @Override
        public void paying(final String msg) {
            Log.d(TAG, "JKSdkCallImpl--paying:msg:" + msg);
            handlePay(PAY.PROCESSING, PAY.PROCESSING, msg);
        }


        @Override
        public void payFail(final String msg) {
            Log.d(TAG, "JKSdkCallImpl--payFail:msg:" + msg);
            handlePay(PAY.FAIL, PAY.FAIL, msg);
        }

        @Override
        public void payCancel(final String msg) {
            Log.d(TAG, "JKSdkCallImpl--payCancel:msg:" + msg);
            handlePay(PAY.CANCEL, PAY.CANCEL, msg);
        }

        @Override
        public void selectPay(String msg) {
            // Only logged; choosing a payment method sends nothing to the game.
            Log.d(TAG, "JKSdkCallImpl--selectPay");
        }
    };


    public void setPayListener() {
        Log.d(TAG, "JKSdkCallImpl--setPayListener");
        // After this call, results from the user center and from the billing library both reach
        // the game the same way, as PAY_TYPE messages.
        this.mUserCenterImpl.setPayListener(mIPayListener);
        BillStartUp.setPayListener(mPayListener);
    }

    /**
     * Runs on the UI thread and sends pay_type, pay_code and pay_message; msg is passed through
     * unparsed.
     */
    private void handlePay(final int type, final int code, final String msg) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (JKSdkCallImpl.this.mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pay_type", type);
                    bundle.putInt("pay_code", code);
                    bundle.putString("pay_message", msg);
                    Message message = new Message();
                    message.what = PAY_TYPE;
                    message.obj = bundle;
                    JKSdkCallImpl.this.mainHandler.sendMessage(message);
                }
            }
        });
    }

    private int mRealCurrencyAmount = 0;


    /**
     * The anti-addiction gate runs first: a zero amount, or one LimitUtils refuses, ends the call
     * with no message to the game. The purchase then runs on the UI thread, routed by config
     * lib_billing_reflex_class_name. An empty name does nothing. The two named manager classes buy
     * through the user center without cpOpenId and paymentType. Any other name installs the
     * create-order listener and calls the launchPurchase overload that keeps paymentType.
     */
    public void launchPay(final String iapId, final String cpOrderId, final String extraParams, final int realCurrencyAmount, final String realCurrencyType,
                          final int serverId, final String roleId, final String cpOpenId, final String roleName, final int roleCreateTime,
                          final int roleLevel, final int vipLevel, final String paymentType, final String goodsName) {
        Log.d(TAG, "JKSdkCallImpl--launchPay");
        //laya 防沉迷充值限制
        if (!allowToCharge(realCurrencyAmount)) {
            return;
        }
        mRealCurrencyAmount = realCurrencyAmount;

        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String className = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
                if (TextUtils.isEmpty(className)) {
                    return;
                }
                if (className.equals("BlackPurchaseManager") || className.equals("TapTapPurchaseManager")) {
                    Log.d(TAG, "user center pay");
                    JKSdkCallImpl.this.mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId,
                            roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                } else {
                    Log.d(TAG, "third party channel pay ");
                    setCreateOrderListener();
                    launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId,
                            cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName);
                }
            }
        });
    }


    /**
     * Same gate and routing as the overload with paymentType, but the third-party path calls the
     * launchPurchase overload without paymentType. A fake-charge switch runs between the gate and
     * the routing.
     */
    public void launchPay(final String iapId, final String cpOrderId, final String extraParams, final int realCurrencyAmount, final String realCurrencyType,
                          final int serverId, final String roleId, final String cpOpenId, final String roleName, final int roleCreateTime,
                          final int roleLevel, final int vipLevel, final String goodsName) {
        Log.d(TAG, "JKSdkCallImpl--launchPay");
        //laya 防沉迷充值限制
        if (!allowToCharge(realCurrencyAmount)) {
            return;
        }
        mRealCurrencyAmount = realCurrencyAmount;
        //开启假充值
        String isFakeCharge = TrackSdkConfig.getInstance().get("is_open_fake_charge");
        // With is_open_fake_charge "1", no payment happens. The amount still counts toward the
        // month's spending, and a success result is sent with the iap id and the current time in
        // milliseconds as order_id. Example: iapId "a" and amount 600 add 600 and send
        // {"iap_id":"a","order_id":<millis>}.
        if (!TextUtils.isEmpty(isFakeCharge) && isFakeCharge.equals("1")) {
            purchaseSuccess(realCurrencyAmount);
            JSONObject object = new JSONObject();
            try {
                object.put("iap_id", iapId);
                object.put("order_id", System.currentTimeMillis());
                handlePay(PAY.SUCCESS, SUCCESS, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String className = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
                if (TextUtils.isEmpty(className)) {
                    return;
                }
                if (className.equals("BlackPurchaseManager") || className.equals("TapTapPurchaseManager")) {
                    Log.d(TAG, "user center pay");
                    JKSdkCallImpl.this.mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId,
                            roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                } else {
                    Log.d(TAG, "third party channel pay ");
                    setCreateOrderListener();
                    launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId,
                            cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                }

            }
        });

    }

    //----------------------DEVICE------------------------------

    public String getPhoneMessages() {
        Log.d(TAG, "JKSdkCallImpl--getPhoneMessages");
        // Device, notch and config-key strings are returned directly on the calling thread, not on
        // the UI thread.
        return this.mUserCenterImpl.getPhoneMessages();
    }

    public String getPhoneNotchInfo() {
        Log.d(TAG, "JKSdkCallImpl--getPhoneNotchInfo");
        return this.mUserCenterImpl.getPhoneNotchInfo();
    }

    public String getConfigKeys() {
        Log.d(TAG, "JKSdkCallImpl--getConfigKeys");
        return TrackSdkConfig.getInstance().getConfigKeys();
    }

    //----------------------DATA-------------------------------
    public void roleLogin(final int serverId, final String roleId, final String roleName, final int roleCreateTime, final int roleLevel,
                          final int vipRemain, final int vipLevel, final int svipRemain, final int historyRecharge, final int partyId,
                          final String currencyBalanceInfo, final int vipType) {
        // Role, step, task, pay-tracking, currency, log and operation calls from here through
        // operateFinal pass their arguments unchanged to the user center.
        Log.d(TAG, "JKSdkCallImpl--roleLogin");
        this.mUserCenterImpl.roleLogin(serverId, roleId, roleName, roleCreateTime, roleLevel, vipRemain, vipLevel, svipRemain,
                historyRecharge, partyId, currencyBalanceInfo, vipType);
    }

    public void roleRegister(final int serverId, final String roleId, final String roleName, final int roleCreateTime, final int roleLevel,
                             final int vipRemain, final int vipLevel, final int svipRemain, final int historyRecharge, final int partyId,
                             final String currencyBalanceInfo, final int vipType) {
        Log.d(TAG, "JKSdkCallImpl--roleRegister");
        this.mUserCenterImpl.roleRegister(serverId, roleId, roleName, roleCreateTime, roleLevel, vipRemain, vipLevel, svipRemain,
                historyRecharge, partyId, currencyBalanceInfo, vipType);
    }

    public void stepStart(final int stepId, final String stepName, final int stepUsedTime) {
        Log.d(TAG, "JKSdkCallImpl--stepStart");
        this.mUserCenterImpl.stepStart(stepId, stepName, stepUsedTime);
    }

    public void stepEnd(final int stepId, final String stepName, final int stepUsedTime) {
        Log.d(TAG, "JKSdkCallImpl--stepEnd");
        this.mUserCenterImpl.stepEnd(stepId, stepName, stepUsedTime);
    }

    public void taskStart(final int taskId, final String taskName, final int taskUsedTime, final int taskStatus, final int taskType) {
        Log.d(TAG, "JKSdkCallImpl--taskStart");
        this.mUserCenterImpl.taskStart(taskId, taskName, taskUsedTime, taskStatus, taskType);
    }

    public void taskProcessing(final int taskId, final String taskName, final int stepId, final int taskUsedTime,
                               final int taskStatus, final int taskType) {
        Log.d(TAG, "JKSdkCallImpl--taskProcessing taskId : " + taskId);
        this.mUserCenterImpl.taskProcessing(taskId, taskName, stepId, taskUsedTime, taskStatus, taskType);
    }

    public void taskFinish(final int taskId, final String taskName, final int taskUsedTime, final int taskStatus, final int taskType) {
        Log.d(TAG, "JKSdkCallImpl--taskFinish taskId : " + taskId);
        this.mUserCenterImpl.taskFinish(taskId, taskName, taskUsedTime, taskStatus, taskType);
    }

    public void payRequest(final int serverId, final String roleId, final int roleLevel, final int vipLevel,
                           final int partyId, final String iapId, final int realCurrencyAmount, final String realCurrencyType,
                           final String orderId, final String paymentType, final int rechargeVirtualCurrencyAmount) {
        Log.d(TAG, "JKSdkCallImpl--payRequest serverId : " + serverId);
        this.mUserCenterImpl.payRequest(serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount,
                realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    public void paySuccess(final int serverId, final String roleId, final int roleLevel, final int vipLevel,
                           final int partyId, final String iapId, final int realCurrencyAmount, final String realCurrencyType,
                           final String orderId, final String paymentType, final int rechargeVirtualCurrencyAmount) {
        Log.d(TAG, "JKSdkCallImpl--paySuccess serverId : " + serverId);
        mRealCurrencyAmount = realCurrencyAmount;
        this.mUserCenterImpl.paySuccess(serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount,
                realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    public void payFail(final int serverId, final String roleId, final int roleLevel, final int vipLevel,
                        final int partyId, final String iapId, final int realCurrencyAmount, final String realCurrencyType,
                        final String orderId, final String paymentType, final int rechargeVirtualCurrencyAmount) {
        Log.d(TAG, "JKSdkCallImpl--payFail serverId : " + serverId);
        this.mUserCenterImpl.payFail(serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount,
                realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    public void payCancel(final int serverId, final String roleId, final int roleLevel, final int vipLevel,
                          final int partyId, final String iapId, final int realCurrencyAmount, final String realCurrencyType,
                          final String orderId, final String paymentType, final int rechargeVirtualCurrencyAmount) {
        Log.d(TAG, "JKSdkCallImpl--payCancel serverId : " + serverId);
        this.mUserCenterImpl.payCancel(serverId, roleId, roleLevel, vipLevel, partyId, iapId, realCurrencyAmount,
                realCurrencyType, orderId, paymentType, rechargeVirtualCurrencyAmount);
    }

    public void alterCurrency(final int eventId, final String eventName, final String eventValue, final int serverId,
                              final String roleId, final int roleLevel, final int vipLevel, final int partyId,
                              final int currencyAmount, final int currencyType, final String currencyDes,
                              final int currencyBalance, final String currencyReason) {
        Log.d(TAG, "JKSdkCallImpl--alterCurrency serverId : " + serverId);
        this.mUserCenterImpl.alterCurrency(eventId, eventName, eventValue, serverId, roleId, roleLevel, vipLevel, partyId,
                currencyAmount, currencyType, currencyDes, currencyBalance, currencyReason);
    }

    public void postCrashLog(final String log) {
        // The whole crash log text is written to logcat before it is passed on.
        Log.d(TAG, "JKSdkCallImpl--postCrashLog crashLog : " + log);
        this.mUserCenterImpl.postCrashLog(log);
    }

    public void postErrorLog(final String log) {
        Log.d(TAG, "JKSdkCallImpl--postErrorLog errorLog : " + log);
        this.mUserCenterImpl.postErrorLog(log);
    }

    public void operateFinal(final int operationId, final String operationName) {
        Log.d(TAG, "JKSdkCallImpl--operateFinal operationId : " + operationId);
        this.mUserCenterImpl.operateFinal(operationId, operationName);
    }

    public void customizeEvent(final int eventId) {
        Log.d(TAG, "JKSdkCallImpl--customizeEvent eventId : " + eventId);
        // After the user center, the event is posted again on EventBus as 1012 with payload
        // {"event_id":eventId}. For example, 142 becomes {"event_id":142}.
        this.mUserCenterImpl.customizeEvent(eventId);
        try {
            JSONObject object = new JSONObject();
            object.put("event_id", eventId);
            EventBus.getInstance().postEvent(1012, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void customizeEvent(final int eventId, final String json) {
        Log.d(TAG, "JKSdkCallImpl--customizeEvent eventId : " + eventId);
        // The 1012 post needs json to hold a JSON object; event_id is added to it, overwriting any
        // existing event_id. For example, (145, {"general_json":"..."}) posts
        // {"general_json":"...","event_id":145}. If json does not parse, the user center has still
        // received it but nothing is posted.
        this.mUserCenterImpl.customizeEvent(eventId, json);
        try {
            JSONObject object = new JSONObject(json);
            object.put("event_id", eventId);
            EventBus.getInstance().postEvent(1012, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void adCustomizeEvent(final int eventId) {
        Log.d(TAG, "JKSdkCallImpl--adCustomizeEvent eventId : " + eventId);
        // Ad events go to the user center only; unlike customizeEvent, nothing is posted on
        // EventBus.
        this.mUserCenterImpl.adCustomizeEvent(eventId);

    }

    public void adCustomizeEvent(final int eventId, final String json) {
        Log.d(TAG, "JKSdkCallImpl--adCustomizeEvent eventId : " + eventId);
        this.mUserCenterImpl.adCustomizeEvent(eventId, json);
    }

    public void goToWeb(String url, int ratio) {
        Log.d(TAG, "JKSdkCallImpl--goToWeb url : " + url);
        this.mUserCenterImpl.goToWeb(url, ratio);
    }

    public void gotoMarket() {
        Log.d(TAG, "JKSdkCallImpl--gotoMarket");
        this.mUserCenterImpl.gotoMarket();
    }

    //-------------------------SENSOR-------------------------------

    public void setSensorListener() {
        Log.d(TAG, "JKSdkCallImpl--setSensorListener");
        // Sensor readings come back as SENSOR_TYPE messages, with sensor_type 0 for gravity and 1
        // for gyroscope and the reading string as sensor_message. Each reading is moved onto the
        // UI thread before it is sent.
        this.mUserCenterImpl.setSensorListener(new ISensorListener() {

            @Override
            public void onGravity(final String gravity) {
                Log.d(TAG, "JKSdkCallImpl--onGravity");
                JKSdkCallImpl.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (JKSdkCallImpl.this.mainHandler != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("sensor_type", 0);
                            bundle.putString("sensor_message", gravity);
                            Message message = new Message();
                            message.what = SENSOR_TYPE;
                            message.obj = bundle;
                            JKSdkCallImpl.this.mainHandler.sendMessage(message);
                        }
                    }
                });
            }

            @Override
            public void onGyroscope(final String gyroscope) {
                Log.d(TAG, "JKSdkCallImpl--onGyroscope");
                JKSdkCallImpl.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (JKSdkCallImpl.this.mainHandler != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("sensor_type", 1);
                            bundle.putString("sensor_message", gyroscope);
                            Message message = new Message();
                            message.what = SENSOR_TYPE;
                            message.obj = bundle;
                            JKSdkCallImpl.this.mainHandler.sendMessage(message);
                        }
                    }
                });
            }
        });
    }

    public void startGravitySensor() {
        Log.d(TAG, "JKSdkCallImpl--startGravitySensor");
        this.mUserCenterImpl.startGravitySensor();
    }


    public void startGyroscopeSensor() {
        Log.d(TAG, "JKSdkCallImpl--startGyroscopeSensor");
        this.mUserCenterImpl.startGyroscopeSensor();
    }

    public void startVibrate(long milliseconds) {
        Log.d(TAG, "JKSdkCallImpl--startVibrate milliseconds");
        this.mUserCenterImpl.startVibrate(milliseconds);
    }

    //----------------------MAP------------------------------------

    public void initMap() {
        Log.d(TAG, "JKSdkCallImpl--initMap");
        String mapKey = TrackSdkConfig.getInstance().get("map_key");
        if (mapKey == null) {
            Log.d(TAG, "JKSdkCallImpl--initMap map key is null");
            return;
        }

    }

    public void startLocation(final int locationMode, final boolean gpsFirst, final int httpTimeOut, final int interval,
                              final boolean needAddress, final boolean onceLocation, final boolean onceLocationLatest, final int locationProtocol,
                              final boolean sensorEnable, final boolean wifiScan, final boolean locationCacheEnable, final int geoLanguage) {
        Log.d(TAG, "JKSdkCallImpl--startLocation locationMode : " + locationMode);
    }

    public void stopLocation() {
        Log.d(TAG, "JKSdkCallImpl--stopLocation");

    }

    //-------------------------PUSH--------------------------------
    public interface PUSH {
        int REGISTER_SUCCESS = 1;

        int REGISTER_FAIL = 2;

        int MESSAGE = 3;
    }

    public void initPush() {
        Log.d(TAG, "JKSdkCallImpl--initPush");

    }

    public void setPushListener() {
        Log.d(TAG, "JKSdkCallImpl--setPushListener");

    }

    private void handlePush(final int type, final String msg) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (JKSdkCallImpl.this.mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("push_type", type);
                    bundle.putString("push_message", msg);
                    Message message = new Message();
                    message.what = PUSH_TYPE;
                    message.obj = bundle;
                    JKSdkCallImpl.this.mainHandler.sendMessage(message);
                }
            }
        });
    }

    //--------------------------AD----------------------------------
    public interface AD {
        /**
         * Values of ad_status in AD_TYPE messages, plus keys shared by the ad listener's map and
         * the outgoing Bundle. AD_POSITION_ID is only read from the map; the Bundle always uses
         * ad_position_id.
         */
        String CONFIG_LOAD_SUCCESS = "config_load_success";
        String CONFIG_LOAD_FAIL = "config_load_fail";

        String FETCH_SUCCESS = "ad_fetch_success";
        String FETCH_FAIL = "ad_fetch_fail";

        String SHOW_SUCCESS = "ad_show_success";
        String SHOW_FAIL = "ad_show_fail";

        String CLOSE = "ad_close";
        String CLICK = "ad_click";

        String SHOW_COMPLETE = "ad_show_complete";
        String IS_COMPLETE = "is_complete";

        /**
         * Keys looked up in the listener map and reused as Bundle keys. AD_TYPE is also the entry
         * that sendAdsEvents checks to decide whether to report anything.
         */
        String AD_TYPE = "ad_type";
        String AD_ECPM = "ad_ecpm";
        String AD_ECPM_CURRENCY = "ad_ecpm_currency";
        String AD_POSITION_ID = "adPositionId";

        String AD_SUB_TYPE = "sub_type";
        String AD_VIEW_CONFIG = "ad_view_config";
    }

    @Deprecated
    public void initAd(final Activity activity) {
        // Posts to the UI thread through mAdImpl without setting initAd, so after this overload
        // alone, setAdListener keeps deferring.
        Log.d(TAG, "JKSdkCallImpl--initAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.initAd(activity);
            }
        });
    }

    /**
     * initAd becomes true only after mAdImpl.initAd has run on the UI thread. callSetAd records a
     * setAdListener call made before then.
     */
    private boolean initAd = false;
    /**
     * Both flags are read and written only while this instance's monitor is held, either in the
     * synchronized setAdListener or in the synchronized block inside initAd.
     */
    private boolean callSetAd = false;

    public void initAd(final Activity activity, final String serverId) {
        Log.d(TAG, "JKSdkCallImpl--initAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing or non-numeric app_id or platform_id throws NumberFormatException,
                // which is caught, and any id not parsed stays -1. Example: app_id "12" and
                // platform_id "x" give 12 and -1. If app_id fails, platform_id is never read and
                // both stay -1.
                int adAppId = -1, adPlatformId = -1;
                try {
                    adAppId = Integer.valueOf(TrackSdkConfig.getInstance().get("app_id"));
                    adPlatformId = Integer.valueOf(TrackSdkConfig.getInstance().get("platform_id"));
                } catch (NumberFormatException e) {
                    Log.d(TAG, "广告初始化获取app id或者平台id错误");
                    e.printStackTrace();
                }
                // Config load results go out as AD_TYPE messages with status config_load_success
                // or config_load_fail, an empty ad_type, and the SDK's text as ad_message.
                JKSdkCallImpl.this.mAdImpl.initAd(activity, serverId, adAppId, adPlatformId, new IAdConfigLoadListener() {
                    @Override
                    public void onSuccess(final String msg) {
                        handleAdConfig(AD.CONFIG_LOAD_SUCCESS, "", msg);
                    }

                    @Override
                    public void onFail(final String msg) {
                        handleAdConfig(AD.CONFIG_LOAD_FAIL, "", msg);
                    }
                });
                // Locks the same monitor as the synchronized setAdListener, so a racing call is
                // either deferred and replayed here or sees initAd true and registers directly.
                // The replay runs inside the lock; the monitor is reentrant, so setAdListener can
                // enter it again.
                synchronized (JKSdkCallImpl.this) {
                    initAd = true;
                    if (callSetAd) {
                        callSetAd = false;
                        setAdListener();
                    }
                }
            }
        });
    }

    /**
     * Config results share AD_TYPE with ad events but carry only ad_status, an empty ad_type and
     * ad_message. The config_load_success and config_load_fail statuses set them apart.
     */
    private void handleAdConfig(final String status, final String ad_type, final String message) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (JKSdkCallImpl.this.mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_status", status);
                    bundle.putString(AD.AD_TYPE, ad_type);
                    bundle.putString("ad_message", message);
                    Message msg = new Message();
                    msg.what = AD_TYPE;
                    msg.obj = bundle;
                    JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                }
            }
        });
    }


    /**
     * Until initAd completes, calls only set callSetAd, so several early calls collapse into one
     * replay. After that, each call gives mAdImpl a new listener.
     */
    public synchronized void setAdListener() {
        Log.d(TAG, "JKSdkCallImpl--setAdListener");
        if (initAd == false) {
            LogUtils.d(getClass().getName() + "--initAd, not init , wait");
            callSetAd = true;
            return;
        }
        this.mAdImpl.setAdListener(new IAdListener() {

            @Override
            public void loadSuccess(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--loadSuccess");
                handleAd(AD.FETCH_SUCCESS, map);
                // Fetch success, show success and close also go to sendAdsEvents, which may report
                // custom events. Failures, clicks and completions only reach the game.
                sendAdsEvents("adFetchSuccess", map);
            }

            @Override
            public void loadFail(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--loadFail");
                handleAd(AD.FETCH_FAIL, map);
            }

            @Override
            public void showSuccess(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--showSuccess");
                handleAd(AD.SHOW_SUCCESS, map);
                sendAdsEvents("adShowSuccess", map);
            }

            @Override
            public void showFail(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--showFail");
                handleAd(AD.SHOW_FAIL, map);
            }

            @Override
            public void adClosed(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--adClosed");
                handleAd(AD.CLOSE, map);
                sendAdsEvents("adClose", map);
            }

            @Override
            public void adClicked(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--adClicked");
                handleAd(AD.CLICK, map);
            }

            @Override
            public void showComplete(Map<Object, Object> map) {
                Log.d(TAG, "JKSdkCallImpl--setAdListener--showComplete");
                handleAd(AD.SHOW_COMPLETE, map);
            }
        });
    }

    private void handleAd(final String status, final Map<Object, Object> map) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (JKSdkCallImpl.this.mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_status", status);
                    // Each map value is converted to its string form, or "" when absent.
                    // is_complete is true only when the value's string form parses as true,
                    // ignoring case.
                    bundle.putString(AD.AD_TYPE, map.get(AD.AD_TYPE) != null ? map.get(AD.AD_TYPE).toString() : "");
                    bundle.putString(AD.AD_SUB_TYPE, map.get(AD.AD_SUB_TYPE) != null ? map.get(AD.AD_SUB_TYPE).toString() : "");
                    bundle.putBoolean(AD.IS_COMPLETE, map.get(AD.IS_COMPLETE) != null && Boolean.parseBoolean(map.get(AD.IS_COMPLETE).toString()));
                    bundle.putString(AD.AD_ECPM, map.get(AD.AD_ECPM) != null ? map.get(AD.AD_ECPM).toString() : "");
                    bundle.putString(AD.AD_ECPM_CURRENCY, map.get(AD.AD_ECPM_CURRENCY) != null ? map.get(AD.AD_ECPM_CURRENCY).toString() : "");
                    // When config app_id is "257", ad_view_config is always empty and
                    // ad_position_id is always "2", whatever the map holds. For any other app id
                    // both come from the map, ad_position_id from its adPositionId entry.
                    if ("257".equals(TrackSdkConfig.getInstance().get("app_id"))) {
                        bundle.putString(AD.AD_VIEW_CONFIG, "");
                        bundle.putString("ad_position_id", "2");
                    } else {
                        bundle.putString(AD.AD_VIEW_CONFIG, map.get(AD.AD_VIEW_CONFIG) != null ? map.get(AD.AD_VIEW_CONFIG).toString() : "");
                        bundle.putString("ad_position_id", map.get(AD.AD_POSITION_ID) != null ? map.get(AD.AD_POSITION_ID).toString() : "");
                    }

                    Message msg = new Message();
                    msg.what = AD_TYPE;
                    msg.obj = bundle;
                    JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                }
            }
        });

    }

    private void sendAdsEvents(String method, Map<Object, Object> map) {
        // Runs only for reward ads, meaning the ad_type value equals the String "reward", and only
        // when config open_ad_events is "1". Fetch success logs event 142, show success logs 143
        // then 144, and close logs 145. All of them go through customizeEvent, so each is also
        // posted as 1012.
        if (!"reward".equals(map.get(AD.AD_TYPE))) {
            return;
        }
        String isOpen = TrackSdkConfig.getInstance().get("open_ad_events");
        if (!"1".equals(isOpen)) {
            return;
        }
        Log.d(TAG, "JKSdkCallImpl--sendAdsEvents");
        if (method.equals("adFetchSuccess")) {
            customizeEvent(142);
        } else if (method.equals("adShowSuccess")) {
            customizeEvent(143);
            customizeEvent(144);
        } else if (method.equals("adClose")) {
            // general_json holds the ecpm and its currency as a string, with missing values as
            // empty strings. Example: ecpm 1.5 and currency USD give the string form of {ad_ecpm:
            // "1.5", ad_ecpm_currency: "USD"}.
            try {
                JSONObject object = new JSONObject();
                JSONObject subObject = new JSONObject();
                subObject.put("ad_ecpm", map.get(AD.AD_ECPM) != null ? map.get(AD.AD_ECPM).toString() : "");
                subObject.put("ad_ecpm_currency", map.get(AD.AD_ECPM_CURRENCY) != null ? map.get(AD.AD_ECPM_CURRENCY).toString() : "");
                object.put("general_json", subObject.toString());
                customizeEvent(145, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public boolean isOpeningAd(String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--isOpeningAd");
        // Answered synchronously on the calling thread. The ad calls below are all posted to the
        // UI thread instead.
        return this.mAdImpl.isOpeningAd(adPositionId);
    }

    @Deprecated
    public void fetchAd(final String ad_type) {
        // The fetch and show wrappers post to the UI thread and return at once. Their results come
        // back only through the listener installed by setAdListener.
        Log.d(TAG, "JKSdkCallImpl--fetchAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.fetchAd(ad_type);
            }
        });
    }

    @Deprecated
    public void fetchBannerAd() {
        Log.d(TAG, "JKSdkCallImpl--fetchBannerAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.fetchBannerAd();
            }
        });
    }

    public void fetchBannerAd(final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--fetchBannerAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.fetchBannerAd(adPositionId);
            }
        });
    }

    public void fetchBannerAd(final String adPositionId, final String adId) {
        Log.d(TAG, "JKSdkCallImpl--fetchBannerAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.fetchBannerAd(adPositionId, adId);
            }
        });
    }


    @Deprecated
    public void isShowBannerAd(final boolean isShow) {
        Log.d(TAG, "JKSdkCallImpl--isShowBannerAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.isShowBannerAd(isShow);
            }
        });
    }

    public void isShowBannerAd(final boolean isShow, final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--isShowBannerAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The argument order is swapped here: the ad module takes the position id first
                // and the flag second.
                JKSdkCallImpl.this.mAdImpl.isShowBannerAd(adPositionId, isShow);
            }
        });
    }

    @Deprecated
    public void showBannerAd(final Activity activity, final int location) {
        Log.d(TAG, "JKSdkCallImpl--showBannerAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.showBannerAd(activity, location);
            }
        });
    }

    public void showBannerAd(final Activity activity, final int location, final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--showBannerAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.showBannerAd(activity, location, adPositionId);
            }
        });
    }

    @Deprecated
    public void showBannerAd(final Activity activity, final int pixX, final int pixY) {
        Log.d(TAG, "JKSdkCallImpl--showBannerAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.showBannerAd(activity, pixX, pixY);
            }
        });
    }

    public void showBannerAd(final Activity activity, final int pixX, final int pixY, final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--showBannerAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.showBannerAd(activity, pixX, pixY, adPositionId);
            }
        });
    }

    @Deprecated
    public void fetchInterAd() {
        Log.d(TAG, "JKSdkCallImpl--fetchInterAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.fetchInterAd();
            }
        });
    }

    public void fetchInterAd(final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--fetchInterAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.fetchInterAd(adPositionId);
            }
        });
    }

    public void fetchInterAd(final String adPositionId, final String adId) {
        Log.d(TAG, "JKSdkCallImpl--fetchInterAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.fetchInterAd(adPositionId, adId);
            }
        });
    }

    @Deprecated
    public void showInterAd() {
        Log.d(TAG, "JKSdkCallImpl--showInterAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.showInterAd();
            }
        });
    }

    public void showInterAd(final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--showInterAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.showInterAd(adPositionId);
            }
        });
    }

    @Deprecated
    public void fetchRewardAd() {
        Log.d(TAG, "JKSdkCallImpl--fetchRewardAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.fetchRewardAd();
            }
        });
    }

    public void fetchRewardAd(final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--fetchRewardAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.fetchRewardAd(adPositionId);
            }
        });
    }

    public void fetchRewardAd(final String adPositionId, final String adId) {
        Log.d(TAG, "JKSdkCallImpl--fetchRewardAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.fetchRewardAd(adPositionId, adId);
            }
        });
    }

    @Deprecated
    public void showRewardAd() {
        Log.d(TAG, "JKSdkCallImpl--showRewardAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.showRewardAd();
            }
        });
    }

    public void showRewardAd(final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl--showRewardAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.showRewardAd(adPositionId);
            }
        });
    }

    @Deprecated
    public void showAd(final String ad_type) {
        Log.d(TAG, "JKSdkCallImpl--showAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.showAd(ad_type);

            }
        });
    }

    @Deprecated
    public void closeAd(final String ad_type) {
        Log.d(TAG, "JKSdkCallImpl--closeAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdkCallImpl.this.mAdImpl.closeAd(ad_type);
            }
        });
    }

    public void recycleAd() {
        Log.d(TAG, "JKSdkCallImpl--recycleAd");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same recycle that onDestroy performs, but posted to the UI thread.
                JKSdkCallImpl.this.mAdImpl.recycle();
            }
        });
    }

    public void openRating() {
        Log.d(TAG, "JKSdkCallImpl--openRating");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rating is requested through the billing library's buy call with an empty
                // argument. No result is sent to the game from here.
                BillStartUp.buy("");

            }
        });
    }

    //------------------------OVERSEAS_SHARE------------------------
    public interface SHARE {
        /**
         * Values of overseas_share_type. These start at 1 and differ from the PAY codes, where 1
         * means failure.
         */
        int SUCCESS = 1;

        int FAIL = 2;

        int CANCEL = 3;
    }

    public void setOverseasShareListener() {
        Log.d(TAG, "JKSdkCallImpl--setOverseasShareListener");
        // Share outcomes become OVERSEAS_SHARE_TYPE messages whose overseas_share_message is
        // always empty.
        this.mUserCenterImpl.setOnShareListener(new IShareListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "JKSdkCallImpl--foreignShareSuccess");
                handleShare(SHARE.SUCCESS, "");

            }

            @Override
            public void onCancel() {
                Log.d(TAG, "JKSdkCallImpl--foreignShareCancel");
                handleShare(SHARE.CANCEL, "");
            }

            @Override
            public void onError() {
                Log.d(TAG, "JKSdkCallImpl--foreignShareError");
                handleShare(SHARE.FAIL, "");
            }
        });
    }

    private void handleShare(final int type, final String msg) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (JKSdkCallImpl.this.mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("overseas_share_type", type);
                    bundle.putString("overseas_share_message", msg);
                    Message message = new Message();
                    message.what = OVERSEAS_SHARE_TYPE;
                    message.obj = bundle;
                    JKSdkCallImpl.this.mainHandler.sendMessage(message);
                }
            }
        });
    }

    public void googleShare(String text, String imagePath, String url) {
        Log.d(TAG, "JKSdkCallImpl--googleShare");
        // Text, image path and url are passed to the user center unchanged. facebookShare also has
        // a text-and-url form and an image-path-only form.
        this.mUserCenterImpl.googleShare(text, imagePath, url);
    }

    public void facebookShare(String text, String url) {
        Log.d(TAG, "JKSdkCallImpl--facebookShare");
        this.mUserCenterImpl.facebookShare(text, url);
    }

    public void facebookShare(String imagePath) {
        Log.d(TAG, "JKSdkCallImpl--facebookShare");
        this.mUserCenterImpl.facebookShare(imagePath);
    }

    public void twitterShare(String text, String imagePath, String url) {
        Log.d(TAG, "JKSdkCallImpl--twitterShare");
        this.mUserCenterImpl.twitterShare(text, imagePath, url);
    }


    //------------------------GAME_FRIENDS-----------------------------

    public void getFriendList() {
        Log.d(TAG, "JKSdkCallImpl--getFriendList");
        // The friend list, or the error text, goes out as a GAME_FRIENDS_TYPE message with
        // game_friends_code 0 for success or 1 for error.
        this.mUserCenterImpl.getFriendList(new IGameFriendsListener() {
            @Override
            public void onCompleted(final String friendList) {
                Log.d(TAG, "JKSdkCallImpl--getFriendList--onCompleted");
                handleFriendList(SUCCESS, friendList);
            }

            @Override
            public void onError(final String msg) {
                Log.d(TAG, "JKSdkCallImpl--getFriendList--onError");
                handleFriendList(1, msg);
            }
        });
    }

    private void handleFriendList(final int code, final String msg) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (JKSdkCallImpl.this.mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("game_friends_code", code);
                    bundle.putString("game_friends_message", msg);
                    Message message = new Message();
                    message.what = GAME_FRIENDS_TYPE;
                    message.obj = bundle;
                    JKSdkCallImpl.this.mainHandler.sendMessage(message);
                }
            }
        });
    }

    public void logAchievedLevelEvent(String level) {
        Log.d(TAG, "JKSdkCallImpl--logAchievedLevelEvent");
        // Game event logs from here through logPurchasedEvent go straight to the user center.
        this.mUserCenterImpl.logAchievedLevelEvent(level);
    }

    public void logJoinGroupEvent(String groupName, String playerId, String joinGroupTime) {
        Log.d(TAG, "JKSdkCallImpl--logJoinGroupEvent");
        this.mUserCenterImpl.logJoinGroupEvent(groupName, playerId, joinGroupTime);
    }

    public void logCompletedTutorialEvent(String contentId, boolean success) {
        Log.d(TAG, "JKSdkCallImpl--logCompletedTutorialEvent");
        this.mUserCenterImpl.logCompletedTutorialEvent(contentId, success);
    }

    public void logCreateGroupEvent(String groupName, String playerId, String createGroupTime, String groupType) {
        Log.d(TAG, "JKSdkCallImpl--logCreateGroupEvent");
        this.mUserCenterImpl.logCreateGroupEvent(groupName, playerId, createGroupTime, groupType);
    }

    public void logPurchasedEvent(String playerId, int numItems, String contentType,
                                  String contentId, String currency, double price) {
        Log.d(TAG, "JKSdkCallImpl--logPurchasedEvent");
        this.mUserCenterImpl.logPurchasedEvent(playerId, numItems, contentType, contentId, currency, price);
    }

    //----------------- 第三方登录接口 begin --------------------
    public void setThirdLoginListener() {
        Log.d(TAG, "JKSdkCallImpl--setThirdLoginListener");
        this.mUserCenterImpl.setThirdLoginListener(new IThirdLoginListener() {
            @Override
            public void onSuccess(int status, final String message) {
                // On success, the order is: fire 1105 with the raw message, log custom event 181
                // with the time in seconds, then parse the message as JSON.
                EventBus.getInstance().fireEvent(1105, message);
                mUserCenterImpl.customizeEvent(181, System.currentTimeMillis() / 1000);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String openOnPlatformFail = TrackSdkConfig.getInstance().get("jinke_login_on_platform_fail");
                    // The login result is sent unless config jinke_login_on_platform_fail is "1"
                    // and no showLogin is pending. Example: config "1" with logining false skips
                    // the message but still runs the verification steps below. open_id and
                    // access_token must be present; otherwise getString throws JSONException and
                    // every step after it is skipped.
                    if (!"1".equals(openOnPlatformFail) || logining) {
                        handleLogin("", "", 11, jsonObject.getString(OPEN_ID), jsonObject.getString(ACCESS_TOKEN), "", 0, "success");
                    }
                    // An anonymous billing-library session is converted once, and only where
                    // BillStartUp.isSupportPushVerify holds: the flag is cleared, and LimitUtils
                    // verification and login limit are switched off.
                    if (isAnonymousMode && BillStartUp.isSupportPushVerify) {
                        isAnonymousMode = false;
                        LimitUtils.getInstance().setIsVerificationOpen(false, false);
                        LimitUtils.getInstance().setIsLimitLoginOpen(false);
                    }
                    // The new open id is checked again. When LimitUtils reports back, the login
                    // limit is switched off. If verification is open, the limit timer may start
                    // and the verification info is fetched: an age above 0 is saved, while 0 or
                    // less, or a failure, clears the saved state.
                    LimitUtils.getInstance().checkIsVerify(jsonObject.getString(OPEN_ID));
                    LimitUtils.getInstance().setLoaderListener(new LoaderIsVerifyListener() {
                        @Override
                        public void onLoaderSuccess(boolean isVerificationOpen, boolean isVerify) {
                            Log.d(TAG, "JKSdkCallImpl-isVerificationOpen:" + isVerificationOpen + "----isVerify:" + isVerify);
                            LimitUtils.getInstance().setIsLimitLoginOpen(false);
                            if (isVerificationOpen) {
                                String take_over = TrackSdkConfig.getInstance().get("jinke_limit_take_over");
                                if (!TextUtils.isEmpty(take_over) && take_over.equals("1")) {
                                    LimitUtils.getInstance().scheduleTimeStart();
                                }
                                BillStartUp.getVerificationInfo(new VerificationInfoListener() {
                                    @Override
                                    public void verificationSuccess(int age) {
                                        Log.d(TAG, "JKSdkCallImpl--verificationSuccess:" + age);
                                        if (age > 0) {
                                            LimitUtils.getInstance().saveVeriftStateAndAge(age);
                                        } else {
                                            LimitUtils.getInstance().cleanVeriftStateAndAge();
                                        }

                                    }

                                    @Override
                                    public void verificationFail(String msg, int code) {
                                        Log.d(TAG, "JKSdkCallImpl--verificationFail--msg:" + msg + "--code:" + code);
                                        LimitUtils.getInstance().cleanVeriftStateAndAge();
                                    }
                                });
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(final int code, final String message) {
                // On failure: fire 1108, and send a failed login unless
                // jinke_login_on_platform_fail is "1". Log out of the billing library for one of
                // the two manager class names that launchPay routes to the user center. Finally,
                // report custom event 182 in the same shape as the billing-library loginFail.
                EventBus.getInstance().fireEvent(1108, message);
                String openOnPlatformFail = TrackSdkConfig.getInstance().get("jinke_login_on_platform_fail");
                if (!"1".equals(openOnPlatformFail)) {
                    handleLogin("", "", 1, "", "", "", code, message);
                }
                String className = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
                if ("TapTapPurchaseManager".equals(className)) {
                    BillStartUp.logout();
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("code", code);
                    object.put("message", message);
                    object.put("time", System.currentTimeMillis() / 1000);

                    JSONObject generalObj = new JSONObject();
                    generalObj.put("code", code);
                    generalObj.put("message", message);
                    object.put("general_json", generalObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mUserCenterImpl.customizeEvent(182, object.toString());
            }
        });
    }

    public void setCreateOrderListener() {
        Log.d(TAG, "JKSdkCallImpl--setThirdLoginListener");
        // Installed again before each third-party purchase in launchPay. An order-creation success
        // is only fired as EventBus event 1106 with the message. A failure is sent to the game as
        // a PAY_TYPE failure, with the SDK status as pay_code.
        this.mUserCenterImpl.setCreateOrderListener(new ICreateOrderListener() {
            @Override
            public void onSuccess(int status, final String message) {
                EventBus.getInstance().fireEvent(1106, message);
            }

            @Override
            public void onFail(int status, final String message) {
                Log.d(TAG, "JKSdkCallImpl--pay Fail msg:" + message);
                handlePay(PAY.FAIL, status, message);
            }
        });
    }

    public void setObtainSignListener() {
        Log.d(TAG, "JKSdkCallImpl--setObtainSignListener");
        // Same shape as the create-order listener: a sign success is fired as 1107, and a failure
        // becomes a PAY_TYPE failure. onEvent installs it right before each obtainSign.
        this.mUserCenterImpl.setObtainSignListener(new IObtainSignListener() {
            @Override
            public void onSuccess(int status, String message) {
                EventBus.getInstance().fireEvent(1107, message);
            }

            @Override
            public void onFail(int status, final String message) {
                Log.d(TAG, "JKSdkCallImpl--pay Fail msg:" + message);
                handlePay(PAY.FAIL, status, message);
            }
        });
    }

    public void loginThirdAccount(String thirdUserInfo) {
        Log.d(TAG, "JKSdkCallImpl--loginThirdAccount");
        this.mUserCenterImpl.loginThirdAccount(thirdUserInfo);
    }

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        Log.d(TAG, "JKSdkCallImpl--launchPurchase");
        mRealCurrencyAmount = realCurrencyAmount;
        // Forwards everything, cpOpenId included, to the user center. No spending-limit check runs
        // on these direct purchase calls.
        this.mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
    }

    public void launchPurchaseWithNotifyUrl(final String iapId, final String cpOrderId, final String extraParams, final int realCurrencyAmount, final String realCurrencyType,
                                            final int serverId, final String roleId, final String cpOpenId, final String roleName, final int roleCreateTime,
                                            final int roleLevel, final int vipLevel, final String goodsName, final String notifyUrl) {
        Log.d(TAG, "JKSdkCallImpl--launchPurchaseWithNotifyUrl");
        this.mUserCenterImpl.launchPurchaseWithNotifyUrl(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId,
                cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName, notifyUrl);
    }

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName) {
        Log.d(TAG, "JKSdkCallImpl--launchPurchase");
        mRealCurrencyAmount = realCurrencyAmount;
        this.mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName);
    }


    public void launchPurchase(String orderStr) {
        Log.d(TAG, "JKSdkCallImpl--launchPurchase");
        this.mUserCenterImpl.launchPurchase(orderStr);
    }

    public void obtainSign(String signStr, String signType) {
        Log.d(TAG, "JKSdkCallImpl--obtainSign");
        this.mUserCenterImpl.obtainSign(signStr, signType);
    }

    public void queryOrder(String jkOrderId) {
        Log.d(TAG, "JKSdkCallImpl--queryOrder");
        this.mUserCenterImpl.queryOrder(jkOrderId);
    }

    public void queryOrderFromOpenId(String jkOpenId) {
        Log.d(TAG, "JKSdkCallImpl--queryOrderFromOpenId");
        this.mUserCenterImpl.queryOrderFromOpenId(jkOpenId);
    }

    public void setJkOrderState(String jkOrderId, String paymenType) {
        Log.d(TAG, "JKSdkCallImpl--setJkOrderState:" + paymenType);
        // Stores a number per order id in SharedPreferences: 32 for we_chat_scan_pay and
        // ali_scan_pay, 7 for every other type. paymenType must not be null, because equals is
        // called on it.
        if (paymenType.equals("we_chat_scan_pay") || paymenType.equals("ali_scan_pay")) {
            SpUtils.putInt(mActivity, jkOrderId, 32);
        } else {
            SpUtils.putInt(mActivity, jkOrderId, 7);
        }
    }


    public void commonPayVerify(String orderInfo) {
        Log.d(TAG, "JKSdkCallImpl--commonPayVerify");
        this.mUserCenterImpl.commonPayVerify(orderInfo);
    }

    public void renewPostCommonPayVerify(String extraStr) {
        Log.d(TAG, "JKSdkCallImpl--renewPostCommonPayVerify");
        this.mUserCenterImpl.renewPostCommonPayVerify(extraStr);
    }

    /**
     * Registers for the third-party ids 1100 to 1104 and for the capture id. It is called only
     * from the constructor.
     */
    private void initEvent() {
        EventBus.getInstance().addListener(1100, this);
        EventBus.getInstance().addListener(1101, this);
        EventBus.getInstance().addListener(1102, this);
        EventBus.getInstance().addListener(1103, this);
        EventBus.getInstance().addListener(1104, this);
        EventBus.getInstance().addListener(CAPTURE_SCREEN_ID, this);
    }

    @Override
    public void onEvent(int event, Object arg) {
        Log.d(TAG, "JKSdkCallImpl************onEvent");
        Map<String, String> map = null;
        // Only Map arguments are used. The cast is unchecked, so a value that is not a String
        // fails with ClassCastException where whichever case reads it passes it on. Any other
        // argument type leaves map null, and the third-party cases then do nothing.
        if (arg instanceof Map) {
            map = (Map<String, String>) arg;
        }
        switch (event) {
            case 1100:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_LOGIN");
                if (map != null) {
                    // third_login_message is passed as is; if the key is missing, null is passed.
                    loginThirdAccount(map.get("third_login_message"));
                }
                break;
            case 1101:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_PAY_SIGN");
                if (map != null) {
                    // The sign listener is installed before obtainSign, so the result of this
                    // request reaches it.
                    setObtainSignListener();
                    obtainSign(map.get("sign_str"), map.get("sign_type"));
                }
                break;
            case 1102:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_PAY_VERIFY_ORDER");
                if (map != null) {
                    commonPayVerify(map.get("orderInfo"));
                }
                break;
            case 1103:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_PAY_RE_VERIFY_ORDER");
                if (map != null) {
                    renewPostCommonPayVerify(map.get("extra_str"));
                }
                break;
            case 1104:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_QUERY_ORDER");
                if (map != null) {
                    // mIPayListener is installed again before the query. The order status then
                    // comes back as a PAY_TYPE message and, when it succeeds with a realAmount,
                    // counts toward monthly spending.
                    mUserCenterImpl.setPayListener(mIPayListener);
                    queryOrder(map.get("jk_order_id"));
                }
                break;
            case CAPTURE_SCREEN_ID:
                Log.d(TAG, "JKSdkCallImpl************onEvent--CAPTURE_SCREEN_ID");
                String path = CAPTURE_SCREEN_PATH;
                File dir = new File(path);
                // The result of mkdirs is ignored; the path is sent whether or not the directory
                // exists or could be created. The message is sent directly from the thread that
                // fired the event, not through runOnUiThread.
                dir.mkdirs();
                Bundle bundle = new Bundle();
                bundle.putString("capture_screen_path", path + CAPTURE_SCREEN_NAME);
                Message msg = new Message();
                msg.what = CAPTURE_SCREEN;
                msg.obj = bundle;
                mainHandler.sendMessage(msg);
                break;
            default:
                break;
        }
    }
    //----------------- 第三方登录接口 end -------------

    public void goToWebDialog(String url, int ratio) {
        Log.d(TAG, "javanativeImpl--goToWebDialog");
        this.mUserCenterImpl.goToWebDialog(url, ratio);
    }


    public boolean isShowIDCardView() {
        // The ID-card and tip views belong to the spending-limit helper; these methods only
        // delegate.
        return LimitUtils.getInstance().isShowIDCardView();
    }

    public void showIDCardView() {
        LimitUtils.getInstance().showIDCardView();
    }

    public void showTipView() {
        LimitUtils.getInstance().showTipView();
    }

    public void getVerificationInfo() {
        // Success moves to the UI thread before sending. Failure builds {code, message} from the
        // callback and sends it from the callback's thread. Both use GET_VERIFICATION_INFO with
        // key realname_verification_info.
        LimitUtils.getInstance().getVerificationInfo(new IsVerificationCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("getVerificationInfo--success:");
                JKSdkCallImpl.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (JKSdkCallImpl.this.mainHandler != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("realname_verification_info", response);
                            Message msg = new Message();
                            msg.what = GET_VERIFICATION_INFO;
                            msg.obj = bundle;
                            JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                        }
                    }
                });
            }

            @Override
            public void onFail(String result, int code) {
                LogUtils.d("getVerificationInfo--onFail:" + result + "---code:" + code);
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("code", code);
                    jsonObj.put("message", result);

                    if (JKSdkCallImpl.this.mainHandler != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("realname_verification_info", jsonObj.toString());
                        Message msg = new Message();
                        msg.what = GET_VERIFICATION_INFO;
                        msg.obj = bundle;
                        JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void startVerifyActivity() {
        // Without real-name support in the billing library, LimitUtils shows its own ID-card view
        // and its result callback answers the game. With that support, the billing library's
        // verify screen opens and the LimitUtils channel callback answers. Every failure is
        // reported as the fixed {"code":-1,"message":"verify failed"}; the original code and text
        // are only logged.
        if (!BillStartUp.isSupportRealName) {
            LimitUtils.getInstance().showJinkeIDCardView();
            LimitUtils.getInstance().setVerificationResultCallBack(new VerificationResultCallBack() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.d("setVerificationResultListener--onSuccess:");
                    JKSdkCallImpl.this.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (JKSdkCallImpl.this.mainHandler != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("start_verification_result", response);
                                Message msg = new Message();
                                msg.what = START_VERIFICATION_RESULT;
                                msg.obj = bundle;
                                JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                            }
                        }
                    });
                }

                @Override
                public void onFail(String result, int code) {
                    LogUtils.d("setVerificationResultListener--onFail:" + result + "---code:" + code);
                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("code", -1);
                        jsonObj.put("message", "verify failed");
                        if (JKSdkCallImpl.this.mainHandler != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("start_verification_result", jsonObj.toString());
                            Message msg = new Message();
                            msg.what = START_VERIFICATION_RESULT;
                            msg.obj = bundle;
                            JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            BillStartUp.startVerifyActivity(new VerificationInfoListener() {
                @Override
                public void verificationSuccess(int age) {
                    // Here the age only updates LimitUtils: it is saved when above 0 and cleared
                    // otherwise. Any success message in this branch comes from the channel
                    // callback set below.
                    if (age > 0) {
                        LimitUtils.getInstance().saveVeriftStateAndAge(age);
                    } else {
                        LimitUtils.getInstance().cleanVeriftStateAndAge();
                    }
                }

                @Override
                public void verificationFail(String result, int code) {
                    LogUtils.d("startVerifyActivity--onFail:" + result + "---code:" + code);
                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("code", -1);
                        jsonObj.put("message", "verify failed");
                        if (JKSdkCallImpl.this.mainHandler != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("start_verification_result", jsonObj.toString());
                            Message msg = new Message();
                            msg.what = START_VERIFICATION_RESULT;
                            msg.obj = bundle;
                            JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Registered after the verify screen starts. Successful responses are forwarded
            // unchanged on the UI thread as START_VERIFICATION_RESULT.
            LimitUtils.getInstance().setChannnelVerificationCallBack(new ChannnelVerificationCallBack() {
                @Override
                public void onSuccess(String response) {
                    JKSdkCallImpl.this.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (JKSdkCallImpl.this.mainHandler != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("start_verification_result", response);
                                Message msg = new Message();
                                msg.what = START_VERIFICATION_RESULT;
                                msg.obj = bundle;
                                JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                            }
                        }
                    });
                }

                @Override
                public void onFail(String result, int code) {
                    LogUtils.d("startVerifyActivity--onFail:" + result + "---code:" + code);
                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("code", -1);
                        jsonObj.put("message", "verify failed");
                        if (JKSdkCallImpl.this.mainHandler != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("start_verification_result", jsonObj.toString());
                            Message msg = new Message();
                            msg.what = START_VERIFICATION_RESULT;
                            msg.obj = bundle;
                            JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //-----------------------LIMITMONEY-----------
    private static boolean allowToCharge(int realCurrencyAmount) {
        // A zero amount is refused without asking LimitUtils. Any other amount, negatives
        // included, is decided by LimitUtils.allowToCharge.
        if (realCurrencyAmount == 0) {
            return false;
        }
        return LimitUtils.getInstance().allowToCharge(realCurrencyAmount);
    }

    public void purchaseSuccess(int realCurrencyAmount) {
        // Zero is ignored. Any other amount is added to the LimitUtils monthly total, whether it
        // comes from a real pay success, an order query or a fake charge.
        if (realCurrencyAmount == 0) {
            return;
        }
        LimitUtils.getInstance().updateMothTotalMoney(realCurrencyAmount);
    }


    public void setLogFileEnable(boolean on, int maxSize) {
        this.mUserCenterImpl.setLogFileEnable(on, maxSize);
    }


    public void cancelAccountData() {
        JkPrivacyAgreementSDK.cancelAccountData(new ICancelAccountDataListener() {
            @Override
            public void onSuccess(String resultStr) {
                LogUtils.d("cancelAccountData--onSuccess");
                JKSdkCallImpl.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (JKSdkCallImpl.this.mainHandler != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("cancel_account_data", resultStr);
                            Message msg = new Message();
                            msg.what = CLEAN_ACCOUNT_DATA;
                            msg.obj = bundle;
                            JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                        }
                    }
                });
                // pm clear removes this package's data and ends its process, so the
                // CLEAN_ACCOUNT_DATA message is only queued on the UI thread before it runs. If
                // exec throws, a toast is shown, the activity is finished and the process kills
                // itself. Either way, a successful cancellation ends the app.
                try {
                    //清除自身应用的数据
                    LogUtils.d("clear Application Data");
                    Runtime.getRuntime().exec("pm clear " + JKSdkCallImpl.this.mActivity.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "清除数据失败", Toast.LENGTH_SHORT).show();
                    mActivity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void onFail(String resultStr, int code) {
                // A failure sends the result string as a CLEAN_ACCOUNT_DATA message under the same
                // key as success, and no data is cleared.
                LogUtils.d("cancelAccountData--onFail:" + resultStr);
                JKSdkCallImpl.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (JKSdkCallImpl.this.mainHandler != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("cancel_account_data", resultStr);
                            Message msg = new Message();
                            msg.what = CLEAN_ACCOUNT_DATA;
                            msg.obj = bundle;
                            JKSdkCallImpl.this.mainHandler.sendMessage(msg);
                        }
                    }
                });
            }
        });
    }

    public void setPermissionsManagement() {
        // Opens the system app-details settings screen for this package, where permissions can be
        // changed. It needs mActivity from onCreate.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        mActivity.startActivity(intent);
    }


    /**
     * 用户协议
     */
    public void showPrivacyAgreement(String agreementUrl) {
        JkPrivacyAgreementSDK.showPrivacyAgreement(mActivity, agreementUrl);
    }

    private boolean isSameDay() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String newDateMonth = sdf.format(calendar.getTime());
        String oldDateMonth = SpUtils.getString(mActivity, "isSameDay");

        if (!newDateMonth.equals(oldDateMonth)) {
            SpUtils.putString(mActivity, "isSameDay", newDateMonth);
            return false;
        } else {
            return newDateMonth.equals(oldDateMonth);
        }
    }

    public void o7AddEvent(String eventId, String groupId, String param1, String param2, long param3, long param4, String param5, long res, String data, boolean isOnDemand) {

    }

    public void getABTestVersion() {
        // The version comes back through the listener set in onCreate, as an AB_TEST_INFO message
        // with key info.
        Log.i(TAG, "JKSdkCallImpl--getABTestVersion");
        this.mUserCenterImpl.getABTestVersion();
    }


    public void toPay(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        Log.i(TAG, "JKSdkCallImpl--toPay");

        // Goes straight to Initialization.toPay. This path has no anti-addiction check, no
        // class-name routing and no fake charge.
        Initialization.toPay(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
    }

    public void oppoLeisure() {
        Log.i(TAG, "JKSdkCallImpl--oppoLeisure");
        try {
            // Loads the game-center class by name, calls its static getInstance, then calls the
            // no-argument jumpLeisureSubject on the result. A missing class or method, or an error
            // inside either call, is caught and only logged, so this does nothing in builds
            // without that SDK.
            final Class<?> cls = Class.forName("com.nearme.game.sdk.GameCenterSDK");
            Method m1 = cls.getDeclaredMethod("getInstance");
            Object o1 = m1.invoke(null);
            Method m2 = cls.getDeclaredMethod("jumpLeisureSubject");
            m2.invoke(o1);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UNITYCALL", "oppoLeisure error : ", e);
        }
    }

    public void initAliyunParameter(String endpoint, String accessKey, String accessKeySecret){
        Log.d(TAG, "javanativeImpl--initAliyunParameter");
        // The endpoint and keys are passed to the user center; only the method name is logged
        // here.
        this.mUserCenterImpl.initAliyunParameter(endpoint, accessKey, accessKeySecret);
    }

    public void sendAliyun(String project, String logstore, String topic, String source, String json){
        Log.d(TAG, "javanativeImpl--sendAliyun");
        this.mUserCenterImpl.sendAliyun(project, logstore, topic, source, json);
    }
}
