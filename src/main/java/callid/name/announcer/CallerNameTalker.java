/*
 * Builds the settings screen for spoken caller-name and SMS announcements. The activity hosts a
 * single fragment in its container. The fragment reads default shared preferences to set three
 * on/off switches, the two messages spoken around a name, and the speech rate and pitch of a
 * TextToSpeech engine. Toggling a switch requests runtime permissions, starts or stops the
 * call-detection service, or registers the SMS receiver, then writes the state back under the keys
 * onCreateView reads. Permission answers return through onRequestPermissionsResult under request
 * codes 3 (read SMS), 2 (SMS sender) or any other code (caller name, sent as 1). When the system
 * will no longer prompt, a dialog opens app settings and sets a flag so onResume re-syncs the
 * matching switch.
 */
package callid.name.announcer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Locale;

/**
 * Hosting activity: styles the action bar, loads the saved theme index into the static
 * currentTheme, and adds the settings fragment, which reads that index when it inflates its view.
 */
public class CallerNameTalker extends FragmentActivity {

    /**
     * Theme indexes, matching positions in themeNames; the index is what gets saved in
     * preferences.
     */
    public static int LIGHT_THEME = 0;
    public static int DARK_THEME = 1;

    /**
     * Static and shared with the nested fragment, whose onCreateView picks the white or dark
     * layout from it, so a change only shows once the fragment is recreated.
     */
    public static int currentTheme = 0;

    /**
     * Default shared preferences; set in onCreate before getSavedTheme reads from it.
     */
    SharedPreferences prefs;

    /**
     * Checked and cleared in onResume, so the SDK initialization there runs once for each time the
     * flag is set; the caller-ID row click also clears it.
     */
    private static boolean adPending = false;

    /**
     * Order must match LIGHT_THEME and DARK_THEME, because the dialog marks item currentTheme as
     * checked and the chosen index is saved as is.
     */
    CharSequence[] themeNames = new CharSequence[]{"Light", "Dark"};

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates; for example 10 dp
     * at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    private int dpToPx(int dp) {
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5);
    }

    /**
     * Sets up the action bar, the content view, prefs and the theme, then adds the fragment; prefs
     * must exist before getSavedTheme is called.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so the views and action bar styling below are built with this
        // platform theme.
        setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        // Action bar background comes from the app color resource rather than from the theme.
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.new_color_bg)));


        setContentView(R.layout.activity_splash);
        // This call replaces the content set just above, so the screen shows activity_caller_name,
        // which must contain R.id.container for the fragment transaction.
        setContentView(R.layout.activity_caller_name);


        // Finds the platform's own action bar title view by resource name; the code assumes the id
        // exists and that its parent lays it out with LinearLayout params, since the cast below
        // depends on that.
        int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
        TextView title = (TextView) findViewById(titleId);
        title.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams titlePadding = (LinearLayout.LayoutParams) title.getLayoutParams();
        // Left margin of 10 dp, converted through dpToPx so the gap is the same physical size on
        // every density.
        titlePadding.setMargins(dpToPx(10), 0, 0, 0);
        title.setLayoutParams(titlePadding);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        CallerNameSettingsFragment settingsFragment = new CallerNameSettingsFragment();

        // Loaded before the fragment is committed; the commit is carried out later, and the
        // fragment's onCreateView reads currentTheme when it runs.
        currentTheme = getSavedTheme();

        // Each onCreate adds a new fragment instance to the container.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, settingsFragment)
                .commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.caller_name, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Theme menu item: shows a single-choice dialog of themeNames with the current theme
        // preselected.
        if (id == R.id.action_themes) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CallerNameTalker.this);
            builder.setTitle("Select Theme");

            builder.setSingleChoiceItems(themeNames, currentTheme, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The raw index is saved first so getSavedTheme returns it on the next launch.
					// The fragment is then replaced with a new instance, because only its
					// onCreateView reads currentTheme.
					saveTheme(which);

					// The theme is mapped by label text, so a themeNames entry other than "Light"
					// or "Dark" would be saved but leave currentTheme unchanged.
					if (themeNames[which].equals("Light")) {
						currentTheme = LIGHT_THEME;
					}
					else if (themeNames[which].equals("Dark")) {
						currentTheme = DARK_THEME;
					}

					// 4099: fade transition
					getSupportFragmentManager()
			        .beginTransaction()
			        .setTransition(4099)
			        .replace(R.id.container, new CallerNameSettingsFragment())
			        .commit();

					dialog.dismiss();
				}
            });

            // Cancel only closes the dialog; the saved theme and currentTheme stay as they were.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            builder.create().show();
        }
        // The action bar home arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Always passes to the superclass, including after handling the theme and home items
        // above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * commit writes synchronously, so the new index is on disk before the fragment is replaced.
     */
    private void saveTheme(int theme) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("saved_theme", theme);
        editor.commit();
    }

    private int getSavedTheme() {
        // Returns 0, which is LIGHT_THEME, when no theme has been saved yet.
        return prefs.getInt("saved_theme", 0);
    }

    /**
     * Runs the deferred SDK initialization, at most once for each time adPending is set.
     */
    @SuppressLint("UnsafeOptInUsageError")
    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before initializing, so a later resume does not repeat the call
        // unless the flag is set again.
        if(adPending) {
            adPending = false;
            com.calldorado.sdk.SdkFacade.initialize(getApplicationContext());
        }
    }

    /**
     * Settings fragment: owns the TextToSpeech engine, the SMS receiver and every row of the
     * screen. State moves from preferences into the switches in onCreateView, and from the
     * switches back into preferences through the check listeners and the permission callback.
     */
    public static class CallerNameSettingsFragment extends Fragment implements TextToSpeech.OnInitListener {

        /**
         * Created in onCreateView with this fragment as the init listener, and shut down in
         * onDestroy.
         */
        TextToSpeech tts;
        View rootView;

        /**
         * Caller name, SMS sender and read SMS switches; their listeners save under
         * called_name_status, sms_name_status and read_sms_status.
         */
        CheckBox callerNameCheckBox, smsSenderCheckBox, readSmsCheckBox;

        SharedPreferences prefs;
        /**
         * One receiver instance and one filter, shared by the two SMS switches for both
         * registering and unregistering.
         */
        SmsReceiver smsReceiver;
        IntentFilter smsFilter;

        /**
         * Appended after the status caption, for example "<caption> On".
         */
        static String ON_LABEL="On";
        static String OFF_LABEL="Off";
        /**
         * Values passed to TextToSpeech, where 1 is the engine's normal rate or pitch; 0.5 halves
         * it and 2 doubles it.
         */
        private static float NORMAL_RATE = 1;
        private static float SLOW_RATE = 0.5f;
        private static float VERY_SLOW_RATE = 0.25f;
        private static float FAST_RATE = 2;
        private static float HIGH_PITCH = 1.5f;
        private static float VERY_HIGH_PITCH = 2.0f;


        /**
         * Loaded from string arrays. The handlers below match entries by exact label text ("Very
         * Slow", "Slow", "Normal", "Fast", "High", "Very High"), while the stored value is the
         * entry's index.
         */
        String[] speedNames, pitchNames;

        LinearLayout msgAfterLayout, msgBeforeLayout, speedLayout, pitchLayout, shareAppLayout, helpLayout, testVoiceLayout, reviewAppLayout, callerIdLayout, termsLayout;
        RelativeLayout callNameStatusLayout, smsNameStatusLayout, smsReadStatusLayout;
        TextView callerNameStatus, senderNameStatus, smsReadStatus;
        Typeface helveticaTypeface, condensedBoldTypeface;
        /**
         * Cached copies of the stored messages, used to prefill the edit dialogs and refreshed
         * when OK is pressed.
         */
        String afterMessage, beforeMessage;
        /**
         * Each flag is set just before the app-details settings screen is opened and cleared by
         * onResume after the matching switch has been re-synced.
         */
        private boolean returnedFromSmsSettings = false;
        private boolean returnedFromCallerNameSettings = false;
        private boolean returnedFromContactSettings = false;

        /**
         * Defaults to true, so before anything is saved the caller-name switch starts on.
         */
        private boolean isCallerNameEnabled() {
            boolean status = prefs.getBoolean("called_name_status", true);
            return status;
        }

        /**
         * Reports on only when READ_SMS is granted and the stored flag is true; without the
         * permission the stored value is ignored.
         */
        private boolean isReadSmsEnabled() {
            boolean status = false;
            if(androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_SMS)
                    == PackageManager.PERMISSION_GRANTED) {
                status = prefs.getBoolean("read_sms_status", false);
            }
            return status;
        }

        /**
         * Gated on READ_SMS as well, even though the SMS sender request also asks for contacts and
         * RECEIVE_SMS.
         */
        private boolean isSmsSenderEnabled() {
            boolean status = false;
            if(androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_SMS)
                    == PackageManager.PERMISSION_GRANTED) {
                status = prefs.getBoolean("sms_name_status", false);
            }
            return status;
        }

        /**
         * Stored index into pitchNames; 0 is returned when nothing is saved, and callers show that
         * as index 2.
         */
        private int getVoicePitch() {
            int pitchValue = prefs.getInt("voice_pitch", 0);
            return pitchValue;
        }

        private int getVoiceSpeed() {
            int speedValue = prefs.getInt("voice_speed", 0);
            return speedValue;
        }

        /**
         * Returns true only if a running process with this app's uid has foreground importance; an
         * empty process list gives false.
         */
        private boolean isAppInForeground() {
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.uid == getActivity().getApplicationInfo().uid &&
                        appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Each save helper commits synchronously, so a value written here can be read back at
         * once, as onResume and the rationale dialog do.
         */
        private void saveInt(String key, int value) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.commit();
        }

        private void saveBoolean(String key, boolean value) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }

        private void saveString(String key, String value) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }

        /**
         * Check listeners run for programmatic setChecked calls as well as taps, so every place
         * that sets a switch in code also triggers the service, receiver and preference work here.
         */
        private void setupCheckListeners() {
            callerNameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The same intent is used to start or stop the service, so both calls target
                    // CallDetectService.
                    Intent mServiceIntent = new Intent(getActivity(), CallDetectService.class);
                    Log.e("Talk Caller Name", "Button checked called");
                    if (isChecked) {
                        // With permissions the service starts at once; without them
                        // enableCallerName only requests permissions and does not start the
                        // service.
                        if(hasCallerNamePermissions()) {
                            Log.d("CallerNameAnnouncer", "onCheckedChanged: start Service");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Toast.makeText(getContext(), R.string.runbackground, Toast.LENGTH_LONG).show();
                            }

                            getActivity().startService(mServiceIntent);
                        }
                        else{
                            enableCallerName();
                        }
                    } else {
                        getActivity().stopService(mServiceIntent);
                    }
                    // The checked state is saved whatever the permission outcome;
                    // onRequestPermissionsResult overwrites it once the user answers.
                    saveBoolean("called_name_status", isChecked);
                    callerNameStatus.setText(getString(R.string.caller_name_check) + " " + (isChecked ? ON_LABEL : OFF_LABEL));
                }
            });

            smsSenderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Request code 2 identifies the SMS sender switch in
                        // onRequestPermissionsResult.
                        String[] smsPermissions = {Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS};
                        requestPermissions(smsPermissions, 2);
                        Log.d("CallerNameAnnouncer", "onCheckedChanged btnSMSOnOff: requestings permissions");
                        // The receiver is registered right away, before the user answers the
                        // permission prompt.
                        getActivity().registerReceiver(smsReceiver, smsFilter);
                    } else {
                        // unregisterReceiver throws IllegalArgumentException for a receiver that
                        // isn't registered; it is caught so turning a switch off still updates the
                        // label and preference.
                        try {
                            getActivity().unregisterReceiver(smsReceiver);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    senderNameStatus.setText(getString(R.string.sms_sender_check) + " " + (isChecked ? ON_LABEL : OFF_LABEL));
                    saveBoolean("sms_name_status", isChecked);
                }
            });

            readSmsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Request code 3 identifies the read SMS switch in
                        // onRequestPermissionsResult.
                        String[] smsPermissions = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
                        requestPermissions(smsPermissions, 3);
                        Log.d("CallerNameAnnouncer", "onCheckedChanged: requesting permissions");
                        getActivity().registerReceiver(smsReceiver, smsFilter);
                    } else {
                        try {
                            getActivity().unregisterReceiver(smsReceiver);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    smsReadStatus.setText(getString(R.string.read_sms_check) + " " + (isChecked ? ON_LABEL : OFF_LABEL));
                    saveBoolean("read_sms_status", isChecked);
                }
            });
        }

        private void setupClickListeners() {
            // Tapping a status row flips its switch, which fires that switch's check listener.
            callNameStatusLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean toggleChecked = !callerNameCheckBox.isChecked();
                    callerNameCheckBox.setChecked(toggleChecked);
                }
            });

            smsNameStatusLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean toggleChecked = !smsSenderCheckBox.isChecked();
                    smsSenderCheckBox.setChecked(toggleChecked);
                    Log.d("CallerNameAnnouncer", "onClick: settings from status"+toggleChecked);
                    // The read SMS row follows the sender switch: it is disabled while SMS sender
                    // is off.
                    smsReadStatusLayout.setEnabled(toggleChecked);
                }
            });

            smsReadStatusLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean toggleChecked = !readSmsCheckBox.isChecked();
                    readSmsCheckBox.setChecked(toggleChecked);
                }
            });

            msgAfterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Translucent full-screen dialog with no title bar, so the inflated layout
                    // supplies all visible chrome.
                    final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    LayoutInflater infInflater = getActivity().getLayoutInflater();
                    // The white layout is used for the light theme and the other layout for any
                    // other index; both must define btnOk, btnCancel and txtMessage.
                    View layout = infInflater.inflate(currentTheme == LIGHT_THEME ? R.layout.dialog_enter_message_white : R.layout.dialog_enter_message, null);

                    dialog.setContentView(layout);

                    Button btnOK = (Button) layout.findViewById(R.id.btnOk);
                    Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);

                    final EditText txtMessage = (EditText) layout.findViewById(R.id.txtMessage);
                    // Prefilled from the cached field, which starts as the stored value or an
                    // empty string.
                    txtMessage.setText(afterMessage);

                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Saved to prefs and cached, so both the next dialog and the spoken
                            // text use the new wording.
                            saveString("AfterMessage", txtMessage.getText().toString());
                            afterMessage = txtMessage.getText().toString();
                            dialog.dismiss();
                        }
                    });

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });

            msgBeforeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater infInflater = getActivity().getLayoutInflater();
                    View layout = infInflater.inflate(currentTheme == LIGHT_THEME ? R.layout.dialog_enter_message_white : R.layout.dialog_enter_message, null);
                    dialog.setContentView(layout);

                    Button btnOK = (Button) layout.findViewById(R.id.btnOk);
                    Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);

                    final EditText txtMessage = (EditText) layout.findViewById(R.id.txtMessage);
                    txtMessage.setText(beforeMessage);

                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            saveString("BeforeMessage", txtMessage.getText().toString());
                            beforeMessage = txtMessage.getText().toString();
                            dialog.dismiss();
                        }
                    });

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });

            speedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.set_voice_speed);

                    // A stored 0 or a missing value is shown as index 2; any other stored index is
                    // used as is, for example a stored 3 preselects item 3.
                    int selectedItem = getVoiceSpeed();
                    if (selectedItem == 0) {
                        selectedItem = 2;
                    } else {
                        selectedItem = getVoiceSpeed();
                    }

                    builder.setSingleChoiceItems(speedNames, selectedItem, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(getActivity(), "Voice speed set to : " + speedNames[which], Toast.LENGTH_SHORT).show();
                            // The index is saved, and the rate is applied straight away to this
                            // fragment's engine so a test voice uses it.
                            saveInt("voice_speed", which);
                            // A label outside the four handled names leaves the current rate
                            // unchanged.
                            if(speedNames[which].equals("Very Slow")) {
                                tts.setSpeechRate(VERY_SLOW_RATE);
                            } else if(speedNames[which].equals("Slow")) {
                                tts.setSpeechRate(SLOW_RATE);
                            } else if(speedNames[which].equals("Normal")) {
                                tts.setSpeechRate(NORMAL_RATE);
                            } else if(speedNames[which].equals("Fast")) {
                                tts.setSpeechRate(FAST_RATE);
                            }
                            // Unchecking and rechecking runs the caller-name listener twice: the
                            // first call stops the service, and the second starts it again if
                            // permissions are held, so a running service restarts after the new
                            // value is saved.
                            if(callerNameCheckBox.isChecked()) {
                                callerNameCheckBox.setChecked(false);
                                callerNameCheckBox.setChecked(true);
                            }
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    builder.create().show();
                }
            });


            pitchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.set_voice_pitch);

                    // Same index mapping as for speed: a stored 0 or missing value shows as item
                    // 2.
                    int selectedItem = getVoicePitch();
                    if (selectedItem == 0) {
                        selectedItem = 2;
                    } else {
                        selectedItem = getVoicePitch();
                    }

                    builder.setSingleChoiceItems(pitchNames, selectedItem, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(getActivity(), "Voice pitch set to : " + pitchNames[which], Toast.LENGTH_SHORT).show();
                            saveInt("voice_pitch", which);

                            // Pitch labels map to the shared constants: "Very Slow" gives 0.25,
                            // "Slow" 0.5, "Normal" 1, "High" 1.5 and "Very High" 2.0; any other
                            // label leaves pitch unchanged.
                            if(pitchNames[which].equals("Very Slow")) {
                                tts.setPitch(VERY_SLOW_RATE);
                            } else if(pitchNames[which].equals("Slow")) {
                                tts.setPitch(SLOW_RATE);
                            } else if(pitchNames[which].equals("Normal")) {
                                tts.setPitch(NORMAL_RATE);
                            } else if(pitchNames[which].equals("High")) {
                                tts.setPitch(HIGH_PITCH);
                            } else if(pitchNames[which].equals("Very High")) {
                                tts.setPitch(VERY_HIGH_PITCH);
                            }
                            // Restarts the caller-name service in the same way as the speed
                            // handler.
                            if(callerNameCheckBox.isChecked()) {
                                callerNameCheckBox.setChecked(false);
                                callerNameCheckBox.setChecked(true);
                            }

                            dialog.dismiss();
                        }

                    });

                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    builder.create().show();
                }
            });

            shareAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The store listing link is built from the package name and shared as plain
                    // text through the system chooser.
                    String appLink = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Caller Name Announcer App" + "\n" + appLink);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            });

            // Opens SettingsActivity only when onAdLeftApplication in the inAppAd preferences is
            // false (its default) and the app is in the foreground; otherwise the tap does
            // nothing.
            callerIdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SettingsActivity.class);
                    // NEW_TASK with CLEAR_TOP reuses an existing SettingsActivity instance on the
                    // stack, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    if(!getActivity().getSharedPreferences("inAppAd",Context.MODE_PRIVATE).getBoolean("onAdLeftApplication",false)) {
                        Log.d("CallerNameAnnouncer ads","2");
                        if(isAppInForeground()) {
                            Log.d("CallerNameAnnouncer ads", "3");
                            adPending = false;
                            startActivity(intent);
                        }
                    }
                }
            });

            termsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the terms page in a browser through an ACTION_VIEW intent with the
                    // browsable category.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse("http://publisher.example/terms-conditions/"));
                    startActivity(intent);
                }
            });

            reviewAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Opens the store listing for this package with ACTION_VIEW, handled by
                    // whatever app claims the link.
                    String appLink = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(appLink));
                    startActivity(intent);
                }
            });

            helpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getResources().getString(R.string.app_help));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

            // Speaks a sample announcement built from the same before and after messages used for
            // real calls.
            testVoiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String testMessage;
                    // The parts are read fresh from prefs and joined by single spaces, so empty
                    // messages leave a leading or trailing space around the sample name.
                    testMessage=getBeforeMessage()+ " " + "Jane Doe" + " " + getAfterMessage();

                    // QUEUE_ADD appends to the engine's queue, so repeated taps play one after
                    // another.
                    tts.speak(testMessage, TextToSpeech.QUEUE_ADD, null);

                    Log.d("WHO_SPEAK", "speak5: ");
                }
            });
        }


        /**
         * Shown after a caller-name permission is denied and the system will no longer prompt. It
         * sends the user to app settings or, on cancel, turns the switch off.
         */
        private void showCallerNamePermissionRationale() {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.approvepermissions);
            builder.setCancelable(true);
            // setChecked only notifies listeners when the state changes, so if the switch is
            // already on this causes no new permission request.
            callerNameCheckBox.setChecked(true);
            builder.setPositiveButton(R.string.gotosettings,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            callerNameCheckBox.setChecked(true);
                            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getContext().getPackageName(), null));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // checked again in onResume
                            returnedFromCallerNameSettings = true;
                            // Saved as enabled before leaving, so onResume can restore the switch
                            // from prefs once permissions are granted there.
                            saveBoolean("called_name_status", true);
                            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            Log.d("CallerNameAnnouncer", "showRationalWithActionCNA: caller name status" + prefs.getBoolean("called_name_status", false));
                            startActivity(i);

                        }
                    });

            builder.setNegativeButton(R.string.cancel_dialogue,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Unchecking fires the caller-name listener, which stops the service
                            // and saves false.
                            callerNameCheckBox.setChecked(false);
                        }
                    });

            builder.create().show();


        }
        /**
         * Rationale for the read SMS permission; only request code 3 touches the read SMS switch,
         * both when showing and on cancel.
         */
        private void showSmsPermissionRationale(final Integer requestCode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.allowsmspermission);
            builder.setCancelable(true);
            Log.d("CallerNameAnnouncer", "showRationalWithActionSMS: requestCode" + requestCode);
            if (requestCode == 3) {
                readSmsCheckBox.setChecked(true);
            }

            builder.setPositiveButton(R.string.gotosettings,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getContext().getPackageName(), null));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // checked again in onResume
                            returnedFromSmsSettings = true;
                            // onResume re-checks READ_SMS after the user returns and sets the read
                            // switch from the result.
                            startActivity(i);

                        }
                    });

            builder.setNegativeButton(R.string.cancel_dialogue,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (requestCode == 3) {
                                readSmsCheckBox.setChecked(false);
                            }
                        }
                    });

            builder.create().show();
        }

        /**
         * Rationale used for request code 2. On cancel the sender switch is turned off, which
         * unregisters the receiver and saves false.
         */
        private void showContactPermissionRationale(final Integer requestCode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.allowpermissionSMSContact);
            builder.setCancelable(true);
            Log.d("CallerNameAnnouncer", "showRationalWithActionSMS: requestCode" + requestCode);

            builder.setPositiveButton(R.string.gotosettings,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getContext().getPackageName(), null));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // checked again in onResume
                            returnedFromContactSettings = true;
                            startActivity(i);

                        }
                    });

            builder.setNegativeButton(R.string.cancel_dialogue,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (requestCode == 2) {
                                smsSenderCheckBox.setChecked(false);
                                Log.d("CallerNameAnnouncer", "onClick: settings off from negative button");
                            }

                        }
                    });

            builder.create().show();
        }

        /**
         * Caller name needs both READ_PHONE_STATE and READ_CONTACTS; if either is missing this
         * returns false.
         */
        private boolean hasCallerNamePermissions() {
            int phonestate = getContext().checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
            int contact = getContext().checkCallingOrSelfPermission(android.Manifest.permission.READ_CONTACTS);
            return ((phonestate == PackageManager.PERMISSION_GRANTED) && (contact == PackageManager.PERMISSION_GRANTED));
        }

        /**
         * Checks READ_SMS and READ_CONTACTS only; RECEIVE_SMS is requested but not tested here.
         */
        private boolean hasSmsPermissions() {
            int sms = getContext().checkCallingOrSelfPermission(Manifest.permission.READ_SMS);
            int contact = getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS);
            return (sms == PackageManager.PERMISSION_GRANTED && contact == PackageManager.PERMISSION_GRANTED);
        }

        /**
         * Empty string when no message has been saved.
         */
        private String getAfterMessage() {
            return prefs.getString("AfterMessage", "");
        }

        private String getBeforeMessage() {
            return prefs.getString("BeforeMessage", "");
        }

        /**
         * With permissions it only saves the status and shows the background notice; without them
         * it requests permissions under code 1 and waits for the callback.
         */
        public void enableCallerName() {
            int androidVersion = Build.VERSION.SDK_INT;

            String[] phonePermissions = {android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CONTACTS};
            if(hasCallerNamePermissions()) {
                saveBoolean("called_name_status", true);
                // The background-run notice is shown only on Android O and later.
                if (androidVersion >= Build.VERSION_CODES.O) {
                    Toast.makeText(getContext(), R.string.runbackground, Toast.LENGTH_LONG).show();
                }
            }
            else{
                requestPermissions(phonePermissions, 1);
                Log.d("CallerNameAnnouncer", "requestPhoneAndContactPermissions: requesting permissions");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // The condition is true for every index except DARK_THEME, so only currentTheme == 1
            // gives the dark layout.
            if(currentTheme == LIGHT_THEME || currentTheme != DARK_THEME) {
                rootView = inflater.inflate(R.layout.lay_caller_name_white, container, false);
            } else {
                rootView = inflater.inflate(R.layout.lay_caller_name_dark, container, false);
            }

            // The engine initializes asynchronously and reports to onInit; the rate and pitch set
            // below are applied to this instance.
            tts = new TextToSpeech(getActivity(), this);
            smsReceiver = new SmsReceiver();
            // Matches the system broadcast for incoming SMS; the receiver is registered with this
            // filter only while an SMS switch is on.
            smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            speedNames = getActivity().getResources().getStringArray(R.array.arr_speed);
            pitchNames = getActivity().getResources().getStringArray(R.array.arr_pitch);

            helveticaTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue.ttf");
            condensedBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-CondensedBlack.ttf");

            callerNameCheckBox = (CheckBox) rootView.findViewById(R.id.btnDetectOnOff);
            smsSenderCheckBox = (CheckBox) rootView.findViewById(R.id.btnSMSOnOff);
            readSmsCheckBox = (CheckBox) rootView.findViewById(R.id.btnSMSContOnOff);

            callNameStatusLayout = (RelativeLayout) rootView.findViewById(R.id.layCallNameStatus);
            smsNameStatusLayout = (RelativeLayout) rootView.findViewById(R.id.laySmsNameStatus);
            smsReadStatusLayout = (RelativeLayout) rootView.findViewById(R.id.laySmsReadStatus);
            msgAfterLayout = (LinearLayout) rootView.findViewById(R.id.layMsgAfter);
            msgBeforeLayout = (LinearLayout) rootView.findViewById(R.id.layMsgBefore);
            speedLayout = (LinearLayout) rootView.findViewById(R.id.laySpeed);
            pitchLayout = (LinearLayout) rootView.findViewById(R.id.layPitch);
            shareAppLayout = (LinearLayout) rootView.findViewById(R.id.layShareApp);
            helpLayout = (LinearLayout) rootView.findViewById(R.id.layHelp);
            testVoiceLayout = (LinearLayout) rootView.findViewById(R.id.layTestVoice);
            reviewAppLayout = (LinearLayout) rootView.findViewById(R.id.layReviewApp);
            callerNameStatus = (TextView) rootView.findViewById(R.id.callNameStatus);
            senderNameStatus = (TextView) rootView.findViewById(R.id.senderNameStatus);
            smsReadStatus = (TextView) rootView.findViewById(R.id.smsReadStatus);
            callerIdLayout = (LinearLayout) rootView.findViewById(R.id.callerid);
            termsLayout = (LinearLayout) rootView.findViewById(R.id.terms);

            // Each switch is set from the stored and permission-checked state before any listener
            // is attached, so these calls do not start services or request permissions.
            callerNameStatus.setText(getString(R.string.caller_name_check) + " " + (isCallerNameEnabled() ? ON_LABEL : OFF_LABEL));
            if(isCallerNameEnabled()) {
                callerNameCheckBox.setChecked(true);
            } else {
                callerNameCheckBox.setChecked(false);
            }

            senderNameStatus.setText(getString(R.string.sms_sender_check) + " " + (isSmsSenderEnabled() ? ON_LABEL : OFF_LABEL));
            if(isSmsSenderEnabled()) {
                smsSenderCheckBox.setChecked(true);
            } else {
                smsSenderCheckBox.setChecked(false);
                Log.d("CallerNameAnnouncer", "onCreateView: setting to false");
            }
            // Registers the receiver when the sender switch starts on; the read SMS block below
            // registers the same instance when its switch is on.
            if(smsSenderCheckBox.isChecked()) {
                getActivity().registerReceiver(smsReceiver, smsFilter);
            }

            smsReadStatus.setText(getString(R.string.read_sms_check) + " " + (isReadSmsEnabled() ? ON_LABEL : OFF_LABEL));
            if(isReadSmsEnabled()) {
                readSmsCheckBox.setChecked(true);
            } else {
                readSmsCheckBox.setChecked(false);
            }
            if(readSmsCheckBox.isChecked()) {
                getActivity().registerReceiver(smsReceiver, smsFilter);
            }

            afterMessage = getAfterMessage();
            beforeMessage = getBeforeMessage();
            // Same mapping as the speed dialog: a stored 0 or missing value becomes index 2, and
            // the label at that index decides the rate.
            int selectedSpeedItem = getVoiceSpeed();
            if (selectedSpeedItem == 0) {
                selectedSpeedItem = 2;
            } else {
                selectedSpeedItem = getVoiceSpeed();
            }

            if(speedNames[selectedSpeedItem].equals("Very Slow")) {
                tts.setSpeechRate(VERY_SLOW_RATE);
            } else if(speedNames[selectedSpeedItem].equals("Slow")) {
                tts.setSpeechRate(SLOW_RATE);
            } else if(speedNames[selectedSpeedItem].equals("Normal")) {
                tts.setSpeechRate(NORMAL_RATE);
            } else if(speedNames[selectedSpeedItem].equals("Fast")) {
                tts.setSpeechRate(FAST_RATE);
            }

            // Pitch index follows the same rule; the label at the index picks the pitch value.
            int selectedPitchItem = getVoicePitch();
            if (selectedPitchItem == 0) {
                selectedPitchItem = 2;
            } else {
                selectedPitchItem = getVoicePitch();
            }
            if(pitchNames[selectedPitchItem].equals("Very Slow")) {
                tts.setPitch(VERY_SLOW_RATE);
            } else if(pitchNames[selectedPitchItem].equals("Slow")) {
                tts.setPitch(SLOW_RATE);
            } else if(pitchNames[selectedPitchItem].equals("Normal")) {
                tts.setPitch(NORMAL_RATE);
            } else if(pitchNames[selectedPitchItem].equals("High")) {
                tts.setPitch(HIGH_PITCH);
            } else if(pitchNames[selectedPitchItem].equals("Very High")) {
                tts.setPitch(VERY_HIGH_PITCH);
            }

            // Listeners are attached only after the initial setChecked calls above, so restoring
            // state doesn't trigger the listener side effects.
            setupCheckListeners();
            setupClickListeners();

            return rootView;
        }



        /**
         * Stops any speech in progress and releases the engine together with the fragment.
         */
        @Override
        public void onDestroy() {
            // Don't forget to shutdown tts!
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
            super.onDestroy();
        }

        /**
         * Only on successful init does it set the device's default locale; a missing or
         * unsupported language is only logged, and the engine keeps its own language.
         */
        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                int result = tts.setLanguage(Locale.getDefault());

                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TextToSpeechActivity", "This language is not supported");
                }
            }
        }

        /**
         * Handles answers for codes 3 (read SMS), 2 (SMS sender) and anything else (caller name).
         * Each path either saves the final switch state or returns early after showing a rationale
         * dialog.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode,
                                               String permissions[],
                                               int[] grantResults) {
            Log.d("CallerNameAnnouncer", "onRequestPermissionsResult: init");
            // Code 3 checks the current READ_SMS grant instead of grantResults, so the outcome
            // matches the permission actually held.
            if (requestCode == 3) {

                int smsPermission = getActivity().

                        checkCallingOrSelfPermission(android.Manifest.permission.READ_SMS);
                if (smsPermission == (PackageManager.PERMISSION_GRANTED)) {
                    // enable sms name
                    readSmsCheckBox.setChecked(true);
                } else if (smsPermission == (PackageManager.PERMISSION_DENIED)) {
                    // A denial with no rationale to show means the system won't prompt again; the
                    // settings dialog is shown and nothing is saved yet.
                    if (!shouldShowRequestPermissionRationale(android.Manifest.permission.READ_SMS)) {
                        // NEVER ASK AGAIN is selected
                        Log.d("CallerNameAnnouncer", "onRequestPermissionsResult: denied don't show");
                        showSmsPermissionRationale(requestCode);

                        return;
                    } else {
                        // disable sms name
                        readSmsCheckBox.setChecked(false);
                        Toast.makeText(getActivity(), R.string.smspermissionallow, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only reached for a result other than granted or denied; nothing is saved.
                    return;
                }
                saveBoolean("read_sms_status", readSmsCheckBox.isChecked());
            } else if (requestCode == 2) {
                // Each permission is checked in order and the sender status is saved on every
                // pass, so the last permission processed decides the stored value. Example:
                // READ_SMS granted, then READ_CONTACTS denied with a rationale available, unchecks
                // and saves false; RECEIVE_SMS granted then keeps it off, because
                // hasSmsPermissions still lacks contacts.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            showContactPermissionRationale(requestCode);
                            return;
                        } else {
                            // disable sms name
                            smsSenderCheckBox.setChecked(false);
                            Log.d("CallerNameAnnouncer", "onRequestPermissionsResult: settings off");
                            Toast.makeText(getActivity(), R.string.permissionsrequiredsms, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (hasSmsPermissions()) {
                            // enable sms sender
                            smsSenderCheckBox.setChecked(true);
                        }
                    }
                    saveBoolean("sms_name_status", smsSenderCheckBox.isChecked());
                }


            } else {
                // Caller-name path, reached by code 1 from enableCallerName. A final denial that
                // can't be asked again shows the settings dialog and returns.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            showCallerNamePermissionRationale();
                            return;
                        } else {
                            // disable caller name
                            Toast.makeText(getActivity(), R.string.permissionrequired, Toast.LENGTH_SHORT).show();
                            callerNameCheckBox.setChecked(false);
                        }
                    } else {
                        // A granted entry only shows the notice; the switch keeps its checked
                        // state and the service is not started here.
                        if (hasCallerNamePermissions()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Toast.makeText(getContext(), R.string.runbackground, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    saveBoolean("called_name_status", callerNameCheckBox.isChecked());
                }
            }
        }

        /**
         * After a return from app settings, each flag re-syncs its switch with the permissions now
         * held. Setting a switch fires its listener, which saves the value again.
         */
        @Override
        public void onResume() {
            super.onResume();
            if (returnedFromSmsSettings) {
                Log.d("CallerNameAnnouncer", "onResume: fromSettingsSMS true");
                Log.d("CallerNameAnnouncer", "onResume: read_sms_status" + prefs.getBoolean("read_sms_status", false));
                // Read SMS is restored from its saved value only if READ_SMS is now granted,
                // otherwise it is turned off.
                if(androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_SMS)
                        == PackageManager.PERMISSION_GRANTED){
                    readSmsCheckBox.setChecked((prefs.getBoolean("read_sms_status", false)));
                }
                else{
                    readSmsCheckBox.setChecked(false);
                }

                returnedFromSmsSettings = false;
            }
            if (returnedFromCallerNameSettings) {
                prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                Log.d("CallerNameAnnouncer", "onResume: fromSettingsCNA true");
                Log.d("CallerNameAnnouncer", "onResume: caller name status" + prefs.getBoolean("called_name_status", false));
                // With phone and contacts permissions, the switch takes the stored status, which
                // the rationale dialog saved as true before leaving.
                if (hasCallerNamePermissions()) {
                    callerNameCheckBox.setChecked(prefs.getBoolean("called_name_status", false));
                } else {
                    callerNameCheckBox.setChecked(false);
                }
                returnedFromCallerNameSettings = false;
            }
            if(returnedFromContactSettings){
                prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                Log.d("CallerNameAnnouncer", "onResume: fromSettingsSMSandContact true");
                // The sender switch is set from the permissions alone, without reading a stored
                // value.
                if (hasSmsPermissions()) {
                    Log.d("CallerNameAnnouncer", "onResume: setting to shared pref value");
                    smsSenderCheckBox.setChecked(true);
                    Log.d("CallerNameAnnouncer", "onResume: setting checked true ");
                }
                else{
                    Log.d("CallerNameAnnouncer", "onResume: setting to false");
                    smsSenderCheckBox.setChecked(false);
                }
                returnedFromContactSettings = false;

            }
        }

    }

}
