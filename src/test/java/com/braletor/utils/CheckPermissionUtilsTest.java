/*
 * Checks that CheckPermissionUtils.checkPermission returns the tip text for the first permission
 * still denied, and an empty string once every needed permission is granted. It also checks that
 * checkPermssionGranted follows Robolectric's granted set. The shared denyPermissions list must be
 * emptied before the first check.
 */
package com.braletor.utils;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.braletor.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckPermissionUtilsTest {
    @Test
    public void checkPermissionTipsTheFirstDenied() {
        // The activity is set up first so the permission calls have a real context and application
        // to query.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The denied list lives on across tests.
        CheckPermissionUtils.denyPermissions.clear();
        // Channel permissions come first: the phone state's tip, not the storage one.
        assertEquals("请允许读取设备信息的权限，我们用于标识唯一的用户", CheckPermissionUtils.checkPermission(a));
        assertFalse(CheckPermissionUtils.checkPermssionGranted(a, READ_PHONE_STATE));
        // Granting through the application's shadow changes what both checkPermssionGranted and
        // the next checkPermission see.
        shadowOf(a.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        assertTrue(CheckPermissionUtils.checkPermssionGranted(a, READ_PHONE_STATE));
        // Granted in settings after the first check: the next check no longer tips it.
        assertEquals("", CheckPermissionUtils.checkPermission(a));
    }
}
