// Stand-in for the system MediaStore provider (authority "media"), videos only: rows of the values
// inserted (plus _ID, DATE_ADDED, _data) over real files under files/media/<RELATIVE_PATH><DISPLAY_NAME>;
// openFile, update (moves the file when RELATIVE_PATH or DISPLAY_NAME change), delete (removes the
// file) and query (SIZE is the file's length). Item URIs are content://media/external/video/media/<id>.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public final class MediaStoreProvider extends ContentProvider {
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Rows live only in this map, so they vanish with the provider instance; MediaStore keeps them
     * in its database.
     */
    private final LinkedHashMap<Long, ContentValues> rows = new LinkedHashMap<>();
    private long nextId = 1;
    private File root;

    @Override
    public boolean onCreate() {
        root = new File(getContext().getFilesDir(), "media");
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (!VIDEOS.equals(uri)) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }
        long id = nextId++;
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns._ID, id);
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000L);
        }
        File file = file(row, id);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        rows.put(id, row);
        return ContentUris.withAppendedId(VIDEOS, id);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = rows.get(idOf(uri));
        if (row == null) {
            throw new FileNotFoundException("No item at " + uri);
        }
        return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.MediaColumns.DATA)),
                ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Update and delete ignore the selection and its arguments and act only on the URI's id;
     * MediaStore applies them.
     */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        long id = idOf(uri);
        ContentValues row = rows.get(id);
        if (row == null) {
            return 0;
        }
        File from = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        row.putAll(values);
        File to = file(row, id);
        if (!to.equals(from)) {
            to.getParentFile().mkdirs();
            if (!from.renameTo(to)) {
                return 0;
            }
            row.put(MediaStore.MediaColumns.DATA, to.getPath());
        }
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentValues row = rows.remove(idOf(uri));
        if (row == null) {
            return 0;
        }
        new File(row.getAsString(MediaStore.MediaColumns.DATA)).delete();
        return 1;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Any selection throws here and sortOrder is ignored, giving insertion order; MediaStore
        // filters and sorts by them.
        if (selection != null) {
            throw new IllegalArgumentException("Selections are not supported: " + selection);
        }
        List<ContentValues> found = new ArrayList<>();
        if (VIDEOS.equals(uri)) {
            found.addAll(rows.values());
        } else if (rows.containsKey(idOf(uri))) {
            found.add(rows.get(idOf(uri)));
        }
        String[] columns = projection;
        // Without a projection the columns are SIZE plus the keys of the rows found, so an empty
        // result has only SIZE; MediaStore returns its table's columns.
        if (columns == null) {
            LinkedHashSet<String> names = new LinkedHashSet<>();
            names.add(MediaStore.MediaColumns.SIZE);
            for (ContentValues row : found) {
                names.addAll(row.keySet());
            }
            columns = names.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = MediaStore.MediaColumns.SIZE.equals(columns[i])
                        ? new File(row.getAsString(MediaStore.MediaColumns.DATA)).length() : row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized String getType(Uri uri) {
        ContentValues row = rows.get(idOf(uri));
        return row != null ? row.getAsString(MediaStore.MediaColumns.MIME_TYPE) : "vnd.android.cursor.dir/video";
    }

    private File file(ContentValues row, long id) {
        String path = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        return new File(new File(root, path == null ? "Movies/" : path), name == null ? id + ".mp4" : name);
    }

    // The id of an item URI under the video collection, or -1.
    private static long idOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (!VIDEOS.getAuthority().equals(uri.getAuthority())
                || segments.size() != VIDEOS.getPathSegments().size() + 1
                || !segments.subList(0, segments.size() - 1).equals(VIDEOS.getPathSegments())) {
            return -1;
        }
        try {
            return Long.parseLong(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
