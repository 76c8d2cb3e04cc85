/*
 * Turns an incoming SMS broadcast into speech. onReceive reads the message PDUs from the intent
 * extras and stores the sender and body in fields. The sender is replaced by a contact name when
 * the callid.name.announcer.CallAnnouncer lookup returns one. It then posts speakNotification to
 * the main looper, which picks what to say from two boolean preferences and speaks through that
 * class's static tts engine.
 */
package callid.name.announcer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

public class SmsReceiver  extends BroadcastReceiver {
    private Thread worker;
    private SharedPreferences prefs;

    private boolean isReadSmsEnabled() {
        return prefs.getBoolean("read_sms_status", false);
    }
    private boolean isSmsNameEnabled() {
        return prefs.getBoolean("sms_name_status", false);
    }

    /**
     * Picks the utterance from the two flags. Name only speaks "New Message Received From
     * <sender>", and body only speaks "Message says <body>". With both, the name is spoken with
     * QUEUE_FLUSH and the body is queued after it with QUEUE_ADD; with neither, nothing is said.
     * QUEUE_FLUSH drops whatever the engine was still saying, and a NullPointerException, such as
     * from an unset tts field, is swallowed.
     */
    private void speakNotification() {
        try {
            if (isSmsNameEnabled() && !isReadSmsEnabled()) {
                callid.name.announcer.CallAnnouncer.tts.speak("New Message Received From  " + displayName,
                        TextToSpeech.QUEUE_FLUSH, null);
            } else if (isReadSmsEnabled() && !isSmsNameEnabled()) {
                callid.name.announcer.CallAnnouncer.tts.speak("Message says " + messageBody,
                        TextToSpeech.QUEUE_FLUSH, null);
            } else if (isReadSmsEnabled() && isSmsNameEnabled()) {
                callid.name.announcer.CallAnnouncer.tts.speak("New Message Received From  " + displayName,
                        TextToSpeech.QUEUE_FLUSH, null);
                callid.name.announcer.CallAnnouncer.tts.speak("Message says " + messageBody,
                        TextToSpeech.QUEUE_ADD, null);
            }
        } catch (NullPointerException e) {
        }
    }
    SmsMessage[] messages;
    /**
     * Overwritten on each loop pass, so with several PDUs only the last one's sender and body are
     * spoken.
     */
    String displayName;
    String messageBody;
    /**
     * Gets one entry per PDU and is never cleared in onReceive, so it keeps growing across
     * broadcasts handled by the same instance.
     */
    private String logBuffer = "";
    @Override
    public void onReceive(final Context context, Intent intent) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Get the SMS message.
        Bundle extras = intent.getExtras();
        // When extras is null the loop is skipped: displayName and messageBody keep any earlier
        // values, and speech is still posted.
        messages = null;

        // Process the SMS(s) in a Thread's runnable; run() executes it on the calling thread.
        worker = new Thread(new Runnable() {

            public void run() {
                // Break the SMS(s)
                try {
                    if (extras != null) {
                        // Get received SMS array
                        Object[] pdus = (Object[]) extras.get("pdus");
                        // A null pdus entry, or a null message body below, throws a
                        // NullPointerException that the catch swallows; the announcement is still
                        // posted with whatever the fields hold.
                        messages = new SmsMessage[pdus.length];
                        for (int i = 0; i < messages.length; i++) {
                            // Get single SMS message
                            messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                            // Get SMS information
                            logBuffer += "SMS from "
                                    + messages[i].getDisplayOriginatingAddress();

                            displayName=messages[i].getDisplayOriginatingAddress();
                            Log.d("SMSReceiver","displayName1 = "+displayName);

                            String name = callid.name.announcer.CallAnnouncer.getInstance(context)
                                    .lookupContactName(context,
                                            displayName);
                            // A null lookup result leaves the raw originating address as the
                            // spoken sender.
                            if(name!=null)
                            {
                                displayName=name;
                            }
                            Log.d("SMSReceiver","displayName2 = "+displayName);

                            logBuffer += ":";
                            logBuffer += "Original Address :" + messages[i].getOriginatingAddress();
                            logBuffer += "=";
                            logBuffer += messages[i].getMessageBody().toString();
                            messageBody=" "+messages[i].getMessageBody().toString();
                            logBuffer += "\n";
                        }
                        Log.e("SMSDetail", "hello sms from :" + logBuffer);
                    }
                }catch (NullPointerException npe)
                {

                }
                // Speech is always started through the main looper, whether or not parsing
                // succeeded.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        Log.d("SMSReceiver","Text to voice on UI thread");
                        speakNotification();
                    }
                });

            }
        });
        worker.run();

    }

}
