/*
 * Checks that Torrent lower-cases its id but keeps its magnet link as given, and that
 * TorrentDownload counts only the selected files, all with hand-built file lists.
 */
package com.branonor.torrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class TorrentTest {

    @Test
    public void idsAreLowerCasedLinksKeptAndOnlySelectedFilesCountToTheDownloadSize() {
        Torrent torrent = new Torrent("ABCDEF", "name", new File("t.torrent"), "magnet:?xt=urn:btih:ABCDEF", 16,
                Arrays.asList(new Torrent.File(0, "a", 10, 0, 0), new Torrent.File(1, "b", 20, 0, 1),
                        new Torrent.File(2, "c", 40, 1, 3)));
        assertEquals("abcdef", torrent.getId());
        assertEquals("magnet:?xt=urn:btih:ABCDEF", torrent.getMagnetLink());
        // The two torrents differ only in the case of the magnet link, which is kept as given, so
        // they are not equal even though both ids become "abcdef".
        assertNotEquals(torrent, new Torrent("ABCDEF", "name", new File("t.torrent"), "magnet:?xt=urn:btih:abcdef", 16,
                torrent.getFiles()));
        // 10 + 20 + 40 counts every file; with indices 0 and 2 selected, the download size below
        // is 10 + 40 = 50.
        assertEquals(70, torrent.getSize());
        assertEquals(4, torrent.getPieceCount());
        File dir = new File("d");
        assertEquals(50, new TorrentDownload(torrent, "n", dir, false, 0, 0, 0, new HashSet<>(Arrays.asList(0, 2))).getSize());
        // A magnet torrent with no selected files has a download size of 0.
        assertEquals(0, new TorrentDownload(new Torrent("X", "m", "magnet:"), "n", dir, false, 0, 0, 0,
                Collections.<Integer>emptySet()).getSize());
    }
}
