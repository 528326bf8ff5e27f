/*
 * buyPremium asks BillingStandIn about the fixed premium product id and sets the Boolean answer on
 * purchaseResult immediately, on the caller's thread.
 */
package com.lanlevio.downloader.ui.purchase

import android.app.Application
import javax.inject.Inject
import org.app.common.BaseViewModel
import org.app.common.utils.SingleLiveEvent

class PurchaseViewModel @Inject constructor(application: Application) : BaseViewModel(application) {

    val purchaseResult: SingleLiveEvent<Boolean> by lazy { SingleLiveEvent<Boolean>() }

    fun buyPremium() {
        purchaseResult.value = BillingStandIn.purchase(PREMIUM_PRODUCT_ID)
    }

    companion object {
        const val PREMIUM_PRODUCT_ID = "premium"
    }
}
