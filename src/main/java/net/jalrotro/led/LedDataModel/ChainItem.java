/*
 * Plain holder for chain cycle, chain count, frequency and efficiency values.
 */
package net.jalrotro.led.LedDataModel;

public class ChainItem {
    public int nChainCycle;
    public int nChainNum;
    public float fDisplayFreq;
    public int nMinChain;
    public float fBrightEfficiency;
}
