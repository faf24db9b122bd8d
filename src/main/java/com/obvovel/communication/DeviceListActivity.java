/*
 * An Activity subclass that declares no members and adds no behaviour.
 */
package com.obvovel.communication;

import android.app.Activity;

public class DeviceListActivity extends Activity {



}
