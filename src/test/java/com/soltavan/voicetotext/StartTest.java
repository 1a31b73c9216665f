/*
 * Checks that a start with recording already granted lands on the note screen, past the splash and
 * permission screens.
 */
package com.soltavan.voicetotext;

import static org.junit.Assert.assertEquals;

import com.soltavan.voicetotext.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void grantedStartShowsNoteScreen() {
        MainActivity activity = Run.start();
        assertEquals(R.id.view_main, activity.getTopViewId());
    }
}
