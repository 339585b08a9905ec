/*
 * Shows a message as an overlay view placed on the activity's decor view rather than as a system
 * dialog. The constructor inflates the layout, sets the text and makes the OK view dismiss on tap;
 * show and dismiss add or remove that one view.
 */
package com.sdk.utils.diyviews;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.utils.LayoutUtil;

public class MsgDialog implements View.OnClickListener {
   Activity mActivity;

    TextView btnMsg, btnOk;

    View dialogView;
    ViewGroup root;

    public MsgDialog(Activity activity, String msg) {
        mActivity = activity;
        root = LayoutUtil.getDecorView(mActivity);
        initView(msg);
        btnOk.setOnClickListener(this);
    }

    public void show() {
        // Removing first and then checking the parent keeps the view from being added twice, since
        // addView throws when a view already has a parent.
        dismiss();
        if (dialogView.getParent() == null)
            root.addView(dialogView);
    }

    public void dismiss() {
        if (dialogView.getParent() != null) {
            Log.e("ads_tag", "dismiss");
            root.removeView(dialogView);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void initView(String msg) {
        // Passing the decor view with attachToRoot false gives the view matching layout params
        // without attaching it yet.
        dialogView = LayoutInflater.from(mActivity).inflate(LayoutUtil.getLayoutResourceId(mActivity, "game_lib_msg_dialog_layout"), LayoutUtil.getDecorView(mActivity), false);
        btnMsg = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity, "game_lib_from_msg"));
        btnOk = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity, "hello_kitty_ok"));
        btnMsg.setText(msg);
    }
}
