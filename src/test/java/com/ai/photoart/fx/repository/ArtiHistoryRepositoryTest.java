/*
 * Inserting one row through the ArtiHistoryRepository singleton must end in an
 * IllegalArgumentException about the database name, which the history database's builder raises
 * before any row is written. If the insert returns normally, the test fails.
 */
package com.ai.photoart.fx.repository;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.photoart.fx.beans.ArtiHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The history database. Its file name and all its SQL (table creation, insert, query) are hidden
 * strings, empty here, so Room refuses to build the database: saving a row takes that failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtiHistoryRepositoryTest {

    @Test
    public void savingARowFailsOnTheHiddenDatabaseName() {
        try {
            ArtiHistoryRepository.getInstance().insert(
                    new ArtiHistoryModel(1L, "/tmp/a.jpg", "business", "style", "female", "white", false));
            fail("the database was built with an empty name");
        } catch (IllegalArgumentException e) {
            // Only the word name is checked. Any other IllegalArgumentException thrown on the
            // insert path fails here, and its own message is shown.
            assertTrue(e.getMessage(), e.getMessage().contains("name"));
        }
    }
}
