/*
 * Stand-in for android-gif-drawable's GifDrawable (its native decoder can't load here): a
 * BitmapDrawable of the GIF's first frame, decoded by BitmapFactory. No animation.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

/**
 * The library's GifDrawable extends Drawable, not BitmapDrawable.
 */
public class GifDrawable extends BitmapDrawable {

    /** Throws IOException when the file is missing or can't be decoded. */
    public GifDrawable(String filePath) throws IOException {
        super((Resources) null, decode(filePath));
    }

    private static Bitmap decode(String filePath) throws IOException {
        Bitmap bitmap = filePath == null || !new File(filePath).isFile() ? null : BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            throw new IOException("cannot decode " + filePath);
        }
        return bitmap;
    }
}
