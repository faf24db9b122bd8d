/*
 * Runs the settings screen, where typing the current day's passkey switches the recovery mode
 * flags held on the shared MainDataManager instance. onCreate builds the toolbar and attaches a
 * click listener to the activation button; each click picks the key for today's day of the year
 * from the fixed list built by getAllKeys and compares it with the text field. A correct key
 * toggles recovery mode, and isSpecialKey decides whether the special variant is switched on with
 * it. A wrong key clears both flags. Every click ends with a Snackbar naming the result.
 */
package com.obvovel.Screens.Screen_Einstellungen;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.et_lib2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The passkey field and button exist only after setContentView, so every lookup in onCreate must
 * follow it.
 */
public class EinstellungenScreen extends Base_Screen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_einstellungen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.einstellungen));
        // The toolbar gets its title before it becomes the support action bar, so the action bar
        // shows the settings string.
        setSupportActionBar(toolbar);

        // Final so the anonymous click listener can read the field; the text is fetched only when
        // the button is pressed, not when the screen is built.
        final EditText editText = (EditText) findViewById(R.id.passkey);

        Button btnWiederherstellungAktivieren = (Button) findViewById(R.id.btn_wiederherstellung_aktivieren_btn);
        btnWiederherstellungAktivieren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyEntered = editText.getText().toString();

                Calendar calendar = Calendar.getInstance();
                // DAY_OF_YEAR is 1 on the first of January and reaches 366 in leap years. It is
                // used directly as a list index, so index 0 is never chosen and the list must hold
                // at least 367 entries; getAllKeys adds 370.
                int today = calendar.get(Calendar.DAY_OF_YEAR);

                // The whole key list is rebuilt on every click and dropped afterwards.
                List<String> keys = getAllKeys();

                String keyOfTheDay = keys.get(today);

                String msg;

                // This is a substring test, so any input that contains today's key counts as
                // correct, including a key with extra digits after it. That is how the longer
                // special key from isSpecialKey also reaches this branch.
                if (keyEntered.contains(keyOfTheDay)) {
                    msg = getString(R.string.key_is_correct);

                    // A correct key toggles the mode. When recovery mode is off it is switched on,
                    // and the special flag is set from the exact form of the input. When it is
                    // already on, the same key switches both flags off, while the message still
                    // reports a correct key.
                    if (!MainDataManager.mainDataManager.wiederherstellungsModusAktiv) {
                        msg = getString(R.string.key_is_correct);
                        MainDataManager.mainDataManager.wiederherstellungsModusAktiv = true;

                        // isSpecialKey needs an exact match with today's key plus its digit
                        // product. Typing only today's key therefore enables plain recovery mode
                        // with the special flag cleared.
                        if (isSpecialKey(keyEntered, keyOfTheDay)){
                            MainDataManager.mainDataManager.wiederherstellungsModusSpecialAktiv = true;
                        } else {
                            MainDataManager.mainDataManager.wiederherstellungsModusSpecialAktiv = false;
                        }
                    } else {
                        MainDataManager.mainDataManager.wiederherstellungsModusAktiv = false;
                        MainDataManager.mainDataManager.wiederherstellungsModusSpecialAktiv = false;
                    }
                    // The screen is left only after a correct key, whether the mode went on or
                    // off; after a wrong key the user stays here to try again.
                    goBackToHomeScreen();
                } else {
                    // A wrong key always clears both flags, so an earlier active mode is switched
                    // off as well.
                    msg = getString(R.string.key_is_wrong);

                    MainDataManager.mainDataManager.wiederherstellungsModusAktiv = false;
                    MainDataManager.mainDataManager.wiederherstellungsModusSpecialAktiv = false;
                }

                // The Snackbar is anchored to the clicked button and shows the message chosen
                // above, even when goBackToHomeScreen has already run.
                Snackbar.make(v, msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the special key by appending the product of the tens and ones digits of today's key
     * to that key, then requires an exact match with the input. If today's key does not parse as
     * an int, the NumberFormatException is caught and the method returns false without building a
     * special key. Example with a made-up key "12345": ones = 5, 12345 % 100 = 45, (45 − 5) / 10 =
     * 4, factor = 4 × 5 = 20. The special key is "1234520", and only that exact input returns
     * true.
     */
    private boolean isSpecialKey(String entered,String keyOfTheDay) {
        boolean isSpecialKey = false;
        int  numberOfTheDay;

        try {
            numberOfTheDay = Integer.parseInt(keyOfTheDay);
            isSpecialKey = true;
        } catch (NumberFormatException e) {
            numberOfTheDay = 0;
        }

        if (!isSpecialKey) return false;

        // ones is the last decimal digit. tens first holds the last two digits, then drops the
        // ones digit and divides by 10, leaving only the tens digit. Each digit is 0..9, so the
        // factor lies in 0..81.
        int ones = numberOfTheDay % 10;
        int tens = numberOfTheDay % 100;
        tens = tens - ones;
        tens = tens / 10;

        int factor = tens * ones;

        // %d writes the factor without padding, so a factor of 0 appends "0" and a factor of 81
        // appends "81"; the special key is therefore one or two characters longer than the day
        // key.
        String specialKey = String.format("%s%d", keyOfTheDay, factor);

        if (specialKey.equals(entered)) {
            return true;
        }
        return false;
    }

    /**
     * Returns a new list each call. An entry's position is the day of the year it belongs to, so
     * inserting, removing or reordering entries shifts the key for every later day. The entry at
     * index 0 is never picked by the click handler.
     */
    private List<String> getAllKeys() {
        List<String> keys = new ArrayList<String>();

        keys.add("44779");
        keys.add("23134");
        keys.add("97759");
        keys.add("90938");
        keys.add("96464");
        keys.add("11626");
        keys.add("75035");
        keys.add("89862");
        keys.add("17072");
        keys.add("41767");
        keys.add("88304");
        keys.add("98684");
        keys.add("93936");
        keys.add("10717");
        keys.add("22387");
        keys.add("97548");
        keys.add("61598");
        keys.add("46419");
        keys.add("67558");
        keys.add("77864");
        keys.add("51796");
        keys.add("65541");
        keys.add("77104");
        keys.add("91330");
        keys.add("37479");
        keys.add("57470");
        keys.add("79906");
        keys.add("24189");
        keys.add("83609");
        keys.add("23457");
        keys.add("50053");
        keys.add("52338");
        keys.add("68097");
        keys.add("85617");
        keys.add("17368");
        keys.add("58794");
        keys.add("70144");
        keys.add("55902");
        keys.add("70079");
        keys.add("83637");
        keys.add("97454");
        keys.add("89499");
        keys.add("56713");
        keys.add("40301");
        keys.add("79254");
        keys.add("15059");
        keys.add("75306");
        keys.add("16265");
        keys.add("57765");
        keys.add("51252");
        keys.add("93883");
        keys.add("62020");
        keys.add("72008");
        keys.add("99779");
        keys.add("28000");
        keys.add("46680");
        keys.add("31285");
        keys.add("97925");
        keys.add("61194");
        keys.add("73940");
        keys.add("11416");
        keys.add("47745");
        keys.add("48170");
        keys.add("77699");
        keys.add("21924");
        keys.add("52296");
        keys.add("46303");
        keys.add("87713");
        keys.add("12953");
        keys.add("52425");
        keys.add("60093");
        keys.add("48688");
        keys.add("55909");
        keys.add("16847");
        keys.add("75319");
        keys.add("81357");
        keys.add("35079");
        keys.add("26249");
        keys.add("39557");
        keys.add("65907");
        keys.add("14494");
        keys.add("19992");
        keys.add("58346");
        keys.add("27695");
        keys.add("33029");
        keys.add("48101");
        keys.add("48082");
        keys.add("24788");
        keys.add("79730");
        keys.add("56814");
        keys.add("63706");
        keys.add("24097");
        keys.add("97609");
        keys.add("17578");
        keys.add("12926");
        keys.add("78645");
        keys.add("25956");
        keys.add("44019");
        keys.add("28404");
        keys.add("38481");
        keys.add("58565");
        keys.add("34638");
        keys.add("47264");
        keys.add("82485");
        keys.add("21326");
        keys.add("89261");
        keys.add("28767");
        keys.add("51247");
        keys.add("92651");
        keys.add("95167");
        keys.add("64909");
        keys.add("46940");
        keys.add("95844");
        keys.add("45503");
        keys.add("24140");
        keys.add("30539");
        keys.add("12454");
        keys.add("30181");
        keys.add("28695");
        keys.add("11643");
        keys.add("94896");
        keys.add("69925");
        keys.add("47417");
        keys.add("91351");
        keys.add("57523");
        keys.add("86037");
        keys.add("57494");
        keys.add("40232");
        keys.add("15237");
        keys.add("39863");
        keys.add("78184");
        keys.add("50841");
        keys.add("36124");
        keys.add("11049");
        keys.add("36805");
        keys.add("82360");
        keys.add("80691");
        keys.add("19210");
        keys.add("29816");
        keys.add("97802");
        keys.add("43672");
        keys.add("32032");
        keys.add("22686");
        keys.add("53459");
        keys.add("22649");
        keys.add("88425");
        keys.add("18424");
        keys.add("66384");
        keys.add("61201");
        keys.add("95337");
        keys.add("81617");
        keys.add("58188");
        keys.add("87946");
        keys.add("21410");
        keys.add("80686");
        keys.add("28987");
        keys.add("86511");
        keys.add("76717");
        keys.add("25119");
        keys.add("51710");
        keys.add("11301");
        keys.add("59362");
        keys.add("11883");
        keys.add("68146");
        keys.add("77130");
        keys.add("57676");
        keys.add("65866");
        keys.add("89441");
        keys.add("68907");
        keys.add("91072");
        keys.add("77432");
        keys.add("44047");
        keys.add("82270");
        keys.add("83508");
        keys.add("60438");
        keys.add("59469");
        keys.add("51096");
        keys.add("17450");
        keys.add("96844");
        keys.add("66009");
        keys.add("64321");
        keys.add("35917");
        keys.add("27907");
        keys.add("52637");
        keys.add("78417");
        keys.add("58741");
        keys.add("40767");
        keys.add("92676");
        keys.add("57964");
        keys.add("36728");
        keys.add("19381");
        keys.add("58186");
        keys.add("51916");
        keys.add("46988");
        keys.add("22550");
        keys.add("66663");
        keys.add("35944");
        keys.add("24708");
        keys.add("44479");
        keys.add("73635");
        keys.add("19015");
        keys.add("58878");
        keys.add("22001");
        keys.add("18883");
        keys.add("43489");
        keys.add("36667");
        keys.add("19946");
        keys.add("41599");
        keys.add("51297");
        keys.add("49299");
        keys.add("99130");
        keys.add("62369");
        keys.add("80365");
        keys.add("26901");
        keys.add("12924");
        keys.add("77542");
        keys.add("54052");
        keys.add("46095");
        keys.add("17923");
        keys.add("94557");
        keys.add("92138");
        keys.add("47312");
        keys.add("87228");
        keys.add("64259");
        keys.add("68103");
        keys.add("16559");
        keys.add("31424");
        keys.add("26795");
        keys.add("24873");
        keys.add("50022");
        keys.add("54738");
        keys.add("69265");
        keys.add("72090");
        keys.add("26417");
        keys.add("40029");
        keys.add("76046");
        keys.add("31052");
        keys.add("21094");
        keys.add("26540");
        keys.add("22518");
        keys.add("81452");
        keys.add("44718");
        keys.add("47916");
        keys.add("56420");
        keys.add("54368");
        keys.add("10443");
        keys.add("66192");
        keys.add("57969");
        keys.add("13030");
        keys.add("67041");
        keys.add("86796");
        keys.add("79619");
        keys.add("30928");
        keys.add("18014");
        keys.add("63101");
        keys.add("63088");
        keys.add("98946");
        keys.add("90831");
        keys.add("41321");
        keys.add("60786");
        keys.add("94124");
        keys.add("67633");
        keys.add("42527");
        keys.add("31779");
        keys.add("54263");
        keys.add("58212");
        keys.add("52395");
        keys.add("20397");
        keys.add("47026");
        keys.add("52600");
        keys.add("92085");
        keys.add("37812");
        keys.add("37482");
        keys.add("72217");
        keys.add("90037");
        keys.add("75989");
        keys.add("18792");
        keys.add("92845");
        keys.add("34996");
        keys.add("45416");
        keys.add("89830");
        keys.add("54045");
        keys.add("97737");
        keys.add("73163");
        keys.add("48930");
        keys.add("26848");
        keys.add("75689");
        keys.add("47635");
        keys.add("76572");
        keys.add("13400");
        keys.add("97356");
        keys.add("12016");
        keys.add("70052");
        keys.add("85667");
        keys.add("17203");
        keys.add("56655");
        keys.add("99403");
        keys.add("79885");
        keys.add("91580");
        keys.add("15948");
        keys.add("27134");
        keys.add("92877");
        keys.add("17800");
        keys.add("89940");
        keys.add("81740");
        keys.add("73139");
        keys.add("55569");
        keys.add("76297");
        keys.add("42432");
        keys.add("95539");
        keys.add("73643");
        keys.add("53089");
        keys.add("42920");
        keys.add("93854");
        keys.add("91913");
        keys.add("65985");
        keys.add("95420");
        keys.add("63070");
        keys.add("89745");
        keys.add("65308");
        keys.add("55108");
        keys.add("91088");
        keys.add("52297");
        keys.add("45885");
        keys.add("47764");
        keys.add("49656");
        keys.add("49137");
        keys.add("92733");
        keys.add("78662");
        keys.add("61037");
        keys.add("16626");
        keys.add("24157");
        keys.add("71958");
        keys.add("94443");
        keys.add("17704");
        keys.add("78575");
        keys.add("61005");
        keys.add("17727");
        keys.add("20696");
        keys.add("88686");
        keys.add("34382");
        keys.add("30790");
        keys.add("49534");
        keys.add("14372");
        keys.add("56154");
        keys.add("94828");
        keys.add("70311");
        keys.add("31419");
        keys.add("34716");
        keys.add("28457");
        keys.add("59214");
        keys.add("77737");
        keys.add("21037");
        keys.add("77254");
        keys.add("44326");
        keys.add("10341");
        keys.add("58978");
        keys.add("50759");
        keys.add("36587");
        keys.add("57631");
        keys.add("55495");
        keys.add("59056");
        keys.add("23693");
        keys.add("69668");
        keys.add("83574");
        keys.add("37718");
        keys.add("88279");
        keys.add("92422");
        keys.add("54881");
        keys.add("96638");

        // The list is not cached, so every call pays for the 370 add calls.
        return keys;
    }
}
