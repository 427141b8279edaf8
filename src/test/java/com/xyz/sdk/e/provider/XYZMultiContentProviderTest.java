/*
 * Registers XYZMultiContentProvider under the authority and inserts with null ContentValues, with
 * the key and value carried as URI query parameters. A query on the same key is then expected to
 * return the value in the first column of the first row.
 */
package com.xyz.sdk.e.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XYZMultiContentProviderTest {

    @Test
    public void storesAndReturnsValue() {
        String authority = "com.soldetec.wanduoduo.leoric.data";
        Robolectric.setupContentProvider(XYZMultiContentProvider.class, authority);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        resolver.insert(Uri.parse("content://" + authority + "?key=city&value=hangzhou"), null);
        Cursor cursor = resolver.query(Uri.parse("content://" + authority + "?key=city"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("hangzhou", cursor.getString(0));
    }
}
