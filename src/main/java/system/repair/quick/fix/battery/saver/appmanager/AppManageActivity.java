/*
 * Builds two parallel lists in onCreate: the shown rows and the package names behind them. Both
 * are filled in the same loop, so a row's position is also its package's index. A tap uses that
 * position to start the system uninstall screen for the package. The list is built only in
 * onCreate.
 */
package system.repair.quick.fix.battery.saver.appmanager;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import system.repair.quick.fix.battery.saver.R;

/**
 * Lists the apps the user installed, leaving out system apps; a tap opens the uninstall of that app.
 */
public class AppManageActivity extends AppCompatActivity {
    ListView lv_apps;
    List<String> packageNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appmanager);
        lv_apps = findViewById(R.id.lv_apps);

        PackageManager packageManager = getPackageManager();
        List<String> rows = new ArrayList<>();
        for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
            // Apps with FLAG_SYSTEM set are left out; every other installed app is listed.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packageNames.add(app.packageName);
                // Row text is the label, a line break, then the package name, e.g. "User
                // App\ncom.example.user".
                rows.add(app.loadLabel(packageManager) + "\n" + app.packageName);
            }
        }
        lv_apps.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        lv_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ACTION_DELETE with a "package:" URI asks the system to uninstall that package;
                // the user confirms there.
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageNames.get(position))));
            }
        });
    }
}
