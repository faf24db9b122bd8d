/*
 * Holds six public values, set in argument order by its one constructor; it has no behavior.
 */
package com.obvovel.DataClasses;

public class ECUCom {
    public int frage;
    public Boolean b;
    public int fl;
    public int antwort;
    public int al;
    public int v;

    public ECUCom(int frage, Boolean b, int fl, int antwort, int al, int v){
        this.frage=frage;this.b=b;this.fl=fl;this.antwort=antwort;this.al=al;this.v=v;
    }
}
