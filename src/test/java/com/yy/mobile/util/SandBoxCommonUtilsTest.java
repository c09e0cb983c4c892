/*
 * Inserts a local JPEG file and a Bitmap into the media store through SandBoxCommonUtils and reads
 * the rows back through the content resolver. It checks the inserted values and the copied bytes,
 * that the local file is deleted on success when asked, and that a failed copy returns null.
 */
package com.yy.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SandBoxCommonUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void insertsImageAndDeletesLocalFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver cr = context.getContentResolver();
        File image = tmp.newFile("shot.jpg");
        // The file is 3000 zero bytes with 7 at the end, so the read-back can tell a full copy
        // from a truncated one.
        byte[] bytes = new byte[3000];
        bytes[2999] = 7;
        Files.write(image.toPath(), bytes);

        // The true flag asks for the local file to be deleted after a successful insert.
        String url = SandBoxCommonUtils.insertImageFile(context, image.getPath(), "a shot", true);
        assertFalse(image.exists());
        ContentValues values = shadowOf(cr).getInsertStatements().get(0).getContentValues();
        assertEquals("shot.jpg", values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The buffer is larger than the file, so one read returning 3000 means the whole file came
        // back and nothing more.
        byte[] read = new byte[4000];
        try (InputStream in = cr.openInputStream(Uri.parse(url))) {
            assertEquals(3000, in.read(read));
        }
        assertEquals(7, read[2999]);

        // A copy that fails removes its row and returns null.
        assertNull(SandBoxCommonUtils.insertImageFile(context, new File(tmp.getRoot(), "gone.jpg").getPath(), ""));
        assertEquals(1, shadowOf(cr).getDeletedUris().size());
        // and keeps the local copy even when asked to delete it
        File unreadable = tmp.newFolder("album.jpg");
        assertNull(SandBoxCommonUtils.insertImageFile(context, unreadable.getPath(), "", true));
        assertTrue(unreadable.exists());
    }

    @Test
    public void insertsABitmapAsAJpeg() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        String url = SandBoxCommonUtils.insertImageFile(context, bitmap, "red", "a red square");
        // The returned URL points at an external images row; it is also the failure message if the
        // check does not hold.
        assertTrue(url, url.startsWith("content://media/external/images/media/"));
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(url))) {
            Bitmap read = BitmapFactory.decodeStream(in);
            // Decoding the stored stream gives back an 8-pixel-wide image, so the bitmap was
            // written in a decodable form.
            assertEquals(8, read.getWidth());
        }
    }
}
