/*
 * Builds a two-button AlertDialog from string resources. The cancel button's null listener only
 * closes the dialog.
 */
package com.lanlevio.downloader.ui.download

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.lanlevio.downloader.R

/**
 * Asks before a video is deleted; onConfirm runs only on the delete button.
 */
class DeleteVideoDialog(private val onConfirm: () -> Unit) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_video_title)
            .setMessage(R.string.delete_video_message)
            .setPositiveButton(R.string.delete) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
