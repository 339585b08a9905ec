/*
 * Notice screen that shows the jkzg layout and, after 3 s, has PrivateService show its notice. A
 * static handler carries the flow onward. Message 1 runs the permission check on Android 6.0 and
 * later, or goes straight to SplashActivity on older versions. Message 0 opens SplashActivity and
 * finishes this screen. The static activity field links the handler to the live screen and is
 * cleared in onDestroy together with any queued messages.
 */
package com.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.mwkj.glgsmnq.mi.R;
import com.sdk.utils.PrivateService;

import java.util.ArrayList;
import java.util.List;

public class jkzgActivity extends Activity {
    /**
     * Set only once the brought-to-front check has passed, so an instance that closes at once
     * never overwrites it.
     */
    public static jkzgActivity activity;

    /**
     * Codes: 0 opens the splash, 1 checks permissions before that, and 2 shows the PrivateService
     * notice.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    activity.startActivity(new Intent().setClass(activity, SplashActivity.class));
                    activity.finish();
                    break;
                case 1:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        activity.checkAndRequestPermission();
                    } else {
                        activity.startActivity(new Intent().setClass(activity, SplashActivity.class));
                        activity.finish();
                    }
                    break;
                case 2:
                    PrivateService.ShowXY(activity);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An intent flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT makes this instance finish immediately,
        // leaving the handler and the activity field untouched.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            finish();
            return;
        }

        setContentView(R.layout.jkzg);
        activity = jkzgActivity.this;
        // The notice step runs 3000 ms after the layout is shown.
        handler.sendEmptyMessageDelayed(2,3000);
    }

    /**
     * Gathers the storage and phone-state permissions that are not yet granted. When the list is
     * empty, message 0 follows after 1 ms; otherwise every missing permission is requested
     * together under code 9.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(jkzgActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(jkzgActivity.this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(jkzgActivity.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (lackedPermission.size() == 0) {
            handler.sendEmptyMessageDelayed(0, 1);
        } else {
            // Request all missing permissions
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 9 );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Any result for code 9 moves on to the splash, whatever the grant results are.
        if (requestCode == 9) {
            handler.sendEmptyMessageDelayed(0, 1);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The screen that the static handler serves takes its pending steps and itself out of it.
        if (activity == this) {
            // Because of the identity check, a later-destroyed older instance does not wipe a
            // newer instance's field or queued messages.
            handler.removeCallbacksAndMessages(null);
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        // Pushes a default Configuration into the resources on each call before returning them.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
