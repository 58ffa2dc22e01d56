/*
 * Serves as a smoke run, not a check: launch asserts nothing and fails only on an exception. print
 * writes one line per shown view, with its class, id name and text, and for a keyboard each key's
 * label, indenting children two spaces per level.
 */
package com.ad.speechtotext.voicetypingkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn -B test -Dtest=Launch): opens the manifest's launcher activity and lets its 5 s
 * pass, then binds the keyboard to an editor as the system does. Prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage keeps resolveActivity to this app's own launcher entry, so the manifest picks
        // the activity rather than a fixed class name.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        // asSubclass throws ClassCastException if that entry is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(type, intent).setup().get();
        // The main looper is paused under Robolectric, so idleFor runs every message that falls
        // due within the next five seconds of its clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("=== " + launcher.activityInfo.name + ", 5 s after launch");
        print(splash.getWindow().getDecorView(), "");

        ImeHost host = new ImeHost();
        System.out.println("=== keyboard bound to an editor of " + host.info.packageName);
        print(host.input, "");
        System.out.println("editor text: \"" + host.text() + "\"");
    }

    private static void print(View view, String indent) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Prints the id's entry name, such as keyboard for R.id.keyboard.
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof KeyboardView) {
            line.append(" keys:");
            for (Keyboard.Key key : ((KeyboardView) view).getKeyboard().getKeys()) {
                // Keys drawn with an icon have no label and print as [icon].
                line.append(' ').append(key.label != null ? key.label : "[icon]");
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
