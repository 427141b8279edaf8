/*
 * Content provider that exposes single string values from DataStore, keyed by the "key" query
 * parameter of the URI. query looks the key up and wraps the result in a one-row, one-column
 * cursor. insert stores the "value" query parameter under that key and returns a URI naming it.
 * Projections, selections, sort orders and ContentValues are ignored, and delete, update and
 * getType do nothing.
 */
package com.xyz.sdk.e.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;

import com.xyz.sdk.e.components.storage.DataStore;

public class XYZMultiContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            String key = uri.getQueryParameter("key");
            String value = DataStore.getString(getContext(), key, null);
            return new ValueCursor(value);
        } catch (Exception e) {
            // Any failure during the lookup returns null instead of a cursor, so callers must
            // handle a null result.
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String key = uri.getQueryParameter("key");
        String value = uri.getQueryParameter("value");
        DataStore.putString(getContext(), key, value);
        return Uri.parse("content://" + getContext().getPackageName() + ".leoric.data?key=" + key);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Always reports exactly one row with the single column "value", even when the stored value is
     * null. isNull still answers false, so readers must null-check getString, and the numeric
     * getters always return 0.
     */
    class ValueCursor extends AbstractCursor {

        private final String value;

        public ValueCursor(String value) {
            this.value = value;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public String[] getColumnNames() {
            return new String[]{"value"};
        }

        @Override
        public String getString(int column) {
            return value;
        }

        @Override
        public short getShort(int column) {
            return 0;
        }

        @Override
        public int getInt(int column) {
            return 0;
        }

        @Override
        public long getLong(int column) {
            return 0;
        }

        @Override
        public float getFloat(int column) {
            return 0;
        }

        @Override
        public double getDouble(int column) {
            return 0;
        }

        @Override
        public boolean isNull(int column) {
            return false;
        }
    }
}
