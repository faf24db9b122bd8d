package com.obvovel.Screens;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.Screens.Screen_Tuning.BasketFragment;
import com.obvovel.et_lib2.R;

/**
 * Dialog guiding the user through the ignition off / ignition on sequence before a communication task.
 */
public class IgnitionDialog extends DialogFragment {

	private static final boolean DEBUG = false;

	private TextView titleTextView ;
	/**
	 * All dialog state is held in static fields shared by every instance. Each newInstance call
	 * overwrites them, so an open dialog's buttons act on the values of the most recently created
	 * dialog.
	 */
	private static String theTitleText ;

	public Button theOKButton ;
	public Button theOtherButton ;
	public TextView theViewForExtraInfoTV ;
	

	private static int taskID ;
	public  static FragmentActivity callingFragmentActivity ;
	/**
	 * Stage 1 is the first step of the sequence. Any other value, and 2 in practice, is treated as
	 * the second step.
	 */
	private static int ignitionSequenceStage;
	public static IgnitionDialog currentIgnitionDialog;
	public static BtnActionAsParameter methodForCallback_OK;
	public static BtnActionAsParameter methodForCallback_cancel;

	/** 
	 * Handler used for msg passing from background tasks to this dialog.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// activity is paused
			AppCompatActivity activity = (AppCompatActivity) getActivity();
			// Messages that arrive after the fragment has detached from its activity are dropped.
			if (activity == null) {
				// So update fails gracefully when we navigate out of this activity
				// before the communication task finishes.
				return;
			}

			// MESSAGE_IGNITION_OFF is accepted but causes no change. All other codes are ignored.
			switch (msg.what) {
			case MESSAGE_IGNITION_OFF:
				break;
			default:
			}
		}
	};
	/**
	 * Method to allow calling a method by passing the button action as a parameter
	 * @param aMethod The method to be called.
	 */
	public static void callMethod( BtnActionAsParameter aMethod, Object whoCalling) {
		// aMethod is dereferenced here, so it must be non-null. whoCalling is passed through
		// unchanged.
		aMethod.execute( whoCalling);
		return;
	}
	public static final int MESSAGE_IGNITION_OFF = 0;
	public static final int MESSAGE_IGNITION_ON 			= 1;


	public interface BtnActionAsParameter {
		public abstract void execute( Object whoCalling);
	}

	/**
	 * The arguments go into static fields rather than the fragment's arguments Bundle. The
	 * returned instance carries none of them, and this call replaces the stage, task and callbacks
	 * of any earlier dialog.
	 */
	public static IgnitionDialog newInstance(FragmentActivity theCallingFragmentActivity, String titleText, 
			int theIgnitionSequenceStage, 
			BtnActionAsParameter aMethodForOKCallback, BtnActionAsParameter aMethodForCancelCallback,
			int aTaskID) {
		IgnitionDialog ignitionDialogFragment = 
				new IgnitionDialog();

		theTitleText 		= titleText;

		taskID = aTaskID;
		callingFragmentActivity = theCallingFragmentActivity;
		ignitionSequenceStage = theIgnitionSequenceStage;
		currentIgnitionDialog = ignitionDialogFragment;
		methodForCallback_OK = aMethodForOKCallback;
		methodForCallback_cancel = aMethodForCancelCallback;

		return ignitionDialogFragment;
	}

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
		View v = inflater.inflate(R.layout.dialog_ignition, container, false);
		getDialog().setTitle(theTitleText);
		// Back presses and outside taps do not close the dialog. Only one of its two buttons can
		// close it.
		setCancelable( false);

		titleTextView = (TextView) v.findViewById(R.id.progresBar_title);
		theViewForExtraInfoTV = (TextView) v.findViewById(R.id.progressBarExtraTextTV);
		theOKButton = (Button) v.findViewById(R.id.ok_btn);
		theOtherButton = (Button) v.findViewById(R.id.cancel_btn);

		titleTextView.setText(theTitleText) ;
		


		Context ivniContext = MainDataManager.mainDataManager.applicationContext;
		// Stage 1 shows the ignition-off text. Every other stage shows the ignition-on text.
		String txtLow = (ignitionSequenceStage == 1)?ivniContext.getString(R.string.ignitionoff):ivniContext.getString(R.string.ignitionon);
		// the adapter update hint is shown whenever the task will not be issued
		boolean adapterUpdateNeeded = true;
		// This is the same condition the stage-2 OK callback uses to decide whether to issue the
		// task. The adapter hint is therefore shown exactly when pressing OK would issue nothing.
		if ( MainDataManager.mainDataManager.protInfo.theValue == 65) {
			if ( !MainDataManager.mainDataManager.isOverLowParm()) {
				adapterUpdateNeeded = false;
			}
		}
		if (adapterUpdateNeeded) {
			txtLow = ivniContext.getString(R.string.Common_adapterUpdateNeededForFunction);
		}

		theViewForExtraInfoTV.setText( txtLow);
		// set the OK button
		theOKButton.setVisibility(View.VISIBLE) ;
		theOKButton.setEnabled(true) ;
		theOKButton.setText(getString(R.string.ok)) ;
		theOKButton.setTextColor( Color.WHITE );
		// set the Cancel button
		theOtherButton.setVisibility(View.VISIBLE) ;
		theOtherButton.setEnabled(true) ;
		theOtherButton.setText(getString(R.string.cancel)) ;
		theOtherButton.setTextColor( Color.WHITE );

		// set the end condition, the OK Button 
		theOKButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On stage 1, OK only moves to stage 2. The OK callback runs only from stage 2,
				// which is why showFirstIgnitionDialog can pass null callbacks.
				if (ignitionSequenceStage == 1) {
					dismissCurrentAndShowSecondIgnitionDialogAndIssueTask( getActivity(), IgnitionDialog.this, taskID);
				}else {
					dismissCurrentIgnitionDialog( getActivity(), IgnitionDialog.this, taskID);
					// The dialog is dismissed first, so the task starts with no ignition dialog on
					// screen.
					IgnitionDialog.callMethod( IgnitionDialog.methodForCallback_OK, 0);
				}
			}

		});
		// set the end condition, the cancel Button
		theOtherButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog. No task is issued on this path.
				dismissCurrentIgnitionDialog( getActivity(), IgnitionDialog.this, taskID);
			}

		});

		// The dialog has its own window, so the flag is set there as well as on the activity
		// window.
		getDialog().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		return v;
	}
	/**
	 * Method for use to set up this dialog for calling from outside.
	 * @param theCallingFragmentActivity : the fragment activity that called this
	 * @param taskID  the taskID for the next communication
	 */
	static public void showFirstIgnitionDialog( FragmentActivity theCallingFragmentActivity, int taskID) {
		MainDataManager currentDataManager = MainDataManager.mainDataManager;
		Context ivniContext = currentDataManager.applicationContext;

		IgnitionDialog ignitionDialogFragment = newInstance(theCallingFragmentActivity, 
				ivniContext.getString(R.string.verbindungsaufbau), 
				1, null, null, taskID);

		FragmentTransaction ft = theCallingFragmentActivity.getSupportFragmentManager().beginTransaction();

		ft.add(ignitionDialogFragment, "ignitiondialog");

		ft.commit();
		theCallingFragmentActivity.getSupportFragmentManager().executePendingTransactions();

	}
	/**
	 * Method for use to set up this dialog for calling from inside to handle the 2nd stage of the ignition
	 * @param theCallingFragmentActivity : the fragment activity that called this
     * @param ignitionDialog 			: the mother dialog to mask and dismiss
	 * @param taskID  the taskID for the next communication

	 */
	static public void dismissCurrentAndShowSecondIgnitionDialogAndIssueTask( FragmentActivity theCallingFragmentActivity, IgnitionDialog ignitionDialog, final int taskID) {
		// This local shadows the static field. The value reaches the static only through
		// newInstance below.
		int ignitionSequenceStage = 2;
		ignitionDialog.dismiss();	
		// The stage-1 removal is forced to complete before the stage-2 dialog is added.
		// newInstance then repoints currentIgnitionDialog at the new dialog.
		theCallingFragmentActivity.getSupportFragmentManager().executePendingTransactions();

		Context ivniContext = MainDataManager.mainDataManager.applicationContext;

		IgnitionDialog ignitionDialogFragment = newInstance(theCallingFragmentActivity, 
				ivniContext.getString(R.string.verbindungsaufbau) , ignitionSequenceStage, 
				new BtnActionAsParameter() 
			{
				@Override
				public void execute(Object whoCalling) {
					// When the condition below fails, OK on stage 2 just closes the dialog without
					// starting anything.
					boolean shoudIssueTask = false;

					if ( MainDataManager.mainDataManager.protInfo.theValue == 65) {
						if ( !MainDataManager.mainDataManager.isOverLowParm()) {
							shoudIssueTask = true;
						}
					}

					if (shoudIssueTask) {
						// 1013 and 1011 are routed to HomeScreen and 1012 to BasketFragment. Any
						// other taskID issues nothing.
						if ( taskID ==  1013 ) {
							HomeScreen.performCommunicationTaskCaller( taskID);
						}
						if ( taskID ==  1012 ) {
							BasketFragment.performCommunicationTaskOnBasketFragmentCaller( taskID);
						}
						if ( taskID ==  1011 ) {
							HomeScreen.performCommunicationTaskCaller( taskID);
						}
					}
				}
			}, 
			new BtnActionAsParameter() 
			{
				@Override
				public void execute(Object whoCalling) {
					UtilsBasic.myLogI("ReadInfo", "showSecondIgnitionDialogAndIssueTask cancel Btn");
				}
				
			}, taskID);

		FragmentTransaction ft = theCallingFragmentActivity.getSupportFragmentManager().beginTransaction();

		ft.add(ignitionDialogFragment, "ignitiondialog2");

		ft.commit();
		theCallingFragmentActivity.getSupportFragmentManager().executePendingTransactions();

	}
	/**
	 * Method for use to dismiss this dialog from inside.
	 * @param theCallingFragmentActivity : the fragment activity that called this
	 * @param ignitionDialog 			: the mother dialog to mask and dismiss
	 */
	static public void dismissCurrentIgnitionDialog( FragmentActivity theCallingFragmentActivity, 
			IgnitionDialog ignitionDialog,
			int taskID) {
		ignitionDialog.dismiss();
		theCallingFragmentActivity.getSupportFragmentManager().executePendingTransactions();
	}
	/* new Class protocol */
	@Override
	public void onPause()
	{
		super.onPause();
	}

}
