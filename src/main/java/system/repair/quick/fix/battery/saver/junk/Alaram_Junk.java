/*
 * Receives a broadcast and sets a flag: each delivery writes "junk" = "1" into the private
 * preferences file named by MyPREFERENCES, and commit saves it to disk before onReceive returns.
 */
package system.repair.quick.fix.battery.saver.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class Alaram_Junk extends BroadcastReceiver {
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "waseem";
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, Intent intent) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.putString("junk", "1");
        editor.commit();
    }
}
