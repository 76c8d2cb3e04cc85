/*
 * Custom FrameLayout that inflates its own layout into itself, caches the child views once in
 * init, and shows a background-location explanation that names a feature and depends on the
 * Android version. Assigning featureName reformats the description, and assigning either callback
 * rebinds its button's click listener. On API 29 and 30, init hides the second card and the hand
 * and number icons; API 29 also hides the fourth option. API 31 and later show everything, and
 * below API 29 nothing is hidden and the description keeps its layout text.
 */
package callid.name.announcer.locationpermission

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import callid.name.announcer.getFormattedText
import callid.name.announcer.R

class BackgroundLocationDialogView
/**
 * Generates the overloads, including (Context, AttributeSet), that layout inflation needs;
 * defStyleAttr is passed on to FrameLayout.
 */
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val option4Container: LinearLayout
    private val cardView2: CardView
    private val titleView: TextView
    private val descriptionView: TextView
    private val settingsButton: TextView
    private val cancelButton: TextView

    private val handIcon: ImageView
    private val number1Icon: TextView
    private val number2Icon: TextView

    // Each assignment rebuilds the description text immediately through updateDescription.
    var featureName: String = ""
        set(value) {
            field = value
            updateDescription(value)
        }

    var onSettingsClicked: (() -> Unit) = {}
        set(value) {
            field = value
            // The listener reads field at click time, so it calls whatever callback was last
            // assigned; until the first assignment the button has no listener at all.
            settingsButton.setOnClickListener {
                field.invoke()
            }
        }

    var onCancelClicked: (() -> Unit) = {}
        set(value) {
            field = value
            cancelButton.setOnClickListener {
                field.invoke()
            }
        }

    init {
        val root = View.inflate(context, R.layout.dialog_background_location_view, this)
        option4Container = root.findViewById(R.id.option4Container)
        cardView2 = root.findViewById(R.id.cardView2)
        titleView = root.findViewById(R.id.title)
        descriptionView = root.findViewById(R.id.description)
        settingsButton = root.findViewById(R.id.settingsButton)
        cancelButton = root.findViewById(R.id.cancelButton)
        handIcon = root.findViewById(R.id.handIcon)
        number1Icon = root.findViewById(R.id.number1Icon)
        number2Icon = root.findViewById(R.id.number2Icon)

        // Formats the description with the initial featureName, so the text is set even before the
        // fragment assigns a real name.
        updateDescription(featureName)

        // On API 29 and 30 the card and the step icons are hidden;
        // on API 29 the fourth option is hidden as well
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        ) {
            // Only API 29 or 30 reach here. For example, on API 30 only the card is hidden, while
            // on API 29 the fourth option is hidden as well.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    cardView2.visibility = View.GONE
                }
                else -> {
                    cardView2.visibility = View.GONE
                    option4Container.visibility = View.GONE
                }
            }

            handIcon.visibility = View.GONE
            number1Icon.visibility = View.GONE
            number2Icon.visibility = View.GONE
        }
    }

    private fun updateDescription(featureName: String) {
        // The branches go from newest to oldest, so the first matching version wins. API 29 and 30
        // share one string resource, and API 31 and later use their own.
        descriptionView.text = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                context.getFormattedText(
                    R.string.location_dialog_text_android_12,
                    featureName
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                context.getFormattedText(
                    R.string.location_dialog_text_android_11_10,
                    featureName
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                context.getFormattedText(
                    R.string.location_dialog_text_android_11_10,
                    featureName
                )
            }
            else -> {
                // Returns from updateDescription without assigning, so below API 29 the
                // description keeps the text from the layout.
                return
            }
        }
    }
}
