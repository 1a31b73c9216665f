package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

    /**
     * An id with no view is ignored.
     */
    public void refreshItem(int i) {
        View view = findViewById(i);
        if (view != null)
            setValue(view);
    }

    public abstract boolean onButtonClick(View view);

    // The tag holds the item's layout, which tells what kind of value it shows.
    public void setValue(View view) {
        // The tag must be an Integer. Layouts other than the two known ones leave the view
        // unchanged.
        int i = ((Integer) view.getTag()).intValue();
        if (i == Layouts.textValueItem) {
            String s = getStringValue(view.getId());
            TextView textview = (TextView) view.findViewById(AdState.value);
            textview.setText(s);
        } else if (i == Layouts.checkboxItem) {
            boolean flag = getBooleanValue(view.getId());
            Logger.debug("getBooleanValue %d, %b", new Object[]{Integer.valueOf(view.getId()), Boolean.valueOf(flag)});
            CheckBox checkbox = (CheckBox) view.findViewById(AdState.checkbox);
            checkbox.setChecked(flag);
        }
    }

    /**
     * The tag is set before setValue because setValue reads it. For text items, setValue replaces
     * the valueRes text; -1 skips valueRes or background.
     */
    public void addItem(LinearLayout linearlayout, int layoutRes, int id, int titleRes, int valueRes, int backgroundRes) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        view.setTag(Integer.valueOf(layoutRes));
        view.setId(id);
        TextView titletextview = (TextView) view.findViewById(AdState.title);
        titletextview.setText(getResources().getString(titleRes));
        if (valueRes != -1) {
            TextView textview = (TextView) view.findViewById(AdState.value);
            textview.setText(valueRes);
        }
        setValue(view);
        if (backgroundRes != -1) {
            Drawable drawable = getResources().getDrawable(backgroundRes);
            view.setBackground(drawable);
        }
        linearlayout.addView(view);
    }

    /**
     * Subclasses map an item id to its current value. This and getStringValue run on every add and
     * refresh.
     */
    public abstract boolean getBooleanValue(int i);

    public abstract String getStringValue(int i);

    public void initLayout() {
        // Inflating first lets setTitleText find the title view.
        android.view.View.inflate(context, Layouts.valueListScreen, this);
        initPaints();
        setTitleText(StringIds.valueListTitle);
    }
}
