/*
 * Shows each Product as a list row with its name, timestamp and a state-based button caption. When
 * ticketKannEingeloestWerden allows it, the button sends one Mode1 "U" uploadFile request for that
 * product. The static serverConnectionIsBusy flag is set before the request, so further clicks
 * only show a Snackbar. UpdateOnMode1Return reads the answer, sets the product to state 1 on
 * success, refreshes the list and clears the flag.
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
import com.obvovel.DataClasses.TuningButtonAttributes;
import com.obvovel.DataClasses.Product;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Modes.Mode1;
import com.obvovel.et_lib2.R;

import java.util.List;

public class Screen_Tuning_Tickets_DisplayAdapter extends ArrayAdapter<Product> {

	/**
	 * Static, so one pending request blocks the buttons of every instance of this adapter.
	 */
	private static boolean serverConnectionIsBusy = false; // um doppelte Anfrage an server zu vermeiden

	private Context mContext;


	final private static boolean DEBUG = true;



	public Screen_Tuning_Tickets_DisplayAdapter(Context context, int layoutResourceId, List<Product> objects) {
		super(context, layoutResourceId, objects);
		mContext = context;
	}




	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		if (convertView == null) {
			// inflate the layout
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_tickets_or_maps , null);
		}

		convertView.setFocusable(true);
		// The empty listener makes taps on the row itself do nothing; only the button acts.
		convertView.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		final Product product = getItem(position);

		final TextView line1TV = (TextView) convertView.findViewById(R.id.line1);
		final TextView line2TV = (TextView) convertView.findViewById(R.id.line2);

		final Button button = (Button) convertView.findViewById(R.id.btn1);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The product is read from MainDataManager's allProducts by position, so that list
				// has to match this adapter's order.
				Product thisProduct = MainDataManager.mainDataManager.allProducts.get(position);
				boolean ticketKannEingeloestWerden = thisProduct.ticketKannEingeloestWerden();

				UtilsBasic.myLogI("Screen_Tuning_Tickets_DisplayAdapter-ticketEinloesen ", " ticketKannEingeloestWerden= " + (ticketKannEingeloestWerden ? "ja" : "nein"));

				if (ticketKannEingeloestWerden) {
					if (serverConnectionIsBusy == false) {
						serverConnectionIsBusy = true;
						ticketEinloesen(v, thisProduct, position);
					} else {
						String text = mContext.getString(R.string.ticket_wird_gerade_eingeloest);
						Snackbar.make(v, text, Snackbar.LENGTH_LONG).show();
					}

				}
			}
		});

		String productName = product.getProductName();

		line1TV.setText(productName);
		line2TV.setText( product.timestamp);


		TuningButtonAttributes st = product.getStringForState();
		button.setText(st.text);




		return convertView;
	}

	private void ticketEinloesen(final View v,  Product product, final int position) {

		UtilsBasic.myLogI("Screen_Tuning_Tickets_DisplayAdapter-ticketEinloesen ", " product= " + product.id );

		Mode1 mode1= new  Mode1();
		// parameter1 carries the row position and the product's string form, separated by "#".
		mode1.parameter1 = Integer.toString(position) + "#" + product.getStringForObject() ;
		mode1.mContext = this.getContext();

		Mode1.MethodAsParameter callback;
		callback = new  Mode1.MethodAsParameter() {
			@Override
			public void execute(Object obj) {
				UpdateOnMode1Return(v, obj );

			}
		};
		Mode1.methodForCallback = callback;

		// VIN and EDC come from the currently identified vehicle model and are URL-encoded; the
		// basket name and the type "Read" are fixed.
		String vin = MainDataManager.mainDataManager.workableModell.model.chassisNumber;
        String edc = MainDataManager.mainDataManager.workableModell.model.identifiedEdcNameWithVariant;

        String basketName = "basketname2";

        String basketType =  "Read";


        mode1.execute(new String[]{"U",
		        "uploadFile?"
				+ "email" + "=" + Uri.encode(MainDataManager.mainDataManager.userName) + "&"
				+ "sha" + "=" + Uri.encode(MainDataManager.mainDataManager.userPwd) + "&"
				+ "name" + "=" +  basketName + "&"
				+ "typeOfBasket" + "=" + basketType + "&"
				+ "productId" + "=" + product.id + "&"
				+ "vin" + "=" + Uri.encode(vin) + "&"
				+ "edc" + "=" + Uri.encode(edc)
		});

	}




	/**
	 * Handles the upload answer. An answer starting with "OK" is split on "#", and its second
	 * field is taken as the row index: "OK#2#name" sets product 2 to state 1 and redraws the list.
	 * Any other answer keeps the cannot-redeem text. In every case the busy flag is cleared and a
	 * Snackbar is shown.
	 */
	void UpdateOnMode1Return(View v, Object obj) {
		String result = obj.toString();
		UtilsBasic.myLogI("Screen_Tuning_Tickets_DisplayAdapter-UpdateOnMode1Return:", result);

		String text =  mContext.getString(R.string.ticket_kann_nicht_eingeloest_werden);

		if (result.startsWith("OK")) {
			String[] comp = result.split("#");
			String pos = comp[1];
			String productName = comp[2];

			int i = Integer.parseInt(pos);

			Product p = MainDataManager.mainDataManager.allProducts.get(i);
			p.state = 1;


			text =  mContext.getString(R.string.ticket_in_bearbeitung);

			TicketsFragment.showAlertWithOKBtn("Information", mContext.getString(R.string.ticket_in_bearbeitungDialog));

			notifyDataSetChanged();
		}

		serverConnectionIsBusy = false;

		Snackbar.make(v, text,  Snackbar.LENGTH_SHORT).show();

	}
}
