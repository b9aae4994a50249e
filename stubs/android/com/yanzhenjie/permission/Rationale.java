/*
 * Stand-in for AndPermission's Rationale (com.yanzhenjie:permission): goes on with or drops a
 * request after the app has explained it.
 */
package com.yanzhenjie.permission;

public interface Rationale {

    void cancel();

    void resume();
}
