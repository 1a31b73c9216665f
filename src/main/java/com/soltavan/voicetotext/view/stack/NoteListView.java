/*
 * Main note list screen with a search mode and a sort setting. updateList reloads notes through
 * NoteLoadTask, which queries the DAO off the UI thread using the current sort order and filter
 * and then fills the adapter. In search mode an empty filter clears the list instead of querying.
 * Each change to the title bar's text box updates the filter and triggers a reload, and
 * setFindMode switches the title bar between its search and normal layouts. Tapping a note hands
 * it to the main speech note screen and backs out of the stack, while a long press offers deletion
 * behind a confirmation.
 */
package com.soltavan.voicetotext.view.stack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.app.App;
import com.soltavan.voicetotext.db.AppDatabase;

import adapter.NoteAdapter;
import app.ui.BaseScreenView;
import storage.MainDao;
import entity.Note;
import util.Logger;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class NoteListView extends BaseScreenView {
    App app = App.getInstance();
    private NoteAdapter adapter;
    private ListView listView;
    private Note selectedNote;
    /**
     * True while the title bar acts as a search box; it changes how back and item taps behave, and
     * it makes an empty filter show no notes.
     */
    boolean findMode;
    /**
     * Lower-cased text of the search box; NoteLoadTask copies it when created and compares it
     * again when it finishes.
     */
    String filter = "";

    public NoteListView(Context context) {
        super(context);
        inflate(this.context, R.layout.view_list_main, this);
        initLayout();
        setup();
    }

    void showCategories() {
    }

    void startFind() {
        setFindMode(true);
        updateList();
    }

    void createNote() {
    }

    /**
     * Each call adds a temporary anchor view to the activity's content root, and the dismiss
     * listener removes it, so repeated opens leave no extra views behind. The sort item opens the
     * sort screen, and the category item calls showCategories.
     */
    void showOptionMenu() {
        final ViewGroup rootLayout = callback.getWindow().getDecorView().
                findViewById(android.R.id.content);

        // 1x1 anchor placed at the top right corner for the popup menu
        final View view = new View(context);
        ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(1, 1);
        view.setLayoutParams(lparams);
        view.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.addView(view);
        // The anchor sits one small margin in from the right screen edge and one down from the
        // top; the screen width comes from the App instance.
        float margin = Logger.convertDimension(getDimensionRes(R.dimen.margin_xsmall));
        view.setX(app.screenWidth-margin);
        view.setY(margin);
        PopupMenu popup = new PopupMenu(callback, view, Gravity.RIGHT);
        callback.getMenuInflater().inflate(R.menu.option_list, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.btn_sort) {
                    showSortDialog();
                }
                if (item.getItemId() == R.id.btn_by_category) {
                    showCategories();
                }
                // Every item click is reported as handled, including items that match neither id.
                return true;
            }
        });
        popup.setOnDismissListener(menu -> rootLayout.removeView(view));
        popup.show();
    }

    void showSortDialog() {
        callback.pushViewById(R.id.view_sort_by);
    }

    /**
     * Focus and keyboard display are posted with no delay, so they run after the current message,
     * once setFindMode has finished. The window is also set to resize for the keyboard.
     */
    void focusSearchBox() {
        final EditText editText = findViewById(R.id.edittext_title);
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        editText.requestFocus();
                        callback.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                },
                0L);
    }

    void setup() {
    }

    private void hideKeyboard() {
        EditText textBox  = findViewById(R.id.edittext_title);
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textBox.getWindowToken(), 0);
    }

    /**
     * In find mode an empty filter shows an empty list instead of querying, and any other case
     * starts a new load task. For example, find mode with filter "" clears the list, while normal
     * mode passes "" on to searchMain.
     */
    public void updateList() {
        Logger.debug("updateList");
        if (findMode && filter.length() == 0) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            listView.setSelectionAfterHeaderView();
        } else {
            new NoteLoadTask(this).execute();
        }
    }

    public void initLayout() {
        super.initPaints();
        adapter = new NoteAdapter();
        listView = findViewById(R.id.listview_main);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped list position is stored on the note before the note goes to the
                // speech note screen.
                selectedNote = adapter.getItem(position);
                selectedNote.setPosition(position);
                SpeechNoteView speechNoteView = callback.findViewById(R.id.view_main);
                speechNoteView.setItem(selectedNote);
                Logger.debug("setItem id:%d", selectedNote.getId());
                // From search mode one more back press is sent, because this view's first back
                // only leaves search mode.
                if (findMode)
                    callback.clickButtonCount(R.id.btn_back, 3);
                else
                    callback.clickButtonCount(R.id.btn_back, 2);

            }
        });

        listView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                // The long-press menu has a single Delete item, so any choice leads to the
                // confirmation dialog.
                CharSequence items[] = {"Delete"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setItems(items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new AlertDialog.Builder(context)
                                        .setMessage(getStringRes(R.string.query_delete_note))
                                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // When delete is confirmed, the note is looked up by
                                                // the long-pressed position. The list then reloads,
                                                // and the speech note screen may replace the note if
                                                // it has it open.
                                                Note note = adapter.getItem(position);
                                                note.delete();
                                                updateList();
                                                ((SpeechNoteView) callback.findViewById(R.id.view_main)).replaceIfOpen(note);
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        })
                                        .show();
                            }
                        }
                );
                builder.create().show();

                return true;

            }
        });
        callback.registerForContextMenu(listView);

        EditText textBox = findViewById(R.id.edittext_title);
        // Styling is skipped when the layout has no search box.
        if (textBox != null) {
            textBox.setTextColor(Color.BLACK);
            textBox.setCursorVisible(true);
            textBox.setHint(getStringRes(R.string.search));
            textBox.setHintTextColor(Color.GRAY);
        }
        ((EditText)findViewById(R.id.edittext_title)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke lower-cases the text into filter and starts a reload, so several
                // load tasks can be in flight at once; onPostExecute drops results for a stale
                // filter.
                filter = s.toString().toLowerCase();
                updateList();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Starts in normal mode, which also resets the filter and the category selection.
        setFindMode(false);
    }

    @Override
    public boolean onButtonClick(final View v) {
        switch (v.getId()) {
        case R.id.btn_option:
            showOptionMenu();
            return true;

        case R.id.btn_menu:
            callback.pushViewById(R.id.menu);
            return true;

        case R.id.btn_new:
            createNote();
            return true;

        case R.id.btn_find:
            startFind();
            return true;

        case R.id.btn_sort:
            showSortDialog();
            return true;

        case R.id.btn_back:
            // Back is consumed in order: first to leave search mode, then to clear a selected
            // category back to all notes. Only when neither applies does it return false.
            if (findMode) {
                setFindMode(false);
                updateList();
                return true;
            }
            if (app.selectedCategoryIndex != -1) {
                app.selectedCategoryIndex = -1;
                titleBar.setTitleText(getStringRes(R.string.all_note));
                updateList();
                return true;
            }
            break;

        case R.id.textview_title:
            showCategories();
            return true;
        }
        return false;
    }

    @Override
    public void show() {
        super.show();
        updateList();

        // -1 gives the all-notes title and 0 gives uncategorized; any other value leaves the title
        // as it is.
        if (app.selectedCategoryIndex == -1)
            titleBar.setTitleText(R.string.all_note);
        else if (app.selectedCategoryIndex == 0)
            titleBar.setTitleText(R.string.uncategorized);
    }

    /**
     * Search mode recolours the title bar, removes its buttons, puts it into edit mode, focuses
     * the search box and empties both the box and the filter; emptying the box fires the text
     * watcher, which starts an updateList. Leaving search mode restores the sort and find buttons,
     * hides the keyboard, resets the title and clears the category selection.
     */
    void setFindMode(boolean on) {
        findMode = on;
        if (on) {
            titleBar.setBackgroundColor(getColorRes(R.color.background_titlebar_search));
            titleBar.setRoundBoard(getColorRes(R.color.background_main));

            titleBar.clearButtons();
            titleBar.setEditMode(true);

            focusSearchBox();
            ((EditText) findViewById(R.id.edittext_title)).setText("");
            filter = "";
        } else {
            titleBar.setRoundBoard(Color.WHITE);
            titleBar.clearButtons();
            titleBar.addButton(R.id.btn_sort);
            titleBar.addButton(R.id.btn_find);

            titleBar.setBackgroundColor(getColorRes(R.color.background_main));

            hideKeyboard();
            titleBar.setEditMode(false);
            filter = "";
            setTitleText(getStringRes(R.string.all_note));
            app.selectedCategoryIndex = -1;
        }
    }

    /**
     * Holds the view only through a weak reference, so a pending query does not keep the screen
     * alive. The filter is copied at construction, so the query uses the text as it stood when the
     * task started.
     */
    public static class NoteLoadTask extends AsyncTask<Void, Void, Note[]> {
        WeakReference<NoteListView> viewRef;
        String filter;

        public NoteLoadTask(NoteListView view){
            viewRef = new WeakReference<>(view);
            filter = view.filter;
        }

        @Override
        protected Note[] doInBackground(Void... params) {
            MainDao dao = AppDatabase.getDatabase().getMainDao();

            // Builds the order key from two App settings: sort by date descending gives date_desc,
            // and sort by title ascending gives title_asc.
            String orderBy = "";
            if (App.getInstance().isSortByDate())
                orderBy = "date_";
            else
                orderBy = "title_";

            if (App.getInstance().isSortDescending())
                orderBy += "desc";
            else
                orderBy += "asc";

            // Sort order and filter go to the DAO together. The favorites comparator below
            // computes b minus a, so a note with favorite 1 comes before one with 0.
            Note notes[] = dao.searchMain(orderBy, filter);
            // Auto punctuation on puts favorites first, keeping the order above within each group.
            if (App.getInstance().isFavoritesFirst())
                Arrays.sort(notes, (a, b) -> b.getFavorite() - a.getFavorite());
            return notes;
        }

        /**
         * Replaces the adapter contents with the results, tags each note with the filter and
         * scrolls to the top; results for a filter that has since changed, or for a view that is
         * gone, are dropped.
         */
        protected void onPostExecute(Note notes[]) {
            super.onPostExecute(notes);
            if (viewRef.get() == null || !filter.equals(viewRef.get().filter))
                return;
            getNoteAdapter(viewRef.get()).clearItems();
            int i = 0;
            for (i = 0; i < notes.length; i++) {
                Note note = notes[i];
                note.setSearchText(filter);
                getNoteAdapter(viewRef.get()).addItem(note);
            }
            getNoteAdapter(viewRef.get()).notifyDataSetChanged();
            getListView(viewRef.get()).setSelectionAfterHeaderView();
        }
    }

    /**
     * NoteLoadTask uses these to reach the adapter and list of the view its weak reference still
     * holds.
     */
    static NoteAdapter getNoteAdapter(NoteListView v) {
        return v.adapter;
    }
    static ListView getListView(NoteListView v) {
        return v.listView;
    }
}
