// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions), which the registry does not serve.
// h(p): whether p is granted; p(ps...): asks the activity for the permissions (through a headless fragment)
// and emits one Permission per name with the grant result the activity answers.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String FRAGMENT_TAG = RxPermissions.class.getName();
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Whether the permission is granted. */
    public boolean h(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Requests the permissions; emits each one's result, granted ones at once. */
    public Observable<Permission> p(String... permissions) {
        // An empty list of names gives an empty Observable here, while RxPermissions fails with an
        // IllegalArgumentException.
        List<Permission> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (h(permission)) {
                granted.add(new Permission(permission, true, false));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.fromIterable(granted);
        }
        RequestFragment fragment = getFragment();
        PublishSubject<Permission> answers = PublishSubject.create();
        fragment.answers = answers;
        // The request goes out as soon as p is called, not when the returned Observable is
        // subscribed to, as it does in RxPermissions.
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return Observable.concat(Observable.fromIterable(granted), answers.take(missing.size()));
    }

    private RequestFragment getFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment existing = fm.findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof RequestFragment) {
            return (RequestFragment) existing;
        }
        RequestFragment fragment = new RequestFragment();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Permission> answers;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE || answers == null) {
                return;
            }
            for (int i = 0; i < names.length; i++) {
                boolean ok = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
                answers.onNext(new Permission(names[i], ok, !ok && shouldShowRequestPermissionRationale(names[i])));
            }
            answers.onComplete();
        }
    }
}
