/*
 * Shows a single text: the policy string its view model read from resources, placed in tv_policy
 * once the view exists. The view model comes from the application's factory, as it does on the
 * other screens.
 */
package com.lanlevio.downloader.ui.policy

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.lanlevio.downloader.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * The privacy policy.
 */
@AndroidEntryPoint
class PolicyFragment : Fragment(R.layout.fragment_policy) {

    private val viewModel: PolicyViewModel by viewModels {
        requireActivity().application as ViewModelProvider.Factory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_policy).text = viewModel.policyText
    }
}
