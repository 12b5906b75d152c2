/*
 * Carries cols and rows integers plus a list of flashItem entries.
 */
package net.jalrotro.led.LedDataModel;

import java.util.List;

public class FlashChartInfo  extends GsonHelper{
    public int cols;
    public int rows;
    public List<flashItem> flash_list;
}
