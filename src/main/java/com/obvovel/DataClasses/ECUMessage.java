/*
 * Holds a protocol ID, a data string and an ECU name in package-private fields; the no-argument
 * form leaves them unset.
 */
package com.obvovel.DataClasses;

public class ECUMessage {

    String name; //Ecu name
    int protID;
    String data;

    public ECUMessage(){

    }

    public ECUMessage(int _protID, String _data, String _name){
        name = _name;
        protID = _protID;
        data = _data;
    }
}
