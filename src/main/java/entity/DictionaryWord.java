/*
 * Plain holder for one dictionary entry; WordListAdapter shows original and replacement and ties
 * checked to a row's check box.
 */
package entity;

/**
 * One row of the DICTIONARY table: dictated text equal to original is replaced by replece. The
 * checked flag is the list's edit-mode check box.
 */
public class DictionaryWord {
    private int id;
    private String original;
    /**
     * The replacement text, read and written through getReplacement and setReplacement.
     */
    private String replece;
    /**
     * Starts false and is set only from the check box in edit mode.
     */
    private boolean checked;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getOriginal() { return original; }
    public void setOriginal(String original) { this.original = original; }
    public String getReplacement() { return replece; }
    public void setReplacement(String replece) { this.replece = replece; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
