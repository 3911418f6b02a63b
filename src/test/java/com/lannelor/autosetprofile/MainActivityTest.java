/*
 * Robolectric checks of the launcher screen: building it must show the title and start MyService,
 * each button must start the expected next screen, and back must finish it. Which screen the
 * second button opens depends on whether the profile table holds a row.
 */
package com.lannelor.autosetprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity, already taken
     * through setup().
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Pops the oldest intent the activity started, so each call consumes one and calls must follow
     * clicks one for one.
     */
    private String nextScreen() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsTitleAndStartsService() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Global);
        assertEquals("Auto Set Profile", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(MyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void buttonsOpenEntryAndHistoryScreens() {
        main.findViewById(R.id.mysetprofile).performClick();
        assertEquals(Profile_Setting_Entry.class.getName(), nextScreen());

        main.findViewById(R.id.mysettings).performClick();
        assertEquals(Profile_Setting_History.class.getName(), nextScreen());

        // With a row present, the same button now leads to the settings view of that row.
        new OpenDataBase(main).getWritableDatabase().execSQL(
                "INSERT INTO profile VALUES('SILENT','08:00','09:00','NORMAL','Only Today','ON')");
        main.findViewById(R.id.mysettings).performClick();
        assertEquals(Profile_Setting_History_Settings.class.getName(), nextScreen());
    }

    @Test
    public void backWithNoAdClosesScreen() {
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
