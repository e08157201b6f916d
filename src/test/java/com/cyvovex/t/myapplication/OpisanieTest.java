/*
 * Tests the recipe screen Opisanie, started with the extras pos and title. It puts the title in
 * TitleOpis and the ingredients in OpisIngrText. The LinearLayout lin then holds one view per
 * recipe row: bold headings, plain texts and images that load asynchronously. The star ButtonIzb
 * toggles the title in the Izbrannoe preferences, and MainActivity's list shows the change after
 * it returns to the foreground.
 */
package com.cyvovex.t.myapplication;

import static com.cyvovex.t.myapplication.Screens.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OpisanieTest {

    private static String text(Opisanie recipe, int id) {
        return ((TextView) recipe.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowOpensItsRecipeWithIngredientsThenTheBlocksInNumOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no favourites there is no header row, so row 2 is Блины at pos 2.
        rows(main.findViewById(R.id.listView)).get(2).performClick();
        Opisanie recipe = follow(Opisanie.class);

        assertEquals("Блины", text(recipe, R.id.TitleOpis));
        assertTrue(text(recipe, R.id.OpisIngrText).startsWith("Молоко — 500 мл\nЯйца — 2 шт."));
        LinearLayout blocks = recipe.findViewById(R.id.lin);
        // The first five of the six blocks are checked: heading, text, image, heading, text.
        assertEquals(6, blocks.getChildCount());
        TextView heading = (TextView) blocks.getChildAt(0);
        assertEquals("Тесто", heading.getText().toString());
        // Masking with BOLD accepts a bold style even if italic is also set.
        assertTrue((heading.getTypeface().getStyle() & Typeface.BOLD) != 0);
        assertTrue(((TextView) blocks.getChildAt(1)).getText().toString().startsWith("Смешать молоко"));
        // The image block is an ImageView whose picture arrives later, hence the wait.
        assertTrue(awaitImage((ImageView) blocks.getChildAt(2)));
        assertEquals("Выпечка", ((TextView) blocks.getChildAt(3)).getText().toString());
        assertTrue(((TextView) blocks.getChildAt(4)).getText().toString().startsWith("Жарить"));
    }

    @Test
    public void aRecipeWithoutIngredientsOrRowsShowsNothingButItsTitle() {
        // No rows exist for pos 9. The title still comes from the extra, and the ingredients stay
        // empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Opisanie.class)
                .putExtra("pos", 9).putExtra("title", "Нет такого");
        Opisanie recipe = Robolectric.buildActivity(Opisanie.class, intent).setup().get();
        assertEquals("Нет такого", text(recipe, R.id.TitleOpis));
        assertEquals("", text(recipe, R.id.OpisIngrText));
        // One child remains in lin even when the recipe has no rows.
        assertEquals(1, ((LinearLayout) recipe.findViewById(R.id.lin)).getChildCount());
    }

    @Test
    public void theStarAddsAndRemovesTheFavouriteAndTheListFollowsOnReturn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = main.get().findViewById(R.id.listView);
        rows(list).get(1).performClick();
        Opisanie recipe = follow(Opisanie.class);
        View star = recipe.findViewById(R.id.ButtonIzb);

        star.performClick();
        // The value stored is Борщ's pos as a string, "1", which is the same shape that
        // Screens.favourite writes.
        assertEquals("1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Izbrannoe", Context.MODE_PRIVATE).getString("Борщ", null));
        // Cycling the main activity back to the foreground makes it rebuild its list. That puts
        // the header "Борщ" first and the star on row 2, Борщ in the full list.
        main.pause().stop().restart().resume();
        assertEquals(Arrays.asList("Борщ", TITLES[0], TITLES[1], TITLES[2]), texts(list));
        assertEquals(View.VISIBLE, rows(list).get(2).findViewById(R.id.IzbButtonElem).getVisibility());

        // A second tap removes the favourite, so the header disappears and Борщ moves back to row
        // 1 without a star.
        star.performClick();
        main.pause().stop().restart().resume();
        assertEquals(Arrays.asList(TITLES), texts(list));
        assertEquals(View.GONE, rows(list).get(1).findViewById(R.id.IzbButtonElem).getVisibility());
    }
}
