/*
 * Drives the note list, its find mode, the sort screen and the search screen through MainActivity
 * under Robolectric, over three notes that setUp seeds. The helpers read rows by asking the list's
 * adapter for a fresh row view, type into the top screen's title field, and tap or long-press
 * rows. Each helper ends with Run.settle, so database work and the main-thread updates it posts
 * finish before the next assertion. Views are looked up again on every call, so a helper always
 * sees the screen that is on top at that moment.
 */
package com.soltavan.voicetotext;

import static com.soltavan.voicetotext.Run.back;
import static com.soltavan.voicetotext.Run.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.voicetotext.activity.MainActivity;
import com.soltavan.voicetotext.app.App;
import com.soltavan.voicetotext.db.AppDatabase;
import com.soltavan.voicetotext.view.stack.SpeechNoteView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import entity.Note;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    MainActivity a;

    /**
     * Run.start comes first so that the inserts go to the database of this test's app. The seeds
     * are "Milk" at time 1000, an untitled note whose content begins "BREAD" at 3000, and the
     * favourite "Tea" at 2000; the tests expect the untitled note's row to show the first line of
     * its content.
     */
    @Before
    public void setUp() {
        a = Run.start();
        note("Milk", "", 1000, 0);
        note("", "BREAD\nmore", 3000, 0);
        note("Tea", "", 2000, 1);
    }

    /**
     * fav is passed straight to setFavorite, and the sort test treats 1 as a favourite and 0 as
     * not. The insert goes through Run.background because Room rejects queries on the main thread
     * by default.
     */
    static void note(String title, String content, long time, int fav) {
        Note n = new Note();
        n.setTitle(title);
        n.setContent(content);
        n.setModifyTime(time);
        n.setFavorite(fav);
        Run.background(() -> AppDatabase.getDatabase().getMainDao().insert(n));
    }

    ListView list() {
        return a.getTopView().findViewById(R.id.listview_main);
    }

    List<String> rows() {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++)
            r.add(text(i).toString());
        return r;
    }

    /**
     * Passing a null convertView makes the adapter build a new row. The CharSequence is returned
     * as it is, so find-mode highlight spans can still be inspected.
     */
    CharSequence text(int i) {
        return ((TextView) list().getAdapter().getView(i, null, list()).findViewById(android.R.id.text1)).getText();
    }

    void type(String s) {
        ((EditText) a.getTopView().findViewById(R.id.edittext_title)).setText(s);
        Run.settle();
    }

    /**
     * The view is null and the id is 0, so the item listener can only use the position.
     */
    void tap(int i) {
        list().performItemClick(null, i, 0);
        Run.settle();
    }

    /**
     * Calls the long-click listener directly, picks item 0 of the dialog it opens, then presses
     * the positive button of whichever dialog is latest after that pick; the tests expect this to
     * delete the row.
     */
    void longPressDelete(int i) {
        list().getOnItemLongClickListener().onItemLongClick(list(), null, i, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.settle();
    }

    /**
     * Reads the title field of the note screen from the activity, not from the top screen.
     */
    String title() {
        return ((EditText) a.findViewById(R.id.edittext_main_title)).getText().toString();
    }

    SpeechNoteView main() {
        return a.findViewById(R.id.view_main);
    }

    void openList() {
        click(a, R.id.btn_menu);
        click(a, R.id.note_list);
    }

    /**
     * Expects five entries in the menu body. Pressing rate keeps the menu on top and sets the rate
     * count to -1, the value that the rate-prompt test shows stops further prompts.
     */
    @Test
    public void menuOpensItsScreensAndRateStopsPrompt() {
        click(a, R.id.btn_menu);
        assertEquals(R.id.menu, a.getTopViewId());
        assertEquals(5, ((LinearLayout) a.getTopView().findViewById(R.id.layout_body)).getChildCount());
        click(a, R.id.note_list);
        assertEquals(R.id.view_list_main, a.getTopViewId());
        back(a);
        click(a, R.id.dictionary);
        assertEquals(R.id.view_dictionary, a.getTopViewId());
        back(a);
        click(a, R.id.rate);
        assertEquals(R.id.menu, a.getTopViewId());
        assertEquals(-1, App.getInstance().getRateCount());
    }

    /**
     * Rows come newest first by modify time: 3000, 2000, 1000 gives BREAD, Tea, Milk. Row 0's
     * second line is its time in the given pattern. Deleting Milk (row 2) keeps Tea open. Deleting
     * Tea, now row 1, resets the open note to id 0.
     */
    @Test
    public void noteListOrdersOpensAndDeletes() {
        openList();
        assertEquals(List.of("BREAD", "Tea", "Milk"), rows());
        assertEquals(DateFormat.format("yyyy-MM-dd HH:mm", 3000).toString(),
                ((TextView) list().getAdapter().getView(0, null, list()).findViewById(android.R.id.text2)).getText().toString());
        tap(1);
        assertEquals(R.id.view_main, a.getTopViewId());
        assertEquals("Tea", title());
        openList();
        longPressDelete(2);
        assertEquals("Tea", main().currentNote.getTitle());
        longPressDelete(1);
        assertEquals(List.of("BREAD"), rows());
        assertEquals(0, main().currentNote.getId());
    }

    /**
     * Find mode shows nothing until a query is typed. "EA" matches the title "Tea" and the content
     * "BREAD", so matching ignores case and covers title and body. In "Tea" the highlight span
     * starts at index 1. Back leaves find mode with all three rows, and reopening it starts with
     * an empty query.
     */
    @Test
    public void findModeFiltersTitleAndBodyAndHighlights() {
        openList();
        click(a, R.id.btn_find);
        assertEquals(0, list().getCount());
        type("EA");
        assertEquals(List.of("BREAD", "Tea"), rows());
        Spanned tea = (Spanned) text(1);
        ForegroundColorSpan[] spans = tea.getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(1, tea.getSpanStart(spans[0]));
        back(a);
        assertEquals(3, list().getCount());
        click(a, R.id.btn_find);
        assertEquals("", ((EditText) a.getTopView().findViewById(R.id.edittext_title)).getText().toString());
        type("milk");
        tap(0);
        assertEquals(R.id.view_main, a.getTopViewId());
        assertEquals("Milk", title());
    }

    /**
     * With favourites first, "Tea" leads and the rest follow by title; unchecking the box gives
     * plain title order, B, M, T.
     */
    @Test
    public void sortByTitleAscendingFavouritesFirst() {
        openList();
        click(a, R.id.btn_sort);
        assertEquals(R.id.view_sort_by, a.getTopViewId());
        click(a, R.id.radiobutton_by_title);
        click(a, R.id.radiobutton_ascending);
        click(a, R.id.checkbox_favorite_first);
        click(a, R.id.btn_ok_by_text);
        assertEquals(R.id.view_list_main, a.getTopViewId());
        assertEquals(List.of("Tea", "BREAD", "Milk"), rows());
        click(a, R.id.btn_sort);
        click(a, R.id.checkbox_favorite_first);
        click(a, R.id.btn_ok_by_text);
        assertEquals(List.of("BREAD", "Milk", "Tea"), rows());
    }

    /**
     * The search screen is pushed directly rather than reached by a button. A lowercase query
     * gives the same two rows. Deleting the open note "Tea" resets the note screen to id 0, as in
     * the list test.
     */
    @Test
    public void searchScreenFiltersOpensAndDeletes() {
        a.pushViewById(R.id.view_search);
        Run.settle();
        type("EA");
        assertEquals(List.of("BREAD", "Tea"), rows());
        tap(1);
        assertEquals(R.id.view_main, a.getTopViewId());
        assertEquals("Tea", title());
        a.pushViewById(R.id.view_search);
        Run.settle();
        type("ea");
        longPressDelete(1);
        assertEquals(List.of("BREAD"), rows());
        assertEquals(0, main().currentNote.getId());
    }
}
