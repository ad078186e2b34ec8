/*
 * Sends a file to one fixed target app by explicit component and grants read access through a
 * FileProvider URI. When that app's activity cannot be found, it shows a short toast instead.
 */
package com.zenritia.thing.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtils {

    public static void shareFileToQQ(Context context, File file) {
        share(context, file, new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"), "未安装QQ");
    }

    public static void shareWechatFriend(Context context, File file) {
        share(context, file, new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), "未安装微信");
    }

    // 通过FileProvider授权的Uri把文件发给指定应用
    private static void share(Context context, File file, ComponentName component, String notInstalled) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The authority must match a FileProvider the app declares, and the file must lie under
        // one of its configured paths, otherwise getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.zenritia.thing.fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A wildcard type lets any kind of file go to the target.
        intent.setType("*/*");
        intent.setComponent(component);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, notInstalled, Toast.LENGTH_SHORT).show();
        }
    }
}
