/*
 * Serves one fixed table to every query and logs each query and insert in static lists. A test
 * registers it under an authority with Robolectric.setupContentProvider, calls answer, runs the
 * code, then reads queries, insertUris and inserts. The fields are static, so every registered
 * authority and instance shares them.
 */
package com.selsavia.ftuappcore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A content provider for the tests (media store, contacts): every query answers the rows a test
 * gave it, and inserts are kept with their Uri.
 */
public class RowsProvider extends ContentProvider {
    static String[] columns = {};
    static List<Object[]> rows = new ArrayList<>();
    static List<String> queries = new ArrayList<>();
    static List<Uri> insertUris = new ArrayList<>();
    static List<ContentValues> inserts = new ArrayList<>();

    /**
     * Sets the table and clears all three logs, so each scenario starts with empty logs.
     */
    static void answer(String[] answerColumns, Object[]... answerRows) {
        columns = answerColumns;
        rows = new ArrayList<>(java.util.Arrays.asList(answerRows));
        queries.clear();
        insertUris.clear();
        inserts.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        queries.add(uri + " " + selection + " " + (selectionArgs == null ? "" : String.join(",", selectionArgs)));
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        insertUris.add(uri);
        inserts.add(values);
        // The new id is the running insert count, so the first insert answers uri/1.
        return ContentUris.withAppendedId(uri, inserts.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
