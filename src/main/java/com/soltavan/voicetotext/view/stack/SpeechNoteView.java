/*
 * Provides a screen for dictating and editing one note. It drives Android's SpeechRecognizer,
 * inserts recognized text into whichever of the title or body fields has focus, and saves the note
 * to the app database. Each final result goes through onResults. That method applies the user's
 * dictionary replacements, inserts the top guess with capitalisation and spacing, and gives up to
 * three alternatives to the keyboard panel so that a later key press can swap one in through
 * selectSuggestion. Database reads and writes run on AsyncTask's executor and return to the UI
 * thread through runOnUiThread or the view's handler. The recognizer is destroyed and recreated
 * rather than reused, and listening restarts after every accepted result and most errors.
 */
package com.soltavan.voicetotext.view.stack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.Toast;

import app.core.MainApplication;
import app.core.BaseActivity;
import util.Logger;
import com.soltavan.core.widget.ShadowButton;
import com.soltavan.core.widget.TitleBar;
import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.app.App;
import com.soltavan.voicetotext.db.AppDatabase;
import com.soltavan.voicetotext.widget.InfoPanel;
import com.soltavan.voicetotext.widget.KeyboardPanel;
import com.soltavan.voicetotext.widget.MyEditText;

import entity.DictionaryWord;
import entity.LanguageHistory;
import entity.Note;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import storage.StorageUtil;

import app.ui.BaseScreenView;

import model.LanguageItem;

public class SpeechNoteView extends BaseScreenView implements RecognitionListener {

    /**
     * Copied from the inherited callback field once the superclass constructor has returned, so it
     * holds whatever the base class set there; later changes to callback are not seen here.
     */
    BaseActivity activity = callback;
    App app = App.getInstance();
    private KeyboardPanel keyboardPanel;
    private MyEditText mainEditText;
    private MyEditText titleEditText;
    private AudioManager audioManager;

    private Handler handler;

    /**
     * Set by key 31 when it expands a collapsed panel to show the soft keyboard, and read when the
     * keyboard height reported to onKeyboardHeightChanged drops to 0.
     */
    boolean collapseOnKeyboardHide;
    /**
     * The note bound to the two edit fields. The fields, not this object, hold the live text until
     * saveNote copies it back into the note.
     */
    public Note currentNote;

    /**
     * Guards chooseLanguage against overlapping requests. It is set there and cleared in
     * LanguageLoadTask.onPostExecute.
     */
    boolean isLoadingLanguages;
    /**
     * Set when listening starts and again after each accepted result, so checkListenTimeout
     * measures from the latest result rather than from the first start.
     */
    long listenStartTime;
    /**
     * Updated on every RMS callback and when a recognizer starts. checkRmsStalled restarts
     * listening once this is more than 10 seconds old.
     */
    long lastRmsTime;
    /**
     * Null whenever no recognizer is active. onButtonClick and startNewNote read its null state as
     * "not listening".
     */
    public SpeechRecognizer recognizer;
    /**
     * Rebuilt by buildRecognizerIntent whenever the locale changes. Each new recognizer is started
     * with the intent current at that moment.
     */
    private Intent recognizerIntent;
    /**
     * Together with lastResult, used by onResults to drop an identical result set that arrives
     * within one second of the last accepted one.
     */
    long lastResultTime = 0;
    /**
     * Set by the text watcher on any edit to either field. It is cleared after a note is bound or
     * saved, and writeNote only touches the database when it is true.
     */
    public boolean contentChanged = false;

    /**
     * ACTION_DOWN position, kept so the scroll view's touch listener can tell a tap from a drag.
     */
    PointF touchDownPoint = new PointF();
    /**
     * After a result, index 0 holds the top text that was inserted and indexes 1 to 3 hold the
     * alternatives. The field is null after clearSuggestions.
     */
    private ArrayList<String> suggestions = new ArrayList<>();

    /**
     * All alternatives of the last accepted result, joined with a trailing newline after each one.
     */
    private String lastResult = "";

    public SpeechNoteView(final Context context) {
        super(context);

        // A fresh note with a create time exists before the views are bound, so the bindNote call
        // in initViews always has a note to show.
        currentNote = new Note();
        currentNote.setCreateTime(System.currentTimeMillis());

        handler = new Handler();
        // Inflation must come before initViews, which looks up every child view by id.
        inflate(this.context, R.layout.view_main, this);

        // Copies the old database forward before initViews starts the background loads that use
        // the DAOs.
        if (AppDatabase.isOldDatabaseAvailable())
            AppDatabase.copyOldDatabase();

        initViews();
        Logger.info("Constructor");
    }

    /**
     * ADJUST_NOTHING stops the window from resizing or panning for the keyboard; the keyboard
     * panel's height is managed separately by updateKeyboardPanelHeight.
     */
    private void showKeyboard() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED is used because show() turns off showing the soft input on focus.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void stopRecognizer() {
        try {
            if (recognizer != null) {
                // Drops the keep-screen-on flag that startRecognizer added.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // Stopping, cancelling and then destroying releases the recognizer. Setting the
                // field to null afterwards is what the rest of the class reads as "not listening".
                recognizer.stopListening();
                recognizer.cancel();
                recognizer.destroy();
                recognizer = null;

                Logger.info("mRecognizer destroyed");
            }
        } catch (Exception e) {
            // Any failure is only logged, so callers carry on as if the recognizer were stopped.
            Logger.error(e.getMessage());
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The main field's window token identifies the whole window, so this hides the keyboard
        // whichever field has focus.
        imm.hideSoftInputFromWindow(mainEditText.getWindowToken(), 0);
    }

    /**
     * Compares the visible display frame height between layout passes. A drop of more than 150 px
     * is logged as SHOW and a rise of more than 150 px as HIDE. For example, a change from 1800 to
     * 1000 logs SHOW. Nothing else is done with the result.
     */
    private void watchKeyboardVisibility() {
        final View decorView = activity.getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                int margin = 150;

                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                int visibleHeight = visibleFrame.height();
                // The first pass only records a baseline, because lastHeight starts at 0.
                if (lastHeight != 0) {
                    if (lastHeight > visibleHeight + margin) {
                        Logger.debug("SHOW");
                    } else if (lastHeight + margin < visibleHeight) {
                        Logger.debug("HIDE");
                    }
                }
                lastHeight = visibleHeight;
            }
        });
    }

    private void startRecognizer() {
        try {
            // Always tears down any previous recognizer first, so at most one instance listens at
            // a time.
            stopRecognizer();

            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
            recognizer.startListening(recognizerIntent);
            // Resets the stall clock so that checkRmsStalled measures from this start.
            lastRmsTime = System.currentTimeMillis();

            // The screen is kept on while a recognizer is listening; stopRecognizer clears the
            // flag again.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            Logger.verbose("mRecognizer created");
        } catch (SecurityException e) {
            Logger.error(e.getMessage());
            activity.showToastResourceAsync(R.string.error_start_listen_fail, Toast.LENGTH_LONG);
        } catch (Exception e) {
            Logger.error(e.getMessage());
            activity.showToastAsync(e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Runs on the UI thread. With exactly one match, that note is bound and listening is not
     * started. With zero or several matches, the fresh note stays in place, is bound again, and
     * listening starts.
     */
    private void applyLoadedNotes(Note[] notes) {
        if (notes.length == 1) {
            currentNote = notes[0];
            bindNote();
        } else {
            bindNote();
            setListening(true);
        }
    }

    private void loadLastNote() {
        try {
            int lastNoteId = app.getLastNoteId();
            // Runs on a background thread and queries by the stored last-note id. If an exception
            // is thrown, it is logged and nothing is bound.
            Note[] notes = AppDatabase.getDatabase().getMainDao().findById(app.getLastNoteId());
            Logger.debug("lastnote count:%d", notes.length);

            // The result array goes back to the UI thread because applyLoadedNotes touches views.
            activity.runOnUiThread(() -> applyLoadedNotes(notes));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }


    /**
     * Runs on a background thread from toggleFavorite. It stores the returned row id both on the
     * note and as the app's last-note id.
     */
    private void saveFavorite() {
        currentNote.setId((int) AppDatabase.getDatabase().getMainDao().insert(currentNote));
        app.setLastNoteId(currentNote.getId());
    }

    /**
     * Background write of the chosen language code. LanguageLoadTask later reads these rows back
     * to build the top of the language list.
     */
    private static void saveHistory(LanguageHistory history) {
        AppDatabase.getDatabase().getLanguageHistoryDao().insert(history);
    }


    /**
     * Runs on the UI thread after writeNote. An id of 0 means no insert happened (an update, or
     * nothing changed), so the stored last-note id is kept.
     */
    private void onNoteSaved(int newNoteId, boolean createNewNote) {
        if (newNoteId != 0) {
            app.setLastNoteId(newNoteId);

            Logger.verbose("LastNoteId:%d", newNoteId);
        }

        // The new note replaces the one just saved only after the background write has finished.
        if (createNewNote)
            newNote();

        contentChanged = false;
    }

    /**
     * Runs on a background thread. If nothing changed, the database is skipped but the UI callback
     * still runs, so a requested new note is still created. A note with a non-zero id is updated;
     * a note with id 0 is inserted and takes the returned row id.
     */
    private void writeNote(boolean createNewNote) {
        int newId = 0;

        if (contentChanged) {
            currentNote.setModifyTime(System.currentTimeMillis());

            if (currentNote.getId() != 0) {
                AppDatabase.getDatabase().getMainDao().update(currentNote);
                Logger.verbose("updated id:%d, Content:%s", newId, currentNote.getContent());
            } else {
                newId = (int) AppDatabase.getDatabase().getMainDao().insert(currentNote);
                currentNote.setId(newId);
                Logger.verbose("inserted id:%d, Content:%s", newId, currentNote.getContent());
            }

        }

        // Copied into a final local so the lambda can capture it.
        final int newNoteId = newId;
        activity.runOnUiThread(() -> onNoteSaved(newNoteId, createNewNote));
    }

    private void requestEditFocus() {
        // Posted 500 ms after bindNote, so the body field ends up focused after the binding's
        // layout work.
        mainEditText.requestFocus();
    }

    private void setReplacements(DictionaryWord[] replacements) {
        // Replaces the shared list with a new one in DAO order, which is the order
        // applyReplacements applies the entries in.
        app.replacements = new ArrayList<>();
        for (int i = 0; i < replacements.length; i++) {
            app.replacements.add(replacements[i]);
        }
    }

    private void loadReplacements() {
        // The database is read on a background thread, and the list is rebuilt on the UI thread,
        // where the recognition callbacks also read it.
        DictionaryWord[] replacements = AppDatabase.getDatabase().getDictionaryDao().getAll();

        activity.runOnUiThread(() -> setReplacements(replacements));
    }


    void loadLanguages(ArrayList<String> languageCodes) {
        // LanguageLoadTask turns the codes into display items in the background and then pushes
        // the selection view.
        new LanguageLoadTask(this.activity, this).execute(languageCodes);
    }

    /**
     * With a search text, both fields get highlighted spans, and a null title becomes empty.
     * Without one, the plain text is set. Either way the cursor goes to the body's end, the body
     * gets focus, and the view scrolls to the bottom.
     */
    void bindNote() {
        Logger.verbose("setContent %s:", currentNote.getContent());

        if (Logger.isNotEmpty(currentNote.getSearchText())) {
            Spannable highlitedContent = StorageUtil.highlightMatches(currentNote.getContent(), currentNote.getSearchText(),
                    App.getInstance().getResources().getColor(R.color.textcolor_search));
            mainEditText.setText(new SpannableString(highlitedContent));

            if (currentNote.getTitle() != null) {
                Spannable highlitedTitle = StorageUtil.highlightMatches(currentNote.getTitle(), currentNote.getSearchText(),
                        App.getInstance().getResources().getColor(R.color.textcolor_search));
                titleEditText.setText(new SpannableString(highlitedTitle));
            } else {
                titleEditText.setText("");
            }
        } else {
            mainEditText.setText(currentNote.getContent());
            titleEditText.setText(currentNote.getTitle());
        }

        try {
            mainEditText.setSelection(mainEditText.getText().toString().length());
            mainEditText.requestFocus();

            scrollToBottom();

            // A second focus request runs 500 ms later, after the layout and scroll passes that
            // the setText calls trigger.
            new Handler().postDelayed(() -> requestEditFocus(), 500);
        } catch (NullPointerException e) {
            Logger.error(e.getMessage());
        }

        // Cleared last because the setText calls above fire the text watcher, which marks the note
        // as changed.
        contentChanged = false;
    }

    /**
     * Strips only space characters from both ends; tabs and newlines are kept. For example, "  a b
     * \n" comes back as "a b \n", and a string of only spaces becomes "".
     */
    public String trimSpaces(String str) {
        int left = 0;

        for (left = 0; left < str.length(); left++)
            if (str.charAt(left) != ' ')
                break;

        str = str.substring(left);

        int right = str.length() - 1;
        for (; right >= 0; right--)
            if (str.charAt(right) != ' ')
                break;

        str = str.substring(0, right + 1);

        return str;
    }

    void startLoadReplacements() {
        // Runs loadReplacements on AsyncTask's shared executor rather than on the UI thread.
        AsyncTask.execute(() -> loadReplacements());
    }

    void updateFavoriteButton() {
        // The button may be missing from the layout, hence the null check. A favorite value of 1
        // shows the selected drawable, and any other value shows the plain one.
        ShadowButton btn = findViewById(R.id.btn_favorite);
        if (btn != null) {
            if (currentNote.getFavorite() == 1) {
                btn.setBackgroundResource(R.drawable.ic_btn_title_favorite_dark_select);
            } else {
                btn.setBackgroundResource(R.drawable.ic_btn_title_favorite_dark);
            }
        }
    }

    void updateLanguageButton() {
        // Shows only the language subtag of the stored locale, so "en-US" is displayed as "en".
        String currentLanguage = Locale.forLanguageTag(app.getLocaleCode()).getLanguage();
        setViewText(R.id.btn_select_speech_language, currentLanguage);
    }

    /**
     * Inserts at the selection start. With processFormat, prevChar is the character just before
     * the cursor and lastNonSpace is the last non-space character; both are ' ' at the start of
     * the text. Only ASCII a-z is capitalised. For example, inserting "world" after "Hello." gives
     * "Hello. World". An empty newText throws at charAt(0), which is caught and logged, and
     * nothing is inserted.
     */
    public void insertText(EditText et, String newText, boolean processFormat) {
        try {
            int pos = et.getSelectionStart();

            if (processFormat) {
                // preText is the field's text up to the cursor.
                String preText = et.getText().toString().substring(0, pos);
                char firstCh = newText.charAt(0);
                String tail = "";

                // prevChar is the last raw character before the cursor. lastNonSpace, below, is
                // taken after trimming spaces, so newlines still count as non-space.
                char prevChar = ' ';
                if (preText.length() > 0) {
                    tail = preText.substring(preText.length() - 1, preText.length());
                    prevChar = tail.charAt(0);
                }

                char lastNonSpace = ' ';
                preText = trimSpaces(preText);
                if (preText.length() > 0) {
                    tail = preText.substring(preText.length() - 1, preText.length());
                    lastNonSpace = tail.charAt(0);
                }

                // uppercase first character
                if (firstCh >= 'a' && firstCh <= 'z') {
                    // For example, "ok\n" followed by "go" gives prevChar '\n' and inserts "Go"
                    // with no leading space. After "Why? " the lastNonSpace is '?', so the word is
                    // also capitalised.
                    if (".!?:".contains("" + lastNonSpace) || prevChar == '\n') {
                        newText = Character.toUpperCase(firstCh) + newText.substring(1);
                    } else if (preText.length() == 0) {
                        newText = Character.toUpperCase(firstCh) + newText.substring(1);
                    }
                }

                // A separating space is added unless the cursor is at position 0 or directly after
                // a space or a newline.
                if (pos != 0) {
                    if (prevChar != '\n' && prevChar != ' ') {
                        newText = " " + newText;
                    }
                }
            }
            // Inserting into the Editable fires the text watcher, which clears suggestions and
            // marks the note as changed.
            et.getText().insert(pos, newText);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Stores the word count in app.wordCount and the non-whitespace character count in
     * app.charCount. "Hi  there\nyou" gives 3 and 10. Both are 0 for empty content or on error.
     */
    void updateCounts() {
        // Uses getDisplayContent, so the words and characters of the title are counted together
        // with the body.
        String content = getDisplayContent().trim();
        try {
            if (Logger.isNotEmpty(content)) {
                String[] words = content.split("\\s+");
                String withoutWhitespace = content.replaceAll("\\s+", "");

                app.wordCount = words.length;
                app.charCount = withoutWhitespace.length();
            } else {
                app.wordCount = 0;
                app.charCount = 0;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            app.wordCount = 0;
            app.charCount = 0;
        }
    }

    public void checkListenTimeout() {
        // no resulting speech for 1 minute
        if (recognizer != null && System.currentTimeMillis() > listenStartTime + 60 * 1000) {
            setListening(false);
            Logger.verbose("force do listen stop in checkWaitForlisten");
        }
    }

    public void checkRmsStalled() {
        // recover rms when no rms responce for 10 sec
        if (recognizer != null && System.currentTimeMillis() - lastRmsTime > 10 * 1000) {
            restartListeningAfter(10);
            Logger.verbose("restart on checkSameRms");
        }
    }

    public void clearSuggestions() {
        // Called by the text watcher on every edit, so a suggestion set only applies to the text
        // that its result just inserted. The panel's slots are blanked.
        suggestions = null;
        keyboardPanel.setSuggestions("", "", "", false);
    }

    public void setListening(boolean enable) {
        if (enable) {
            // startRecognizer stops any earlier recognizer first, so enabling listening while
            // already listening restarts it.
            startRecognizer();
            setViewSelected(R.id.btn_mic, true);
            activity.showToastResourceAsync(R.string.recognition_started, Toast.LENGTH_SHORT);

            listenStartTime = System.currentTimeMillis();
        } else {
            // The "stopped" toast is shown only when a recognizer was actually active.
            if (recognizer != null)
                activity.showToastResourceAsync(R.string.recognition_stopped, Toast.LENGTH_SHORT);
            stopRecognizer();

            setViewSelected(R.id.btn_mic, false);
        }
    }

    public String getPathFromUri(Uri uri) {
        String path = null;
        // Reads the DATA column of the first row of the query for the given URI, and closes the
        // cursor afterwards.
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        cursor.moveToFirst();
        path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }


    /**
     * Applies each dictionary entry as a literal, case-sensitive substring replacement, in list
     * order, to the output of the previous entry. With entries "a"→"b" and then "b"→"c", the input
     * "a" becomes "c".
     */
    String applyReplacements(String src) {
        String ret = src;
        for (DictionaryWord item : app.replacements) {
            ret = ret.replace(item.getOriginal(), item.getReplacement());
        }

        return ret;
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("onViewResult");

        // Only the language-selection request code is handled. The chosen code arrives in the
        // "EXTRA_STRING" extra.
        if (requestCode == SELECT_CODE) {
            String selectedCode = data.getStringExtra("EXTRA_STRING");

            AppDatabase.getDatabase().getLanguageHistoryDao();

            final LanguageHistory history = new LanguageHistory(selectedCode);

            try {
                // The history row is written on a background thread. The locale, the language
                // button and the recognizer intent are updated at once on this thread.
                AsyncTask.execute(() -> saveHistory(history));
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
            app.setLocaleCode(selectedCode);
            this.updateLanguageButton();

            // Only recognizers created from now on use the new language. A running recognizer
            // keeps the old intent until the next restart.
            buildRecognizerIntent();
        }
    }

    void buildRecognizerIntent() {
        // Asks for free-form dictation, partial results (shown in the info panel) and up to three
        // results per recognition.
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, app.getLocaleCode());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
    }

    ArrayList<String> readLanguageCodes() {
        // Reads the raw resource one byte at a time and decodes it with the platform default
        // charset.
        InputStream inputStream = getResources().openRawResource(R.raw.language_code);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();

            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            String ret = new String(byteArrayOutputStream.toByteArray());
            inputStream.close();

            // Splits the text on CRLF line endings.
            String[] codes = ret.split("\r\n");

            ArrayList<String> list = new ArrayList<>();

            String lastCode = "";
            for (i = 0; i < codes.length; i++) {
                // Removes only adjacent duplicates. For example, "en-US", "en-US", "fr-FR",
                // "en-US" becomes "en-US", "fr-FR", "en-US". Because lastCode starts as "", a
                // leading empty line is also dropped.
                if (codes[i].compareTo(lastCode) != 0) {
                    list.add(codes[i]);
                    lastCode = codes[i];
                }
            }

            return list;

        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an IOException the method returns null, and chooseLanguage then loads nothing.
        return null;
    }

    String getDisplayContent() {
        String ret = "";
        try {
            String title = this.titleEditText.getText().toString();
            String body = this.mainEditText.getText().toString();
            ret = body;

            if (Logger.isNotEmpty(title)) {
                ret = title + "\n\n" + body;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        return ret;
    }

    /**
     * Returns the focused field, or null when neither field has focus. Callers treat null as
     * "nowhere to insert".
     */
    EditText getEditText() {
        if (mainEditText.isFocused())
            return mainEditText;

        if (titleEditText.isFocused())
            return titleEditText;

        return null;
    }

    /**
     * Mutes or unmutes the music and notification streams. show() mutes them, and hide() unmutes
     * them 500 ms later.
     */
    void setAudioMuted(boolean mute) {
        try {
            if (mute) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_MUTE, 0);
                Logger.debug("audio manager muted");
            } else {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_UNMUTE, 0);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Replaces the note object without saving it. startNewNote saves before this runs, through
     * writeNote and onNoteSaved.
     */
    public void newNote() {
        currentNote = new Note();
        currentNote.setCreateTime(System.currentTimeMillis());
        bindNote();
    }

    /**
     * If the deleted note is the one open here, it is replaced with a new note.
     */
    void replaceIfOpen(Note deleted) {
        if (currentNote.getId() == deleted.getId()) {
            newNote();
        }
    }

    void copyToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) MainApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the same title-plus-body text that getDisplayContent builds, labelled with the
        // R.string.note text.
        ClipData clip = ClipData.newPlainText(getStringRes(R.string.note), getDisplayContent());
        clipboard.setPrimaryClip(clip);
    }

    public void confirmDelete() {
        new AlertDialog.Builder(context)
                .setMessage(getStringRes(R.string.query_delete_note))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This calls clear on the current note object and then binds a fresh note;
                        // this method makes no database call itself. Cancel does nothing.
                        currentNote.clear();
                        newNote();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Does nothing when both the title and body are empty. The name comes from the first 10
     * characters of "title_body", with spaces and newlines turned into underscores and the
     * characters \ / : * ? " < > | removed. For example, title "Shop" and body "eggs and milk"
     * give "Shop_eggs_". The toast shows the resulting path.
     */
    public void exportToTxt() {
        try {
            String title = this.titleEditText.getText().toString();
            String body = this.mainEditText.getText().toString();

            if (Logger.isNotEmpty(title) || Logger.isNotEmpty(body)) {
                String fileName = body;
                if (Logger.isNotEmpty(title)) {
                    fileName = title + "_" + body;
                }
                String path = "";

                // The name is cut to 10 characters before characters are removed, so the final
                // name can be shorter than 10.
                fileName = fileName.substring(0, fileName.length() > 10 ? 10 : fileName.length());
                fileName = fileName.replace(" ", "_").replace("\n", "_").replaceAll("[\\\\/:*?\"<>|]", "");

                String content = getDisplayContent();

                // On Android 10 and later, the file is created in Downloads through MediaStore and
                // written as UTF-8, and its path is read back from the DATA column.
                if (app.isAndroid10OrLater()) {
                    fileName = StorageUtil.toDisplayName(fileName);

                    ContentResolver resolver = activity.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

                    Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);

                    try (OutputStreamWriter output = new OutputStreamWriter(resolver.openOutputStream(uri), "UTF8")) {
                        output.write(content);
                    }

                    path = getPathFromUri(uri);
                } else {
                    // On older versions, a file path from StorageUtil is written with FileWriter,
                    // which uses the platform default charset.
                    StorageUtil.prepareDirectory();

                    path = StorageUtil.createFilePath(fileName);
                    try (BufferedWriter output = new BufferedWriter(new FileWriter(path))) {
                        output.write(content);
                    }
                }
                activity.showToastAsync(path, Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    void toggleFavorite() {
        // A favorite value of 0 becomes 1, and any other value becomes 0. The button is updated at
        // once, and the note is saved on a background thread.
        if (currentNote.getFavorite() == 0) {
            currentNote.setFavorite(1);
        } else {
            currentNote.setFavorite(0);
        }
        updateFavoriteButton();

        AsyncTask.execute(() -> saveFavorite());
    }


    public void initViews() {
        super.initPaints();
        app.audioLevelMeter.reset();

        // A single watcher is shared by both fields, so editing either field clears suggestions,
        // marks the note as changed and recounts.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires for setText and insert calls made by code, not just for typing.
                clearSuggestions();
                contentChanged = true;
                updateCounts();
            }
        };

        mainEditText = findViewById(R.id.edittext_main);
        mainEditText.setParent(this);
        mainEditText.addTextChangedListener(textWatcher);

        Logger.debug("default font size:%f", mainEditText.getTextSize());

        titleEditText = findViewById(R.id.edittext_main_title);
        titleEditText.setParent(this);
        titleEditText.addTextChangedListener(textWatcher);

        // Must be built before any setListening call below, because startRecognizer passes this
        // intent.
        buildRecognizerIntent();

        audioManager = (AudioManager) MainApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);

        watchKeyboardVisibility();

        keyboardPanel = findViewById(R.id.panel_keyboard);
        keyboardPanel.setParent(this);

        // The watcher is already attached here, so this bind marks the note as changed and then
        // clears the flag itself.
        bindNote();

        TitleBar titleBar = findViewById(R.id.widget_title);
        titleBar.addButton(0);
        titleBar.addButton(R.id.btn_new);
        titleBar.addButton(1);
        titleBar.addButton(R.id.btn_copy);

        titleBar.addButton(R.id.btn_select_speech_language);
        titleBar.applyBoardBackground();

        updateLanguageButton();

        titleBar.setBackgroundColor(getColorRes(R.color.background_main));

        updateKeyboardPanelHeight();

        // Resets the flag after all the setup above, which may have fired the text watcher.
        contentChanged = false;

        // Returns false so the ScrollView still scrolls. ACTION_UP within 4 dp of the recorded
        // ACTION_DOWN point puts the cursor at the body's end.
        OnTouchListener touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    float y = event.getY();

                    if (Logger.distance(x, y, touchDownPoint.x, touchDownPoint.y) < Logger.dpToPx(4)) {
                        mainEditText.requestFocus();
                        mainEditText.setSelection(mainEditText.getText().toString().length());
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownPoint.set(event.getX(), event.getY());
                }
                return false;
            }
        };

        ScrollView scrollView = findViewById(R.id.scrollview_main);
        scrollView.setOnTouchListener(touchListener);

        // bindNote later posts its own scroll to the bottom.
        scrollToTop();

        // On the isOpenLastNote path the note is loaded in the background and applyLoadedNotes decides
        // whether to listen. Otherwise listening starts on the fresh note right away.
        if (app.isOpenLastNote()) {
            if (app.getLastNoteId() != 0) {
                Logger.debug("getLastNoteId:%d", app.getLastNoteId());
            }
            AsyncTask.execute(() -> loadLastNote());
        } else {
            bindNote();
            setListening(true);
        }

        // Replacements load on every construction, whichever branch above was taken.
        startLoadReplacements();
    }  // initViews

    public void selectSuggestion(int pos) {
        try {
            EditText et = getEditText();
            // pos 0 to 2 maps to suggestions index 1 to 3. The guard returns early when that
            // alternative does not exist or when the list has been cleared.
            if (suggestions == null || suggestions.size() <= 1 + pos)
                return;

            if (et != null) {
                String text = et.getText().toString();

                // key text to replace
                String from = suggestions.get(0);

                // new text to replace
                String to = suggestions.get(1 + pos);

                int cursor = et.getSelectionStart();

                // The result inserted last must end at the cursor. The match ignores case because
                // insertText may have capitalised it. For example, in "Hello. Buy milk" with the
                // cursor at 15 and from "buy milk", the text checked is the range 7 to 15. A
                // cursor closer to the start than from's length throws, and the exception is
                // logged.
                String typed = text.substring(cursor - from.length(), cursor);

                // replace text at cursor
                if (typed.compareToIgnoreCase(from) == 0) {
                    // Cuts the old result out, leaving "Hello. " with the cursor at 7. Inserting
                    // "by milk" with formatting then gives "Hello. By milk".
                    String remaining = text.substring(0, cursor - from.length()) + text.substring(cursor);

                    et.setText(remaining);
                    et.setSelection(cursor - from.length());

                    insertText(et, to, true);
                }
                // Runs whether or not a replacement happened, so each suggestion set can be used
                // at most once.
                clearSuggestions();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * The panel collapses again only for height 0 (keyboard hidden) when collapseOnKeyboardHide is
     * set; the panel height is always reapplied.
     */
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (height == 0) {
            if (collapseOnKeyboardHide) {
                app.setKeyboardCollapsed(true);
            }
        }
        // The height is reapplied on every report, whether the keyboard was shown or hidden.
        updateKeyboardPanelHeight();
    }

    @Override
    public void onBeginningOfSpeech() {
        Logger.verbose("onBeginningOfSpeech");
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Logger.verbose("onBufferReceived");
    }

    @Override
    public boolean onButtonClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.btn_menu: {
                // The note is saved before the menu view is pushed over this screen.
                saveCurrentNote();

                activity.pushViewById(R.id.menu);
                return true;
            }
            case R.id.btn_back: {
                // Saves and then returns false, like the other cases that end in break.
                saveCurrentNote();
                break;
            }
            case R.id.btn_mic: {
                // Whether a recognizer exists decides if the mic button starts or stops listening.
                if (recognizer == null)
                    setListening(true);
                else
                    setListening(false);
                return true;
            }
            case R.id.btn_new: {
                startNewNote();
                break;
            }
            case R.id.btn_delete: {
                confirmDelete();
                return true;
            }
            case R.id.btn_option: {
                showOptionsMenu();
                break;
            }
            case R.id.btn_share: {
                shareNote();
                break;
            }
            case R.id.btn_select_speech_language: {
                chooseLanguage();
                break;
            }
            case R.id.btn_copy: {
                copyToClipboard();
                return true;
            }
            case R.id.textview_title: {
                chooseLanguage();
                return true;
            }
            case R.id.btn_favorite: {
                toggleFavorite();
                break;
            }
        }
        return false;
    }

    @Override
    public void onEndOfSpeech() {
        Logger.verbose("onEndOfSpeech");
    }

    @Override
    public void onError(int errorCode) {
        Logger.verbose("onError:%d", errorCode);

        // A no-match error restarts listening on the same recognizer. Every other error recreates
        // it through restartListeningAfter.
        if (errorCode == SpeechRecognizer.ERROR_NO_MATCH) {
            recognizer.startListening(recognizerIntent);
        } else {
            restartListeningAfter(10);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        Logger.info("onEvent");
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        ArrayList<String> result = partialResults.getStringArrayList(
                SpeechRecognizer.RESULTS_RECOGNITION);

        if (result == null || result.size() == 0)
            return;

        // Only the top partial hypothesis is shown, with replacements applied, in the info panel.
        // Nothing is inserted into the text until onResults.
        setInfoPanelText(applyReplacements(result.get(0)));
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        Logger.verbose("onReadyForSpeech");
    }

    @Override
    public void onResults(Bundle data) {
        ArrayList<String> result = data.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        if (result == null || result.size() == 0)
            return;

        ArrayList<String> texts = new ArrayList();

        // Replacements are applied to every alternative, so the suggestion slots show replaced
        // text too.
        for (String token : result) {
            texts.add(applyReplacements(token));
        }
        String combined = "";

        for (String token : texts) {
            combined += token + "\n";
        }
        String text = texts.get(0);

        // skip a result identical to the previous one within a second
        long currentTimeMillis = System.currentTimeMillis();

        // For example, after a result accepted at 0 ms, an identical set at 800 ms is dropped, and
        // one at 1200 ms is accepted. A dropped result does not move lastResultTime.
        if (lastResult.compareTo(combined) == 0) {
            if (Math.abs(currentTimeMillis - lastResultTime) < 1000) {
                return;
            }
        }
        lastResult = combined;
        lastResultTime = currentTimeMillis;

        // The recognizer is restarted before the text is inserted, which keeps dictation
        // continuous.
        restartListeningAfter(10);

        String alternative1 = "";
        if (texts.size() >= 2) {
            alternative1 = texts.get(1);
        }

        String alternative2 = "";
        if (texts.size() >= 3) {
            alternative2 = texts.get(2);
        }

        String alternative3 = "";
        if (texts.size() >= 4) {
            alternative3 = texts.get(3);
        }

        EditText et = getEditText();
        // With neither field focused, the top result is not inserted, but the suggestions below
        // are still set.
        if (et != null)
            insertText(et, text, true);

        // Assigned after insertText because the insertion fires the text watcher, which clears
        // suggestions.
        suggestions = texts;
        keyboardPanel.setSuggestions(alternative1, alternative2, alternative3, true);

        setInfoPanelText("");
        // Clears the partial text and restarts the 60-second timeout from this result.
        listenStartTime = System.currentTimeMillis();
    }

    void startNewNote() {
        // Saves on a background thread and asks for a new note once the write has finished.
        // Listening starts if it was off.
        saveNote(true);

        activity.showToastResourceAsync(R.string.new_note, Toast.LENGTH_SHORT);
        if (recognizer == null)
            setListening(true);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // Stores the level on app and refreshes the timestamp that checkRmsStalled checks.
        app.rmsDb = rmsdB;
        lastRmsTime = System.currentTimeMillis();
        Logger.debug("onRmsChanged:%f", rmsdB);
    }

    @Override
    public void show() {
        super.show();

        updateKeyboardPanelHeight();

        // Lets the fields take focus without opening the system keyboard. A keyboard that is
        // already open is hidden 100 ms later.
        mainEditText.setShowSoftInputOnFocus(false);
        titleEditText.setShowSoftInputOnFocus(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 100);

        // Audio stays muted while the screen is shown; hide() unmutes it.
        setAudioMuted(true);

        mainEditText.requestFocus();

        Logger.info("onResume");

        activity.incrementRateCount();
    }

    @Override
    public void hide() {
        super.hide();

        // The note is saved and listening stopped whenever the view is hidden. Unmuting is delayed
        // by 500 ms.
        saveCurrentNote();
        setListening(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setAudioMuted(false);
            }
        }, 500);


        Logger.info("onPause");
    }

    @Override
    public void onDismiss() {
    }


    // ========== menu ===========

    void showOptionsMenu() {
        // A 1×1 transparent view is added near the top-right corner of the content view to anchor
        // the popup. It is removed again when the popup is dismissed.
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        final View anchor = new View(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, 1);
        anchor.setLayoutParams(params);
        anchor.setBackgroundColor(Color.TRANSPARENT);

        contentView.addView(anchor);

        float dx = Logger.dpToPx(getDimensionRes(R.dimen.margin_xsmall));
        anchor.setX(app.screenWidth - dx);
        anchor.setY(dx);

        PopupMenu popup = new PopupMenu(activity, anchor, Gravity.RIGHT);
        activity.getMenuInflater().inflate(R.menu.option_main, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.btn_new) {
                    startNewNote();
                } else if (item.getItemId() == R.id.btn_share) {
                    shareNote();
                } else if (item.getItemId() == R.id.btn_delete) {
                    confirmDelete();
                } else if (item.getItemId() == R.id.btn_copy) {
                    copyToClipboard();
                } else if (item.getItemId() == R.id.btn_export_to_txt) {
                    exportToTxt();
                }

                return true;
            }
        });
        popup.setOnDismissListener(menu -> contentView.removeView(anchor));
        popup.show();
    }

    /**
     * Request code that handleResult matches for the result of the language-selection view.
     */
    static final int SELECT_CODE = 3000;

    void chooseLanguage() {
        // A second request while languages are loading only shows a "wait" toast.
        if (isLoadingLanguages) {
            activity.showToastResourceAsync(R.string.wait, Toast.LENGTH_LONG);
            return;
        }

        isLoadingLanguages = true;
        try {
            Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
            // Limits the broadcast to a single package, so only that app's receiver can fill in
            // the result.
            detailsIntent.setPackage("com.google.android.googlequicksearchbox");

            activity.sendOrderedBroadcast(detailsIntent, null, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean success = false;
                    // The broadcast starts with RESULT_OK and no extras. If no receiver changes
                    // them, getResultExtras(true) returns an empty bundle, the key is missing, and
                    // the raw-resource fallback is used.
                    int resultCode = getResultCode();

                    if (resultCode == Activity.RESULT_OK) {
                        Bundle results = getResultExtras(true);
                        if (results == null) {
                            Logger.error("onReceive: Bundle null");
                        } else if (results.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
                            final ArrayList<String> languageList = results
                                    .getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
                            success = true;
                            // Either list is handed to loadLanguages through the view's handler.
                            handler.post(() -> loadFromExtras(languageList));
                        } else {
                            Logger.error("onReceive: NO EXTRA_SUPPORTED_LANGUAGES");
                        }
                    }

                    if (success == false) {
                        final ArrayList<String> languageCodes = readLanguageCodes();
                        if (languageCodes != null) {
                            handler.post(() -> loadFromFile(languageCodes));
                        }
                    }
                }

                private void loadFromExtras(ArrayList<String> languageCodes) {
                    loadLanguages(languageCodes);
                }

                private void loadFromFile(ArrayList<String> languageCodes) {
                    loadLanguages(languageCodes);
                }
            }, null, Activity.RESULT_OK, null, null);

        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }


    /**
     * Shares the same title-plus-body text as getDisplayContent through a chooser. Request code
     * 2000 is not handled by handleResult.
     */
    public void shareNote() {
        try {
            String title = this.titleEditText.getText().toString();
            String body = this.mainEditText.getText().toString();

            String content = body;
            if (Logger.isNotEmpty(title)) {
                content = title + "\n\n" + body;
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            Intent chooser = Intent.createChooser(sendIntent, getStringRes(R.string.share));
            ((Activity) context).startActivityForResult(chooser, 2000);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    void setInfoPanelText(String text) {
        InfoPanel infoPanel = findViewById(R.id.panel_info);

        infoPanel.setText(text);
    }

    public void setItem(Note item) {
        // Binds the given note, records it as the last-note id, and shows the mic as off.
        currentNote = item;

        bindNote();

        app.setLastNoteId(item.getId());
        Logger.debug("putLastNoteId:%d", item.getId());

        setViewSelected(R.id.btn_mic, false);
    }

    /**
     * Key 36 works without a focused field; the others return early without one. A non-empty
     * key text is inserted verbatim, with no formatting, whatever the key.
     */
    public void onKeyboardKey(int keyIndex, String keyText) {
        EditText et = getEditText();

        // 36: collapse or expand the panel, 31: keyboard, 35: enter, 30: backspace, 20-22: pick a suggestion
        if (keyIndex == 36) {
            app.setKeyboardCollapsed(!app.isKeyboardCollapsed());
            updateKeyboardPanelHeight();
        } else {
            if (et == null)
                return;

            if (keyText.length() > 0) {
                insertText(et, keyText, false);
            } else {
                if (keyIndex == 31) {
                    if (app.isKeyboardCollapsed()) {
                        app.setKeyboardCollapsed(false);
                        updateKeyboardPanelHeight();
                        // Records that the panel was expanded for the keyboard;
                        // onKeyboardHeightChanged collapses it again.
                        collapseOnKeyboardHide = true;
                    } else {
                        collapseOnKeyboardHide = false;
                    }
                    // The keyboard is requested whether or not the panel was collapsed.
                    showKeyboard();
                } else if (keyIndex == 35) {
                    int key = KeyEvent.KEYCODE_ENTER;
                    // Sends a down and then an up event straight to the field, so it handles Enter
                    // as if it were a hardware key. The same is done for delete below.
                    et.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, key, 0));
                    et.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, key, 0));
                } else if (keyIndex == 30) {
                    int key = KeyEvent.KEYCODE_DEL;
                    et.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, key, 0));
                    et.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, key, 0));
                } else if (keyIndex == 20) {
                    selectSuggestion(0);
                } else if (keyIndex == 21) {
                    selectSuggestion(1);
                } else if (keyIndex == 22) {
                    selectSuggestion(2);
                }
            }
        }
    }

    /**
     * Posted so it runs on the UI thread after the current pass, from any caller. Collapsed, the
     * panel uses a fixed dimension; otherwise it uses the keyboard height, converted from dp to
     * px.
     */
    public void updateKeyboardPanelHeight() {
        post(new Runnable() {
            @Override
            public void run() {
                LinearLayout layoutKeyboardPanel = findViewById(R.id.layout_keyboard_panel);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutKeyboardPanel.getLayoutParams();

                if (app.isKeyboardCollapsed()) {
                    layoutParams.height = (int) getDimensionRes(R.dimen.height_hide_keyboard);
                } else {
                    layoutParams.height = (int) Logger.dpToPx(app.getKeyboardHeight());
                }

                layoutKeyboardPanel.requestLayout();
                // The volume wave panel is made visible on each update.
                findViewById(R.id.panel_volume_wave).setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Stops the recognizer now and starts a new one after msgDelay milliseconds on a new Handler.
     * In between, recognizer is null, so the UI reads this as "not listening".
     */
    public void restartListeningAfter(int msgDelay) {
        stopRecognizer();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRecognizer();
            }
        }, msgDelay);

        Logger.info("on restarted");
    }

    public void saveCurrentNote() {
        saveNote(false);
    }

    public void saveNote(boolean createNew) {
        try {
            // The field text is copied into the note on the calling thread. The background
            // writeNote then reads the note, not the views.
            currentNote.setTitle(titleEditText.getText().toString());
            currentNote.setContent(mainEditText.getText().toString());

            AsyncTask.execute(() -> writeNote(createNew));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    void scrollToBottom() {
        final ScrollView scrollView = findViewById(R.id.scrollview_main);
        // Posted so the scroll runs after pending layout, once the ScrollView knows its full
        // content height.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 0);
    }

    void scrollToTop() {
        final ScrollView scrollView = findViewById(R.id.scrollview_main);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 0);
    }

    /**
     * Builds the language list off the UI thread. It holds the activity and the view only through
     * weak references, so a running task does not keep them alive.
     */
    public static class LanguageLoadTask extends AsyncTask<ArrayList<String>, Void, ArrayList<LanguageItem>> {
        WeakReference<BaseActivity> targetRef;
        WeakReference<SpeechNoteView> ownerRef;

        LanguageLoadTask(BaseActivity target, SpeechNoteView owner) {
            this.targetRef = new WeakReference<BaseActivity>(target);
            this.ownerRef = new WeakReference<SpeechNoteView>(owner);
        }

        @Override
        protected ArrayList<LanguageItem> doInBackground(ArrayList<String>... params) {
            ArrayList<String> languageCodes = params[0];

            final ArrayList<LanguageItem> list = new ArrayList<LanguageItem>();

            for (String item : languageCodes) {
                Locale locale = Locale.forLanguageTag(item);
                // For example, "fr-CA" becomes "French (Canada)" in an English default locale. A
                // tag without a region gives an empty pair of parentheses.
                String language = formatLanguageName(locale);

                LanguageItem languageItem = new LanguageItem(language, item, false);
                list.add(languageItem);
            }

            // Supported languages are sorted case-insensitively by display name and flagged false.
            Collections.sort(list, new Comparator<LanguageItem>() {
                @Override
                public int compare(LanguageItem left, LanguageItem right) {
                    if (left.getDisplayName() == null || right.getDisplayName() == null) {
                        return 0;
                    }

                    return left.getDisplayName().compareToIgnoreCase(right.getDisplayName());
                }
            });

            LanguageHistory languageHistoryList[] = AppDatabase.getDatabase().getLanguageHistoryDao().getAll();

            // History entries are walked from last to first and each is put at index 0, so they
            // end up in their stored order ahead of the sorted list. An entry matching the default
            // locale is skipped, because the default locale is added separately below.
            for (int i = languageHistoryList.length - 1; i >= 0; i--) {
                LanguageHistory languageHistory = languageHistoryList[i];
                if (languageHistory.getCode().equals(Locale.getDefault().toLanguageTag()))
                    continue;

                Logger.debug("historyCode:%s, default:%s", languageHistory.getCode(), Locale.getDefault().toLanguageTag());
                Locale locale = Locale.forLanguageTag(languageHistory.getCode());
                String language = formatLanguageName(locale);
                LanguageItem languageItem = new LanguageItem(language, languageHistory.getCode(), true);
                list.add(0, languageItem);
            }

            LanguageItem languageItem = new LanguageItem(formatLanguageName(Locale.getDefault()), Locale.getDefault().toLanguageTag(), true);
            // The device's default locale always goes first, ahead of the history entries.
            list.add(0, languageItem);

            return list;
        }

        String formatLanguageName(Locale locale) {
            return String.format("%s (%s)", locale.getDisplayLanguage(), locale.getDisplayCountry());
        }

        @Override
        protected void onPostExecute(ArrayList<LanguageItem> items) {
            super.onPostExecute(items);
            // If the view has been collected, the task returns without pushing anything.
            if (ownerRef.get() == null)
                return;

            this.targetRef.get().pushViewInternal(R.id.view_select, items, this.ownerRef.get());

            // Cleared only after the selection view has been pushed, which allows chooseLanguage
            // to run again.
            ownerRef.get().isLoadingLanguages = false;
        }

    }


}
