// Stand-in for the ad and analytics services: it logs events and shows no ad.
package org.app.core.ads

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup

/**
 * Stand-in for the ad and analytics services (native ads and Firebase Analytics), which are not
 * rebuilt here: events are written to the log, and no ad is ever shown.
 */
class CoreAds private constructor() {

    /**
     * Logs the event name and the bundle, if any, at info level under CoreAds.
     */
    fun logFirebaseEvent(name: String, bundle: Bundle? = null) {
        Log.i(TAG, "event $name ${bundle ?: ""}")
    }

    /**
     * Leaves the ad slot empty and hidden.
     */
    fun showAdapterNativeAds(
        activity: Activity,
        container: ViewGroup,
        adUnitId: String,
        clickEventName: String,
        listener: (() -> Unit)?,
        layoutType: Int
    ) {
        // Clears any views left from an earlier call; GONE also frees the slot's layout space.
        container.removeAllViews()
        container.visibility = View.GONE
        Log.i(TAG, "no native ad for $adUnitId in ${activity.localClassName}")
    }

    companion object {
        private const val TAG = "CoreAds"

        /**
         * Created once on first access; the private constructor leaves this as the only instance.
         */
        val instance: CoreAds by lazy { CoreAds() }
    }
}
