/*
 * Turns the text list into one that speaks a row's text through TextToSpeech when the row is
 * tapped, instead of opening the preview. onCreate runs the parent's setup, retitles the screen,
 * sets the tts mode so that the first add dialog uses its alternate title, and starts the speech
 * engine.
 */
package com.prinotra.smart2;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.prinotra.play700.R;

import java.util.HashMap;
import java.util.Locale;

public class TextToSpeechListActivity extends TextListActivity{
    HashMap<String, String> mParams;
    TextToSpeech mTts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mTitleBar.setTitle(R.string.tts);
        super.setMode(getString(R.string.tts));
        
        // TTS 정보 설정
        mParams = new HashMap<String,String>();
        // This utterance id is passed with every speak call and identifies the utterance to the
        // completion listener set in onInit.
        mParams.put("utteranceId", "1");
        //TTS객체 초기화
        mTts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    mTts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                        
                        @Override
                        public void onUtteranceCompleted(String utteranceId) {
                        }
                    });
                    
                    //TTS localization check
                    
                    int result = mTts.setLanguage(Locale.getDefault());
                    //TTS가 해당 언어를 지원하지 않으면
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        // Falls back to US English when the device locale lacks voice data or is
                        // not supported.
                        mTts.setLanguage(Locale.US);
                    }
                    
                }else{
                    Toast.makeText(getApplicationContext(), getString(R.string.tts_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Stopping first and speaking with QUEUE_FLUSH drops anything still playing, so only the
        // latest tap is heard.
        mTts.stop();
        mTts.speak(getList().get(position).text, TextToSpeech.QUEUE_FLUSH, mParams);
    }
    
    @Override
    protected void onDestroy() {
        // Speech is stopped before the activity is torn down.
        mTts.stop();
        super.onDestroy();
    }
}
