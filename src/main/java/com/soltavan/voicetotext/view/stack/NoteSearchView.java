/*
 * Presents a search screen over the stored notes, with a text field in the title bar and a list
 * below it. On show, every note is read from the database on a background thread, and the list is
 * swapped in on the UI thread. Each keystroke lowercases the query and re-filters that list into
 * the adapter. A tap passes the chosen note to the main SpeechNoteView and then triggers the back
 * button through the callback. A long press offers a confirmed delete, after which the notes are
 * reloaded. Both the keyboard helpers and the text watcher rely on the view with id edittext_title
 * being present in the inflated layout.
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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.soltavan.core.widget.TitleBar;
import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.db.AppDatabase;

import util.Logger;

import entity.Note;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui.BaseScreenView;

public class NoteSearchView extends BaseScreenView {

    private adapter.NoteAdapter adapter;
    private ListView listView;
    /**
     * Full set of notes from the last load; filterNotes only reads it, and loadNotes replaces it
     * as a whole on the UI thread.
     */
    ArrayList<Note> notes = new ArrayList<Note>();
    /**
     * Kept lowercased by the text watcher, so the lowercased content and title can be compared to
     * it directly.
     */
    String query = "";
    private Note selectedNote;

    /**
     * The layout must be inflated before setupViews and initList, because both look up their child
     * views by id inside it.
     */
    public NoteSearchView(Context context) {
        super(context);
        View.inflate(this.context, R.layout.view_search, this);
        setupViews();
        initList();
    }

    private void hideKeyboard() {
        EditText titleEdit = findViewById(R.id.edittext_title);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
    }

    void initList() {
        adapter = new adapter.NoteAdapter();
        listView = findViewById(R.id.listview_main);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedNote = adapter.getItem(position);

                // The adapter position is stored on the note before the note is handed to the main
                // view, so the receiver knows where it sat in this list.
                selectedNote.setPosition(position);
                ((SpeechNoteView) callback.findViewById(R.id.view_main)).setItem(selectedNote);
                callback.clickButton(R.id.btn_back);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView parent, View view, final int position,
                                           long id) {
                // The menu has one entry, so the click handler ignores which and always opens the
                // confirmation.
                CharSequence[] items = {"Delete"};
                AlertDialog.Builder builder = new AlertDialog.Builder(NoteSearchView.this.context);
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        new AlertDialog.Builder(NoteSearchView.this.context)
                                .setMessage(
                                        getStringRes(R.string.query_delete_note))
                                .setPositiveButton(R.string.delete,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                // The note is looked up at confirm time, using the
                                                // position captured at the long press, and is read
                                                // against whatever the adapter holds by then.
                                                Note note = adapter.getItem(position);
                                                note.delete();
                                                ((SpeechNoteView) callback.findViewById(R.id.view_main)).replaceIfOpen(note);
                                                // Reloads the notes, so the deleted one leaves the
                                                // list.
                                                onNoteDeleted();
                                            }
                                        })
                                .setNegativeButton(R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                // do nothing
                                            }
                                        }).show();
                    }
                });
                builder.create().show();
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Reads all notes off the main thread, then filters them on it.
     */
    void loadNotes() {
        // The database query runs off the main thread. Only the list swap and adapter update are
        // posted back, because views may only be touched on the UI thread.
        AsyncTask.execute(() -> {
            Note[] all = AppDatabase.getDatabase().getMainDao().searchMain("date_desc", "");
            callback.runOnUiThread(() -> {
                notes = new ArrayList<>(Arrays.asList(all));
                filterNotes();
            });
        });
    }

    void onNoteDeleted() {
        loadNotes();
    }

    void showKeyboard() {
        final EditText titleEdit = findViewById(R.id.edittext_title);
        Handler h = new Handler();
        // A zero delay still defers the focus and soft-input request until after the current UI
        // work. This matters when it is called from the constructor, before the view is attached.
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                titleEdit.requestFocus();
                // The window is set to resize rather than pan, so the list stays visible above the
                // soft keyboard.
                callback.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(titleEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 0);

    }

    public void filterNotes() {
        adapter.clearItems();

        try {
            // An empty query skips the loop, so the list is shown empty until something is typed.
            if (query.length() != 0)
                for (int i = 0; i < notes.size(); i++) {
                    Note n = notes.get(i);

                    // A query of "milk" matches a content of "Buy Milk", because both sides are
                    // lowercased. A null title is skipped and only the content is tested.
                    if (n.getContent().toLowerCase().contains(query)
                            || ((n.getTitle() != null && n.getTitle().toLowerCase().contains(query)))) {
                        // The matched query is recorded on the note, which is then added to the
                        // adapter.
                        n.setSearchText(query);
                        adapter.addItem(n);
                    }
                }

            adapter.notifyDataSetChanged();
            // The selection is moved back to the first item after any headers, so each new result
            // set starts at the top.
            listView.setSelectionAfterHeaderView();
        } catch (Exception e) {
            // Any exception in the loop is logged and skips the notify and selection reset for
            // this pass.
            Logger.logError(e.getMessage());
        }
    }

    protected void setupViews() {
        super.initPaints();

        this.setBackgroundColor(Color.RED);

        TitleBar titleBar = findViewById(R.id.widget_title);
        titleBar.setBackgroundColor(getColorRes(R.color.background_titlebar_search));
        titleBar.setRoundBoard(getColorRes(R.color.background_main));
        titleBar.setEditMode(true);

        EditText edtTitle = findViewById(R.id.edittext_title);
        if (edtTitle != null) {
            edtTitle.setTextColor(Color.BLACK);
            edtTitle.setCursorVisible(true);
            edtTitle.setHint(getStringRes(R.string.search));
            edtTitle.setHintTextColor(Color.GRAY);
            showKeyboard();
        }

        ((EditText) findViewById(R.id.edittext_title)).addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each change re-runs the whole filter synchronously on the UI thread.
                query = s.toString();
                query = query.toLowerCase();
                filterNotes();
            }
        });

    }

    @Override
    public void hide() {
        super.hide();
        hideKeyboard();
    }

    @Override
    public void show() {
        super.show();
        // This filterNotes call runs at once against the previously loaded list. The background
        // load filters again when its fresh notes arrive.
        loadNotes();
        showKeyboard();
        filterNotes();
    }
}
