// Stand-in for the app store's billing service: every purchase answers unpaid.
package com.lanlevio.downloader.ui.purchase

import android.util.Log
import androidx.annotation.VisibleForTesting

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. Every purchase answers
 * unpaid; nothing in the app marks it paid, only a test's own call to setPaidForTest.
 */
object BillingStandIn {
    /**
     * A single flag for the whole process. A value set by one test carries into later tests in the
     * same process unless it is reset.
     */
    private var paid = false

    /**
     * Whether the purchase of productId went through.
     */
    fun purchase(productId: String): Boolean {
        // Logs every attempt with its product id and answer; productId has no other effect.
        Log.i("BillingStandIn", "purchase of $productId: ${if (paid) "paid" else "unpaid"}")
        return paid
    }

    @VisibleForTesting
    fun setPaidForTest(value: Boolean) {
        paid = value
    }
}
