/*
 * Binds each word's original and replacement into layout_word_item rows and links the row's check
 * box both ways to the word's checked flag; setEditMode redraws all rows to show or hide the
 * boxes.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soltavan.voicetotext.R;

import entity.DictionaryWord;

/**
 * Dictionary words as rows of original and replacement; edit mode adds a check box that marks the
 * word for deletion.
 */
public class WordListAdapter extends ItemAdapter<DictionaryWord> {
    private boolean editMode;

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Redraws every row so the check boxes appear or vanish at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_word_item, parent, false);
        DictionaryWord word = items.get(position);
        ((TextView) view.findViewById(R.id.textview_original)).setText(word.getOriginal());
        ((TextView) view.findViewById(R.id.textview_replace)).setText(word.getReplacement());
        CheckBox checkBox = view.findViewById(R.id.checkbox_word);
        // The old listener goes first: on a recycled row it still writes to its previous word, and
        // setChecked would fire it and copy this word's state onto that word.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(word.isChecked());
        checkBox.setOnCheckedChangeListener((button, checked) -> word.setChecked(checked));
        // The flag keeps its value while the box is hidden, so leaving edit mode does not clear
        // the marks.
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        return view;
    }
}
