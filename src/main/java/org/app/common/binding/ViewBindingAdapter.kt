/*
 * Binds onSingleClick: a null listener clears the view's click listener, otherwise the view gets a
 * wrapper that keeps its own lastClick time.
 */
package org.app.common.binding

import android.os.SystemClock
import android.view.View
import androidx.databinding.BindingAdapter

const val SINGLE_CLICK_INTERVAL = 600L

/**
 * Lets one click through per SINGLE_CLICK_INTERVAL, so a double tap does not act twice.
 */
@BindingAdapter("onSingleClick")
fun setOnSingleClickListener(view: View, listener: View.OnClickListener?) {
    if (listener == null) {
        view.setOnClickListener(null)
        return
    }
    var lastClick: Long? = null
    view.setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClick
        // With 600 ms, clicks at 0, 400 and 650 ms let the first and third through, since a
        // dropped click does not move lastClick; elapsedRealtime is unaffected by wall-clock
        // changes.
        if (last == null || now - last >= SINGLE_CLICK_INTERVAL) {
            lastClick = now
            listener.onClick(it)
        }
    }
}
