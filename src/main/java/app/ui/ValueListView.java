/*
 * Abstract settings-style list. addItem inflates a row from the given layout, stores that layout
 * id in the row's tag and the given id as the row's id, then setValue fills it from the subclass's
 * getStringValue or getBooleanValue for that id. refreshItem re-runs setValue on one row after its
 * value changes. initLayout inflates the list screen and calls initPaints before setting the
 * title.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.AdState;
import res.Layouts;
import res.StringIds;
import util.Logger;

public abstract class ValueListView extends BaseScreenView {

    public ValueListView(Context context) {
        super(context);
        initLayout();
    }

    public void refreshItem(int id) {
        View view = findViewById(id);
        if (view != null)
            setValue(view);
    }

    public abstract boolean onButtonClick(View view);

    // The tag holds the item's layout, which tells what kind of value it shows.
    public void setValue(View view) {
        // Rows not created by addItem have no Integer tag and throw here; layouts other than the
        // two below are left as inflated.
        int layout = ((Integer) view.getTag()).intValue();
        if (layout == Layouts.textValueItem) {
            String value = getStringValue(view.getId());
            TextView textview = view.findViewById(AdState.value);
            textview.setText(value);
        } else if (layout == Layouts.checkboxItem) {
            boolean checked = getBooleanValue(view.getId());
            Logger.debug("getBooleanValue %d, %b", view.getId(), checked);
            CheckBox checkbox = view.findViewById(AdState.checkbox);
            checkbox.setChecked(checked);
        }
    }

    public void addItem(LinearLayout linearlayout, int layoutRes, int id, int titleRes, int valueRes, int backgroundRes) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        view.setTag(Integer.valueOf(layoutRes));
        view.setId(id);
        TextView titletextview = view.findViewById(AdState.title);
        titletextview.setText(getResources().getString(titleRes));
        // -1 skips the initial value text; for text rows setValue then replaces it anyway.
        if (valueRes != -1) {
            TextView textview = view.findViewById(AdState.value);
            textview.setText(valueRes);
        }
        // Must follow setTag, since setValue reads the layout from the tag.
        setValue(view);
        if (backgroundRes != -1) {
            view.setBackground(getResources().getDrawable(backgroundRes));
        }
        linearlayout.addView(view);
    }

    public abstract boolean getBooleanValue(int id);

    public abstract String getStringValue(int id);

    public void initLayout() {
        android.view.View.inflate(context, Layouts.valueListScreen, this);
        initPaints();
        setTitleText(StringIds.valueListTitle);
    }
}
