/*
 * Shows the consent-update dialog on its own, outside the page flow, and logs that it was shown.
 * The "SHOULD_FINISH_FROM_DIALOG" extra decides how it exits. When the extra is true, either
 * button returns a result intent shaped like OptinActivity's, with BY_CONSENT_UPDATE as source and
 * RESULT_OK or RESULT_CANCELED. When it is false, the activity just finishes with no result set.
 */
package com.calldorado.optin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.ThirdParty;

public class OptinDialogActivity extends Activity {
	private static final String TAG = "OptinDialogActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activityOptinDialog);

		final boolean shouldFinishFromDialog = getIntent().getBooleanExtra("SHOULD_FINISH_FROM_DIALOG", false);
		showConsentDialog(shouldFinishFromDialog);

		EventLogger.log(this, "optin_consent_dialog_update_shown_aftercall");

		Log.d(TAG, "onCreate()");
	}

	private void showConsentDialog(final boolean shouldFinishFromDialog) {
		OptinDialog.showDialog(this, new OptinDialog.DialogListener() {
			@Override
			public void onLater() {
				Log.d(TAG, "onLater: ask when doing reoptin, shouldFinishFromDialog=" + shouldFinishFromDialog);
				EventLogger.log(OptinDialogActivity.this, "optin_consent_dialog_update_later");
				if(shouldFinishFromDialog){
					finishWithResult(OptinActivity.ExitReason.BY_CONSENT_UPDATE, RESULT_CANCELED, "onLater");
				} else {
					finish();
				}
			}

			@Override
			public void onAccepted() {
				Log.d(TAG, "onAccepted: shouldFinishFromDialog=" + shouldFinishFromDialog);
				if(shouldFinishFromDialog){
					finishWithResult(OptinActivity.ExitReason.BY_CONSENT_UPDATE, RESULT_OK, "onAccepted");
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Mirrors OptinActivity.finishWithResult but always names "ConsentDialog" as the drop-out
	 * step. It has no consent-dialog guard and does no notification update; the class loader is
	 * set so the ThirdParty list extra can be unmarshalled.
	 */
	public void finishWithResult(OptinActivity.ExitReason source, int status, String from) {
		Log.d(TAG, "finishing optin from " + from + ", status OK = " + (status == RESULT_OK) + ", " +
				"source = " + source.toString());

		Intent resultIntent = new Intent();
		resultIntent.putExtra("drop_out_step", "ConsentDialog");
		resultIntent.putExtra("drop_out_source", source.toString());

		resultIntent.setExtrasClassLoader(ThirdParty.class.getClassLoader());
		resultIntent.putExtra("EXTRA_THIRD_PARTY_LIST", ThirdPartyList.restoreListFromPref(this));

		OptinPrefs settings = OptinPrefs.getInstance(this);
		resultIntent.putExtra("status_consent_eula_granted", settings.isEulaAccepted());
		resultIntent.putExtra("status_consent_pp_granted", settings.isPpAccepted());
		setResult(status, resultIntent);

		finish();
	}
}
