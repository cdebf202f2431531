/*
 * Stand-in for hjq XXPermissions 9.x (com.hjq.permissions), which the registry does not serve.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** 有权限: all 为 true 时全部授予, 否则只授予了 granted 这部分 */
    void hasPermission(List<String> granted, boolean all);

    /** 被拒绝: never 为 true 时被永久拒绝 (系统不再弹框, 只能去设置页打开) */
    void noPermission(List<String> denied, boolean never);
}
