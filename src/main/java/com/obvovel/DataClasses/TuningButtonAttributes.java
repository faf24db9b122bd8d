/*
 * Holds one public text string set from the constructor argument.
 */
package com.obvovel.DataClasses;

public class TuningButtonAttributes {
    public String text;
    public TuningButtonAttributes(String input) {
        text = input;
    }
}
