/*
 * Shows a per-regulation opt-out screen that chooses its title and description from the
 * PrivacyRegulation in the launching intent's "legislation" extra. A switch starts from the stored
 * preference. Turning it on logs events and opens a confirm dialog: confirming stores true and
 * broadcasts it to every matching receiver, while cancelling turns the switch back off. Turning it
 * off stores and broadcasts false. pendingFirstOptOut is decided once in onCreate and gates the
 * "_first" events, each of which is also guarded by its own persisted flag so it fires at most
 * once per install.
 */
package com.calldorado.optin;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.calldorado.optin.databinding.CpraLimitDataBinding;
import com.calldorado.optin.model.PrivacyRegulation;

/*Do not sell my data screen for the US privacy regulations (CCPA, CPA, CTDPA, VCDPA)*/
public class DoNotSellMyDataActivity extends FragmentActivity {

	/**
	 * Replaced in onCreate by the intent extra. NONE, or any value the switches do not list, shows
	 * no legislation text and logs no events. The extra must be present, because a null enum in
	 * any of the switch statements throws NullPointerException.
	 */
	private PrivacyRegulation legislation = PrivacyRegulation.NONE;
	/**
	 * Assigned in onCreate. The show*Text methods, configureViews and onBackPressed all read it,
	 * so none of them may run before onCreate has bound the layout.
	 */
	CpraLimitDataBinding binding;
	/**
	 * True only during the launch that first shows this screen after the first opt-in. It gates
	 * the one-time "_first" events in onCreate, in the switch listener and in applyDataSell.
	 */
	private boolean pendingFirstOptOut = false;

	/**
	 * Reports CANCELLED before dismissing, so the callback still runs while the dialog is open.
	 * The view argument exists only to match the click-listener lambda.
	 */
	private static void onCancelClicked(ResultCallback callback, Dialog dialog, View v) {
		callback.onResult(ResultCallback.Result2.CANCELLED);
		dialog.dismiss();
	}

	/**
	 * Sends an explicit broadcast to each receiver the package manager resolves for the action, by
	 * setting the component on one reused Intent; the extra is rewritten each pass with the same
	 * value. If no receiver matches, nothing is sent. Any exception is printed and swallowed, so a
	 * failed lookup cannot undo the preference already saved by the caller.
	 */
	private void broadcastCcpaState(boolean enabled) {
		try {
			Intent in1 = new Intent("optin.action.ccpa.STATE_CHANGED");
			for (ResolveInfo rInfo : getPackageManager()
					.queryBroadcastReceivers(in1, 0)) {
				ComponentName cn =
						new ComponentName(rInfo.activityInfo.applicationInfo.packageName,
								rInfo.activityInfo.name);
				in1.putExtra("ccpaState", enabled);
				in1.setComponent(cn);
				sendBroadcast(in1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showCcpaText() {
		binding.appNameText.setText(OptinUtils.getAppName(this));
		binding.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		binding.titleText.setText(StringRes.ccpaTitle);
		SpannableString privacyString = new SpannableString(getString(StringRes.ccpaText));
		// Makes characters 210 to 223 of the CCPA text clickable (the end offset is exclusive).
		// The resource string must be at least 224 characters long or setSpan throws, so these
		// offsets must change with the text. A click opens the page through ACTION_VIEW;
		// updateDrawState keeps the link colour but drops the underline.
		privacyString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://legal.optin-provider.example/privacy-policy/"));
				startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		}, 210, 224, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		binding.descriptionText.setText(privacyString);
		// LinkMovementMethod is what routes taps to the ClickableSpan, and the transparent
		// highlight hides the pressed-state background.
		binding.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
		binding.descriptionText.setHighlightColor(Color.TRANSPARENT);
	}

	private void showCpaText() {
		binding.appNameText.setText(OptinUtils.getAppName(this));
		binding.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		binding.titleText.setText(StringRes.cpaTitle);
		SpannableString privacyString = new SpannableString(getString(StringRes.cpaText));
		// Same pattern as the CCPA text, but the span covers characters 162 to 175 of the CPA
		// string, which must therefore be at least 176 characters long.
		privacyString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://legal.optin-provider.example/privacy-policy/"));
				startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		}, 162, 176, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		binding.descriptionText.setText(privacyString);
		binding.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
		binding.descriptionText.setHighlightColor(Color.TRANSPARENT);
	}

	private void showCtdpaText() {
		binding.appNameText.setText(OptinUtils.getAppName(this));
		binding.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		binding.titleText.setText(StringRes.ctdpaTitle);
		SpannableString privacyString = new SpannableString(getString(StringRes.ctdpaText));
		// The span here covers characters 169 to 182 of the CTDPA string, which must be at least
		// 183 characters long.
		privacyString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://legal.optin-provider.example/privacy-policy/"));
				startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		}, 169, 183, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		binding.descriptionText.setText(privacyString);
		binding.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
		binding.descriptionText.setHighlightColor(Color.TRANSPARENT);
	}

	private void showLegislationText() {
		// Only four regulations are handled. For NONE the title and description keep whatever the
		// layout defines.
		switch (legislation) {
			case CTDPA:
				showCtdpaText();
				break;
			case VCDPA:
				showVcdpaText();
				break;
			case CPA:
				showCpaText();
				break;
			case CCPA:
				showCcpaText();
				break;
		}
	}

	private void showVcdpaText() {
		binding.appNameText.setText(OptinUtils.getAppName(this));
		binding.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		binding.titleText.setText(StringRes.vcdpaTitle);
		SpannableString privacyString = new SpannableString(getString(StringRes.vcdpaText));
		// The span here covers characters 166 to 179 of the VCDPA string, which must be at least
		// 180 characters long.
		privacyString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://legal.optin-provider.example/privacy-policy/"));
				startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		}, 166, 180, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		binding.descriptionText.setText(privacyString);
		binding.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
		binding.descriptionText.setHighlightColor(Color.TRANSPARENT);
	}

	private void configureViews() {
		// Hides the header and footer, shows the content block and clears the app-name background;
		// it runs before the text is filled in.
		binding.hiddenHeader.setVisibility(View.GONE);
		binding.hiddenFooter.setVisibility(View.GONE);
		binding.contentContainer.setVisibility(View.VISIBLE);
		binding.appNameText.setBackground(null);
	}

	/**
	 * The callback gets CANCELLED from the cancel button or the back key, or DISABLED from the
	 * disable button. Touching outside is turned off, so the dialog cannot close without one of
	 * these.
	 */
	private void showConfirmDialog(ResultCallback callback) {
		final Dialog dialog = new Dialog(this, ResourceIds.styleId);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(DoNotSellMyDataActivity.this).inflate(LayoutRes.confirmDialog, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);

		if (dialog.getWindow() != null) {
			// The width is the screen width minus 48 dp converted to pixels, leaving a margin, and
			// the height wraps the content.
			dialog.getWindow().setLayout(OptinUtils.getScreenWidth(this) - OptinUtils.dpToPx(this, 48), ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		Button disableButton = dialog.findViewById(IdRes.disableButton);
		// A null transformation method removes the button's default all-caps styling, so the
		// labels show as written.
		disableButton.setTransformationMethod(null);
		Button cancelButton = dialog.findViewById(IdRes.cancelButton);
		cancelButton.setTransformationMethod(null);
		TextView messageText = dialog.findViewById(IdRes.dialogMessage);
		AppCompatImageView dialogIc = dialog.findViewById(IdRes.dialogIcon);
		dialogIc.setImageDrawable(OptinUtils.tintDrawable(dialogIc.getDrawable(), getResources().getColor(ColorRes.dialogIconTint)));


		cancelButton.setVisibility(View.VISIBLE);

		messageText.setText(StringRes.confirmDialogMessage);
		disableButton.setText(StringRes.disableButtonText);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		disableButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		cancelButton.setText(StringRes.cancelButtonText);
		disableButton.setOnClickListener(v -> onDisableClicked(callback, dialog, v));
		cancelButton.setOnClickListener(v -> onCancelClicked(callback, dialog, v));

		// Returns true for every key, so no key reaches the dialog's default handling. Only
		// KEYCODE_BACK produces a result and a dismiss.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					callback.onResult(ResultCallback.Result2.CANCELLED);
					dialog.dismiss();
				}
				return true;
			}
		});
		dialog.show();
	}

	/**
	 * Persists the value first and then broadcasts it in both cases. Only a true value logs
	 * events: the per-regulation "enabled" event every time, and the "enabled_first" event once,
	 * when pendingFirstOptOut is set and the persisted first flag was not yet set.
	 */
	private void applyDataSell(boolean sellMyData) {
		Log.d("DoNotSellMyDataActivity", "disableDataSell: " + sellMyData);
		OptinPrefs.getInstance(DoNotSellMyDataActivity.this).setSellMyInfoEnabled(sellMyData);
		if (sellMyData) {
			if (pendingFirstOptOut) {
				if (!OptinPrefs.getInstance(DoNotSellMyDataActivity.this).isDataSellEnabledFirst()) {
					OptinPrefs.getInstance(DoNotSellMyDataActivity.this).setDataSellEnabledFirst();

					switch (legislation) {
						case CTDPA:
							EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_ctdpa_dontsale_enabled_first");
							break;
						case VCDPA:
							EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_vcdpa_dontsale_enabled_first");
							break;
						case CPA:
							EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_cpa_dontsale_enabled_first");
							break;
						case CCPA:
							EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_ccpa_dontsale_enabled_first");
							break;
					}
				}
			}

			switch (legislation) {
				case CTDPA:
					EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_ctdpa_dontsale_enabled");
					break;
				case VCDPA:
					EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_vcdpa_dontsale_enabled");
					break;
				case CPA:
					EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_cpa_dontsale_enabled");
					break;
				case CCPA:
					EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_ccpa_dontsale_enabled");
					break;
			}
		}
		broadcastCcpaState(sellMyData);
	}

	/**
	 * finish() alone does not run onBackPressed, so closing here skips that method's save and
	 * broadcast.
	 */
	private void closeActivity(View view) {
		finish();
	}

	/**
	 * Reports DISABLED and then dismisses; the callback applies the true state.
	 */
	private static void onDisableClicked(ResultCallback callback, Dialog dialog, View v) {
		callback.onResult(ResultCallback.Result2.DISABLED);
		dialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first. The switch state is then saved again and sent on a
		// separate implicit action, with FLAG_INCLUDE_STOPPED_PACKAGES so receivers in stopped
		// apps also get it.
		super.onBackPressed();
		SwitchCompat switchCompat = binding.getRoot().findViewById(IdRes.sellDataSwitch);
		OptinPrefs.getInstance(DoNotSellMyDataActivity.this).setSellMyInfoEnabled(switchCompat.isChecked());
		Intent intent = new Intent("ccpaOptinCalldorado");
		intent.putExtra("ccpaState", switchCompat.isChecked());
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activityDoNotSellMyData);
		// On API 33 and above the typed overload is used; older releases need the untyped call and
		// a cast.
		legislation = Build.VERSION.SDK_INT >= 33
				? getIntent().getSerializableExtra("legislation", PrivacyRegulation.class)
				: (PrivacyRegulation) getIntent().getSerializableExtra("legislation");
		// The screen counts as first shown only when the app was not updated, the opt-in count is
		// exactly 1 and the shown flag is unset. The flag is saved right away, so later launches
		// leave pendingFirstOptOut false.
		if (!OptinUtils.isAppUpdated(this) && OptinPrefs.getInstance(this).getOptinCount() == 1) {
			if (!OptinPrefs.getInstance(DoNotSellMyDataActivity.this).isCcpaActivityShown()) {
				OptinPrefs.getInstance(DoNotSellMyDataActivity.this).setCcpaActivityShown();
				pendingFirstOptOut = true;
			}
		}

		// The "pressed_first" event fires at most once, and the "pressed" event below fires on
		// every launch.
		if (pendingFirstOptOut) {
			switch (legislation) {
				case CTDPA:
					EventLogger.logEvent(this, "optin_ctdpa_dontsale_pressed_first");
					break;
				case VCDPA:
					EventLogger.logEvent(this, "optin_vcdpa_dontsale_pressed_first");
					break;
				case CPA:
					EventLogger.logEvent(this, "optin_cpa_dontsale_pressed_first");
					break;
				case CCPA:
					EventLogger.logEvent(this, "optin_ccpa_dontsale_pressed_first");
					break;
			}
		}
		switch (legislation) {
			case CTDPA:
				EventLogger.logEvent(this, "optin_ctdpa_dontsale_pressed");
				break;
			case VCDPA:
				EventLogger.logEvent(this, "optin_vcdpa_dontsale_pressed");
				break;
			case CPA:
				EventLogger.logEvent(this, "optin_cpa_dontsale_pressed");
				break;
			case CCPA:
				EventLogger.logEvent(this, "optin_ccpa_dontsale_pressed");
				break;
		}

		// Binds the layout and keeps the binding used by every view lookup that follows.
		binding = DataBindingUtil.setContentView(this, LayoutRes.activityDoNotSellMyData);
		binding.closeButton.setBackground(getResources().getDrawable(DrawableRes.closeButtonBackground));

		configureViews();
		showLegislationText();


		SwitchCompat switchCompat = binding.getRoot().findViewById(IdRes.sellDataSwitch);
		// The stored value is applied before the listener is attached, so restoring the initial
		// state neither logs events nor opens the dialog.
		switchCompat.setChecked(OptinPrefs.getInstance(this).isSellMyInfoEnabled());
		switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Turning the switch on logs "considered" (and once, "considered_first") and asks
				// for confirmation. The preference changes only after the dialog answers.
				if (b) {
					if (pendingFirstOptOut) {
						if (!OptinPrefs.getInstance(DoNotSellMyDataActivity.this).isCcpaDontSaleConsidered()) {
							OptinPrefs.getInstance(DoNotSellMyDataActivity.this).setCcpaDontSaleConsidered();

							switch (legislation) {
								case CTDPA:
									EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_ctdpa_dontsale_considered_first");
									break;
								case VCDPA:
									EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_vcdpa_dontsale_considered_first");
									break;
								case CPA:
									EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_cpa_dontsale_considered_first");
									break;
								case CCPA:
									EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_ccpa_dontsale_considered_first");
									break;
							}
						}
					}
					switch (legislation) {
						case CTDPA:
							EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_ctdpa_dontsale_considered");
							break;
						case VCDPA:
							EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_vcdpa_dontsale_considered");
							break;
						case CPA:
							EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_cpa_dontsale_considered");
							break;
						case CCPA:
							EventLogger.logEvent(DoNotSellMyDataActivity.this, "optin_ccpa_dontsale_considered");
							break;
					}

					showConfirmDialog(new ResultCallback() {
						@Override
						public void onResult(Result2 result2) {
							// CANCELLED sets the value to false, turns the switch back off and
							// falls through to apply false. DISABLED applies the default of true.
							boolean sellMyData = true;
							switch (result2) {
								case CANCELLED:
									sellMyData = false;
									((SwitchCompat) findViewById(IdRes.sellDataSwitch)).setChecked(false);
									// falls through to apply the (reset) state
								case DISABLED:
									applyDataSell(sellMyData);
									break;
							}
						}
					});
				} else {
					// Turning the switch off applies false at once, without a dialog and without
					// events.
					applyDataSell(false);
				}
			}
		});

		Intent callingIntent = getIntent();
		String callingAction = callingIntent.getAction();
		Uri callingData = callingIntent.getData();
		binding.closeButton.setOnClickListener(view -> closeActivity(view));
	}

	/**
	 * Carries the dialog's outcome back to the switch listener; Result2 lists the only two
	 * outcomes showConfirmDialog can report.
	 */
	interface ResultCallback {

		void onResult(Result2 result);

		enum Result2 {
			CANCELLED, DISABLED
		}

	}
}
