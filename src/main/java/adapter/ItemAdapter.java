/*
 * Keeps a list's items in one ArrayList that getCount, getItem and the subclasses' getView all
 * read; the row id is simply the position.
 */
package adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The items of a list screen; subclasses make their rows.
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
    protected final ArrayList<T> items = new ArrayList<>();

    /**
     * Neither clearItems nor addItem calls notifyDataSetChanged, so the caller calls it once its
     * changes are done.
     */
    public void clearItems() {
        items.clear();
    }

    public void addItem(T item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
