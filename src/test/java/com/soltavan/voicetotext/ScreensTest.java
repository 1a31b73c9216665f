/*
 * Covers start-up and the record permission, moving an old database to its new place, the
 * dictionary screens, settings, about, the rate prompt and back-to-exit on MainActivity. Most
 * tests start through Run.start, but the permission test builds the activity step by step so it
 * can see the splash and permission screens. Helpers read the top screen's word list through its
 * adapter and type into its fields without settling, leaving callers to settle when follow-up work
 * matters.
 */
package com.soltavan.voicetotext;

import static com.soltavan.voicetotext.Run.back;
import static com.soltavan.voicetotext.Run.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.room.Room;

import com.soltavan.core.widget.TitleTextView;
import com.soltavan.voicetotext.activity.MainActivity;
import com.soltavan.voicetotext.app.App;
import com.soltavan.voicetotext.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import entity.Note;
import storage.StorageUtil;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Used both as the requested permissions and in the simulated result, so the two arrays match.
     */
    static final String[] REC = {Manifest.permission.RECORD_AUDIO};
    App app = App.getInstance();

    /**
     * Recording is not granted here. Create alone shows the splash; after resume the permission
     * screen is the only screen. A denied result opens the app-details settings and stays put.
     * Once the shadow app grants the permission, a granted result replaces it with the note
     * screen, still as the only screen.
     */
    @Test
    public void splashThenPermissionScreenAsksAndGrantGoesOn() {
        // Run.start is skipped here, so the database check is done by hand.
        Run.freshDatabase();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(R.id.view_splash, c.get().getTopViewId());
        MainActivity a = c.start().resume().visible().get();
        a.stopTimer();
        Run.settle();
        assertEquals(R.id.view_permission, a.getTopViewId());
        assertEquals(1, a.getViewCount());
        click(a, R.id.btn_permission);
        assertArrayEquals(REC, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        a.onRequestPermissionsResult(0, REC, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(R.id.view_permission, a.getTopViewId());
        shadowOf(app).grantPermissions(REC);
        a.onRequestPermissionsResult(0, REC, new int[]{PackageManager.PERMISSION_GRANTED});
        Run.settle();
        assertEquals(R.id.view_main, a.getTopViewId());
        assertEquals(1, a.getViewCount());
    }

    /**
     * Path of the database in its old location; the migration tests also use it with suffixes for
     * the -shm and -wal files.
     */
    String old() {
        return StorageUtil.getStoragePath() + "/db/app-db";
    }

    /**
     * Builds a real database with one note in the old location. After start, each of the three
     * files exists only under its ".old" name, and the note list shows the copied note.
     */
    @Test
    public void oldDatabaseIsCopiedOnFirstStart() throws Exception {
        new File(old()).getParentFile().mkdirs();
        AppDatabase db = Room.databaseBuilder(app, AppDatabase.class, old()).build();
        Note n = new Note();
        n.setContent("old note");
        Run.background(() -> db.getMainDao().insert(n));
        MainActivity a = Run.start();
        for (String s : new String[]{"", "-shm", "-wal"})
            assertTrue(new File(old() + s + ".old").exists() && !new File(old() + s).exists());
        click(a, R.id.btn_menu);
        click(a, R.id.note_list);
        assertEquals(1, ((ListView) a.findViewById(R.id.listview_main)).getCount());
    }

    /**
     * The old database counts as available only when all three of its files exist and the new
     * place has no file. With only the main and -wal files it is not available, and copying leaves
     * the new place empty. All three old files plus a new -wal is still not available; deleting
     * that -wal makes it available.
     */
    @Test
    public void migrationNeedsAllThreeOldFilesAndNoNewOne() throws Exception {
        // The new location, under the app's external files directory.
        String now = app.getExternalFilesDir(null) + "/db/app-db";
        new File(old()).getParentFile().mkdirs();
        new File(old()).createNewFile();
        new File(old() + "-wal").createNewFile();
        assertFalse(AppDatabase.isOldDatabaseAvailable());
        AppDatabase.copyOldDatabase();
        assertTrue(new File(old()).exists() && !new File(now).exists());
        new File(old() + "-shm").createNewFile();
        new File(now + "-wal").createNewFile();
        assertFalse(AppDatabase.isOldDatabaseAvailable());
        new File(now + "-wal").delete();
        assertTrue(AppDatabase.isOldDatabaseAvailable());
        // a copy that fails midway (the -shm is unreadable) leaves nothing in the new place
        new File(old() + "-shm").delete();
        // A directory in place of the -shm file cannot be read as a file, so the copy stops
        // partway.
        new File(old() + "-shm").mkdir();
        AppDatabase.copyOldDatabase();
        assertTrue(new File(old()).exists() && !new File(now).exists());
        assertTrue(AppDatabase.isOldDatabaseAvailable());
    }

    void type(MainActivity a, int id, String s) {
        ((EditText) a.getTopView().findViewById(id)).setText(s);
    }

    ListView words(MainActivity a) {
        return a.getTopView().findViewById(R.id.listview);
    }

    /**
     * Builds a fresh row view through the adapter and returns one of its children.
     */
    View row(MainActivity a, int i, int id) {
        return words(a).getAdapter().getView(i, null, words(a)).findViewById(id);
    }

    String rowText(MainActivity a, int i, int id) {
        return ((TextView) row(a, i, id)).getText().toString();
    }

    /**
     * Opens the dictionary's add screen and fills in only the original word, leaving the
     * replacement to each test.
     */
    MainActivity addWord(String original) {
        MainActivity a = Run.start();
        click(a, R.id.btn_menu);
        click(a, R.id.dictionary);
        click(a, R.id.btn_add_by_text);
        type(a, R.id.edittext_original, original);
        return a;
    }

    /**
     * Adding "teh"→"the" returns to the dictionary with one row. Tapping the row reopens it with
     * its fields filled, and OK with "then" updates that row rather than adding a new one. Back on
     * the note screen, the app's loaded replacements already hold "then". In edit mode the delete
     * button shows; back leaves edit mode, not the screen; deleting the checked row empties the
     * list and hides the button again.
     */
    @Test
    public void dictionaryAddsEditsDeletesAndReloadsReplacements() {
        MainActivity a = addWord("teh");
        type(a, R.id.edittext_replace, "the");
        View replace = a.getTopView().findViewById(R.id.edittext_replace);
        // A full Enter press, down then up, on the replacement field; the test expects it to save
        // the word just as the OK button does.
        replace.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        replace.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Run.settle();
        assertEquals(R.id.view_dictionary, a.getTopViewId());
        assertEquals(1, words(a).getCount());
        assertEquals("the", rowText(a, 0, R.id.textview_replace));
        words(a).performItemClick(null, 0, 0);
        Run.settle();
        assertEquals("teh", ((EditText) a.getTopView().findViewById(R.id.edittext_original)).getText().toString());
        type(a, R.id.edittext_replace, "then");
        click(a, R.id.btn_ok_by_text);
        assertEquals(1, words(a).getCount());
        assertEquals("teh", rowText(a, 0, R.id.textview_original));
        assertEquals("then", rowText(a, 0, R.id.textview_replace));
        back(a);
        back(a);
        assertEquals(R.id.view_main, a.getTopViewId());
        assertEquals("then", app.replacements.get(0).getReplacement());

        click(a, R.id.btn_menu);
        click(a, R.id.dictionary);
        click(a, R.id.btn_edit_by_text);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_delete).getVisibility());
        back(a);
        assertEquals(R.id.view_dictionary, a.getTopViewId());
        assertEquals(View.GONE, a.findViewById(R.id.btn_delete).getVisibility());
        click(a, R.id.btn_edit_by_text);
        row(a, 0, R.id.checkbox_word).performClick();
        click(a, R.id.btn_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.settle();
        assertEquals(0, words(a).getCount());
        assertEquals(View.GONE, a.findViewById(R.id.btn_delete).getVisibility());
    }

    /**
     * With the replacement left empty, OK shows the input-word error toast and saves nothing.
     */
    @Test
    public void dictionaryWordNeedsBothFields() {
        MainActivity a = addWord("teh");
        click(a, R.id.btn_ok_by_text);
        assertEquals(a.getString(R.string.error_input_word), ShadowToast.getTextOfLatestToast());
        back(a);
        assertEquals(R.id.view_dictionary, a.getTopViewId());
        assertEquals(0, words(a).getCount());
    }

    /**
     * The checkbox reflects the stored open-last-note setting. Clicking the setting row, not the
     * box, clears both the box and the setting. The detail screen, pushed directly, shows the
     * settings title.
     */
    @Test
    public void settingsFlipOpenLastNoteAndDetailShowsTitle() {
        MainActivity a = Run.start();
        app.setOpenLastNote(true);
        click(a, R.id.btn_menu);
        click(a, R.id.setting);
        CheckBox box = a.getTopView().findViewById(R.id.setting_open_last_note).findViewById(R.id.checkbox);
        assertTrue(box.isChecked());
        click(a, R.id.setting_open_last_note);
        assertFalse(box.isChecked() || app.isOpenLastNote());
        a.pushViewById(R.id.view_detail);
        assertEquals(a.getString(R.string.setting), ((TitleTextView) a.getTopView().findViewById(R.id.textview_title)).getText());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity a = Run.start();
        click(a, R.id.btn_menu);
        click(a, R.id.about);
        assertEquals("Voice to Text 1.0", ((TextView) a.getTopView().findViewById(R.id.textview_description)).getText().toString());
        // A positive width shows that the title has been laid out.
        assertTrue(a.getTopView().findViewById(R.id.textview_title).getWidth() > 0);
    }

    /**
     * Clears earlier dialogs so that only a prompt from these rounds is returned. Each round opens
     * the menu and backs out of it, then advances the clock 10 ms so that a delayed prompt can
     * appear. Returns null when no prompt appeared.
     */
    AlertDialog resume(MainActivity a, int times) {
        ShadowAlertDialog.reset();
        for (int i = 0; i < times; i++) {
            click(a, R.id.btn_menu);
            back(a);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Every round adds one to the rate count, and the prompt appears when the count reaches a
     * multiple of 25. Start leaves the count at 1, so 23 rounds give no prompt and the 24th
     * reaches 25. Neutral keeps counting: one more round gives 26 and no prompt. From 49 the next
     * round hits 50, and negative sets -1 with no prompt after. From 24, positive also sets -1 and
     * opens the store page for this package.
     */
    @Test
    public void every25thResumeAsksToRateUntilRateOrNever() {
        MainActivity a = Run.start();
        assertNull(resume(a, 23));
        resume(a, 1).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertNull(resume(a, 1));
        assertEquals(26, app.getRateCount());
        app.setRateCount(49);
        resume(a, 1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(resume(a, 1));
        assertEquals(-1, app.getRateCount());
        app.setRateCount(24);
        resume(a, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.settle();
        assertEquals(-1, app.getRateCount());
        assertEquals("market://details?id=com.soltavan.voicetotext", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /**
     * Back from the menu pops to the note screen. On the note screen the back button only shows
     * the press-again toast, and a second back right after finishes the activity.
     */
    @Test
    public void backPopsThenSecondBackWithinTwoSecondsExits() {
        MainActivity a = Run.start();
        click(a, R.id.btn_menu);
        back(a);
        assertEquals(R.id.view_main, a.getTopViewId());
        click(a, R.id.btn_back);
        assertEquals(a.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }
}
