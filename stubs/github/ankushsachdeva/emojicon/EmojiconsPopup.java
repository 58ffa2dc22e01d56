/*
 * Stand-in for the emojicon library's EmojiconsPopup (the library is not served by any registry
 * here): a PopupWindow with a backspace key over a grid of common emoji, with the members that
 * the keyboard calls.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconsPopup extends PopupWindow {
    /**
     * A single fixed list of 48 emoji in 6 rows of 8, with none of the category tabs or recents of
     * the library's popup.
     */
    private static final String[] EMOJI = {
            "😀", "😁", "😂", "🤣", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎",
            "😍", "😘", "🙂", "🤗", "🤔", "😐", "😑", "😶", "🙄", "😏", "😣", "😥",
            "😮", "😴", "😛", "😜", "😝", "😒", "😓", "😔", "😕", "🙃", "😲", "😢",
            "😭", "😡", "👍", "👎", "👏", "🙏", "💪", "👋", "❤", "💔", "🔥", "🎉"
    };

    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    private final View rootView;
    private OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;
    private OnEmojiconClickedListener onEmojiconClickedListener;
    private OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;

    public EmojiconsPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        Button backspace = new Button(context);
        backspace.setText("⌫");
        backspace.setOnClickListener(v -> {
            if (onEmojiconBackspaceClickedListener != null)
                onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
        });
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_gallery_item, EMOJI));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (onEmojiconClickedListener != null)
                onEmojiconClickedListener.onEmojiconClicked(new Emojicon(EMOJI[position]));
        });
        content.addView(backspace);
        content.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
    }

    /**
     * Takes rootView as the soft keyboard: the popup follows its height, and the listener hears
     * when it opens (a height above 0) or closes.
     */
    public void setSizeForSoftKeyboard() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The height is rootView's own, where the library works out the keyboard height from
            // the window's visible display frame.
            int height = rootView.getHeight();
            if (height > 0) {
                setSize(ViewGroup.LayoutParams.MATCH_PARENT, height);
                if (onSoftKeyboardOpenCloseListener != null)
                    onSoftKeyboardOpenCloseListener.onKeyboardOpen(height);
            } else if (onSoftKeyboardOpenCloseListener != null) {
                onSoftKeyboardOpenCloseListener.onKeyboardClose();
            }
        });
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        onSoftKeyboardOpenCloseListener = listener;
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        onEmojiconClickedListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        onEmojiconBackspaceClickedListener = listener;
    }
}
