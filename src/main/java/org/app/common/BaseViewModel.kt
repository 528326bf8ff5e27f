/*
 * Base for the view models: launchDataLoad runs a block on Dispatchers.IO inside viewModelScope
 * with isLoading raised around it, launchDataLoadWithoutProgress runs it without touching
 * isLoading, and both return the Job so callers can cancel it.
 */
package org.app.common

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs the view models' work in viewModelScope on the IO dispatcher, so they post their values.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    val isLoading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }

    /**
     * isLoading is true while the block runs.
     */
    fun launchDataLoad(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            isLoading.postValue(true)
            try {
                block()
            } finally {
                // In finally, so the flag also drops when the block throws or the scope is
                // cancelled; postValue because this runs off the main thread.
                isLoading.postValue(false)
            }
        }
    }

    fun launchDataLoadWithoutProgress(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch(Dispatchers.IO, block = block)
    }
}
