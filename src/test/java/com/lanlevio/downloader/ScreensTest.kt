package com.lanlevio.downloader

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.lanlevio.downloader.ui.home.HomeActivity
import com.lanlevio.downloader.ui.rateandfeedback.BottomSheetRateAndFeedback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        TestHost()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    private fun open(button: Int) {
        home.findViewById<View>(button).performClick()
        TestHost.waitUntil { home.supportFragmentManager.fragments.isNotEmpty() }
    }

    @Test
    fun policyShowsThePrivacyPolicy() {
        open(R.id.btn_policy)
        TestHost.waitUntil { home.findViewById<TextView>(R.id.tv_policy) != null }
        assertEquals(home.getString(R.string.privacy_policy_text), home.findViewById<TextView>(R.id.tv_policy).text.toString())
    }

    @Test
    fun purchaseAnswersUnpaid() {
        open(R.id.btn_premium)
        TestHost.waitUntil { home.findViewById<View>(R.id.btn_buy) != null }
        home.findViewById<View>(R.id.btn_buy).performClick()
        TestHost.waitUntil { home.findViewById<TextView>(R.id.tv_purchase_result).text.isNotEmpty() }
        assertEquals(home.getString(R.string.purchase_not_completed), home.findViewById<TextView>(R.id.tv_purchase_result).text.toString())
    }

    @Test
    fun rateAsksForAStarThenSendsALowRatingAsFeedback() {
        open(R.id.btn_rate)
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<BottomSheetRateAndFeedback>().single()
        TestHost.waitUntil { sheet.view != null }
        val view = sheet.requireView()
        view.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_select_star).visibility)
        assertNull(shadowOf(home).nextStartedActivity)

        view.findViewById<RatingBar>(R.id.rating_bar).rating = 2f
        view.findViewById<EditText>(R.id.edt_comment).setText("Too slow")
        view.findViewById<View>(R.id.btn_submit).performClick()
        val email = shadowOf(home).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:", email.dataString)
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Too slow"))
        assertEquals(home.getString(R.string.feedback_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }
}
