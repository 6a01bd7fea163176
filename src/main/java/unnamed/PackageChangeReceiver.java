/*
 * Creates a receiver for package added and removed broadcasts, registers it only when a context is
 * given, and returns it either way so the caller can unregister it. The data string of each
 * broadcast is split on the colon, and the part after it goes to the listener.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

/**
 * 监听应用安装与卸载，广播数据形如 package:包名，取冒号后的部分作为包名
 */


public class PackageChangeReceiver {

    public static BroadcastReceiver register(@Nullable Context context, @Nullable PackageListener listener) {

        BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {


            private String[] getPackageNameList(@Nullable String packages) {
                String[] part = null;
                // Returns null for a null or empty string.
                if (packages != null && !packages.isEmpty()) {
                    part = packages.split(":");
                }
                return part;
            }


            @Override
            public void onReceive(Context context, Intent intent) {

                String packages = intent.getDataString();
                String[] packageNames = getPackageNameList(packages);
                // Only an exact two-part split replaces the raw string: "package:com.demo" gives
                // "com.demo", while a null data string reaches the listener as null.
                if (packageNames != null && packageNames.length == 2) {
                    packages = packageNames[1];
                }
                // Other actions are ignored, as is any broadcast when the listener is null.
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    if (listener != null) {
                        listener.onPackageAdded(packages);
                    }
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                    if (listener != null) {
                        listener.onPackageRemoved(packages);
                    }
                }

            }
        };


        // 注册广播
        IntentFilter mPackageFilter = new IntentFilter();
        mPackageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        mPackageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        mPackageFilter.addDataScheme("package");
        if (context != null) {
            context.registerReceiver(mPackageReceiver, mPackageFilter);
        }
        return mPackageReceiver;
    }


    public interface PackageListener {


        void onPackageAdded(String packageName);



        void onPackageRemoved(String packageName);
    }
}
