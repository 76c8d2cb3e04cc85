/*
 * Runs a welcome consent screen: it shows permission sections, a terms text with links and
 * region-specific regulation links, and when the user accepts, it requests runtime permission
 * batches one after another. setupViews wires the clicks and fills permissionGroups from
 * PermissionHelper2 checks. The accept button calls onLayoutReady, which may record terms
 * acceptance and may request the default SMS role, then starts requestNextPermissionGroup. Each
 * permission result logs its outcome and asks for the next batch, with permissionIndex as the
 * shared cursor. When every batch has been asked for, moveNext2 hands control to the activity's
 * next page, while roleRequestPending holds the chain until a role request returns.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.calldorado.optin.ActivityState;
import com.calldorado.optin.ColorRes;
import com.calldorado.optin.ConsentHandler;
import com.calldorado.optin.EventLogger;
import com.calldorado.optin.IdRes;
import com.calldorado.optin.LayoutRes;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.OptinPrefs;
import com.calldorado.optin.OptinUtils;
import com.calldorado.optin.ResourceIds;
import com.calldorado.optin.StringRes;
import com.calldorado.optin.databinding.FragmentOptinWelcomeBinding;
import com.calldorado.optin.model.LinkSpan;
import com.calldorado.optin.model.PrivacyRegulation;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Welcome page that also acts as the model for the detail pages it opens through
 * openPermissionDetails. Its OverlayPageCallback method onOverlayAction is empty, so overlay
 * actions have no effect on this page.
 */
public class OptinWelcomeFragment extends OptinPage implements OverlayPageCallback {
    
    /**
     * Log tag passed to every Log call in this class.
     */
    public static final String TAG2 = "c0";
    /**
     * Ordered batches of permissions, where each inner list becomes one requestPermissions call.
     * Only buildPermissionGroups fills it and nothing here clears it, so the request order is the
     * order of insertion.
     */
    private ArrayList<ArrayList<String>> permissionGroups = new ArrayList<>();
    
    /**
     * True from the moment a role request is launched until onRoleRequestFinished runs.
     * onRequestPermissionsResult checks it so the permission chain does not move on while the role
     * dialog is still open.
     */
    private boolean roleRequestPending = false;
    /**
     * Link labels cut out of the terms string by parseLinkTexts. They stay empty until that method
     * finds the markers, and handleLinkClick compares click arguments against them.
     */
    private String firstLinkText = "";
    private String secondLinkText ="";
    /**
     * Wall-clock milliseconds taken just after a role request is launched. onRoleRequestFinished
     * measures the 200 ms window from this value.
     */
    private long roleRequestTime = 0L;
    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is started. Every result it receives goes to onRoleResult.
     */
    private final ActivityResultLauncher<Intent> roleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onRoleResult);
    
    /**
     * Set by bindViews. Every view helper below dereferences it, so binding must happen before
     * setupViews runs.
     */
    private FragmentOptinWelcomeBinding binding2;
    /**
     * Changed only through setTermsAccepted and read only through getTermsAccepted. The acceptance
     * flow in this class does not consult it.
     */
    private boolean termsAccepted;
    
    /**
     * Gives the base page the welcome layout to inflate.
     */
    @Override
    protected int getLayoutId() {
        return LayoutRes.fragment_optin_welcome;
    }
    
    /**
     * Attaches an empty Bundle so that getArguments on the new fragment returns a bundle rather
     * than null.
     */
    public static OptinWelcomeFragment newInstance() {
        Bundle args = new Bundle();
        OptinWelcomeFragment fragment = new OptinWelcomeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Builds batches in a fixed order: phone, then call log, then contacts, then SMS, and this is
     * the order in which permissions are later requested. Each batch depends on its own
     * PermissionHelper2 check, so a batch can be missing while later ones are present. For
     * example, with phone and contacts enabled and the other two off, the list is [phone,
     * contacts].
     */
    private void buildPermissionGroups() {
        // PHONE
        if (PermissionHelper2.shouldShowPhonePage(getOptinActivity())) {
            ArrayList<String> p = new ArrayList<>();
            p.add(Manifest.permission.READ_PHONE_STATE);
            p.add(Manifest.permission.CALL_PHONE);
            // ANSWER_PHONE_CALLS exists only from API 26 (O), so on older devices it is left out
            // of the phone batch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) p.add(Manifest.permission.ANSWER_PHONE_CALLS);
            // PROCESS_OUTGOING_CALLS joins the phone batch only when OptinUtils.hasPermission
            // reports it for the activity.
            if (OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.PROCESS_OUTGOING_CALLS)) p.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
            permissionGroups.add(p);
        }
        
        // CALL LOG
        if (PermissionHelper2.shouldShowCallLogPage(getOptinActivity()) && OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.READ_CALL_LOG)) {
            ArrayList<String> cl = new ArrayList<>();
            cl.add(Manifest.permission.READ_CALL_LOG);
            binding2.phoneTitle.setText(getString(StringRes.phone_calllog_title));
            permissionGroups.add(cl);
        }
        
        // CONTACTS
        if (PermissionHelper2.shouldShowContactsPage(getOptinActivity())) {
            ArrayList<String> c = new ArrayList<>();
            c.add(Manifest.permission.READ_CONTACTS);
            c.add(Manifest.permission.WRITE_CONTACTS);
            permissionGroups.add(c);
        }
        
        // SMS (READ + SEND)
        if (OptinUtils.isOptinRegion() && PermissionHelper2.shouldShowSmsPage(getOptinActivity())) {
            ArrayList<String> s = new ArrayList<>();
            s.add(Manifest.permission.READ_SMS);
            s.add(Manifest.permission.SEND_SMS);
            permissionGroups.add(s);
        }
    }
    /**
     * Chooses which detail page openPermissionDetails builds. Any value other than CONTACTS falls
     * through to the call-log page.
     */
    public enum PermissionType {
        PHONE,
        CONTACTS
    }
    /**
     * Hides this page's content, then pushes a detail page that starts at step 0 of getTotalSteps
     * and uses this fragment as its model. The back stack listener makes the content visible again
     * once the detail page is popped and the stack is empty.
     */
    private void openPermissionDetails(PermissionType permissionType) {
        setNextVisibility(View.INVISIBLE);
        ConfigurablePage permissionDetails;
        switch (permissionType) {
            case CONTACTS:
                permissionDetails = CallerIdPageFragment.newInstance();
                break;
            default:
                permissionDetails = CallLogPageFragment.newInstance();
                break;
        }
        permissionDetails.setProgress(0, getTotalSteps());
        permissionDetails.setActivity(getOptinActivity());
        permissionDetails.setModel(this);
        getOptinActivity().addPage(permissionDetails);
    }
    
    /**
     * Accepts only FragmentOptinWelcomeBinding. Any other binding object leaves binding2 as it
     * was.
     */
    @Override
    protected void bindViews(Object binding) {
        if (binding instanceof FragmentOptinWelcomeBinding) {
            this.binding2 = (FragmentOptinWelcomeBinding) binding;
        }
    }
    /**
     * Cuts the text between the first and second "###" markers, and between the third and fourth,
     * from the terms string. For example, "Read ###Privacy### and ###EULA### now" gives
     * firstLinkText "Privacy" and secondLinkText "EULA". If the markers stop early, the fields not
     * yet reached keep their earlier values.
     */
    private void parseLinkTexts() {
        String hint = getString(StringRes.terms_text);
        if (hint.indexOf("###") != -1) {
            hint = hint.substring(hint.indexOf("###") + 3);
            if (hint.indexOf("###") != -1) {
                firstLinkText = hint.substring(0, hint.indexOf("###"));
                hint = hint.substring(hint.indexOf("###") + 3);
                if (hint.indexOf("###") != -1) {
                    hint = hint.substring(hint.indexOf("###") + 3);
                    if (hint.indexOf("###") != -1) {
                        secondLinkText = hint.substring(0, hint.indexOf("###"));
                    }
                }
            }
        }
    }
    
    // View click handlers
    private void onPhoneMoreInfoClick(View view) {
        openPermissionDetails(PermissionType.PHONE);
        EventLogger.track(getOptinActivity(), "optin_more_info_phone");
        if (OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.READ_CALL_LOG)) {
            EventLogger.track(getOptinActivity(), "optin_more_info_calllog");
        }
    }
    
    private void onContactsMoreInfoClick(View view) {
        openPermissionDetails(PermissionType.CONTACTS);
        EventLogger.track(getOptinActivity(), "optin_more_info_contacts");
    }
    
    /**
     * Sets termsAccepted when the link callback's argument equals either parsed link label. Any
     * other argument is ignored.
     */
    private void handleLinkClick(String url) {
        if (url.equals(firstLinkText) || url.equals(secondLinkText)) {
            setTermsAccepted(true);
        }
    }
    
    /**
     * The privacy and regulation handlers pass the fragment's context to
     * ActivityState.PrivacyLinks, each with its own PrivacyRegulation value.
     */
    private void onPrivacyClick(View view) {
        ActivityState.PrivacyLinks.openPrivacyInfo(getContext());
    }
    
    private void onCcpaClick(View view) {
        ActivityState.PrivacyLinks.openRegulationInfo(getContext(), PrivacyRegulation.CCPA);
    }
    
    private void onCpaClick(View view) {
        ActivityState.PrivacyLinks.openRegulationInfo(getContext(), PrivacyRegulation.CPA);
    }
    
    private void onCtdpaClick(View view) {
        ActivityState.PrivacyLinks.openRegulationInfo(getContext(), PrivacyRegulation.CTDPA);
    }
    
    private void onVcdpaClick(View view) {
        ActivityState.PrivacyLinks.openRegulationInfo(getContext(), PrivacyRegulation.VCDPA);
    }
    
    /**
     * Disables the button before starting the flow so that a second tap cannot start a second
     * permission chain. Nothing in this class enables it again.
     */
    private void onAcceptClick(View view) {
        binding2.acceptButton.setEnabled(false);
        onLayoutReady();
    }
    /**
     * Logging sits inside a try that swallows any exception, so onRoleRequestFinished still runs
     * and the permission chain goes on whatever the result contains.
     */
    private void onRoleResult(ActivityResult result) {
        try
        {
            Log.d(TAG2, "result : " + result.toString());
        }
        catch(Exception ignored) {}
        onRoleRequestFinished();
    }
    /**
     * Receives the result of the pre-Q ACTION_CHANGE_DEFAULT request started with code 5523. The
     * request code is not checked, so any activity result delivered to this fragment finishes the
     * role step and advances the chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG2, "onActivityResult: reqCode=" + requestCode + ", resultCode=" + resultCode);
        onRoleRequestFinished();
    }
    
    /**
     * The view argument exists only to fit the click-listener lambda and is not used.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }
    
    /**
     * Runs once every batch has been requested. It hides the content, marks the page dirty,
     * records on the manager that the welcome requests were made, and asks the activity for the
     * next page.
     */
    private void moveNext2() {
        Log.d(TAG2, "moveNext()");
        setNextVisibility(View.INVISIBLE);
        binding2.contentLayout.setVisibility(View.GONE);
        dirty = true;
        getManager().setWelcomeRequested(true);
        getOptinActivity().showNextPage();
    }
    
    /**
     * Entry point of the accept flow. It notifies any ActivityState callback that the welcome
     * screen was shown, records acceptance when opt-in is not required, logs the first-consent
     * events, and then starts either the role request or the first permission batch.
     */
    private void onLayoutReady() {
        OptinCallback screenCallback = ActivityState.callback;
        if (screenCallback != null)
        {
            screenCallback.onScreenShown(OptinCallback.ScreenType.WELCOME_SCREEN);
        }
        // When OptinUtils reports that opt-in is not required, acceptance is stored and reported
        // to the callback before any permission dialog appears.
        if (!OptinUtils.isOptinRequired(getOptinActivity()))
        {
            acceptTerms();
            OptinCallback acceptCallback = ActivityState.callback;
            if (acceptCallback != null)
            {
                acceptCallback.onTermsAccepted();
            }
        }
        
        if (isConsentGiven()) {
            getOptinActivity().sendFirstStat("optin_cta_consent_first");
            getOptinActivity().logEvent("optin_cta_consent_first");
        }
        
        Log.d(TAG2, "layoutReady: PERMISSIONS list order: " + permissionGroups.toString());
        // With a role page to show, the role request goes first, and its completion starts the
        // permission batches through onRoleRequestFinished.
        if (PermissionHelper2.shouldShowRolePage(getOptinActivity())) {
            requestDefaultSmsRole();
        } else {
            requestNextPermissionGroup();
        }
    }
    
    /**
     * Cursor into permissionGroups. It only grows and is never reset, so each batch is requested
     * at most once for the life of this fragment.
     */
    private int permissionIndex = 0;
    
    /**
     * Requests the batch at permissionIndex and moves the cursor on, or finishes through moveNext2
     * when the cursor has passed the end. With two batches, the first call requests index 0, the
     * result of that request triggers index 1, and the third call sees 2 >= 2 and moves on. An
     * empty list goes straight to moveNext2. The loaded flag is true while a request is
     * outstanding.
     */
    private void requestNextPermissionGroup() {
        if (permissionIndex >= permissionGroups.size()) {
            loaded = false;
            moveNext2();
            return;
        }
        
        loaded = true;
        ArrayList<String> group = permissionGroups.get(permissionIndex);
        String[] perms = new String[group.size()];
        group.toArray(perms);
        
        // Logging looks only at the leading permission of each batch, so the phone, contacts and
        // call-log events fire according to which batch is being requested.
        if (group.contains(Manifest.permission.READ_PHONE_STATE)) {
            EventLogger.track(getOptinActivity(), "optin_permission_phone_requested");
            logEvent("optin_notification_phone_requested");
            showMessage("optin_notification_phone_shown_first");
        }
        
        if (group.contains(Manifest.permission.READ_CONTACTS)) {
            EventLogger.track(getOptinActivity(), "optin_permission_contact_requested");
            logEvent("optin_notification_contacts_requested");
            showMessage("optin_notification_contacts_shown_first");
        }
        
        if (group.contains(Manifest.permission.READ_CALL_LOG)) {
            EventLogger.track(getOptinActivity(), "optin_permission_calllog_requested");
            logEvent("optin_notification_calllog_requested");
            showMessage("optin_notification_calllog_shown_first");
        }
        
        // Code 2801 is the only request code onRequestPermissionsResult handles. The cursor moves
        // after the call because the dialog's result arrives later and calls back into this
        // method.
        requestPermissions(perms, 2801);
        permissionIndex++;
    }
    /**
     * Logs the intro-shown events. The list it logs is already built because setupViews calls
     * buildPermissionGroups before this method.
     */
    private void trackIntroShown() {
        Log.d(TAG2, "checkPermissions " + permissionGroups.toString());
        if (OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.READ_CALL_LOG)) {
            EventLogger.track(getOptinActivity(), "optin_screen_intro_shown_calllog");
        }
        
        EventLogger.track(getOptinActivity(), "optin_screen_intro_shown");
        
        if (OptinUtils.isOptinPending(getOptinActivity())) {
            getOptinActivity().sendFirstStat("optin_screen_consent_shown_first");
            getOptinActivity().logEvent("optin_screen_consent_shown_first");
        }
        logEvent("optin_notification_intro_shown");
    }
    
    /**
     * Restores the content once every detail page pushed by openPermissionDetails has been popped
     * and the back stack count is zero. The null check inside covers callbacks that arrive after
     * the fragment has lost its manager.
     */
    private void registerBackStackListener() {
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() == 0) {
                    applyVisibility(0);
                }
            }
        });
    }
    
    /**
     * Sets the default header and section titles. applyThemeColors runs after this in setupViews
     * and sets the header and both titles again from OptinPrefs.
     */
    private void setupTexts() {
        binding2.phoneTitle.setText(StringRes.phone_title);
        binding2.contactsTitle.setText(StringRes.contacts_title);
        binding2.headerText.setText(getString(StringRes.welcome_header));
        Log.d(TAG2, "View: " + binding2.phoneTitle.getTag().toString() + " String: " + binding2.phoneTitle.getText());
        Log.d(TAG2, "View: " + binding2.contactsTitle.getId() + " String: " + binding2.contactsTitle.getText());
        Log.d(TAG2, "View: " + binding2.headerText.getId() + " String: " + binding2.headerText.getText());
    }
    
    private void applyVisibility(int visibility) {
        setNextVisibility(visibility);
    }
    
    /**
     * Despite its name, it toggles the whole contentLayout and not a single button.
     */
    private void setNextVisibility(int visibility) {
        binding2.contentLayout.setVisibility(visibility);
    }
    
    /**
     * Hides the terms and both regulation links when isOptinRequired returns true. Because
     * setupViews calls this after the region branch, it can hide links that branch had just made
     * visible.
     */
    private void setupViewsVisibility() {
        boolean isAccepted = OptinUtils.isOptinRequired(getOptinActivity());
        
        if (isAccepted) {
            Log.d(TAG2, "setupViewsVisibility: Terms accepted");
            binding2.termsText.setVisibility(View.GONE);
            binding2.regulationLinkFirst.setVisibility(View.GONE);
            binding2.regulationLinkSecond.setVisibility(View.GONE);
        }
        
        // The contacts section stays visible in the opt-in region even when its page check fails.
        if (!PermissionHelper2.shouldShowContactsPage(getOptinActivity()) && !OptinUtils.isOptinRegion()) {
            Log.d(TAG2, "setupViewsVisibility: Should not show contacts");
            binding2.contactsMoreInfo.setVisibility(View.GONE);
            binding2.contactsTitle.setVisibility(View.GONE);
        }
        
        if (!PermissionHelper2.shouldShowCallLogPage(getOptinActivity()) && !PermissionHelper2.shouldShowPhonePage(getOptinActivity())) {
            Log.d(TAG2, "setupViewsVisibility: Should not show phone");
            binding2.phoneMoreInfo.setVisibility(View.GONE);
            binding2.phoneTitle.setVisibility(View.GONE);
        }
        
        // introText is changed only when all three sections are turned off. In that case it is
        // shown in the opt-in region and hidden elsewhere.
        if (!PermissionHelper2.shouldShowContactsPage(getOptinActivity()) && !PermissionHelper2.shouldShowPhonePage(getOptinActivity()) && !PermissionHelper2.shouldShowCallLogPage(getOptinActivity())) {
            Log.d(TAG2, "setupViewsVisibility: Should not show call log");
            if (OptinUtils.isOptinRegion()) {
                binding2.introText.setVisibility(View.VISIBLE);
            } else {
                binding2.introText.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Builds a centred dialog with no title and a transparent window background. Its width is the
     * screen width minus 48 dp, and its text and icon are coloured from OptinPrefs and the tint
     * resource.
     */
    private void showBackDialog() {
        final Dialog dialog = new Dialog(getOptinActivity(), ResourceIds.styleId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(getOptinActivity()).inflate(LayoutRes.dialog_optin_back, null));
        dialog.setCanceledOnTouchOutside(true);
        
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(OptinUtils.getScreenWidth(getOptinActivity()) -
                    OptinUtils.dpToPx(getOptinActivity(), 48), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        
        final Button dismissButton = dialog.findViewById(IdRes.back_dialog_button);
        final TextView bodyText = dialog.findViewById(IdRes.back_dialog_text);
        dismissButton.setTextColor(OptinPrefs.getInstance(getContext()).getBodyTextColorSecond());
        bodyText.setTextColor(OptinPrefs.getInstance(getContext()).getBodyTextColorSecond());
        AppCompatImageView imageView=dialog.findViewById(IdRes.back_dialog_image);
        imageView.setImageDrawable(OptinUtils.tintDrawable(imageView.getDrawable(), getResources().getColor(ColorRes.back_dialog_icon_tint)));
        
        dismissButton.setOnClickListener(view -> dismissDialog(dialog, view));
        
        // Returns true for every key, so the dialog consumes all key events, and only the back key
        // also dismisses it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }
    
    /**
     * The page is ready whenever PermissionHelper2 says the permission page should be shown.
     */
    @Override
    public boolean isActivityReady(OptinActivity activity) {
        return PermissionHelper2.shouldShowPermissionPage(activity);
    }
    
    /**
     * When opt-in is not required, it shows the back dialog and returns true. Otherwise it returns
     * false without showing anything.
     */
    @Override
    public boolean isSkippable() {
        Log.d(TAG2, "back: ");
        if(!OptinUtils.isOptinRequired(getContext()))
        {
            showBackDialog();
            return true;
        }
        return false;
    }
    @Override
    public void onOverlayAction() {}
    
    @Override
    public String getPageName() {
        return "WelcomePage";
    }
    
    /**
     * Both blocks depend on an attached OptinActivity. The first sets up the terms links and the
     * regulation links, and the second builds the batches and sets up the rest of the page.
     */
    @Override
    protected void setupViews(View view) {
        Log.d(TAG2, "layoutCreated()");
        
        binding2.phoneMoreInfo.setOnClickListener(this::onPhoneMoreInfoClick);
        binding2.contactsMoreInfo.setOnClickListener(this::onContactsMoreInfoClick);
        
        if (getOptinActivity() != null) {
            // Both spans use the same "###" marker that parseLinkTexts splits on, so the
            // highlighted labels match the texts handleLinkClick compares against.
            LinkSpan linkSpan = new LinkSpan("###", "https://legal.vendor.example/privacy-policy/", "optin_more_info_privacy");
            LinkSpan where2 = new LinkSpan("###", "https://legal.vendor.example/end-user-license-agreement/", "optin_more_info_eula");
            String termsText3 = binding2.termsText.getText().toString();
            
            binding2.termsText.setText(OptinUtils.highlightTextAndAddUrls(
                    getOptinActivity(),
                    this::handleLinkClick,
                    termsText3,
                    false,
                    linkSpan,
                    where2
            ));
            binding2.termsText.setMovementMethod(LinkMovementMethod.getInstance());
            binding2.termsText.setHighlightColor(Color.TRANSPARENT);
            
            // The region checks are tried in order (CCPA, then CPA, then eastern US) and only the
            // first match applies. Each branch logs its shown events, plus "_first" variants when
            // consent was given.
            if (OptinUtils.isCcpaRegion(getOptinActivity())) {
                if (isConsentGiven()) {
                    EventLogger.track(getOptinActivity(), "optin_ccpa_shown_first");
                    EventLogger.track(getOptinActivity(), "optin_cpra_shown_first");
                }
                
                EventLogger.track(getOptinActivity(), "optin_ccpa_shown");
                EventLogger.track(getOptinActivity(), "optin_cpra_shown");
                binding2.regulationLinkFirst.setVisibility(View.VISIBLE);
                binding2.regulationLinkFirst.setOnClickListener(this::onPrivacyClick);
                binding2.regulationLinkSecond.setVisibility(View.VISIBLE);
                binding2.regulationLinkSecond.setOnClickListener(this::onCcpaClick);
            } else if (OptinUtils.isCpaRegion(getOptinActivity())) {
                if (isConsentGiven()) EventLogger.track(getOptinActivity(), "optin_cpa_shown_first");
                
                EventLogger.track(getOptinActivity(), "optin_cpa_shown");
                // The CPA branch replaces the first link's label with a literal English string and
                // leaves the second link untouched.
                binding2.regulationLinkFirst.setText("Are you from Colorado?");
                binding2.regulationLinkFirst.setVisibility(View.VISIBLE);
                binding2.regulationLinkFirst.setOnClickListener(this::onCpaClick);
            } else if (OptinUtils.isEasternUsRegion(getOptinActivity())) {
                if (isConsentGiven()) {
                    EventLogger.track(getOptinActivity(), "optin_ctdpa_shown_first");
                    EventLogger.track(getOptinActivity(), "optin_vcdpa_shown_first");
                }
                
                EventLogger.track(getOptinActivity(), "optin_ctdpa_shown");
                EventLogger.track(getOptinActivity(), "optin_vcdpa_shown");
                binding2.regulationLinkFirst.setText("Are you from Connecticut?");
                binding2.regulationLinkFirst.setVisibility(View.VISIBLE);
                binding2.regulationLinkFirst.setOnClickListener(this::onCtdpaClick);
                binding2.regulationLinkSecond.setText("Are you from Virginia?");
                binding2.regulationLinkSecond.setVisibility(View.VISIBLE);
                binding2.regulationLinkSecond.setOnClickListener(this::onVcdpaClick);
            }
        }
        
        // Order matters here: the batches are built before trackIntroShown logs them, visibility
        // rules run after the region links, and applyThemeColors runs after setupTexts so that the
        // OptinPrefs texts win.
        if (getOptinActivity() != null) {
            buildPermissionGroups();
            binding2.acceptButton.setOnClickListener(this::onAcceptClick);
            trackIntroShown();
            setupViewsVisibility();
            registerBackStackListener();
            setupTexts();
            applyThemeColors();
            setNextVisibility(View.VISIBLE);
            parseLinkTexts();
        }
    }
    /**
     * Clears the pending flag, records never_ask_again_role in the default preferences when the
     * role is still missing and the result came quickly, and then resumes the permission chain. A
     * result 150 ms after launch with no role sets the flag, while one after 3000 ms does not.
     */
    private void onRoleRequestFinished() {
        roleRequestPending = false;
        // A result this fast means the system did not show the role dialog
        if (!PermissionHelper2.isSmsRoleHeld(getOptinActivity()) && System.currentTimeMillis() - roleRequestTime < 200L) {
            PreferenceManager.getDefaultSharedPreferences(getOptinActivity()).edit().putBoolean("never_ask_again_role", true).apply();
        }
        requestNextPermissionGroup();
    }
    /**
     * Skips straight to the next batch when the SMS role is already held. From Q onward the
     * RoleManager intent goes through roleLauncher. Earlier versions use ACTION_CHANGE_DEFAULT
     * with this package's name, and the result comes back in onActivityResult.
     */
    public void requestDefaultSmsRole() {
        if (PermissionHelper2.isSmsRoleHeld(getOptinActivity())) {
            requestNextPermissionGroup();
            return;
        }
        roleRequestPending = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = getOptinActivity().getSystemService(RoleManager.class);
            boolean isSmsRoleAvailable = roleManager.isRoleAvailable("android.app.role.SMS");
            
            Log.d(TAG2, "isSmsRoleAvailable: " + isSmsRoleAvailable);
            if (roleManager != null) {
                Intent roleRequestIntent = roleManager.createRequestRoleIntent("android.app.role.SMS");
                roleLauncher.launch(roleRequestIntent);
            } else {
                Log.d(TAG2, "roleManager null");
            }
        } else {
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getOptinActivity().getPackageName());
            startActivityForResult(intent, 5523);
        }
        // Taken after the launch call, so the 200 ms check in onRoleRequestFinished measures from
        // dispatch.
        roleRequestTime = System.currentTimeMillis();
    }
    
    /**
     * Handles only code 2801. Grant state is read through checkSelfPermission instead of
     * grantResults. Only READ_PHONE_STATE, READ_CONTACTS and READ_CALL_LOG are logged, and the
     * other permissions in a batch are passed over.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        Log.d(TAG2, "onRequestPermissionsResult requestCode = " + requestCode + ",\npermissions = " + Arrays.toString(permissions) + ",\ngrantResults = " + Arrays.toString(grantResults));
        loaded = false;
        if (requestCode == 2801) {
            Log.d(TAG2, "onRequestPermissionsResult: shouldShowRequestPermissionRationale = " + ActivityCompat.shouldShowRequestPermissionRationale(getOptinActivity(), Manifest.permission.READ_PHONE_STATE));
            for (String permission : permissions) {
                if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permission)) {
                    // Outcomes go to reportState as 0 for granted, 1 for denied while a rationale
                    // may still be shown, and 2 for denied without a rationale, which is logged as
                    // never-ask.
                    if (ContextCompat.checkSelfPermission(getOptinActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG2, "onRequestPermissionsResult: StatConstants.optin_web_phone_accept");
                        EventLogger.track(getOptinActivity(), "optin_permission_phone_accepted");
                        logEvent("optin_notification_phone_accepted");
                        showMessage("optin_notification_phone_accepted_first");
                        getOptinActivity().logEvent("optin_permission_phone_accepted");
                        if (isConsentGiven()) {
                            Log.d(TAG2, "onRequestPermissionsResult: StatConstants.first_phone_accept");
                            getOptinActivity().sendFirstStat("optin_permission_phone_accepted_first");
                            getOptinActivity().logEvent("optin_permission_phone_accepted_first");
                        }
                        OptinUtils.sendFirebaseEvent(getOptinActivity(), "cdo_phone_accepted", "phone permission accepted in optin");
                        reportState(Manifest.permission.READ_PHONE_STATE, 0);
                    } else {
                        Log.d(TAG2, "onRequestPermissionsResult: StatConstants.optin_web_phone_deny");
                        // A denial with rationale also marks this permission as dismissed on the
                        // manager and sets the activity's back-pressed flag. The never-ask path
                        // does neither.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                            EventLogger.track(getOptinActivity(), "optin_permission_phone_denied");
                            logEvent("optin_notification_phone_denied");
                            getManager().setUserDismissed(OptinWelcomeFragment.class.getSimpleName() + "_" + Manifest.permission.READ_PHONE_STATE);
                            getOptinActivity().setBackPressed(true);
                            reportState(Manifest.permission.READ_PHONE_STATE, 1);
                        } else {
                            EventLogger.track(getOptinActivity(), "optin_permission_phone_neverask");
                            logEvent("optin_notification_phone_neverask");
                            reportState(Manifest.permission.READ_PHONE_STATE, 2);
                        }
                    }
                    // In the opt-in region, a phone result launches the role request, which sets
                    // roleRequestPending so that the check below stops the chain here.
                    if (OptinUtils.isOptinRegion()) {
                        requestDefaultSmsRole();
                    }
                } else if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permission)) {
                    if (ContextCompat.checkSelfPermission(getOptinActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG2, "onRequestPermissionsResult: StatConstants.optin_web_contacts_accept");
                        EventLogger.track(getOptinActivity(), "optin_permission_contacts_accepted");
                        logEvent("optin_notification_contacts_accepted");
                        showMessage("optin_notification_contacts_accepted_first");
                        if (isConsentGiven()) {
                            Log.d(TAG2, "onRequestPermissionsResult: StatConstants.first_contacts_accept");
                            getOptinActivity().sendFirstStat("optin_permission_contacts_accepted_first");
                            getOptinActivity().logEvent("optin_permission_contacts_accepted_first");
                        }
                        OptinUtils.sendFirebaseEvent(getOptinActivity(), "cdo_read_contacts_accepted", "read contacts permission accepted in optin");
                        reportState(Manifest.permission.READ_CONTACTS, 0);
                    } else {
                        Log.d(TAG2, "onRequestPermissionsResult: StatConstants.optin_web_contacts_deny");
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                            EventLogger.track(getOptinActivity(), "optin_permission_contacts_denied");
                            logEvent("optin_notification_contacts_denied");
                            getManager().setUserDismissed(OptinWelcomeFragment.class.getSimpleName() + "_" + Manifest.permission.READ_CONTACTS);
                            getOptinActivity().setBackPressed(true);
                            reportState(Manifest.permission.READ_CONTACTS, 1);
                        } else {
                            EventLogger.track(getOptinActivity(), "optin_permission_contacts_neverask");
                            logEvent("optin_notification_contacts_neverask");
                            reportState(Manifest.permission.READ_CONTACTS, 2);
                        }
                    }
                } else if (Manifest.permission.READ_CALL_LOG.equalsIgnoreCase(permission)) {
                    if (ContextCompat.checkSelfPermission(getOptinActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG2, "onRequestPermissionsResult: StatConstants.");
                        EventLogger.track(getOptinActivity(), "optin_permission_calllog_accepted");
                        logEvent("optin_notification_calllog_accepted");
                        showMessage("optin_notification_calllog_accepted_first");
                        if (isConsentGiven()) {
                            Log.d(TAG2, "onRequestPermissionsResult: StatConstants.FIRST_CALLLOG_ACCEPT");
                            getOptinActivity().sendFirstStat("optin_permission_calllog_accepted_first");
                            getOptinActivity().logEvent("optin_permission_calllog_accepted_first");
                        }
                        OptinUtils.sendFirebaseEvent(getOptinActivity(), "cdo_read_call_log_accepted", "read call permission accepted in optin");
                        reportState(Manifest.permission.READ_CALL_LOG, 0);
                    } else {
                        Log.d(TAG2, "onRequestPermissionsResult: StatConstants.");
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG)) {
                            EventLogger.track(getOptinActivity(), "optin_permission_calllog_denied");
                            logEvent("optin_notification_calllog_denied");
                            getManager().setUserDismissed(OptinWelcomeFragment.class.getSimpleName() + "_" + Manifest.permission.READ_CALL_LOG);
                            getOptinActivity().setBackPressed(true);
                            reportState(Manifest.permission.READ_CALL_LOG, 1);
                        } else {
                            EventLogger.track(getOptinActivity(), "optin_permission_calllog_neverask");
                            logEvent("optin_notification_calllog_neverask");
                            reportState(Manifest.permission.READ_CALL_LOG, 2);
                        }
                    }
                }
            }
            Log.d(TAG2, "onRequestPermissionsResult: welcomeReqFirst = " + getManager().isWelcomeRequested() + ", sholdShowRationale =  " + ActivityCompat.shouldShowRequestPermissionRationale(getOptinActivity(), Manifest.permission.READ_PHONE_STATE));
            // While a role request is open, onRoleRequestFinished resumes the chain instead of
            // this method.
            if (roleRequestPending) {
                return;
            }
            requestNextPermissionGroup();
        }
    }
    
    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }
    
    public boolean getTermsAccepted() {
        return termsAccepted;
    }
    /**
     * Marks both the privacy policy and the EULA accepted in OptinPrefs and then notifies
     * ConsentHandler. Only onLayoutReady calls it, when opt-in is not required.
     */
    private void acceptTerms() {
        Log.d(TAG2, "verifyAcceptance: ");
        final OptinPrefs optinPrefs = OptinPrefs.getInstance(getOptinActivity());
        optinPrefs.setPpAccepted(true);
        optinPrefs.setEulaAccepted(true);
        ConsentHandler.onTermsAccepted(getOptinActivity());
    }
    /**
     * Colours the header with the first entry of getHeaderColors, so that list must not be empty.
     * It also replaces the header, intro and section texts with the values from OptinPrefs.
     */
    public void applyThemeColors() {
        OptinPrefs prefs = OptinPrefs.getInstance(getContext());
        binding2.headerText.setTextColor(prefs.getHeaderColors().get(0));

        int mainBodyTextColor = prefs.getBodyTextColorMain();
        binding2.phoneTitle.setTextColor(mainBodyTextColor);
        binding2.contactsTitle.setTextColor(mainBodyTextColor);
        
        binding2.introText.setTextColor(prefs.getBodyTextColorSecond());
        binding2.termsText.setTextColor(prefs.getBodyTextColorSecond());
        
        binding2.acceptButton.setTextColor(prefs.getCtaTextColor());
        
        int primaryColor = prefs.getPrimaryColor();
        binding2.phoneMoreInfo.setTextColor(primaryColor);
        binding2.contactsMoreInfo.setTextColor(primaryColor);
        
        binding2.headerText.setText(prefs.getHeaderTextWelcome());
        binding2.introText.setText(prefs.getIntroText());
        binding2.phoneTitle.setText(prefs.getPhonePermissionTitle());
        binding2.contactsTitle.setText(prefs.getContactsPermissionTitle());
    }
    
}
