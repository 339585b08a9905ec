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
import android.widget.TextView;

import com.mwkj.glgsmnq.mi.R;
import com.sdk.utils.Parms;
import com.sdk.utils.PrivateService;

import java.util.ArrayList;
import java.util.List;

public class XMjkzgActivity extends Activity {
    /**
     * The current instance for the static handler; it is set only after the brought-to-front
     * check, so a duplicate that finishes early never replaces it.
     */
    public static XMjkzgActivity activity;
    /**
     * Message codes are 0 to open the splash, 1 to check permissions first, and 2 to show the
     * PrivateService notice.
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
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance closes at once
        // without setting the layout, the activity field or any handler message.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            finish();
            return;
        }

        setContentView(R.layout.jkzg);
        TextView text = findViewById(R.id.textView);
        text.setText(text.getText() + "\n" + Parms.Copyright);
        activity = XMjkzgActivity.this;
        // The PrivateService notice is scheduled for 3000 ms after the layout appears.
        handler.sendEmptyMessageDelayed(2,3000);
    }

    /**
     * Collects which of the three storage and phone-state permissions are missing. With none
     * missing, it sends message 0 after 1 ms; otherwise it asks for all of the missing ones in a
     * single request with code 9.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(XMjkzgActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(XMjkzgActivity.this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(XMjkzgActivity.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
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
        // The splash opens whether or not anything was granted, because only the request code is
        // checked.
        if (requestCode == 9) {
            handler.sendEmptyMessageDelayed(0, 1);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The screen that the static handler serves takes its pending steps and itself out of it.
        if (activity == this) {
            // The identity check leaves a newer instance's field and queued messages in place when
            // an older instance is destroyed later.
            handler.removeCallbacksAndMessages(null);
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every fetch, as the other screens do.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
