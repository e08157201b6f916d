/*
 * Tests the main screen: the listView RecyclerView of TITLES, and the header row of favourites on
 * its own horizontal RecyclerView. It also covers star marks on favourite rows, search over
 * headings and texts, the Back-key exit dialog and the rate question. Rows are read through
 * Screens, which lays the list out at 480 by 4000 pixels so every row exists. Opened recipes are
 * checked through the pos and title extras of the next started intent.
 */
package com.cyvovex.t.myapplication;

import static com.cyvovex.t.myapplication.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listShowsEveryTitleWithItsIconAndTheVseMarkerOnTheFirstRow() throws Exception {
        RecyclerView list = launch().findViewById(R.id.listView);
        assertEquals(Arrays.asList(TITLES), texts(list));
        List<View> rows = rows(list);
        // With no favourites, row 0 carries the vseImage marker and later rows don't. The
        // IzbButtonElem star is hidden on every row whose title is not a favourite.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.vseImage).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.vseImage).getVisibility());
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.IzbButtonElem).getVisibility());
        assertTrue(awaitImage(rows.get(1).findViewById(R.id.IzbImageElem)));
    }

    @Test
    public void favouritesGetAHeaderRowAndStarsAndBothOpenTheirRecipe() {
        // Stored before launch, so the list starts with a header row showing "Блины", followed by
        // all three titles.
        favourite(2);
        RecyclerView list = launch().findViewById(R.id.listView);
        assertEquals(Arrays.asList("Блины", TITLES[0], TITLES[1], TITLES[2]), texts(list));
        List<View> rows = rows(list);
        // The header pushes the vseImage marker down to row 1, the first row of the full list. The
        // star shows only on row 3, which is Блины itself.
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.vseImage).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.IzbButtonElem).getVisibility());
        assertEquals(View.VISIBLE, rows.get(3).findViewById(R.id.IzbButtonElem).getVisibility());

        // The header's items exist only after its nested RecyclerHorizontal has been laid out,
        // which rows does. Clicking the first item opens Блины with pos 2.
        rows(rows.get(0).findViewById(R.id.RecyclerHorizontal)).get(0).performClick();
        Intent fromHeader = nextStarted();
        assertEquals(2, fromHeader.getIntExtra("pos", -1));
        assertEquals("Блины", fromHeader.getStringExtra("title"));

        // Row 2 is Борщ because the header takes row 0. It opens pos 1: row index 2 minus the one
        // header row.
        rows.get(2).performClick();
        Intent fromRow = nextStarted();
        assertEquals(1, fromRow.getIntExtra("pos", -1));
        assertEquals("Борщ", fromRow.getStringExtra("title"));
    }

    @Test
    public void aHeaderItemRecycledFromAnEndIntoTheMiddleLosesTheEndMargin() {
        // Three favourites give the header a left end, a middle and a right end.
        for (int pos = 0; pos < 3; pos++) favourite(pos);
        RecyclerView header = rows(launch().findViewById(R.id.listView)).get(0).findViewById(R.id.RecyclerHorizontal);
        ElemMainRecycler adapter = (ElemMainRecycler) header.getAdapter();
        // Creating and binding the holder directly, with no layout, lets one holder be rebound
        // across positions as recycling would.
        RecyclerViewHolderIzbr holder = adapter.createViewHolder(header, 0);
        RecyclerView.LayoutParams margins = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        adapter.bindViewHolder(holder, 0);
        assertTrue(margins.leftMargin > 0);
        // Rebinding from position 0 to 1 must reset the left margin. Binding 2 and then 1 checks
        // the same for the right margin.
        adapter.bindViewHolder(holder, 1);
        assertEquals(0, margins.leftMargin);
        adapter.bindViewHolder(holder, 2);
        adapter.bindViewHolder(holder, 1);
        assertEquals(0, margins.rightMargin);
    }

    @Test
    public void searchRunsOnEnterOrOnTheButtonsSecondTapAndNeedsTwoCharacters() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.listView);
        EditText field = main.findViewById(R.id.textInput);
        View button = main.findViewById(R.id.findKotlet);

        field.setText("свёкл");
        // The first tap of findKotlet only focuses the field and leaves the list unfiltered. The
        // second tap runs the search on the field's text.
        button.performClick();
        assertTrue(field.hasFocus());
        assertEquals(Arrays.asList(TITLES), texts(list));
        button.performClick();
        assertEquals(Arrays.asList("Борщ"), texts(list));

        typeAndEnter(field, "яйц");
        // "яйц" matches titles 0 and 2, and results keep the TITLES order.
        assertEquals(Arrays.asList(TITLES[0], TITLES[2]), texts(list));
        typeAndEnter(field, "суп");   // a word of the opis column only
        assertEquals(Arrays.asList("Борщ"), texts(list));
        // A one-character query brings back the full list. The null toast shows that none of these
        // searches reported a miss.
        typeAndEnter(field, "я");
        assertEquals(Arrays.asList(TITLES), texts(list));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWithoutAMatchInHeadingsOrTextsToastsAndShowsTheFullList() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.listView);
        typeAndEnter(main.findViewById(R.id.textInput), "сковород");
        assertEquals(Arrays.asList("Блины"), texts(list));
        typeAndEnter(main.findViewById(R.id.textInput), "фото");   // only in photo rows (type 3)
        // A miss toasts "Не найдено." and leaves the full list rather than an empty one.
        assertEquals("Не найдено.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(TITLES), texts(list));
    }

    @Test
    public void searchResultsUnderTheFavouritesHeaderOpenTheRecipeFound() {
        favourite(2);
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.listView);
        typeAndEnter(main.findViewById(R.id.textInput), "свёкл");
        // A favourite keeps its header row during a search, so the match "Борщ" is row 1 and opens
        // pos 1.
        assertEquals(Arrays.asList("Блины", "Борщ"), texts(list));
        rows(list).get(1).performClick();
        assertEquals(1, nextStarted().getIntExtra("pos", -1));
    }

    @Test
    public void backAsksBeforeLeavingNetStaysVyitiEnds() {
        MainActivity main = launch();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Вы хотите выйти из приложения?", shadowOf(dialog).getMessage().toString());
        // The positive button is labelled "НЕТ" and keeps the activity. The negative button
        // "ВЫЙТИ" finishes it. Idling lets the dismissal run before the checks.
        Button net = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("НЕТ", net.getText().toString());
        net.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Button vyiti = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("ВЫЙТИ", vyiti.getText().toString());
        vyiti.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateQuestionComesOnTheThirdStartWithTheListsButtonColours() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup is the first start, and each pause-stop-restart-resume cycle adds one. The dialog
        // is therefore expected only after the second cycle, when PopUpRateChecker's count reaches
        // 3.
        controller.pause().stop().restart().resume();
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop().restart().resume();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        Button button = rate.getButton(DialogInterface.BUTTON_POSITIVE);
        // These colours come from the params MainActivity hands to the checker. Without them,
        // PopUpDialogsParams keeps Color.DKGRAY buttons.
        assertEquals(0xFFFF5300, ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, button.getCurrentTextColor());
    }
}
