/*
 * Builds its view in code instead of from a layout. It is a vertical list: the first row shows the
 * video title, and each following row is a clickable TextView for one ActionSheet entry.
 */
package com.lanlevio.downloader.ui.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.app.data.local.room.models.VideoModel

/**
 * The video's title and its actions; choosing one closes the sheet and hands the action on.
 */
class BottomSheetViewMore(
    private val item: VideoModel,
    private val onAction: (ActionSheet) -> Unit
) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Converts 16dp to pixels; at density 2.75 this gives 44, because toInt truncates.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = item.title
                setPadding(padding, padding, padding, padding)
            })
            ActionSheet.entries.forEach { action ->
                addView(TextView(context).apply {
                    setText(action.titleRes)
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener {
                        // The sheet is asked to close first, and the chosen action is handed on
                        // afterwards.
                        dismiss()
                        onAction(action)
                    }
                })
            }
        }
    }
}
