/*
 * Checks how item summaries fold names that differ only in case into one entry, which area that
 * entry keeps, and that the top-summaries query honours its limit.
 */
package de.bellerel.captaincart.app;

import static org.junit.Assert.assertEquals;

import de.bellerel.captaincart.TestSupport;
import de.bellerel.captaincart.app.data.ItemTable;
import de.bellerel.captaincart.app.data.ListTable;
import de.bellerel.captaincart.common.model.Tag;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The data layer's rules, on the database the phone app's Application opens. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @After
    public void reset() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void summariesMergeNamesByCaseAndKeepTheMostUsedArea() {
        // Worked case: Milk twice in area 2 and milk once in area 3 make one entry of three uses,
        // and area 2 wins two to one. That entry comes before Bread, which has a single use, so
        // index 0 is Milk and index 1 is Bread, and asking for the top one yields one entry.
        long list = ListTable.insertList("Week");
        ItemTable.insertItem(list, 2, "Milk", "");
        ItemTable.insertItem(list, 2, "Milk", "");
        ItemTable.insertItem(list, 3, "milk", "");
        ItemTable.insertItem(list, 0, "Bread", "");

        ArrayList<Tag> summaries = ItemTable.getItemSummaries();
        assertEquals(2, summaries.size());
        assertEquals("Milk", summaries.get(0).getName());
        assertEquals(2, summaries.get(0).getAreaId());
        assertEquals("Bread", summaries.get(1).getName());
        assertEquals(1, ItemTable.getTopItemSummaries(1).size());
    }
}
