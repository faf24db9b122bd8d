/*
 * Registers a new account. The button handler checks the email, the password length and the
 * repeated password, refuses in airplane mode, then sends the lowercased email and a
 * StringUtils-derived password in a Mode1 request whose static callback routes the reply to
 * UpdateOnMode1Return. That method turns the reply text into a snackbar message and, for the two
 * confirmation-mail replies, an info dialog whose OK button returns to HomeScreen. No credentials
 * are stored in the shared MainDataManager here.
 */
package com.obvovel.Screens.Screen_Anmelden;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.Modes.Mode1;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.Util.StringUtils;
import com.obvovel.et_lib2.R;

public class RegisterFragment extends Fragment
{

    StringUtils stringHelper= new StringUtils();

    public interface MethodAsParameter
    {
        void execute( Object o );
    }

    private RelativeLayout completeScreen;
    private RelativeLayout loadingCircle;

    private Button      registerBtn;
    private ListView    listView;
    private int         numberOfEntries=1;

    private TextView    emailTV;
    private TextView    pwdTV;
    private TextView    pwdRepeat1TV;
    private TextView    pwdRepeat2TV;

    private EditText 	emailEditText;
    private EditText	pwdEditText;
    private EditText    pwdRepeatEditText;



    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.register_fragment, container, false );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated(savedInstanceState);

        registerBtn	    = (Button)      getView().findViewById(R.id.btn_register);
        emailEditText   = (EditText)    getView().findViewById(R.id.editTextEmail);
        pwdEditText     = (EditText)    getView().findViewById(R.id.editTextPWD);
        pwdRepeatEditText=(EditText)    getView().findViewById(R.id.pwd2Text);

        loadingCircle   = (RelativeLayout) getView().findViewById( R.id.loadingPanel );
        completeScreen = (RelativeLayout) getView().findViewById( R.id.completeScreen);
        loadingCircle.setVisibility(View.GONE);


        registerBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(final View v)
            {
                // The keyboards of all three fields are closed first, whatever the validation
                // result.
                RegisterFragment.closeKeyboard(getActivity(), pwdEditText.getWindowToken());
                RegisterFragment.closeKeyboard(getActivity(), emailEditText.getWindowToken());
                RegisterFragment.closeKeyboard(getActivity(), pwdRepeatEditText.getWindowToken());
                // Each failing check overwrites errorMessage, so the last one wins: airplane mode
                // beats a malformed email, which beats a short password, which beats a mismatch.
                // Example: passwords "abc" and "abd" with a valid email show the too-short
                // message, not the mismatch one.
                boolean isLengthValid,isSameOK,isEmailValid;
                String                      errorMessage="";

                isEmailValid    = true;
                isLengthValid   = true;
                isSameOK        = true;
                boolean isAirPlaneMode = isAirplaneMode();

                if ( !pwdEditText.getText().
                        toString().equals(pwdRepeatEditText.getText().
                                                            toString()) )
                { 
                    isSameOK = false;
                    errorMessage=getString(R.string.pwdNotSame);
                }
                // At least 8 characters of the typed text are required.
                if ( pwdEditText.getText().
                        toString().length() < 8 )
                { 
                    isLengthValid=false;
                    errorMessage=getString(R.string.pwdTooShort);
                }

                if ( stringHelper.isEmailFormatValid(emailEditText.getText().toString()) == false )
                {
                    isEmailValid=false;
                    errorMessage=getString(R.string.novalidemail);
                }

                if ( isAirPlaneMode )
                {
                    errorMessage=getString(R.string.pleasedeactivateaAirplaneMode);
                }

                // The request goes out only when all four conditions hold; otherwise the snackbar
                // shows the message that won above.
                if (    true == isEmailValid &&
                        true == isSameOK &&
                        true == isLengthValid &&
                        false == isAirPlaneMode )
                {
                    activateLoadingCircle(true);
                    final Mode1 mode1 = new Mode1();
                    // Assigned to the static Mode1 field before execute, replacing any callback
                    // the login screen set earlier.
                    Mode1.methodForCallback = new Mode1.MethodAsParameter() {
                        @Override
                        public void execute(Object o)
                        {
                            UpdateOnMode1Return(v, o);
                        }

                    };

                    // Only the StringUtils.getPswd result is sent, never the typed password
                    // itself.
                    String fullPwd = stringHelper.getPswd(pwdEditText.
                            getText().
                            toString());

                    // The request array starts with "P"; the email and the derived password are
                    // URL-encoded into the query.
                    mode1.execute(new String[]{"P", "register?email=" + Uri.encode(emailEditText.
                                                                        getText().
                                                                        toString().
                                                                        toLowerCase()) +
                                                                        "&sha=" +
                                                                        Uri.encode(fullPwd)       } );
                }
                else
                {
                    Snackbar snackbar = Snackbar.make(v, errorMessage, Snackbar.LENGTH_SHORT);
                    snackbar.show();

                }
            }
        });

    }


    /**
     * Turns a server reply into feedback. Both confirmation replies contain "user was registered",
     * so they set the literal success snackbar text and also open their own dialog; the exact
     * strings "no_result" and "result_bad" select error texts, and anything else keeps "no Data".
     */
    void UpdateOnMode1Return(View view,Object o)
    {
        String dataAsString =o.toString();

        UtilsBasic.myLogI("UpdateOnMode1Return dataAsString=",dataAsString);
        // a screen left meanwhile shows nothing
        if (!isAdded()) return;

        String errorMessage="no Data";

        if (dataAsString != null && dataAsString.contains("user was registered"))
        {
            errorMessage="erfolgreich registriert bitte email pr\u00fcfen";
        }

        // Fragment getString works here because the isAdded check above has already returned for a
        // detached fragment.
        if(dataAsString.equals("no_result"))
        {
            errorMessage=getString(R.string.noValidAnswerFromServer);
        }

        if(dataAsString.equals("result_bad"))
        {
            errorMessage=getString(R.string.registrationWasntOK);
        }

        // Dialog for the first-time confirmation reply; the next check covers a repeat
        // registration that is not yet confirmed.
        if (dataAsString.contains("user was registered and sent to confirmation email"))
        {
            showCustomAlert(getString(R.string.info),   getString(R.string .erfolgreichRegistriert));
        }

        if (dataAsString.contains("user was registered before and sent new confirmation email"))
        {
            showCustomAlert(getString(R.string.info),   getString(R.string .erneutErfolgreichRegistriertaberNochNichtVerfiziert));
        }

        // The snackbar is shown in every case, even together with a dialog.
        Snackbar snackbar = Snackbar.make(view, errorMessage, Snackbar.LENGTH_SHORT);
        snackbar.show();
        // Runs last, after the feedback is queued, and only hides the panel.
        activateLoadingCircle(false);
    }


    /**
     * Only toggles the panel's visibility; the root layout stays enabled while a request runs.
     */
    void activateLoadingCircle(boolean active)
    {
        if (active)
        {
            loadingCircle.setVisibility(View.VISIBLE);
        }
        else
        {
            loadingCircle.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the soft keyboard for the given window token.
     */
    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Below API 17 the airplane flag is read from Settings.System, from 17 on from
     * Settings.Global; a missing value counts as 0, meaning off.
     */
    public boolean isAirplaneMode()
    {
        if ( Build.VERSION.SDK_INT < 17 ) {
            return Settings.System.getInt( getActivity().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Builds an info dialog with the given title and message; OK opens HomeScreen with
     * FLAG_ACTIVITY_CLEAR_TOP, finishing the activities above an existing HomeScreen in the task.
     */
    private void showCustomAlert(String title,String message)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(getActivity(),HomeScreen.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(i);
                    }
                });
        alertDialog.show();
    }

}
