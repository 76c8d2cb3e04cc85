/*
 * Runs the optin flow as a sequence of page fragments inside one activity and returns the outcome
 * to its caller. onCreate builds the page list from the configured screen order through
 * onConfigFetched. showNextPage then walks that list with pageIndex, skipping pages whose
 * isActivityReady check fails and finishing once the list is used up. Every exit goes through
 * finishWithResult, which packs the drop-out step, exit source, third-party list and consent flags
 * into the result intent, unless the consent dialog is up. Lifecycle callbacks update the shared
 * ActivityState flags, and a pause logs an "away" event for the page on top.
 */
package com.calldorado.optin;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.calldorado.optin.lists.PageList;
import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.ThirdParty;
import com.calldorado.optin.pages.ChinesePageFragment;
import com.calldorado.optin.pages.LocationPageFragment;
import com.calldorado.optin.pages.OptinPage;
import com.calldorado.optin.pages.OptinWelcomeFragment;
import com.calldorado.optin.pages.OverlayPermissionFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Hosts the optin pages as fragments in this one activity. When referring to UI pages or screens, this
 * is primarily what they refer to.
 * <p>See {@link ActivityState} for the current state of {@link OptinActivity}
 */

public class OptinActivity extends FragmentActivity implements OptinPrefs.FetchListener {
    private static final String TAG = "OptinActivity";

    private OptinPrefs settings;
    private FirebaseAnalytics analytics;

    /**
     * Index of the next entry in pages to try; after page k is shown it holds k+1, so pageIndex >=
     * pages.size() means the list is exhausted.
     */
    private int pageIndex = 0;
    private PageList pages = new PageList();

    private ConstraintLayout pageContainer;
    /**
     * Set by finishWithResult so onDestroy does not report a second exit for the same run.
     */
    private boolean finishing = false;
    private boolean backPressed = false;
    private boolean fromNotification = false;
	/**
	 * While true, finishWithResult returns without finishing, so the flow stays open until one of
	 * the consent dialog's listener methods clears it.
	 */
	private boolean consentDialogShowing = false;
    private Dialog consentDialog;

    /**
     * Written as "drop_out_source" into the result intent to tell the caller which path ended the
     * flow.
     */
    public enum ExitReason {
        ON_DESTROY,
        ON_BACK,
        BY_PAGE,
		BY_CONSENT_UPDATE,
		BY_REOPTIN,
        BY_BATTERY_OPTIMIZATION
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");

        setContentView(LayoutRes.activityOptin);

        OptinUtils.isAppUpdated(this);
        settings = OptinPrefs.getInstance(this);
        settings.incrementOptinCount();

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        // Consent dialog shall only be opened if the consent ID has changed
        this.consentDialogShowing = OptinUtils.isOptinRequired(this) && OptinUtils.isConsentIdChanged(this);

        // consentDialogShowing is computed before the flow starts, so any finishWithResult call
        // made while building or showing pages is held back when the dialog is due.
        checkFromNotification();
        startOptinFlow2();

		migrateBrokenUsers();

		// When the dialog is due, the top page fragment is re-attached and pageContainer is looked
		// up again if needed, before the dialog is created over it.
		if(consentDialogShowing) {
			Log.d(TAG, "onCreate: Show consent dialog");
			restoreTopPage();
			consentDialog = createConsentDialog();
		}

		Log.d(TAG, "The running variant is base");
    }
	/**
	 * Sets the "has_migrated_broken_user" default preference only once the aftercall preference
	 * "hasAlternativeACBeenAccepted" is true. Until then the check repeats on every onCreate; once
	 * the preference is set, the method returns at once.
	 */
	private void migrateBrokenUsers() {
		if(PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("has_migrated_broken_user", false)){
			return;
		}

		// Migrate this here for broken users
		boolean accepted = getSharedPreferences("cdo_pref_aftercall", MODE_PRIVATE)
				.getBoolean("hasAlternativeACBeenAccepted", false);
		if (accepted) {
			try {
				PreferenceManager.getDefaultSharedPreferences(this)
						.edit()
						.putBoolean("has_migrated_broken_user",true)
						.apply();
			}catch(Exception e){
				Log.e(TAG, "migrateBrokenUsers: " + e.getMessage() );
			}

		}
	}
	/**
	 * Both buttons clear consentDialogShowing, but they finish only if showNextPage has already
	 * run past the last page. Otherwise the user stays on the current page and the flow continues
	 * normally.
	 */
	private Dialog createConsentDialog() {
        return OptinDialog.showDialog(this, new OptinDialog.DialogListener() {
            @Override
            public void onLater() {
                Log.d(TAG, "onLater: ask when doing reoptin");
                OptinActivity.this.consentDialogShowing = false;
                EventLogger.log(OptinActivity.this, "optin_consent_dialog_update_later");
                if(pageIndex >= pages.size()) {
                    finishWithResult(ExitReason.BY_REOPTIN, RESULT_CANCELED, TAG + "'s consent dialog onLater()");
                }
            }

            @Override
            public void onAccepted() {
                Log.d(TAG, "onAccepted: ");
                OptinActivity.this.consentDialogShowing = false;
                if(pageIndex >= pages.size()) {
                    finishWithResult(ExitReason.BY_REOPTIN, RESULT_OK, TAG + "'s consent dialog onAccepted()");
                }
                // finishWithResult may run before this line, but finish() only schedules teardown,
                // so the accepted consent ID is still stored.
                OptinActivity.this.settings.setGlobalConsentId(OptinUtils.getIntentConsentId(OptinActivity.this));

            }
        });
    }

    /**
     * Shows the first page only when the reoptin interval has passed or no optin is required, and
     * only if showNextPage found a page to show. The shown timestamp and the "optin_shown" events
     * are recorded only in that case; otherwise the activity exits with ON_DESTROY and
     * RESULT_CANCELED.
     */
    private void startOptinFlow2() {
        Log.d(TAG, "startOptinFlow()");
        pageContainer = findViewById(IdRes.pageContainer);

        refreshPages();
        OptinPrefs settings = OptinPrefs.getInstance(this);
        // Registers this activity so that a later config fetch calls onConfigFetched and can
        // rebuild the page list.
        settings.setListener(this);

        if((settings.hasReoptinIntervalPassed() || !OptinUtils.isOptinRequired(OptinActivity.this)) && showNextPage()) {
            settings.setOptinShownTimestamp(System.currentTimeMillis());
            // "optin_shown_first" goes to analytics each time optin is pending, while
            // sendFirstStat passes it to EventLogger only if its stored flag is not yet set.
            if (OptinUtils.isOptinPending(this)) {
                Log.d(TAG, "onCreate: StatConstants.FIRST_OPTIN_SHOWN recorded");
                logEvent("optin_shown_first");
                sendFirstStat("optin_shown_first");
            }
            Log.d(TAG, "onCreate: StatConstants.OPTIN_SCREEN ");
            EventLogger.log(this, "optin_shown");
            logEvent("optin_shown");
        } else {
            finishWithResult(ExitReason.ON_DESTROY, RESULT_CANCELED, "");
        }
    }

    /**
     * Returns early while the consent dialog is showing, leaving finishing false. Otherwise the
     * result intent gets the top page's name as "drop_out_step" (when any fragment exists), the
     * exit reason, the stored third-party list and the EULA and privacy-policy acceptance flags.
     */
    public void finishWithResult(ExitReason source, int status, String from) {
        if(consentDialogShowing){
            Log.d(TAG, "Not finishing since the consent dialog is showing to the user");
            return;
        }
        finishing = true;
        Log.d(TAG, "finishing optin from " + from + ", status OK = " + (status == RESULT_OK) + ", " +
                "source = " + source.toString());

        Intent resultIntent = new Intent();
        if (this.getTopPage() != null) {
            resultIntent.putExtra("drop_out_step", this.getTopPage().getPageName());
		}
		resultIntent.putExtra("drop_out_source", source.toString());

		// The class loader is set so the ThirdParty objects in the list extra can be unmarshalled.
		resultIntent.setExtrasClassLoader(ThirdParty.class.getClassLoader());
		resultIntent.putExtra("EXTRA_THIRD_PARTY_LIST", ThirdPartyList.restoreListFromPref(this));

        OptinPrefs settings = OptinPrefs.getInstance(this);
        resultIntent.putExtra("status_consent_eula_granted", settings.isEulaAccepted());
        resultIntent.putExtra("status_consent_pp_granted", settings.isPpAccepted());
		setResult(status, resultIntent);

        // ActivityState.callback is notified only when pageIndex is non-zero, that is, after
        // showNextPage has stepped past at least one entry.
        if(ActivityState.callback != null && pageIndex != 0) {
            ActivityState.callback.onFinished();
        }
        updateNotification();

        finish();
    }

    /**
     * A permission notification is sent only when the user backed out, remote config allows it and
     * optin cannot currently be shown. When optin can be shown, any notification with
     * OptinUtils.notificationId is cancelled instead.
     */
    private void updateNotification() {
        if (backPressed && settings.isFirebaseShouldSendNotification() && !OptinUtils.canShowOptin(this)) {
            OptinUtils.sendPermissionNotification(this);
        } else if (OptinUtils.canShowOptin(this)) {
            NotificationManager notificationManager =
                    (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(OptinUtils.notificationId);
        }
    }

    private void restoreTopPage() {
        if (getTopPage() != null) {
            attachPage(getTopPage());
        }
        if (pageContainer == null) {
            pageContainer = findViewById(IdRes.pageContainer);
        }
    }

    /**
     * Picks the fragment whose position equals the back-stack entry count. With one replaced page
     * and no back-stack entries that is index 0, and each page added through addPage moves the
     * pick up by one. Returns null when no fragments exist.
     */
    public OptinPage getTopPage() {
        if (this.getSupportFragmentManager().getFragments().size() == 0) {
            return null;
        }
        return ((OptinPage) this.getSupportFragmentManager().getFragments().get(this.getSupportFragmentManager().getBackStackEntryCount()));
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    /**
     * The notification flag is consumed: it is read once and reset in prefs, so a later launch
     * that does not come from the notification does not inherit it.
     */
    private void checkFromNotification() {
        fromNotification =
                OptinPrefs.getInstance(this).isFromNotification();

        if (fromNotification) {
            OptinPrefs.getInstance(this)
                    .setFromNotification(false);
        }
        Log.d(TAG, "checkFromNotifcation: " + fromNotification);
    }

    /**
     * Takes care of finishing or trying to show the next page, if the current one is present
     */
    public boolean showNextPage() {
        // Recursion skips unready pages. With three pages where page 0 is not ready, pageIndex
        // goes from 0 to 1, the call repeats and page 1 is shown, leaving pageIndex at 2. Running
        // past the end finishes the activity and returns false.
        Log.d(TAG, "nextPage: curIndex = " + pageIndex + ", size: " + pages.size());
        if(pageIndex >= pages.size()) {
            Log.d(TAG, "nextPage: Finished pages" + pageIndex);
            finishWithResult(ExitReason.ON_DESTROY, RESULT_CANCELED, "");
            return false;
        }

        if(pages.get(pageIndex).isActivityReady(this)) {
            Log.d(TAG, "nextPage: should show page " + pages.get(pageIndex).getPageName());

            int transitionType = 0;
            // The first page is shown without a custom animation; later pages use the configured
            // transition type.
            if(pageIndex != 0) {
                transitionType = (int) settings.getOptinTransitionAnimation();
            }
            showPage(pages.get(pageIndex), transitionType);
            pages.get(pageIndex).setProgress(pageIndex, pages.size());
            pageIndex++;
            return true;
        } else {
            Log.d(TAG, "nextPage: should not show");
            pageIndex++; // Skip page if it should not be shown
            return this.showNextPage();
        }
    }

    /**
     * Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; with a null name this pops every
     * back-stack entry.
     */
    public void popBackStack() {
        // 1 pops inclusively
        getSupportFragmentManager().popBackStack(null, 1);
    }

    public void attachPage(OptinPage page) {
        getSupportFragmentManager().beginTransaction().attach(page).commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Type 1 sets enter, exit, pop-enter and pop-exit animations, and type 2 sets only a fade on
     * exit and pop-enter. Any other value, such as 0, sets none. The replace is committed without
     * addToBackStack, so the back-stack count does not grow.
     */
    private void showPage(OptinPage page, int transition) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(transition == 1) {
            transaction.setCustomAnimations(AnimRes.pageEnter, AnimRes.pageExit, AnimRes.pagePopEnter, AnimRes.pagePopExit);
        } else if(transition == 2) {
            transaction.setCustomAnimations(0, AnimRes.pageFade, AnimRes.pageFade, 0);
        }
        transaction.replace(IdRes.fragmentContainer, page);
        transaction.commit();
    }

    /**
     * Rebuilds the list of {@link OptinPage}s from the configured screen order.
     */
    private void refreshPages() {
        onConfigFetched();
    }

    public void logEvent(String eventName) {
        analytics.logEvent(eventName, null);
    }

    /**
     * EventLogger is called only when readAndMarkFlag reports the flag as not yet set; the same
     * call marks it.
     */
    public void sendFirstStat(String type) {
        if(!OptinPrefs.getInstance(this).readAndMarkFlag(type)) {
            Log.d(TAG, "sendFirstStat: sending first stat = " + type);
            EventLogger.log(this, type);
        }
    }

    public void setBackPressed(boolean state) {
        backPressed = state;
    }

    /**
     * Unlike showPage, this adds the page to pageContainer with a back-stack entry named after the
     * page, so back presses and getTopPage treat it as a stacked page.
     */
    public void addPage(OptinPage page) {
        getSupportFragmentManager().beginTransaction().add(pageContainer.getId(), page, page.getPageName()).addToBackStack(page.getPageName()).commit();
    }

    /**
     * Rebuilds pages only while pageIndex is below 2; after that, a late config fetch leaves the
     * list alone so the user's position is kept. Unknown names in the screen order are ignored,
     * and pages that fail isActivityReady now are left out. showNextPage checks readiness again
     * before showing a page.
     */
    @Override
    public void onConfigFetched() {
        // Check if the pageIndex has been altered, else set the ID array
        if (pageIndex >= 2) {
            Log.d(TAG, "firebaseConfigsReady: " + pageIndex);
            return;
        }

        ArrayList<String> pages = settings.getScreenOrder();

        Log.d(TAG, "gotConfig: " + pages);

        this.pages.clear();

        for(String page : pages) {
            OptinPage p = null;
            switch (page) {
                case "WelcomePage":
                    p = OptinWelcomeFragment.newInstance();
                    break;
                case "ChinesePage":
                    p = ChinesePageFragment.newInstance();
                    break;
                case "OverlayPage":
                    p = OverlayPermissionFragment.newInstance();
                    break;
                case "LocationPage":
                    p = LocationPageFragment.newInstance();
                    break;
            }

            if(p != null) {
                p.setActivity(this);
                if(p.isActivityReady(this)) {
                    // Appends at the end, which keeps the configured screen order.
                    this.pages.add(this.pages.size(), p);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);

        // Keeps only the low 16 bits, so a code carrying extra upper bits, for example 0x10000
        // plus 59731, is compared as 59731.
        requestCode = requestCode & 0xffff;
        Log.d(TAG, "onActivityResult: " + requestCode);
        switch (requestCode) {
            // Any result for this code ends the flow with BY_PAGE and RESULT_OK, whatever
            // resultCode holds.
            case 59731:

                finishWithResult(ExitReason.BY_PAGE, RESULT_OK, TAG + "'s onActivityResult()");
                break;
            case 59732:
                // Battery optimization request
                if (resultCode == RESULT_OK) {
                    EventLogger.log(this,
                            "optin_permission_battery_optimized_off");
                    Log.d(TAG, "onActivityResult: " +
                            "BatteryOptimizations disabled, yay!");
                } else {
                    EventLogger.log(this,
                            "optin_permission_battery_optimized_on");
                    Log.d(TAG,
                            "onActivityResult: BatteryOptimizations enabled.. :-(");
                }

                // Either way the flow ends with RESULT_OK; only the logged event differs.
                finishWithResult(ExitReason.BY_BATTERY_OPTIMIZATION, RESULT_OK, TAG + "'s onActivityResult()");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A skippable top page swallows back. Otherwise backPressed is set and the flow ends only
        // if the back stack is empty; a non-empty stack means the press is consumed without
        // popping anything. With no page on top, the flow ends at once with ON_BACK and
        // RESULT_CANCELED.
        String pageOnTopTag = getTopPage() != null ? getTopPage().getPageName() : TAG;
        if (getTopPage() != null) {
            Log.d(TAG, "onBackPressed() pageOnTopTag = " + pageOnTopTag + ", "
                    + "count = " + this.getSupportFragmentManager().getBackStackEntryCount());
            if (getTopPage().isSkippable()) {
                return;
            }

            backPressed = true;

            if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                Log.d(TAG, "onBackPressed() back from " + pageOnTopTag);
            } else {
                return;
            }
        } else {
            Log.d(TAG, "onBackPressed() getTopPage is null");
        }
        EventLogger.log(this, "optin_click_back");
        finishWithResult(ExitReason.ON_BACK, RESULT_CANCELED, pageOnTopTag);
        // finishWithResult only schedules finish, so the back stack is still cleared here,
        // including when the consent dialog held the finish back.
        popBackStack();
}

    @Override
    protected void onStart() {
        // ActivityState.started follows visibility, and stoppedByUser is reset on each start.
        ActivityState.started = true;
        ActivityState.stoppedByUser = false;
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        ActivityState.started = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");

        // If no exit was reported yet, for example when the system destroys the activity,
        // ON_DESTROY with RESULT_CANCELED is reported here. The call still returns early while
        // consentDialogShowing is true.
        if(!finishing) {
            finishWithResult(ExitReason.ON_DESTROY, RESULT_CANCELED, TAG);
        }

        if(consentDialog != null && consentDialog.isShowing()) {
            consentDialog.cancel();
            consentDialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Logs an "away" event for the top page when it is not loaded, chosen by page name. The
        // welcome and location pages also reset their one-shot flags (terms accepted, link
        // clicked), so the next pause is judged afresh. The overlay page logs only if no overlay
        // request was made.
        OptinPage page = getTopPage();
        if (page == null) {
            super.onPause();
            return;
        }

        String alreadyLoadedTag = page.getPageName();
        if (alreadyLoadedTag != null && !page.isLoaded()) {
            Log.d(TAG, "onPause: Adding away stat because for = " +
                    alreadyLoadedTag);

            switch (alreadyLoadedTag) {
                case "WelcomePage":
                    if (page instanceof OptinWelcomeFragment) {
                        OptinWelcomeFragment oop = (OptinWelcomeFragment) page;
                        if (!oop.getTermsAccepted()) {
                            EventLogger.log(this, "optin_screen_intro_away");
                        }
                        oop.setTermsAccepted(false);
                    }
                    break;
                case "ChinesePage":
                    EventLogger.log(this, "optin_screen_chinese_away");
                    break;
                case "OverlayPage":
                    if (page instanceof OverlayPermissionFragment) {
                        OverlayPermissionFragment osf = (OverlayPermissionFragment) page;
                        if (!osf.hasRequestedOverlay()) {
                            EventLogger.log(this, "optin_screen_overlay_away");
                        }
                    }
                    break;
                case "LocationPage":
                    if (page instanceof LocationPageFragment) {
                        LocationPageFragment lpf = (LocationPageFragment) page;
                        if (!lpf.isLinkClicked()) {
                            EventLogger.log(this, "optin_screen_location_away");
                        }
                        lpf.setLinkClicked(false);
                    }
                    break;
            }
        }

        super.onPause();
    }
}
