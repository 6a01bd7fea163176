// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3, not on Maven Central), on RxJava 3:
// permissions already granted answer at once; the others are asked for through the activity (a
// headless fragment's permission request) and answer with the user's result.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.subjects.AsyncSubject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final PermissionsFragment fragment;

    /** Must be called on the main thread while the activity can still take fragments. */
    public RxPermissions(@NonNull FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment found = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionsFragment();
            manager.beginTransaction().add(found, TAG).commitNow();
        }
        fragment = found;
    }

    /** Emits true once when every permission is granted, else false. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.just(TAG).compose(ensureEach(permissions))
                .all(permission -> permission.granted).toObservable();
    }

    /** For each item of the upstream, asks for the permissions and emits one Permission each. */
    public <T> ObservableTransformer<T, Permission> ensureEach(final String... permissions) {
        return upstream -> upstream.flatMap(item -> fragment.ask(permissions));
    }

    /**
     * Asks for one set of permissions at a time (the activity takes one request at a time); each
     * answer reaches every subject waiting for that permission.
     */
    public static class PermissionsFragment extends Fragment {
        private final Map<String, List<AsyncSubject<Permission>>> waiting = new HashMap<>();
        private final ArrayDeque<String[]> queue = new ArrayDeque<>();
        private String[] asking;
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        Observable<Permission> ask(String[] permissions) {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> asked = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(requireContext(), name) == PackageManager.PERMISSION_GRANTED) {
                    answers.add(Observable.just(new Permission(name, true)));
                    continue;
                }
                AsyncSubject<Permission> answer = AsyncSubject.create();
                synchronized (waiting) {
                    List<AsyncSubject<Permission>> list = waiting.get(name);
                    if (list == null) {
                        list = new ArrayList<>();
                        waiting.put(name, list);
                    }
                    list.add(answer);
                }
                answers.add(answer);
                asked.add(name);
            }
            if (!asked.isEmpty()) {
                final String[] names = asked.toArray(new String[0]);
                new Handler(Looper.getMainLooper()).post(() -> {
                    queue.add(names);
                    askNext();
                });
            }
            return Observable.concat(answers);
        }

        /** Launches the next queued request that still has a permission waiting for an answer. */
        private void askNext() {
            while (asking == null && !queue.isEmpty()) {
                List<String> names = new ArrayList<>();
                synchronized (waiting) {
                    for (String name : queue.poll()) {
                        if (waiting.containsKey(name)) {
                            names.add(name);
                        }
                    }
                }
                if (!names.isEmpty()) {
                    asking = names.toArray(new String[0]);
                    launcher.launch(asking);
                }
            }
        }

        /** A permission missing from the results (an interrupted request) counts as refused. */
        private void onResult(Map<String, Boolean> results) {
            String[] answered = asking;
            asking = null;
            if (answered == null) {
                return;
            }
            for (String name : answered) {
                List<AsyncSubject<Permission>> list;
                synchronized (waiting) {
                    list = waiting.remove(name);
                }
                if (list == null) {
                    continue;
                }
                for (AsyncSubject<Permission> answer : list) {
                    answer.onNext(new Permission(name, Boolean.TRUE.equals(results.get(name))));
                    answer.onComplete();
                }
            }
            askNext();
        }
    }
}
