/*
 * Static aliases that let the framework refer to this app's screens and views by its own names;
 * several names share one id, such as optionsScreen and slideInScreen at R.id.menu.
 */
package res;

import com.soltavan.voicetotext.R;

/**
 * The framework's names for the app's view ids: the screens it pushes and the views it looks up.
 */
public class AdState {
    /**
     * HomeScreen compares its id with AD_LOADING and BILLING_FAILED below to choose its message.
     */
    public static final int mainScreen = R.id.view_main;
    public static final int listScreen = R.id.view_select;
    public static final int optionsScreen = R.id.menu;
    public static final int slideInScreen = R.id.menu;
    public static final int settingsScreen = R.id.setting;
    public static final int aboutScreen = R.id.about;
    public static final int resultScreen = R.id.view_result;
    public static final int homeScreen = R.id.view_home;
    public static final int helpScreen = R.id.view_help;
    public static final int detailScreen = R.id.view_detail;
    public static final int AD_LOADING = R.id.view_ad_loading;
    public static final int BILLING_FAILED = R.id.view_billing_failed;

    /**
     * back, backButton and buttonBackId are one id under three names, as are title with
     * titleTextId and titleEdit with editTextId.
     */
    public static final int back = R.id.btn_back;
    public static final int backButton = R.id.btn_back;
    public static final int buttonBackId = R.id.btn_back;
    public static final int rate = R.id.rate;
    public static final int title = R.id.textview_title;
    public static final int titleTextId = R.id.textview_title;
    public static final int titleEdit = R.id.edittext_title;
    public static final int editTextId = R.id.edittext_title;
    public static final int subtitle = R.id.textview_subtitle;
    public static final int icon = R.id.imageview_icon;
    /**
     * AboutScreen and HomeScreen set their message text through this id.
     */
    public static final int description = R.id.textview_description;
    public static final int value = R.id.textview_value;
    public static final int checkbox = R.id.checkbox;
    public static final int titleBar = R.id.widget_title;
    public static final int titleBarLayoutId = R.id.layout_title_bar;
    public static final int dividerId = R.id.divider;
    public static final int dividerAltId = R.id.divider_alt;
    public static final int navigationBarId = R.id.widget_navigation;
    public static final int bannerView = R.id.banner_view;

    // Title bar buttons: each id the app adds picks the branch of TitleBar.addButton that gives it
    // its look.
    public static final int buttonMenuId = R.id.btn_menu;
    public static final int buttonEditId = R.id.btn_edit;
    public static final int buttonSearchId = R.id.btn_search;
    public static final int buttonShareId = R.id.btn_share;
    public static final int buttonSortId = R.id.btn_sort;
    /**
     * Their resource names line up with StringIds' words: btn_add_by_text with add,
     * btn_edit_by_text with edit, btn_ok_by_text with ok.
     */
    public static final int buttonFilterId = R.id.btn_add_by_text;
    public static final int buttonDeleteId = R.id.btn_edit_by_text;
    public static final int buttonPrintId = R.id.btn_ok_by_text;
    public static final int buttonLinkId = R.id.btn_find;
    public static final int buttonPinId = R.id.btn_new;
    public static final int buttonCopyId = R.id.btn_copy;
    /**
     * buttonTagId is the select-speech-language button, drawn with DrawableIds'
     * ic_btn_title_language.
     */
    public static final int buttonTagId = R.id.btn_select_speech_language;
    public static final int buttonLockId = R.id.btn_lock;
    public static final int buttonUndoId = R.id.btn_undo;
    public static final int buttonFilterId2 = R.id.btn_more;
}
