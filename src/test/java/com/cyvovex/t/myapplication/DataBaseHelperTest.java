/*
 * Tests when the app recopies recipes.db over its working copy. The test damages the copy by
 * deleting the Блины rows from table cot. It then measures the damage by how many blocks Opisanie
 * lays out for that recipe. The db_copy counter in the my_settings preferences decides whether the
 * copy is replaced: it is copied afresh when the counter reads 1 and kept as it is otherwise.
 */
package com.cyvovex.t.myapplication;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private static int blocksOfBliny() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Opisanie.class)
                .putExtra("pos", 2).putExtra("title", "Блины");
        Opisanie recipe = Robolectric.buildActivity(Opisanie.class, intent).setup().get();
        return ((LinearLayout) recipe.findViewById(R.id.lin)).getChildCount();
    }

    private static void deleteBlinyFromTheCopy() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("recipes.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // Removes every row with id_pos 2, so an untouched damaged copy shows Блины with no recipe
        // rows.
        db.delete("cot", "id_pos = ?", new String[]{"2"});
        db.close();
    }

    @Test
    public void thePackagedDatabaseIsCopiedOnFirstUseAndAfreshOnTheLaunchWhoseCounterReadsOne() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("recipes.db").exists());

        deleteBlinyFromTheCopy();
        assertEquals(6, blocksOfBliny());          // counter 1: copied afresh
        deleteBlinyFromTheCopy();
        // One block is what Opisanie lays out for a recipe with no rows, as for pos 9 in
        // OpisanieTest, so the deletion survived. The 6 before it shows that a fresh copy had
        // undone the earlier deletion.
        assertEquals(1, blocksOfBliny());          // counter 2: the copy stays as it is
        // Three starts happened here: the main screen and two recipe openings.
        assertEquals(3, RuntimeEnvironment.getApplication()
                .getSharedPreferences("my_settings", Context.MODE_PRIVATE).getInt("db_copy", 0));
    }
}
