/*
 * Enforces a fixed setup order for subclasses. onCreateView inflates getLayoutId() and ties the
 * binding to the view lifecycle. onViewCreated then calls setBindingVariables, setUpViews and
 * initObserver, in that order. binding is lateinit, so it is usable only from onCreateView onward.
 */
package com.lanlevio.downloader.ui.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lanlevio.downloader.R

/**
 * A screen inflated through data binding. Its view models come from the app's factory.
 */
abstract class BaseViewModelFragment<B : ViewDataBinding> : Fragment() {

    protected lateinit var binding: B

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().application as ViewModelProvider.Factory

    abstract fun getLayoutId(): Int

    abstract fun setBindingVariables()

    abstract fun setUpViews()

    abstract fun initObserver()

    abstract fun onFragmentResume()

    abstract fun onFragmentPause()

    protected fun showDownloadResult(success: Boolean) {
        Toast.makeText(
            requireContext(),
            if (success) R.string.download_success else R.string.download_failed,
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Lets LiveData used in layout expressions refresh the views, and stop with them.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Variables and views are set up before observers attach, because a LiveData that already
        // holds a value delivers it at once.
        setBindingVariables()
        setUpViews()
        initObserver()
    }

    override fun onResume() {
        super.onResume()
        onFragmentResume()
    }

    override fun onPause() {
        super.onPause()
        onFragmentPause()
    }
}
