package app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.download.model2.BookCatalog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemRepositoryTest {

    @Test
    public void buildItemsReadsNodesAttributesAndSiblings() throws Exception {
        // Keys are hidden (""); the attribute-list key is the one the decoder stand-in hands over.
        JSONArray nodes = new JSONArray()
                .put(new JSONObject().put("", 1))
                .put(new JSONObject().put("", 4)
                        .put("V5A(G)v\u0006g\u0015t\u0019j", new JSONArray("[{\"a\": 1}]")));

        List<BookCatalog.CatalogNode> built = new ItemRepository().buildItems(nodes);

        assertEquals(2, built.size());
        assertEquals(1, built.get(0).mainList.size());
        assertEquals("1", built.get(1).attributes.get("a"));
        assertSame(built.get(0).siblings, built.get(1).siblings);
        assertEquals(2, built.get(1).siblings.size());
    }

    @Test
    public void emptyFirstAnswerAsksAgainAndAFailedSecondAnswerLeavesItUnlocked() throws Exception {
        ItemRepository repository = new ItemRepository();
        TaskScheduler.instance = null;

        repository.onItemsReceived(new JSONArray(), 1);
        assertTrue(TaskScheduler.getInstance().refreshPending);

        // The entry's fields stop at the hidden keys, so nothing loads and no lock is taken:
        // a later answer is still read (it clears what was there).
        repository.onItemsReceived(new JSONArray("[{\"\": 3}]"), 2);
        assertFalse(repository.locked);
        assertFalse(repository.loaded);
        repository.items.add(new BookCatalog());
        repository.onItemsReceived(new JSONArray("[{\"\": 3}]"), 2);
        assertTrue(repository.items.isEmpty());
    }
}
