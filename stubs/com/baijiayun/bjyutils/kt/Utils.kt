/* Stand-in for the live-class SDK's Kotlin helpers. */
package com.baijiayun.bjyutils.kt

import android.content.res.Resources

/** [dp] in pixels on this screen. */
fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
