/*
 * Renders the home screen info list and turns taps on its rows into actions. getView reuses or
 * inflates a row layout, shows the row's number, label and value, and shows a green check mark
 * when the element's state is set. The click listener picks its action by the row's list position,
 * compared with the constants in HomeScreenInfoArray: it opens the model selection screen, opens
 * the login or the logged-in screen depending on whether a user name is stored, or calls the
 * owning HomeScreen to connect or to read out the map.
 */
package com.obvovel.Screens.Screen_Home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvovel.DataClasses.HomeScreenInfoArray;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Screen_Anmelden.AngemeldetAls_Screen;
import com.obvovel.Screens.Screen_Anmelden.Anmelden_Screen;
import com.obvovel.Screens.Screen_Model_Selection.TSN_Selection_Screen;
import com.obvovel.et_lib2.R;

import java.util.List;

public class HomeScreen_InfoText_DisplayAdapter extends ArrayAdapter<HomeScreenInfoElement> {

    private Context mContext;
    private static final boolean DEBUG = true;
    /**
     * Only darkGreen is used, as the check mark colour.
     */
    int darkGreen = Color.rgb(0, 150, 0);
    int darkRed = Color.rgb(200, 0, 0);

    /**
     * The owning screen, which receives the connect and map read-out calls from row clicks.
     */
    private HomeScreen homeScreen;

    public HomeScreen_InfoText_DisplayAdapter(Context context, int textViewResourceId,
                                              List<HomeScreenInfoElement> infos, HomeScreen homeScreen){
        super(context, textViewResourceId, infos);
        this.mContext = context;

        this.homeScreen = homeScreen;
    }

    /**
     * Reuses convertView when the list hands one back and inflates the row layout only when it
     * does not, so every field below must be written on each call to clear values left from an
     * earlier row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable

        View v = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the row is not attached here; the ListView adds the
            // returned view itself.
            v = inflater.inflate(R.layout.list_item_homescreen_info_text, null);
        }
        v.setFocusable(true);
        // A new listener is set on every bind, so a recycled row acts on its current position and
        // not on the one it first showed.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Positions that match none of the cases do nothing.
                switch (position) {
                    default:
                        break;
                    case HomeScreenInfoArray.modelausgewählt:
                        intent = new Intent(MainDataManager.mainDataManager.applicationContext, TSN_Selection_Screen.class);
                        // These intents are started from the application context, not from an
                        // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The drawer is closed through a static HomeScreen method before the new
                        // screen opens.
                        HomeScreen.closeMainDrawer();
                        MainDataManager.mainDataManager.applicationContext.startActivity(intent);
                        break;

                    case HomeScreenInfoArray.angemeldet:
                        //open anmelden/abmelden
                        if (MainDataManager.mainDataManager.userName != null){
                            intent = new Intent(MainDataManager.mainDataManager.applicationContext, AngemeldetAls_Screen.class);
                        } else {
                            intent = new Intent(MainDataManager.mainDataManager.applicationContext, Anmelden_Screen.class);
                        }

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        HomeScreen.closeMainDrawer();
                        MainDataManager.mainDataManager.applicationContext.startActivity(intent);
                        break;
                    case HomeScreenInfoArray.verbunden:
                        homeScreen.connect_and_readinfo();
                        break;
                    case HomeScreenInfoArray.readOutMap:
                        homeScreen.readMapFromHomeScreenArrayClick();
                        break;
                }
            }
        });

        HomeScreenInfoElement i = getItem(position);

        TextView tvLine = (TextView) v.findViewById(R.id.line);
        TextView tvCheck = (TextView) v.findViewById(R.id.checkTV);

        // Bold rows get black bold text and a trailing " >"; other rows are dark gray and plain.
        // Example: position 0 with label "A" and value "B" shows "1) A B >" when bold and "1) A B"
        // when not.
        if(i.bold){
            tvLine.setTextColor(Color.BLACK);
            tvLine.setTypeface(Typeface.DEFAULT_BOLD);
            tvLine.setText(String.valueOf(position+1) + ") " + i.labelText + " " + i.valueText + " >");
        } else {
            tvLine.setTextColor(Color.DKGRAY);
            tvLine.setTypeface(Typeface.DEFAULT);
            tvLine.setText(String.valueOf(position+1) + ") " + i.labelText + " " + i.valueText);
        }

        if(i.state) {
            tvCheck.setText("\u2714");
            tvCheck.setTextColor(darkGreen);
        }
        else{
            // The text is cleared because a recycled row may still carry a check mark from an
            // earlier item.
            tvCheck.setText("");
        }

        return v;
    }

}
