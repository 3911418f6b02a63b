/*
 * Drives the profile entry form and the row view. Picking times fills the fields zero-padded, and
 * saving checks the form in a fixed order and shows its verdict in a message dialog. An accepted
 * save keeps exactly one row in the profile table. The settings view then shows that row and
 * colours its status by the remark, and its delete button empties the table.
 */
package com.lannelor.autosetprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingTest {

    private final Profile_Setting_Entry entry = Robolectric.buildActivity(Profile_Setting_Entry.class).setup().get();

    private EditText field(int id) {
        return (EditText) entry.findViewById(id);
    }

    /**
     * Clicking the field opens a TimePickerDialog. After its positive button is clicked,
     * idleMainLooper runs the posted main-thread work so the field text is set before the caller
     * reads it.
     */
    private void pick(int fieldId, int hour, int minute) {
        field(fieldId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Fills the form, saves it, and returns the message that the save shows. */
    private String save(String start, String end, int endProfile) {
        // Typing text directly skips the picker. End-profile position 0 is refused, 1 stores
        // VIBRATE and 2 stores NORMAL, as the tests below show.
        field(R.id.set_start_time).setText(start);
        field(R.id.set_end_time).setText(end);
        ((Spinner) entry.findViewById(R.id.set_new_after_type)).setSelection(endProfile);
        // On this screen the mysettings id is the save button.
        entry.findViewById(R.id.mysettings).performClick();
        return message();
    }

    private static String message() {
        Dialog box = ShadowDialog.getLatestDialog();
        return ((TextView) box.findViewById(R.id.my_massage)).getText().toString();
    }

    /**
     * Opens the database afresh on each call, so it sees the rows the activity wrote.
     */
    private Cursor rows() {
        return new OpenDataBase(entry).getWritableDatabase().rawQuery("SELECT * FROM profile", null);
    }

    @Test
    public void timeFieldsOpenPickerAndTakeZeroPaddedTime() {
        // 9 and 5 come back as 09:05, with two digits each.
        pick(R.id.set_start_time, 9, 5);
        assertEquals("09:05", field(R.id.set_start_time).getText().toString());
        pick(R.id.set_end_time, 17, 30);
        assertEquals("17:30", field(R.id.set_end_time).getText().toString());
    }

    @Test
    public void saveStoresTheOneRow() {
        assertEquals("Set Your Profile Successfully..", save("08:00", "09:30", 2));
        Cursor row = rows();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // SILENT, Only Today and ON come from what the form holds untouched, since the test sets
        // none of them.
        assertEquals("SILENT|08:00|09:30|NORMAL|Only Today|ON", row.getString(0) + "|" + row.getString(1) + "|"
                + row.getString(2) + "|" + row.getString(3) + "|" + row.getString(4) + "|" + row.getString(5));
    }

    @Test
    public void saveRefusesInOrderAndReplacesTheRow() {
        // Start time is checked before end time, so an empty form reports the start.
        assertEquals("Please, Enter Profile Start Time..", save("", "", 0));
        // OK reopens the picker for the missing field.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_ok).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);

        assertEquals("Please, Enter Profile End Time..", save("08:00", "", 0));
        // An end before the start is refused even with a valid end profile.
        assertEquals("Please, Check Your End Profile Time ..", save("10:00", "09:00", 1));
        assertEquals("Please, Check After Setting Profile ..", save("08:00", "09:00", 0));
        // None of the refused saves wrote a row.
        assertEquals(0, rows().getCount());

        // Equal start and end times pass. The next save replaces this row rather than adding one,
        // so one row with 07:00 remains.
        assertEquals("Set Your Profile Successfully..", save("08:00", "08:00", 1));
        assertEquals("Set Your Profile Successfully..", save("07:00", "08:00", 2));
        Cursor row = rows();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("07:00", row.getString(1));
    }

    @Test
    public void historyShowsRowAndDeleteEmptiesIt() {
        save("08:00", "09:30", 1);
        Profile_Setting_History_Settings history =
                Robolectric.buildActivity(Profile_Setting_History_Settings.class).setup().get();
        TextView status = (TextView) history.findViewById(R.id.my_status);
        // Status joins the repeat and remark values with a space, and ON is drawn green while OFF
        // is drawn red.
        assertEquals("Only Today ON", status.getText().toString());
        assertEquals(Color.rgb(100, 255, 100), status.getCurrentTextColor());
        assertEquals("08:00", ((TextView) history.findViewById(R.id.my_start_time)).getText().toString());
        assertEquals("09:30", ((TextView) history.findViewById(R.id.my_end_time)).getText().toString());
        assertEquals("SILENT", ((TextView) history.findViewById(R.id.my_set_profile)).getText().toString());
        assertEquals("VIBRATE", ((TextView) history.findViewById(R.id.my_set_afterprofile)).getText().toString());

        new OpenDataBase(entry).getWritableDatabase().execSQL("UPDATE profile SET remark = 'OFF'");
        // The screen shows the row as it was when built, so it is built again to see OFF.
        history = Robolectric.buildActivity(Profile_Setting_History_Settings.class).setup().get();
        assertEquals(Color.rgb(255, 100, 100),
                ((TextView) history.findViewById(R.id.my_status)).getCurrentTextColor());

        // Delete removes the row and returns to the history screen.
        history.findViewById(R.id.mydelete).performClick();
        assertEquals(0, rows().getCount());
        assertEquals(Profile_Setting_History.class.getName(),
                shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }
}
