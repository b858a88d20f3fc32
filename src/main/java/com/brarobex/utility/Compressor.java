package com.brarobex.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * Makes a smaller JPEG copy of a picture in the cache directory's images folder.
 */
public class Compressor {
    private Context context;

    public Compressor(Context context) {
        this.context = context;
    }

    // The work runs on subscription, on the caller's subscribeOn scheduler.
    public Flowable<File> compressToFileAsFlowable(final File imageFile) {
        return Flowable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                // Halve until the picture fits 612x816.
                options.inSampleSize = 1;
                while (options.outWidth / options.inSampleSize > 612 || options.outHeight / options.inSampleSize > 816) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                // A file that is not a picture decodes to null and fails the Flowable.
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

                File file = new File(context.getCacheDir(), "images/" + imageFile.getName());
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                }
                return file;
            }
        });
    }
}
