/*
 * Reads a VersionConfig from the intent and finishes at once if there is none; otherwise it shows
 * the config's content text and a download button. A tap disables the button and asks ApkManager
 * to download the package, saved as the package name plus ".apk", while progress updates a
 * percentage line. When the download ends, the button is enabled again, and if a file came back,
 * ApkManager installs it.
 */
package com.quavonex.hongbao.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.quavonex.hongbao.R;
import com.quavonex.hongbao.def.VersionConfig;
import com.quavonex.hongbao.utils.ApkManager;

import java.io.File;

import unnamed.UpdateManager;

/**
 * The update screen: shows the text of the version the player is sent to and downloads and
 * installs its package.
 */
public class UpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final VersionConfig config = (VersionConfig) getIntent().getSerializableExtra(UpdateManager.versionConfigKey);
        if (config == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_update);
        ((TextView) findViewById(R.id.update_content)).setText(config.getContent());
        final TextView progressView = findViewById(R.id.update_progress);
        final Button button = findViewById(R.id.update_download);
        button.setOnClickListener(v -> {
            // Disabling the button keeps a second download from starting while one runs.
            button.setEnabled(false);
            ApkManager.getInstance().downloadApk(this, config.getDownloadUrl(), config.getPackageName(),
                    config.getPackageName() + ".apk", new ApkManager.DownloadListener() {
                        @Override
                        public void onProgress(float progress) {
                            // progress is a fraction; 0.456 becomes 45 because the int cast
                            // truncates after multiplying by 100.
                            progressView.setText(getString(R.string.update_progress, (int) (progress * 100)));
                        }

                        @Override
                        public void onFinished(File file) {
                            button.setEnabled(true);
                            // A null file installs nothing, but the re-enabled button lets the
                            // user try again.
                            if (file != null) {
                                ApkManager.getInstance().installApk(UpdateActivity.this, file.getAbsolutePath());
                            }
                        }
                    });
        });
    }
}
