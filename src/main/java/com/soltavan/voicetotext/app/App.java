/*
 * Application subclass that holds process-wide state used by the activity and views, and wraps
 * access to SharedPreferences. Each setter puts one key through prefsEditor and commits at once;
 * each getter reads the same key with a default, from PrefKeys for most keys. getInstance casts
 * the base class's instance field to this type. onCreate creates the database folder, stores the
 * locale code on first run and sets the theme mode. It also supplies the ad unit id, the launcher
 * bitmap and the max count that the base class asks for.
 */
package com.soltavan.voicetotext.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.db.AppDatabase;

import model.AudioLevelMeter;

import java.util.ArrayList;
import java.util.Locale;

import app.core.MainApplication;

import config.PrefKeys;

import entity.DictionaryWord;

import util.Logger;

public class App extends MainApplication
{
    /**
     * Latest audio level; MainActivity passes it to audioLevelMeter on each tick while a
     * recognizer exists.
     */
    public float rmsDb;
    public int wordCount, charCount;
    public boolean isLoading=true;
    public boolean isFirstLaunch=true;
    public AudioLevelMeter audioLevelMeter = new AudioLevelMeter();
    public int selectedCategoryIndex = -1;
    public ArrayList<DictionaryWord> replacements=new ArrayList<>();

    public static App getInstance()
    {
        // The cast passes null through unchanged, so this returns null while the base instance is
        // still unset.
        return (App)instance;
    }

    /**
     * The splash shows while the first screen of a launch loads.
     */
    public boolean shouldShowLoading()
    {
        // Because this returns isFirstLaunch, the result follows whatever was last assigned to
        // that field.
        return isFirstLaunch;
    }

    public boolean isAndroid10OrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public void setSortByDate(boolean enable)
    {
        prefsEditor.putBoolean(PrefKeys.KEY_SORT_BY_DATE, enable);
        // commit writes to disk synchronously and returns only when it is done. Every setter here
        // works the same way, so each call made on the main thread does file I/O there.
        prefsEditor.commit();
    }

    public void setSortDescending(boolean enable)
    {
        prefsEditor.putBoolean(PrefKeys.KEY_SORT_DESCENDING, enable);
        prefsEditor.commit();
    }

    public void setFavoritesFirst(boolean enable)
    {
        prefsEditor.putBoolean(PrefKeys.KEY_FAVORITES_FIRST, enable);
        prefsEditor.commit();
    }

    public void setKeyboardCollapsed(boolean value)
    {
        prefsEditor.putBoolean(PrefKeys.KEY_KEYBOARD_COLLAPSED, value);
        prefsEditor.commit();
    }

    public void setOpenLastNote(boolean value)
    {
        prefsEditor.putBoolean(PrefKeys.KEY_OPEN_LAST_NOTE, value);
        prefsEditor.commit();
    }

    public void setKeyboardHeight(int value)
    {
        prefsEditor.putInt(PrefKeys.KEY_KEYBOARD_HEIGHT, value);
        prefsEditor.commit();
    }

    public void setLastNoteId(int id)
    {
        prefsEditor.putInt(PrefKeys.KEY_LAST_NOTE_ID, id);
        prefsEditor.commit();
    }

    public void setLocaleCode(String code)
    {
        prefsEditor.putString(PrefKeys.KEY_LOCALE_CODE, code);
        prefsEditor.commit();
    }

    public boolean isSortByDate()
    {
        return prefs.getBoolean(PrefKeys.KEY_SORT_BY_DATE, PrefKeys.DEFAULT_SORT_BY_DATE);
    }

    public boolean isSortDescending()
    {
        return prefs.getBoolean(PrefKeys.KEY_SORT_DESCENDING, PrefKeys.DEFAULT_SORT_DESCENDING);
    }

    public boolean isFavoritesFirst()
    {
        return prefs.getBoolean(PrefKeys.KEY_FAVORITES_FIRST, PrefKeys.DEFAULT_FAVORITES_FIRST);
    }

    public boolean isKeyboardCollapsed()
    {
        // The default is a literal false, not a PrefKeys constant like the other getters use.
        return prefs.getBoolean(PrefKeys.KEY_KEYBOARD_COLLAPSED, false);
    }

    public boolean isOpenLastNote()
    {
        return prefs.getBoolean(PrefKeys.KEY_OPEN_LAST_NOTE, PrefKeys.DEFAULT_OPEN_LAST_NOTE);
    }

    public int getKeyboardHeight()
    {
        return prefs.getInt(PrefKeys.KEY_KEYBOARD_HEIGHT, PrefKeys.DEFAULT_KEYBOARD_HEIGHT);
    }

    public int getLastNoteId()
    {
        // Returns 0 when no note id has been stored yet.
        return prefs.getInt(PrefKeys.KEY_LAST_NOTE_ID, 0);
    }

    // Falls back to the device locale and stores it on first use
    public String getLocaleCode()
    {
        String code = prefs.getString(PrefKeys.KEY_LOCALE_CODE, null);
        if (code == null)
        {
            Locale loc = Locale.getDefault();
            // toLanguageTag gives a BCP 47 tag with hyphens, such as en-US, so stored codes take
            // that form.
            code = loc.toLanguageTag();
            Logger.debugf("localeCode:%s", code);
            setLocaleCode(code);
        }
        return code;
    }

    @Override
    public String getAdUnitId()
    {
        return getString(R.string.ad_unit_id_full);
    }

    @Override
    public Bitmap getBitmap()
    {
        Drawable d = getDrawable(R.drawable.ic_launcher);
        // The bitmap takes the drawable's intrinsic size. A drawable with no intrinsic size
        // reports -1, and createBitmap then throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // The bounds fill the whole canvas, so the drawable is drawn at its full intrinsic size.
        d.draw(canvas);
        return bitmap;
    }

    @Override
    public int getMaxCount()
    {
        return 25;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // These run at process start, before any activity can call AppDatabase.getDatabase.
        // getLocaleCode is called for its side effect of storing the device locale on first
        // launch.
        AppDatabase.ensureDbDirectory();
        getLocaleCode();
        setThemeMode(2);
    }
}
