/*
 * Shows the user's baskets in a list, fetches the basket list from the server when asked,
 * downloads each basket not yet stored as a file, and offers the dialogs used before a basket is
 * written. A refresh click calls aktualisiereAlleBaskets, and the server's reply reaches
 * UpdateOnMode1Return. That method filters the reply, rebuilds
 * MainDataManager.mainDataManager.allBaskets and starts one download per missing file, and each
 * download ends in UpdateOnMode2Return. The static counter remainingNumberOfBasketsToBeDownloaded
 * and the flag aktualisierenBasketIsBusy are shared by these callbacks and decide whether a new
 * refresh may start. The static helpers forward to the instance held in basketFragment, so
 * onActivityCreated must have run before they are called.
 */
package com.obvovel.Screens.Screen_Tuning;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.DataClasses.Basket;
import com.obvovel.DataClasses.Product;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Modes.Mode1;
import com.obvovel.Protocol.ProtocolLogic;
import com.obvovel.Screens.IgnitionDialog;
import com.obvovel.Screens.ProgressDialog;
import com.obvovel.et_lib2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasketFragment extends Fragment {
       private Button aktualisierenBtn;

private Screen_Tuning_Baskets_DisplayAdapter listViewAdapter;
        private ListView listView;

/**
 * Only the refresh button sets this to true, and nothing in this class sets it back. It decides
 * whether a finished run refreshes the list and shows the summary snackbar.
 */
private boolean activatedFromBtnOnThisScreen;

        private RelativeLayout no_tickets_layout;
        private TextView textInNoTicketsOrMapsLayout;

        /**
         * Replaced with a new list on each server reply, then narrowed to the baskets that will be
         * checked and downloaded.
         */
        private List<Basket> allReceivedBaskets = new ArrayList<Basket>();

/**
 * Holds the instance whose views were last set up in onActivityCreated; all the static entry
 * points call through it.
 */
public static BasketFragment basketFragment;
/**
 * Count of baskets left after the VIN and Write filtering of the latest reply; the messages use it
 * as the total.
 */
public static int numberOfTotalBaskets;

private int allDownloadedBasketsCounter;
/**
 * Baskets of the current run not yet accounted for. It starts at the filtered count and drops by
 * one for each basket found locally and for each download result, good or failed. It must be 0
 * before a new run may start.
 */
public static int remainingNumberOfBasketsToBeDownloaded;
public static boolean aktualisierenBasketIsBusy;//verhindert, dass mehr als 1 x gleichzeitig aktualisiert wird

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
        // The empty-state layout and the list share the screen; refreshScreen shows exactly one of
        // them, based on the size of the shared basket list.
        no_tickets_layout = (RelativeLayout) getView().findViewById(R.id.no_tickets_layout);
        textInNoTicketsOrMapsLayout = (TextView)no_tickets_layout.findViewById(R.id.text_view_in_no_tickets_layout);
        textInNoTicketsOrMapsLayout.setText(getString(R.string.no_maps_default));
        aktualisierenBtn = (Button) getView().findViewById(R.id.btn_aktualisieren);
        listView = (ListView) getView().findViewById(R.id.listView);

        aktualisierenBtn.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        activatedFromBtnOnThisScreen = true;
        aktualisiereAlleBaskets(activatedFromBtnOnThisScreen, v);
        }
        });

        // The adapter is backed directly by the shared MainDataManager list, so clearing or adding
        // to that list followed by notifyDataSetChanged is what updates the rows.
        listViewAdapter = new Screen_Tuning_Baskets_DisplayAdapter(getActivity(), 0, MainDataManager.mainDataManager.allBaskets);
        listView.setAdapter(listViewAdapter);
        listViewAdapter.notifyDataSetChanged();

        // Stored only after the views exist, so the static helpers below can reach views and the
        // activity from here on.
        basketFragment = this;
        }


//alle Baskets aktualisieren (wenn User angemeldet ist)
public void aktualisiereAlleBaskets(boolean fromBtnClick, final View v) {
        //if user is logged in
        if (MainDataManager.mainDataManager.userName != null) {
            // A new run needs both no run in progress and no download outstanding; otherwise a
            // snackbar explains why nothing was started.
            if ( !aktualisierenBasketIsBusy &&   remainingNumberOfBasketsToBeDownloaded == 0) {
                UtilsBasic.myLogI(getClass().getSimpleName(), "UpdateOnMode1Return aktualisiereAlleBaskets STARTET");
                aktualisierenBasketIsBusy = true;
                Mode1 mode1A = new Mode1();
                // The callback is set on the class rather than on mode1A, so it is a shared static
                // slot that routes this request's result to UpdateOnMode1Return with the clicked
                // view.
                Mode1.methodForCallback = new Mode1.MethodAsParameter() {
                    @Override
                    public void execute(Object result) {
                        UpdateOnMode1Return(v, result);
                    }
                };
                // The user name and stored password value are URL-encoded into the query, so
                // characters such as '&' or '+' cannot split the parameters.
                mode1A.execute("G", "getUserBaskets?email=" + Uri.encode(MainDataManager.mainDataManager.userName) + "&sha=" + Uri.encode(MainDataManager.mainDataManager.userPwd));
            }else{ //aktualisierung läuft noch oder Maps sind bereits aktuell
                String messageToShow ="";
                // Picks the singular or plural text by the remaining count. For example, total 5
                // with 1 left uses basket_aktualisierung_info1, and with 3 left uses
                // basket_aktualisierung_infon; both texts are formatted with (total, remaining).
                if( remainingNumberOfBasketsToBeDownloaded>0){//wenn Antwort vom Server bereits vorliegt -> Infomeldung muss die nochzuladenden Baskets angeben
                    String infoSt = String.format("UpdateOnMode1Return aktualisiereAlleBaskets total=%d nochZuLaden=%d", numberOfTotalBaskets, remainingNumberOfBasketsToBeDownloaded);
                    UtilsBasic.myLogI(getClass().getSimpleName(), infoSt);
                    int stringResourceID;
                    if( remainingNumberOfBasketsToBeDownloaded==1){
                        stringResourceID=R.string.basket_aktualisierung_info1;
                    } else{
                        stringResourceID=R.string.basket_aktualisierung_infon;
                    }
                    messageToShow = String.format(getString(stringResourceID), numberOfTotalBaskets, remainingNumberOfBasketsToBeDownloaded);
                }else{//aktualisierung läuft noch
                    UtilsBasic.myLogI(getClass().getSimpleName(), "UpdateOnMode1Return aktualisiereAlleBaskets läuft noch...");
                    messageToShow = getString(R.string.es_wird_gerade_aktualisiert);
                }
                Snackbar.make(v, messageToShow, Snackbar.LENGTH_SHORT).show();
            }

        } else if(fromBtnClick){//if user is not logged in and button is clicked
            Snackbar.make(v, getString(R.string.zuerst_anmelden), Snackbar.LENGTH_SHORT).show();
        }
}

//Wenn vom Server alle verfügbare Baskets angekommen sind, wird geprüft, ob alle schon lokal vorhanden sind
//wenn ja, dann nur wird UI aktualisiert
//wenn nicht, dann zuerst werden übrige Baskets auf das Gerät gespeichert
void UpdateOnMode1Return(View v, Object result) {
        String dataAsString = result.toString();
    UtilsBasic.myLogI(getClass().getSimpleName(), "UpdateOnMode1Return dataAsString=" +dataAsString);
        // The comparison ignores case, so "no_result" is treated as a failed connection too. The
        // counters are reset so the next click can start a fresh run.
        if (dataAsString.toUpperCase().equals("NO_RESULT")) { //wenn keine Internetverbindung vorhanden ist

                Snackbar.make(v, getString(R.string.internet_verbindungsprobleme), Snackbar.LENGTH_SHORT).show();
            remainingNumberOfBasketsToBeDownloaded = 0;//bissher wurde noch nichts gestartet -> Daher die Verwaltungs-Zähler resetten!!!
            aktualisierenBasketIsBusy=false;
            return;
        }else {
                try {
                    //Baskets vom Server:
                        JSONArray jsonArrayOfBaskets = new JSONArray(dataAsString);
                        int numberofBaskets = jsonArrayOfBaskets.length();
                        boolean basketsArrived = false;
                        if (numberofBaskets > 0) {
                            basketsArrived = true;
                        }
                        // Rebuilt for every reply, so baskets from an earlier run never carry
                        // over.
                        allReceivedBaskets = new ArrayList<Basket>();
                        if (basketsArrived) {
                                for (int i = 0; i < numberofBaskets; i++) {
                                    JSONObject jsonObject = jsonArrayOfBaskets.getJSONObject(i);
                                    String serverBasketID = jsonObject.getString("id");//ID des Baskets auf dem Server
                                    String basketName = jsonObject.getString("na");
                                    // The name later becomes a file name on external storage and a
                                    // download parameter. Names that are empty, "." or "..", or
                                    // that contain a slash, a backslash or a NUL character are
                                    // skipped.
                                    if (!isPlainFileName(basketName)) {
                                        UtilsBasic.myLogI("BasketFragment-UpdateOnMode1Return", " ERROR: invalid basket name=" + basketName);
                                        continue;
                                    }
                                    String basketToolName = jsonObject.getString("in");
                                    String basketToolType = jsonObject.getString("ty");
                                    String basketProductID = jsonObject.getString("pi");
                                    String basketCheckSum = jsonObject.getString("cs");
                                    String basketCreationDate = jsonObject.getString("ts");
                                    String basketVin = jsonObject.getString("vi");

                                    //Produkt's VIN mit dem VIN des Baskets vergleichen
                                    Product product = Product.getProductByID(basketProductID);
                                    // A basket whose product ID matches no local product is
                                    // skipped, with only a log entry.
                                    if (product == null) {
                                        UtilsBasic.myLogI("BasketFragment-UpdateOnMode1Return", " ERROR: no ticket for basket=" + basketName);
                                        continue;
                                    }
                                    // When the tool name field holds the text "null", the
                                    // product's name is shown instead.
                                    String toolNameLocal = basketToolName.equals("null") ? product.getProductName() : basketToolName;
                                    // A checksum that is not a valid integer is kept as 0 rather
                                    // than dropping the basket.
                                    int basketCheckSumLocal = 0;
                                    try {
                                        basketCheckSumLocal = Integer.parseInt(basketCheckSum);
                                    } catch (NumberFormatException e) {

                                    }
                                    Basket basket = new Basket(serverBasketID, basketName, toolNameLocal, basketToolType, basketProductID, basketCheckSumLocal, basketCreationDate);

                                    // The first basket seen for a product with an empty VIN gives
                                    // that product its VIN. Later baskets for the same product
                                    // must then match that value, or they are left out with a
                                    // snackbar.
                                    if (product.vin == null || product.vin.length() == 0) {
                                        product.vin = basketVin;
                                        allReceivedBaskets.add(basket);
                                    } else if (!basketVin.equals(product.vin)) {
                                        Snackbar.make(v, getString(R.string.vin_problem), Snackbar.LENGTH_SHORT).show();
                                        UtilsBasic.myLogI("BasketFragment-UpdateOnMode1Return", " ERROR: vin problem, product vin in app =" + product.vin + " vin on " + "server=" + basketVin);
                                    } else {//product.vin==vin
                                        allReceivedBaskets.add(basket);
                                    }
                                }
                        } else {
                                Snackbar.make(v, getString(R.string.keine_baskets_vorhanden), Snackbar.LENGTH_SHORT).show();
                                UtilsBasic.myLogI("BasketFragment-UpdateOnMode1Return", " keine Baskets vorhanden");
                        }//ende if(basketsArrived)
                } catch (Throwable ex) {
                        Class enclosingClass = getClass().getEnclosingClass();
                        String className = null != enclosingClass ? enclosingClass.getName() : getClass().getName();
                        UtilsBasic.myLogI(className, "JSON-ERROR");
                        Snackbar.make(v, getString(R.string.internet_verbindungsprobleme), Snackbar.LENGTH_SHORT).show();
                        aktualisierenBasketIsBusy=false;
                        return;
                }
        }

        //#################################################
        //Nur Baskets von Produkten behalten, für die ein Write-Basket vorhanden ist
        List<String> allProductIDsOnServerForTuningWithWrite = new ArrayList<String>();
        for (Basket basket : allReceivedBaskets) {
                String pID = basket.productID;
                if (basket.type.equals("Write")) {
                        allProductIDsOnServerForTuningWithWrite.add(pID);
                }
        }
        List<Basket> allReceivedBasketsTemp = new ArrayList<Basket>();
        for (Basket basket : allReceivedBaskets) {
                if (allProductIDsOnServerForTuningWithWrite.contains(basket.productID)) {
                        allReceivedBasketsTemp.add(basket);
                }
        }
        allReceivedBaskets = allReceivedBasketsTemp;
        //#################################################

        //erst prüfen, OB ueberhaupt etwas vorhanden ist!!!

        Integer basketAnzahl = allReceivedBaskets.size();
        // Published before any download starts, so the info message in aktualisiereAlleBaskets can
        // report the total while the run is still going.
        numberOfTotalBaskets=basketAnzahl;
            UtilsBasic.myLogI(getClass().getSimpleName(), " -> number of baskets to be checked for download if they are not yet locally available=" + basketAnzahl.toString());
            // Reset for each run; UpdateOnMode2Return only counts successful results here for its
            // log line.
            allDownloadedBasketsCounter = 0;
            if (basketAnzahl > 0) {
                    // Set to the full count before the loop. Each local hit and each later
                    // download result reduces it by one.
                    remainingNumberOfBasketsToBeDownloaded = basketAnzahl;//Löschung im onCallback Callback
                    // Cleared before the loop and filled again both from local hits below and from
                    // download callbacks, so the list can be briefly incomplete while downloads
                    // are running.
                    MainDataManager.mainDataManager.allBaskets.clear();

                    int counterA=0;
                    for (Basket basket : allReceivedBaskets) {
                        counterA++;
                            String currentBasketName = basket.name;
                            // The basket name is used as the file name to check; if that file
                            // exists, the basket is added without a download.
                            boolean exists = UtilsBasic.createFileOnExternalStorage(currentBasketName).exists();
                            boolean isLast=false;
                            if(counterA==basketAnzahl) {
                                isLast = true;
                            }
                            if (!exists) {//Basket noch nicht lokal vorhanden
                                    Mode1 mode1Basket = new Mode1();
                                    // The marker and the basket's string form travel with the
                                    // request. UpdateOnMode2Return expects them back as the second
                                    // and third '#'-separated fields of a result that begins with
                                    // "OK".
                                    mode1Basket.parameter1=(isLast ? "LAST" : "BEFORE")+"#"+basket.getStringForObject();
                                    // Every iteration writes the same static slot, each time with
                                    // a handler that routes a download result to
                                    // UpdateOnMode2Return.
                                    Mode1.methodForCallback = new Mode1.MethodAsParameter() {
                                            @Override
                                            public void execute(Object result) {
                                                    UpdateOnMode2Return(v, result);
                                            }
                                    };
                                    UtilsBasic.myLogI(getClass().getSimpleName(), "Basket exists locally  NO=" + currentBasketName);
                                    mode1Basket.execute("D", "getBasket?basketname=" + Uri.encode(currentBasketName) + "&email=" + Uri.encode(MainDataManager.mainDataManager.userName) + "&sha=" + Uri.encode(MainDataManager.mainDataManager.userPwd));
                            } else {//Basket ist bereits lokal vorhanden
                                    UtilsBasic.myLogI(getClass().getSimpleName(), "Basket exists locally YES=" + currentBasketName);
                                    MainDataManager.mainDataManager.allBaskets.add(basket);
                                    remainingNumberOfBasketsToBeDownloaded--;
                                    // Once no download is outstanding, the last entry ends the run: the
                                    // counter goes to 0 and the busy flag is cleared.
                                    if(isLast && remainingNumberOfBasketsToBeDownloaded==0) {//ist der letzte Basket in der Liste?
                                            remainingNumberOfBasketsToBeDownloaded=0;//nur zur Sicherheit
                                            aktualisierenBasketIsBusy=false;
                                            if (activatedFromBtnOnThisScreen) {
                                                    listViewAdapter.notifyDataSetChanged();
                                                    refreshScreen();
                                                    String messageToShow = String.format(getString(R.string.maps_sind_aktuell), basketAnzahl);
                                                    Snackbar.make(v, messageToShow, Snackbar.LENGTH_SHORT).show();
                                            }
                                            UtilsBasic.myLogI(getClass().getSimpleName(), "All baskets are DONE");
                                    }
                            }
                    }
            } else {
                    // Reached when no basket survives the filters, including an empty reply that
                    // already showed its own snackbar.
                    Snackbar.make(v, getString(R.string.keine_baskets_fuer_write_vorhanden), Snackbar.LENGTH_SHORT).show();
                    UtilsBasic.myLogI("BasketFragment-UpdateOnMode1Return", " keine readWrite Basket Paare vorhanden");
            }
        aktualisierenBasketIsBusy=false;
}

//Nach Speichern eines Baskets auf der Device wird hier der Count runtergesetzt, und UI aktualisiert
void UpdateOnMode2Return(View v, Object result) {
        // A result not starting with "OK" counts as a failed download; it still lowers the counter
        // so the run can reach 0.
        String dataStr = result.toString();
        if (dataStr.startsWith("OK")) {
                allDownloadedBasketsCounter++;
                // The result is expected to hold at least three '#'-separated fields: "OK", the
                // LAST/BEFORE marker and the basket's string form.
                String[] arrayStr = dataStr.split("#");
                String lastOrBefore = arrayStr[1];
                String saveBasketResult = arrayStr[2];
                Basket basket = Basket.getBasketFromString(saveBasketResult);
                if (basket != null) {
                        // Lowering the counter before the checks below lets the result that brings
                        // it to 0 finish the run, even when its marker is BEFORE.
                        remainingNumberOfBasketsToBeDownloaded--;
                        if( remainingNumberOfBasketsToBeDownloaded==0) aktualisierenBasketIsBusy=false;
                        // Stops the counter going below 0 when more results arrive than were
                        // counted.
                        if( remainingNumberOfBasketsToBeDownloaded<0){
                                UtilsBasic.myLogI(getClass().getSimpleName(), " -> ERROR:"+ Thread.currentThread().getStackTrace()[2].getMethodName () +" remainingNumberOfBasketsToBeDownloaded too small, set to 0");
                                remainingNumberOfBasketsToBeDownloaded=0;
                                aktualisierenBasketIsBusy=false;
                        }
                        MainDataManager.mainDataManager.allBaskets.add(basket);
                        // The result carrying LAST, or the one that completes the run when the
                        // last entry was local, refreshes the list and shows the summary. Other
                        // results with BEFORE just add their basket.
                        boolean isLast =  lastOrBefore.equals("LAST") || remainingNumberOfBasketsToBeDownloaded==0;
                        if(isLast) {
                                if (activatedFromBtnOnThisScreen) {
                                        listViewAdapter.notifyDataSetChanged();
                                        refreshScreen();
                                        String messageToShow = String.format(getString(R.string.maps_sind_aktuell), numberOfTotalBaskets);
                                        Snackbar.make(v, messageToShow, Snackbar.LENGTH_SHORT).show();
                                }
                                UtilsBasic.myLogI(getClass().getSimpleName(), "All baskets are DONE2");
                                remainingNumberOfBasketsToBeDownloaded=0;//nur zur Sicherheit
                                aktualisierenBasketIsBusy=false;
                        }
                } else {
                        // A result the Basket string could not be read from still counts toward
                        // the run, but no row is added for it.
                        if (remainingNumberOfBasketsToBeDownloaded > 0) remainingNumberOfBasketsToBeDownloaded--;
                        UtilsBasic.myLogI(getClass().getSimpleName(), " -> ERROR:"+ Thread.currentThread().getStackTrace()[2].getMethodName () +" basket == null");
                }
        } else {
                if (remainingNumberOfBasketsToBeDownloaded > 0) remainingNumberOfBasketsToBeDownloaded--;
                UtilsBasic.myLogI(getClass().getSimpleName(), " -> ERROR:"+ Thread.currentThread().getStackTrace()[2].getMethodName () +" NOT dataStr.startsWith");
        }
        UtilsBasic.myLogI(getClass().getSimpleName(), " -> "+ Thread.currentThread().getStackTrace()[2].getMethodName () + " allDownloadedBasketsCounter=" + allDownloadedBasketsCounter+" remainingNumberOfBasketsToBeDownloaded="+remainingNumberOfBasketsToBeDownloaded);
        // Needed when the run ends on a failed result: no branch above refreshed the screen, so it
        // happens here once the counter is 0.
        if (activatedFromBtnOnThisScreen) {
                // a run whose last download failed still shows the maps that came
                if (remainingNumberOfBasketsToBeDownloaded == 0) refreshScreen();
        }
}

/**
 * Callback shape with a single method that receives one result object.
 */
public interface MethodAsParameter {
        public void execute(final Object message);
}

/**
 * True only for a non-null, non-empty name that is not "." or ".." and contains no '/', '\\' or
 * NUL character.
 */
private static boolean isPlainFileName(String name) {
        return name != null && name.length() > 0
                && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
}

public void updateListView(){
}

@Override
public void onResume() {
        super.onResume();
        UtilsBasic.myLogI(getClass().getSimpleName(), " -> "+ Thread.currentThread().getStackTrace()[2].getMethodName());
        // Brings the list or the empty-state layout in line with the shared basket list each time
        // the fragment becomes visible again.
        refreshScreen();
}

@Override
public void onPause() {
        super.onPause();
        UtilsBasic.myLogI(getClass().getSimpleName(), " -> "+ Thread.currentThread().getStackTrace()[2].getMethodName());
}

/**
 * refresh GUI
 */
private void refreshScreen() {
        // Shows the list when at least one basket is loaded; otherwise it shows the empty-state
        // layout with the text set in onActivityCreated.
        if (MainDataManager.mainDataManager.allBaskets.size() > 0) {
                no_tickets_layout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listViewAdapter.notifyDataSetChanged();
        } else { //if there are no tickets show tickets not found layout
                no_tickets_layout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
        }
}

//*****************************************************************************************
//Für Aktualisierung der Liste aus der Klasse Screen_Tuning_Baskets_Display auf diesem Screen
//auf der man Basket schreiben kann:

public static void performCommunicationTaskOnBasketFragment(int whatShouldBeDoneID){
        // Static entry for the list adapter code. It shows the ignition dialog for the given task
        // ID through the stored instance.
        basketFragment.performCommunicationTask(whatShouldBeDoneID);
}

private void performCommunicationTask(int whatShouldBeDoneID){
        IgnitionDialog.showFirstIgnitionDialog(basketFragment.getActivity(), whatShouldBeDoneID);
}


//Die Ausführung erfolgt im Hintergrund, daher wird der Auftrag vom UI-Thread
//über den Scheduler an den Hintergrund übergeben:

public static void performCommunicationTaskOnBasketFragmentCaller(int whatShouldBeDoneID){
        // Static entry that starts the task itself: it shows a progress dialog and then hands the
        // task ID to ProtocolLogic.
        basketFragment.performCommunicationTask_doit(whatShouldBeDoneID);
}

ProgressDialog progressDialog;
/**
 * A single-thread scheduler, so scheduled hand-offs run one at a time in submission order.
 * onDestroy shuts it down, after which no new tasks are accepted.
 */
private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

@Override
public void onDestroy() {
        scheduler.shutdown();
        super.onDestroy();
}

private void performCommunicationTask_doit(final int whatShouldBeDoneID){
        // The dialog's OK action closes it through closeProgressDialog; the task ID and the
        // WriteKennfeld title are passed to the dialog.
        progressDialog = ProgressDialog.newInstance(new ProgressDialog.OkBtnActionAsParameter() {
        @Override
        public void execute(final Object whoCalling) {
                closeProgressDialog();
        }
}, getResources().getString(R.string.WriteKennfeld), whatShouldBeDoneID, 0, 0, getActivity());

        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.add(progressDialog, "dialog");
        fm.commit();
        // Runs the add now rather than later, so the dialog is attached before the scheduled task
        // below looks up its Dialog.
        getFragmentManager().executePendingTransactions();

        // Runs 10 ms later on the scheduler thread. It stops taps outside the dialog from
        // cancelling it (only once the Dialog exists) and then queues the requested service in
        // ProtocolLogic.
        scheduler.schedule(new Runnable() {
@Override
public void run() {
        if(progressDialog!=null && progressDialog.getDialog()!=null)progressDialog.getDialog().setCanceledOnTouchOutside(false);
        ProtocolLogic.setNextRequestedServiceToBeExecuted(whatShouldBeDoneID);
} }, 10, TimeUnit.MILLISECONDS);
}

public void closeProgressDialog(){
        // Dismisses the dialog from the latest performCommunicationTask_doit call and applies the
        // pending transaction right away.
        progressDialog.dismiss();
        getFragmentManager().executePendingTransactions();
}
        //*******************************************************************************************

public static void showAlertWithNoActionOKBtn(String TITLE, String MESSAGE){
        basketFragment.showAlertWithNoActionOKBtnPrivate(TITLE, MESSAGE);
}


private void showAlertWithNoActionOKBtnPrivate(String TITLE, String MESSAGE){
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(TITLE);
        alertDialog.setMessage(MESSAGE);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.OK),
                new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
        }});
        alertDialog.show();
}

//************************************************

public static void showAlertWithUrlRedirect(String TITLE, String MESSAGE, String URL){
        basketFragment.showAlertWithUrlRedirectPrivate(TITLE, MESSAGE, URL);
}

/**
 * The negative button, labelled OK, only closes the dialog; the positive button, labelled
 * mehrInfos, opens the given URL through gotoWebPage.
 */
private void showAlertWithUrlRedirectPrivate(String TITLE, String MESSAGE, final String url){
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(TITLE);
        alertDialog.setMessage(MESSAGE);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.OK),
        new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
        }});

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.mehrInfos),
        new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
 BasketFragment.this.gotoWebPage(url);
         }});

        alertDialog.show();
}
public void gotoWebPage(String url){
        // Opens the URL with an ACTION_VIEW intent, leaving the choice of app to the system.
        Uri uri_n = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri_n);
        startActivity(intent);
}
//************************************************


public  static  void showAlertbeforeWriting( String TITLE, String MESSAGE, Basket b, boolean allowWriting){
        basketFragment.showAlertbeforeWritingPrivate(TITLE, MESSAGE, b, allowWriting);
}

private void showAlertbeforeWritingPrivate(String TITLE, String MESSAGE, final Basket b, final boolean allowWriting){
        UtilsBasic.myLogI(getClass().getSimpleName() ," -> START");
        // a new dialog's box starts unticked, whatever an earlier dialog left
        MainDataManager.mainDataManager.disclaimerBeforeWritingWasAgreed=false;
        final TextView textView;
        View view = View.inflate(MainDataManager.mainDataManager.applicationContext, R.layout.alert_common_checkbox,null);
        textView = (TextView) view.findViewById(R.id.alert_common_text);
        CheckBox checkBox= (CheckBox) view.findViewById(R.id.alert_common_checkbox);
        // Ticking or unticking the box updates the shared agreement flag, which the OK handler
        // below reads.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        MainDataManager.mainDataManager.disclaimerBeforeWritingWasAgreed=b;
                }
        });
        checkBox.setText(getString(R.string.checkBoxdTextDisclaimerBeforeWriting));
        checkBox.setTextColor(Color.rgb(0, 0, 0));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(TITLE);
        textView.setText(MESSAGE);
        textView.setTextColor(Color.rgb(0, 0, 0));
        builder.setNegativeButton(getString(R.string.OK),
        new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int which) {
        }});

final AlertDialog helpDialog=builder.create();
        helpDialog.show();
        // The button's listener is replaced after show(), so a click no longer closes the dialog
        // by itself. The dialog stays open until the code below calls dismiss(), which lets it ask
        // again when the box is not ticked.
        helpDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        if( allowWriting){
                UtilsBasic.myLogI(getClass().getSimpleName() ," -> allowWriting");
                if( MainDataManager.mainDataManager.disclaimerBeforeWritingWasAgreed){//prüfen ob disclaimer bestätigt wurde
                        // The flag is cleared before the write starts, so any later write through
                        // this dialog needs the box ticked again.
                        MainDataManager.mainDataManager.disclaimerBeforeWritingWasAgreed=false;
                        textView.setText(getString(R.string.gleich_gehts_weiter));
                        // The text change is posted before the write, and the write starts 10 ms
                        // later on the main thread, so the "gleich gehts weiter" text can be shown
                        // first. The dialog is dismissed once startWriteMap returns.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
public void run() {
        UtilsBasic.myLogI(getClass().getSimpleName() ,"postDelayed STARTET");
        Screen_Tuning_Baskets_DisplayAdapter.startWriteMap(b);
        helpDialog.dismiss();
        }
        }, 10);
        }else{//ends if MainDataManager.mainDataManager.disclaimerBeforeWritingWasAgreed
        UtilsBasic.myLogI(getClass().getSimpleName() ," ->  NOT MainDataManager.mainDataManager.disclaimerBeforeWritingWasAgreed");
        String message = getString(R.string.disclaimer_bestaetigen);
        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
        }
        }else{
        UtilsBasic.myLogI(getClass().getSimpleName() ," ->  NOT allowWriting");
        helpDialog.dismiss();
        }
        }
        });

}//ends for showAlertbeforeWritingPrivate

}
