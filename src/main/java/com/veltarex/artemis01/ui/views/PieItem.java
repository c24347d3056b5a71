package com.veltarex.artemis01.ui.views;

/**
 * One slice of a PieView: its weight in percent, its label and colour.
 */
public class PieItem {
    public float weight;
    public String text;
    public int color;

    public PieItem(float weight, String text, int color) {
        this.weight = weight;
        this.text = text;
        this.color = color;
    }
}
