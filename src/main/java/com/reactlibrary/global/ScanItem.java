/*
 * Holds its four values in public, mutable fields exactly as they were passed in, with no checks
 * or defaults.
 */
package com.reactlibrary.global;

/**
 * One device in a scan's list: its name, address, signal strength and whether it is paired.
 */
public class ScanItem {
    public String scanName;
    public String scanDescription;
    public int scanSignal;
    public boolean paired;

    public ScanItem(String scanName, String scanDescription, int scanSignal, boolean paired) {
        this.scanName = scanName;
        this.scanDescription = scanDescription;
        this.scanSignal = scanSignal;
        this.paired = paired;
    }
}
