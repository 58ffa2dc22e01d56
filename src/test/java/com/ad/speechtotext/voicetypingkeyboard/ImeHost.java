package com.ad.speechtotext.voicetypingkeyboard;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ad.speechtotext.voicetypingkeyboard.ime.SimpleIME;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the system's part for SimpleIME, as Android does: an editor of another app has focus, the
 * service is created, its input view is shown in a window under the editor, and input is bound
 * and started.
 */
public class ImeHost {
    public final SimpleIME ime;
    public final View input;
    public final EditText edit;
    public final EditorInfo info = new EditorInfo();

    public ImeHost() {
        this("some.other.app");
    }

    public ImeHost(String packageName) {
        ime = Robolectric.buildService(SimpleIME.class).create().get();
        input = ime.onCreateInputView();
        Activity host = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        edit = new EditText(host);
        LinearLayout screen = new LinearLayout(host);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(edit);
        screen.addView(input);
        host.setContentView(screen);
        GlobalConstant.isForgrounded = false; // the editor's screen is another app's
        edit.requestFocus();
        info.packageName = packageName;
        bind(edit.onCreateInputConnection(info));
    }

    /** Binds and starts input on the given connection to the editor. */
    public void bind(InputConnection ic) {
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        im.bindInput(new InputBinding(ic, null, Process.myUid(), Process.myPid()));
        im.startInput(ic, info);
        startInputView();
    }

    public void startInputView() {
        ime.onStartInputView(info, false);
        idle();
    }

    /** Presses keys by code, as KeyboardView does. */
    public void keys(int... codes) {
        for (int code : codes) {
            ime.onKey(code, new int[]{code});
        }
        idle();
    }

    public void click(int id) {
        input.findViewById(id).performClick();
        idle();
    }

    public String text() {
        return edit.getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
