/*
 * Keeps runtime permissions and their callbacks in one static map shared by all callers, asks for
 * every registered one not yet granted in a single request, and routes the activity's result back
 * to those callbacks. Register with addPermission, then call checkingPermissions, then forward the
 * activity's result to permissionResult.
 */
package com.altero.pugpig.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.HashSet;

public class PPPermissionUtils {
    private static final HashMap<String, PermissionCallback> permissionRequests = new HashMap<>();
    private static final int PP_PERMISSIONS_REQUEST = 10203;

    public static void addPermission(String permission, PermissionCallback callback) {
        // Below API level M nothing is registered, so later checks request nothing; registering a
        // permission again replaces its earlier callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionRequests.put(permission, callback);
        }
    }

    public static boolean checkingPermissions(Activity activity) {
        HashSet<String> permissionSet = new HashSet<>();
        for (String permission : permissionRequests.keySet()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionSet.add(permission);
            }
        }

        if (!permissionSet.isEmpty()) {
            String[] permissionArray = permissionSet.toArray(new String[0]);
            ActivityCompat.requestPermissions(activity, permissionArray, PP_PERMISSIONS_REQUEST);
            // True means a request was sent; false means no registered permission is missing,
            // including when none are registered.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true whenever the request code matches, even if no entry had a callback, so the
     * caller can tell the result was handled here; permissions without a callback are skipped.
     */
    public static boolean permissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PP_PERMISSIONS_REQUEST) {
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                PermissionCallback callback = permissionRequests.get(permission);
                if (callback != null) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        callback.granted(permission);
                    } else {
                        callback.denied(permission);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Both methods do nothing by default, so a subclass overrides only the ones it needs.
     */
    public static class PermissionCallback {
        public void granted(String permission) {
        }

        public void denied(String permission) {
        }
    }
}
