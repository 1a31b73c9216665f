package storage;

import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.io.File;

/**
 * The app's folder on shared storage (where the database lived before it moved to the app's own
 * files, and where exports go before Android 10) and the search highlight.
 */
public class StorageUtil {
    private static final String FOLDER = "VoiceToText";

    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FOLDER;
    }

    public static void prepareDirectory() {
        new File(getStoragePath()).mkdirs();
    }

    public static String toDisplayName(String fileName) {
        return fileName + ".txt";
    }

    public static String createFilePath(String fileName) {
        return getStoragePath() + "/" + toDisplayName(fileName);
    }

    /**
     * Colours every occurrence of term in text, ignoring case.
     */
    public static Spannable highlightMatches(String text, String term, int color) {
        SpannableString spannable = new SpannableString(text);
        String lower = text.toLowerCase();
        String lowerTerm = term.toLowerCase();
        for (int i = lower.indexOf(lowerTerm); i >= 0; i = lower.indexOf(lowerTerm, i + lowerTerm.length())) {
            spannable.setSpan(new ForegroundColorSpan(color), i, i + lowerTerm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
