/*
 * Shows each Basket as a list row whose button starts a map write after a series of checks. A
 * click first runs local checks: VIN match, product state, phone battery and connection status. It
 * then sends two server requests through Mode1: a cable check whose answer reaches
 * UpdateOnMode1Return, then a write-count update whose answer reaches
 * UpdateOnMode1Return_wrCountBeforeWriting, which opens the warning dialog. The static flag
 * waitingForServerResponse is set when this chain starts and cleared by each outcome that ends it,
 * so clicks in between are ignored. startWriteMap is the later step that loads the basket file
 * over a live USB link and hands the write task to BasketFragment.
 */
package com.obvovel.Screens.Screen_Tuning;

import android.content.Context;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.DataClasses.TuningButtonAttributes;
import com.obvovel.DataClasses.Basket;
import com.obvovel.DataClasses.BasketFileInfo;
import com.obvovel.Encryption.Helper;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Modes.Mode1;
import com.obvovel.Protocol.ImportFile;
import com.obvovel.Protocol.ProtocolLogicExtended;
import com.obvovel.Util.CableManager;
import com.obvovel.Util.VerificationKey;
import com.obvovel.communication.InterUSB;
import com.obvovel.et_lib2.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class Screen_Tuning_Baskets_DisplayAdapter extends ArrayAdapter<Basket> {

	private Context mContext;

	final private static boolean DEBUG = true;



	public Screen_Tuning_Baskets_DisplayAdapter(Context context, int layoutResourceId, List<Basket> objects) {
		super(context, layoutResourceId, objects);
		mContext = context;
	}




	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// Only new rows are inflated; recycled rows keep their old views, so the listener and
		// texts below are set again on every call.
		if (convertView == null) {
			// inflate the layout
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout. list_item_tickets_or_maps, null);
		}

		// The empty listener makes taps on the row itself do nothing; only the button acts.
		convertView.setFocusable(true);
		convertView.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		int n = this.getCount();
		// For a position outside the adapter's range no row is bound and null is returned.
		if (position < n) {
			final TextView line1TV = (TextView) convertView.findViewById(R.id.line1);
			final TextView line2TV = (TextView) convertView.findViewById(R.id.line2);
			final Button button = (Button) convertView.findViewById(R.id.btn1);
			final Basket basket = getItem(position);
			// The button reads the basket again from MainDataManager's allBaskets at this position
			// rather than using the captured item, so that list has to be in the same order as
			// this adapter's list.
			final int p = position;
			button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v1) {
						Basket thisBasket = MainDataManager.mainDataManager.allBaskets.get(p);

						// The VIN check has three outcomes: null means no vehicle model is
						// available, true a match and false a different car, and each gets its own
						// branch below.
						Boolean vinPasst = thisBasket.basketPasstZumVerbundenenFahrzeug_VINCheck();

						Context context  =  MainDataManager.mainDataManager.applicationContext;

						UtilsBasic.myLogI("Screen_Tuning_Baskets_DisplayAdapter-setOnClickListener ", line1TV.getText().toString() );

						if (vinPasst == null) {
							BasketFragment.showAlertWithNoActionOKBtn(context.getString(R.string.kennfeld_schreiben_meldung),
							        context.getString(R.string.kein_modell_verfuegbar));
							UtilsBasic.myLogI("Screen_Tuning_Baskets_DisplayAdapter-setOnClickListener ", context.getString(R.string.kein_modell_verfuegbar));
						} else if ( vinPasst) {

							// Only a product in state 2 goes on to writing; any other state just
							// shows a hint in a Snackbar.
							if (thisBasket.getProductForBasket().state != 2) {

								String text = mContext.getString(R.string.basket_noch_nicht_ferig_getuntes_kennfeld_abfragen);

								Snackbar.make(v1, text, Snackbar.LENGTH_LONG).show();
								UtilsBasic.myLogI("Screen_Tuning_Baskets_DisplayAdapter-setOnClickListener ", text );

							} else {
								//Wir wollen getuntes Kennfeld schreiben

								UtilsBasic.myLogI("Screen_Tuning_Baskets_DisplayAdapter-setOnClickListener ", " nun tunen" );

								// The phone's battery percentage is stored in MainDataManager
								// before it is compared with the minimum from DiagConstants.
								float batVol = Helper.getBatteryPercentage(mContext);
								MainDataManager.mainDataManager.phoneBatteryVoltagePercentage = batVol;
								float minBatVol = DiagConstants.BATTERY_LEVEL;

								// no minimum battery level in the simulation
								if (MainDataManager.mainDataManager.appMode == DiagConstants.MODE_USB_SIMULATION ) {
									// With the floor at 0, the low-battery branch can only run for
									// a negative reading.
									minBatVol = 0;
								}

								if (batVol < minBatVol) {
									String text = mContext.getString(R.string.lowBatteryLevel);
									Snackbar.make(v1, text, Snackbar.LENGTH_LONG).show();
									UtilsBasic.myLogI("Screen_Tuning_Baskets_DisplayAdapter-setOnClickListener ", text );
								} else if ( MainDataManager.mainDataManager.connectionStatus.equals("connected")) {

									// Only a connectionStatus equal to "connected" starts the
									// server check; any other value asks the user to connect
									// first.
									UtilsBasic.myLogI("Screen_Tuning_Baskets_DisplayAdapter-setOnClickListener ", " checkServerConnectionAndWrite" );

									checkServerConnectionAndWrite(v1, thisBasket);


								} else {
									String text = mContext.getString(R.string.pleaseConnectFirst);
									Snackbar.make(v1, text, Snackbar.LENGTH_LONG).show();
									UtilsBasic.myLogI("Screen_Tuning_Baskets_DisplayAdapter-setOnClickListener ", text );
								}




							}

						} else if ( ! vinPasst) {
							String text = context.getString(R.string.falsches_auto_zum_schreiben);
							BasketFragment.showAlertWithNoActionOKBtn(context.getString(R.string.kennfeld_schreiben_meldung), text);
							UtilsBasic.myLogI("Screen_Tuning_Baskets_DisplayAdapter-setOnClickListener ", text );

						}
					}
				});


			String verarbeitetesText;

			// Baskets of type "Read" are labelled as the map before tuning, and every other type
			// as the tuned map.
			if (basket.type.equals("Read")) {
				verarbeitetesText = mContext.getString(R.string.kennfeld_vor_tuning);
			} else {
				verarbeitetesText =  mContext.getString(R.string.getuntes_kennfeld);
			}

				// Line one joins the basket info and that label with one space.
				line1TV.setText(String.format("%s %s", basket.info,  verarbeitetesText  ));
				String timeStamp = basket.timestamp;
			line2TV.setText(timeStamp);

			// The button caption comes from the basket's state, not from the checks the click will
			// run.
			final TuningButtonAttributes st = basket.getStringForState();
			button.setText(st.text);

		} else {

			UtilsBasic.myLogI("Screen_Tuning_Baskets_DisplayAdapter-getView ", String.format(" ERROR: index falsch n=%d position=%d", n, position));
			convertView = null;

		}

		return convertView;
	}

	/**
	 * Static, so it is shared by all instances. It is true from the start of
	 * checkServerConnectionAndWrite until a response handler ends the request chain.
	 */
	private static  boolean waitingForServerResponse = false;

	/**
	 * Sends the first request, the cable check, and returns at once while an earlier chain is
	 * still open.
	 */
	private static void checkServerConnectionAndWrite(final View v,  final Basket basket) {
		/*
		 * Ask the server if we are allowed to write a map.
		 */

		if (waitingForServerResponse) {
			return;
		}
		waitingForServerResponse = true;

		UtilsBasic.myLogI(	"Screen_Tuning_Tickets_DisplayAdapter ", " checkServerConnectionAndWrite " );


		Mode1 mode1= new  Mode1();
		mode1.parameter1 = "none" ;
		mode1.mContext =  MainDataManager.mainDataManager.applicationContext;

		// Mode1 hands its result to the static Mode1.methodForCallback, so the callback is set
		// before execute, and a later Mode1 request replaces it.
		Mode1.MethodAsParameter callback;
		callback = new  Mode1.MethodAsParameter() {
			@Override
			public void execute(Object obj) {
				UpdateOnMode1Return(v, obj, basket );

			}
		};
		Mode1.methodForCallback = callback;

		String cableID = "wrongCable";
		String encryptedCableID = "wrongCable";
		try{
			CableManager crypt = new CableManager();
			// getCableID is split on "##" into description and id; anything not yet assigned when
			// a call throws keeps "wrongCable". For example, a string without "##" sets the
			// description, but reading index 1 throws, so cableID stays "wrongCable".
			String[] getCableEnc = crypt.getCableID().split("##");

			encryptedCableID = getCableEnc[0] ;
			cableID = getCableEnc[1];

		}catch (Exception acce){
			UtilsBasic.myLogI("Kabel-ID konnte nicht ausgelesen werden! ", encryptedCableID);

		}

		UtilsBasic.myLogI("USB-Cable (for writing): \n cable-Description: ", encryptedCableID);
		UtilsBasic.myLogI("USB-Cable (for writing): \n cable-ID: ", cableID);

		// A "G" request to getCableID; user name and password are URL-encoded with Uri.encode,
		// while cableID is appended as it is.
		mode1.execute(new String[] { "G",   "getCableID?"
						+ "email" + "=" + "admin@company.example" + "&"
						+ "sha" + "=" + "YOUR_SHA_PLACEHOLDER" + "&"
						+ "userId" + "=" + Uri.encode(MainDataManager.mainDataManager.userName) + "&"
						+ "userSha" + "=" + Uri.encode(MainDataManager.mainDataManager.userPwd) + "&"
						+ "cableID" + "=" + cableID
				       }
				);

	}




	/**
	 * Handles the cable-check answer. "no_result" ends the chain with a no-connection Snackbar.
	 * Otherwise an answer containing "valid cable" allows writing unless it also contains "no":
	 * "valid cable" allows it, and "no valid cable" marks a foreign cable. When isDemoSimUser() is
	 * true, writing is always allowed.
	 */
	static void UpdateOnMode1Return(View v, Object obj, Basket basket) {
		String result = obj.toString();
		UtilsBasic.myLogI("Screen_Tuning_Tickets_DisplayAdapter-UpdateOnMode1Return:", result);

		String text =  "";

		if (result.equals("no_result")) {
			text = MainDataManager.mainDataManager.applicationContext.getString(R.string.keine_server_verbindung);
			Snackbar.make(v, text, Snackbar.LENGTH_SHORT).show();
			waitingForServerResponse = false;
		} else{
			boolean writeIsAllowed = false;
			boolean notOurCable = false;
			if (result != null && result.contains("valid cable")) {
				if (result.contains("no")) {
					notOurCable = true;
					writeIsAllowed = false;
				} else {
					notOurCable = false;
					writeIsAllowed = true;
				}
			}

			if (MainDataManager.mainDataManager.isDemoSimUser())  {
				writeIsAllowed = true;
				notOurCable = false;
			}

			if (notOurCable) {
				Context context =  MainDataManager.mainDataManager.applicationContext;

				// A foreign cable gets a dialog with the shop link from resources, and the wait
				// ends.
				BasketFragment.showAlertWithUrlRedirect(
				        context.getString(R.string.info),
				        context.getString(R.string.notOurCableWriting),
				        context.getString(R.string.ShopURL_cableUSBSet));
				waitingForServerResponse = false;
			}

			// When writing is allowed the flag stays set, because the second request is still
			// pending; its handler clears it.
			if (writeIsAllowed) {
				updateWRCountFollowedByShowAlert(v, obj, basket);

			} else if (!notOurCable) {
				// any other answer ends the wait, so the write button works again
				waitingForServerResponse = false;
			}
		}





	}



	/**
	 * Sends the second request, "P" updateProductWRCount with okx=before, for the product that
	 * belongs to the basket.
	 */
	private static void updateWRCountFollowedByShowAlert(final View v, Object obj, final Basket basket) {


		UtilsBasic.myLogI(	"Screen_Tuning_Tickets_DisplayAdapter ", " updateWRCountFollowedByShowAlert " );


		Mode1 mode1= new  Mode1();
		mode1.parameter1 = "none" ;
		mode1.mContext =  MainDataManager.mainDataManager.applicationContext;

		Mode1.MethodAsParameter callback;
		callback = new  Mode1.MethodAsParameter() {
			@Override
			public void execute(Object obj) {
				UpdateOnMode1Return_wrCountBeforeWriting(v, obj, basket);

			}
		};
		Mode1.methodForCallback = callback;

		// basketType is "R" for read baskets and "W" for all others.
		String subName ="R";
		boolean forRead = basket.isRead();
		if ( forRead == false) {
			subName = "W";
		}

		String productId = basket.getProductForBasket().id;



		// infov carries a key computed by VerificationKey from the basket name and its read flag.
		String checkVal = VerificationKey.computeVKey(basket.name, basket.isRead());
		String infoV = checkVal;

		mode1.execute(new String[] { "P",
						"updateProductWRCount?"
						+ "email" + "=" + Uri.encode(MainDataManager.mainDataManager.userName) + "&"
						+ "userSha" + "=" + Uri.encode(MainDataManager.mainDataManager.userPwd) + "&"
						+ "basketType" + "=" + subName  + "&"
						+ "productId" + "=" + productId
						+ "&"
						+  	"okx" + "=" + "before" + "&"
						+   "infov" + "=" + infoV                }
				);

	}





	/**
	 * Clears the flag in every case, ending the chain. An answer containing "updated" opens the
	 * warning dialog; "updatedv", which also contains "updated", opens it with writing allowed,
	 * while a plain "updated" opens it with writing refused. Any other answer shows a
	 * no-connection Snackbar.
	 */
	static void UpdateOnMode1Return_wrCountBeforeWriting(final View v, Object obj, Basket basket) {

		String result = obj.toString();

		UtilsBasic.myLogI("Screen_Tuning_Tickets_DisplayAdapter-UpdateOnMode1Return_wrCountBeforeWriting:", result);

		boolean writeIsAllowed = false;
		if ( result.contains("updated") ) {
			writeIsAllowed = true;
			waitingForServerResponse = false;
		} else {
			Snackbar.make(v,
			              MainDataManager.mainDataManager.applicationContext.getString(R.string.keine_server_verbindung),
                          Snackbar.LENGTH_SHORT).show();
			writeIsAllowed = false;
			waitingForServerResponse = false;

		}

		if (writeIsAllowed) {
			if (result.contains("updatedv")) {
				startShowAlertbeforeWriting(basket, true);//Allow writing
			} else {
				startShowAlertbeforeWriting(basket, false);// Dont allow writing
			}
		}

	}






	/**
	 * Picks the disclaimer text when writing is allowed and the refusal text otherwise, then
	 * passes the text, the basket and the flag to BasketFragment's dialog.
	 */
	public static void startShowAlertbeforeWriting( final Basket basket , boolean writeIsAllowed) {

		Context context = MainDataManager.mainDataManager.applicationContext;

		String msg;
		if (writeIsAllowed) {
			msg =  context.getString(R.string.disclaimerBeforeWriting);
		}else {
			msg =  context.getString(R.string.dontallowwriting);
		}

		BasketFragment.showAlertbeforeWriting(context.getString(R.string.importantWarning),
				msg , basket, writeIsAllowed);
	}









	private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	/** Starts mode to write a basket */
	public static void startWriteMap(Basket basket) {

		// Needs a connected cable and a successful USB initialisation; if initUSBConnection fails,
		// the call only logs and nothing is shown to the user.
		Context context =  MainDataManager.mainDataManager.applicationContext;

		UtilsBasic.myLogI("startWriteMap ", " -> START" );

		String basketname;
		//We are going to write a map
		// Check that we are connected
		if (MainDataManager.mainDataManager.isCableConnected()) {
			UtilsBasic.myLogI("startWriteMap ", " isConnected" );

			if (InterUSB.getSingleton().initUSBConnection()) {
				UtilsBasic.myLogI("startWriteMap ", " initOK" );
				// The basket is placed in ProtocolLogicExtended.basketToWrite before its file is
				// imported, so it stays set even when the import fails.
				ProtocolLogicExtended.basketToWrite = basket;
				basketname = basket.name;
				BasketFileInfo basketData = ImportFile.importBasketFile(basketname , basket.isRead());
				// A file that cannot be imported is reported and deleted; its path is the app path
				// with basketname appended directly.
				if (basketData == null) {
					UtilsBasic.myLogI("startWriteMap ", " basketFileInfo == null" );
					BasketFragment.showAlertWithNoActionOKBtn(context.getString(R.string.kennfeld_schreiben_meldung),
							context.getString(R.string.file_fehler_meldung));
					File fileForDeleting = new File(UtilsBasic.getAppPathAsString() + basketname );
					fileForDeleting.delete();
					return;
				} else {
					//OK
					MainDataManager.mainDataManager.basketData = basketData;

					// The imported data is stored in MainDataManager.basketData before
					// BasketFragment is asked to run the write task.
					BasketFragment.performCommunicationTaskOnBasketFragment(DiagConstants.Task_To_Perform_Write);
				}
			} else {
				UtilsBasic.myLogI("startWriteMap ", " NOT initOK" );
			}


		} else {
			UtilsBasic.myLogI("startWriteMap ", " NOT isConnected" );
			BasketFragment.showAlertWithNoActionOKBtn(context.getString(R.string.kennfeld_schreiben_meldung),
					                                  context.getString(R.string.zuerst_verbinden));
		}


	}





}
