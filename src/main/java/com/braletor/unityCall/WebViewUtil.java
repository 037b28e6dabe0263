/*
 * On Android P and later, gives each process other than the main one its own WebView data
 * directory by using the process name as the directory suffix. The main process is the one whose
 * name equals the package name, and it keeps the default directory. handleWebViewDir is the entry
 * point: it skips older releases and catches any exception the setup throws. The process name
 * comes from matching this process's pid against the running app processes.
 * WebView.setDataDirectorySuffix only takes effect if it runs before any WebView is used in the
 * process.
 */
package com.braletor.unityCall;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import java.util.List;

/**
 * 用于处理主子进程使用同一个 WebView 数据目录异常的工具类
 * 调用 handleWebViewDir(this); 这句传入上下文环境即可
 * 根据进程名称 针对每个非主进程设置 WebView 数据目录后缀
 */
public class WebViewUtil{

    public static void handleWebViewDir(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            webViewSetPath(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //适配 Android P 以上 主子进程不能使用同一个webView目录
    private static void webViewSetPath(Context context) {
        String processName = getCurProcessName(context);
        String packageName = context.getPackageName();
        //判断不等于默认进程名称
        if (!packageName.equals(processName)) {
            WebView.setDataDirectorySuffix(processName);
        }
    }

    //获取当前进程名
    private static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        // The system may return no list, so the name is unknown here.
        if (runningAppProcessInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
            // Entries are matched by pid because the list holds every running process of the app,
            // not just this one.
            if (appProcess != null && appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
