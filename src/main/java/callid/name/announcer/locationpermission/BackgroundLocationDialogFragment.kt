/*
 * Shows an untitled popup dialog around a BackgroundLocationDialogView, giving it the feature name
 * and wrapping both of its button callbacks so that each runs the caller's action and then
 * dismisses the dialog. onDestroy also calls the cancel callback, so that callback runs whenever
 * the fragment is destroyed, in addition to any button press.
 */
package callid.name.announcer.locationpermission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import callid.name.announcer.R

class BackgroundLocationDialogFragment(
    private val featureName: String,
    private val onCancelClicked: () -> Unit,
    private val onSettingsClicked: () -> Unit
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the dialog's title area and applies the app's transparent popup theme before any
        // view is created.
        setStyle(STYLE_NO_TITLE, R.style.transParentPopupDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.dialog_background_location, container, false)
        val dialogView =
            root.findViewById<BackgroundLocationDialogView>(R.id.backgroundLocationDialogView)
        dialogView.featureName = featureName

        // The caller's action runs before dismiss(), so it still executes while the fragment is
        // attached.
        dialogView.onCancelClicked = {
            onCancelClicked()
            dismiss()
        }

        dialogView.onSettingsClicked = {
            onSettingsClicked()
            dismiss()
        }

        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destruction, whichever button was pressed, or none.
        onCancelClicked()
    }
}
