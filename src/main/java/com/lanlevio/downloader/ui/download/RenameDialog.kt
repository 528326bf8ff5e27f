/*
 * Shows an EditText prefilled with name inside an AlertDialog. OK passes the field's raw text,
 * which may be blank or padded. Cancel calls nothing. DownloadedVideoViewModel.onRename is where
 * text gets trimmed and blanks dropped.
 */
package com.lanlevio.downloader.ui.download

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.lanlevio.downloader.R

/**
 * Edits a video's name, starting from the current one.
 */
class RenameDialog(
    private val name: String,
    private val onRename: (String) -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply { setText(name) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.rename_video)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ -> onRename(input.text.toString()) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
