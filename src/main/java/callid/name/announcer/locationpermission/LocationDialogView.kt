/*
 * FrameLayout that inflates its layout into itself and exposes the title, description, button
 * labels and click callbacks as properties. Their setters write straight to the cached child
 * views. The property initializers do not run the setters, so each view keeps its layout state
 * until its property is explicitly assigned. The views are bound in init, and the setters depend
 * on that, so properties may only be set once the view is constructed.
 */
package callid.name.announcer.locationpermission

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import callid.name.announcer.R

class LocationDialogView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val descriptionView: TextView
    private val settingsButton: TextView
    private val cancelButton: TextView

    var title: CharSequence = ""
        set(value) {
            field = value
            titleView.text = value
        }
    var description: CharSequence = ""
        set(value) {
            field = value
            descriptionView.text = value
        }

    // A non-null label is written to the button and makes it VISIBLE. Null sets GONE and leaves
    // the previous text in place; for example, assigning "Cancel" and then null hides a button
    // that still holds "Cancel".
    var negativeButtonText: CharSequence? = null
        set(value) {
            field = value
            if (value != null) {
                cancelButton.text = value
            }
            cancelButton.visibility = if (value != null) View.VISIBLE else View.GONE
        }

    // Same rule as negativeButtonText, applied to the settings button.
    var positiveButtonText: CharSequence? = null
        set(value) {
            field = value
            if (value != null) {
                settingsButton.text = value
            }
            settingsButton.visibility = if (value != null) View.VISIBLE else View.GONE
        }

    var onNegativeButtonClicked: (() -> Unit)? = null
        set(value) {
            field = value
            // The listener reads field at click time, so a null callback makes a click do nothing.
            cancelButton.setOnClickListener {
                field?.invoke()
            }
        }

    var onPositiveButtonClicked: (() -> Unit)? = null
        set(value) {
            field = value
            settingsButton.setOnClickListener {
                field?.invoke()
            }
        }

    init {
        // Passing this as the parent attaches the inflated layout to this view, so the lookups
        // below search this view's own hierarchy.
        val root = View.inflate(context, R.layout.dialog_location_view, this)
        titleView = root.findViewById(R.id.title)
        descriptionView = root.findViewById(R.id.description)
        settingsButton = root.findViewById(R.id.settingsButton)
        cancelButton = root.findViewById(R.id.cancelButton)
    }
}
