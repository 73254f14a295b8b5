/*
 * Holds static final constants only, with no state or methods; the String and boolean values are
 * inlined into the code that reads them.
 */
package system.repair.quick.fix.battery.saver.common;

/**
 * Ad settings shared by the screens that show ads. The unit ids are Google's published test units.
 */
public class PurpleClubINC_Const {
    public static final boolean isActive_adMob = true;
    public static final String BANNER_AD_PUB_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-3940256099942544/1033173712";
}
