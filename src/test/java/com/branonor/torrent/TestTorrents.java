/*
 * Builds a small bencoded torrent and the matching file contents, so tests need no network or
 * fixture files. make concatenates the seeded bytes of each file, hashes them in PIECE-sized
 * slices and writes the metadata. writeData lays the same bytes out on disk the way a multi-file
 * torrent expects, and infoHash reads back the id a client should derive from the result. The
 * bytes depend only on the file index and size, so a torrent made by make always agrees with the
 * files written by writeData.
 */
package com.branonor.torrent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;

/**
 * Makes .torrent files and their data for tests, with a bencoder of its own.
 */
public final class TestTorrents {

    /** Two files and a third: piece 2 holds the end of "a" and all of "b"; "c" starts at piece 3. */
    public static final String[] PATHS = {"a.bin", "sub/b.bin", "c.bin"};
    /**
     * Together these are 69152 bytes, which makes 5 pieces. a.bin covers bytes 0 to 32867 (pieces
     * 0 to 2), b.bin covers 32868 to 49151 (only piece 2), and c.bin covers 49152 to 69151 (pieces
     * 3 and 4, the last one 3616 bytes).
     */
    public static final int[] SIZES = {32868, 16284, 20000};
    public static final int PIECE = 16384;

    private TestTorrents() {
    }

    /** The bytes of a file of the test torrent. */
    public static byte[] data(int file, int size) {
        byte[] bytes = new byte[size];
        // Seeding with the file index makes the bytes the same on every call and every run.
        new Random(file).nextBytes(bytes);
        return bytes;
    }

    /** Writes a .torrent for the given files under dir; with paths of one file, a single-file torrent. */
    public static File make(File dir, String name, String[] paths, int[] sizes) throws Exception {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        StringBuilder files = new StringBuilder();
        for (int i = 0; i < paths.length; i++) {
            all.write(data(i, sizes[i]));
            StringBuilder path = new StringBuilder();
            // Each path part becomes a separate bencoded string, so "sub/b.bin" becomes the list
            // of "3:sub" and "5:b.bin".
            for (String part : paths[i].split("/")) {
                path.append(string(part));
            }
            files.append("d6:lengthi").append(sizes[i]).append("e4:pathl").append(path).append("ee");
        }
        byte[] content = all.toByteArray();
        ByteArrayOutputStream hashes = new ByteArrayOutputStream();
        // The last slice is shorter when the total is not a multiple of PIECE; with the default
        // sizes, 5 digests of 20 bytes give a 100-byte pieces value.
        for (int start = 0; start < content.length; start += PIECE) {
            hashes.write(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(content, start, Math.min(content.length, start + PIECE))));
        }
        // A single path uses the single-file "length" key instead of the "files" list; in both
        // cases the keys are written in bencode's sorted order.
        String sizePart = paths.length == 1 ? "6:lengthi" + sizes[0] + "e" : "5:filesl" + files + "e";
        // Only the length prefix of pieces goes into this string; the binary digest bytes are
        // appended separately below.
        String info = "d" + sizePart + "4:name" + string(name) + "12:piece lengthi" + PIECE + "e6:pieces"
                + hashes.size() + ":";
        ByteArrayOutputStream torrent = new ByteArrayOutputStream();
        // ISO-8859-1 maps each char to one byte, so for ASCII text the byte counts written by
        // string() match what lands in the file.
        torrent.write(("d8:announce" + string("http://127.0.0.1:6969/announce") + "4:info").getBytes(StandardCharsets.ISO_8859_1));
        torrent.write(info.getBytes(StandardCharsets.ISO_8859_1));
        torrent.write(hashes.toByteArray());
        // The first "e" closes the info dictionary and the second closes the outer one; infoHash
        // relies on the info dictionary being the last value.
        torrent.write("ee".getBytes(StandardCharsets.ISO_8859_1));
        File file = new File(dir, name + ".torrent");
        dir.mkdirs();
        Files.write(file.toPath(), torrent.toByteArray());
        return file;
    }

    public static File make(File dir, String name) throws Exception {
        return make(dir, name, PATHS, SIZES);
    }

    /** Writes the data of the given files of the test torrent under saveDirectory. */
    public static void writeData(File saveDirectory, String name, int... fileIndices) throws IOException {
        for (int i : fileIndices) {
            File file = new File(saveDirectory, name + "/" + PATHS[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), data(i, SIZES[i]));
        }
    }

    /** The hex SHA-1 of the info dictionary of a .torrent made here. */
    public static String infoHash(File torrent) throws Exception {
        byte[] bytes = Files.readAllBytes(torrent.toPath());
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        // Adding 6 skips the key, so the slice starts at the info dictionary's opening "d";
        // dropping the final byte removes the outer "e", leaving exactly the info bytes to hash.
        // The announce URL that make writes does not contain "4:info", so the first match is the
        // key.
        int start = text.indexOf("4:info") + 6;
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(bytes, start, bytes.length - 1));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff keeps negative bytes as two lowercase hex digits; for example, -1
            // becomes "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String string(String text) {
        // A bencode string is the UTF-8 byte count, a colon, then the text; for example, "sub"
        // becomes "3:sub".
        return text.getBytes(StandardCharsets.UTF_8).length + ":" + text;
    }
}
