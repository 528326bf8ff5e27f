/*
 * Taps on Buy go to buyPremium. Each answer from purchaseResult replaces the result text with the
 * completed or not-completed string. The view model comes from the application's factory.
 */
package com.lanlevio.downloader.ui.purchase

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.lanlevio.downloader.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * The premium offer and its buy button.
 */
@AndroidEntryPoint
class PurchaseFragment : Fragment(R.layout.fragment_purchase) {

    private val viewModel: PurchaseViewModel by viewModels {
        requireActivity().application as ViewModelProvider.Factory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val result = view.findViewById<TextView>(R.id.tv_purchase_result)
        view.findViewById<View>(R.id.btn_buy).setOnClickListener { viewModel.buyPremium() }
        // Tied to the view's lifecycle, so the observer is removed with the view and a new one is
        // attached when the view is rebuilt.
        viewModel.purchaseResult.observe(viewLifecycleOwner) { paid ->
            result.setText(if (paid) R.string.purchase_completed else R.string.purchase_not_completed)
        }
    }
}
