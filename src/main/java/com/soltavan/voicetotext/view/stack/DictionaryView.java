/*
 * Lists every dictionary word and switches between browsing and an edit mode for deleting checked
 * words. Loading and deleting run on background threads through AsyncTask.execute and post their
 * results back with callback.runOnUiThread, so the adapter changes only on the UI thread. Tapping
 * a row opens the add-word screen with that word for editing, and the add button opens it empty.
 * The word list is reloaded each time this screen is shown. Pressing back outside edit mode asks
 * the main speech note screen to start reloading its replacements.
 */
package com.soltavan.voicetotext.view.stack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltavan.core.widget.TitleBar;
import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.app.App;
import com.soltavan.voicetotext.db.AppDatabase;

import java.util.ArrayList;

import adapter.WordListAdapter;
import app.ui.BaseScreenView;
import storage.DictionaryDao;
import entity.DictionaryWord;
import util.Logger;

public class DictionaryView extends BaseScreenView {
    App app = App.getInstance();
    /**
     * Holds the loaded words and the edit-mode flag; deleteSelected removes each word whose
     * checked flag is set.
     */
    private WordListAdapter adapter;
    private ListView listView;
    private DictionaryWord selectedWord;

    public DictionaryView(Context context) {
        super(context);
        inflate(this.context, R.layout.view_dictionary, this);
        initLayout();
    }

    void deleteSelectedAsync() {
        AsyncTask.execute(() -> deleteSelected());
    }

    private void exitEditMode() {
        reloadWords();
        setEditMode(false);
    }

    /**
     * Runs on a worker thread. It walks the adapter's current items and deletes each checked word
     * one at a time, then leaves edit mode on the UI thread, which reloads the list.
     */
    private void deleteSelected() {
        DictionaryDao dao = AppDatabase.getDatabase().getDictionaryDao();
        for (int i = 0; i < adapter.getCount(); i++) {
            DictionaryWord word = adapter.getItem(i);
            if (word.isChecked()) {
                dao.delete(word);

                if (app.selectedCategoryIndex == word.getId())
                    app.selectedCategoryIndex = -1;
            }
        }
        callback.runOnUiThread(() -> exitEditMode());
    }

    /**
     * Asks for confirmation first: only the positive button starts the delete, and cancel does
     * nothing.
     */
    void confirmDelete() {
        new AlertDialog.Builder(context)
                .setTitle(getStringRes(R.string.delete) + "?")
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteSelectedAsync();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    /**
     * Rebuilds the adapter from a freshly loaded list; this must run on the UI thread, which
     * loadWords arranges.
     */
    private void updateAdapter(ArrayList list) {
        adapter.clearItems();
        for (int i = 0; i < list.size(); i++) {
            adapter.addItem((DictionaryWord) list.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the DAO's array into a list off the UI thread and hands it to updateAdapter on the UI
     * thread; an empty array yields an empty list and so clears the screen.
     */
    private void loadWords() {
        ArrayList list = new ArrayList();
        list.clear();
        DictionaryDao dao = AppDatabase.getDatabase().getDictionaryDao();
        DictionaryWord[] words = dao.getAll();
        for (int i = 0; i < words.length; i++) {
            list.add(words[i]);
        }
        callback.runOnUiThread(
                () -> updateAdapter(list));
    }

    public void reloadWords() {
        AsyncTask.execute(()-> loadWords()
        );
    }

    public void initLayout() {
        super.initPaints();

        adapter = new WordListAdapter();
        listView = findViewById(R.id.listview);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the tapped word and pushes the add-word screen with it, so that screen
                // opens in modify mode with its fields prefilled.
                selectedWord = adapter.getItem(position);
                callback.pushView(R.id.view_add_dictionary, selectedWord);
            }
        });
        TitleBar titleBar = findViewById(R.id.widget_title);
        titleBar.setBackgroundColor(getColorRes(R.color.background_main));

        findViewById(R.id.layout_tip);
        titleBar.setTitleText(R.string.dictionary);
        // These are the browse-mode buttons; setEditMode clears them and adds the same pair back
        // when edit mode ends.
        titleBar.addButton(R.id.btn_edit_by_text);
        titleBar.addButton(R.id.btn_add_by_text);
    }

    @Override
    public boolean onButtonClick(final View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            // Back first leaves edit mode and is consumed. Only outside edit mode does it fall
            // through and return false, after asking the main speech note screen to start
            // reloading its replacements.
            if (adapter.isEditMode()) {
                setEditMode(false);
                return true;
            } else {
                SpeechNoteView speechNoteView = callback.findViewById(R.id.view_main);
                speechNoteView.startLoadReplacements();
            }
            break;
        case R.id.btn_delete:
            confirmDelete();
            break;
        case R.id.btn_add_by_text:
            callback.pushViewById(R.id.view_add_dictionary);
            return true;
        case R.id.btn_edit_by_text:
            setEditMode(true);
            return true;
        }
        return false;
    }

    @Override
    public void show() {
        super.show();
        // Reloads on every show, so words added or edited on the pushed screen appear on return.
        reloadWords();
    }

    /**
     * Edit mode removes every title button and swaps the tip text for the delete button, and
     * leaving it restores the edit and add buttons. The list reloads either way, so the rows
     * redraw in the new mode.
     */
    void setEditMode(boolean on) {
        Logger.debug("setEditMode:%b", on);
        titleBar.clearButtons();
        if (!on) {
            titleBar.addButton(R.id.btn_edit_by_text);
            titleBar.addButton(R.id.btn_add_by_text);
        }

        View textTip = findViewById(R.id.textview_tip);
        View deleteBtn = findViewById(R.id.btn_delete);
        textTip.setVisibility(on ? View.GONE : View.VISIBLE);
        deleteBtn.setVisibility(on ? View.VISIBLE : View.GONE);

        adapter.setEditMode(on);
        reloadWords();
    }
}
