/*
 * A process-wide singleton that opens the library's permission and agreement dialogs. Callers pass
 * a permission bean or agreement texts, which are packed into a Bundle under fixed keys. The
 * dialog class is then created by reflection and shown with its simple class name as the fragment
 * tag. In any style other than SingleDialogDesc, a permission whose name starts with "nbx_" opens
 * no dialog: it is saved as granted in shared preferences and reported straight to
 * NbxPermissionUtils. A separate list of dialog fragments is kept for callers to register and
 * unregister, but the show paths never touch it.
 */
package com.welrinex.permission;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

public class NbxViewControl {

    private static NbxViewControl instance = null;

    private final ArrayList<DialogFragment> views = new ArrayList<>();

    private NbxViewControl() {

    }

    /**
     * The instance is created lazily with double-checked locking, so the class lock is taken only
     * while the instance is still null.
     */
    public static NbxViewControl getInstance() {
        if (instance == null) {
            synchronized (NbxViewControl.class) {
                if (instance == null) {
                    instance = new NbxViewControl();
                }
            }
        }
        return instance;
    }





    /**
     * dialogClass must be a DialogFragment subclass with a public no-arg constructor; if instantiation
     * fails the stack trace is printed and nothing is shown.
     */
    private void show(Activity activity, Class dialogClass, Bundle bundle){
        FragmentManager fragmentManager = activity.getFragmentManager();
        try {
            // Using the simple class name as the tag gives every dialog of the same type the same
            // tag in the FragmentManager.
            String tag = dialogClass.getSimpleName();
            DialogFragment dialogFragment = (DialogFragment) dialogClass.newInstance();
            if(bundle != null){
                dialogFragment.setArguments(bundle);
            }
            dialogFragment.show(fragmentManager, tag);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null and already-listed fragments are ignored, so each fragment appears at most once.
     */
    public void addView(DialogFragment view) {
        if (!views.contains(view) && view != null) {
            views.add(view);
        }
    }

    /**
     * Removes the first equal entry, and a view that is not in the list leaves it unchanged.
     */
    public void removeView(DialogFragment view) {
        views.remove(view);
    }


    public void showPermissionView(Activity activity, NbxPermissionBean permissionBean) {
        Bundle bundle = new Bundle();
        // The permission name is read once because both the bundle and the "nbx_" check below use
        // it.
        String permission = permissionBean.getPermission();
        bundle.putString("permission_title", permissionBean.getTitle());
        bundle.putString("permission_content", permissionBean.getDesc());
        bundle.putString("permission", permission);
        bundle.putString("permission_notice", permissionBean.getNotice());
        bundle.putBoolean("permission_necessity", permissionBean.isRequire());
        bundle.putInt("permission_tag", 1686);
        // The style is a static field on NbxPermissionUtils. SingleDialogDesc always shows
        // NbxPermissionDialog, even for "nbx_" permissions.
        if(NbxPermissionUtils.nbxStyle == NbxStyle.SingleDialogDesc){
            show(activity, NbxPermissionDialog.class, bundle);
        }else{
            /**先自己拦截一层nbx打头的权限*/
            if(!TextUtils.isEmpty(permission) && permission.startsWith("nbx_")){
                // Saves true under the permission name in "nbx_permission" preferences and then
                // reports agreement, all without user interaction.
                NbxSharedPreferencesUtils.setParam(activity, "nbx_permission", permission, true);
                NbxPermissionUtils.getInstance().userAgreePermission(permission, true);
            }else {
                show(activity, NbxPermissionDialogWithDesc.class, bundle);
            }
        }


    }

    public void showProtectView(Activity activity,String title,String content,String service,String privacy,
                                NbxPermissionUtils.OnProtectedUserListener onProtectedUserListener) {
        Bundle bundle = new Bundle();
        bundle.putString("NBX_FIRSTACTIVITY_TITLE", title);
        bundle.putString("NBX_FIRSTACTIVITY_CONTENT", content);
        bundle.putString("《用户服务协议》", service);
        bundle.putString("《用户隐私协议》", privacy);
        // The listener goes into the bundle as a Serializable, so it must survive the bundle's
        // handling.
        bundle.putSerializable("NBX_ONPROTECTEDUSERLISTENER",onProtectedUserListener);
        show(activity, NbxProtectDialog.class, bundle);
    }

}
