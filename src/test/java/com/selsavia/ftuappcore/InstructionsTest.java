/*
 * Walks the pre/post-op instruction tree and the encyclopedia list, reading titles and rows from
 * the views. tapRow finds a row by its item's text and clicks it. The intent that click started is
 * passed back into start, so each drill-down level is a fresh activity built from the previous
 * tap. The encyclopedia test checks the adapter's sorting, its section index and its filtering as
 * the search text changes, then opens one term's detail screen.
 */
package com.selsavia.ftuappcore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavia.ftuappcore.adapter.EncyclopediaIndexerAdapter;
import com.selsavia.ftuappcore.prepostop.PrePostOpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Pre/post-op instructions and the encyclopedia.
 */
public class InstructionsTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row of the list that shows label, and returns what it started. */
    private static Intent tapRow(Activity activity, String label) {
        // Clicks each row whose item text equals label. getChildAt(i) pairs a row view with
        // position i, which matches only while the list is shown from its first row.
        ListView list = activity.findViewById(R.id.myListView);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(label)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        return nextStarted(activity);
    }

    @Test
    public void prePostOpDrillsDownToAnInstructionPage() {
        PrePostOpActivity root = start(PrePostOpActivity.class);
        assertEquals("Pre & Post-Op Instructions", text(root, R.id.txtPrePostOpTitle));
        // The top level has exactly two rows.
        assertEquals(2, ((ListView) root.findViewById(R.id.myListView)).getCount());

        PrePostOpActivity after = start(PrePostOpActivity.class, tapRow(root, "After Surgery"));
        assertEquals("After Surgery", text(after, R.id.txtPrePostOpTitle));
        // Leaf pages carry their asset URL in the intent's action, not in its data.
        assertEquals("file:///android_asset/pre-post-op/body_recovery.html", tapRow(after, "Body Procedures").getAction());

        PrePostOpActivity face = start(PrePostOpActivity.class, tapRow(after, "Face Procedures"));
        Intent page = tapRow(face, "Rhinoplasty Recovery");
        assertEquals(MyWebView.class.getName(), target(page));
        // A leaf three levels down opens MyWebView, again with the page URL as the action.
        assertEquals("file:///android_asset/pre-post-op/rhinoplasty_recovery.html", page.getAction());
    }

    @Test
    public void encyclopediaIsSortedIndexedAndFiltered() {
        Encyclopedia encyclopedia = start(Encyclopedia.class, new Intent().putExtra("title", "Glossary"));
        assertEquals("Glossary", text(encyclopedia, R.id.txtEncyclopediaTitle));
        ListView list = encyclopedia.findViewById(R.id.myListView);
        EncyclopediaIndexerAdapter<?> terms = (EncyclopediaIndexerAdapter<?>) list.getAdapter();
        assertEquals(12, terms.getCount());
        assertEquals("Abdominoplasty", terms.getItem(0).toString());
        assertEquals("Rhinoplasty", terms.getItem(11).toString());
        // There is one section per first letter present among the twelve sorted terms.
        // getPositionForSection(2) gives 4, so section "C" starts at row 4, and
        // getSectionForPosition(3) gives 1, so row 3 still belongs to "B".
        assertArrayEquals(new Object[]{"A", "B", "C", "D", "F", "G", "L", "M", "O", "R"}, terms.getSections());
        assertEquals(4, terms.getPositionForSection(2));
        assertEquals(1, terms.getSectionForPosition(3));

        EditText search = encyclopedia.findViewById(R.id.etSearch);
        search.setText("PLASTY");
        // "PLASTY" matches 7 terms whatever its case, and the sections are rebuilt from the
        // matching terms only.
        assertEquals(7, terms.getCount());
        assertArrayEquals(new Object[]{"A", "B", "G", "M", "O", "R"}, terms.getSections());
        search.setText("");
        // Emptying the search brings back all twelve terms.
        assertEquals(12, terms.getCount());

        search.setText("tummy");
        // Filtering looks only at term names: "tummy" appears in the abdominoplasty description,
        // yet it gives no rows.
        assertEquals(0, terms.getCount());
        // Narrows the list so that Abdominoplasty is among the rows tapRow searches.
        search.setText("abdomino");
        EncyclopediaDetail detail = start(EncyclopediaDetail.class, tapRow(encyclopedia, "Abdominoplasty"));
        assertEquals("Abdominoplasty", text(detail, R.id.txtTitle));
        assertEquals("A \"tummy tuck\": removes loose skin and tightens the abdominal muscles.", text(detail, R.id.txtDescription));

        // After a process restart the entry is gone, and the screen closes.
        EncyclopediaDetail.setData(null);
        // The detail screen, built with no intent and with its static data cleared, finishes
        // during create.
        assertTrue(Robolectric.buildActivity(EncyclopediaDetail.class).create().get().isFinishing());
    }
}
