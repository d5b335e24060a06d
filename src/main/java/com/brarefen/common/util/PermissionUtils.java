/*
 * Runtime-permission handling for activities and fragments, backed by a denial record in shared
 * preferences keyed by the permission string, holding a time string or empty when there is none.
 * requestWithDialog and requestWithDialogFragment answer at once when all is granted, can consult
 * that record through checkAndRequest to send the user to settings instead of asking again, and
 * otherwise show a confirmation dialog or go straight to requestActivity or requestFragment. Those
 * helpers write a time for each permission their a callback receives and clear it for each one b
 * receives. The same preferences keep the privacy-agreement flag.
 */
package com.brarefen.common.util;

import a.e.a.g0;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brarefen.common.R;
import com.brarefen.common.widget.dialog.ConfirmDialog;
import com.brarefen.common.widget.dialog.DialogUtils;

import java.util.List;
import java.util.Map;

public class PermissionUtils {
    /**
     * 判断是否需要提示权限说明
     * @param context
     * @param permission 权限
     */
    public static boolean isRationaleNeeded(Context context, String permission) {
        // An empty value means no denial was recorded or it was cleared, so the answer is false;
        // otherwise it is true when TimeUtils.compareTime of the current time against the stored
        // time returns zero or less.
        String timeStamp = SharedPreferencesUtils.getString(context, permission, "");
        if (timeStamp.isEmpty())
            return false;
        return TimeUtils.compareTime(TimeUtils.getCurrentTime(), timeStamp) <= 0;
    }

    /**
     * 校验并处理权限
     * @param activity
     * @param showDialog 显示提示对话框
     * @param callback
     * @param permissions 权限
     */
    public static boolean checkAndRequest(Activity activity, boolean showDialog, PermissionCallback callback, String... permissions) {
        boolean need = false;
        // Walks the permissions in order: granted ones get their record cleared, denied ones
        // without a record are passed over, and the first denied one with a record ends the loop
        // with a true result. Example: [CAMERA granted, STORAGE denied and recorded] clears
        // CAMERA's record, handles STORAGE and returns true; if nothing matches the result is
        // false.
        for (String permission: permissions) {
            if (hasPermissions(activity, permission)) {
                // 有权限，清除拒绝记录
                clearPermissionRecord(activity, permission);
            } else if (isRationaleNeeded(activity, permission)) {
                if (showDialog) {
                    String message = String.format(
                            activity.getString(R.string.common_warn_permission_01),
                            PermissionNameUtils.getPermissionName(activity, permission));
                    // Confirm sends the user to a settings screen and does not call the callback;
                    // cancel reports false.
                    DialogUtils.showConfirmDialog(activity, activity.getString(R.string.common_title_06), message, new ConfirmDialog.OnDialogClickListener() {
                        @Override
                        public void confirm() {
                            // MANAGE_EXTERNAL_STORAGE goes through openSettings with that single
                            // permission, every other permission through AppUtils.openAppSettings.
                            if (permission.equals(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                                openSettings(activity, permission);
                            } else {
                                AppUtils.openAppSettings(activity);
                            }
                        }

                        @Override
                        public void cancel() {
                            callback.onPermissionResult(false);
                        }
                    });
                } else {
                    callback.onPermissionResult(false);
                }
                need = true;
                // Only one recorded denial is handled per call, so at most one dialog appears and
                // permissions later in the array are not visited, not even to clear their records.
                break;
            }
        }
        return need;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return g0.f(context, permissions);
    }

    /**
     * When explain is true a BitStream made from noteMap is passed to c, otherwise null. In b the
     * callback runs before the listed records are cleared, so a callback that reads the record at
     * once still sees the old value; in a each listed permission gets a fresh time before the
     * callback runs.
     */
    private static void requestActivity(
            Activity activity,
            boolean explain,
            Map<String, String> noteMap,
            PermissionCallback callback,
            String... permissions) {
        g0.p(activity)
                .h(permissions)
                .c(explain ? new BitStream(noteMap) : null)
                .i(new a.e.a.j() {
                    @Override
                    public void b(List<String> list, boolean allOk) {
                        callback.onPermissionResult(allOk);
                        // 清除拒绝记录
                        clearPermissionRecords(activity, list);
                    }

                    @Override
                    public void a(List<String> list, boolean allOk) {
                        // 有权限被拒绝，记录被拒绝的时间
                        for (String permission : list) {
                            recordPermission(activity, permission);
                        }
                        callback.onPermissionResult(allOk);
                    }
                });
    }

    /**
     * Same flow as requestActivity, but the records are read and written through
     * fragment.getContext().
     */
    private static void requestFragment(
            Fragment fragment,
            boolean explain,
            Map<String, String> noteMap,
            PermissionCallback callback,
            String... permissions) {
        g0.q(fragment)
                .h(permissions)
                .c(explain ? new BitStream(noteMap) : null)
                .i(new a.e.a.j() {
                    @Override
                    public void b(List<String> list, boolean allOk) {
                        callback.onPermissionResult(allOk);
                        // 清除拒绝记录
                        clearPermissionRecords(fragment.getContext(), list);
                    }

                    @Override
                    public void a(List<String> list, boolean allOk) {
                        // 有权限被拒绝，记录被拒绝的时间
                        for (String permission : list) {
                            recordPermission(fragment.getContext(), permission);
                        }
                        callback.onPermissionResult(allOk);
                    }
                });
    }

    /**
     * 请求权限并显示消息提示对话框（Activity使用）
     * @param activity
     * @param checkDenied
     * @param showDialog
     * @param title
     * @param msg
     * @param explain
     * @param noteMap
     * @param callback
     * @param permissions
     */
    public static void requestWithDialog(
            Activity activity,
            boolean checkDenied,
            boolean showDialog,
            String title,
            String msg,
            boolean explain,
            Map<String, String> noteMap,
            PermissionCallback callback,
            String... permissions) {
        // Everything already granted: report true at once, with no dialog and no change to the
        // records.
        if (hasPermissions(activity, permissions)) {
            // 有权限
            callback.onPermissionResult(true);
        } else {
            // When checkDenied is false the record is not consulted. When it is true,
            // checkAndRequest runs with its dialog on, and a true result means it already handled
            // a recorded denial, so nothing more is asked here.
            if (!checkDenied || !checkAndRequest(activity, checkDenied, callback, permissions)) {
                if (showDialog) {
                    // The caller's title and message ask first; confirm starts the request, cancel
                    // reports false.
                    DialogUtils.showConfirmDialog(activity, title, msg, new ConfirmDialog.OnDialogClickListener() {
                        @Override
                        public void confirm() {
                            requestActivity(activity, explain, noteMap, callback, permissions);
                        }

                        @Override
                        public void cancel() {
                            callback.onPermissionResult(false);
                        }
                    });
                } else {
                    requestActivity(activity, explain, noteMap, callback, permissions);
                }
            }
        }
    }
    /**
     * 请求权限并显示消息提示对话框（Fragment使用）
     * @param fragment
     * @param checkDenied
     * @param showDialog
     * @param title
     * @param msg
     * @param explain
     * @param noteMap
     * @param callback
     * @param permissions
     */
    public static void requestWithDialogFragment(
            final Fragment fragment,
            boolean checkDenied,
            boolean showDialog,
            String title,
            String msg,
            boolean explain,
            Map<String, String> noteMap,
            PermissionCallback callback,
            String... permissions) {
        if (hasPermissions(fragment.getContext(), permissions)) {
            // 有权限
            callback.onPermissionResult(true);
        } else {
            // Same decision as requestWithDialog; checkAndRequest receives fragment.getActivity(),
            // while the dialog uses fragment.getContext().
            if (!checkDenied || !checkAndRequest(fragment.getActivity(), checkDenied, callback, permissions)) {
                if (showDialog) {
                    DialogUtils.showConfirmDialog(fragment.getContext(), title, msg, new ConfirmDialog.OnDialogClickListener() {
                        @Override
                        public void confirm() {
                            requestFragment(fragment, explain, noteMap, callback, permissions);
                        }

                        @Override
                        public void cancel() {
                            callback.onPermissionResult(false);
                        }
                    });
                } else {
                    requestFragment(fragment, explain, noteMap, callback, permissions);
                }
            }
        }
    }

    /**
     * 记录被拒绝的权限
     *
     * @param context
     * @param permission 权限
     */
    public static void recordPermission(Context context, String permission) {
        // Stores the TimeUtils.getTime result under the permission name, the same key
        // isRationaleNeeded reads.
        SharedPreferencesUtils.putString(context, permission, TimeUtils.getTime(2));
    }

    public static void openSettings(Context context, String... permissions) {
        g0.m(context, permissions);
    }

    /**
     * 清除权限的拒绝记录
     * @param context
     * @param permission 权限
     */
    private static void clearPermissionRecord(Context context, String permission) {
        // Writes an empty string rather than removing the key; isRationaleNeeded treats empty as
        // no record.
        SharedPreferencesUtils.putString(context, permission, "");
    }

    private static void clearPermissionRecords(Context context, List<String> permissions) {
        for (String permission: permissions) {
            SharedPreferencesUtils.putString(context, permission, "");
        }
    }

    public static void requestPermissions(final AppCompatActivity activity, final boolean openAppSettingIfDenied, final PermissionCallback callback, String ... permission) {
        // Unlike requestActivity this touches no denial records. The callback is called only from
        // b; a does not call it, and when openAppSettingIfDenied is true it passes the listed
        // permissions to g0.j.
        g0.p(activity).h(permission).i(new a.e.a.j() {
            @Override
            public void b(List<String> list, boolean isAllGranted) {
                callback.onPermissionResult(isAllGranted);
            }

            @Override
            public void a(List<String> list, boolean isAllGranted) {
                if (openAppSettingIfDenied) {
                    g0.j(activity, list);
                }
            }
        });
    }

    public static void requestPermissions(final Fragment fragment, final boolean openAppSettingIfDenied, final PermissionCallback callback, String ... permission) {
        // Fragment form of the method above: same callback rules, with g0.n in a.
        g0.q(fragment).h(permission).i(new a.e.a.j() {
            @Override
            public void b(List<String> list, boolean isAllGranted) {
                callback.onPermissionResult(isAllGranted);
            }

            @Override
            public void a(List<String> list, boolean isAllGranted) {
                if (openAppSettingIfDenied) {
                    g0.n(fragment, list);
                }
            }
        });
    }

    /**
     * Whether the user has agreed to the user agreement and privacy policy.
     */
    public static boolean hasAgreed(Context context) {
        // Defaults to false until setAgreed has stored a value under privacy_agreed.
        return SharedPreferencesUtils.getBoolean(context, "privacy_agreed", false);
    }

    public static void setAgreed(Context context, boolean agreed) {
        SharedPreferencesUtils.putBoolean(context, "privacy_agreed", agreed);
    }

    /**
     * Receives one boolean per outcome; false can come from a dialog's cancel, from
     * checkAndRequest without a dialog, or from a request result.
     */
    public interface PermissionCallback {
        void onPermissionResult(boolean granted);
    }
}
