/*
 * Writes a bitmap to a file as PNG when subscribed to as a Completable. The bitmap is recycled in
 * every case: after a write, after a failure, or after skipping the write because the subscriber
 * has already gone. Parent folders are created first. A failure is logged, and passed on only
 * while the subscriber is still listening.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;

import files.FileUtils;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapSaveTask implements CompletableOnSubscribe {

    public final File file;
    public final Bitmap bitmap;

    public BitmapSaveTask(File file, Bitmap bitmap) {
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public final void subscribe(CompletableEmitter e) {
        File file = this.file;
        Bitmap bitmap = this.bitmap;

        try {
            // The result of mkdirs is not checked; if the folder is still missing, opening the
            // stream throws and the catch below reports it.
            file.getParentFile().mkdirs();

            CompletableEmitter aEmitter = (CompletableEmitter) e;

            if (aEmitter.isDisposed()) {
                return;
            }

            FileOutputStream fos = new FileOutputStream(file);
            try {
                if (!aEmitter.isDisposed()) {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
            } finally {
                FileUtils.closeQuietly(fos);
            }
            aEmitter.onComplete();
        } catch (Throwable t) {
            Timber.e(t);
            if (!e.isDisposed()) {
                e.onError(t);
            }
        } finally {
            try {
                // The task owns the bitmap: once subscribe returns, the bitmap is recycled and
                // must not be drawn again.
                bitmap.recycle();
            } catch (Throwable t) {
                Timber.e(t);
            }
        }
    }
}
