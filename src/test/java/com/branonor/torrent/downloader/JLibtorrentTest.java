/*
 * Runs the JLibtorrent downloader against real sessions, using torrents built by TestTorrents and
 * no peers, so a download finishes only from data already on disk. Each test gets fresh
 * downloaders whose torrents and resolved folders sit under a temporary folder, and the listeners
 * collect finished ids and fast-resume data into shared lists. The session works on its own
 * threads, so tests poll getSessionStatus through await instead of checking state right after a
 * call. Tests reach the private session manager by reflection to read handle flags and settings.
 */
package com.branonor.torrent.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.branonor.torrent.TestTorrents;
import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.TorrentParsingException;
import com.frostwire.jlibtorrent.SessionManager;
import com.frostwire.jlibtorrent.Sha1Hash;
import com.frostwire.jlibtorrent.TorrentFlags;
import com.frostwire.jlibtorrent.swig.settings_pack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class JLibtorrentTest {

    /**
     * Forty lowercase hex digits; a torrent started from the link below is expected to stay
     * waiting for metadata.
     */
    private static final String MAGNET_ID = "0123456789abcdef0123456789abcdef01234567";
    private static final String MAGNET = "magnet:?xt=urn:btih:" + MAGNET_ID + "&dn=Some+Name&tr=http%3A%2F%2F127.0.0.1%2Fa";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both lists are filled from the session's callbacks, so they are synchronized; tests read
     * them only after polling.
     */
    private final List<String> finished = Collections.synchronizedList(new ArrayList<String>());
    private final List<TorrentDownloader.ByteData> resumeData = Collections.synchronizedList(new ArrayList<TorrentDownloader.ByteData>());

    private File torrents() {
        return new File(folder.getRoot(), "torrents");
    }

    /**
     * Each call builds a new instance over the same torrents folder, so a second call in one test
     * acts as a restart, as in the resume-data test.
     */
    private JLibtorrent downloader() {
        torrents().mkdirs();
        JLibtorrent downloader = new JLibtorrent(torrents(), new File(folder.getRoot(), "resolved"));
        downloader.setOnTorrentFinishedListener(new TorrentDownloader.OnTorrentFinishedListener() {
            @Override
            public void onTorrentFinished(String torrentId) {
                finished.add(torrentId);
            }
        });
        downloader.setOnTorrentDataReadyListener(new TorrentDownloader.OnTorrentDataReadyListener() {
            @Override
            public void onMetaDataReady(TorrentDownloader.ByteData data) {
            }

            @Override
            public void onFastResumeDataReady(TorrentDownloader.ByteData data) {
                resumeData.add(data);
            }
        });
        return downloader;
    }

    /**
     * Always reads the three-file "multi" torrent; the caller supplies the save folder and the
     * selected file indices, sequential mode is off, and the seventh argument is 1.
     */
    private TorrentDownload download(JLibtorrent downloader, File save, Integer... files) throws Exception {
        Torrent torrent = downloader.torrentFromFile(TestTorrents.make(folder.getRoot(), "multi"));
        return new TorrentDownload(torrent, "multi", save, false, 0, 0, 1, new HashSet<>(Arrays.asList(files)));
    }

    /**
     * Polls up to 200 times, 20 ms apart, for about 4 seconds. last keeps the latest status seen
     * for the id, so the failure message shows where the torrent got stuck, or null if the id
     * never appeared.
     */
    private static TorrentStatus await(JLibtorrent downloader, String id, TorrentStatus.State state) throws Exception {
        TorrentStatus last = null;
        for (int i = 0; i < 200; i++) {
            for (TorrentStatus status : downloader.getSessionStatus().getTorrentStatuses()) {
                if (status.getTorrentId().equals(id)) {
                    last = status;
                }
            }
            if (last != null && last.getState() == state) {
                return last;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("State " + (last == null ? null : last.getState()) + ", not " + state);
    }

    /**
     * Waits up to about 2 seconds and never fails by itself; callers assert on finished
     * afterwards.
     */
    private void awaitFinishedAlert() throws InterruptedException {
        for (int i = 0; i < 100 && finished.isEmpty(); i++) {
            Thread.sleep(20);
        }
    }

    /**
     * Reads the private sessionManager field so tests can see what actually reached the session.
     */
    private static SessionManager session(JLibtorrent downloader) throws Exception {
        Field field = JLibtorrent.class.getDeclaredField("sessionManager");
        field.setAccessible(true);
        return (SessionManager) field.get(downloader);
    }

    @Test
    public void torrentFromFileReadsTheMetadata() throws Exception {
        File file = TestTorrents.make(folder.getRoot(), "multi");
        Torrent torrent = downloader().torrentFromFile(file);
        String hash = TestTorrents.infoHash(file);
        assertEquals(hash, torrent.getId());
        assertEquals("multi", torrent.getName());
        assertEquals(16384, torrent.getPieceSize());
        // In a multi-file torrent, each file path starts with the torrent name.
        assertEquals("multi/sub/b.bin", torrent.getFiles().get(1).getPath());
        assertEquals(16284, torrent.getFiles().get(1).getSize());
        // These ranges follow from SIZES and the 16384-byte pieces: a.bin ends 100 bytes into
        // piece 2, b.bin ends exactly where piece 2 ends, and c.bin fills pieces 3 and 4.
        int[][] pieces = {{0, 2}, {2, 2}, {3, 4}};
        for (int i = 0; i < 3; i++) {
            assertEquals(pieces[i][0], torrent.getFiles().get(i).getStartPiece());
            assertEquals(pieces[i][1], torrent.getFiles().get(i).getEndPiece());
        }
        // The magnet link is rebuilt from the hash, the name and the announce URL, with the URL
        // percent-encoded.
        assertEquals("magnet:?xt=urn:btih:" + hash + "&dn=multi&tr=http%3A%2F%2F127.0.0.1%3A6969%2Fannounce", torrent.getMagnetLink());
        Torrent single = downloader().torrentFromFile(TestTorrents.make(folder.getRoot(), "one", new String[]{"x"}, new int[]{100}));
        // In a single-file torrent, the path is just the torrent name, with no folder.
        assertEquals("one", single.getFiles().get(0).getPath());
    }

    @Test
    public void aBrokenTorrentFileIsRejected() throws Exception {
        File broken = folder.newFile("broken.torrent");
        // Neither dictionary is closed, so the bencode ends early.
        Files.write(broken.toPath(), "d4:infod4:name1:x".getBytes());
        try {
            downloader().torrentFromFile(broken);
            fail();
        } catch (TorrentParsingException expected) {
        }
    }

    @Test
    public void torrentFromMagnetLinkTakesIdAndName() {
        // The id is upper-cased in the link to show that it comes back lower-cased; the name from
        // dn is compared without regard to case.
        Torrent torrent = downloader().torrentFromMagnetLink(MAGNET.replace(MAGNET_ID, MAGNET_ID.toUpperCase()));
        assertEquals(MAGNET_ID, torrent.getId());
        assertEquals("some name", torrent.getName().toLowerCase());
        assertFalse(torrent.isFromFile());
    }

    @Test
    public void startFromFileCopiesItAndDownloadsOnlySelectedFiles() throws Exception {
        JLibtorrent downloader = downloader();
        File save = folder.newFolder("save");
        // Only c.bin is on disk and only file 2 is selected, so the download can finish from the
        // existing data without any peer.
        TestTorrents.writeData(save, "multi", 2);
        TorrentDownload started = downloader.start(download(downloader, save, 2));
        String id = started.getTorrent().getId();
        // Starting copies the torrent into the torrents folder under its id.
        assertEquals(new File(torrents(), id + ".torrent"), started.getTorrent().getFile());
        assertTrue(started.getTorrent().getFile().exists());
        TorrentStatus status = await(downloader, id, TorrentStatus.State.FINISHED);
        assertEquals(1.0, status.getProgress(), 0.001);
        assertArrayEquals(new long[]{0, 0, 20000}, status.getDownloadedBytesPerFile());
        // There are five pieces, and only pieces 3 and 4 lie wholly inside c.bin; piece 2 also
        // holds parts of a.bin and b.bin, which have no data.
        assertArrayEquals(new boolean[]{false, false, false, true, true}, status.getPiecesAvailability());
        awaitFinishedAlert();
        assertEquals(Collections.singletonList(id), finished);

        // Adding b.bin, whose data is not on disk, takes the finished torrent back to downloading.
        downloader.changeFilesToDownload(id, new HashSet<>(Arrays.asList(1, 2)));
        await(downloader, id, TorrentStatus.State.DOWNLOADING);
    }

    @Test
    public void dataAlreadyOnDiskFinishesAfterARecheckOnce() throws Exception {
        JLibtorrent downloader = downloader();
        File save = folder.newFolder("save");
        String id = downloader.start(download(downloader, save, 0, 1, 2)).getTorrent().getId();
        TorrentStatus status = await(downloader, id, TorrentStatus.State.DOWNLOADING);
        // Nothing was on disk when the torrent started.
        assertEquals(0, status.getDownloadedBytes());
        TestTorrents.writeData(save, "multi", 0, 1, 2);
        // The data appears only after the start, so the test pauses and resumes before expecting
        // the torrent to finish with all 69152 bytes, the sum of SIZES.
        downloader.pause(id);
        downloader.resume(id);
        status = await(downloader, id, TorrentStatus.State.FINISHED);
        assertEquals(69152, status.getDownloadedBytes());
        awaitFinishedAlert();
        // The extra wait gives any second finished callback time to arrive, so the assert below
        // shows the callback came exactly once.
        Thread.sleep(100);
        assertEquals(Collections.singletonList(id), finished);
    }

    @Test
    public void magnetLinksWaitForMetadataAndResolvingCanStop() throws Exception {
        JLibtorrent downloader = downloader();
        Torrent torrent = downloader.torrentFromMagnetLink(MAGNET);
        TorrentDownload started = downloader.start(new TorrentDownload(torrent, "m", folder.getRoot(), false, 0, 0, 0,
                Collections.<Integer>emptySet()));
        // Without metadata the piece count is unknown, so the availability array is empty.
        TorrentStatus status = await(downloader, MAGNET_ID, TorrentStatus.State.DOWNLOADING_METADATA);
        assertEquals(0, status.getPiecesAvailability().length);
        assertEquals(torrent, started.getTorrent());

        // A second downloader, with its own session, resolves the same link.
        JLibtorrent resolver = downloader();
        resolver.startMagnetLinkResolving(torrent);
        try {
            // Resolving a torrent that is already being resolved is refused.
            resolver.startMagnetLinkResolving(torrent);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        resolver.stopMagnetLinkResolving(MAGNET_ID);
        // Stopping removes the resolving torrent from the session.
        assertEquals(0, resolver.getSessionStatus().getTorrentStatuses().size());
        // The resolved folder is the second constructor argument in downloader(); an empty file
        // under the id's name is enough to check the removal.
        File resolved = new File(folder.getRoot(), "resolved/" + MAGNET_ID + ".torrent");
        resolved.getParentFile().mkdirs();
        assertTrue(resolved.createNewFile());
        resolver.removeMagnetLinkResolvedTorrentFile(MAGNET_ID);
        assertFalse(resolved.exists());
    }

    @Test
    public void badMagnetLinksAndUnknownIdsFail() throws Exception {
        JLibtorrent downloader = downloader();
        // The link has no xt parameter, so no id can be taken from it.
        Torrent bad = downloader.torrentFromMagnetLink("magnet:?dn=nothing");
        try {
            downloader.start(new TorrentDownload(bad, "b", folder.getRoot(), false, 0, 0, 0, Collections.<Integer>emptySet()));
            fail();
        } catch (TorrentDownloaderException expected) {
        }
        try {
            downloader.startMagnetLinkResolving(bad);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Each pass makes one call, so every call must throw on its own; MAGNET_ID was never added
        // to this downloader, and the fail message names any call that did not throw.
        for (int call = 0; call < 7; call++) {
            try {
                switch (call) {
                    case 0: downloader.pause(MAGNET_ID); break;
                    case 1: downloader.resume(MAGNET_ID); break;
                    case 2: downloader.remove(MAGNET_ID); break;
                    case 3: downloader.changeLimits(MAGNET_ID, 1, 1); break;
                    case 4: downloader.changeSequentialMode(MAGNET_ID, true); break;
                    case 5: downloader.changeSaveDirectory(MAGNET_ID, folder.getRoot()); break;
                    default: downloader.stopMagnetLinkResolving(MAGNET_ID);
                }
                fail("call " + call);
            } catch (TorrentDownloaderException expected) {
            }
        }
    }

    @Test
    public void pauseResumeAndRemove() throws Exception {
        JLibtorrent downloader = downloader();
        String id = downloader.start(download(downloader, folder.newFolder("save"), 0)).getTorrent().getId();
        await(downloader, id, TorrentStatus.State.DOWNLOADING);
        downloader.pause(id);
        await(downloader, id, TorrentStatus.State.PAUSED);
        downloader.resume(id);
        await(downloader, id, TorrentStatus.State.DOWNLOADING);
        // An empty file is enough to check that remove deletes the fast-resume file along with the
        // copied .torrent.
        File resume = new File(torrents(), id + ".fastresume");
        assertTrue(resume.createNewFile());
        downloader.remove(id);
        assertFalse(resume.exists());
        assertFalse(new File(torrents(), id + ".torrent").exists());
        assertEquals(0, downloader.getSessionStatus().getTorrentStatuses().size());
    }

    @Test
    public void changeSaveDirectoryMovesTheData() throws Exception {
        JLibtorrent downloader = downloader();
        File save = folder.newFolder("save");
        TestTorrents.writeData(save, "multi", 0, 1, 2);
        String id = downloader.start(download(downloader, save, 0, 1, 2)).getTorrent().getId();
        await(downloader, id, TorrentStatus.State.FINISHED);
        File moved = new File(folder.getRoot(), "moved");
        // The torrent's folder moves with it; pausing and resuming afterwards still ends in
        // FINISHED, so the data is found at its new place.
        downloader.changeSaveDirectory(id, moved);
        assertTrue(new File(moved, "multi/sub/b.bin").isFile());
        assertFalse(new File(save, "multi").exists());
        downloader.pause(id);
        downloader.resume(id);
        await(downloader, id, TorrentStatus.State.FINISHED);
    }

    @Test
    public void torrentOptionsAndSessionSettingsReachTheSession() throws Exception {
        JLibtorrent downloader = downloader();
        TorrentDownload plain = download(downloader, folder.newFolder("save"), 0);
        // The download is rebuilt with the fourth argument true, which the flag checks below show
        // turns on sequential download.
        String id = downloader.start(new TorrentDownload(plain.getTorrent(), "multi", plain.getSaveDirectory(), true,
                0, 0, 1, plain.getFilesToDownload())).getTorrent().getId();
        downloader.changeLimits(id, 1000, 2000);
        // Reads the native handle directly; the same handle object is checked again after each
        // change below.
        com.frostwire.jlibtorrent.swig.torrent_handle handle = session(downloader).find(new Sha1Hash(id)).swig();
        assertTrue(handle.flags().and_(TorrentFlags.SEQUENTIAL_DOWNLOAD).nonZero());
        assertEquals(1000, handle.download_limit());
        assertEquals(2000, handle.upload_limit());
        downloader.changeSequentialMode(id, false);
        assertFalse(handle.flags().and_(TorrentFlags.SEQUENTIAL_DOWNLOAD).nonZero());
        downloader.changeSequentialMode(id, true);
        assertTrue(handle.flags().and_(TorrentFlags.SEQUENTIAL_DOWNLOAD).nonZero());

        downloader.setGlobalMaxDownloadingSpeed(300);
        downloader.setGlobalMaxUploadingSpeed(400);
        // The active-torrent limit is stored in the session as active_downloads.
        downloader.setMaxActiveTorrents(2);
        settings_pack settings = session(downloader).settings().swig();
        assertEquals(300, settings.get_int(settings_pack.int_types.download_rate_limit.swigValue()));
        assertEquals(400, settings.get_int(settings_pack.int_types.upload_rate_limit.swigValue()));
        assertEquals(2, settings.get_int(settings_pack.int_types.active_downloads.swigValue()));

        settings_pack.proxy_type_t[] expected = {settings_pack.proxy_type_t.none, settings_pack.proxy_type_t.socks4,
                settings_pack.proxy_type_t.socks5_pw, settings_pack.proxy_type_t.http};
        // Types 0 to 3 map to none, socks4, socks5_pw and http. The fifth argument is true only
        // for type 2, and each pass sets port 1080 plus the type.
        for (int type = 0; type < 4; type++) {
            downloader.setProxyServer(type, "localhost", 1080 + type, true, type == 2, "user", "secret");
            settings = session(downloader).settings().swig();
            assertEquals(expected[type].swigValue(), settings.get_int(settings_pack.int_types.proxy_type.swigValue()));
            assertEquals(1080 + type, settings.get_int(settings_pack.int_types.proxy_port.swigValue()));
        }
        // The hostname, password and peer-connection flag are read after the loop, so they reflect
        // the last call, type 3.
        assertEquals("localhost", settings.get_str(settings_pack.string_types.proxy_hostname.swigValue()));
        assertEquals("secret", settings.get_str(settings_pack.string_types.proxy_password.swigValue()));
        assertTrue(settings.get_bool(settings_pack.bool_types.proxy_peer_connections.swigValue()));
    }

    @Test
    public void queuedTorrentsWaitForTheActiveLimit() throws Exception {
        JLibtorrent downloader = downloader();
        downloader.setMaxActiveTorrents(1);
        String first = downloader.start(download(downloader, folder.newFolder("save"), 0)).getTorrent().getId();
        Torrent other = downloader.torrentFromFile(TestTorrents.make(folder.getRoot(), "other", new String[]{"x"}, new int[]{10}));
        String second = downloader.start(new TorrentDownload(other, "o", folder.getRoot(), false, 0, 0, 0,
                Collections.singleton(0))).getTorrent().getId();
        await(downloader, first, TorrentStatus.State.DOWNLOADING);
        // With one active slot, the second torrent waits as PAUSED until the first one is paused.
        await(downloader, second, TorrentStatus.State.PAUSED);
        downloader.pause(first);
        await(downloader, second, TorrentStatus.State.DOWNLOADING);
    }

    @Test
    public void resumeDataRestoresPausedStateAndPiecesHeld() throws Exception {
        JLibtorrent downloader = downloader();
        File save = folder.newFolder("save");
        TestTorrents.writeData(save, "multi", 2);
        TorrentDownload download = download(downloader, save, 2);
        String id = downloader.start(download).getTorrent().getId();
        await(downloader, id, TorrentStatus.State.FINISHED);
        downloader.pause(id);
        // The pause is given time to settle before old resume data is cleared, so only data
        // produced by the next step is collected.
        Thread.sleep(200);
        resumeData.clear();
        // The test expects this status call to produce fast-resume data, which the loop below
        // polls for up to about 2 seconds.
        downloader.getSessionStatus();
        for (int i = 0; i < 100 && resumeData.isEmpty(); i++) {
            Thread.sleep(20);
        }
        TorrentDownloader.ByteData data = resumeData.get(0);
        assertEquals(id, data.getTorrentId());
        // The data is saved as the id's .fastresume file in the torrents folder, the same file
        // that remove deletes.
        Files.write(new File(torrents(), id + ".fastresume").toPath(), data.getData());
        // Deleting c.bin shows that the byte count below comes from the resume data, not from the
        // disk.
        new File(save, "multi/c.bin").delete();

        // A new session over the same torrents folder acts as a restart.
        JLibtorrent restarted = downloader();
        restarted.start(download);
        TorrentStatus status = await(restarted, id, TorrentStatus.State.PAUSED);
        // The restored byte count may appear after the state does, so the status is polled again
        // while the count is still 0.
        for (int i = 0; i < 100 && status.getDownloadedBytes() == 0; i++) {
            Thread.sleep(20);
            status = await(restarted, id, TorrentStatus.State.PAUSED);
        }
        assertEquals(20000, status.getDownloadedBytes());
        restarted.resume(id);
        await(restarted, id, TorrentStatus.State.FINISHED);
    }
}
