/*
 * Stand-in for AndPermission's RationaleListener (com.yanzhenjie:permission).
 */
package com.yanzhenjie.permission;

public interface RationaleListener {

    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
