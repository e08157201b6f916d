/*
 * Checks BaseAdapter alone in a plain ListView. Given TITLES and the iconName string array, the
 * row at position 1 shows the second title and gets its icon loaded.
 */
package com.cyvovex.t.myapplication;

import static com.cyvovex.t.myapplication.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    @Test
    public void aListViewShowsEachTitleWithItsIcon() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView listView = new ListView(activity);
        listView.setAdapter(new BaseAdapter(activity, TITLES,
                activity.getResources().getStringArray(R.array.iconName)));
        // getView is called directly with a null convertView, so a fresh row is inflated without
        // any list layout.
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Борщ", ((TextView) row.findViewById(R.id.Izbtext)).getText().toString());
        assertTrue(awaitImage(row.findViewById(R.id.IzbImageElem)));
    }
}
