/*
 * Stand-in for AndPermission's PermissionListener (com.yanzhenjie:permission; no served version has
 * the API the app calls).
 */
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {

    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
