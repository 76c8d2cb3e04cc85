package callid.name.announcer;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * <p>
 * this class uses the in-built TextToSpeech API to control the user's phone to let them hear
 * the caller's name
 * <p>
 * repeatCount: number of times the caller's name will be repeated
 * speechRate: the speed of how fast the name will be announced
 * pitch: the pitch of the voice
 * context: the context of the activity that is using this module
 * text: the text that needs to be SPEAK
 */
public class TextSpeaker implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    private final String TAG = TextSpeaker.class.getSimpleName();
    private TextToSpeech tts;
    private float pitch;
    private float speechRate;
    private int repeatCount;
    private Context context;
    private String text;
    private int streamType;
    private int utteranceCount;

    /**
     * The engine initialises asynchronously, so speech begins from onInit and not from this
     * constructor.
     */
    public TextSpeaker(Context context, float pitch, float speechRate,
                       int repeatCount, String text, int streamType) {
        this.pitch = pitch;
        this.speechRate = speechRate;
        this.repeatCount = repeatCount;
        this.context = context;
        this.text = text;
        this.streamType = streamType;
        this.utteranceCount = 0;

        //initialize the tts engine needed
        tts = new TextToSpeech(context, this);

        //let the engine call onUtteranceCompleted after each utterance
        tts.setOnUtteranceCompletedListener(this);
    }

    /**
     * Stopping before shutdown ends any current speech. The engine cannot speak again afterwards.
     */
    public void shutdown() {
        tts.stop();
        tts.shutdown();
    }


    /**
     * Calls setLanguage as a side effect. It returns the device's first locale when the engine
     * accepts it, otherwise Locale.US. Before N only the single configuration locale is read.
     */
    Locale resolveLocale(Context context) {
        /* Determine if current locale is supported by TTS
        * If not, set it to Locale.US (default for CNA) */
        int result;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            result = tts.setLanguage(context.getResources().getConfiguration().getLocales().get(0));
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                return context.getResources().getConfiguration().getLocales().get(0);
            }
        } else {
            result = tts.setLanguage(context.getResources().getConfiguration().locale);

            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                return context.getResources().getConfiguration().locale;
            }
        }
        if (tts != null)
            Log.e(TAG, tts.getLanguage().toString() + " unsupported");

        return Locale.US;
    }

    public void speak() {
        if (tts != null) {
            //set the pitch & speechRate
            tts.setPitch(pitch);
            tts.setSpeechRate(speechRate);
            // setLanguage runs again with the resolved locale. Locale.US can still fail if its
            // voice data is missing.
            int result = tts.setLanguage(resolveLocale(context));
            //if the language is not supported by the tts engine
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e(TAG, "This language is not supported");
            } else {
                //if the language is supported, speak
                Log.d(TAG, "yes");
                Bundle b = new Bundle();
                b.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, streamType);
                // QUEUE_FLUSH drops any pending utterance. A non-null utterance id is required for
                // onUtteranceCompleted to be called.
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, b, "test");
                Log.d("WHO_SPEAK","speak2: ");
            }
        }
    }

    @Override
    public void onInit(int status) {
        // status is not checked, so the language is set and speech is tried whatever the init
        // result.
        if (tts != null) {
            //sets the language to be counrty's native/default language
            int result = tts.setLanguage(resolveLocale(context));
            //if the language is not supported by the tts engine
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e(TAG, "This language is not supported");
            }
            speak();
        }
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        Log.d(TAG, "what");
        Log.d(TAG, "repeats = " + repeatCount);
        utteranceCount++;
        // Speaks again after each completion until the count reaches repeatCount. Example:
        // repeatCount 3 gives the first speak from onInit plus two repeats, three in all.
        if (utteranceCount != repeatCount) {
            speak();
        }
    }

}
