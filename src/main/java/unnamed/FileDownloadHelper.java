package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.liulishuo.filedownloader.exception.PathConflictException;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.z;

import java.io.File;
import java.io.IOException;

public class FileDownloadHelper {

    /**
     * Process-wide context, null until setAppContext is called.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext = null;

    public static Context getAppContext() {
        return FileDownloadHelper.appContext;
    }

    public static void setAppContext(Context appContext) {
        FileDownloadHelper.appContext = appContext;
    }

    /**
     * Returns true and posts a PathConflictException message when conflictChecker.b(path, id)
     * returns a nonzero code. A null url or path skips the check and returns false.
     */
    public static boolean checkPathConflict(int id, long sofar, String path, String url, z conflictChecker) {
        if (url != null && path != null) {
            final int code = conflictChecker.b(path, id);
            if (code != 0) {
                com.liulishuo.filedownloader.message.b.a().b(
                    com.liulishuo.filedownloader.message.c.b(id, sofar,
                        new PathConflictException(code, path, url)));
                return true;
            }
        }

        return false;
    }

    public static boolean checkFileExists(int id, final String targetFilePath, boolean forceReDownload, boolean isResume) {
        //If the same path must re-download to replace the old file,
        //so no need care the target path is or not existed before.
        if (forceReDownload) {
            // With forceReDownload, an existing file is never reported and false is returned.
            return false;
        }

        // A null path is treated as "no file" and returns false.
        if (targetFilePath != null) {
            File targetFile = new File(targetFilePath);
            if (targetFile.exists()) {
                // An existing target file is posted as a message; the true result tells the caller
                // the file is already present.
                com.liulishuo.filedownloader.message.b.a().b(com.liulishuo.filedownloader.message.c.a(id,
                        targetFile, isResume));
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true after posting a message with the model's sofar and total when
     * outputStreamChecker.a(model) is true; otherwise posts nothing.
     */
    public static boolean checkModelExists(int id, FileDownloadModel model, z outputStreamChecker, boolean isResume) {
        if (outputStreamChecker.a(model)) {
            com.liulishuo.filedownloader.message.b.a().b(
                    com.liulishuo.filedownloader.message.c.d(id, model.getSoFar(), model.getTotal(), isResume));
            return true;
        }
        return false;
    }

    public interface CallbackFactory {
        ResourceProvider createCallback();
    }

    public interface StreamFactory {
        StreamSource createStream(String filePath) throws IOException;
    }

    public interface ProgressCheck {
        int checkProgress(int id, String tag, String path, long totalSize);
    }

    public interface FileModelAccess {
        boolean isValid();

        FileSource openStream(File file) throws IOException;
    }

    public interface ConflictChecker {
        int checkPath(String path, String url, boolean isDirectory);

        int checkPathWithId(int id, String path, String url, boolean isDirectory);
    }
}
