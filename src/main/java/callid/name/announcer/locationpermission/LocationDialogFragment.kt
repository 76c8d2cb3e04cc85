/*
 * Shows a generic popup dialog through a LocationDialogView, passing it the title, description,
 * optional button labels and optional callbacks. Each button runs its callback, if one is given,
 * and then dismisses. A null label makes the view hide that button. onDestroy also runs the
 * negative callback, so that callback fires on any destruction of the fragment, not only on a
 * press.
 */
package callid.name.announcer.locationpermission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import callid.name.announcer.R

class LocationDialogFragment(
    private val title: CharSequence,
    private val description: CharSequence,
    private val negativeButtonText: CharSequence? = null,
    private val positiveButtonText: CharSequence? = null,
    private val onNegativeButtonClicked: (() -> Unit)? = null,
    private val onPositiveButtonClicked: (() -> Unit)? = null
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.transParentPopupDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.dialog_location, container, false)
        val dialogView = root.findViewById<LocationDialogView>(R.id.locationDialogView)
        dialogView.title = title
        dialogView.description = description

        dialogView.negativeButtonText = negativeButtonText
        // A wrapper is always installed, even when the callback is null, so the button still
        // dismisses the dialog.
        dialogView.onNegativeButtonClicked = {
            onNegativeButtonClicked?.invoke()
            dismiss()
        }

        dialogView.positiveButtonText = positiveButtonText
        dialogView.onPositiveButtonClicked = {
            onPositiveButtonClicked?.invoke()
            dismiss()
        }

        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call makes this a no-op when no negative callback was supplied.
        onNegativeButtonClicked?.invoke()
    }
}
