/*
 * Serves files to other apps through content URIs whose path is the file's absolute canonical
 * path. getUriForFile builds such a URI, and every override decodes the path back with toFile, so
 * query, getType, delete and openFile act directly on that file. attachInfo rejects a manifest
 * entry that is exported or lacks grantUriPermissions, so other apps reach files only through
 * per-URI grants. query returns a one-row name and size cursor, getType guesses a MIME type from
 * the extension, and openFile maps the mode string to ParcelFileDescriptor flags.
 */
package com.branonor.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {

    private static final String[] DEFAULT_PROJECTION =
            new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // Throwing here stops the provider from attaching, so a manifest with exported true or
        // grantUriPermissions false fails at startup instead of serving files.
        if (info.exported) {
            throw new SecurityException("Provider must not be exported");
        } else if (!info.grantUriPermissions) {
            throw new SecurityException("Provider must grant uri permissions");
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        File file = toFile(uri);
        if (projection == null) {
            projection = DEFAULT_PROJECTION;
        }
        // These arrays are sized for the worst case, and i counts only recognised columns, so
        // unknown names are dropped. For projection {"_data", DISPLAY_NAME}, i ends at 1 and the
        // cursor has only DISPLAY_NAME. A repeated column name is added each time it appears.
        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[i] = OpenableColumns.DISPLAY_NAME;
                values[i++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[i] = OpenableColumns.SIZE;
                values[i++] = file.length();
            }
        }
        cols = truncateStrings(cols, i);
        values = truncateObjects(values, i);
        MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = toFile(uri);
        // Only the text after the last dot counts, so "archive.tar.gz" is looked up as "gz". A
        // name with no dot or an unknown extension falls back to application/octet-stream.
        int lastDot = file.getName().lastIndexOf('.');
        if (lastDot >= 0) {
            String extension = file.getName().substring(lastDot + 1);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 1 when File.delete removed the file and 0 otherwise; the selection arguments are
        // not used.
        return toFile(uri).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(toFile(uri), parseMode(mode));
    }

    public static Uri getUriForFile(File file, String authority) {
        String path;
        try {
            // The canonical path resolves "." and ".." and symbolic links, so each file maps to
            // one URI.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT);
        builder.authority(authority);
        // Each path segment is percent-encoded but slashes stay literal, so "/data/a b.txt"
        // becomes "/data/a%20b.txt"; toFile decodes it back to the same path.
        builder.encodedPath(Uri.encode(path, "/"));
        return builder.build();
    }

    private File toFile(Uri uri) {
        // Reverses getUriForFile by taking the decoded path as an absolute file path; the
        // authority is ignored.
        return new File(Uri.decode(uri.getEncodedPath()));
    }

    private static String[] truncateStrings(String[] array, int size) {
        String[] truncated = new String[size];
        System.arraycopy(array, 0, truncated, 0, size);
        return truncated;
    }

    private static Object[] truncateObjects(Object[] array, int size) {
        Object[] truncated = new Object[size];
        System.arraycopy(array, 0, truncated, 0, size);
        return truncated;
    }

    private static int parseMode(String mode) {
        // Maps content-resolver mode strings to open flags: "w" and "wt" truncate, "wa" appends,
        // "rw" keeps existing contents and "rwt" truncates; every write mode creates the file if
        // it is absent. Any other string, null included, throws IllegalArgumentException.
        if ("r".equals(mode)) {
            return ParcelFileDescriptor.MODE_READ_ONLY;
        } else if ("w".equals(mode) || "wt".equals(mode)) {
            return ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE |
                    ParcelFileDescriptor.MODE_TRUNCATE;
        } else if ("wa".equals(mode)) {
            return ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE |
                    ParcelFileDescriptor.MODE_APPEND;
        } else if ("rw".equals(mode)) {
            return ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE;
        } else if ("rwt".equals(mode)) {
            return ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE |
                    ParcelFileDescriptor.MODE_TRUNCATE;
        } else {
            throw new IllegalArgumentException("Invalid mode: " + mode);
        }
    }

}
