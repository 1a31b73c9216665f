/*
 * Builds the language picker from view_select with the items the caller passes; a tap closes this
 * screen and reports the item's code to owner with RESULT_OK under EXTRA_STRING.
 */
package screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.voicetotext.R;

import java.util.ArrayList;

import app.ui.BaseScreenView;
import model.LanguageItem;

/**
 * The language list, recent choices in bold. A tap hands the item's tag to the owner view as the
 * result of request 3000 and closes the list.
 */
public class ListScreen extends BaseScreenView {

    public ListScreen(Context context, ArrayList<LanguageItem> items, BaseScreenView owner) {
        super(context);
        inflate(context, R.layout.view_select, this);
        initPaints();
        titleBar.setTitleText(R.string.select_language);
        ListView listView = findViewById(R.id.listview);
        // The adapter and the click handler share one list, so a position maps to the same item in
        // both.
        listView.setAdapter(new ArrayAdapter<LanguageItem>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // simple_list_item_1's root is a TextView, so the cast holds; the text is replaced
                // because ArrayAdapter would otherwise show toString.
                TextView textView = (TextView) super.getView(position, view, parent);
                textView.setText(getItem(position).getDisplayName());
                // Set both ways because rows are recycled: a bold row reused for a non-recent item
                // would otherwise stay bold.
                textView.setTypeface(null, getItem(position).isRecent() ? Typeface.BOLD : Typeface.NORMAL);
                return textView;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent().putExtra("EXTRA_STRING", items.get(position).getCode());
            // The list comes off the stack before the owner handles the result.
            callback.removeTopView();
            owner.handleResult(3000, Activity.RESULT_OK, data);
        });
    }
}
