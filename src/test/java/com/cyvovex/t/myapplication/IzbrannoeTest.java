/*
 * Tests the favourites screen Izbrannoe, reached through MainActivity's ButtonIzb. Before each
 * test, positions 0 and 2 are stored as favourites. The list therefore shows only those two
 * titles, in position order, and its search filters only within them. Rows keep the recipe's own
 * pos, not their index in the shown list.
 */
package com.cyvovex.t.myapplication;

import static com.cyvovex.t.myapplication.Screens.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class IzbrannoeTest {

    private Izbrannoe favourites;
    private RecyclerView list;

    @Before
    public void openFromTheList() {
        // Written before any activity is built, so the favourites are in the Izbrannoe preferences
        // when the screens load their lists.
        favourite(0);
        favourite(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ButtonIzb).performClick();
        favourites = follow(Izbrannoe.class);
        list = favourites.findViewById(R.id.listViewIzb);
    }

    @Test
    public void everyFavouriteIsListedAndEachRowOpensItsOwnRecipe() {
        assertEquals(Arrays.asList(TITLES[0], "Блины"), texts(list));
        rows(list).get(1).performClick();
        Opisanie recipe = follow(Opisanie.class);
        assertEquals("Блины", ((TextView) recipe.findViewById(R.id.TitleOpis)).getText().toString());
        // Ingredients starting with "Молоко" show that the screen loaded pos 2's data, not just
        // its title.
        assertTrue(((TextView) recipe.findViewById(R.id.OpisIngrText)).getText().toString().startsWith("Молоко"));

        // LeftIzbrann finishes the favourites screen.
        favourites.findViewById(R.id.LeftIzbrann).performClick();
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void searchIsNarrowedToFavourites() {
        typeAndEnter(favourites.findViewById(R.id.textInput), "сковород");
        assertEquals(Arrays.asList("Блины"), texts(list));
        rows(list).get(0).performClick();
        // The single search result is at index 0 but still opens pos 2.
        assertEquals(2, nextStarted().getIntExtra("pos", -1));

        typeAndEnter(favourites.findViewById(R.id.textInput), "свёкл");   // Борщ is no favourite
        assertEquals(Collections.emptyList(), texts(list));
        // A one-character query does not filter, so both favourites come back.
        typeAndEnter(favourites.findViewById(R.id.textInput), "я");
        assertEquals(Arrays.asList(TITLES[0], "Блины"), texts(list));

        typeAndEnter(favourites.findViewById(R.id.textInput), "ананас");
        // A query matching nothing among the favourites shows the "Не найдено." toast.
        assertEquals("Не найдено.", ShadowToast.getTextOfLatestToast());
    }
}
