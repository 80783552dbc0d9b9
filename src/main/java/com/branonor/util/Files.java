/*
 * Static file helpers that copy bytes between files, streams and arrays, and that look up free
 * space and MIME types for a file. Missing parent directories are created before each write.
 */
package com.branonor.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers.
 */
public final class Files {

    private Files() {
    }

    public static void copy(File source, File destination) throws IOException {
        // The input is closed in finally even if writing the copy fails; toFile closes the output.
        InputStream in = new FileInputStream(source);
        try {
            toFile(in, destination);
        } finally {
            in.close();
        }
    }

    public static byte[] getBytes(File file) throws IOException {
        // Sized from the length on disk; an empty file gives an empty array without any read.
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            int count;
            // read may return fewer bytes than asked, so this loops until the array is full or the
            // stream ends early. An early end leaves the unfilled tail as zeros.
            while (offset < bytes.length && (count = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += count;
            }
        } finally {
            in.close();
        }
        return bytes;
    }

    public static void toFile(byte[] data, File file) throws IOException {
        // The parent directory is created first so opening the output does not fail for a missing
        // folder; an existing file is overwritten.
        makeParent(file);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static void toFile(InputStream in, File file) throws IOException {
        makeParent(file);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until end of stream; the input is left open for the caller to
            // close.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Gets the free space of the nearest existing directory of the given one.
     */
    public static long getFreeSpace(File directory) {
        File existing = directory;
        // Walks up to the first ancestor that exists: a missing a/b/c under an existing a reports
        // a's space. With no existing ancestor the result is 0.
        while (existing != null && !existing.exists()) {
            existing = existing.getParentFile();
        }
        return existing == null ? 0 : existing.getUsableSpace();
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }

    private static void makeParent(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; a failure surfaces as the exception from
            // opening the output stream.
            parent.mkdirs();
        }
    }
}
