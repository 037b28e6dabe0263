/*
 * Builds the list of permissions the app needs and checks which of them the user has granted.
 * Channel permissions come from BillStartUp and game permissions come from GamePermissionProvider.
 * isAllPermissionsGranted merges the two lists, checks each permission and records the results in
 * the static granted and denied lists. checkPermission reports an empty string when nothing is
 * denied. Otherwise it logs each denied permission and returns a message for the first denied one.
 * needPermissions and both result lists are static, so they carry state from one call to the next.
 */
package com.braletor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.unityCall.GamePermissionProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限检查
 */
public class CheckPermissionUtils {
	/**
	 * Granted entries may repeat across calls, while denied entries are added once each and
	 * removed once the permission is granted.
	 */
	public static List<String> grantedPermissions = new ArrayList<String>();
	public static List<String> denyPermissions = new ArrayList<String>();
	public static String[] needPermissions;

	private static String[] channelPermissions;
	private static List<String> gamePermissions;

	public static boolean isAllPermissionsGranted(Context context) {
		//获取渠道所需权限
		channelPermissions = BillStartUp.getPermissions();
		//获取游戏所需权限
		gamePermissions = GamePermissionProvider.getNeedPermission();
		// Channel permissions come first. Game permissions are appended only if they are not
		// already present, so the merged list has no overlap between the two sources.
		if (channelPermissions != null && channelPermissions.length > 0) {
			//将渠道所需权限转成list
			List<String> permissionList = new ArrayList<>(Arrays.asList(channelPermissions));

			//将游戏所需权限合并到list中
			if (null != gamePermissions && gamePermissions.size() > 0) {
				for (String permission : gamePermissions) {
					if (!permissionList.contains(permission)) {
						permissionList.add(permission);
					}
				}
			}
			//转成需要数组
			needPermissions = permissionList.toArray(new String[permissionList.size()]);
		} else {
			// When there are no channel permissions, the game list is used as it is, duplicates
			// included. When neither source has entries, needPermissions keeps the value from the
			// previous call, which is null on the first call.
			if (null != gamePermissions && gamePermissions.size() > 0) {
				needPermissions = gamePermissions.toArray(new String[gamePermissions.size()]);
			}
		}

		// Runtime permission checks only apply on Android M and later, and only for apps that
		// target API 23 or higher. Everything else counts as granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= 23) {
			if (needPermissions != null && needPermissions.length != 0) {
				for (String perm : needPermissions) {
					selfPermissionGranted(context, perm);
				}
				// This tests the whole denied list, including entries still denied since earlier calls.
				if (denyPermissions.isEmpty()) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * The caller ignores the return value and relies only on how the static lists are updated.
	 */
	private static boolean selfPermissionGranted(Context context, String permission) {
		boolean result = false;
		if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			result = true;
		}

		if (result) {
			grantedPermissions.add(permission);
			denyPermissions.remove(permission);
		} else {
			if (!denyPermissions.contains(permission)) {
				denyPermissions.add(permission);
			}
		}

		return result;
	}

	/**
	 * 单个权限检查
	 *
	 * @param context    上下文
	 * @param permission 权限
	 * @return boolean 是否通过权限 true:通过 false:没通过
	 */
	public static boolean checkPermssionGranted(Context context, String permission) {
		// Before Android M, permissions are granted at install time, so the default of true
		// stands.
		boolean permissionGranted = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
				permissionGranted = true;
			} else {
				permissionGranted = false;
			}
		}
		return permissionGranted;
	}

	public static String checkPermission(Activity context) {
		if (isAllPermissionsGranted(context)) {
			return "";
		} else {
			String tip = "";
			// This branch is reached only when the denied list is non-empty, so a tip is always
			// chosen. The tip is for the permission that has been denied the longest.
			if (denyPermissions.size() > 0) {
				for (String p : denyPermissions) {
					LogUtils.d("UnityCallImpl--未同意权限：" + p);
				}
				tip = getTips(denyPermissions.get(0));
			}
			return tip;
		}
	}

	public static String getTips(String part) {
		String reason;
		switch (part) {
			// Both storage permissions share one message.
			case Manifest.permission.READ_EXTERNAL_STORAGE:
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				reason = "请允许读写外部存储器的权限，我们用于保存游戏进度";
				break;
			case Manifest.permission.READ_PHONE_STATE:
				reason = "请允许读取设备信息的权限，我们用于标识唯一的用户";
				break;
			default:
				reason = "请前往 设置--权限 允许必要的权限，否则无法正常游戏";
				break;
		}

		return reason;
	}
}
