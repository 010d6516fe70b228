/*
 * Lists permission explanations in an AlertDialog, one "name：desc" block per entry of the
 * "permission" argument, with a blank line between entries.
 */
package com.zennolio.gamesdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zennolio.gamesdk.net.model.LoginType;

import java.util.List;

/**
 * 权限说明：列出参数 "permission"（List<LoginType.ListsBean>）中每项的名称和用途
 */
public class XxPermissionTipDialog extends DialogFragment {

    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments or a missing key give null and an empty message. The cast is
        // unchecked, so a list of another element type fails only when the loop reads an element.
        List<LoginType.ListsBean> permissions = getArguments() == null ? null
                : (List<LoginType.ListsBean>) getArguments().getSerializable("permission");
        StringBuilder text = new StringBuilder();
        if (permissions != null) {
            for (LoginType.ListsBean bean : permissions) {
                // Puts a separator before every entry except the first; two entries give
                // "A：a\n\nB：b".
                if (text.length() > 0) text.append("\n\n");
                text.append(bean.getName()).append("：").append(bean.getDesc());
            }
        }
        return new AlertDialog.Builder(getActivity()).setTitle("权限说明").setMessage(text.toString())
                .setPositiveButton("我知道了", null).create();
    }
}
