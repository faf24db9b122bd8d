/*
 * Shows a non-cancellable progress dialog that is updated only through messages posted to
 * mHandler, typically from background work. Each newInstance overload creates the fragment and
 * stores it in the static currentProgressDialog, next to the static title, extra text and button
 * callbacks, so one set of dialog state is shared and each new instance replaces the last. The
 * static update methods turn a message count into a percentage and post
 * MESSAGE_UPDATE_PROGRESS_BAR, and the handler draws the bar and a time-left estimate. Later
 * messages switch the buttons to an OK state or a two-button choice, whose clicks run the stored
 * callbacks.
 */
package com.obvovel.Screens;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovel.et_lib2.R;

/**
 * Shows a dialog with a progress bar and the estimated time left.
 */
public class ProgressDialog extends DialogFragment {

	private static final boolean DEBUG = false;

	private TextView titleTextView ;
	/**
	 * Static, so it is shared by every instance; newInstance and setTheTitleText set it, and most
	 * handler cases write it back into titleTextView.
	 */
	private static String theTitleText ;
	private static String theOtherButtonTitle ;
	/**
	 * Shown only by the ASK, LOOP1 and SHOW_OK cases, and only when it is non-null and non-empty.
	 */
	private static String theExtraInfoText ;

	public ProgressBar theProgressBar ;
	public Button theOKButton ;
	public Button theOtherButton ;
	public RelativeLayout theOtherButtonCenterLayout ;
	public TextView theViewForExtraInfoTV ;

	/**
	 * Used both for the bar percentage and for the fraction done in the time-left estimate.
	 */
	public int numberOfMsgInTotal ;
	public int numberOfCurrentMsg ;
	/**
	 * Milliseconds from System.currentTimeMillis, or the caller's t; the elapsed time since this
	 * value drives the estimate.
	 */
	public long startTime ;
	/**
	 * The most recently created instance; every static update and setter method acts on it.
	 */
	public static ProgressDialog currentProgressDialog;
	public static OkBtnActionAsParameter methodForCallback;
	public static OkBtnActionAsParameter methodForCallbackOtherBtn;
	
	/**
	 * Set to -1 by the title-only newInstance.
	 */
	public int taskId;
	// The following string is the key for the stored data in the message
	public static final String PROGRESS_BAR_VALUE = "PB_Val" ;
	/** 
	 * Handler used for msg passing from background tasks to this dialog.
	 */
	public Handler mHandler = new Handler() {
		// The no-argument Handler is bound to the Looper of the thread that built the fragment, so
		// sendMessage from a worker thread makes these view updates run on that thread.
		@Override
		public void handleMessage(Message msg) {

			// activity is paused
			AppCompatActivity activity = (AppCompatActivity) getActivity();
			// Messages that arrive after the fragment is detached are dropped instead of touching
			// views.
			if (activity == null) {
				// So update fails gracefully when we navigate out of this activity
				// before the communication task finishes.
				return;
			}

			switch (msg.what) {
			case MESSAGE_UPDATE_PROGRESS_BAR: {
				
				// Each progress update disables OK and greys it, so it stays unusable while
				// updates keep coming, even if an earlier message enabled it.
				theOKButton.setEnabled(false) ;
				theOKButton.setText(getString(R.string.PleaseWait)) ;
				theOKButton.setTextColor(Color.GRAY);

				int progress = msg.getData().getInt( PROGRESS_BAR_VALUE );
				if (theProgressBar != null) {				
					theProgressBar.setProgress( progress);
				}

				// calculate time left
				long currentTime = System.currentTimeMillis() ;

				// Remaining time = elapsed × (1 − f) / f, with f = current/total; e.g. 30000 ms
				// elapsed at 3 of 12 gives f = 0.25 and 30000 × 3 = 90000 ms.
				long timeLeft = (long)((currentTime - startTime) * ((1.0 - (double)numberOfCurrentMsg/(double)numberOfMsgInTotal) / ((double)numberOfCurrentMsg/(double)numberOfMsgInTotal)) ) ;
				int hours = (int) (timeLeft / (1000 * 60 * 60)) ;
				// The 1000L keeps this product in long arithmetic; for 90000 ms the hours are 0,
				// then minutes 1 leaves 30000, so seconds are 30.
				timeLeft = timeLeft - hours * (1000L * 60 * 60) ;
				int minutes = (int) (timeLeft / (1000 * 60)) ;
				timeLeft = timeLeft - minutes * (1000 * 60) ;
				int seconds = (int) (timeLeft / (1000)) ; 

				// For the example above this gives "h:00 m:01 s:30".
				String time = String.format("h:%02d m:%02d s:%02d", hours, minutes, seconds);

				theViewForExtraInfoTV.setText( time);
				titleTextView.setText(theTitleText) ;
				break;			
			}
			// Final state: OK becomes clickable, the bar is full and the time reads zero.
			case MESSAGE_SHOW_TIME_ZERO_OK:
				theOKButton.setEnabled(true) ;
				theOKButton.setVisibility(View.VISIBLE) ;
				theOKButton.setText(getString(R.string.OK)) ;
				theOKButton.setTextColor(Color.WHITE);

				if (theProgressBar != null) {
					theProgressBar.setProgress( 100);
				}
				titleTextView.setText(theTitleText) ;
				String time = String.format("h:%02d m:%02d s:%02d", 0, 0, 0);
				theViewForExtraInfoTV.setText( time);
				titleTextView.setText(theTitleText) ;
				break;
			// Two-choice state: the centre layout and the other button become visible; the OK
			// button shows R.string.nein and the other button R.string.ja, and their clicks run
			// methodForCallback and methodForCallbackOtherBtn.
			case MESSAGE_ASK_WIEDERHERSTELLUNG:
				theOtherButtonCenterLayout.setVisibility(View.VISIBLE) ;
				
				theOKButton.setEnabled(true) ;
				theOKButton.setVisibility(View.VISIBLE) ;
				theOKButton.setText(getString(R.string.nein)) ;
				theOKButton.setTextColor(Color.WHITE);

				theOtherButton.setEnabled(true) ;
				theOtherButton.setVisibility(View.VISIBLE) ;
				theOtherButton.setText(getString(R.string.ja)) ;
				theOtherButton.setTextColor(Color.WHITE);

				if (theProgressBar != null) {
					theProgressBar.setProgress( 100);
				}
				titleTextView.setText(theTitleText) ;

				// Only non-empty extra text replaces what the view already shows, such as the last
				// time string.
				if ((theExtraInfoText != null) && !theExtraInfoText.equals("")) {
					theViewForExtraInfoTV.setText(theExtraInfoText);
				}
				break;
				
			// Resets the bar to 0 and leaves the buttons as they are.
			case MESSAGE_SHOW_OK_LOOP1:
				if (theProgressBar != null) {
					theProgressBar.setProgress( 0);
				}
				titleTextView.setText(theTitleText) ;

				if ((theExtraInfoText != null) && !theExtraInfoText.equals("")) {
					theViewForExtraInfoTV.setText(theExtraInfoText);
				}
				break;				

			// Like MESSAGE_SHOW_TIME_ZERO_OK, except that the time text is kept unless extra info
			// is set.
			case MESSAGE_SHOW_OK:
				theOKButton.setEnabled(true) ;
				theOKButton.setVisibility(View.VISIBLE) ;
				theOKButton.setText(getString(R.string.OK)) ;
				theOKButton.setTextColor(Color.WHITE);

				if (theProgressBar != null) {
					theProgressBar.setProgress( 100);
				}
				titleTextView.setText(theTitleText) ;

				if ((theExtraInfoText != null) && !theExtraInfoText.equals("")) {
					theViewForExtraInfoTV.setText(theExtraInfoText);
				}
				break;

			// Any other msg.what is ignored.
			default:
			}
		}
	};
	/**
	 * Method to allow calling a method by passing the button action as a parameter
	 * @param aMethod The method to be called.
	 */
	public static void callMethod( OkBtnActionAsParameter aMethod, Object whoCalling) {
		// aMethod must be non-null; the button listeners pass the stored static callbacks here.
		aMethod.execute( whoCalling);
		return;
	}
	public interface OkBtnActionAsParameter {
		public abstract void execute( Object whoCalling);
	}

	static public void updateProgressBarOnDialogFragmentOneStep() {
		
		// Advances one step and clamps at the total, so extra calls keep the bar at 100 and the
		// estimate at zero.
		currentProgressDialog.numberOfCurrentMsg++;
		if (currentProgressDialog.numberOfCurrentMsg > currentProgressDialog.numberOfMsgInTotal) {
			currentProgressDialog.numberOfCurrentMsg = currentProgressDialog.numberOfMsgInTotal;
		}
		updateProgressBarOnDialogFragment( currentProgressDialog.numberOfCurrentMsg, currentProgressDialog.numberOfMsgInTotal, currentProgressDialog);
	}
	/**
	 * Stores n and nTotal on the current dialog before posting, because the handler reads these
	 * fields for the time-left estimate.
	 */
	static public void updateProgressBarOnDialogFragment(int n, int nTotal) {
		ProgressDialog currentDialog = ProgressDialog.currentProgressDialog;
		// the time left is computed from these
		currentDialog.numberOfCurrentMsg = n;
		currentDialog.numberOfMsgInTotal = nTotal;

		Message msg = currentDialog.mHandler.obtainMessage( MESSAGE_UPDATE_PROGRESS_BAR);
		Bundle bundleData = new Bundle() ;
		// Percentage truncated by the int cast; n = 3 and nTotal = 12 give 25, and n = 2 and
		// nTotal = 3 give 66.
		bundleData.putInt( PROGRESS_BAR_VALUE, (int)((double)n / nTotal * 100.0) );
		msg.setData(bundleData);
		currentDialog.mHandler.sendMessage(msg);
		return;
	}
	/**
	 * Posts only the percentage and leaves the dialog's counters unchanged.
	 */
	static public void updateProgressBarOnDialogFragment(int n, int nTotal, ProgressDialog currentDialog) {

		Message msg = currentDialog.mHandler.obtainMessage( MESSAGE_UPDATE_PROGRESS_BAR);
		Bundle bundleData = new Bundle() ;
		bundleData.putInt( PROGRESS_BAR_VALUE, (int)((double)n / nTotal * 100.0) );
		msg.setData(bundleData);
		currentDialog.mHandler.sendMessage(msg);
		return;
	}
	/**
	 * Values of msg.what that mHandler handles.
	 */
	public static final int MESSAGE_UPDATE_PROGRESS_BAR 	= 0;
	public static final int MESSAGE_SHOW_TIME_ZERO_OK 		= 2;
	public static final int MESSAGE_ASK_WIEDERHERSTELLUNG 	= 3;
	public static final int MESSAGE_SHOW_OK_LOOP1	 		= 11;
	public static final int MESSAGE_SHOW_OK 				= 12;


	/** 
	 * newInstance method for  use  by non-task driven callers when no taskID is needed 
	 */
	public static ProgressDialog newInstance( String titleText) {
		// The counters stay 0 and startTime stays 0 until a counting overload sets them.
		ProgressDialog progressDialogFragment = new ProgressDialog();
		progressDialogFragment.taskId = -1;
		
		theTitleText 			= titleText;
		
		currentProgressDialog = progressDialogFragment;
		
		return progressDialogFragment;
	}
	

	public static ProgressDialog newInstance( int ataskId, String titleText) {
		ProgressDialog progressDialogFragment = new ProgressDialog();
		progressDialogFragment.taskId = ataskId;
		
		theTitleText 			= titleText;
		
		currentProgressDialog = progressDialogFragment;
		
		return progressDialogFragment;
	}

	public static ProgressDialog newInstance( String titleText, 
			int numberOfMsgInTotal) {

		// Builds on the title-only overload, then starts the count at 0 with the clock at creation
		// time.
		ProgressDialog progressDialogFragment = newInstance( titleText);
		
			progressDialogFragment.numberOfMsgInTotal = numberOfMsgInTotal;
			progressDialogFragment.numberOfCurrentMsg 	= 0;
			currentProgressDialog= progressDialogFragment;
			progressDialogFragment.startTime = System.currentTimeMillis();
			

		return progressDialogFragment;
	}

	public static ProgressDialog newInstance( String titleText, 
			int numberOfMsgInTotal, long t) {

		ProgressDialog progressDialogFragment = newInstance( titleText);

			progressDialogFragment.numberOfMsgInTotal = numberOfMsgInTotal;
			progressDialogFragment.numberOfCurrentMsg 	= 0;
			currentProgressDialog= progressDialogFragment;
			// The caller's t is used as the start time, so elapsed time counts from t.
			progressDialogFragment.startTime = t;

		return progressDialogFragment;
	}

	/** 
	 * newInstance method for use by  task-driven callers when a taskID IS needed 
	 */
	public static ProgressDialog newInstance( OkBtnActionAsParameter aMethodForOKCallback, String titleText, int ataskId, 
			int numberOfMsgInTotal , int t, Activity activity) {

		// Stores the OK callback statically, where any instance's OK button will use it.
		ProgressDialog progressDialogFragment = newInstance( ataskId, titleText);

		progressDialogFragment.numberOfMsgInTotal = numberOfMsgInTotal;
		progressDialogFragment.numberOfCurrentMsg 	= 0;
		currentProgressDialog= progressDialogFragment;
		progressDialogFragment.startTime = System.currentTimeMillis();
		
		methodForCallback = aMethodForOKCallback;

		return progressDialogFragment;
	}

	/** 
	 * newInstance method for use by  task-driven callers when a taskID IS needed 
	 */
	public static ProgressDialog newInstance( OkBtnActionAsParameter aMethodForOKCallback, OkBtnActionAsParameter aMethodForOtherBtnCallback, 
			String titleText, int ataskId, int numberOfMsgInTotal , int t, Activity activity) {

		ProgressDialog progressDialogFragment = newInstance( ataskId, titleText);

		progressDialogFragment.numberOfMsgInTotal = numberOfMsgInTotal;
		progressDialogFragment.numberOfCurrentMsg 	= 0;
		currentProgressDialog= progressDialogFragment;
		progressDialogFragment.startTime = System.currentTimeMillis();
		
		// Both callbacks are static, so they apply to whichever instance is shown.
		methodForCallback = aMethodForOKCallback;
		methodForCallbackOtherBtn = aMethodForOtherBtnCallback;
		return progressDialogFragment;
	}
	
	/**
	 * Changes the total used by the step clamp and by the time-left estimate.
	 */
	static public void setNumberOfMsgInTotal(int nmsg) {
		 currentProgressDialog.numberOfMsgInTotal = nmsg;
	}
	/**
	 * Shows up when the next handler message writes the title into titleTextView.
	 */
	static public void setTheTitleText( String aTitle) {
		theTitleText = aTitle;
	}
	static public void setTheExtraInfoText( String anInfo) {
		theExtraInfoText = anInfo;
	}

	/**
	 * Keeps the activity's screen on while the dialog exists; onDestroy clears the flag.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// So that screen will not timeout from dialog
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// the screen may time out again once the dialog is gone
		if (getActivity() != null) getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/* new Class protocol */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.dialog_show_progress_during_diagnosis, container, false);
		getDialog().setTitle(theTitleText);
		// Back and outside touches do not close the dialog; closing is left to the callbacks.
		setCancelable( false);

		theProgressBar = (ProgressBar) v.findViewById(R.id.progressDuringDiagnosisBar);
		titleTextView = (TextView) v.findViewById(R.id.progresBar_title);
		theOKButton = (Button) v.findViewById(R.id.ok_btn);
		theOtherButton = (Button) v.findViewById(R.id.other_btn);

		// initialise the OK button
		theOKButton.setVisibility(View.VISIBLE) ;
		theOKButton.setEnabled( false);				// will be enabled by a later handler message
		theOKButton.setText(getString(R.string.PleaseWait)) ;
		theOKButton.setTextColor(Color.GRAY);

		// Clicks pass 0 as whoCalling.
		theOKButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				callMethod( methodForCallback, 0);
			}});
		
		// now initialise the other button
		theOtherButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				callMethod( methodForCallbackOtherBtn, 0);
			}});

		// The other button and its centre layout stay GONE until MESSAGE_ASK_WIEDERHERSTELLUNG
		// shows them.
		theOtherButtonCenterLayout = (RelativeLayout) v.findViewById(R.id.center);
		// this button stays invisible until needed
		theOtherButton.setVisibility(View.GONE) ;
		theOtherButtonCenterLayout.setVisibility(View.GONE) ;

		theViewForExtraInfoTV = (TextView) v.findViewById(R.id.progressBarExtraTextTV);

		// Also sets keep-screen-on on the dialog's own window.
		getDialog().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		return v;
	}
	/* new Class protocol */
	@Override
	public void onPause()
	{
		super.onPause();
	}

}
