/*
 * Immutable row of the language list; ListScreen shows displayName, bolds it when recent is true
 * and returns code on a tap.
 */
package model;

/**
 * A row of the language list: the shown name, the language tag handed back when it is picked, and
 * whether it comes from the recent choices.
 */
public class LanguageItem {
    private final String displayName;
    private final String code;
    /**
     * Only changes the row's font; the returned code is the same either way.
     */
    private final boolean recent;

    public LanguageItem(String displayName, String code, boolean recent) {
        this.displayName = displayName;
        this.code = code;
        this.recent = recent;
    }

    public String getDisplayName() { return displayName; }
    public String getCode() { return code; }
    public boolean isRecent() { return recent; }
}
