// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served by any registry here):
// checks runtime permissions, asks the system for those not granted through a headless support
// Fragment, and emits the answers as Permission objects.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * One Permission per name, in the order given.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return request(permissions).flatMap(new Function<List<Permission>, Observable<Permission>>() {
            @Override
            public Observable<Permission> apply(List<Permission> list) {
                return Observable.fromIterable(list);
            }
        });
    }

    /**
     * A single Permission: granted when all are, rationale when any denied one may be asked again.
     */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return request(permissions).map(new Function<List<Permission>, Permission>() {
            @Override
            public Permission apply(List<Permission> list) {
                StringBuilder names = new StringBuilder();
                boolean granted = true, rationale = false;
                for (Permission p : list) {
                    names.append(names.length() > 0 ? ", " : "").append(p.name);
                    granted &= p.granted;
                    rationale |= p.shouldShowRequestPermissionRationale;
                }
                return new Permission(names.toString(), granted, rationale);
            }
        });
    }

    private Observable<List<Permission>> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<List<Permission>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<Permission>> emitter) {
                List<String> missing = new ArrayList<>();
                for (String name : permissions) {
                    if (!isGranted(name)) {
                        missing.add(name);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(answers(permissions));
                    emitter.onComplete();
                    return;
                }
                fragment().ask(missing.toArray(new String[0]), new Runnable() {
                    @Override
                    public void run() {
                        emitter.onNext(answers(permissions));
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private boolean isGranted(String name) {
        return ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
    }

    private List<Permission> answers(String[] permissions) {
        List<Permission> list = new ArrayList<>();
        for (String name : permissions) {
            boolean granted = isGranted(name);
            list.add(new Permission(name, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name)));
        }
        return list;
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Headless fragment that receives the system's answer to a permission request.
     */
    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        /**
         * Only one pending answer is held, and this fragment is not retained across configuration
         * changes. A second ask before the system replies replaces the first callback, so the
         * earlier request never emits. Recreating the fragment also loses the callback. The
         * library keeps a subject per permission name in a retained fragment.
         */
        private Runnable onAnswer;

        void ask(String[] permissions, Runnable onAnswer) {
            this.onAnswer = onAnswer;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE && onAnswer != null) {
                Runnable answer = onAnswer;
                onAnswer = null;
                answer.run();
            }
        }
    }
}
