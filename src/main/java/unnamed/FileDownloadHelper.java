/*
 * Holds a process-wide static context and runs three checks before a download starts. Each check
 * posts a message snapshot into MessageSnapshotFlow and returns true when the task should not go
 * on as usual: a path conflict, an existing target file, or a model that is already downloading.
 * The nested interfaces declare pluggable factories for the database, connections, connection
 * count, output streams and ids.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.liulishuo.filedownloader.IThreadPoolMonitor;
import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.database.FileDownloadDatabase;
import com.liulishuo.filedownloader.exception.PathConflictException;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.message.MessageSnapshotTaker;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.stream.FileDownloadOutputStream;

import java.io.File;
import java.io.IOException;

public class FileDownloadHelper {

    /**
     * Null until setAppContext is called; the lint suppression covers keeping a Context in a
     * static field.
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
     * Returns true and posts a PathConflictException message when conflictChecker.findRunningTaskIdBySameTempPath(path, id)
     * returns a nonzero code. A null url or path skips the check and returns false.
     */
    public static boolean checkPathConflict(int id, long sofar, String path, String url, IThreadPoolMonitor conflictChecker) {
        if (url != null && path != null) {
            final int code = conflictChecker.findRunningTaskIdBySameTempPath(path, id);
            // Zero means no conflict; any other value becomes the first argument of
            // PathConflictException.
            if (code != 0) {
                MessageSnapshotFlow.getImpl().inflow(
                    MessageSnapshotTaker.catchException(id, sofar,
                        new PathConflictException(code, path, url)));
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true and posts a can-reuse-old-file message when the target path exists;
     * forceReDownload returns false before any file check, and so does a null path.
     */
    public static boolean checkFileExists(int id, final String targetFilePath, boolean forceReDownload, boolean isResume) {
        //If the same path must re-download to replace the old file,
        //so no need care the target path is or not existed before.
        if (forceReDownload) {
            return false;
        }

        if (targetFilePath != null) {
            File targetFile = new File(targetFilePath);
            if (targetFile.exists()) {
                MessageSnapshotFlow.getImpl().inflow(MessageSnapshotTaker.catchCanReusedOldFile(id,
                        targetFile, isResume));
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true after posting a message with the model's sofar and total when
     * outputStreamChecker.isDownloading(model) is true; otherwise posts nothing.
     */
    public static boolean checkModelExists(int id, FileDownloadModel model, IThreadPoolMonitor outputStreamChecker, boolean isResume) {
        if (outputStreamChecker.isDownloading(model)) {
            MessageSnapshotFlow.getImpl().inflow(
                    MessageSnapshotTaker.catchWarn(id, model.getSoFar(), model.getTotal(), isResume));
            return true;
        }
        return false;
    }

    public interface DatabaseCustomMaker {
        FileDownloadDatabase customMake();
    }

    public interface ConnectionCreator {
        FileDownloadConnection create(String filePath) throws IOException;
    }

    public interface ConnectionCountAdapter {
        /**
         * Given the task id, tag, path and total size, returns how many connections to use.
         */
        int determineConnectionCount(int id, String tag, String path, long totalSize);
    }

    public interface OutputStreamCreator {
        /**
         * Tells whether streams made by create can seek.
         */
        boolean supportSeek();

        FileDownloadOutputStream create(File file) throws IOException;
    }

    public interface IdGenerator {
        /**
         * generateId makes a new id from path, url and the directory flag, and transOldId maps an
         * existing id from the same inputs.
         */
        int generateId(String path, String url, boolean isDirectory);

        int transOldId(int id, String path, String url, boolean isDirectory);
    }
}
