/*
 * A ContentProvider registered under the MediaStore authority that serves test images from plain
 * files, mapping each content Uri's id to a 1-based position in an in-memory list. add(), which
 * insert() and call() also use, appends a file and returns its Uri; query() and openFile() resolve
 * a Uri back through file(). The refuse flag makes insert() return null, as when no new image row
 * can be created. State lives in the instance, and each install() sets up a new provider.
 */
package org.albevan.aiyumen.merchant.logic.setting;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store for the tests: images kept as files, found by their content Uri.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * Index i holds the file whose Uri id is i + 1; files are only ever appended, so issued ids
     * stay valid.
     */
    private final List<File> files = new ArrayList<>();
    /** Set: takes no image in, as without the right to write there. */
    boolean refuse;

    public static TestMediaStore install() {
        // Robolectric creates the provider and registers it for the authority, so the app's media
        // store calls reach this instance.
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** An image in the store: its Uri. */
    Uri add(File file) {
        files.add(file);
        // The id is the new list size: the first file gets id 1, the second id 2.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
    }

    private File file(Uri uri) {
        // Reverses add(): id 1 maps to index 0.
        return files.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // With refuse set, no file is created and the caller gets null instead of a Uri.
        if (refuse) {
            return null;
        }
        try {
            // A new empty temp file in the app's files directory holds the image, reachable
            // through openFile().
            return add(File.createTempFile("media", ".jpg", getContext().getFilesDir()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MediaStore.scanFile, as a capture's output file is handed to the camera: the file's Uri. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // arg is taken as the file path; its new Uri goes back under EXTRA_STREAM.
        out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // A single DATA column holding the file's path, whatever projection or selection was asked
        // for.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        cursor.addRow(new Object[]{file(uri).getPath()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode string, such as "r" or "w", is parsed into open flags, so callers can read or
        // write the file.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Reports one row updated without changing anything.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is ever removed; it reports zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri is reported as JPEG, including files added under other names.
        return "image/jpeg";
    }
}
