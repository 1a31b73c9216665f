/*
 * Robolectric tests of the speech-language picker: the main screen's language button opens a list
 * of LanguageItem rows, and choosing one sets the recogniser locale and the button label. The
 * helpers openList and choose work on the shared activity field, so each test must set it from
 * Run.start first. The second test checks the list order: device locale first, then recent choices
 * newest first, then the rest sorted by display name.
 */
package com.soltavan.voicetotext.view.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.ListView;

import com.soltavan.core.widget.ShadowButton;
import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.Run;
import com.soltavan.voicetotext.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.LanguageItem;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    MainActivity activity;

    /**
     * Leaves the picker on top, so the caller must close it with Run.back or by choosing a row
     * before opening it again.
     */
    List<LanguageItem> openList() {
        Run.click(activity, R.id.btn_select_speech_language);
        assertEquals(R.id.view_select, activity.getTopViewId());
        ListView list = activity.getTopView().findViewById(R.id.listview);
        List<LanguageItem> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            items.add((LanguageItem) list.getItemAtPosition(i));
        return items;
    }

    /**
     * Matches codes exactly; a code that is not in the list runs i past the end and fails with
     * IndexOutOfBoundsException.
     */
    void choose(String code) {
        List<LanguageItem> items = openList();
        ListView list = activity.getTopView().findViewById(R.id.listview);
        int i = 0;
        while (!items.get(i).getCode().equals(code))
            i++;
        list.performItemClick(null, i, i);
        Run.settle();
        // After Run.settle the 2 ms sleep keeps consecutive choices apart in time, and an
        // interrupt turns into an AssertionError.
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void languageButtonChoosesRecogniserLanguage() {
        activity = Run.start();
        // The second click comes before Run.settle has run the queued work, so it must get the
        // "Please wait" toast; Run.back then closes the picker before choose opens it again.
        activity.onButtonClick(activity.findViewById(R.id.btn_select_speech_language));
        activity.onButtonClick(activity.findViewById(R.id.btn_select_speech_language));
        assertEquals("Please wait", ShadowToast.getTextOfLatestToast());
        Run.settle();
        Run.back(activity);

        choose("fr-FR");
        assertEquals(R.id.view_main, activity.getTopViewId());
        assertEquals("fr-FR", ((SpeechNoteView) activity.getTopView()).app.getLocaleCode());
        // The locale keeps the full tag, but the button shows only the language part.
        assertEquals("fr", ((ShadowButton) activity.findViewById(R.id.btn_select_speech_language)).text);
        Run.click(activity, R.id.btn_mic);
        SpeechRecognizer recognizer = ((SpeechNoteView) activity.getTopView()).recognizer;
        assertEquals("fr-FR", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void listPutsDeviceLanguageThenRecentChoicesFirst() {
        activity = Run.start();
        List<LanguageItem> items = openList();
        String device = Locale.getDefault().toLanguageTag();
        assertEquals(device, items.get(0).getCode());
        // This holds only when the test runs with an en-US default locale.
        assertEquals("English (United States)", items.get(0).getDisplayName());
        assertFalse(items.get(1).isRecent());
        assertTrue(items.get(1).getDisplayName().compareToIgnoreCase(items.get(2).getDisplayName()) <= 0);
        Run.back(activity);

        // Of the six distinct codes, device stays first, then ja-JP (chosen last, twice), fr-FR,
        // es-ES and it-IT; de-DE, the oldest, is no longer recent, so row 5 is not marked recent.
        for (String code : new String[]{"de-DE", "it-IT", "es-ES", device, "ja-JP", "fr-FR", "ja-JP"})
            choose(code);
        items = openList();
        String[] expected = {device, "ja-JP", "fr-FR", "es-ES", "it-IT"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], items.get(i).getCode());
            assertTrue(items.get(i).isRecent());
        }
        assertFalse(items.get(5).isRecent());
    }
}
