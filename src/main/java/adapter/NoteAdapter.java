/*
 * Fills Android's two-line list row with a note's title and its modify time, and routes the title
 * through StorageUtil.highlightMatches whenever the note carries search text.
 */
package adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltavan.voicetotext.R;

import entity.Note;
import storage.StorageUtil;
import util.Logger;

/**
 * Notes as rows of title (or the first line of the body) and date; a note's search text is
 * highlighted.
 */
public class NoteAdapter extends ItemAdapter<Note> {

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is; every field is set again below, so nothing of the
        // row's last note shows through.
        if (view == null)
            view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        Note note = items.get(position);
        // With no title the body's first line stands in: "Buy milk\nand eggs" shows "Buy milk",
        // and String.valueOf keeps a null body from throwing.
        String title = Logger.isNotEmpty(note.getTitle()) ? note.getTitle() : String.valueOf(note.getContent()).split("\n", 2)[0];
        TextView titleView = view.findViewById(android.R.id.text1);
        // Both branches set the text, so a recycled row never keeps the previous note's highlight.
        if (Logger.isNotEmpty(note.getSearchText()))
            titleView.setText(StorageUtil.highlightMatches(title, note.getSearchText(), parent.getResources().getColor(R.color.textcolor_search)));
        else
            titleView.setText(title);
        ((TextView) view.findViewById(android.R.id.text2)).setText(DateFormat.format("yyyy-MM-dd HH:mm", note.getModifyTime()));
        return view;
    }
}
