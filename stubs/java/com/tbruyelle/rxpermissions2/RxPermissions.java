// Stand-in for the RxPermissions library, which can't be had here: asks the framework for runtime permissions and emits the answer through RxJava.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public RxPermissions(android.support.v4.app.Fragment fragment) {
        this(fragment.getActivity());
    }

    /**
     * On subscribe (call it on the main thread): emits true at once when every permission is already granted,
     * otherwise asks the user through a headless fragment and emits whether all were granted. (Under
     * Robolectric, grant them beforehand with shadowOf(application).grantPermissions(...).)
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String p : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(p);
                    }
                }
                // No permissions at all emit true here, whereas RxPermissions itself throws
                // IllegalArgumentException for an empty list.
                if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
                    emitter.onNext(missing.isEmpty());
                    emitter.onComplete();
                    return;
                }
                FragmentManager fm = activity.getFragmentManager();
                PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new PermissionFragment();
                    fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                    fm.executePendingTransactions();
                }
                fragment.ask(missing.toArray(new String[0]), emitter);
            }
        });
    }

    /** Headless fragment that receives the framework's answer; one pending request per request code. */
    public static class PermissionFragment extends Fragment {

        private final List<ObservableEmitter<Boolean>> pending = new ArrayList<>();

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            pending.add(emitter);
            requestPermissions(permissions, pending.size() - 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode < 0 || requestCode >= pending.size() || pending.get(requestCode) == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            ObservableEmitter<Boolean> emitter = pending.set(requestCode, null);
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
