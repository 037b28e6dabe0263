/*
 * Returns the two runtime permissions the game asks for, storage writing and phone-state reading,
 * as a fixed-size list.
 */
package com.braletor.unityCall;

import android.Manifest;

import java.util.Arrays;
import java.util.List;

/**
 * The permissions the game itself needs, on top of the channel's.
 */
public class GamePermissionProvider {
    public static List<String> getNeedPermission() {
        return Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }
}
