/*
 * Nine integer coefficients, grouped as red, green and blue rows of three.
 */
package net.jalrotro.led.LedDataModel;

public class ChromaCoe extends GsonHelper {
    public int Rr; // Red
    public int Rg;
    public int Rb;
    public int Gr; // Green
    public int Gg;
    public int Gb;
    public int Br; // Blue
    public int Bg;
    public int Bb;
}
