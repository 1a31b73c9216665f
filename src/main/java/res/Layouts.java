/*
 * The screen layouts sit beside the row layouts they are filled with: a button row, a text value
 * row and a check box row.
 */
package res;

import com.soltavan.voicetotext.R;

/**
 * The framework's names for the layouts of its button, choice and value-list screens.
 */
public class Layouts {
    public static final int buttonScreen = R.layout.view_button_screen;
    public static final int buttonItem = R.layout.layout_button_item;
    public static final int choiceScreen = R.layout.view_choice_screen;
    public static final int valueListScreen = R.layout.view_value_list;
    public static final int textValueItem = R.layout.layout_setting_value;
    public static final int checkboxItem = R.layout.layout_setting_check;
}
