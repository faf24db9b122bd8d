/*
 * Shows the signed-in user's products in a list backed by the shared
 * MainDataManager.mainDataManager.allProducts, with a placeholder layout when that list is empty.
 * The refresh button calls aktualisiereAlleTickets, which starts a Mode1 request and registers
 * UpdateOnMode1Return as the static Mode1 callback. That callback rebuilds allProducts from the
 * returned JSON array, notifies the adapter and releases the static busy flag. onActivityCreated
 * must run before the other methods here: it finds the views, creates the adapter and publishes
 * this instance in ticketsFragment for showAlertWithOKBtn.
 */
package com.obvovel.Screens.Screen_Tuning;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.DataClasses.Product;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Modes.Mode1;
import com.obvovel.et_lib2.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketsFragment extends Fragment {

    private ListView listView;
    private RelativeLayout no_tickets_layout;
    private Button aktualisierenBtn;
    private Screen_Tuning_Tickets_DisplayAdapter listViewAdapter;
    /**
     * Last instance that finished onActivityCreated; the static alert helper draws its dialog
     * through it, so it is null until one fragment has been set up.
     */
    public static TicketsFragment ticketsFragment;
    /**
     * Static, so only one request runs at a time across all instances; it is set before a request
     * starts and cleared only when UpdateOnMode1Return runs.
     */
    public static boolean aktualisierenTicketsIsBusy = false;
    private TextView textInNoTicketsOrMapsLayout;
    /**
     * Set when the refresh button is pressed; UpdateOnMode1Return refreshes the screen and shows
     * the result snackbar only when it is true.
     */
    private boolean activatedFromBtnOnThisScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tickets_fragment_with_tickets, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        no_tickets_layout = (RelativeLayout) getView().findViewById(R.id.no_tickets_layout);
        textInNoTicketsOrMapsLayout = (TextView) no_tickets_layout.findViewById(R.id.text_view_in_no_tickets_layout);
        textInNoTicketsOrMapsLayout.setText(getString(R.string.no_tickets_default));
        aktualisierenBtn = (Button) getView().findViewById(R.id.btn_aktualisieren);
        listView = (ListView) getView().findViewById(R.id.listView); //ListView in Fragment

        aktualisierenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activatedFromBtnOnThisScreen = true;
                aktualisiereAlleTickets(activatedFromBtnOnThisScreen, v);
            }
        });
        // The adapter receives the shared allProducts list; later changes to that list reach the
        // screen through the notifyDataSetChanged calls in UpdateOnMode1Return and refreshScreen.
        listViewAdapter = new Screen_Tuning_Tickets_DisplayAdapter(getActivity(), 0, MainDataManager.mainDataManager.allProducts);
        listView.setAdapter(listViewAdapter);
        listViewAdapter.notifyDataSetChanged();
        // Published last, so the static alert helper only reaches an instance whose views and
        // adapter are already set.
        ticketsFragment = this;
    }

    /**
     * Three outcomes: without a user name nothing is sent, and a login hint appears only for a
     * button press; with a request already running, a busy snackbar appears whoever called;
     * otherwise the busy flag is set and a getUserProducts request goes out. v is kept for the
     * callback so its snackbar attaches to the same view.
     */
    public void aktualisiereAlleTickets(boolean activatedFromBtn, final View v) {
        if (MainDataManager.mainDataManager.userName != null) {
            if (!aktualisierenTicketsIsBusy) {
                UtilsBasic.myLogI(getClass().getSimpleName(), "UpdateOnMode1Return aktualisiereAlleTickets STARTET");
                aktualisierenTicketsIsBusy = true;
                Mode1 mode1 = new Mode1();
                mode1.mContext = getActivity();
                // Mode1.methodForCallback is static, so each new refresh replaces the callback of
                // an earlier one; the busy check above keeps two refreshes from overlapping.
                Mode1.methodForCallback = new Mode1.MethodAsParameter() {
                    @Override
                    public void execute(Object o) {
                        UpdateOnMode1Return(v, o);
                    }
                };
                // Uri.encode escapes characters such as "&" and "@" in the credentials so they
                // cannot split the query string; "a&b@x" becomes "a%26b%40x".
                mode1.execute("G", "getUserProducts?" + "email=" + Uri.encode(MainDataManager.mainDataManager.userName) + "&sha=" + Uri.encode(MainDataManager.mainDataManager.userPwd));
            } else {
                UtilsBasic.myLogI(getClass().getSimpleName(), "UpdateOnMode1Return aktualisiereAlleTickets l\u00e4uft noch...");
                Snackbar.make(v, getString(R.string.es_wird_gerade_aktualisiert), Snackbar.LENGTH_SHORT).show();
            }
        } else {
            if (activatedFromBtn) {
                Snackbar.make(v, getString(R.string.zuerst_anmelden), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses param's string form as a JSON array; once the array parses, allProducts is cleared
     * and refilled with one Product per element, in the order received. Parse failures are only
     * logged. The busy flag is released in every case, and the count snackbar follows only for a
     * button-started refresh on a fragment that is still attached.
     */
    void UpdateOnMode1Return(View view, final Object param) {
        String dataAsString = param.toString();
        UtilsBasic.myLogI("UpdateOnMode1Return dataAsString=", dataAsString);
        int index = 0;
        int countOfUpdatedTUNINGS = 0;
        boolean ticketsUpdated = false;
        try {
            JSONArray ticketsJSONArray = new JSONArray(dataAsString);
            countOfUpdatedTUNINGS = ticketsJSONArray.length();
            // an empty list from the server empties the app's list too
            ticketsUpdated = true;

            JSONObject ticketJSONObject;
            if (ticketsUpdated) {
                // Cleared before the loop, so if an element lacks one of the keys partway through,
                // the list keeps only the elements read before it.
                MainDataManager.mainDataManager.allProducts.clear();
            }
            for (index = 0; index < countOfUpdatedTUNINGS; index++) {  //JSONArray hat kein Foreach; füge
                // alle neuen Tickets dem Array hinzu
                ticketJSONObject = ticketsJSONArray.getJSONObject(index);
                String id = ticketJSONObject.getString("id");
                String pi = ticketJSONObject.getString("pi"); //product id (tuning id)
                String ui = ticketJSONObject.getString("ui"); //user id
                String bi = ticketJSONObject.getString("bi"); //basket id
                String st = ticketJSONObject.getString("st"); //Status
                String ts = ticketJSONObject.getString("ts"); //timestamp
                String vi = ticketJSONObject.getString("vi"); //VIN + Module Version
                String ed = ticketJSONObject.getString("ed"); //Ende in Tagen

                // Non-numeric status text falls back to 0: "abc" gives 0, "3" gives 3.
                int status = 0;
                try {
                    status = Integer.parseInt(st); //String zu int
                } catch (NumberFormatException x) {
                }
                Product product = new Product(id, pi, ui, bi, vi, ts, status, ed);
                MainDataManager.mainDataManager.allProducts.add(product);
            }

        } catch (Throwable tw) {
            // For a top-level class getEnclosingClass returns null, so the log tag becomes this
            // class's own name.
            Class c = getClass().getEnclosingClass();
            String name = c != null ? c.getName() : getClass().getName();
            String msg = "JSON-ERROR";
            UtilsBasic.myLogI(name, msg);
        }
        // This also runs after a partial read, because ticketsUpdated is set as soon as the array
        // itself parses.
        if (ticketsUpdated) {
            listViewAdapter.notifyDataSetChanged();
        }
        // Cleared whether parsing succeeded or not, so a bad reply does not block later refreshes.
        aktualisierenTicketsIsBusy = false;
        // a screen left meanwhile shows nothing
        if (activatedFromBtnOnThisScreen && isAdded()) {
            refreshScreen();
            // Msg Info
            String message;
            if (countOfUpdatedTUNINGS > 0) {
                // One element picks the singular text; any other positive count fills a format
                // string with the count, so 4 yields that text with 4 inserted.
                int textRef = countOfUpdatedTUNINGS == 1 ? R.string.tickets_aktualisiert1 : R.string.tickets_aktualisiertn;
                String stringFormat = getString(textRef);
                message = String.format(stringFormat, countOfUpdatedTUNINGS);
            } else {
                message = getString(R.string.tickets_aktualisiert0);
            }
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UtilsBasic.myLogI( getClass().getSimpleName()," -> "+Thread.currentThread().getStackTrace()[2].getMethodName());
        refreshScreen();
    }

    @Override
    public void onPause() {
        super.onPause();
        UtilsBasic.myLogI( getClass().getSimpleName()," -> "+Thread.currentThread().getStackTrace()[2].getMethodName());
    }


    /**
     * Shows the list and hides the placeholder when allProducts has entries, and does the reverse
     * when it is empty. It runs on every resume, so changes made elsewhere to the shared list show
     * when the screen returns.
     */
    public void refreshScreen() {
        if (MainDataManager.mainDataManager.allProducts.size() > 0) {
            no_tickets_layout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listViewAdapter.notifyDataSetChanged();
        } else {
            no_tickets_layout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Depends on ticketsFragment having been set in onActivityCreated; the dialog is built with
     * that instance's activity.
     */
    public static void showAlertWithOKBtn(String title, String message) {
        ticketsFragment.showAlertWithOKBtnPrivate(title, message);
    }

    private void showAlertWithOKBtnPrivate(String title, String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The only button sits in the negative slot and just dismisses the dialog.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Callback type taking one result object, the same shape as the Mode1 callback used in
     * aktualisiereAlleTickets.
     */
    public interface MethodAsParameter { //für Parameter als Methode mit Daten als Parameter
        void execute(Object param);
    }
}
