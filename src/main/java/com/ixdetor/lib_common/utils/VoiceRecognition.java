/*
 * Creates a SpeechRecognizer on each startListen call, asks it for free-form zh-CN recognition and
 * receives its callbacks itself. The first entry of the final results goes to the OnTextListener,
 * while any recognition error shows a toast asking the user to say the departure and destination
 * again. Only one recognizer is active at a time, because starting destroys the previous one, and
 * stopListen releases the current one.
 */
package com.ixdetor.lib_common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import java.util.ArrayList;

/** Speech to text through Android's SpeechRecognizer. */
public class VoiceRecognition implements RecognitionListener {
    public interface OnTextListener {
        void onText(String text);
    }

    private SpeechRecognizer mRecognizer;
    private OnTextListener mListener;
    private Activity mActivity;

    /** Listens once; the best result goes to the listener. */
    public void startListen(Activity activity, OnTextListener listener, boolean partialResults) {
        // Destroys any recognizer left from an earlier call before creating the new one.
        stopListen();
        mActivity = activity;
        mListener = listener;
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        mRecognizer.setRecognitionListener(this);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN")
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, partialResults);
        mRecognizer.startListening(intent);
    }

    public void stopListen() {
        // Does nothing when no recognizer is active.
        if (mRecognizer != null) {
            mRecognizer.destroy();
            mRecognizer = null;
        }
    }

    public void notifyInvalidVoiceContent() {
        if (mActivity != null) {
            Toast.makeText(mActivity, "没有听出出发地和目的地，请再说一次", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResults(Bundle results) {
        // Recognition results are ordered by confidence, so index 0 is the best guess. A null or
        // empty list calls nothing and shows no toast.
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (texts != null && !texts.isEmpty()) {
            mListener.onText(texts.get(0));
        }
    }

    @Override
    public void onError(int error) {
        notifyInvalidVoiceContent();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
