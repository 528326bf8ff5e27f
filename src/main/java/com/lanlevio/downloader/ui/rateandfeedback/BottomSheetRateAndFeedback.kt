/*
 * Submit reads the stars as a whole number and sends the user down one of two paths. Zero stars
 * shows a prompt and keeps the sheet open. Any other rating opens a chooser for either the store
 * page or an e-mail, then thanks the user and closes the sheet.
 */
package com.lanlevio.downloader.ui.rateandfeedback

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Toast
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanlevio.downloader.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * Stars, a comment and submit. A high rating opens the app's store page; a lower one sends the
 * comment as a feedback e-mail.
 */
@AndroidEntryPoint
class BottomSheetRateAndFeedback : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_rate_and_feedback, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ratingBar = view.findViewById<RatingBar>(R.id.rating_bar)
        val selectStar = view.findViewById<View>(R.id.tv_select_star)
        view.findViewById<View>(R.id.btn_submit).setOnClickListener {
            // toInt truncates, so 3.5 stars counts as 3 and leads to feedback.
            val stars = ratingBar.rating.toInt()
            if (stars == 0) {
                // The prompt stays visible once shown; nothing here hides it again.
                selectStar.isVisible = true
                return@setOnClickListener
            }
            // With GOOD_RATING at 4, ratings of 4 and 5 open the store, and 1 to 3 send feedback.
            if (stars >= GOOD_RATING) {
                openStorePage()
            } else {
                sendFeedback(stars, view.findViewById<EditText>(R.id.edt_comment).text.toString())
            }
            // The thanks and the dismissal happen whichever branch ran, even if the user backs out
            // of the chooser.
            Toast.makeText(requireContext(), R.string.thanks_rating, Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    private fun openStorePage() {
        // Appending the package name makes the page this app's own listing.
        val page = Uri.parse(STORE_PAGE + requireContext().packageName)
        startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, page), getString(R.string.rate)))
    }

    private fun sendFeedback(stars: Int, comment: String) {
        // ACTION_SENDTO with a bare mailto: limits the chooser to e-mail apps. The recipient comes
        // from EXTRA_EMAIL, which must be an array.
        val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.feedback_email)))
            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
            .putExtra(Intent.EXTRA_TEXT, "$stars/5\n$comment")
        startActivity(Intent.createChooser(email, getString(R.string.feedback_subject)))
    }

    companion object {
        const val GOOD_RATING = 4
        const val STORE_PAGE = "https://play.google.com/store/apps/details?id="
    }
}
