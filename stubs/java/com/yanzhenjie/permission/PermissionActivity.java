// Stand-in for AndPermission's PermissionActivity (com.yanzhenjie.permission.PermissionActivity), written from this project's callers.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** An invisible activity that asks the system for runtime permissions and reports back when the user has answered. */
public final class PermissionActivity extends Activity {

    private static final String KEY_PERMISSIONS = "permissions";
    private static a_2 listener;

    /** Request listener: a() runs once the user has answered. */
    public interface a_2 {
        void a();
    }

    public static void a(Context context, String[] permissions, a_2 requestListener) {
        listener = requestListener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(KEY_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a_2 l = listener;
        listener = null;
        if (l != null) l.a();
        finish();
    }
}
