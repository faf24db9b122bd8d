/*
 * Registers the HockeyApp crash manager with a listener that reports the AppTracking user id, the
 * logged-in user name as contact and "Crash" as the description. One shared instance comes from
 * getSingleton.
 */
package com.obvovel.Util;

import android.app.Activity;

import com.obvovel.MainDataManager.MainDataManager;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class HockeyAppHandler {

	private static HockeyAppHandler hockeyAppHandler;
	
	private String hockeyAppID = "YOUR_HOCKEYAPP_ID";
	public static HockeyAppHandler getSingleton() {
		if (hockeyAppHandler == null) {
            hockeyAppHandler = new HockeyAppHandler();
        }
		return hockeyAppHandler;
	}
	
	// private constructor
    private HockeyAppHandler() {
    }

	private CrashManagerListener myCrashManagerListener = new CrashManagerListener()
	{
		@Override
		public boolean onHandleAlertView() { return true; }
		@Override
		public String getUserID()
		{
			return AppTracking.getInstance().getUniqueUserId() ;
		}
		@Override
		public String getContact()
		{
			return getContactEmail();
		}
		@Override
		public String getDescription()
		{
			return "Crash";
		}
	};	
	
	public void setup(Activity activity) {
		// An empty id skips registration entirely.
		if (hockeyAppID.isEmpty()) return;
		// The shared MainDataManager object is passed as the context here, not the activity
		// argument.
		CrashManager.register(MainDataManager.mainDataManager, hockeyAppID, myCrashManagerListener);
	}

	private String getContactEmail() {
		if( MainDataManager.mainDataManager.userName != null ) {
			return MainDataManager.mainDataManager.userName;
		}
		// With no logged-in user, the crash report's contact is "".
		return "";
	}
	
}
