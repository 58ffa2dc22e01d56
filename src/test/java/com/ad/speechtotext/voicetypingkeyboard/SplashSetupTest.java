/*
 * Drives the app's first-run flow under Robolectric: the splash screen's timed Let's Go button,
 * the way that button routes on the keyboard's enabled and default state, the setup screens that
 * hand off to system settings, and the rate dialog shown on leaving the done screen. Keyboard
 * state lives in Settings.Secure and the shadow InputMethodManager. The helpers write that state,
 * and it carries over to every screen built later in the same test. startedClass pops the queue of
 * started activities, so each check reads the next intent in the order it was fired.
 */
package com.ad.speechtotext.voicetypingkeyboard;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ad.speechtotext.voicetypingkeyboard.activity.DoneDisableScreen;
import com.ad.speechtotext.voicetypingkeyboard.activity.Gallery;
import com.ad.speechtotext.voicetypingkeyboard.activity.KeyboardEnableScreen;
import com.ad.speechtotext.voicetypingkeyboard.activity.KeyboardSettingScreen;
import com.ad.speechtotext.voicetypingkeyboard.activity.SplashScreen;
import com.ad.speechtotext.voicetypingkeyboard.ime.SimpleIME;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashSetupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Main-looper time is simulated: this moves the clock forward and runs the tasks that fall due
     * within the span, so the screens' delays can be checked to the millisecond.
     */
    private static void waitMillis(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String startedClass() {
        // getNextStartedActivity removes the intent it returns, so two calls read two different
        // starts; with nothing started it returns null and this line throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private void enableKeyboard() {
        // The default input method belongs to another package while ours is the only enabled one:
        // the keyboard is switched on but not chosen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other.app/.Ime");
        InputMethodInfo ours = new InputMethodInfo(app.getPackageName(), SimpleIME.class.getName(), "ours", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ours));
    }

    private void makeKeyboardDefault() {
        // Combined with enableKeyboard, whose enabled list stays in place, this gives the
        // enabled-and-default state.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, SimpleIME.class).flattenToString());
    }

    private void tapLetsGo(Intent launch) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Waits out the 5000 ms after which the splash shows the button, as the first test checks,
        // so the tap comes when a user could make it.
        waitMillis(5000);
        splash.findViewById(R.id.letsGo).performClick();
    }

    @Test
    public void splashRevealsLetsGoOnlyAfterFiveSeconds() {
        // Read before setup so the deadline below counts from the moment the splash opened,
        // whatever clock time setup itself uses.
        long opened = SystemClock.uptimeMillis();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        View letsGo = splash.findViewById(R.id.letsGo);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.shimmer_view_container).getVisibility());
        assertTrue(((FrameLayout) splash.findViewById(R.id.adFrame)).getChildAt(0) instanceof AdView);
        // Idles to 1 ms short of the deadline; e.g. if setup used 0 ms this idles 4999 ms.
        waitMillis(opened + 4999 - SystemClock.uptimeMillis());
        assertEquals(View.INVISIBLE, letsGo.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        // The last millisecond swaps the progress bar for the button, which pins the delay at
        // exactly 5000 ms.
        waitMillis(1);
        assertEquals(View.VISIBLE, letsGo.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void letsGoRoutesByTheKeyboardsState() {
        // With fresh settings our keyboard is not enabled, so the splash sends the user to turn it
        // on first.
        tapLetsGo(null);
        assertEquals(KeyboardSettingScreen.class.getName(), startedClass());
        enableKeyboard();
        tapLetsGo(null);
        assertEquals(KeyboardEnableScreen.class.getName(), startedClass());
        makeKeyboardDefault();
        tapLetsGo(null);
        assertEquals(DoneDisableScreen.class.getName(), startedClass());
    }

    @Test
    public void galleryTypeOpensGalleryFiveSecondsAfterLetsGo() {
        tapLetsGo(new Intent(app, SplashScreen.class).putExtra("type", "gallery"));
        // Counted from the tap, which came after tapLetsGo's 5000 ms wait, so the gallery opens 10
        // s after launch.
        waitMillis(4999);
        assertNull(shadowOf(app).getNextStartedActivity());
        waitMillis(1);
        assertEquals(Gallery.class.getName(), startedClass());
    }

    @Test
    public void eachSetupStepFiresItsSystemIntentAndMovesOnWhenDone() {
        ActivityController<KeyboardSettingScreen> setting = Robolectric.buildActivity(KeyboardSettingScreen.class).setup();
        setting.get().findViewById(R.id.setupButton).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        enableKeyboard();
        // Pausing and resuming makes the screen recheck the now enabled keyboard; it starts the
        // next step and finishes itself.
        setting.pause().resume();
        assertEquals(KeyboardEnableScreen.class.getName(), startedClass());
        assertTrue(setting.get().isFinishing());

        ActivityController<KeyboardEnableScreen> enable = Robolectric.buildActivity(KeyboardEnableScreen.class).setup();
        // The startedClass check below reads the first queued start, so this click is expected to
        // start no activity.
        enable.get().findViewById(R.id.setupButton).performClick();
        // This screen rechecks when its window regains focus; while our keyboard is not the
        // default it stays open.
        enable.windowFocusChanged(true);
        assertFalse(enable.get().isFinishing());
        makeKeyboardDefault();
        enable.windowFocusChanged(true);
        assertEquals(DoneDisableScreen.class.getName(), startedClass());
        assertTrue(enable.get().isFinishing());

        DoneDisableScreen done = Robolectric.buildActivity(DoneDisableScreen.class).setup().get();
        done.findViewById(R.id.setupButton).performClick();
        // The done screen's button opens the same input method settings page.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * Back on the done screen shows the rate dialog; the stars set here decide the submit button's
     * label and action.
     */
    private Dialog leaveDoneScreen(DoneDisableScreen done, float stars) {
        done.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((MaterialRatingBar) dialog.findViewById(R.id.pdfRatingBar)).setRating(stars);
        return dialog;
    }

    @Test
    public void rateDialogSendsFeedbackForFewerStarsAndIsRemembered() {
        DoneDisableScreen done = Robolectric.buildActivity(DoneDisableScreen.class).setup().get();
        Dialog dialog = leaveDoneScreen(done, 4);
        TextView submit = dialog.findViewById(R.id.submitRating);
        // For 4 stars the button reads Feedback and the rating message is hidden.
        assertEquals("Feedback", submit.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.rateMsgText).getVisibility());
        submit.performClick();
        // Feedback goes out as an ACTION_SEND intent; the dialog closes but the screen stays open.
        assertEquals(Intent.ACTION_SEND, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
        assertFalse(done.isFinishing());

        // The choice is remembered: this back press finishes at once with no new dialog, so the
        // latest dialog is still the old one.
        done.onBackPressed();
        assertTrue(done.isFinishing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogOpensTheStoreForFiveStars() {
        DoneDisableScreen done = Robolectric.buildActivity(DoneDisableScreen.class).setup().get();
        Dialog dialog = leaveDoneScreen(done, 5);
        TextView submit = dialog.findViewById(R.id.submitRating);
        assertEquals("Continue", submit.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rateMsgText).getVisibility());
        submit.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        // Five stars opens this package's store page and finishes the screen.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
        assertTrue(done.isFinishing());
    }

    @Test
    public void notNowClosesTheAppWithoutRemembering() {
        DoneDisableScreen done = Robolectric.buildActivity(DoneDisableScreen.class).setup().get();
        Dialog dialog = leaveDoneScreen(done, 5);
        dialog.findViewById(R.id.notNowButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(done.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A fresh screen shows the dialog again on back instead of finishing, so Not now left no
        // choice remembered.
        DoneDisableScreen again = Robolectric.buildActivity(DoneDisableScreen.class).setup().get();
        again.onBackPressed();
        assertFalse(again.isFinishing());
    }
}
