package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.livebase.context.LPConstants.LPResolutionType
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.Observable

/** The definitions this room allows, lowest first. */
fun getResolutionList(liveRoom: LiveRoom): List<LPResolutionType> =
    LPResolutionType.values().filter { it.ordinal <= liveRoom.maxVideoDefinition.ordinal }

@JvmName("resolutionList")
fun LiveRoom.getResolutionList(): List<LPResolutionType> = getResolutionList(this)

/** The names of the room's definitions, in the order of [getResolutionList]. */
fun getResolutionList(context: Context, liveRoom: LiveRoom): List<String> =
    getResolutionList(liveRoom).map { getDefinitionString(context, it) }

@JvmName("resolutionNames")
fun Context.getResolutionList(liveRoom: LiveRoom): List<String> = getResolutionList(this, liveRoom)

fun getDefinitionString(context: Context, type: LPResolutionType): String = context.getString(
    when (type) {
        LPResolutionType.LOW -> R.string.bjy_base_definition_low
        LPResolutionType.HIGH -> R.string.bjy_base_definition_high
        LPResolutionType._720 -> R.string.bjy_base_definition_720
        LPResolutionType._1080 -> R.string.bjy_base_definition_1080
    }
)

/** The teacher or an assistant, who manage the room. */
fun LiveRoom.isAdmin(): Boolean = isTeacherOrAssistant

/** Before class, in a room that lets users preview their camera. */
fun RouterViewModel.enableVideoPreviewBeforeClass(): Boolean =
    liveRoom.isVideoPreviewBeforeClass && !liveRoom.isClassStarted

/**
 * Emits once, before the camera or mic is used: whether sound may go to a Bluetooth headset. From
 * Android 12 that needs BLUETOOTH_CONNECT, which is asked for here; every RTC engine type alike.
 */
fun getBluetoothObservable(activity: Activity, webRTCType: Int): Observable<Boolean> =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) Observable.just(true)
    else AppPermissions.newPermissions(activity).request(
        PermissionTipBuilderFactory.createPermissionTipsView(activity, Manifest.permission.BLUETOOTH_CONNECT),
        Manifest.permission.BLUETOOTH_CONNECT
    )
