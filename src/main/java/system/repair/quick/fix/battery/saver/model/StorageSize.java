package system.repair.quick.fix.battery.saver.model;

/**
 * Pairs a float amount with the text that is shown after it; neither field is validated here.
 */
public class StorageSize {
    public float value;
    public String suffix;
}
