/*
 * Copies the ImageView's current drawable into a bitmap and writes it as a quality-100 JPEG into
 * the shared image collection through MediaStore, then returns the new entry's Uri. Errors while
 * opening or closing the output stream reach the caller as IOException.
 */
package lib.app.core.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.IOException;
import java.io.OutputStream;

// Saves the picture an ImageView shows to the phone's gallery.
public class ImageSaver {
    public Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public Uri saveImage(ImageView imageView) throws IOException {
        Drawable drawable = imageView.getDrawable();
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is used directly. Any other drawable is drawn at its
        // intrinsic size onto a new ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
        }
        ContentValues values = new ContentValues();
        // The current time in milliseconds gives each save its own display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "img_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // try-with-resources closes the stream even when compress throws.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return uri;
    }
}
