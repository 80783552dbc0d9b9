/*
 * Checks that the Realm-backed store keeps TorrentDownload records and paused flags across
 * instances. The repository is built with a JLibtorrent, and a stored record is returned only
 * while its torrent can still be read, as the last test shows by deleting the .torrent file. Each
 * test starts with one download from a file, with files 0 and 2 selected, and one from a magnet
 * link with no files selected.
 */
package com.branonor.torrent.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.branonor.torrent.TestTorrents;
import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.downloader.JLibtorrent;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class RealmTorrentDownloadRepositoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private JLibtorrent downloader;
    private RealmTorrentDownloadRepository repository;
    private TorrentDownload fromFile;
    private TorrentDownload fromMagnet;

    @Before
    public void setUp() throws Exception {
        // Realm must be initialised with a context before any repository is built.
        Realm.init(context);
        downloader = new JLibtorrent(folder.newFolder("torrents"), folder.newFolder("resolved"));
        repository = new RealmTorrentDownloadRepository(downloader);
        Torrent torrent = downloader.torrentFromFile(TestTorrents.make(folder.getRoot(), "multi"));
        // The file download carries non-default values (true, 100, 200 and 5), so a round trip
        // through storage has to keep them for the records to compare equal.
        fromFile = new TorrentDownload(torrent, "My name", folder.getRoot(), true, 100, 200, 5,
                new HashSet<>(Arrays.asList(0, 2)));
        fromMagnet = new TorrentDownload(downloader.torrentFromMagnetLink(
                "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567&dn=m"), "m",
                folder.getRoot(), false, 0, 0, 6, Collections.<Integer>emptySet());
    }

    @Test
    public void addGetUpdateAndRemove() throws Exception {
        repository.add(fromFile);
        repository.add(fromMagnet);
        String id = fromFile.getTorrent().getId();
        assertTrue(repository.contains(id));
        assertEquals(fromFile, repository.get(id));
        assertEquals(new HashSet<>(Arrays.asList(fromFile, fromMagnet)), repository.getAll());
        // Same torrent id with every other field changed, so update must replace the stored
        // record.
        TorrentDownload renamed = new TorrentDownload(fromFile.getTorrent(), "Other", folder.getRoot(), false, 1, 2, 5,
                Collections.singleton(1));
        repository.update(renamed);
        assertEquals(renamed, repository.get(id));
        assertEquals(2, repository.getAll().size());
        repository.remove(id);
        assertFalse(repository.contains(id));
        assertEquals(Collections.singleton(fromMagnet), repository.getAll());
    }

    @Test
    public void duplicatesAndUnknownIdsAreRejected() throws Exception {
        repository.add(fromFile);
        try {
            repository.add(fromFile);
            fail();
        } catch (RepositoryOperationException expected) {
        }
        for (int call = 0; call < 3; call++) {
            try {
                if (call == 0) repository.get("unknown");
                // fromMagnet has not been added in this test, so updating it counts as an unknown
                // id.
                if (call == 1) repository.update(fromMagnet);
                if (call == 2) repository.remove("unknown");
                fail("call " + call);
            } catch (RepositoryOperationException expected) {
            }
        }
    }

    @Test
    public void pausedFlagsAreSetAndCleared() {
        String id = fromFile.getTorrent().getId();
        // Marking twice is allowed, and the flag needs no stored download; an id that was never
        // marked reads as not paused.
        repository.markPaused(id, true);
        repository.markPaused(id, true);
        assertTrue(repository.isPaused(id));
        assertFalse(repository.isPaused("other"));
        repository.markPaused(id, false);
        assertFalse(repository.isPaused(id));
    }

    @Test
    public void downloadsAndFlagsSurviveARestart() throws Exception {
        repository.add(fromFile);
        repository.add(fromMagnet);
        repository.markPaused(fromMagnet.getTorrent().getId(), true);
        // A second init and a new repository over the same Realm act as a restart.
        Realm.init(context);
        RealmTorrentDownloadRepository restarted = new RealmTorrentDownloadRepository(downloader);
        assertEquals(new HashSet<>(Arrays.asList(fromFile, fromMagnet)), restarted.getAll());
        assertTrue(restarted.isPaused(fromMagnet.getTorrent().getId()));
        assertFalse(restarted.isPaused(fromFile.getTorrent().getId()));
    }

    @Test
    public void getAllSkipsARecordWhoseTorrentNoLongerParses() throws Exception {
        repository.add(fromFile);
        repository.add(fromMagnet);
        // The stored file download points at the .torrent made in setUp; once that file is gone,
        // getAll leaves the record out and get fails for it.
        assertTrue(new File(folder.getRoot(), "multi.torrent").delete());
        assertEquals(Collections.singleton(fromMagnet), repository.getAll());
        try {
            repository.get(fromFile.getTorrent().getId());
            fail();
        } catch (RepositoryOperationException expected) {
        }
    }
}
