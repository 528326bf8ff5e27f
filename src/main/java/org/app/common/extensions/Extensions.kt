/*
 * logError logs any value's toString, null included, under AppLog; readStringFromAsset reads a
 * whole asset and closes it via use.
 */
package org.app.common.extensions

import android.content.Context
import android.util.Log

fun logError(message: Any?) {
    Log.e("AppLog", message.toString())
}

fun Context.readStringFromAsset(path: String): String {
    return assets.open(path).bufferedReader().use { it.readText() }
}
