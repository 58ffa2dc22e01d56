/*
 * Tests the translator against a MockWebServer, which the app reaches through the
 * translate.endpoint system property; the property is set before each test and cleared after it.
 * One test drives the keyboard's translator panel through ImeHost: typed keys fill the panel's own
 * box, OK sends that text with the spinners' languages and commits the answer, and empty or
 * failing requests give toasts. The other calls Translation directly and checks that results
 * arrive on the main thread, with 0 as the word on failure.
 */
package com.ad.speechtotext.voicetypingkeyboard;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        server.start();
        System.setProperty("translate.endpoint", "http://" + server.getHostName() + ":" + server.getPort());
    }

    @After
    public void stopTheServer() throws Exception {
        System.clearProperty("translate.endpoint");
        server.shutdown();
    }

    private static MockResponse answer(String translation, String source) {
        // Mimics the endpoint's nested JSON; e.g. answer("ሰላም","hello") gives
        // [[["ሰላም","hello",null,null,1]],null,"en"], whose first segment's translation is what
        // gets committed.
        return new MockResponse().setBody("[[[\"" + translation + "\",\"" + source + "\",null,null,1]],null,\"en\"]");
    }

    /** Results arrive on the main looper from a background thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 rounds of 10 ms, about 5 s, draining the main looper each round so
        // posted results run; on timeout the assert fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ImeHost.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void translatorPanelCommitsTheTranslationOfItsBox() throws Exception {
        server.enqueue(answer("ሰላም", "hello"));
        ImeHost host = new ImeHost();
        host.click(R.id.translate_btn);
        assertEquals(View.VISIBLE, host.input.findViewById(R.id.translator_items_layout).getVisibility());
        host.keys('h', 'e', 'l', 'l', 'o');
        EditText box = host.input.findViewById(R.id.et_text);
        assertEquals("hello", box.getText().toString());
        // While the panel is open, keys go to its box and nothing reaches the editor.
        assertEquals("", host.text());

        Spinner left = host.input.findViewById(R.id.leftSpinner);
        Spinner right = host.input.findViewById(R.id.rightSpinner);
        // Index 2 is Amharic, as tl=am in the request shows; the left spinner stays at English.
        right.setSelection(2);
        ImeHost.idle();
        host.click(R.id.ok_btn);
        // Unlike the direct call in the other test, the panel's request adds ie and oe set to
        // UTF-8.
        assertEquals("/translate_a/single?client=gtx&sl=en&tl=am&dt=t&q=hello&ie=UTF-8&oe=UTF-8",
                server.takeRequest().getPath());
        waitFor(() -> !host.text().isEmpty());
        // The translation is committed with a trailing space and the box is cleared for the next
        // text.
        assertEquals("ሰላም ", host.text());
        assertEquals("", box.getText().toString());

        host.click(R.id.ok_btn);
        assertEquals("Enter text to translate", ShadowToast.getTextOfLatestToast());

        // A body that isn't the expected JSON counts as a failure: a connection error toast, with
        // nothing committed.
        server.enqueue(new MockResponse().setBody("no translation"));
        host.keys('h', 'i');
        host.click(R.id.ok_btn);
        waitFor(() -> "internet connection error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ሰላም ", host.text());

        host.click(R.id.swapBtn);
        assertEquals("Amharic", left.getSelectedItem());
        assertEquals("English", right.getSelectedItem());

        // Back closes the panel, so keys reach the editor again, after the committed word and its
        // space.
        host.click(R.id.backBtn);
        host.keys('x');
        assertEquals("ሰላም x", host.text());
        assertEquals("", box.getText().toString());
    }

    @Test
    public void translationDeliversTheWordOnTheMainThreadOrZeroOnFailure() throws Exception {
        server.enqueue(answer("नमस्ते", "hello"));
        List<String> delivered = new ArrayList<>();
        Translation translation = new Translation(RuntimeEnvironment.getApplication());
        // The listener can be set after the call because the result is only handed over when the
        // main looper runs, which here happens in waitFor.
        translation.runTranslation("hello", "hi", "en-GB");
        translation.setTranslationComplete((translatedText, sourceText) ->
                delivered.add(translatedText + "|" + sourceText + "|" + (Looper.myLooper() == Looper.getMainLooper())));
        waitFor(() -> !delivered.isEmpty());
        assertEquals("नमस्ते|hello|true", delivered.get(0));
        // sl keeps the region tag as given.
        assertEquals("/translate_a/single?client=gtx&sl=en-GB&tl=hi&dt=t&q=hello", server.takeRequest().getPath());

        // With the server down the request fails, and the listener gets the string 0 instead of a
        // translation, still on the main thread.
        server.shutdown();
        translation.runTranslation("hello", "hi", "en-GB");
        waitFor(() -> delivered.size() == 2);
        assertEquals("0|hello|true", delivered.get(1));
    }
}

