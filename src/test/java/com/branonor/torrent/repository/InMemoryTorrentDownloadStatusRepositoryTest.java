/*
 * Checks the in-memory status store: it keeps one entry per id, fails on duplicate or unknown ids,
 * and keeps a rolling history of download speeds whose average becomes the reported speed.
 */
package com.branonor.torrent.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.branonor.torrent.downloader.TorrentStatus;

import org.junit.Test;

import java.util.Arrays;

public class InMemoryTorrentDownloadStatusRepositoryTest {

    private final InMemoryTorrentDownloadStatusRepository repository = new InMemoryTorrentDownloadStatusRepository();

    /**
     * Builds a DOWNLOADING status in which only the speed varies; the arrays are empty and the
     * other numbers are fixed.
     */
    static TorrentStatus status(String id, int speed) {
        return new TorrentStatus(id, TorrentStatus.State.DOWNLOADING, 0.5, speed, 0, 0, 0,
                new long[0], new boolean[0], 0, 0, 0, 0, 0);
    }

    @Test
    public void duplicateAddAndUnknownIdsAreRejected() throws Exception {
        repository.add(status("a", 1));
        try {
            repository.add(status("a", 2));
            fail();
        } catch (RepositoryOperationException expected) {
        }
        // Each pass makes one call, so every unknown-id operation must throw on its own.
        for (int call = 0; call < 3; call++) {
            try {
                if (call == 0) repository.get("b");
                if (call == 1) repository.update(status("b", 1));
                if (call == 2) repository.remove("b");
                fail("call " + call);
            } catch (RepositoryOperationException expected) {
            }
        }
        repository.remove("a");
        assertFalse(repository.contains("a"));
    }

    @Test
    public void updateKeepsTheLastTenSpeedsAndAveragesThem() throws Exception {
        repository.add(status("a", 0));
        // The add with speed 0 plus the 12 updates give 13 speeds. Only the last ten, 30 to 120,
        // are kept, and their mean is 750 / 10 = 75.
        for (int speed = 1; speed <= 12; speed++) {
            repository.update(status("a", speed * 10));
        }
        TorrentStatus status = repository.get("a");
        assertEquals(Arrays.asList(30, 40, 50, 60, 70, 80, 90, 100, 110, 120), status.getDownloadingSpeedHistory());
        assertEquals(75, status.getDownloadingSpeed());
        assertEquals(1, repository.getAll().size());
        // Statuses compare by value, so two built alike are equal.
        assertEquals(status("a", 5), status("a", 5));
    }
}
