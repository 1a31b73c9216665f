/*
 * Screen for adding a dictionary word, or for editing a word passed in, with one text field for
 * the original text and one for its replacement. When word is null the fields start empty and the
 * title reads add; otherwise the fields are prefilled and the title reads modify. Enter in the
 * first field moves focus to the second. Enter or Done in the second field, or the OK title
 * button, runs onButtonClick, which rejects an empty field with a toast and otherwise saves the
 * word on a background thread through saveWord. After the insert, the screen closes itself on the
 * UI thread through the callback's back press.
 */
package com.soltavan.voicetotext.view.stack;

import android.content.Context;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soltavan.core.widget.TitleBar;
import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.db.AppDatabase;

import app.ui.BaseScreenView;
import storage.DictionaryDao;
import entity.DictionaryWord;
import util.Logger;

public class AddWordView extends BaseScreenView {
    /**
     * Word being edited, or null for a new word; saveWord fills it in place and creates it only
     * when it is null.
     */
    DictionaryWord word;
    EditText originalEdit;
    EditText replaceEdit;

    public AddWordView(Context context, DictionaryWord word) {
        super(context);
        this.word = word;
        inflate(this.context, R.layout.view_add_dictionary, this);
        initLayout();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(originalEdit.getWindowToken(), 0);
    }

    /**
     * Moves focus to the replacement field on an Enter key event or the Done action, and returns
     * false so the editor's default handling still runs.
     */
    private boolean focusReplaceOnEnter(TextView view, int actionId, KeyEvent event) {
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            replaceEdit.requestFocus();
        }
        return false;
    }

    /**
     * Enter or Done in the second field takes the same path as the OK button, so the empty-field
     * check still applies. Of a key's down and up events only the down counts.
     */
    private boolean submitOnEnter(TextView view, int actionId, KeyEvent event) {
        if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN) && ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))) {
            // A throwaway view carrying the OK button id lets this path reuse onButtonClick, which
            // looks only at the id.
            View v = new View(context);
            v.setId(R.id.btn_ok_by_text);
            onButtonClick(v);
            // Returning true consumes the action, so the editor does not also process the Enter.
            return true;
        }
        return false;
    }

    private void closeView() {
        callback.onBackPressed();
    }

    /**
     * Runs on a worker thread started by onButtonClick, which keeps the database call off the UI
     * thread; the view closes only after insert returns.
     */
    private void saveWord(String original, String replace) {
        if (word == null)
            word = new DictionaryWord();
        word.setOriginal(original);
        word.setReplacement(replace);
        DictionaryDao dao = AppDatabase.getDatabase().getDictionaryDao();
        // New words and edited words both go through this insert call.
        dao.insert(word);

        // Closing works on views, so it is posted back to the UI thread instead of running on the
        // worker.
        callback.runOnUiThread(()

                -> closeView()

        );
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft input with SHOW_FORCED, so the keyboard opens as show moves focus into
        // the first field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void initLayout() {
        super.initPaints();
        try {
            originalEdit = findViewById(R.id.edittext_original);
            replaceEdit = findViewById(R.id.edittext_replace);

            if (word != null) {
                originalEdit.setText(word.getOriginal());
                replaceEdit.setText(word.getReplacement());
            }

            // Places each cursor after any prefilled text, so typing extends the existing value.
            originalEdit.setSelection(originalEdit.getText().length());
            replaceEdit.setSelection(replaceEdit.getText().length());

            originalEdit.setOnEditorActionListener((view, actionId, event) -> focusReplaceOnEnter(view, actionId, event));

            replaceEdit.setOnEditorActionListener((view, actionId, event) -> submitOnEnter(view, actionId, event));
        } catch (Exception ex) {
            // A failure while wiring the fields is only logged, and the title bar setup below
            // still runs.
            Logger.error(ex.toString());
        }
        TitleBar titleBar = findViewById(R.id.widget_title);
        titleBar.addButton(R.id.btn_ok_by_text);
        titleBar.setBackgroundColor(getColorRes(R.color.background_main));

        // The title follows the mode fixed at construction, where a null word means add.
        if (word == null)
            titleBar.setTitleText(R.string.add);
        else
            titleBar.setTitleText(R.string.modify);
    }

    @Override
    public boolean onButtonClick(final View v) {
        if (v.getId() == R.id.btn_ok_by_text) {
            String original = originalEdit.getText().toString();
            String replace = replaceEdit.getText().toString();
            // Both fields must be non-empty; a field that holds only spaces still counts as
            // filled.
            if (original.length() == 0 || replace.length() == 0) {
                callback.showToastResourceAsync(R.string.error_input_word, Toast.LENGTH_SHORT);
                return true;
            }
            // The text is read on the UI thread and passed in, so the worker never touches the
            // EditTexts.
            AsyncTask.execute(() -> saveWord(original, replace));
            return true;
        }
        // Each clear button empties only its own field.
        if (v.getId() == R.id.btn_original_delete_all) {
            originalEdit.setText("");
            return true;
        }
        if (v.getId() == R.id.btn_replace_delete_all) {
            replaceEdit.setText("");
            return true;
        }
        return false;
    }

    @Override
    public void hide() {
        super.hide();
        // Hides the keyboard after the base hide, using the window token of the first field.
        hideKeyboard();
    }

    @Override
    public void show() {
        super.show();
        // Focus goes to the original field before the keyboard opens, so typing lands there.
        originalEdit.requestFocus();
        showKeyboard();
    }
}
