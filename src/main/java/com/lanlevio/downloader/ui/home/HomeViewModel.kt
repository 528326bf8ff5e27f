/*
 * Keeps networkState in step with the default network. It starts from activeNetwork; then a
 * callback registered in init posts true when a default network appears and false when it is lost.
 * onCleared unregisters the callback so it does not outlive the view model.
 */
package com.lanlevio.downloader.ui.home

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import org.app.common.BaseViewModel

class HomeViewModel @Inject constructor(application: Application) : BaseViewModel(application) {

    private val connectivityManager =
        application.getSystemService(ConnectivityManager::class.java)

    /**
     * True while the device has a network.
     */
    val networkState = MutableLiveData(connectivityManager.activeNetwork != null)

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // postValue is used because ConnectivityManager delivers callbacks on its own thread,
            // not the main thread.
            networkState.postValue(true)
        }

        override fun onLost(network: Network) {
            networkState.postValue(false)
        }
    }

    init {
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onCleared() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
