/*
 * Stores images as files named by fileNameGenerator under cacheDir, or under reserveCacheDir when
 * cacheDir cannot be created. Both save methods write a sibling ".tmp" file and rename it onto the
 * final name only after a complete write, deleting the temp file otherwise, so a partial image
 * never appears under the real name. get and both saves resolve paths through getFile, which
 * rechecks the directories on every call.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base disk cache. Implements common functionality for disk cache which use {@link File} as a cached object.
 */
public abstract class AbstractDiskCache implements DiskCache {
    protected static final int DEFAULT_BUFFER_SIZE = 32 * 1024; // 32 Kb
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    protected static final int DEFAULT_COMPRESS_QUALITY = 100;

    protected final File cacheDir;
    protected final File reserveCacheDir;
    protected final FileNameGenerator fileNameGenerator;

    protected int bufferSize = DEFAULT_BUFFER_SIZE;

    protected Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    protected int compressQuality = DEFAULT_COMPRESS_QUALITY;

    /**
     * reserveCacheDir may be null, which leaves getFile with no fallback directory.
     */
    public AbstractDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }

        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        File imageFile = getFile(imageUri);
        // For example, ".../abc" gets the temp path ".../abc.tmp".
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        boolean loaded = false;
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
            try {
                loaded = IoUtils.copyStream(imageStream, os, listener, bufferSize);
            } finally {
                StreamUtils.closeQuietly(os);
            }
        } finally {
            // This also runs when copyStream throws; loaded is then false, so the temp file is
            // deleted before the exception propagates. A failed rename counts as failure.
            if (loaded && !tmpFile.renameTo(imageFile)) {
                loaded = false;
            }
            if (!loaded) {
                tmpFile.delete();
            }
        }
        return loaded;
    }

    /**
     * Returns file object (not null) for incoming URI. File object can reference to non-existing file.
     */
    protected File getFile(String imageUri) {
        String fileName = fileNameGenerator.generate(imageUri);
        File dir = cacheDir;
        // Falls back only when cacheDir is missing and cannot be made, and the reserve exists or
        // can be made; otherwise the path stays under cacheDir.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
                dir = reserveCacheDir;
            }
        }
        return new File(dir, fileName);
    }

    @Override
    public File get(String imageUri) {
        // The returned file may not exist, so callers must check.
        return getFile(imageUri);
    }

    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws FileNotFoundException {
        File imageFile = getFile(imageUri);
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        // Opened outside the try, so a FileNotFoundException here leaves no temp file behind and
        // skips the recycle below.
        OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
        boolean savedSuccessfully = false;
        try {
            savedSuccessfully = bitmap.compress(compressFormat, compressQuality, os);
        } finally {
            StreamUtils.closeQuietly(os);
            if (savedSuccessfully && !tmpFile.renameTo(imageFile)) {
                savedSuccessfully = false;
            }
            if (!savedSuccessfully) {
                tmpFile.delete();
            }
        }
        // The bitmap is recycled whether or not saving succeeded, so callers must not use it
        // afterwards.
        bitmap.recycle();
        return savedSuccessfully;
    }

}
