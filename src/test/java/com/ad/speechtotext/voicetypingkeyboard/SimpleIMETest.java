/*
 * Drives SimpleIME through ImeHost and checks what its input view shows and what reaches the
 * editor. The helpers find the one visible KeyboardView among four and read a key's code, or the
 * resource its icon came from, by the key's index in that keyboard's list. Tests set any
 * preference before building a host, press keys and click views, fire speech recognizer callbacks,
 * and then read the intents, toasts, popups and log lines that follow.
 */
package com.ad.speechtotext.voicetypingkeyboard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ad.speechtotext.voicetypingkeyboard.activity.Gallery;
import com.ad.speechtotext.voicetypingkeyboard.activity.SplashScreen;
import com.ad.speechtotext.voicetypingkeyboard.ads.ShowAdsActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleIMETest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The theme keyboards as the tests pick them (default keyboard, position 1 blue, position 2
     * black), then the one that shows a picked image.
     */
    private static final int[] KEYBOARD_VIEWS = {R.id.keyboard, R.id.keyboardBlue, R.id.keyboardBlack, R.id.customkeyboard};

    /**
     * Null while no keyboard shows, as with the theme grid or the voice panel open; the assertNull
     * fails the test if two are visible.
     */
    private static KeyboardView shownKeyboard(ImeHost host) {
        KeyboardView shown = null;
        for (int id : KEYBOARD_VIEWS) {
            KeyboardView kv = host.input.findViewById(id);
            if (kv.getVisibility() == View.VISIBLE) {
                assertNull("only one KeyboardView shows", shown);
                shown = kv;
            }
        }
        return shown;
    }

    /**
     * codes[0] is the key's main code; index runs through the keyboard's key list, so 0 is q on
     * the English letters.
     */
    private static int code(ImeHost host, int index) {
        return shownKeyboard(host).getKeyboard().getKeys().get(index).codes[0];
    }

    /**
     * Compares icons by the drawable resource they were created from, so each theme's icon set can
     * be told apart.
     */
    private static int iconRes(ImeHost host, int index) {
        Drawable icon = shownKeyboard(host).getKeyboard().getKeys().get(index).icon;
        return shadowOf(icon).getCreatedFromResId();
    }

    private static int visibility(ImeHost host, int id) {
        return host.input.findViewById(id).getVisibility();
    }

    @Test
    public void opensWithSavedThemeEnglishKeysAndLanguages() {
        // Position 2, stored under "pos" in the "pos" preferences before the host exists, gives
        // keyboardBlack, with the white delete icon at key 27.
        app.getSharedPreferences("pos", 0).edit().putInt("pos", 2).apply();
        ImeHost host = new ImeHost();
        assertEquals(R.id.keyboardBlack, shownKeyboard(host).getId());
        assertEquals('q', code(host, 0));
        assertEquals(R.drawable.ic_delete_white, iconRes(host, 27));
        assertEquals(View.VISIBLE, visibility(host, R.id.LL));
        assertEquals(View.VISIBLE, visibility(host, R.id.items_layout));
        // bottom_linear_layout is the voice panel that the mic opens; it starts gone.
        assertEquals(View.GONE, visibility(host, R.id.bottom_linear_layout));
        assertEquals("English", ((Spinner) host.input.findViewById(R.id.leftSpinner)).getSelectedItem());
        assertEquals("Hindi", ((Spinner) host.input.findViewById(R.id.rightSpinner)).getSelectedItem());
    }

    @Test
    public void typingReachesTheEditor() {
        ImeHost host = new ImeHost();
        // Shift makes h capital and the second shift leaves i small; x is typed and then deleted;
        // -4, Keyboard.KEYCODE_DONE, adds a newline, giving "Hi \n".
        host.keys(Keyboard.KEYCODE_SHIFT, 'h', Keyboard.KEYCODE_SHIFT, 'i', ' ', 'x', Keyboard.KEYCODE_DELETE, -4);
        assertEquals("Hi \n", host.text());

        // an editor that gives no extracted text
        host.bind(new InputConnectionWrapper(host.edit.onCreateInputConnection(host.info), false) {
            // Every other call passes to the editor's own connection; false means the wrapper's
            // target cannot be replaced.
            @Override
            public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
                return null;
            }
        });
        // Typing and delete still work: o and k go in, and delete removes k.
        host.keys('o', 'k', Keyboard.KEYCODE_DELETE);
        assertEquals("Hi \no", host.text());
    }

    @Test
    public void specialKeysAndSwipesSwitchLayoutsWithTheThemesIcons() {
        ImeHost host = new ImeHost();
        // -2 opens a page whose key 20 is -2232, and -2232 opens one whose key 20 is -2, so the
        // pair flips between two pages with different icons; -99 returns to the letters.
        host.keys(-2);
        assertEquals(-2232, code(host, 20));
        assertEquals(R.drawable.ic_delete_icon, iconRes(host, 28));
        host.keys(-2232);
        assertEquals(-2, code(host, 20));
        assertEquals(R.drawable.ic_enter, iconRes(host, 33));
        host.keys(-2, -99);
        assertEquals('q', code(host, 0));
        // 9100 switches to the layouts for which the mic later asks for hi; there -1090 and -1091
        // flip between two pages in the same way.
        host.keys(9100);
        assertEquals(-1090, code(host, 30));
        assertEquals(R.drawable.ic_shit, iconRes(host, 30));
        host.keys(-1090);
        assertEquals(-1091, code(host, 30));
        assertEquals(R.drawable.ic_enter, iconRes(host, 42));
        host.keys(-1091);
        assertEquals(-1090, code(host, 30));
        host.keys(-99);
        assertEquals('q', code(host, 0));
        // A left swipe opens the page that -2 opens, and a right swipe returns to the letters.
        host.ime.swipeLeft();
        assertEquals(-2232, code(host, 20));
        host.ime.swipeRight();
        assertEquals('q', code(host, 0));
    }

    @Test
    public void amharicButtonAndItsLayouts() {
        ImeHost host = new ImeHost();
        // performClick runs the listener even though the view is gone; it opens the Amharic
        // layouts, where -211, -232 and -20 lead from page to page as traced below.
        assertEquals(View.GONE, visibility(host, R.id.settings));
        host.click(R.id.settings);
        assertEquals(-211, code(host, 30));
        assertEquals(R.drawable.ic_delete_icon, iconRes(host, 29));
        host.keys(-211);
        assertEquals(-232, code(host, 20));
        host.keys(-232);
        assertEquals(-20, code(host, 20));
        host.keys(-20);
        assertEquals(-232, code(host, 20));
        // -909 returns to the first Amharic page, and settingsFilled returns to the English
        // letters.
        host.keys(-909);
        assertEquals(-211, code(host, 30));
        host.click(R.id.settingsFilled);
        assertEquals('q', code(host, 0));
    }

    @Test
    public void pickedThemeShowsAloneAndIsRemembered() {
        ImeHost host = new ImeHost();
        host.click(R.id.theme);
        assertEquals(View.VISIBLE, visibility(host, R.id.themesLayout));
        assertEquals(View.GONE, visibility(host, R.id.LL));
        assertNull(shownKeyboard(host));
        GridView grid = host.input.findViewById(R.id.simpleGridView);
        assertEquals(3, grid.getAdapter().getCount());
        // Clicking position 1 shows keyboardBlue with its white icons and closes the grid.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ImeHost.idle();
        assertEquals(R.id.keyboardBlue, shownKeyboard(host).getId());
        assertEquals(R.drawable.ic_123_white, iconRes(host, 28));
        assertEquals(View.GONE, visibility(host, R.id.themesLayout));

        host.click(R.id.theme);
        // backTheme closes the grid without a pick; a new host also shows blue, so the earlier
        // pick was saved.
        host.click(R.id.backTheme);
        assertEquals(View.VISIBLE, visibility(host, R.id.LL));
        assertEquals(R.id.keyboardBlue, shownKeyboard(host).getId());
        assertEquals(R.id.keyboardBlue, shownKeyboard(new ImeHost()).getId());
    }

    @Test
    public void searchButtonOpensTheBrowser() {
        ImeHost host = new ImeHost();
        host.click(R.id.googleSearch);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://www.google.com"), intent.getData());
    }

    @Test
    public void bannerInOtherAppsInterstitialEveryFourthSessionAndAnalytics() {
        ImeHost host = new ImeHost();
        FrameLayout ads = host.input.findViewById(R.id.adContainerView);
        // In an editor of some.other.app the container holds an AdView, and showing the keyboard
        // logs a "Show Keyboard" event.
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("Show Keyboard"));
        // The constructor made the first start; starts two and three launch nothing, and the
        // fourth starts ShowAdsActivity.
        host.startInputView();
        host.startInputView();
        assertNull(shadowOf(app).getNextStartedActivity());
        host.startInputView();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowAdsActivity.class.getName(), intent.getComponent().getClassName());
        // ShowAdsActivity finishes in onCreate whether or not the interstitial had loaded.
        assertTrue(Robolectric.buildActivity(ShowAdsActivity.class, intent).setup().get().isFinishing());
        // One analytics line per start, four in all, and still a single banner, so restarting adds
        // no second AdView.
        assertEquals(4, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
        assertEquals(1, ads.getChildCount());

        // With com.android.chrome as the editor's package, the banner container is gone.
        ImeHost listed = new ImeHost("com.android.chrome");
        assertEquals(View.GONE, visibility(listed, R.id.adContainerView));
    }

    @Test
    public void voiceTypingCommitsPhrasesUntilBackOrError() {
        ImeHost host = new ImeHost();
        // On the English letters the mic starts recognition in en and swaps the keyboard for the
        // voice panel.
        host.click(R.id.mic);
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("en", shadowOf(first).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(View.VISIBLE, visibility(host, R.id.bottom_linear_layout));
        assertEquals(View.GONE, visibility(host, R.id.parent_layout));
        assertNull(shownKeyboard(host));

        Bundle results = new Bundle();
        // The first alternative is committed with a space on each side; a new recognizer then
        // listens and the old one is destroyed, so phrases keep coming until back.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello there", "hello")));
        shadowOf(first).triggerOnResults(results);
        ImeHost.idle();
        assertEquals(" hello there ", host.text());
        SpeechRecognizer next = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertTrue(next != first && shadowOf(next).getLastRecognizerIntent() != null);
        assertTrue(shadowOf(first).isDestroyed());

        // back closes the panel and restores the default keyboard.
        host.click(R.id.back);
        assertEquals(View.GONE, visibility(host, R.id.bottom_linear_layout));
        assertEquals(R.id.keyboard, shownKeyboard(host).getId());

        host.keys(9100);
        host.click(R.id.mic);
        // After 9100 the mic asks for hi; an error such as no match closes the panel and brings
        // the keyboard back.
        SpeechRecognizer hindi = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("hi", shadowOf(hindi).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(hindi).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(View.GONE, visibility(host, R.id.bottom_linear_layout));
        assertEquals(View.VISIBLE, visibility(host, R.id.parent_layout));
        assertEquals(R.id.keyboard, shownKeyboard(host).getId());
    }

    @Test
    public void micWithoutNetworkOnlyToasts() {
        ImeHost host = new ImeHost();
        // With no active network the mic only shows a toast: no recognizer is made and the
        // keyboard stays.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.click(R.id.mic);
        assertEquals("no internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals(R.id.keyboard, shownKeyboard(host).getId());
    }

    @Test
    public void emojiPopupCommitsAndDeletesAndClosesAtNextStart() {
        ImeHost host = new ImeHost();
        host.keys('a');
        host.click(R.id.emoji);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        LinearLayout content = (LinearLayout) popup.getContentView();
        // The popup's content holds a delete view at child 0 and the emoji grid at child 1.
        GridView grid = (GridView) content.getChildAt(1);
        grid.performItemClick(null, 0, 0);
        // Positions 0 and 38 commit two emoji after a.
        grid.performItemClick(null, 38, 38);
        ImeHost.idle();
        assertEquals("a😀👍", host.text());
        // Delete removes the whole last emoji, both UTF-16 units of its surrogate pair.
        content.getChildAt(0).performClick();
        ImeHost.idle();
        assertEquals("a😀", host.text());
        // A new start of the input view dismisses the popup.
        host.startInputView();
        assertFalse(popup.isShowing());
    }

    @Test
    public void galleryImageBecomesTheBackgroundNowAndAtTheNextStart() throws Exception {
        ImeHost host = new ImeHost();
        // While the editor's screen counts as another app's, the gallery button starts
        // SplashScreen with type gallery rather than Gallery.
        host.click(R.id.gallery);
        Intent viaSplash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), viaSplash.getComponent().getClassName());
        assertEquals("gallery", viaSplash.getStringExtra("type"));

        // A cancelled pick closes Gallery and leaves the keyboard as it was.
        Gallery cancelled = Robolectric.buildActivity(Gallery.class).setup().get();
        Intent pick = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(cancelled).receiveResult(pick, Activity.RESULT_CANCELED, null);
        ImeHost.idle();
        assertTrue(cancelled.isFinishing());
        assertEquals(R.id.keyboard, shownKeyboard(host).getId());

        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // Resuming Gallery set GlobalConstant.isForgrounded, and now the button starts Gallery
        // directly.
        host.click(R.id.gallery);
        assertEquals(Gallery.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A real 7 by 5 PNG, so the keyboard has to decode the picked file for the width check
        // below.
        File image = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ImeHost.idle();
        assertTrue(gallery.isFinishing());
        // Gallery's broadcast reaches the running IME, which shows customkeyboard with the image
        // as its background.
        KeyboardView custom = shownKeyboard(host);
        assertEquals(R.id.customkeyboard, custom.getId());
        assertEquals(7, ((BitmapDrawable) custom.getBackground()).getBitmap().getWidth());

        // A restart and a fresh host both show it again from the saved URI.
        host.startInputView();
        assertEquals(R.id.customkeyboard, shownKeyboard(host).getId());
        assertEquals(R.id.customkeyboard, shownKeyboard(new ImeHost()).getId());

        // the saved image was deleted: MediaStore has no row for it
        Uri deleted = Uri.parse("content://media/external/images/media/9");
        app.getSharedPreferences("keyboardbackground", 0).edit().putString("uri", deleted.toString()).apply();
        // The saved URI still selects customkeyboard; only the view is checked here, not its
        // background.
        assertEquals(R.id.customkeyboard, shownKeyboard(new ImeHost()).getId());
    }
}
