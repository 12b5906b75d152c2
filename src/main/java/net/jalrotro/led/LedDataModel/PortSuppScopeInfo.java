/*
 * Describes one port by its number and its placement rectangle on the screen: x, y, width and
 * height. All five values are given at once through the constructor.
 */
package net.jalrotro.led.LedDataModel;

public class PortSuppScopeInfo {
    public int portNumber;
    public int portScreenX;
    public int portScreenY;
    public int portWidth;
    public int portHeight;

    public PortSuppScopeInfo(int _portNumber, int _portScreenX, int _portScreenY, int _portWidth, int _portHeight)
    {
        portNumber = _portNumber;
        portScreenX = _portScreenX;
        portScreenY = _portScreenY;
        portWidth = _portWidth;
        portHeight = _portHeight;
    }
}
