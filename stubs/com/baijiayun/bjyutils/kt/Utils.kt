/* Stand-in for the live-class SDK's Kotlin helpers. */
package com.baijiayun.bjyutils.kt

import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.os.Process

/** [dp] in pixels on this screen. */
fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** A mobile number (11 digits) with its middle four hidden, as 138****5678; any other text as it is. */
fun getEncodePhoneNumber(text: String?): String? =
    if (text != null && text.matches(Regex("\\d{11}"))) text.replaceRange(3, 7, "****") else text

/** Whether this app's process is the one the user sees. */
fun isAppForeground(context: Context): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return manager.runningAppProcesses.orEmpty().any {
        it.pid == Process.myPid() && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
