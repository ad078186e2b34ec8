/*
 * Base callback for permission requests that reacts to denial. A permanent denial leads to a
 * non-cancelable dialog on the topmost live activity; getPermissionHint builds its text from the
 * denied permissions, and its confirm button opens the system permission settings for that same
 * list. The hint groups permissions into categories and drops repeats, so several permissions of
 * one kind yield one phrase. Non-permanent denials show nothing here.
 */
package com.zenritia.thing.listene;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zenritia.thing.R;
import com.zenritia.thing.base.ActivityManager;
import com.zenritia.thing.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请回调基类
 */
public abstract class PermissionCallback implements OnPermissionCallback {



    @Override
    public void onDenied(List<String> permissions, boolean never) {

        // never marks a permanent denial, after which the settings page is the remaining way to
        // grant the permission; a non-permanent denial goes to the else branch, which shows no
        // dialog.
        if (never) {
            // 如果是被永久拒绝就跳转到应用权限系统设置页面
            showPermissionDialog(permissions);
        } else {
            if (permissions.size() == 1 &&
                    "android.permission.ACCESS_BACKGROUND_LOCATION".equals(permissions.get(0))) {
                // 仅后台定位权限被拒绝时不做处理
            }
        }
    }

    /**
     * 显示授权对话框
     */
    protected void showPermissionDialog(List<String> permissions) {
        // The dialog needs an Activity rather than any Context, so the topmost one tracked by
        // ActivityManager is used.
        Activity activity = ActivityManager.getInstance().getTopActivity();
        // With no activity, or one that is finishing or destroyed, nothing is shown, since Android
        // cannot show a dialog window on such an activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // With no cancel button and cancelable turned off, confirming is the only way out, and the
        // listener opens settings for exactly the permissions that were denied.
        new MessageDialog.Builder(activity)
                // 标题可以不用填写
                .setTitle(R.string.common_permission_alert)
                // 内容必须要填写
                .setMessage(getPermissionHint(activity, permissions))
                // 确定按钮文本
                .setConfirm(R.string.common_permission_goto)
                // 设置 null 表示不显示取消按钮
                .setCancel(null)
                // 设置对话框不可取消
                .setCancelable(false)
                .setListener(dialog -> {
                    // 跳转到应用权限设置页面
                    XXPermissions.startPermissionActivity(activity, permissions);
                })
                .show();
    }

    /**
     * 获取权限申请失败的提示
     */
    protected String getPermissionHint(Context context, List<String> permissions) {
        // When there are no denied permissions to describe, the generic failure text fail_2 is
        // returned.
        if (permissions == null || permissions.isEmpty()) {
            return context.getString(R.string.common_permission_fail_2);
        }
        // Holds category phrases in order of first appearance; each case checks contains before
        // adding, so READ_EXTERNAL_STORAGE plus WRITE_EXTERNAL_STORAGE yields one storage phrase.
        List<String> messages = new ArrayList<>();
        for (String permission : permissions) {
            switch (permission) {
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                case "android.permission.MANAGE_EXTERNAL_STORAGE":{
                    String message = context.getString(R.string.common_permission_storage);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.RECORD_AUDIO":{
                    String message = context.getString(R.string.common_permission_microphone);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.CAMERA":{
                    String message = context.getString(R.string.common_permission_camera);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION":{
                    String message;
                    // The phrase depends on the whole list, not on this entry alone: any fine or
                    // coarse permission picks the general location text, and only a
                    // background-only denial gets the background text. Example: [FINE, BACKGROUND]
                    // gives the location phrase once.
                    if (permissions.contains("android.permission.ACCESS_FINE_LOCATION") ||
                            permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                        message = context.getString(R.string.common_permission_location);
                    } else {
                        message = context.getString(R.string.common_permission_location_background);
                    }
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.CALL_PHONE":
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                case "android.permission.USE_SIP":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.ANSWER_PHONE_CALLS":{
                    String message = context.getString(R.string.common_permission_phone);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.GET_ACCOUNTS":
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS":{
                    String message = context.getString(R.string.common_permission_contacts);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR":{
                    String message = context.getString(R.string.common_permission_calendar);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.PROCESS_OUTGOING_CALLS":{
                    String message;
                    // From Android Q on, call-log permissions get their own phrase; below Q they
                    // share the phone phrase, which the contains check merges with any phone-group
                    // entry.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        message = context.getString(R.string.common_permission_call_log);
                    } else {
                        message = context.getString(R.string.common_permission_phone);
                    }
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                    break;
                }
                // Permissions not listed add nothing, so a list made up only of such permissions
                // ends at fail_2.
                default:
                    break;
            }
        }
        if (!messages.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            // Phrases are joined with the Chinese enumeration comma: [CAMERA, RECORD_AUDIO] gives
            // the camera text, then that comma, then the microphone text.
            for (String text : messages) {
                if (builder.length() == 0) {
                    builder.append(text);
                } else {
                    builder.append("、").append(text);
                }
            }
            // A trailing space is appended before the joined text is formatted into fail_3.
            return context.getString(R.string.common_permission_fail_3, builder.append(" ").toString());
        }
        return context.getString(R.string.common_permission_fail_2);
    }
}
