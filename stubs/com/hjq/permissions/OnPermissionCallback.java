// Stand-in for com.hjq.permissions (no registry serves it): the permission result.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** 有权限被授予，all 为全部授予 */
    void onGranted(List<String> granted, boolean all);

    /** 有权限被拒绝，never 为被永久拒绝 */
    default void onDenied(List<String> denied, boolean never) {}
}
