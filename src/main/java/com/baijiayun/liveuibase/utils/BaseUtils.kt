package com.baijiayun.liveuibase.utils

import android.content.Context
import com.baijiayun.livebase.context.LPConstants.LPResolutionType
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/** The definitions this room allows, lowest first. */
fun LiveRoom.getResolutionList(): List<LPResolutionType> =
    LPResolutionType.values().filter { it.ordinal <= maxVideoDefinition.ordinal }

/** The names of the room's definitions, in the order of [LiveRoom.getResolutionList]. */
fun Context.getResolutionList(liveRoom: LiveRoom): List<String> =
    liveRoom.getResolutionList().map { getDefinitionString(it) }

fun Context.getDefinitionString(type: LPResolutionType): String = getString(
    when (type) {
        LPResolutionType.LOW -> R.string.bjy_base_definition_low
        LPResolutionType.HIGH -> R.string.bjy_base_definition_high
        LPResolutionType._720 -> R.string.bjy_base_definition_720
        LPResolutionType._1080 -> R.string.bjy_base_definition_1080
    }
)

/** Before class, in a room that lets users preview their camera. */
fun RouterViewModel.enableVideoPreviewBeforeClass(): Boolean =
    liveRoom.isVideoPreviewBeforeClass && !liveRoom.isClassStarted
