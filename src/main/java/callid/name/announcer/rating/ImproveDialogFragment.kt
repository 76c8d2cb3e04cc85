/*
 * Shows a feedback dialog that back presses and outside taps cannot close. Its submit button sends
 * a usage event and marks the user as having contributed in default shared preferences. It then
 * opens an email chooser with the typed text plus app and device details. The dialog is sized to
 * 95% of the screen width on each resume and dismisses itself whenever it pauses, which includes
 * the moment the chooser takes the foreground.
 */
package callid.name.announcer.rating

import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import callid.name.announcer.R
import callid.name.announcer.databinding.ImproveBinding
import com.calldorado.sdk.SdkFacade
import java.util.Locale

class ImproveDialogFragment : DialogFragment() {

    lateinit var binding: ImproveBinding

    /**
     * The message becomes the mailto body, and ACTION_SENDTO with a mailto URI offers only apps
     * that handle that scheme; any failure to start the chooser is shown as a toast with the
     * exception's message.
     */
    private fun sendReportEmail(message: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse(
            String.format(
                "mailto:%s?subject=%s&body=%s",
                "feedback@app.example",
                "Report Issue",
                message
            )
        )
        try {
            startActivity(Intent.createChooser(intent, "Choose Email Client..."))
        } catch (e: java.lang.Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }
    }

    private fun submitReport(view: View) {
        SdkFacade.sendEvent("low_rating_submit_message", "IN_APP_EVENT")
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Uses the same alreadyContributed key that RatingDialogFragment sets for 4–5 star
        // ratings.
        prefs.edit().putBoolean("alreadyContributed", true).apply()
        // After two line breaks below the user's text, the body appends package name, app version,
        // device model and manufacturer, locale country and display name, and SDK level.
        sendReportEmail(
            binding.improveEtElaborate.text.toString() + "\n\n" +
                    "App Name (package Name): " + requireContext().packageName + "\n" +
                    "App Version: " + " 1.750" + " \n" +
                    "Phone Model: " + " " + Build.MODEL + " \n" +
                    "Phone Manufacture: " + Build.MANUFACTURER + "  \n" +
                    "Country/Language: " + Locale.getDefault()
                .displayCountry + " / " + Locale.getDefault().displayName + " \n" +
                    "Android Version: " + Build.VERSION.SDK_INT + "  \n"
        )
    }

    private fun onCancelClick(view: View) {
        dismiss()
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
            R.layout.dialog_improve,
            container,
            false
        )

        // Only the cancel button or a pause can close the dialog.
        isCancelable = false
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onResume() {
        val window = dialog!!.window ?: return
        val size = Point()
        val display = window.windowManager.defaultDisplay
        display.getSize(size)
        // Example: a 1080 px wide display gives a 1026 px wide dialog; the height wraps its
        // content.
        val width = (size.x * 0.95f).toInt()
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The submit button is enabled unconditionally, so an empty text field can still be sent.
        binding.improveTvSubmit.isEnabled = true
        binding.improveTvSubmit.setOnClickListener { submitReport(it) }
        binding.improveTvCancel.setOnClickListener { onCancelClick(it) }
    }
}
