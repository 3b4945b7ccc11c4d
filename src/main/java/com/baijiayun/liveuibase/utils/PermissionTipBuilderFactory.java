/*
 * Builds a tips view whose text matches the permission being asked for.
 */
package com.baijiayun.liveuibase.utils;

import android.Manifest;
import android.content.Context;

import com.baijiahulian.common.permission.PermissionTipsView;
import com.baijiayun.liveuibase.R;

/** Makes the tip that tells the user why a permission is asked for. */
public class PermissionTipBuilderFactory {
    public static PermissionTipsView createPermissionTipsView(Context context, String permission) {
        PermissionTipsView tipsView = new PermissionTipsView(context);
        // Camera and RECORD_AUDIO get their own tips; any other permission, BLUETOOTH_CONNECT
        // included, falls through to the Bluetooth tip.
        tipsView.setText(Manifest.permission.CAMERA.equals(permission) ? R.string.bjy_base_permission_tip_camera
                : Manifest.permission.RECORD_AUDIO.equals(permission) ? R.string.bjy_base_permission_tip_record_audio
                : R.string.bjy_base_permission_tip_bluetooth);
        return tipsView;
    }
}
