/*
 * Exercises dictation on the note screen: the speech recogniser's lifecycle, how results are
 * inserted, replaced and offered as suggestions, the KeyboardPanel's touch keys, and how notes are
 * saved, copied, shared, exported, marked favourite, deleted and replaced by a new one. start()
 * boots through Run.start and keeps the note view and its body field. Tests fire the shadow
 * recogniser's callbacks and call activity.onTick with a chosen tickCount, because Run.start stops
 * the real timer. Helpers read database rows off the main thread and press panel keys at computed
 * points.
 */
package com.soltavan.voicetotext.view.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.Run;
import com.soltavan.voicetotext.activity.MainActivity;
import com.soltavan.voicetotext.db.AppDatabase;
import com.soltavan.voicetotext.widget.InfoPanel;
import com.soltavan.voicetotext.widget.KeyboardPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import entity.DictionaryWord;
import entity.Note;
import util.Logger;

@RunWith(RobolectricTestRunner.class)
public class DictationTest {
    /**
     * Set by start(); a test that calls start() again gets fresh references to the new activity.
     */
    MainActivity activity;
    SpeechNoteView note;
    EditText body;

    void start() {
        activity = Run.start();
        note = activity.findViewById(R.id.view_main);
        body = activity.findViewById(R.id.edittext_main);
    }

    /**
     * Opens the options popup, then fires its item listener directly with the menu item that has
     * the given id.
     */
    void menu(int id) {
        Run.click(activity, R.id.btn_option);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        Run.settle();
    }

    /**
     * Packs the candidates in the given order under the key that the recogniser's result bundle
     * uses; the tests expect the first one to be inserted.
     */
    static Bundle results(String... texts) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return b;
    }

    /**
     * Advances the clock 20 ms so that a recogniser restart posted with a delay takes place before
     * the field is read; the result is null while listening is off.
     */
    SpeechRecognizer recognizer() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return note.recognizer;
    }

    /**
     * The one-element holder lets the lambda pass out its result. findById returns an array:
     * exactly one element gives that note, and anything else, as after a delete, gives null.
     */
    Note row(int id) {
        Note[][] found = new Note[1][];
        Run.background(() -> found[0] = AppDatabase.getDatabase().getMainDao().findById(id));
        return found[0].length == 1 ? found[0][0] : null;
    }

    /**
     * Presses a key at the centre of its cell, with the panel split into six rows of height h.
     * Keys 0–9 sit in ten columns at 3.5h, and 10–17 in the same columns at 4.5h, so 10 lands
     * where 0 does. Key 30 is at 0.9w on that row, and 20–22 run down the middle at 0.5h, 1.5h and
     * 2.5h. The bottom row has six cells in the order 31, 36, 32, 33, 34, 35, so key 33 is at
     * 3.5w/6.
     */
    void touchKey(int index) {
        KeyboardPanel panel = activity.findViewById(R.id.panel_keyboard);
        float w = panel.getWidth(), h = panel.getHeight() / 6f;
        float x, y;
        if (index < 10) {
            x = (index + .5f) * w / 10; y = 3.5f * h;
        } else if (index < 18) {
            x = (index - 9.5f) * w / 10; y = 4.5f * h;
        } else if (index == 30) {
            x = w * .9f; y = 4.5f * h;
        } else if (index >= 20 && index <= 22) {
            x = w / 2; y = (index - 19.5f) * h;
        } else {
            x = (Arrays.asList(31, 36, 32, 33, 34, 35).indexOf(index) + .5f) * w / 6; y = 5.5f * h;
        }
        // Down then up at the same point makes one tap; both events carry time 0.
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The dictionary word is inserted before start so that it is loaded with the app's
     * replacements.
     */
    @Test
    public void micDictatesIntoFocusedField() {
        DictionaryWord word = new DictionaryWord();
        word.setOriginal("word");
        word.setReplacement("world");
        Run.background(() -> AppDatabase.getDatabase().getDictionaryDao().insert(word));
        start();
        // Listening is on after start. Clicking the mic turns it off and clears the recogniser;
        // clicking again restarts it.
        assertTrue(activity.findViewById(R.id.btn_mic).isSelected());
        Run.click(activity, R.id.btn_mic);
        assertNull(note.recognizer);
        assertFalse(activity.findViewById(R.id.btn_mic).isSelected());
        assertEquals("Listening stopped", ShadowToast.getTextOfLatestToast());
        Run.click(activity, R.id.btn_mic);
        assertEquals("Listening started", ShadowToast.getTextOfLatestToast());
        SpeechRecognizer first = recognizer();
        // tickCount picks which periodic checks onTick runs; at tick 10 a recogniser that is
        // working is kept.
        activity.tickCount = 10;
        activity.onTick();
        assertSame(first, recognizer());
        assertEquals(note.app.getLocaleCode(), shadowOf(first).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // Partial results appear in the info panel with replacements applied, "word" becoming
        // "world". A final result inserts the first candidate capitalised and with replacements,
        // and then a new recogniser takes over. The next result is appended after a space.
        shadowOf(first).triggerOnPartialResults(results("hello word"));
        assertEquals("hello world", org.robolectric.util.ReflectionHelpers.getField(activity.findViewById(R.id.panel_info), "text"));
        shadowOf(first).triggerOnResults(results("hello word", "yellow world"));
        assertEquals("Hello world", body.getText().toString());
        SpeechRecognizer second = recognizer();
        assertNotSame(first, second);
        shadowOf(second).triggerOnResults(results("how are you"));
        assertEquals("Hello world how are you", body.getText().toString());

        shadowOf(recognizer()).triggerOnResults(results("bye", "buy"));
        // Key 20 replaces the last inserted text with the second candidate: "bye" becomes "buy".
        touchKey(20);
        assertEquals("Hello world how are you buy", body.getText().toString());

        SpeechRecognizer third = recognizer();
        // ERROR_NO_MATCH keeps the same recogniser, while ERROR_NETWORK replaces it.
        shadowOf(third).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertSame(third, recognizer());
        shadowOf(third).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertNotSame(third, recognizer());
    }

    @Test
    public void insertTextRules() {
        start();
        // Each case is existing text, inserted text, expected result, with the cursor at the end.
        // After ". ", a newline, an empty field or ": " the word is capitalised; after plain text
        // a space is added; after a trailing space none is added; an empty insert changes nothing.
        String[][] cases = {{"Yes.", "ok", "Yes. Ok"}, {"Hi there", "now", "Hi there now"}, {"Line\n", "next", "Line\nNext"},
                {"", "start", "Start"}, {"Note: ", "buy", "Note: Buy"}, {"a ", "b", "a b"}, {"x", "", "x"}};
        for (String[] c : cases) {
            body.setText(c[0]);
            body.setSelection(c[0].length());
            note.insertText(body, c[1], true);
            assertEquals(c[2], body.getText().toString());
        }
        // Only spaces are trimmed at both ends: the space before "\n" stays, and a string of
        // spaces alone becomes empty.
        assertEquals("a b \n", note.trimSpaces("  a b \n "));
        assertEquals("", note.trimSpaces("   "));
        DictionaryWord ab = new DictionaryWord(), bc = new DictionaryWord();
        ab.setOriginal("a"); ab.setReplacement("b");
        bc.setOriginal("b"); bc.setReplacement("c");
        note.app.replacements = new ArrayList<>(Arrays.asList(ab, bc));
        // Replacements apply in list order on the running result: "a" becomes "b", then "b"
        // becomes "c".
        assertEquals("c", note.applyReplacements("a"));

        body.setText("");
        shadowOf(recognizer()).triggerOnResults(results("hello there", "hollow there"));
        // The first candidate is inserted, "Hello there". selectSuggestion(1) leaves it as it is,
        // and selectSuggestion(0) swaps in the other candidate.
        note.selectSuggestion(1);
        assertEquals("Hello there", body.getText().toString());
        note.selectSuggestion(0);
        assertEquals("Hollow there", body.getText().toString());
    }

    @Test
    public void ticksFeedMeterCheckAndSave() {
        // Built without Run.start, so the activity's own timer keeps running; the count of ticks
        // while paused is the baseline.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause();
        int ticks = controller.get().tickCount;
        controller.resume();
        try {
            // A real sleep, since the timer ticks in real time rather than on Robolectric's clock.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().tickCount > ticks);
        controller.pause();

        start();
        // An RMS value of 6 reaches the app's level meter on the next tick.
        shadowOf(note.recognizer).triggerOnRmsChanged(6f);
        activity.tickCount = 1;
        activity.onTick();
        assertEquals(6f, note.app.audioLevelMeter.getLevel(), 0);

        SpeechRecognizer before = note.recognizer;
        // With no RMS for 11 s, tick 10 restarts the recogniser.
        note.lastRmsTime = System.currentTimeMillis() - 11000;
        activity.tickCount = 10;
        activity.onTick();
        assertNotSame(before, recognizer());

        // After 61 s of listening, tick 20 stops it and leaves no recogniser.
        note.listenStartTime = System.currentTimeMillis() - 61000;
        activity.tickCount = 20;
        activity.onTick();
        assertNull(note.recognizer);

        body.setText("saved by the timer");
        // Tick 300 saves the body into the note recorded as the last note.
        activity.tickCount = 300;
        activity.onTick();
        Run.settle();
        assertEquals("saved by the timer", row(note.app.getLastNoteId()).getContent());
    }

    @Test
    public void keyboardPanelKeys() {
        start();
        body.requestFocus();
        // These eight taps give the six characters asserted below.
        for (int key : new int[]{0, 11, 32, 33, 34, 35, 8, 30})
            touchKey(key);
        assertEquals("1?, .\n", body.getText().toString());

        KeyboardPanel panel = activity.findViewById(R.id.panel_keyboard);
        float x = 1.5f * panel.getWidth() / 10, y = 3.5f * panel.getHeight() / 6;
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding key 1 for 1060 ms on the looper clock makes it repeat: with the tap, three "2"s
        // in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1060));
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("1?, .\n222", body.getText().toString());
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A press cancelled at once still adds one "2" once the clock moves on.
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("1?, .\n2222", body.getText().toString());

        // Key 31 brings up the soft keyboard.
        touchKey(31);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        View holder = activity.findViewById(R.id.layout_keyboard_panel);
        // The height is passed in pixels for 300 dp. The app stores 300 (dp), and the panel holder
        // is given the pixel height.
        activity.onKeyboardHeightChanged((int) Logger.dpToPx(300), 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, note.app.getKeyboardHeight());
        assertEquals((int) Logger.dpToPx(300), holder.getLayoutParams().height);
        // Key 36 collapses the keyboard, and the holder shrinks to the height_hide_keyboard size.
        touchKey(36);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(note.app.isKeyboardCollapsed());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.height_hide_keyboard), holder.getLayoutParams().height);
    }

    /**
     * The first save assigns an id and records it as the last note, and a pause updates that same
     * row. The second start keeps the same database, because freshDatabase only drops an instance
     * from another directory, so with open-last-note set the body reopens with the saved text.
     */
    @Test
    public void notesAreSavedOnceThenUpdatedAndReopened() {
        start();
        body.setText("first");
        note.saveCurrentNote();
        Run.settle();
        int id = note.currentNote.getId();
        assertNotEquals(0, id);
        assertEquals(id, note.app.getLastNoteId());
        body.setText("first draft");
        activity.onPause();
        Run.settle();
        assertEquals(id, note.currentNote.getId());
        assertEquals("first draft", row(id).getContent());

        note.app.setOpenLastNote(true);
        start();
        assertEquals("first draft", body.getText().toString());
    }

    @Test
    public void noteScreenActions() throws Exception {
        start();
        EditText title = activity.findViewById(R.id.edittext_main_title);
        title.setText("Shop list");
        body.setText("eggs  and\nmilk");
        // Words are split on any run of whitespace across title and body: 2 + 3 = 5. Characters
        // leave out whitespace: 8 + 11 = 19.
        assertEquals(5, note.app.wordCount);
        assertEquals(19, note.app.charCount);

        Run.click(activity, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy, share and export all produce the title, a blank line, then the body.
        assertEquals("Shop list\n\neggs  and\nmilk", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menu(R.id.btn_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Shop list\n\neggs  and\nmilk", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        menu(R.id.btn_export_to_txt);
        String path = ShadowToast.getTextOfLatestToast();
        // The export toast shows the file path, and the title's space becomes "_" in the file
        // name.
        assertTrue(path.contains("/Download/Shop_list_"));
        assertEquals("Shop list\n\neggs  and\nmilk", new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));

        // Favouriting saves the note, so it gets an id, is marked 1 in its row and becomes the
        // last note.
        Run.click(activity, R.id.btn_favorite);
        int id = note.currentNote.getId();
        assertEquals(1, row(id).getFavorite());
        assertEquals(id, note.app.getLastNoteId());

        // Confirming delete removes the row and clears the body.
        menu(R.id.btn_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Run.settle();
        assertNull(row(id));
        assertEquals("", body.getText().toString());

        body.setText("kept");
        // New saves the current text as the last note, then starts an empty note with id 0.
        Run.click(activity, R.id.btn_new);
        assertEquals("New note", ShadowToast.getTextOfLatestToast());
        assertEquals("kept", row(note.app.getLastNoteId()).getContent());
        assertEquals("", body.getText().toString());
        assertEquals(0, note.currentNote.getId());
        body.setText("\nTo do: call Ann");
        // The leading newline adds no word, so the new note's body counts four words.
        assertEquals(4, note.app.wordCount);
    }
}
