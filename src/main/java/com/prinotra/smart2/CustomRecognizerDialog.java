/*
 * Runs one speech-recognition session inside a dialog and shows its progress with a microphone
 * image, three level dots on each side, a spinner and a status label. show() posts READY, then one
 * second later creates a SpeechRecognizer, mutes the music stream and starts listening. The
 * listener lights the dots from input level and ends speech itself after a quiet sample. It then
 * posts END, which shows the spinner and schedules FINISH to dismiss three seconds later.
 * Recognized text is kept in resultList until getResultList takes it, and dismiss and reShow
 * destroy the recognizer and unmute music.
 */
package com.prinotra.smart2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinotra.play700.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomRecognizerDialog extends Dialog {

    /**
     * Padding in pixels applied on all four sides of the microphone, spinner and label.
     */
    private final int MARGIN = 10;
    private SpeechRecognizer mRecognizer;
    private ProgressBar mProgress;
    private TextView mProgressText;
    /**
     * Index 0 of each dot array sits next to the microphone, so lit dots grow outward from the
     * centre.
     */
    private ImageView[] mLeftVolume;
    private ImageView[] mRightVolume;
    /**
     * Set by any level update and cleared by show and dismiss; a no-match error restarts listening
     * only while this is still false.
     */
    private boolean mRmsChanged = false;
    private ArrayList<String> resultList;

    public CustomRecognizerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes both
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        resultList = new ArrayList<String>();

        final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams layoutParams;

        layoutParams = new LinearLayout.LayoutParams(WRAP, WRAP);
        layoutParams.gravity = Gravity.CENTER;

        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setGravity(Gravity.CENTER);
        setContentView(rootLayout);

        LinearLayout rootContainer = new LinearLayout(getContext());
        rootContainer.setLayoutParams(layoutParams);
        rootContainer.setGravity(Gravity.CENTER);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(rootContainer);

        mLeftVolume = new ImageView[3];
        mRightVolume = new ImageView[3];

        LinearLayout volume_layout = new LinearLayout(getContext());
        volume_layout.setLayoutParams(layoutParams);
        volume_layout.setGravity(Gravity.CENTER);

        for (int i = 0; i < 3; i++) {
            ImageView leftVolume = new ImageView(getContext());
            leftVolume.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_dot));
            leftVolume.setVisibility(View.INVISIBLE);

            ImageView rightVolume = new ImageView(getContext());
            rightVolume.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_dot));
            rightVolume.setVisibility(View.INVISIBLE);

            mLeftVolume[i] = leftVolume;
            mRightVolume[i] = rightVolume;
        }
        // Adding left dots in reverse gives the row left[2], left[1], left[0], microphone,
        // right[0], right[1], right[2].
        for (int i = 0; i < mLeftVolume.length; i++) {
            // inverse
            volume_layout.addView(mLeftVolume[mLeftVolume.length - i - 1]);
        }

        // The frame stacks the spinner centred on top of the microphone image.
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(layoutParams);

        ImageView micro = new ImageView(getContext());
        micro.setImageDrawable(getContext().getResources().getDrawable(R.drawable.img_microphone));
        micro.setPadding(MARGIN, MARGIN, MARGIN, MARGIN);
        frameLayout.addView(micro);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(WRAP, WRAP);
        frameParams.gravity = Gravity.CENTER;

        mProgress = new ProgressBar(getContext());
        mProgress.setIndeterminateDrawable(getContext().getResources().getDrawable(
                R.drawable.custom_progress_indeterminate));
        mProgress.setPadding(MARGIN, MARGIN, MARGIN, MARGIN);
        mProgress.setLayoutParams(frameParams);
        frameLayout.addView(mProgress);

        volume_layout.addView(frameLayout);
        for (int i = 0; i < mRightVolume.length; i++) {
            volume_layout.addView(mRightVolume[i]);
        }

        mProgressText = new TextView(getContext());
        mProgressText.setPadding(MARGIN, MARGIN, MARGIN, MARGIN);
        mProgressText.setText(getContext().getString(R.string.label_input_order));
        mProgressText.setGravity(Gravity.CENTER);
        rootContainer.addView(mProgressText);
        rootContainer.addView(volume_layout);
    }

    @Override
    public void show() {
        mRmsChanged = false;
        mHandler.sendEmptyMessage(READY);
        // The recognizer is built one second after the dialog appears; if recognition is
        // unavailable it is still created but never listens, and music is not muted.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent recognizer_intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                recognizer_intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getContext()
                        .getPackageName());
                // Asks for up to 100 alternative transcriptions using the free-form language
                // model.
                recognizer_intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 100);
                recognizer_intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

                mRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
                mRecognizer.setRecognitionListener(listener);
                if (SpeechRecognizer.isRecognitionAvailable(getContext())) {
                    AudioManager manager = (AudioManager) getContext().getSystemService(
                            Context.AUDIO_SERVICE);
                    // Music stays muted for the listening period; onEndOfSpeech, reShow and
                    // dismiss unmute it.
                    manager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    mRecognizer.startListening(recognizer_intent);
                }
            }
        }, 1000);
        super.show();
    }

    /**
     * Destroys the current recognizer and restores music before show() creates a fresh recognizer
     * for a new session.
     */
    private void reShow() {

        if (mRecognizer != null) {
            try {
                mRecognizer.destroy();
                AudioManager manager = (AudioManager) getContext().getSystemService(
                        Context.AUDIO_SERVICE);
                manager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        show();
    }

    @Override
    public void dismiss() {
        mRmsChanged = false;

        if (mRecognizer != null) {
            try {
                mRecognizer.destroy();
                AudioManager manager = (AudioManager) getContext().getSystemService(
                        Context.AUDIO_SERVICE);
                manager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Removing queued messages stops a pending FINISH from calling dismiss a second time.
        mHandler.removeMessages(READY);
        mHandler.removeMessages(END);
        mHandler.removeMessages(FINISH);

        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * speechTime is -1 when idle or after speech ended, 0 when ready and waiting for loud input,
     * and otherwise the time of the first loud sample.
     */
    private final RecognitionListener listener = new RecognitionListener() {
        final int interval = 1000;
        long speechTime = -1;

        @Override
        public void onReadyForSpeech(Bundle params) {
            speechTime = 0;
            // Drops results left from an earlier session before new speech starts.
            resultList.clear();
            mHandler.sendEmptyMessage(READY);
        }

        @Override
        public void onResults(Bundle results) {

            resultList.clear();

            if (results != null) {
                resultList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            }

            // Removes any END still queued; a FINISH already scheduled by END still dismisses the
            // dialog.
            mHandler.removeMessages(END);
        }

        @Override
        public void onError(int error) {
            // An audio error closes the dialog, and a no-match with no level update restarts the
            // session; other error codes are ignored here.
            if (error == SpeechRecognizer.ERROR_AUDIO) {
                dismiss();
            }
            if(error==SpeechRecognizer.ERROR_NO_MATCH && !mRmsChanged)
            {
                reShow();
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            mRmsChanged = true;
            // The level bucket is rmsdB / 5, truncated toward zero: 12 dB gives 2 and lights two
            // dot pairs, 16 dB gives 3, and -6 dB gives -1 and lights none.
            int value = (int) (rmsdB / 5);
            setVolumeImg(value);

            // A bucket of 2 or more (at least 10 dB) counts as speech. A quieter sample ends
            // speech only if at least interval ms have passed since the first loud sample, not the
            // last. With loud input at 0 ms, a quiet sample at 800 ms continues, while one at 1200
            // ms ends. Resetting to -1 keeps this from firing twice in one session.
            if (value >= 2) {
                if (speechTime == 0)
                    speechTime = Calendar.getInstance().getTimeInMillis();
            } else {
                if (speechTime > 0) {
                    if (Calendar.getInstance().getTimeInMillis() - speechTime >= interval) {
                        onEndOfSpeech();
                        speechTime = -1;
                    }
                }
            }
        }

        @Override
        public void onEndOfSpeech() {
            // Reached from the platform callback or from the quiet-sample check above; stopping
            // ends audio capture, and text then arrives through onResults.
            mRecognizer.stopListening();
            AudioManager manager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            manager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            speechTime = -1;
            mHandler.sendEmptyMessage(END);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {}

        @Override
        public void onBeginningOfSpeech() {}

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {}
    };

    private final int READY = 0;
    private final int END = 1;
    private final int FINISH = 2;

    /**
     * A Handler built without a Looper binds to the thread that creates the dialog, so the dialog
     * must be built on a thread with a looper.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case READY:
                mProgress.setVisibility(View.GONE);
                mProgressText.setText(getContext().getString(R.string.label_input_order));
                break;
            case END:
                mProgress.setVisibility(View.VISIBLE);
                mProgressText.setText(getContext().getString(R.string.label_recognizing));
                // FINISH dismisses the dialog three seconds after END, whether or not results have
                // arrived.
                sendEmptyMessageDelayed(FINISH, 3000);
                break;
            case FINISH:
                dismiss();
                break;
            }
        }
    };

    /**
     * Shows the first volume pairs and hides the rest: 2 shows indices 0 and 1, 0 or less hides
     * all, and anything above 3 acts as 3.
     */
    private void setVolumeImg(int volume) {
        for (int i = 0; i < 3; i++) {
            if (i < volume) {
                mLeftVolume[i].setVisibility(View.VISIBLE);
                mRightVolume[i].setVisibility(View.VISIBLE);
            } else {
                mLeftVolume[i].setVisibility(View.INVISIBLE);
                mRightVolume[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns a copy and empties the stored list, so a second call before new results returns an
     * empty list.
     */
    public ArrayList<String> getResultList()
    {
       ArrayList<String> newArrayList = (ArrayList<String>)resultList.clone(); 
       resultList.clear();
       return newArrayList;
    }
}
