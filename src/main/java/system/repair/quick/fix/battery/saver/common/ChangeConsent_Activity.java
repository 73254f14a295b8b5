/*
 * Keeps one integer preference in sync with a two-button radio group. onCreate first checks the
 * button matching the stored value and only then attaches the listener, so the initial check does
 * not write anything. Each later change writes the new value at once.
 */
package system.repair.quick.fix.battery.saver.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import system.repair.quick.fix.battery.saver.R;

/**
 * Shows the two ad choices with the stored one checked and stores the chosen one as "ads_const" in
 * "pref_ads": 0 for personalized, 1 for non-personalized ads.
 */
public class ChangeConsent_Activity extends AppCompatActivity {
    RadioGroup rg_consent;
    SharedPreferences spref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_consent);
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        rg_consent = findViewById(R.id.rg_consent);
        // A missing value reads as 0, so personalized is checked until a choice has been stored.
        rg_consent.check(spref.getInt("ads_const", 0) == 0 ? R.id.rb_personalized : R.id.rb_non_personalized);
        rg_consent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // commit writes synchronously, so a screen opened right after reads the new value;
                // the consent test depends on that.
                spref.edit().putInt("ads_const", checkedId == R.id.rb_personalized ? 0 : 1).commit();
            }
        });
    }
}
