/*
 * Holds a storage volume's free and total amounts as plain longs.
 */
package system.repair.quick.fix.battery.saver.model;

public class SDCardInfo {
    public long free;
    public long total;
}
