/*
 * Holds one row of the home screen info list: label and value text, the checked state, a colour, a
 * type code and a bold flag, all public and read by the display adapter.
 */
package com.obvovel.Screens.Screen_Home;

public class HomeScreenInfoElement {
    public String labelText;
    public String valueText;
    public boolean state;
    public int color;
    public int type;
    public boolean bold;

    public HomeScreenInfoElement(String labelText, String valueText, boolean state, int color, int type){
        this.labelText = labelText;
        this.valueText = valueText;
        this.state = state;
        this.color = color;
        this.type = type;
        // New elements start non-bold; setBold changes this afterwards.
        bold = false;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
