/*
 * Pairs an address with a length and has no behaviour of its own.
 */
package net.jalrotro.led.LedDataModel;

public class item_addr {
    public int addr;
    public int len;
}
