/*
 * Writes a 2000x1500 single-colour JPEG tagged with EXIF orientation rotate-90 into the
 * Robolectric app's cache directory, then runs ImageCompressor with a supplier that reopens that
 * file. It checks only the header of the result: the JPEG type and the dimensions 750x1000.
 */
package com.ixveLor.compress;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Job K6: a 2000x1500 photo stored turned by EXIF comes out halved, upright, as a smaller JPEG. */
@RunWith(RobolectricTestRunner.class)
public class ImageCompressorTest {

    @Test
    public void halvesAndTurnsUprightAPhotoTakenSideways() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "photo.jpg");
        Bitmap photo = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(source)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(source.getPath());
        // Rotate-90 means the stored 2000x1500 landscape is shown as a 1500x2000 portrait. Halved,
        // that gives the 750 by 1000 asserted below, so a result that was not turned upright would
        // read 1000x750.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        File result = new ImageCompressor(() -> new FileInputStream(source), new File(dir, "small.jpg"), false)
                .compressToFile();

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is parsed and no pixels are decoded, which is enough to check the type
        // and the size.
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(result)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(750, bounds.outWidth);
        assertEquals(1000, bounds.outHeight);
    }
}
