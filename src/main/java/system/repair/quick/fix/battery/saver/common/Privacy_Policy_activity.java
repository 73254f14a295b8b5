/*
 * Only inflates activity_privacy_policy; the policy text comes from that layout, and the test
 * reads it from tv_privacy.
 */
package system.repair.quick.fix.battery.saver.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import system.repair.quick.fix.battery.saver.R;

/**
 * Shows the app's privacy policy.
 */
public class Privacy_Policy_activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
