/*
 * Trims display strings: cut keeps only the text before the first space, and viewCountCut shows
 * numeric counts above 9999 as "9999+".
 */
package com.app.zzqx.util

import com.blankj.utilcode.util.StringUtils

object TimeCut {

    fun cut(v: String): String {
        if (StringUtils.isEmpty(v)) return ""
        val i = v.indexOf(" ")
        return if (i != -1) {
            v.substring(0, i)
        } else {
            v
        }
    }

    fun viewCountCut(v: String): String {
        if (StringUtils.isEmpty(v)) return "0"
        return try {
            if (v.toLong() > 9999) {
                "9999+"
            } else {
                v
            }
        } catch (e: Exception) {
            v
        }
    }
}
