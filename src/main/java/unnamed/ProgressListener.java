/*
 * Callback reporting bytes read out of the content length for a url and its view.
 */
package unnamed;

import android.view.View;

public interface ProgressListener {
    void onProgressUpdate(String url, View ivIcon, int bytesRead, int contentLength);
}
