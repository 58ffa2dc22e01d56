package com.ad.speechtotext.voicetypingkeyboard;

import android.content.Context;

import com.ad.speechtotext.voicetypingkeyboard.helper.CoroutineTask;

import org.json.JSONArray;

import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Translates one word or phrase through the translate endpoint and hands the result to the
 * listener on the main thread. A failed request is delivered as "0".
 */
public class Translation {

    /**
     * Address of the translate endpoint. The system property "translate.endpoint" points it at
     * another server, such as the local one in stubs/.
     */
    public static String endpoint() {
        return System.getProperty("translate.endpoint", "https://translate.googleapis.com");
    }

    public interface TranslationComplete {
        void onComplete(String translatedText, String sourceText);
    }

    private static final OkHttpClient client = new OkHttpClient();
    private final Context context;
    private TranslationComplete translationComplete;

    public Translation(Context context) {
        this.context = context;
    }

    public void setTranslationComplete(TranslationComplete translationComplete) {
        this.translationComplete = translationComplete;
    }

    /**
     * Starts the request. The listener, set right after this call, gets the result later.
     */
    public void runTranslation(String text, String to, String from) {
        new CoroutineTask(context).run(new CoroutineTask.RunCoroutineTask() {
            @Override
            public String onRun() {
                try {
                    String url = endpoint() + "/translate_a/single?client=gtx&sl=" + from + "&tl=" + to
                            + "&dt=t&q=" + URLEncoder.encode(text.trim(), "UTF-8").replace("+", "%20");
                    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                        return new JSONArray(response.body().string()).getJSONArray(0).getJSONArray(0).getString(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "0";
                }
            }

            @Override
            public void onComplete(String str) {
                translationComplete.onComplete(str, text);
            }
        });
    }
}
