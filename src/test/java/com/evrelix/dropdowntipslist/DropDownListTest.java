/*
 * Robolectric test of the tip list on the activity-list screen. open builds the activity through
 * its full lifecycle and returns its drop-down list. arrowColor reads the toggle arrow's fill, so
 * states are compared without fixed colours. The test toggles the header twice, then expands and
 * dismisses the only tip. Finally it opens a fresh activity to check that the dismissal was kept
 * in the default preferences.
 */
package com.evrelix.dropdowntipslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.evrelix.telreno.AppTest;
import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.activitylist.ActivityListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import prefs.PreferenceUtils;

public class DropDownListTest extends AppTest {

    DropDownList open() {
        ActivityListActivity activity = Robolectric.buildActivity(ActivityListActivity.class,
                new Intent(context, ActivityListActivity.class)).setup().get();
        // Each call builds a new activity, so a later call sees only what was saved, not the first
        // list's views.
        return activity.findViewById(R.id.drop_down_list);
    }

    static int arrowColor(DropDownList list) {
        // Assumes the arrow's drawable is a GradientDrawable with a solid colour and compares the
        // default colour of its ColorStateList.
        return ((GradientDrawable) list.getToggleArrow().getDrawable()).getColor().getDefaultColor();
    }

    /** The activity list's tips: collapsed to the first title and the count, toggled by the header (collapsed, the items take no room), a dismissed tip stays away. */
    @Test
    public void togglesAndDismissesForGood() throws Exception {
        DropDownList list = open();
        View header = list.findViewById(R.id.drop_down_header);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(context.getString(R.string.long_press_open), list.getTitleText().getText().toString());
        assertEquals("1", list.getCountText().getText().toString());
        assertNotEquals(View.VISIBLE, list.getItemsLayout().getVisibility());
        int collapsedArrow = arrowColor(list);
        header.performClick();
        assertEquals(View.VISIBLE, list.getItemsLayout().getVisibility());
        assertEquals(View.GONE, list.getCollapsedContent().getVisibility());
        // Colours are compared against the collapsed value rather than fixed numbers, so only a
        // change of colour is required.
        assertNotEquals(collapsedArrow, arrowColor(list));
        header.performClick();
        assertEquals(View.GONE, list.getItemsLayout().getVisibility());
        assertEquals(View.GONE, list.getExpandedFooter().getVisibility());
        assertEquals(View.VISIBLE, list.getCollapsedContent().getVisibility());
        assertEquals(collapsedArrow, arrowColor(list));

        // Expands once more so the tip view can be tapped.
        header.performClick();
        // A second tap before the first dismissal has run dismisses nothing more.
        View tip = list.getItemsLayout().getChildAt(0);
        tip.performClick();
        tip.performClick();
        // Removal is awaited rather than asserted at once. await runs the main looper until the
        // items layout is empty, for at most 250 rounds of 20 ms.
        await(() -> list.getItemsLayout().getChildCount() == 0);
        // With no tips left, the title is empty, the count reads 0 and the whole list is gone.
        assertEquals("", list.getTitleText().getText().toString());
        assertEquals("0", list.getCountText().getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        // The dismissed tip is recorded as true under activity_list_long_press_open in the default
        // preferences.
        assertTrue(PreferenceUtils.getDefaultPreferences(context).getBoolean("activity_list_long_press_open", false));

        // A fresh activity with that flag set must show no tips and hide the list without any tap.
        DropDownList again = open();
        assertEquals(0, again.getItemsLayout().getChildCount());
        assertEquals(View.GONE, again.getVisibility());
    }
}
