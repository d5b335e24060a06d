// Stand-in for the permission requester a.e.a.g0 (an obfuscated permission library that no registry
// serves): checks permissions with Android, asks the system for the missing ones through a headless
// fragment and reports what was granted and denied; opens the app's settings page for denied ones.
package a.e.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class g0 {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private e interceptor;

    private g0(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Whether every given permission is granted. */
    public static boolean f(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static g0 p(Activity activity) {
        return new g0((FragmentActivity) activity);
    }

    public static g0 q(Fragment fragment) {
        return new g0(fragment.requireActivity());
    }

    public g0 h(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public g0 c(e interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Asks for the permissions not yet granted; all granted already reports at once. */
    public void i(j callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!f(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.b(new ArrayList<>(permissions), true);
            return;
        }
        if (interceptor != null) {
            interceptor.a(activity, missing);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
    }

    /** Opens the settings page where the given permission (or the app's permissions) can be granted. */
    public static void m(Context context, String... permissions) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.length == 1
                && android.Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permissions[0])) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        }
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void j(Activity activity, List<String> permissions) {
        m(activity, permissions.toArray(new String[0]));
    }

    public static void n(Fragment fragment, List<String> permissions) {
        m(fragment.requireContext(), permissions.toArray(new String[0]));
    }

    /** Headless fragment that runs one system permission request and hands on its answer. */
    public static class RequestFragment extends Fragment {
        static final String TAG = "a.e.a.g0.request";
        String[] permissions;
        e interceptor;
        j callback;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated after the process was killed: the request has no one to answer to.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(permissions);
        }

        private void onResult(Map<String, Boolean> result) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (f(requireContext(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            if (interceptor != null) {
                interceptor.b(requireActivity(), new ArrayList<>(Arrays.asList(permissions)));
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                callback.b(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.a(denied, false);
            }
        }
    }
}
