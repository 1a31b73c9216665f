package com.soltavan.voicetotext;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltavan.core.widget.ShadowButton;
import com.soltavan.core.widget.TitleTextView;
import com.soltavan.voicetotext.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would (README: the start command) and shows what a user sees: the top
 * screen's id, its texts and buttons, and a picture of it in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View top = activity.getTopView();
        System.out.println("Top screen: " + activity.getResources().getResourceEntryName(top.getId()));
        print(top);
        // Drawn as the hardware renderer draws it, where each view's canvas has the view's size.
        System.setProperty("robolectric.screenshot.hwrdr.native", "true");
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: target/screen.png");
    }

    private static void print(View view) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView)
            System.out.println("  " + id + ": \"" + ((TextView) view).getText() + "\"" + (((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : ""));
        else if (view instanceof TitleTextView)
            System.out.println("  " + id + (((TitleTextView) view).getText() != null ? ": \"" + ((TitleTextView) view).getText() + "\"" : ""));
        else if (view instanceof ShadowButton)
            System.out.println("  button " + id + (((ShadowButton) view).text != null ? ": \"" + ((ShadowButton) view).text + "\"" : ""));
        else if (!id.isEmpty() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0))
            System.out.println("  " + id);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
