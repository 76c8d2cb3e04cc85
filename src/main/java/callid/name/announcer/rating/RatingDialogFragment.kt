/*
 * Presents a five-star rating dialog and routes the chosen score. Tapping a star resets all five,
 * then lights stars 1..n and stores n. The rate button logs the 1–3 or 4–5 bucket to SdkFacade and
 * Firebase Analytics. It then either calls RatingListener.onLowRating, or marks the user as
 * contributed and opens the store listing. Cancel logs the same bucket without acting on it, and
 * both buttons dismiss the dialog.
 */
package callid.name.announcer.rating

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import callid.name.announcer.R
import callid.name.announcer.databinding.RatingBinding
import com.calldorado.sdk.SdkFacade
import com.google.firebase.analytics.FirebaseAnalytics

class RatingDialogFragment(
    private val listener: RatingListener
) : DialogFragment(), View.OnClickListener {

    /**
     * Parallel lists filled in onViewCreated: index i holds the i-th star view, its active icon
     * and its inactive icon, so all three must keep the same length and order.
     */
    private var starViews: ArrayList<ImageView>? = null
    private var activeStarIcons: ArrayList<Int>? = null
    private var inactiveStarIcons: ArrayList<Int>? = null
    /**
     * 0 means no star is chosen; otherwise it holds 1 to 5.
     */
    private var selectedRating = 0

    lateinit var binding: RatingBinding

    /**
     * Called when the rate button is pressed with 1 to 3 stars selected.
     */
    interface RatingListener {
        fun onLowRating()
    }

    private fun onRateButtonClick(view: View) {
        // A rating of 0 falls outside both ranges and only dismisses.
        if (selectedRating in 1..3) {
            SdkFacade.sendEvent("click_rate_1_2_3_star", "IN_APP_EVENT")
            FirebaseAnalytics.getInstance(requireContext()).logEvent("click_rate_1_2_3_star", null)
            listener.onLowRating()
        } else if (selectedRating in 4..5) {
            SdkFacade.sendEvent("click_rate_4_5_star", "IN_APP_EVENT")
            FirebaseAnalytics.getInstance(requireContext()).logEvent("click_rate_4_5_star", null)
            val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
            prefs.edit().putBoolean("alreadyContributed", true).apply()
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=" + context?.packageName
                        )
                    )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context?.packageName)
                    )
                )
            }
        }
        dismiss()
    }

    /**
     * The cancel path logs the current bucket, if any, then dismisses without calling the listener
     * or opening the store.
     */
    private fun trackRatingClick(view: View) {
        if (selectedRating in 1..3) {
            SdkFacade.sendEvent("click_rate_1_2_3_star", "IN_APP_EVENT")
            FirebaseAnalytics.getInstance(requireContext()).logEvent("click_rate_1_2_3_star", null)
        } else if (selectedRating in 4..5) {
            SdkFacade.sendEvent("click_rate_4_5_star", "IN_APP_EVENT")
            FirebaseAnalytics.getInstance(requireContext()).logEvent("click_rate_4_5_star", null)
        }
        dismiss()
    }

    /**
     * Must run before updateStars, which only sets the first rate stars and leaves the others as
     * they were.
     */
    private fun resetStarImages() {
        selectedRating = 0
        for (i in starViews!!.indices) {
            starViews!![i].setImageResource(inactiveStarIcons!![i])
        }
    }

    private fun updateStars(rate: Int) {
        selectedRating = rate
        // Example: with 5 stars lit, tapping star 3 first resets all five, then lights indices
        // 0..2, leaving 3 and 4 inactive.
        for (i in 0 until rate) {
            if (rate > 0) {
                starViews!![i].setImageResource(activeStarIcons!![i])
            } else {
                starViews!![i].setImageResource(inactiveStarIcons!![i])
            }
        }
        // The rate button's enabled state is changed only here.
        binding.ratingTvRate.isEnabled = selectedRating > 0
    }

    override fun onClick(v: View?) {
        // Every tap resets first, so an id matching no star leaves the rating at 0.
        resetStarImages()
        when (v?.id) {
            binding.ratingImgStar1.id -> {
                updateStars(1)
            }

            binding.ratingImgStar2.id -> {
                updateStars(2)
            }

            binding.ratingImgStar3.id -> {
                updateStars(3)
            }

            binding.ratingImgStar4.id -> {
                updateStars(4)
            }

            binding.ratingImgStar5.id -> {
                updateStars(5)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_rating,
            container,
            false
        )
        // Back presses and outside taps do not close it; only the two buttons do.
        isCancelable = false

        // Sent each time the view is created, not once per fragment instance.
        SdkFacade.sendEvent("rating_dialog_shown", "IN_APP_EVENT")
        return binding.root
    }

    override fun onResume() {
        val window = dialog!!.window ?: return
        val size = Point()
        val display = window.windowManager.defaultDisplay
        display.getSize(size)
        // Example: a 1440 px wide display gives a 1368 px wide dialog, centered, with height
        // wrapping its content.
        val width = (size.x * 0.95f).toInt()
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        starViews = arrayListOf(
            binding.ratingImgStar1,
            binding.ratingImgStar2,
            binding.ratingImgStar3,
            binding.ratingImgStar4,
            binding.ratingImgStar5
        )
        activeStarIcons = arrayListOf(
            R.drawable.svg_star_1_active,
            R.drawable.svg_star_2_active,
            R.drawable.svg_star_3_active,
            R.drawable.svg_star_4_active, R.drawable.svg_star_5_active
        )
        inactiveStarIcons = arrayListOf(
            R.drawable.svg_star_1,
            R.drawable.svg_star_2,
            R.drawable.svg_star_3,
            R.drawable.svg_star_4,
            R.drawable.svg_star_5
        )

        // Starts with every star inactive and the rating at 0 before any listener is attached.
        resetStarImages()
        for (star in starViews!!) {
            // The fragment itself handles star taps and tells stars apart by view id in onClick.
            star.setOnClickListener(this)
        }

        binding.ratingTvRate.setOnClickListener { onRateButtonClick(it) }
        binding.ratingTvCancel.setOnClickListener { trackRatingClick(it) }
    }

    companion object
}
