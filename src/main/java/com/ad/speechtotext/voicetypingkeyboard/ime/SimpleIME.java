/*
 * Runs a soft keyboard input method that types through an on-screen KeyboardView, dictates through
 * the platform SpeechRecognizer, translates text over HTTP or through a Translation helper, and
 * restyles itself from preset themes or a gallery image. onCreateInputView inflates the layout,
 * binds views and click handlers, loads language names and codes from a raw JSON resource and
 * fills two language spinners. onStartInputView then resets the panel state for each new editor
 * and decides on ads. Key presses arrive in onKey, which mirrors the editor's text into
 * translationStringbuilder, keeps the word being typed in inputStringbuilder and hands space to
 * handleSpace for optional word translation. Views, layouts and these buffers are shared fields,
 * so onCreateInputView must run before any handler touches them.
 */
package com.ad.speechtotext.voicetypingkeyboard.ime;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ad.speechtotext.voicetypingkeyboard.GlobalConstant;
import com.ad.speechtotext.voicetypingkeyboard.R;
import com.ad.speechtotext.voicetypingkeyboard.Translation;
import com.ad.speechtotext.voicetypingkeyboard.activity.Gallery;
import com.ad.speechtotext.voicetypingkeyboard.activity.SplashScreen;
import com.ad.speechtotext.voicetypingkeyboard.adapter.CustomAdapter;
import com.ad.speechtotext.voicetypingkeyboard.ads.AdaptiveAds;
import com.ad.speechtotext.voicetypingkeyboard.ads.ShowAdsActivity;
import com.ad.speechtotext.voicetypingkeyboard.firebase.Analytics;
import com.ad.speechtotext.voicetypingkeyboard.helper.CoroutineTask;
import com.ad.speechtotext.voicetypingkeyboard.helper.Delay;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the key listener for every KeyboardView it shows and as the listener for its own
 * SpeechRecognizer, so key presses and recognition results land on the same instance and share its
 * fields.
 */
public class SimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, RecognitionListener {

    public static boolean isForgrounded = false;
    /**
     * Length of translationStringbuilder at the last sync with the host editor. translateWord
     * compares it with cursorPosition to tell whether the cursor is before the end of the text.
     */
    public int builderLength;
    /**
     * Snapshot of the typed word taken at the start of each onKey. translateWord uses its length
     * to delete exactly that word from before the cursor, e.g. 5 characters for "hello".
     */
    public String mInputString;
    public SpeechRecognizer mSpeechRecognizer;
    /**
     * Mirror of the host editor's text. onKey trims it on delete and reloads it from extracted
     * text; translateWord splices or appends a translation into it, commits it in place of the
     * text before the cursor, then reloads it from the editor.
     */
    public StringBuilder translationStringbuilder;
    /**
     * Last fetched input connection. onKey, onResults and translateWord fetch it again before use,
     * so it follows the editor that currently has focus.
     */
    public InputConnection ic;
    public String translatedWord;
    /**
     * Absolute cursor offset in the editor, built as extracted startOffset plus selectionStart;
     * e.g. startOffset 10 and selectionStart 4 give 14.
     */
    public int cursorPosition;
    public String[] wordsArray;
    public ConstraintLayout parent;
    /**
     * The keyboard view currently in use. Theme methods reassign it to one of several views in the
     * layout (keyboard, keyboardBlue, keyboardBlack, customkeyboard), so handlers must read this
     * field each time instead of keeping their own reference.
     */
    public KeyboardView kv;
    /**
     * True while the translator panel is open; handleSpace then appends spaces to mComposing and
     * the panel field instead of committing them to the host editor.
     */
    public boolean isTranslatebuttonPress = false;
    /**
     * Receives the local "sending_uri" broadcast carrying an image URI under "uri". The current
     * view is hidden first because custombgtheme switches kv to the separate customkeyboard view
     * and shows that one instead.
     */
    public BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {

                String getData = intent.getStringExtra("uri");

                kv.setVisibility(View.GONE);
                custombgtheme(getData);
            }
        }
    };
    /**
     * Thumbnails shown in the theme grid. The grid position tapped is saved as the theme index
     * under "pos" and mapped to a theme method.
     */
    int[] themeThumbnails = {
            R.drawable.grey_keyboard, R.drawable.blue_gradiante, R.drawable.black_theme
    };
    /**
     * Characters committed to the editor since the last reset. Delete shortens it by one; emoji
     * taps, translateWord and commitTyped clear it.
     */
    StringBuilder inputStringbuilder = new StringBuilder();
    /**
     * Set by every theme method; the spinner listeners read it to draw the selected language in
     * white on dark themes and black otherwise.
     */
    boolean whiteSpinnerTextView;
    /**
     * Last extracted-text snapshot. It is null when the editor does not support extraction, which
     * the onKey branches check for.
     */
    ExtractedText et;
    View popupView;
    private ImageView keyBoardBtnFilled;
    GridView gridView;
    private LottieAnimationView lottieAnimationView;
    public RelativeLayout parent_layout;
    /**
     * Saved theme index. Values 0 to 3 pick a specific theme and anything else picks fiveththeme;
     * the change*Icons methods switch on it to choose dark or white key icons.
     */
    int keyboardbg;
    private int keyboardHeight;
    String translatetoText = "";
    private ImageView mic;
    private ImageView emoji;
    private ImageView search;
    private ImageView keyBoardBtn;
    private ImageView swapBtn;
    private ImageView arrow;
    private ImageView back;
    private ImageView theme;
    private ImageView closeBtn;
    private ImageView backTheme;
    private ImageView openImageView;
    private ImageView translate_btn;
    private ImageView opengallery;
    private ConstraintLayout toolbarLayout;
    private ConstraintLayout translator_items_layout;
    private LinearLayout bottomlinearLayout;
    private LinearLayout themesLayout;
    private FrameLayout frameLayout;
    private boolean mCompletionOn;
    private boolean caps = false;
    private String url = "";
    private EditText et_text;
    private Keyboard keyboardEng;
    private Keyboard hindi, hindi_shift;
    private ImageView ok_btn;
    private Spinner leftSpinner, rightSpinner;
    /**
     * Parallel arrays filled by getDataJson: index i of languageNames names the language whose
     * code sits at index i of languageCodes.
     */
    private String[] languageNames, languageCodes;
    private String spinnnerLeftName, spinnnerRightName;
    /**
     * Last selected spinner positions, written by the spinner listeners and read by swapBtn to
     * exchange them.
     */
    private int spinnnerLeftPosition = 0;
    private int spinnerRightPosition = 0;
    private Keyboard numericKeyboard;
    private Keyboard numericShiftKeyboard;
    private Intent mSpeechRecognizerIntent;
    private Keyboard amhericKeyboard;
    private boolean isKeyboardAmharic = false;
    private boolean isAmhericToEng = false;
    private boolean isEngToAmheric = false;
    private TextView textViewLeft;
    private Keyboard numericAhmeric;
    private Keyboard symbols_shift_amharic;
    /**
     * Language codes taken from the selected spinner positions; ok_btn passes them to
     * translateText as source and target.
     */
    String inputCode, outputCode;

    /**
     * True while a hindi layout is shown through the codes that set it; startListening then asks
     * the recognizer for "hi" instead of "en".
     */
    private boolean hindicheck = false;
    private ProgressDialog progressDialog;
    private ConstraintLayout itemsLayout;

    /**
     * Counts onStartInputView calls that loaded a banner; on the fourth the interstitial activity
     * starts and the count goes back to zero.
     */
    int interstitial_ad_counter = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }

    }

    /**
     * Text typed into the translator panel's field. The default key branch appends to it while
     * et_text is focusable, and handleBackspace removes from its end.
     */
    private StringBuilder mComposing = new StringBuilder();

    @Override
    public void onEndOfSpeech() {
        // Hides the keyboard and toolbar area so only the listening panel stays visible until
        // results or an error arrive.
        kv.setVisibility(View.GONE);
        parent_layout.setVisibility(View.GONE);

    }

    @Override
    public void onError(int error) {
        // Any recognition error restores the keyboard and hides the listening panel; this is what
        // ends the listen loop that onResults otherwise restarts.
        kv.setVisibility(View.VISIBLE);
        parent_layout.setVisibility(View.VISIBLE);

        bottomlinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResults(Bundle bundle) {
        ArrayList<String> data = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Fails here with a clear exception when the bundle carries no result list, instead of at
        // the get(0) below.
        Objects.requireNonNull(data);
        String phrase = " " + data.get(0);

        String textData = data.get(0);

        Log.d("***result", "" + textData);

        // phrase carries the leading space, so its length is at least one at this check.
        if (phrase != null && phrase.length() > 0) {
            if (isEngToAmheric) {
                // Dictation path: translateWord with isDictation true commits the translation
                // directly and leaves the editor mirror alone.
                translateWord(phrase, "en-GB", "am-ET", true);
            } else {
                ic = getCurrentInputConnection();

                ic.commitText(phrase + " ", 1);
            }

        } else {
            ic = getCurrentInputConnection();

            ic.commitText(textData + " ", 1);

        }

        bottomlinearLayout.setVisibility(View.VISIBLE);

        // Each restart goes through setRecognitionListener, which destroys the previous recognizer
        // and builds a new one before listening again.
        startListening();


    }


    /**
     * Builds a new recognizer and request intent for the given language tag, destroying the
     * recognizer built before. Without a network it only restores the keyboard, leaving
     * mSpeechRecognizer and the intent as they were.
     */
    private void setRecognitionListener(String language) {

        if (isInternetOn()) {
            if (mSpeechRecognizer != null) {
                mSpeechRecognizer.destroy();
            }
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            mSpeechRecognizer.setRecognitionListener(this);
            mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            // EXTRA_LANGUAGE is put again further down with the requested language; Intent extras
            // keep one value per key, so that later value is what the recognizer receives.
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    "en");
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                    getPackageName());

            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            // Asks for up to three hypotheses; onResults reads only the first.
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        } else {
            Toast.makeText(this, "no internet connection", Toast.LENGTH_SHORT).show();

            bottomlinearLayout.setVisibility(View.GONE);

            kv.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public View onCreateInputView() {


        // Inflated without a parent; the returned view becomes the input view and every
        // findViewById in initializeKeyboards searches inside it.
        parent = (ConstraintLayout) getLayoutInflater().inflate(R.layout.keyboard, null);

        isEngToAmheric = false;
        isEngToAmheric = false;

        // initializeKeyboards applies the saved theme, and each theme method sets up the spinners
        // while languageNames is still unloaded, since getDataJson runs after it. The
        // spinner_input and spinner_output calls below repeat that setup once the arrays exist.
        initializeKeyboards();

        allClicks();


        getDataJson();

        spinner_input();

        spinner_output();

        // A fresh mirror for each created view; onKey refreshes it from the editor on delete and
        // translateWord reloads it after each translation.
        translationStringbuilder = new StringBuilder();

        parent_layout.setVisibility(View.VISIBLE);

        bottomlinearLayout.setVisibility(View.GONE);


        // Bound here, after the theme methods; controlAd in onStartInputView shows, hides and
        // fills this container.
        frameLayout = parent.findViewById(R.id.adContainerView);

        return parent;
    }

    /**
     * Binds every view field, builds all Keyboard layouts from their XML resources, installs the
     * English layout, and applies the saved look: a stored gallery URI takes priority over the
     * stored theme index.
     */
    private void initializeKeyboards() {
        // Registration happens on every call to onCreateInputView, so the earlier one is dropped
        // first.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver,
                new IntentFilter("sending_uri")
        );

        itemsLayout = parent.findViewById(R.id.items_layout);

        kv = parent.findViewById(R.id.keyboard);

        // Read before the view has been laid out, when the height can still be zero.
        keyboardHeight = kv.getHeight();

        opengallery = parent.findViewById(R.id.gallery);

        parent_layout = parent.findViewById(R.id.parent_layout);
        arrow = parent.findViewById(R.id.arrow);
        bottomlinearLayout = parent.findViewById(R.id.bottom_linear_layout);
        toolbarLayout = parent.findViewById(R.id.LL);

        themesLayout = parent.findViewById(R.id.themesLayout);

        openImageView = parent.findViewById(R.id.openBtn);

        backTheme = parent.findViewById(R.id.backTheme);


        mic = parent.findViewById(R.id.mic);

        emoji = parent.findViewById(R.id.emoji);

        search = parent.findViewById(R.id.googleSearch);

        back = parent.findViewById(R.id.back);

        theme = parent.findViewById(R.id.theme);

        keyBoardBtn = parent.findViewById(R.id.settings);

        keyBoardBtnFilled = parent.findViewById(R.id.settingsFilled);


        translate_btn = parent.findViewById(R.id.translate_btn);

        keyboardEng = new Keyboard(this, R.xml.qwerty_new_keyboard);

        hindi = new Keyboard(this, R.xml.hindi);
        hindi_shift = new Keyboard(this, R.xml.hindi_shift);

        numericKeyboard = new Keyboard(this, R.xml.symbols_new);

        numericShiftKeyboard = new Keyboard(this, R.xml.symbols_shift_new);

        amhericKeyboard = new Keyboard(this, R.xml.amheric);

        numericAhmeric = new Keyboard(this, R.xml.symbols_new_ahm);
        symbols_shift_amharic = new Keyboard(this, R.xml.symbols_shift_amharic);


        translator_items_layout = parent.findViewById(R.id.translator_items_layout);

        closeBtn = parent.findViewById(R.id.backBtn);

        et_text = parent.findViewById(R.id.et_text);

        ok_btn = parent.findViewById(R.id.ok_btn);

        leftSpinner = parent.findViewById(R.id.leftSpinner);

        rightSpinner = parent.findViewById(R.id.rightSpinner);

        swapBtn = parent.findViewById(R.id.swapBtn);


        kv.setPreviewEnabled(false);
        gridView = parent.findViewById(R.id.simpleGridView);
        CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), themeThumbnails);
        gridView.setAdapter(customAdapter);

        kv.setKeyboard(keyboardEng);
        kv.setOnKeyboardActionListener(this);

        lottieAnimationView = parent.findViewById(R.id.animation);

        // Theme index stored under key "pos" in preference file "pos"; 0 when nothing was saved,
        // which selects firstTheme.
        SharedPreferences themeselected = getSharedPreferences("pos", MODE_PRIVATE);
        keyboardbg = themeselected.getInt("pos", 0);


        String savedUri = getSharedPreferences("keyboardbackground", MODE_PRIVATE).getString("uri", "");


        // A non-empty saved URI means a gallery image was chosen last. Otherwise the index picks a
        // theme, and any value outside 0 to 3, negative ones included, falls to fiveththeme.
        if (!savedUri.isEmpty()) {
            custombgtheme(savedUri);

        } else {
            if (keyboardbg == 0) {
                firstTheme();
            } else if (keyboardbg == 1) {
                secondTheme();
            } else if (keyboardbg == 2) {
                thirdTheme();
            } else if (keyboardbg == 3) {
                fourththeme();
            } else
                fiveththeme();

        }


        // Opens the gallery directly when GlobalConstant.isForgrounded is set, and otherwise goes
        // through the splash screen with type "gallery". FLAG_ACTIVITY_NEW_TASK is required
        // because a service has no activity task to launch from.
        opengallery.setOnClickListener(v -> {


            if (GlobalConstant.isForgrounded) {

                Intent intent = new Intent(this, Gallery.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else {
                Intent intent = new Intent(this, SplashScreen.class);
                intent.putExtra("type", "gallery");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column of the first row.
     * If the query returns no cursor, no row or no DATA column, the URI's own path is used instead.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            try {
                boolean hasRow = cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return hasRow && index != -1 ? cursor.getString(index) : contentUri.getPath();
            } finally {
                // The finally block closes the cursor on both the DATA-column return and the
                // fallback to the URI path.
                cursor.close();
            }
        }
    }

    /**
     * Starts the looping mic animation and wires the theme grid, toolbar, translator panel and
     * spinner-swap handlers. It relies on initializeKeyboards having bound every view it touches.
     */
    private void allClicks() {


        lottieAnimationView.setAnimation("mic_animation.json");

        lottieAnimationView.playAnimation();

        lottieAnimationView.loop(true);

        // Choosing a preset clears the saved gallery URI first, so the next onCreateInputView uses
        // the theme index; the index is then saved and applied, e.g. tapping position 2 stores 2
        // and calls thirdTheme.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            SharedPreferences values = getSharedPreferences("keyboardbackground", MODE_PRIVATE);
            SharedPreferences.Editor editor = values.edit();
            editor.putString("uri", "");
            editor.apply();


            SharedPreferences themePrefs = getSharedPreferences("pos", MODE_PRIVATE);
            SharedPreferences.Editor themeEditor = themePrefs.edit();

            themeEditor.putInt("pos", position);

            themeEditor.apply();

            // Read back right after apply(); apply updates the in-memory preferences at once, so
            // this returns the position just stored.
            keyboardbg = themePrefs.getInt("pos", 0);

            // Hides the current view before the theme method picks and shows its own keyboard
            // view, so two keyboard views are not left visible together.
            kv.setVisibility(View.GONE);
            if (keyboardbg == 0) {
                firstTheme();
            } else if (keyboardbg == 1) {
                secondTheme();
            } else if (keyboardbg == 2) {
                thirdTheme();
            } else if (keyboardbg == 3) {
                fourththeme();
            } else
                fiveththeme();


        });


        openImageView.setOnClickListener(view -> {

            // Toggles the items row and swaps the button icon between the add and back drawables
            // to match.
            if (itemsLayout.getVisibility() == View.VISIBLE) {

                openImageView.setImageResource(R.drawable.ic_add_circle_black_24dp);

                itemsLayout.setVisibility(View.GONE);
            } else {
                openImageView.setImageResource(R.drawable.ic_back);
                itemsLayout.setVisibility(View.VISIBLE);

            }


        });

        // Opens a fixed search page in a named browser package first; if no activity handles that
        // package, the package is cleared and the system chooses any browser that can open the
        // URL.
        search.setOnClickListener(view -> {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));

            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setPackage("com.android.chrome");
            try {
                startActivity(browserIntent);
            } catch (ActivityNotFoundException ex) {
                // Chrome browser presumably not installed so allow user to choose instead
                browserIntent.setPackage(null);
                startActivity(browserIntent);
            }
        });


        emoji.setOnClickListener(view -> {

            Delay.addDelay(this, view);
            // Clears the typed-word buffer so emoji commits are not joined to the word typed
            // before.
            inputStringbuilder.delete(0, inputStringbuilder.length());

            showEmoticons();

        });


        mic.setOnClickListener(view -> {
            Delay.addDelay(this, view);

            parent.setClickable(true);

            // With the keyboard showing, a tap starts listening. With it hidden, which is the
            // listening state, the same tap restores the keyboard and hides the listening panel
            // without stopping the recognizer.
            if (kv.getVisibility() == View.VISIBLE) {
                startListening();

            } else {
                kv.setVisibility(View.VISIBLE);

                parent_layout.setVisibility(View.VISIBLE);

                bottomlinearLayout.setVisibility(View.GONE);
                kv.setClickable(true);
            }


        });


        back.setOnClickListener(view -> {
            Delay.addDelay(this, view);
            parent_layout.setVisibility(View.VISIBLE);
            kv.setVisibility(View.VISIBLE);
            bottomlinearLayout.setVisibility(View.GONE);
            // mSpeechRecognizer exists only after setRecognitionListener has run with a network.
            mSpeechRecognizer.stopListening();
            kv.setVisibility(View.VISIBLE);
            isTranslatebuttonPress = false;

        });

        theme.setOnClickListener(view -> {
            Delay.addDelay(this, view);

            // Replaces keyboard, toolbar and items row with the theme grid; backTheme reverses
            // this.
            kv.setVisibility(View.GONE);

            toolbarLayout.setVisibility(View.GONE);

            itemsLayout.setVisibility(View.GONE);
            themesLayout.setVisibility(View.VISIBLE);

        });

        backTheme.setOnClickListener(view -> {

            Delay.addDelay(this, view);
            themesLayout.setVisibility(View.GONE);


            openImageView.setImageResource(R.drawable.ic_add_circle_black_24dp);


            toolbarLayout.setVisibility(View.VISIBLE);
            kv.setVisibility(View.VISIBLE);


        });

        keyBoardBtn.setOnClickListener(view -> {

            // Switches to the amharic layout and shows the filled button that switches back to
            // English. changeAmhericIcons sets themed icons only for theme indexes 0 to 2.
            kv.setKeyboard(amhericKeyboard);

            keyBoardBtnFilled.setVisibility(View.VISIBLE);
            keyBoardBtn.setVisibility(View.GONE);


            changeAmhericIcons();
        });

        keyBoardBtnFilled.setOnClickListener(view -> {
            Delay.addDelay(this, view);
            kv.setKeyboard(keyboardEng);

            keyBoardBtnFilled.setVisibility(View.GONE);
            keyBoardBtn.setVisibility(View.VISIBLE);


        });


        // Opens the translator panel and sets isTranslatebuttonPress; once et_text is focusable,
        // typed keys go to it through mComposing instead of to the host editor.
        translate_btn.setOnClickListener(view -> {

            try {


                translator_items_layout.setVisibility(View.VISIBLE);


                openImageView.setVisibility(View.GONE);
                itemsLayout.setVisibility(View.GONE);

                isTranslatebuttonPress = true;

                et_text.requestFocus();
                et_text.requestFocus(et_text.getText().toString().length());
                et_text.setFocusable(true);

                et_text.setTextIsSelectable(true);


            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        closeBtn.setOnClickListener(view -> {
            // Closing drops the composed text and makes et_text unfocusable, which routes typed
            // keys back to the host editor in onKey.
            isTranslatebuttonPress = false;

            itemsLayout.setVisibility(View.VISIBLE);

            translator_items_layout.setVisibility(View.GONE);

            openImageView.setVisibility(View.VISIBLE);

            mComposing = new StringBuilder();

            et_text.setText("");

            et_text.setFocusable(false);


        });


        ok_btn.setOnClickListener(view -> {

            // Translates the trimmed panel text from inputCode to outputCode and clears the panel
            // at once; the result is committed later by translate's onComplete, or a toast is
            // shown if the request fails.
            if (isInternetOn()) {
                if (et_text.getText().toString().isEmpty()) {

                    Toast.makeText(this, "Enter text to translate", Toast.LENGTH_SHORT).show();
                } else {


                    String textToTranslate = et_text.getText().toString().trim();

                    try {


                        translateText(textToTranslate, inputCode, outputCode);


                        et_text.setText("");


                        mComposing.delete(0, mComposing.length());


                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }


                }

            } else {
                Toast.makeText(this, "no internet connection", Toast.LENGTH_SHORT).show();

            }

        });


        // Touching the field turns focus and cursor back on; returning false lets the EditText
        // process the touch itself.
        et_text.setOnTouchListener((v, event) -> {

            et_text.setTextIsSelectable(true);
            et_text.setFocusable(true);
            et_text.requestFocus();
            et_text.setFocusableInTouchMode(true);
            et_text.setCursorVisible(true);
            return false;
        });


        swapBtn.setOnClickListener(view -> {


            // The left position is kept first: where the left listener fires at once, it
            // overwrites spinnnerLeftPosition before the right spinner reads it.
            int leftPosition = spinnnerLeftPosition;
            // Changing a spinner's selection notifies its listener, which updates inputCode or
            // outputCode from the swapped position.
            leftSpinner.setSelection(spinnerRightPosition);
            rightSpinner.setSelection(leftPosition);

        });


    }

    private void showInterstitial() {
        // A service can start an activity only in a new task, hence the flag.
        Intent intent = new Intent(SimpleIME.this, ShowAdsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Rebuilds the recognizer for "hi" or "en" according to hindicheck, starts it, and swaps the
     * keyboard for the listening panel. Without a network it only shows a toast and leaves the
     * current view as it is.
     */
    private void startListening() {
        if (isInternetOn()) {


            if (hindicheck) {
                setRecognitionListener("hi");

            } else {


                setRecognitionListener("en");

            }

            mSpeechRecognizer.startListening(mSpeechRecognizerIntent);

            bottomlinearLayout.setVisibility(View.VISIBLE);
            parent_layout.setVisibility(View.GONE);
            kv.setVisibility(View.GONE);
            kv.setClickable(false);
        } else {
            Toast.makeText(this, "no internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Theme index 3 on the default keyboard view, with themebg1 and theme1color panels. Like the
     * other theme methods it resets the layout to English, shows toolbar and items row, hides both
     * layout-switch buttons, sets dark key icons and reinstalls the spinner adapters so their text
     * color follows whiteSpinnerTextView.
     */
    private void fourththeme() {

        kv = parent.findViewById(R.id.keyboard);
        kv.setKeyboard(keyboardEng);
        kv.setPreviewEnabled(false);

        kv.setBackgroundResource(R.drawable.themebg1);
        openImageView.setImageResource(R.drawable.ic_add_circle_black_24dp);


        arrow.setImageResource(R.drawable.ic_arrow);


        closeBtn.setImageResource(R.drawable.ic_back);
        back.setColorFilter(ContextCompat.getColor(this, R.color.black));

        themesLayout.setBackgroundResource(R.color.theme1color);
        itemsLayout.setBackgroundResource(R.color.theme1color);


        itemsLayout.setVisibility(View.VISIBLE);

        bottomlinearLayout.setBackgroundColor(getResources().getColor(R.color.theme1color));
        themesLayout.setVisibility(View.GONE);


        translator_items_layout.setBackgroundResource(R.color.theme1color);

        kv.setVisibility(View.VISIBLE);

        openImageView.setVisibility(View.VISIBLE);

        toolbarLayout.setVisibility(View.VISIBLE);


        ok_btn.setImageResource(R.drawable.translator1);
        search.setImageResource(R.drawable.search1);
        emoji.setImageResource(R.drawable.emojis1);
        mic.setImageResource(R.drawable.mic1);
        keyBoardBtn.setImageResource(R.drawable.ic_keyboard_black_24dp);
        theme.setImageResource(R.drawable.themes1);
        translate_btn.setImageResource(R.drawable.translator1);
        whiteSpinnerTextView = false;


        keyBoardBtnFilled.setVisibility(View.GONE);

        keyBoardBtn.setVisibility(View.GONE);

        // Icons are replaced by position in the English layout's key list. These positions come
        // from R.xml.qwerty_new_keyboard, so reordering keys in that file means changing the
        // indexes here and in the other theme methods.
        List<Keyboard.Key> keys = kv.getKeyboard().getKeys();

        kv.invalidateKey(27);
        kv.invalidateKey(31);
        kv.invalidateKey(28);
        kv.invalidateKey(19);


        keys.get(27).icon = loadDrawable(R.drawable.ic_delete_icon);
        keys.get(32).icon = loadDrawable(R.drawable.ic_enter);
        keys.get(28).icon = loadDrawable(R.drawable.ic_123);
        keys.get(19).icon = loadDrawable(R.drawable.ic_shit);

        // The full invalidate after the icon assignments is what makes the new icons appear.
        kv.invalidateAllKeys();


        spinner_input();

        spinner_output();

    }

    /**
     * Loads a drawable with the service's own theme applied, so themed attributes inside it
     * resolve.
     */
    private Drawable loadDrawable(int drawableResId) {
        return ResourcesCompat.getDrawable(getResources(), drawableResId, getTheme());
    }

    /**
     * Theme for any index other than 0 to 3: the default keyboard view with themebg2, theme2color
     * panels and white key icons.
     */
    private void fiveththeme() {

        kv = parent.findViewById(R.id.keyboard);
        kv.setKeyboard(keyboardEng);
        kv.setPreviewEnabled(false);

        kv.setBackgroundResource(R.drawable.themebg2);
        openImageView.setImageResource(R.drawable.ic_add_circle_black_24dp);


        arrow.setImageResource(R.drawable.ic_arrow);


        closeBtn.setImageResource(R.drawable.ic_back);
        back.setColorFilter(ContextCompat.getColor(this, R.color.black));

        themesLayout.setBackgroundResource(R.color.theme2color);
        itemsLayout.setBackgroundResource(R.color.theme2color);


        itemsLayout.setVisibility(View.VISIBLE);

        bottomlinearLayout.setBackgroundColor(getResources().getColor(R.color.theme2color));
        themesLayout.setVisibility(View.GONE);


        translator_items_layout.setBackgroundResource(R.color.theme2color);

        kv.setVisibility(View.VISIBLE);

        openImageView.setVisibility(View.VISIBLE);

        toolbarLayout.setVisibility(View.VISIBLE);


        ok_btn.setImageResource(R.drawable.translator2);
        search.setImageResource(R.drawable.search2);
        emoji.setImageResource(R.drawable.emojis2);
        mic.setImageResource(R.drawable.mic2);
        keyBoardBtn.setImageResource(R.drawable.ic_keyboard_black_24dp);
        theme.setImageResource(R.drawable.themes2);
        translate_btn.setImageResource(R.drawable.translator2);
        whiteSpinnerTextView = false;


        keyBoardBtnFilled.setVisibility(View.GONE);

        keyBoardBtn.setVisibility(View.GONE);

        List<Keyboard.Key> keys = kv.getKeyboard().getKeys();

        kv.invalidateKey(27);
        kv.invalidateKey(31);
        kv.invalidateKey(28);
        kv.invalidateKey(19);


        keys.get(27).icon = loadDrawable(R.drawable.ic_delete_white);
        keys.get(32).icon = loadDrawable(R.drawable.enter_white_clr);
        keys.get(28).icon = loadDrawable(R.drawable.ic_123_white);
        keys.get(19).icon = loadDrawable(R.drawable.ic_shift_white);

        kv.invalidateAllKeys();


        spinner_input();

        spinner_output();

    }

    /**
     * Theme index 2 on the separate keyboardBlack view with key previews on. The listener has to
     * be set on this view again because initializeKeyboards set it only on the default view.
     */
    private void thirdTheme() {
        kv = parent.findViewById(R.id.keyboardBlack);
        kv.setKeyboard(keyboardEng);
        kv.setPreviewEnabled(true);


        kv.setBackgroundResource(R.drawable.ic_background_black);


        itemsLayout.setBackgroundResource(R.drawable.ic_background_black);

        bottomlinearLayout.setBackgroundResource(R.drawable.ic_background_black);

        translator_items_layout.setBackgroundResource(R.drawable.ic_background_black);

        back.setColorFilter(ContextCompat.getColor(this, R.color.white));
        openImageView.setImageResource(R.drawable.ic_add_circle_black_24dp);

        arrow.setImageResource(R.drawable.ic_arrow_white);

        closeBtn.setImageResource(R.drawable.ic_back_white);
        ok_btn.setImageResource(R.drawable.translator);
        search.setImageResource(R.drawable.search);
        emoji.setImageResource(R.drawable.emoji);
        mic.setImageResource(R.drawable.mic);
        keyBoardBtn.setImageResource(R.drawable.ic_keyboard_black_24dp);
        theme.setImageResource(R.drawable.themes);
        translate_btn.setImageResource(R.drawable.translator);

        themesLayout.setVisibility(View.GONE);

        itemsLayout.setVisibility(View.VISIBLE);

        themesLayout.setBackgroundResource(R.drawable.ic_background_black);


        keyBoardBtnFilled.setVisibility(View.GONE);

        keyBoardBtn.setVisibility(View.GONE);

        toolbarLayout.setVisibility(View.VISIBLE);

        kv.setOnKeyboardActionListener(this);

        kv.setVisibility(View.VISIBLE);

        whiteSpinnerTextView = true;


        List<Keyboard.Key> keys = kv.getKeyboard().getKeys();

        kv.invalidateKey(27);
        kv.invalidateKey(31);
        kv.invalidateKey(28);
        kv.invalidateKey(19);

        keys.get(27).icon = loadDrawable(R.drawable.ic_delete_white);
        keys.get(32).icon = loadDrawable(R.drawable.enter_white_clr);
        keys.get(28).icon = loadDrawable(R.drawable.ic_123_white);
        keys.get(19).icon = loadDrawable(R.drawable.ic_shift_white);

        kv.invalidateAllKeys();

        spinner_input();

        spinner_output();


    }

    private void secondTheme() {
        // Theme index 1 on the separate keyboardBlue view, with keyboard_bg_updated on the
        // keyboard, listening panel and theme grid, and white key icons and spinner text.
        kv = parent.findViewById(R.id.keyboardBlue);

        kv.setKeyboard(keyboardEng);
        kv.setPreviewEnabled(true);
        kv.setBackgroundResource(R.drawable.keyboard_bg_updated);
        itemsLayout.setBackgroundResource(R.color.itemLayoutbgClr);
        translator_items_layout.setBackgroundResource(R.color.itemLayoutbgClr);

        openImageView.setImageResource(R.drawable.ic_add_circle_black_24dp);


        arrow.setImageResource(R.drawable.ic_arrow_white);


        closeBtn.setImageResource(R.drawable.ic_back_white);
        back.setColorFilter(ContextCompat.getColor(this, R.color.white));
        themesLayout.setVisibility(View.GONE);

        itemsLayout.setVisibility(View.VISIBLE);

        bottomlinearLayout.setBackgroundResource(R.drawable.keyboard_bg_updated);


        themesLayout.setBackgroundResource(R.drawable.keyboard_bg_updated);
        toolbarLayout.setVisibility(View.VISIBLE);

        kv.setOnKeyboardActionListener(this);

        kv.setVisibility(View.VISIBLE);
        whiteSpinnerTextView = true;


        ok_btn.setImageResource(R.drawable.translator);
        search.setImageResource(R.drawable.search);
        emoji.setImageResource(R.drawable.emoji);
        mic.setImageResource(R.drawable.mic);
        keyBoardBtn.setImageResource(R.drawable.ic_keyboard_black_24dp);
        theme.setImageResource(R.drawable.themes);
        translate_btn.setImageResource(R.drawable.translator);


        keyBoardBtnFilled.setVisibility(View.GONE);

        keyBoardBtn.setVisibility(View.GONE);

        List<Keyboard.Key> keys = kv.getKeyboard().getKeys();

        kv.invalidateKey(27);
        kv.invalidateKey(31);
        kv.invalidateKey(28);
        kv.invalidateKey(19);


        keys.get(27).icon = loadDrawable(R.drawable.ic_delete_white);
        keys.get(32).icon = loadDrawable(R.drawable.enter_white_clr);
        keys.get(28).icon = loadDrawable(R.drawable.ic_123_white);
        keys.get(19).icon = loadDrawable(R.drawable.ic_shift_white);

        kv.invalidateAllKeys();


        spinner_input();

        spinner_output();

    }

    /**
     * Applies a gallery image as the background of the customkeyboard view. The URI is resolved to
     * a file path and decoded with Drawable.createFromPath, which returns null when the file
     * cannot be decoded, leaving the view without a background.
     */
    private void custombgtheme(String uriOfGallery) {

        kv = parent.findViewById(R.id.customkeyboard);

        File imagePath = new File(getRealPathFromURI(Uri.parse(uriOfGallery)));
        Drawable d = Drawable.createFromPath(imagePath.getAbsolutePath());


        kv.setKeyboard(keyboardEng);
        kv.setPreviewEnabled(true);

        kv.setBackground(d);

        openImageView.setImageResource(R.drawable.ic_add_circle_black_24dp);


        arrow.setImageResource(R.drawable.ic_arrow);


        closeBtn.setImageResource(R.drawable.ic_back);
        back.setColorFilter(ContextCompat.getColor(this, R.color.black));
        themesLayout.setBackgroundResource(R.color.keybg);
        itemsLayout.setBackgroundResource(R.color.keybg);

        itemsLayout.setVisibility(View.VISIBLE);

        bottomlinearLayout.setBackgroundColor(getResources().getColor(R.color.keybg));
        themesLayout.setVisibility(View.GONE);


        translator_items_layout.setBackgroundResource(R.color.keybg);

        kv.setOnKeyboardActionListener(this);

        kv.setVisibility(View.VISIBLE);

        openImageView.setVisibility(View.VISIBLE);

        toolbarLayout.setVisibility(View.VISIBLE);


        ok_btn.setImageResource(R.drawable.translator);
        search.setImageResource(R.drawable.search);
        emoji.setImageResource(R.drawable.emoji);
        mic.setImageResource(R.drawable.mic);
        keyBoardBtn.setImageResource(R.drawable.ic_keyboard_black_24dp);
        theme.setImageResource(R.drawable.themes);
        translate_btn.setImageResource(R.drawable.translator);
        whiteSpinnerTextView = false;


        keyBoardBtnFilled.setVisibility(View.GONE);

        keyBoardBtn.setVisibility(View.GONE);

        List<Keyboard.Key> keys = kv.getKeyboard().getKeys();

        kv.invalidateKey(27);
        kv.invalidateKey(31);
        kv.invalidateKey(28);
        kv.invalidateKey(19);


        keys.get(27).icon = loadDrawable(R.drawable.ic_delete_icon);
        keys.get(32).icon = loadDrawable(R.drawable.ic_enter);
        keys.get(28).icon = loadDrawable(R.drawable.ic_123);
        keys.get(19).icon = loadDrawable(R.drawable.ic_shit);

        kv.invalidateAllKeys();


        spinner_input();

        spinner_output();

    }

    /**
     * Theme index 0, also used when nothing was saved: the default keyboard view with the plain
     * keybg color, dark key icons and black spinner text.
     */
    private void firstTheme() {
        kv = parent.findViewById(R.id.keyboard);
        kv.setKeyboard(keyboardEng);
        kv.setPreviewEnabled(false);
        kv.setBackgroundResource(R.color.keybg);
        openImageView.setImageResource(R.drawable.ic_add_circle_black_24dp);


        arrow.setImageResource(R.drawable.ic_arrow);


        closeBtn.setImageResource(R.drawable.ic_back);
        back.setColorFilter(ContextCompat.getColor(this, R.color.black));

        themesLayout.setBackgroundResource(R.color.keybg);
        itemsLayout.setBackgroundResource(R.color.keybg);


        itemsLayout.setVisibility(View.VISIBLE);

        bottomlinearLayout.setBackgroundColor(getResources().getColor(R.color.keybg));
        themesLayout.setVisibility(View.GONE);


        translator_items_layout.setBackgroundResource(R.color.keybg);

        kv.setVisibility(View.VISIBLE);

        openImageView.setVisibility(View.VISIBLE);

        toolbarLayout.setVisibility(View.VISIBLE);


        ok_btn.setImageResource(R.drawable.translator);
        search.setImageResource(R.drawable.search);
        emoji.setImageResource(R.drawable.emoji);
        mic.setImageResource(R.drawable.mic);
        keyBoardBtn.setImageResource(R.drawable.ic_keyboard_black_24dp);
        theme.setImageResource(R.drawable.themes);
        translate_btn.setImageResource(R.drawable.translator);
        whiteSpinnerTextView = false;


        keyBoardBtnFilled.setVisibility(View.GONE);

        keyBoardBtn.setVisibility(View.GONE);

        List<Keyboard.Key> keys = kv.getKeyboard().getKeys();

        kv.invalidateKey(27);
        kv.invalidateKey(31);
        kv.invalidateKey(28);
        kv.invalidateKey(19);


        keys.get(27).icon = loadDrawable(R.drawable.ic_delete_icon);
        keys.get(32).icon = loadDrawable(R.drawable.ic_enter);
        keys.get(28).icon = loadDrawable(R.drawable.ic_123);
        keys.get(19).icon = loadDrawable(R.drawable.ic_shit);

        kv.invalidateAllKeys();


        spinner_input();

        spinner_output();

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        ic = getCurrentInputConnection();

        char code = (char) primaryCode;

        // The extracted text is read before each key so cursorPosition reflects the cursor after any
        // edits made by the host or the user. An editor that does not support extraction gives
        // null, and then the mirror and cursorPosition stay as they were.
        et = ic.getExtractedText(new ExtractedTextRequest(), 0);

        // An empty editor means the mirror is stale, e.g. after the host cleared its field, so the
        // mirror is emptied as well.
        if (et != null && et.text.toString().length() == 0) {
            translationStringbuilder.delete(0, translationStringbuilder.length());
        }

        if (et != null) {
            cursorPosition = et.startOffset + et.selectionStart;
        }

        // Snapshot taken before this key is handled. On space it holds the characters typed since
        // the last reset, which is the word handleSpace may translate.
        mInputString = inputStringbuilder.toString();

        // Play click sound
        playClick(primaryCode);

        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // handleBackspace deletes from mComposing when the panel has text and otherwise
                // sends a DEL key event to the editor; the zero-length deleteSurroundingText after
                // it removes nothing.
                handleBackspace();

                ic.deleteSurroundingText(0, 0);

                // Drops the last character of the word buffer, e.g. "cat" becomes "ca"; an empty
                // buffer stays empty.
                if (inputStringbuilder.length() > 0) {
                    String shortened = inputStringbuilder.toString().substring(0, inputStringbuilder.length() - 1);

                    inputStringbuilder.delete(0, inputStringbuilder.length());

                    inputStringbuilder.append(shortened);

                } else {
                    inputStringbuilder.delete(0, inputStringbuilder.length());
                }

                if (translationStringbuilder.length() > 0) {
                    String shortened = translationStringbuilder.toString().substring(0, translationStringbuilder.length() - 1);

                    translationStringbuilder.delete(0, translationStringbuilder.length());

                    translationStringbuilder.append(shortened);

                } else {
                    translationStringbuilder.delete(0, translationStringbuilder.length());
                }

                // After a delete, the mirror, cursor and length are reloaded from the editor so
                // the next translation splices into current text. Without extracted text they
                // stay as trimmed above.
                et = ic.getExtractedText(new ExtractedTextRequest(), 0);
                if (et != null) {
                    String str = et.text.toString();

                    translationStringbuilder.delete(0, translationStringbuilder.length());
                    translationStringbuilder.append(str);
                    cursorPosition = et.startOffset + et.selectionStart;
                }

                builderLength = translationStringbuilder.length();

                break;
            case Keyboard.KEYCODE_SHIFT:
                // Shift only toggles caps and the view's shifted state; the default branch
                // upper-cases letters while caps is on.
                caps = !caps;
                kv.setShifted(caps);
                kv.invalidateAllKeys();
                break;


            case 1100:

                break;

            // Layout codes from the keyboard XML files are handled here. After each setKeyboard
            // the change*Icons call re-applies the themed icons for that layout, and hindicheck
            // follows whether a hindi layout is shown so dictation picks the matching language.
            case 9100:
                kv.setKeyboard(hindi);

                changehindiIcons();
                hindicheck = true;

                break;
            case -99:

                kv.setKeyboard(keyboardEng);

                hindicheck = false;

                break;

            case Keyboard.KEYCODE_MODE_CHANGE:
                kv.setKeyboard(numericKeyboard);

                changenumericIcons();
                hindicheck = false;

                break;

            case -2232:
                kv.setKeyboard(numericShiftKeyboard);

                changenumericShiftIcons();
                hindicheck = false;

                break;

            case -1091:

                kv.setKeyboard(hindi);

                break;


            case -1090:
                kv.setKeyboard(hindi_shift);

                changehindishiftkeyboard();

                hindicheck = true;

                break;

            case -211:
            case -20:
                kv.setKeyboard(numericAhmeric);

                changenumericAhmaricIcons();

                break;
            case Keyboard.KEYCODE_DONE:
                // The done key sends an Enter down and up pair to the editor rather than
                // committing a newline character.
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;


            case -232:

                kv.setKeyboard(symbols_shift_amharic);

                changeAmharicnumericShiftIcons();

                break;


            case -909:
                kv.setKeyboard(amhericKeyboard);
                break;

            case -919:
                kv.setKeyboard(amhericKeyboard);

                break;

            // Space goes through handleSpace, which may translate the word just typed instead of
            // only inserting a space.
            case 32:
                Log.d("**space", "" + code);
                handleSpace(code);
                break;

            default:
                // Letters are upper-cased only while caps is on; other characters pass through
                // unchanged.
                if (Character.isLetter(code) && caps) {
                    code = Character.toUpperCase(code);
                }

                // et_text is focusable only while the translator panel is open, so characters go
                // to the panel field there and to the host editor otherwise. Only the editor path
                // extends inputStringbuilder, which is the word handleSpace may translate.
                if (et_text.isFocusable()) {
                    Log.d("ISFOCUSEd", "" + et_text.isFocusable());
                    mComposing.append(code);
                    et_text.setText(mComposing.toString());
                    et_text.setCursorVisible(true);
                    et_text.setSelection(mComposing.length());
                } else {
                    ic.commitText(String.valueOf(code), 1);

                    inputStringbuilder.append(code);
                }

                break;
        }
    }

    /**
     * Shows the hindi_shift layout with dark icons for theme indexes 0 and 3 and white icons for
     * 1, 2 and 4; setKeyboardIcons performs the setKeyboard call itself.
     */
    private void changehindishiftkeyboard() {
        switch (keyboardbg) {
            case 0:
                setKeyboardIcons(hindi_shift, kv,
                        R.drawable.ic_shit,
                        R.drawable.ic_delete_icon,
                        R.drawable.ic_123,
                        R.drawable.ic_enter
                );
                break;
            case 1:
                setKeyboardIcons(hindi_shift, kv,
                        R.drawable.ic_shift_white,
                        R.drawable.ic_delete_white,
                        R.drawable.ic_123_white,
                        R.drawable.enter_white_clr
                );
                break;

            case 2:
                setKeyboardIcons(hindi_shift, kv,
                        R.drawable.ic_shift_white,
                        R.drawable.ic_delete_white,
                        R.drawable.ic_123_white,
                        R.drawable.enter_white_clr
                );
                break;

            case 3:
                setKeyboardIcons(hindi_shift, kv,
                        R.drawable.ic_shit,
                        R.drawable.ic_delete_icon,
                        R.drawable.ic_123,
                        R.drawable.ic_enter
                );

                break;
            case 4:
                setKeyboardIcons(hindi_shift, kv,
                        R.drawable.ic_shift_white,
                        R.drawable.ic_delete_white,
                        R.drawable.ic_123_white,
                        R.drawable.enter_white_clr
                );

                break;
        }
    }

    /**
     * Shows the hindi layout with themed icons picked by keyboardbg: dark icons for 0 and 3, white
     * ones for 2 and 4.
     */
    private void changehindiIcons() {
        switch (keyboardbg) {
            case 0:
                setKeyboardIcons(hindi, kv,
                        R.drawable.ic_shit,
                        R.drawable.ic_delete_icon,
                        R.drawable.ic_123,
                        R.drawable.ic_enter
                );
                break;
            case 1:
                setKeyboardIcons(hindi, kv,
                        R.drawable.ic_shift_white,
                        R.drawable.ic_delete_white,
                        R.drawable.ic_123_white,
                        R.drawable.enter_white_clr
                );
            case 2:
                setKeyboardIcons(hindi, kv,
                        R.drawable.ic_shift_white,
                        R.drawable.ic_delete_white,
                        R.drawable.ic_123_white,
                        R.drawable.enter_white_clr
                );
                break;

            case 3:
                setKeyboardIcons(hindi, kv,
                        R.drawable.ic_shit,
                        R.drawable.ic_delete_icon,
                        R.drawable.ic_123,
                        R.drawable.ic_enter
                );

                break;
            case 4:
                setKeyboardIcons(hindi, kv,
                        R.drawable.ic_shift_white,
                        R.drawable.ic_delete_white,
                        R.drawable.ic_123_white,
                        R.drawable.enter_white_clr
                );

                break;
        }
    }

    @Override
    public void onPress(int i) {

        Log.d("ONPRESS", "" + i);
        boolean isAllowedPreviewAlternate = i != 32 && i != -99 && i != -909 &&
                i != -919 && i != -20 && i != -232 && i != Keyboard.KEYCODE_DELETE
                && i != Keyboard.KEYCODE_SHIFT && i != Keyboard.KEYCODE_MODE_CHANGE
                && i != Keyboard.KEYCODE_DONE && i != -2232 && i != 1100;


        kv.setPreviewEnabled(isAllowedPreviewAlternate);

    }

    @Override
    public void onRelease(int i) {
        Log.d("ONRELESE", "" + i);
        kv.setPreviewEnabled(false);

    }

    @Override
    public void onText(CharSequence charSequence) {


        Log.d("885655", "" + charSequence.toString());

    }

    @Override
    public void swipeLeft() {
        // A left swipe shows the symbols layout and a right swipe returns to English; unlike
        // onKey, these skip the themed icon update.
        kv.setKeyboard(numericKeyboard);
    }

    @Override
    public void swipeRight() {
        kv.setKeyboard(keyboardEng);
    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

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
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    /**
     * Maps space, done or code 10, and delete to their platform key sound effects; every other
     * code plays the standard click.
     */
    private void playClick(int keyCode) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        switch (keyCode) {
            case 32:
                audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                break;
            case Keyboard.KEYCODE_DONE:
            case 10:
                audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                break;
            case Keyboard.KEYCODE_DELETE:
                audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                break;
            default:
                audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
    }


    /**
     * This function is called once input has started.
     * Here we setup the keyboard basics and add listeners etc.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);

        // Each new editor gets the English layout, a visible keyboard view, the translator panel
        // closed and the panel field unfocusable, so no panel state carries over from the previous
        // editor.
        kv.setPreviewEnabled(false);

        kv.setKeyboard(keyboardEng);

        keyBoardBtnFilled.setVisibility(View.GONE);

        bottomlinearLayout.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        et_text.setFocusable(false);
        isTranslatebuttonPress = false;

        translator_items_layout.setVisibility(View.GONE);

        openImageView.setVisibility(View.VISIBLE);
        itemsLayout.setVisibility(View.VISIBLE);

        Analytics analytics = new Analytics(this);
        analytics.sendEventAnalytics("Show Keyboard", "On_start_input");


        // The popup field stays null until the emoji button is first used, so it is dismissed
        // only once it exists.
        try {


            // The popup field stays null until the emoji button is first used, so it is dismissed
            // only once it exists.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            mComposing.delete(0, mComposing.length());

            et_text.setText("");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Chooses banner or interstitial for the new editor's host package.
        controlAd();


    }

    /**
     * Emoji popup from the latest showEmoticons call; onStartInputView dismisses it when a new
     * editor starts.
     */
    private EmojiconsPopup popupWindow;


    /**
     * Builds a new emoji popup on each call, sized to full width and the toolbar area's height,
     * and anchors it at the bottom of the keyboard view. Chosen emoji go through
     * inputStringbuilder and commitTyped; the popup's backspace reuses handleBackspace.
     */
    public void showEmoticons() {

        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.emoji_listview_layout, null);

        popupWindow = new EmojiconsPopup(popupView, this);

        popupWindow.setSizeForSoftKeyboard();
        popupWindow.setSize(ViewGroup.LayoutParams.MATCH_PARENT, parent_layout.getHeight());

        popupWindow.showAtLocation(kv, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

            @Override
            public void onKeyboardOpen(int keyBoardHeight) {
                Log.d("keyBOARDHEIGHT", "" + keyBoardHeight);

            }

            @Override
            public void onKeyboardClose() {

                // Closing the soft keyboard dismisses the popup only if it is still showing.
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });


        popupWindow.setOnEmojiconClickedListener(emojicon -> {
            inputStringbuilder.append(emojicon.getEmoji());
            commitTyped(getCurrentInputConnection());

        });

        popupWindow.setOnEmojiconBackspaceClickedListener(v -> handleBackspace());

    }


    /**
     * Commits the whole buffer to the given connection and empties it; an empty buffer sends
     * nothing.
     */
    private void commitTyped(InputConnection inputConnection) {
        if (inputStringbuilder.length() > 0) {
            inputConnection.commitText(inputStringbuilder, 1);
            inputStringbuilder.setLength(0);
        }
    }

    /**
     * Edits the panel text first: with more than one character the last is removed and the field
     * redrawn; with exactly one the field is cleared and an empty string committed; with none a
     * DEL key goes to the host editor. E.g. "ab" becomes "a", then "", then deletes in the editor.
     */
    private void handleBackspace() {
        final int length = mComposing.length();
        if (length > 1) {
            mComposing.delete(length - 1, length);
            et_text.setText("");
            et_text.setText(mComposing);
            et_text.setSelection(mComposing.length());

        } else if (length > 0) {
            et_text.setText("");
            mComposing.setLength(0);
            et_text.setSelection(mComposing.length());
            getCurrentInputConnection().commitText("", 0);

        } else {
            keyDownUp(KeyEvent.KEYCODE_DEL);
        }
    }

    /**
     * Helper to send a key down / key up pair to the current editor.
     */
    private void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * One client shared by every translate call, so its connection pool and threads are reused.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Builds the request URL from the endpoint, the source and target codes and the
     * percent-encoded query. URLEncoder writes spaces as "+", which is replaced by "%20"; e.g.
     * "good day" becomes "good%20day".
     */
    public void translateText(String query, String from, String to) throws ExecutionException, InterruptedException {
        String encodedQuery;
        try {
            encodedQuery = URLEncoder.encode(query.trim(), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            encodedQuery = query.trim().replace(" ", "%20");
        }
        url = Translation.endpoint() + "/translate_a/single?client=gtx&sl=" + from +
                "&tl=" + to + "&dt=t&q=" + encodedQuery + "&ie=UTF-8&oe=UTF-8";

        translate(url);


    }

    /**
     * Fetches and parses the translation. onRun returns null on any failure, and onComplete
     * then only shows a toast. Otherwise it commits the result with a trailing space.
     */
    private void translate(String url) {
        new CoroutineTask(this).run(new CoroutineTask.RunCoroutineTask() {
            @Override
            public String onRun() {
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();

                try {
                    Response response = client.newCall(request).execute();
                    String data = "";
                    Log.i("***", "doInBackground: -=>" + Objects.requireNonNull(response.body()).toString());
                    String statement = Objects.requireNonNull(response.body()).string();
                    JSONArray jsonArray = new JSONArray(statement);
                    // Only the first string of the first inner array is taken; any further
                    // elements in the response are ignored. A response of another shape throws and
                    // onRun returns null.
                    data += jsonArray.getJSONArray(0).getJSONArray(0).getString(0);


                    Log.i("***", "PARSED Data Response -=>>>" + data);

                    return data;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onComplete(String str) {

                Log.i("***", "OkHttpHandler Response -=>>>" + str);

                if (str == null) {
                    Toast.makeText(SimpleIME.this, "internet connection error", Toast.LENGTH_SHORT).show();
                    return;
                }
                translatetoText = str;
                ic = getCurrentInputConnection();
                // The translation is committed at the cursor with a trailing space so the next
                // word starts separated.
                ic.commitText(translatetoText + " ", 1);

            }
        });
    }


    /**
     * Fills the source-language spinner from the loaded names. The selected position indexes
     * languageCodes to give inputCode.
     */
    public void spinner_input() {

        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, languageNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            leftSpinner.setAdapter(adapter);
            // Default source position 24 of the loaded list; setting it fires the listener below,
            // which derives inputCode.
            leftSpinner.setSelection(24);

            leftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    parent.getItemAtPosition(position);


                    // getChildAt(0) is the view showing the selected item; its color is set to
                    // match the current theme.
                    TextView textView = (TextView) leftSpinner.getChildAt(0);
                    if (whiteSpinnerTextView) {
                        textView.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.black));

                    }

                    // languageNames and languageCodes are parallel arrays, so the spinner position
                    // maps straight to the code.
                    inputCode = languageCodes[position];

                    spinnnerLeftName = Arrays.toString(languageNames);


                    spinnnerLeftPosition = position;

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as spinner_input for the target spinner: default position 14, and its listener sets
     * outputCode and spinnerRightPosition.
     */
    private void spinner_output() {

        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, languageNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rightSpinner.setAdapter(adapter);
            rightSpinner.setSelection(14);

            rightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    parent.getItemAtPosition(position);


                    TextView textView = (TextView) rightSpinner.getChildAt(0);

                    if (whiteSpinnerTextView) {
                        textView.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.black));

                    }

                    outputCode = languageCodes[position];

                    spinnnerRightName = Arrays.toString(languageNames);


                    spinnerRightPosition = position;

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception ignore) {

        }
    }

    /**
     * Reads the raw languages resource byte by byte into memory, then parses it as a JSON array of
     * objects with "name" and "code", writing both to the same index. If parsing fails, the arrays
     * stay unset when the whole text is invalid or stay partly filled when a later entry lacks a
     * field.
     */
    void getDataJson() {

        //getting data from raw as json
        InputStream is = getResources().openRawResource(R.raw.languages);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        int nextByte;
        try {
            nextByte = is.read();
            // read() returns -1 at the end of the stream, which ends the copy.
            while (nextByte != -1) {
                outputStream.write(nextByte);
                nextByte = is.read();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.v("Text Data", outputStream.toString());


        try {
            JSONArray jsonArray = new JSONArray(outputStream.toString());
            //naming spinner size
            languageNames = new String[jsonArray.length()];
            languageCodes = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject obj = jsonArray.getJSONObject(i);
                String name = obj.getString("name");
                String code = obj.getString("code");


                Log.d("***name", name);

                languageNames[i] = name;


                spinnnerLeftName = name;

                languageCodes[i] = code;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists, reports connected and is available; no
     * active network gives false.
     */
    public boolean isInternetOn() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {


            return networkInfo.isAvailable();

        }

        return false;
    }

    /**
     * If a word was typed and a translation mode is set, the word is trimmed and passed to
     * translateWord. Otherwise a space is appended to the panel text while the translator is open,
     * or committed to the editor. Any exception on these paths is logged and swallowed.
     */
    private void handleSpace(char primaryCode) {

        if (primaryCode == ' ') {
            try {
                // mInputString is the word typed before this space, e.g. "hello"; it is empty
                // after a second space in a row or when nothing was typed through this keyboard.
                if (mInputString != null && mInputString.length() > 0) {
                    if (isAmhericToEng) {

                        mInputString = mInputString.trim();
                        translateWord(mInputString, "am-ET", "en-GB", false);
                    } else if (isEngToAmheric) {
                        if (isInternetOn()) {

                            mInputString = mInputString.trim();
                            translateWord(mInputString, "en-GB", "am-ET", false);
                        } else {
                            Toast.makeText(this, "no internet connection", Toast.LENGTH_SHORT).show();

                            char code = primaryCode;


                            if (Character.isLetter(code) && caps) {

                                code = Character.toUpperCase(code);
                            }


                            if (isTranslatebuttonPress) {
                                et_text.setText(mComposing.append(" "));
                                et_text.setSelection(mComposing.length());
                            } else {
                                ic.commitText(String.valueOf(code), 1);

                            }
                        }
                    } else {


                        char code = primaryCode;


                        if (Character.isLetter(code) && caps) {

                            code = Character.toUpperCase(code);
                        }


                        if (isTranslatebuttonPress) {
                            et_text.setText(mComposing.append(" "));
                            et_text.setSelection(mComposing.length());
                        } else {
                            ic.commitText(String.valueOf(code), 1);

                        }
                    }


                } else {
                    char code = primaryCode;


                    if (Character.isLetter(code) && caps) {

                        code = Character.toUpperCase(code);
                    }
                    if (isTranslatebuttonPress) {
                        et_text.setText(mComposing.append(" "));
                        et_text.setSelection(mComposing.length());
                    } else {
                        ic.commitText(String.valueOf(code), 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("SPACEE@@", e.getMessage());
            }
        }
    }


    /**
     * Translates inputText with the Translation helper. Dictation commits the result as is. A
     * typed word is replaced instead: it is deleted from before the cursor, the translation plus a
     * space is spliced into the mirror at the cursor or appended to it, the text before the cursor
     * is replaced with the mirror, and the mirror, cursor and builderLength are then reloaded from
     * the editor.
     */
    private void translateWord(final String inputText, String from, String to, Boolean isDictation) {


        ic = getCurrentInputConnection();

        // Clears the word buffer so the next word starts empty.
        inputStringbuilder.delete(0, inputStringbuilder.length());


        if (isDictation) {
            Translation translation = new Translation(this);
            // runTranslation receives the target before the source, the reverse of this method's
            // parameter order.
            translation.runTranslation(inputText, to, from);
            translation.setTranslationComplete((newText, sourceText) -> {
                ic.commitText(newText, 1);
            });

        } else {


        Translation translation = new Translation(this);
        translation.runTranslation(inputText, to, from);
        translation.setTranslationComplete((newText, sourceText) -> {


            // The helper's result "0" is handled as a failure here; only a toast is shown and the
            // editor keeps the typed word.
            if (newText.equals("0")){

                Toast.makeText(this, "internet connection error", Toast.LENGTH_SHORT).show();

            }else {


                //Fetching before text from InputConnection
                int beforeText = ic.getTextBeforeCursor(1024, 0).length();

                // Removes the typed word, e.g. 5 characters for "hello", from directly before the
                // cursor.
                ic.deleteSurroundingText(mInputString.length(), 0);

                int length = newText.length();


                ic = getCurrentInputConnection();


                // builderLength above cursorPosition means the cursor sat inside the text at the
                // last sync, so the translation is inserted at cursorPosition minus its own
                // length; otherwise it is appended. E.g. cursorPosition 10 and a 4-character
                // result give insertion index 6.
                if (builderLength > cursorPosition) {
                    ic.deleteSurroundingText(beforeText, 0);
                    Log.i("Committed", "Before insertion " + translationStringbuilder.toString());
                    translationStringbuilder.insert(cursorPosition - length, newText + " ");
                    Log.i("Committed", "After Committed text " + translationStringbuilder.toString());

                    String result = translationStringbuilder.toString();

                    // The text after the cursor is deleted too, so the committed mirror, which
                    // holds the whole text, takes the place of both sides.
                    String text = ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    CharSequence sequence = ic.getTextAfterCursor(text.length(), 0);
                    ic.deleteSurroundingText(0, sequence.length());


                    ic.commitText(result, 0);

                } else {
                    // Clears the text before the cursor, up to 1024 characters, and commits the
                    // mirror with the new word appended in its place.
                    ic.deleteSurroundingText(beforeText, 0);

                    translationStringbuilder.append(newText).append(" ");

                    ic.commitText(translationStringbuilder.toString(), 0);

                }


                // Rebuilt from the editor after the commit so the next word splices into what the
                // editor really holds; this step needs extracted text from the editor.
                translationStringbuilder.delete(0, translationStringbuilder.length());


                et = ic.getExtractedText(new ExtractedTextRequest(), 0);
                String str = et.text.toString();

                translationStringbuilder.append(str);

                cursorPosition = et.startOffset + et.selectionStart;


                builderLength = translationStringbuilder.length();
            }
        });
    }
    }


    /**
     * Shows the given layout in keyboardView, picks it by comparing against the layout fields,
     * sets icons at fixed key positions taken from that layout's XML, and redraws all keys. The
     * English branch ignores the passed icons and always sets white ones; the amharic branch takes
     * no shift icon. Callers pass 0 for icons a branch does not read. A layout matching none of
     * the fields is not shown.
     */
    private void setKeyboardIcons(Keyboard KeyboardType, KeyboardView keyboardView, int shiftIcon, int deleteIcon, int numericoIcon, int enterIcon) {
        if (KeyboardType.equals(keyboardEng)) {
            keyboardView.setKeyboard(KeyboardType);
            List<Keyboard.Key> keyboardNew = keyboardView.getKeyboard().getKeys();
            keyboardView.invalidateKey(19);
            keyboardView.invalidateKey(27);
            keyboardView.invalidateKey(28);
            keyboardView.invalidateKey(30);
            keyboardView.invalidateKey(33);
            keyboardNew.get(19).icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_shift_white,getTheme());
            keyboardNew.get(27).icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_delete_white,getTheme());
            keyboardNew.get(28).icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_123_white,getTheme());
            keyboardView.invalidateAllKeys();

        }else if (KeyboardType.equals(hindi)) {
            keyboardView.setKeyboard(KeyboardType);
            List<Keyboard.Key> keyboardNew = keyboardView.getKeyboard().getKeys();
            keyboardView.invalidateKey(30);
            keyboardView.invalidateKey(37);
            keyboardView.invalidateKey(38);
            keyboardView.invalidateKey(42);
            keyboardNew.get(30).icon = ResourcesCompat.getDrawable(getResources(), shiftIcon,getTheme());
            keyboardNew.get(37).icon = ResourcesCompat.getDrawable(getResources(), deleteIcon,getTheme());
            keyboardNew.get(38).icon = ResourcesCompat.getDrawable(getResources(), numericoIcon,getTheme());
            keyboardNew.get(42).icon = ResourcesCompat.getDrawable(getResources(), enterIcon,getTheme());
            keyboardView.invalidateAllKeys();

        } else if (KeyboardType.equals(hindi_shift)) {
            keyboardView.setKeyboard(KeyboardType);
            List<Keyboard.Key> keyboardNew = keyboardView.getKeyboard().getKeys();
            keyboardView.invalidateKey(30);
            keyboardView.invalidateKey(37);
            keyboardView.invalidateKey(38);
            keyboardView.invalidateKey(42);
            keyboardNew.get(30).icon = ResourcesCompat.getDrawable(getResources(), shiftIcon,getTheme());
            keyboardNew.get(37).icon = ResourcesCompat.getDrawable(getResources(), deleteIcon,getTheme());
            keyboardNew.get(38).icon = ResourcesCompat.getDrawable(getResources(), numericoIcon,getTheme());
            keyboardNew.get(42).icon = ResourcesCompat.getDrawable(getResources(), enterIcon,getTheme());
            keyboardView.invalidateAllKeys();

        } else if (KeyboardType.equals(amhericKeyboard)) {
            keyboardView.setKeyboard(KeyboardType);
            List<Keyboard.Key> keyboardNew = keyboardView.getKeyboard().getKeys();
            keyboardView.invalidateKey(29);
            keyboardView.invalidateKey(30);
            keyboardView.invalidateKey(34);
            keyboardNew.get(29).icon = ResourcesCompat.getDrawable(getResources(), deleteIcon , getTheme());
            keyboardNew.get(30).icon =ResourcesCompat.getDrawable(getResources(), numericoIcon,getTheme());
            keyboardNew.get(34).icon = ResourcesCompat.getDrawable(getResources(), enterIcon,getTheme());
            keyboardView.invalidateAllKeys();

        } else if (KeyboardType.equals(numericKeyboard)) {
            keyboardView.setKeyboard(KeyboardType);

            List<Keyboard.Key> keyboardNew = keyboardView.getKeyboard().getKeys();
            keyboardView.invalidateKey(20);
            keyboardView.invalidateKey(28);
            keyboardView.invalidateKey(34);
            keyboardNew.get(20).icon = loadDrawable(shiftIcon);
            keyboardNew.get(28).icon = loadDrawable(deleteIcon);
            keyboardNew.get(34).icon = loadDrawable(enterIcon);
            keyboardNew.get(20).icon = ResourcesCompat.getDrawable(getResources(), shiftIcon,getTheme());
            keyboardNew.get(28).icon = ResourcesCompat.getDrawable(getResources(), deleteIcon,getTheme());
            keyboardNew.get(34).icon = ResourcesCompat.getDrawable(getResources(), enterIcon,getTheme());
            keyboardView.invalidateAllKeys();

        } else if (KeyboardType.equals(numericShiftKeyboard)) {
            keyboardView.setKeyboard(numericShiftKeyboard);
            List<Keyboard.Key> keyboardNew = keyboardView.getKeyboard().getKeys();
            keyboardView.invalidateKey(20);
            keyboardView.invalidateKey(28);
            keyboardView.invalidateKey(33);
            keyboardNew.get(20).icon = ResourcesCompat.getDrawable(getResources(), shiftIcon , getTheme());
            keyboardNew.get(28).icon = ResourcesCompat.getDrawable(getResources(), deleteIcon , getTheme());
            keyboardNew.get(33).icon = ResourcesCompat.getDrawable(getResources(), enterIcon,getTheme());
            keyboardView.invalidateAllKeys();
        } else if (KeyboardType.equals(numericAhmeric)) {
            keyboardView.setKeyboard(numericAhmeric);


            List<Keyboard.Key> keyboardNew = keyboardView.getKeyboard().getKeys();
            keyboardView.invalidateKey(20);
            keyboardView.invalidateKey(28);
            keyboardView.invalidateKey(34);
            keyboardNew.get(20).icon = ResourcesCompat.getDrawable(getResources(), shiftIcon , getTheme());
            keyboardNew.get(28).icon = ResourcesCompat.getDrawable(getResources(), deleteIcon , getTheme());
            keyboardNew.get(34).icon = ResourcesCompat.getDrawable(getResources(), enterIcon,getTheme());
            keyboardView.invalidateAllKeys();
        }
        else if (KeyboardType.equals(symbols_shift_amharic)) {
            keyboardView.setKeyboard(symbols_shift_amharic);
            List<Keyboard.Key> keyboardNew = keyboardView.getKeyboard().getKeys();
            keyboardView.invalidateKey(20);
            keyboardView.invalidateKey(28);
            keyboardView.invalidateKey(32);
            keyboardNew.get(20).icon = ResourcesCompat.getDrawable(getResources(),shiftIcon,getTheme());
            keyboardNew.get(28).icon =ResourcesCompat.getDrawable(getResources(),deleteIcon,getTheme());
            keyboardNew.get(32).icon =  ResourcesCompat.getDrawable(getResources(),enterIcon,getTheme());
            keyboardView.invalidateAllKeys();
        }
    }


    /**
     * Shows the amharic layout with dark icons for theme 0 and white ones for 1 and 2; other
     * indexes have no case, so icons and layout stay as they were.
     */
    private void changeAmhericIcons() {
        switch (keyboardbg) {
            case 0:
                setKeyboardIcons(amhericKeyboard, kv, 0, R.drawable.ic_delete_icon, R.drawable.ic_123, R.drawable.ic_enter);
                break;
            case 1:
            case 2:
                setKeyboardIcons(amhericKeyboard, kv, 0, R.drawable.ic_delete_white, R.drawable.ic_123_white, R.drawable.enter_white_clr);
                break;
        }
    }

    /**
     * Shows the symbols layout with dark icons for theme indexes 0 and 3 and white ones for 1, 2
     * and 4. The symbols branch reads only the shift, delete and enter icons.
     */
    private void changenumericIcons() {
        switch (keyboardbg) {
            case 0:
                setKeyboardIcons(numericKeyboard, kv, R.drawable.ic_shit, R.drawable.ic_delete_icon, R.drawable.ic_123, R.drawable.ic_enter);
                break;
            case 1:
            case 2:
                setKeyboardIcons(numericKeyboard, kv, R.drawable.ic_shift_white, R.drawable.ic_delete_white, R.drawable.ic_123_white, R.drawable.enter_white_clr);
                break;


            case 3:
                setKeyboardIcons(numericKeyboard, kv, R.drawable.ic_shit, R.drawable.ic_delete_icon, R.drawable.ic_123, R.drawable.ic_enter);

                break;
            case 4:
                setKeyboardIcons(numericKeyboard, kv, R.drawable.ic_shift_white, R.drawable.ic_delete_white, R.drawable.ic_123_white, R.drawable.enter_white_clr);

                break;
        }
    }

    /**
     * Shows the shifted symbols layout with dark icons for 0 and 3 and white ones for 1, 2 and 4;
     * the 0 passed for the 123 icon is never read by that branch.
     */
    private void changenumericShiftIcons() {
        switch (keyboardbg) {
            case 0:
                setKeyboardIcons(numericShiftKeyboard, kv, R.drawable.ic_shit, R.drawable.ic_delete_icon, 0, R.drawable.ic_enter);
                break;
            case 1:
            case 2:
                setKeyboardIcons(numericShiftKeyboard, kv, R.drawable.ic_shift_white, R.drawable.ic_delete_white, 0, R.drawable.enter_white_clr);
                break;


            case 3:
                setKeyboardIcons(numericShiftKeyboard, kv, R.drawable.ic_shit, R.drawable.ic_delete_icon, R.drawable.ic_123
                        , R.drawable.ic_enter);

                break;
            case 4:
                setKeyboardIcons(numericShiftKeyboard, kv, R.drawable.ic_shift_white, R.drawable.ic_delete_white, R.drawable.ic_123_white,
                        R.drawable.enter_white_clr);

                break;
        }
    }

    /**
     * Shows the amharic symbols layout with dark icons for theme 0 and white ones for 1 and 2;
     * other indexes have no case.
     */
    private void changenumericAhmaricIcons() {
        switch (keyboardbg) {
            case 0:
                setKeyboardIcons(numericAhmeric, kv, R.drawable.ic_shit, R.drawable.ic_delete_icon, R.drawable.ic_123, R.drawable.ic_enter);
                break;
            case 1:
            case 2:
                setKeyboardIcons(numericAhmeric, kv, R.drawable.ic_shift_white, R.drawable.ic_delete_white, R.drawable.ic_123_white, R.drawable.enter_white_clr);
                break;
        }
    }


    /**
     * Hides the ad container for a fixed list of host packages. Any other host gets a new banner
     * and counts toward the interstitial, which starts on every fourth such start. An empty
     * package name does neither and leaves the container as it was.
     */
    private void controlAd() {
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        String packageName = editorInfo.packageName;
        if(!packageName.isEmpty()){
            switch(packageName){
                case "com.google.android.gm":
                case "com.google.android.googlequicksearchbox":
                case "com.google.android.youtube":
                case "com.android.vending":
                case "com.android.chrome":
                case "com.google.android.gms.maps":
                case "com.google.android.talk":
                    frameLayout.setVisibility(View.GONE);
                    break;
                default:
                    adaptiveAd();
                    interstitial_ad_counter++;

                    if(interstitial_ad_counter == 4){
                        showInterstitial();
                        interstitial_ad_counter=0;
                    }


                    Log.d("adCounter", ""+interstitial_ad_counter);

            }
        }
    }
    /**
     * Makes the container visible and puts a new adaptive banner in it in place of the last one,
     * sized for the current screen, then starts loading it.
     */
    private void adaptiveAd() {
        frameLayout.setVisibility(View.VISIBLE);
        // The previous banner is destroyed before removal so it stops loading and releases its
        // resources.
        if (frameLayout.getChildAt(0) instanceof AdView) {
            ((AdView) frameLayout.getChildAt(0)).destroy();
        }
        frameLayout.removeAllViews();


        AdaptiveAds ads = new AdaptiveAds(this);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_id));
        frameLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        // AdaptiveAds supplies the banner size, which is set before loadAd because a banner needs
        // a size to load.
        adView.setAdSize(ads.getAdSize());
        adView.loadAd(adRequest);
    }

    private void changeAmharicnumericShiftIcons() {
        switch (keyboardbg) {
            case 0:
                setKeyboardIcons(symbols_shift_amharic, kv, R.drawable.ic_shit, R.drawable.ic_delete_icon, 0, R.drawable.ic_enter);
                break;
            case 1:
            case 2:
                setKeyboardIcons(symbols_shift_amharic, kv, R.drawable.ic_shift_white, R.drawable.ic_delete_white, 0, R.drawable.enter_white_clr);
                break;
        }
    }


}
