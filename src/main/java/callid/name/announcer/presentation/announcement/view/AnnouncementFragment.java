/*
 * Shows the on/off control for the CNA feature, a permission nudge card, an ad slot and a banner
 * that opens SilentLocationsActivity. The on/off state is held three ways: the calledNameStatus
 * field, the called_name_status preference and the checked pair of toggles; enableCna and
 * disableCna each set all three together. onClick decides from the stored status, the toggle
 * states and the phone permission whether to call the host's startCNA or stopCNA, or to request
 * permissions. An AnnouncementViewModel built in onViewCreated emits nudge state and one-off
 * events, which the fragment turns into permission requests and settings screens through three
 * activity-result launchers whose callbacks report back to the view model.
 */
package callid.name.announcer.presentation.announcement.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import callid.name.announcer.CNAApplication;
import callid.name.announcer.CallDetectService;
import callid.name.announcer.MainActivity;
import callid.name.announcer.R;
import callid.name.announcer.ads.AdDisplay;
import callid.name.announcer.geofence.ui.SilentLocationsActivity;
import callid.name.announcer.geofence.utils.PermissionHelper;
import callid.name.announcer.presentation.announcement.viewmodel.AnnouncementViewData;
import callid.name.announcer.presentation.announcement.viewmodel.AnnouncementViewModel;
import callid.name.announcer.presentation.announcement.viewmodel.MissingPermissionViewData;
import callid.name.announcer.presentation.base.extensions.FragmentExtensionsKt;
import callid.name.announcer.presentation.base.extensions.PermissionExtensionsKt;
import com.calldorado.inappupdate.UpdateResumeListener;
import com.calldorado.sdk.SdkFacade;
import com.sappalodapps.callblocker.presentation.base.BaseViewEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class AnnouncementFragment extends Fragment implements View.OnClickListener {

    /**
     * Preference key that onClick sets to true on every toggle tap, whichever branch follows.
     */
    public static String announcingUserAction = "announcing_user_action";
    SharedPreferences prefs;

    OnClickDelegate onClickDelegate;
    /**
     * Copy of the called_name_status preference; onClick reloads it from prefs before branching,
     * and enableCna and disableCna write both together.
     */
    boolean calledNameStatus;
    private int permissionRequestCode = 1002;
    private boolean permissionRequested = false;

    private boolean initialToggle;
    private AnnouncementViewModel viewModel;

    /**
     * The three launchers are registered as field initializers because registerForActivityResult
     * must be called before the fragment is created; launching one later hands its result to the
     * method reference given here.
     */
    private final ActivityResultLauncher<String[]> permissionsLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);

    private final ActivityResultLauncher<Intent> overlaySettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::onOverlaySettingsResult);

    /**
     * Both settings launchers ignore the returned result and only notify the view model: overlay
     * settings through onSettingsClick, location settings through onGrantClick.
     */
    private final ActivityResultLauncher<Intent> locationSettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::onLocationSettingsResult);

    private ToggleButton toggleOn;
    private ToggleButton toggleOff;
    private ImageView graphicView;

    private ConstraintLayout silentLocationsBanner;
    private View adPlaceholderView;
    private TextView adPlaceholderText;
    private FrameLayout adFrameContainer;

    private View permissionNudgeCard;
    private AppCompatImageView permissionNudgeImage;
    private AppCompatTextView permissionNudgeDescription;
    private AppCompatTextView permissionNudgeDismissButton;
    private AppCompatTextView permissionNudgeConfirmButton;
    /**
     * Logs the banner press to SdkFacade before opening the silent locations screen.
     */
    private void onLocationBannerClicked(final View v){
        SdkFacade.sendEvent("location_feature_pressed", "IN_APP_EVENT");
        openSilentLocations();

    }


    /**
     * Implemented by the host activity, which onAttach casts to this type; onClick calls startCNA
     * or stopCNA before updating the toggles and preference.
     */
    public interface OnClickDelegate {
        void startCNA();

        void stopCNA();
    }



    /**
     * These three return kotlin Unit so they can be passed as function references to
     * handlePermissionRequest; each returns null and only launches the matching launcher.
     */
    private Unit launchOverlaySettings(final Intent intent) {
        overlaySettingsLauncher.launch(intent);
        return null;
    }

    private Unit launchLocationSettings(final Intent intent) {
        locationSettingsLauncher.launch(intent);
        return null;
    }

    private Unit requestPermissions(final String[] permissions) {
        permissionsLauncher.launch(permissions);
        return null;
    }

    /**
     * The three nudge click handlers differ only in the logged event name: each first calls
     * useInAppSource, then passes every missing permission list, not just its own kind, to
     * showPermissionDialog.
     */
    private void onPhoneNudgeClicked(final AnnouncementViewData data, final View v) {
        viewModel.useInAppSource();
        showPermissionDialog(
                data.getMissingPhonePermissions(),
                data.getMissingOverlayPermission(),
                data.getMissingLocationPermissions()
        );
        SdkFacade.sendEvent("inapp_card_nudge_permission_phone_press", "IN_APP_EVENT");
    }

    private void onOverlayNudgeClicked(final AnnouncementViewData data, final View v) {
        viewModel.useInAppSource();
        showPermissionDialog(
                data.getMissingPhonePermissions(),
                data.getMissingOverlayPermission(),
                data.getMissingLocationPermissions()
        );
        SdkFacade.sendEvent("inapp_card_nudge_permission_overlay_press", "IN_APP_EVENT");
    }

    private void onLocationNudgeClicked(final AnnouncementViewData data, final View v) {
        viewModel.useInAppSource();
        showPermissionDialog(
                data.getMissingPhonePermissions(),
                data.getMissingOverlayPermission(),
                data.getMissingLocationPermissions()
        );
        SdkFacade.sendEvent("inapp_card_nudge_permission_location_press", "IN_APP_EVENT");
    }

    /**
     * The placeholder text is shown before the ad loads; any exception from loadAd is printed and
     * swallowed, so onResume carries on.
     */
    private void showPlaceholderAd() {
        try {
            adPlaceholderText.setVisibility(View.VISIBLE);
            AdDisplay.INSTANCE.loadAd(
                    adFrameContainer,
                    adPlaceholderView,
                    adPlaceholderText
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the activity, the three launch methods and the missing permissions to
     * handlePermissionRequest, which decides which launcher to use.
     */
    private void showPermissionDialog(
            final List<MissingPermissionViewData> missingPhonePermissions,
            final String missingOverlayPermission,
            final List<MissingPermissionViewData> missingLocationPermissions
    ) {
        PermissionExtensionsKt.handlePermissionRequest(
                getActivity(),
                this::requestPermissions,
                this::launchOverlaySettings,
                this::launchLocationSettings,
                missingPhonePermissions,
                missingOverlayPermission,
                missingLocationPermissions
        );
    }

    private void openSilentLocations() {
        final Intent intent = new Intent(requireContext(), SilentLocationsActivity.class);
        startActivity(intent);
    }

    /**
     * Called last in onViewCreated because handleNudgeState writes to the nudge views, which must
     * already be looked up; both observations are tied to this fragment.
     */
    private void observeViewModel() {
        FragmentExtensionsKt.observe(this, viewModel.getLiveData(), this::handleNudgeState);
        FragmentExtensionsKt.observe(this, viewModel.getSingleEvent(), this::handleEvent);
    }

    private Unit handleNudgeState(AnnouncementViewData data) {
        updatePermissionNudge(data);
        return null;
    }

    /**
     * Two independent type checks; any other event type is ignored. A deeplink request shows the
     * permission dialog for the event's own permissions and logs the event's own name.
     */
    private Unit handleEvent(BaseViewEvent event) {
        if (event instanceof AnnouncementViewModel.AnnouncementEvent.RequestPermissionsFromDeeplink) {
            final AnnouncementViewModel.AnnouncementEvent.RequestPermissionsFromDeeplink permEvent = (AnnouncementViewModel.AnnouncementEvent.RequestPermissionsFromDeeplink) event;
            showPermissionDialog(
                    permEvent.getPhonePermissions(),
                    permEvent.getOverlayPermission(),
                    permEvent.getLocationPermissions()
            );
            SdkFacade.sendEvent(permEvent.getEvent(), "IN_APP_EVENT");
        }
        if (event instanceof AnnouncementViewModel.AnnouncementEvent.LogInternalEvent) {
            SdkFacade.sendEvent(
                    ((AnnouncementViewModel.AnnouncementEvent.LogInternalEvent) event).getEvent(),
                    "IN_APP_EVENT"
            );
        }
        return null;
    }

    /**
     * Collects denied permissions for which no rationale should be shown, treating them as never
     * ask again, and reports them once at the end. Example: {READ_PHONE_STATE=false,
     * READ_CONTACTS=true} with no rationale for phone yields [READ_PHONE_STATE]; if every
     * permission is granted, the view model receives an empty list.
     */
    private void onPermissionsResult(final Map<String, Boolean> permissionsMap) {
        final List<String> neverAskAgainPermissions = new ArrayList<>();
        for (final Map.Entry<String, Boolean> permissionEntry : permissionsMap.entrySet()) {
            final String permission = permissionEntry.getKey();
            final boolean granted = permissionEntry.getValue();
            final boolean neverAskAgain = !shouldShowRequestPermissionRationale(permission);
            if (!granted && neverAskAgain) {
                neverAskAgainPermissions.add(permission);
            }
            // Granting fine location triggers a separate request for background location alone,
            // but only when the system says a rationale for it should be shown.
            if (granted && permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    permissionsLauncher.launch(new String[]{
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    });
                }
            }
        }
        viewModel.onNeverAskAgain(neverAskAgainPermissions);
    }

    private void onOverlaySettingsResult(final ActivityResult result) {
        viewModel.onSettingsClick();
    }

    private void onLocationSettingsResult(final ActivityResult result) {
        viewModel.onGrantClick();
    }

    private void onDismissNudgeClicked(final View v) {
        viewModel.dismissNudge();
    }

    /**
     * Fills the card for one missing kind at a time, in the order phone, overlay, location; e.g.
     * no phone permissions missing, overlay missing and two location permissions missing shows the
     * overlay text. Each emission with something missing logs a show event again.
     */
    private void updatePermissionNudge(final AnnouncementViewData data) {
        if (data.getMissingPhonePermissions().size() > 0) {
            SdkFacade.sendEvent("inapp_card_nudge_permission_phone_show", "IN_APP_EVENT");
            permissionNudgeImage.setVisibility(View.GONE);
            permissionNudgeDescription.setText(getString(R.string.in_app_card_phone_permission_nudge_description));
            permissionNudgeConfirmButton.setText(getString(R.string.permission_nudge_card_button_allow_permission));
            permissionNudgeConfirmButton.setOnClickListener(
                    v -> onPhoneNudgeClicked(data, v)
            );
        } else if (data.getMissingOverlayPermission() != null) {
            SdkFacade.sendEvent("inapp_card_nudge_permission_overlay_show", "IN_APP_EVENT");
            permissionNudgeImage.setVisibility(View.GONE);
            permissionNudgeDescription.setText(getString(R.string.in_app_card_overlay_permission_nudge_description));
            permissionNudgeConfirmButton.setText(getString(R.string.permission_nudge_card_button_allow_permission));
            permissionNudgeConfirmButton.setOnClickListener(
                    v -> onOverlayNudgeClicked(data, v)
            );
        } else if (data.getMissingLocationPermissions().size() > 0) {
            SdkFacade.sendEvent("inapp_card_nudge_permission_location_show", "IN_APP_EVENT");
            // Only the location card shows an image, so the phone and overlay branches hide it.
            permissionNudgeImage.setImageResource(R.drawable.ic_location_pointer);
            permissionNudgeImage.setVisibility(View.VISIBLE);
            permissionNudgeDescription.setText(getString(R.string.in_app_card_location_permission_nudge_description));
            permissionNudgeConfirmButton.setText(getString(R.string.permission_nudge_card_button_enable));
            permissionNudgeConfirmButton.setOnClickListener(
                    v -> onLocationNudgeClicked(data, v)
            );
        }
        // Visibility comes from the view data alone; when nothing is missing, the card keeps the
        // text and listener from the previous emission, if any.
        permissionNudgeCard.setVisibility(data.getShowInAppPermissionCard() ? View.VISIBLE : View.GONE);
    }

    /**
     * True only when both READ_PHONE_STATE and READ_CONTACTS are granted; the raw check results
     * are logged.
     */
    private boolean hasPhoneAndContactsPermission() {
        int res = requireContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        int res2 = requireContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS);
        Log.d(
                "AnnouncementFragment",
                "permissionCheck" +
                        "" +
                        "   -res = " + res +
                        ",      res2 = " + res2
        );
        return (res == PackageManager.PERMISSION_GRANTED) && (res2 == PackageManager.PERMISSION_GRANTED);
    }

    private boolean isCalledNameEnabled() {
        // A missing key reads as false, so without a stored value the feature counts as off.
        return prefs.getBoolean("called_name_status", false);
    }

    // Inflate the view for the fragment based on layout xml
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.fragment_announcement,
                container,
                false
        );
    }

    /**
     * Asks for both permissions whenever either is missing, with request code 2 through
     * ActivityCompat on the activity, so the result goes to the activity's
     * onRequestPermissionsResult, not to permissionsLauncher.
     */
    public void requestPhoneAndContactsPermission() {
        String finalPermissionString = Manifest.permission.READ_PHONE_STATE;
        String permissionString2 = Manifest.permission.READ_CONTACTS;

        String[] permArray = {
                finalPermissionString,
                permissionString2
        };

        if (!hasPhoneAndContactsPermission()) {
            ActivityCompat.requestPermissions(requireActivity(), permArray, 2);
        }
    }

    public void saveCalledNameStatus(String key, boolean value) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // apply writes to disk asynchronously, but the in-memory preferences hold the value at
        // once, so isCalledNameEnabled sees it immediately.
        editor.apply();
    }

    /**
     * Keeps the field, the stored preference, the toggle pair and the graphic in step. The two
     * toggles are always set opposite to each other. This method does not call stopCNA.
     */
    public void disableCna() {
        calledNameStatus = false;
        saveCalledNameStatus("called_name_status", false);
        Log.d("AnnouncementFragment", "stopCNA: cns set to false");
        toggleOff.setChecked(true);
        toggleOn.setChecked(false);
        graphicView.setImageResource(R.drawable.graphic1);
    }

    /**
     * Mirror of disableCna, with ON checked and the second graphic. This method does not call
     * startCNA.
     */
    public void enableCna() {
        calledNameStatus = true;
        saveCalledNameStatus("called_name_status", true);
        toggleOn.setChecked(true);
        toggleOff.setChecked(false);
        graphicView.setImageResource(R.drawable.graphic2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement OnClickDelegate fails here with a message naming it,
        // rather than later in onClick; the Toggle argument defaults to false.
        try {
            onClickDelegate = (AnnouncementFragment.OnClickDelegate) context;
            if (getArguments() != null) {
                initialToggle = getArguments().getBoolean("Toggle", false);
            }
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement onClickDelegate");
        }
    }

    @Override
    public void onClick(View view) {
        // Both toggles share this handler. ToggleButton flips its own checked state before the
        // listener runs, so the isChecked reads below see the state after the tap, while
        // calledNameStatus is the stored state from before it.
        prefs.edit().putBoolean(announcingUserAction, true).apply();
        Log.d("AnnouncementFragment", "onClick: starts");
        // The service is stopped on every tap, before any branch; the start branches then call
        // startCNA.
        getContext().getApplicationContext().stopService(new Intent(requireContext(), CallDetectService.class));
        calledNameStatus = isCalledNameEnabled();
        // Stored on but ON now unchecked, as after tapping ON while already on: with phone
        // permission the feature is started again and the toggles are reset.
        if (calledNameStatus && !toggleOn.isChecked() && PermissionHelper.INSTANCE.hasPhonePermission(requireContext())) {
            Log.d("AnnouncementFragment", "onClick: case1");
            onClickDelegate.startCNA();
            enableCna();
            Log.d("AnnouncementFragment", "onClick: starting CNA");


                // CNS ARE ON AND HAS THE NECESSARY PERMISSIONS
            if(Build.VERSION.SDK_INT>=26) {
                Toast toast = Toast.makeText(requireContext(), R.string.runbackground, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }


        } else if (!calledNameStatus && !toggleOff.isChecked()) {
            Log.d("AnnouncementFragment", "onClick: case2");
            onClickDelegate.stopCNA();
            disableCna();
            calledNameStatus = false;
            saveCalledNameStatus("called_name_status", false);
            Log.d("AnnouncementFragment", "onClick: cns set to false");
            Log.d("AnnouncementFragment", "onClick: case3");
        } else if (calledNameStatus && toggleOff.isChecked()) {
            onClickDelegate.stopCNA();
            disableCna();
            calledNameStatus = false;
            saveCalledNameStatus("called_name_status", false);
            Log.d("AnnouncementFragment", "onClick: cns set to false");
            Log.d("AnnouncementFragment", "onClick: case4");
        } else if (!calledNameStatus && toggleOn.isChecked() && !PermissionHelper.INSTANCE.hasPhonePermission(requireContext())) {
            Log.d("AnnouncementFragment", "onClick: case5");
            requestPhoneAndContactsPermission();
            // both cns and permissions are not enabled
        } else if (!calledNameStatus && toggleOn.isChecked() && PermissionHelper.INSTANCE.hasPhonePermission(requireContext())) {
            Log.d("AnnouncementFragment", "onClick: case6");
            // if cns are off and permissions were granted
            onClickDelegate.startCNA();
            enableCna();
            Log.d("AnnouncementFragment", "onClick: starting CNA");
            if(Build.VERSION.SDK_INT>=26) {
                Toast toast = Toast.makeText(requireContext(), R.string.runbackground, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs is set here, before onViewCreated, onResume and onClick read it.
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());


    }

    @Override
    public void onResume() {
        super.onResume();

        // skipRationale stays true while this fragment is between onResume and onStop.
        MainActivity.skipRationale = true;

        // Resyncs the field, preference and toggles from storage on each resume, so changes made
        // while the fragment was stopped are shown.
        if (isCalledNameEnabled()){
            enableCna();
        }
        else {
            disableCna();
        }

        adPlaceholderText.setVisibility(View.VISIBLE);
        // Clears the container before loading again, so every resume starts the ad slot from
        // empty.
        adFrameContainer.removeAllViews();
        showPlaceholderAd();
        // The host is told about the resume only if it implements UpdateResumeListener.
        if (getActivity() instanceof UpdateResumeListener) {
            ((UpdateResumeListener) getActivity()).onUpdateResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MainActivity.skipRationale = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The factory receives the static use cases held on CNAApplication; a ViewModelProvider
        // scoped to this fragment returns the same view model across configuration changes.
        final AnnouncementViewModel.Factory factory = new AnnouncementViewModel.Factory(
                CNAApplication.remoteConfigValueUseCase,
                CNAApplication.permissionCheckUseCase,
                CNAApplication.remoteConfigUpdateUseCase,
                CNAApplication.deepLinkUseCase,
                CNAApplication.requestPermissionUseCase
        );
        viewModel = new ViewModelProvider(this, factory).get(AnnouncementViewModel.class);

        // Views are looked up before enableCna or disableCna and observeViewModel run, since those
        // write to the toggles, the graphic and the nudge card.
        toggleOn = view.findViewById(R.id.toggleON);
        toggleOff = view.findViewById(R.id.toggleOFF);
        toggleOn.setOnClickListener(this);
        toggleOff.setOnClickListener(this);

        graphicView = view.findViewById(R.id.imageView1);

        adPlaceholderView = view.findViewById(R.id.adPlaceholder);

        // The ad frame and placeholder text are searched inside the placeholder view, not the
        // whole layout.
        adFrameContainer = adPlaceholderView.findViewById(R.id.mopubAd_frame_container);
        adPlaceholderText = adPlaceholderView.findViewById(R.id.mopubAd_tv_placeholder);
        permissionNudgeConfirmButton = view.findViewById(R.id.permissionNudgeCardConfirmButton);
        permissionNudgeDismissButton = view.findViewById(R.id.permissionNudgeCardDismissButton);
        permissionNudgeImage = view.findViewById(R.id.permissionNudgeCardImage);
        permissionNudgeDescription = view.findViewById(R.id.permissionNudgeCardDescription);
        permissionNudgeCard = view.findViewById(R.id.permissionNudgeCard);
        permissionNudgeDismissButton.setOnClickListener(this::onDismissNudgeClicked);

        silentLocationsBanner = view.findViewById(R.id.silent_locations_banner);
        silentLocationsBanner.setOnClickListener(this::onLocationBannerClicked);

        // Initial sync of the toggles and graphic with the stored status; onResume repeats it.
        if (isCalledNameEnabled()) {
            enableCna();
        } else {
            disableCna();
        }
        observeViewModel();
    }
}
