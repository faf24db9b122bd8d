/*
 * Signs a user in or asks the server for a password reset through a Mode1 request, then reports
 * the outcome. Both button handlers check the typed email (and, for login, the password), refuse
 * in airplane mode, register a static Mode1 callback that routes the reply to UpdateOnMode1Return,
 * show the loading panel and start the request. The username and derived password wait in fields
 * between request and reply; an "ok" reply copies them into the shared MainDataManager and saves
 * them, while an exact "no_result" or "result_bad" clears the shared credentials and data. Both
 * success dialogs lead back to HomeScreen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.DataClasses.HomeScreenInfoArray;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Modes.Mode1;
import com.obvovel.Screens.Screen_Home.HomeScreen;
import com.obvovel.Util.StringUtils;
import com.obvovel.et_lib2.R;

public class LoginFragment extends Fragment
{
    private StringUtils stringHelper = new StringUtils();

    private RelativeLayout completeScreen;
    private RelativeLayout loadingCircle;

    private Button      loginBtn;

    /**
     * Set when a login starts and read in UpdateOnMode1Return, which stores them as the signed-in
     * credentials when the reply contains "ok".
     */
    private String userPWD;
    private String username;

    public interface MethodAsParameter
    {
        void execute( Object o );
    }

    private TextView    loginSuccessfulTV;
    private TextView    forgotPwdTV;

    private EditText 	emailEditText;
    private TextView    emailTV;

    private EditText	pwdEditText;
    private TextView	pwdTV;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.login_fragment, container, false );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated(savedInstanceState);

        loginBtn	    = (Button)      getView().findViewById(R.id.btn_login);

        emailEditText   = (EditText)    getView().findViewById(R.id.editTextEmail);
        pwdEditText     = (EditText)    getView().findViewById(R.id.editTextPasswort);

        forgotPwdTV     = (TextView)    getView().findViewById(R.id.forgotPWTextView);
        pwdTV           = (TextView)    getView().findViewById(R.id.textViewPasswort);
        loginSuccessfulTV= (TextView)    getView().findViewById(R.id.login_succesful);

        loadingCircle   = (RelativeLayout) getView().findViewById( R.id.loadingPanel );
        completeScreen = (RelativeLayout) getView().findViewById( R.id.completeScreen);
        // Hidden until a request starts; activateLoadingCircle toggles it.
        loadingCircle.setVisibility(View.GONE);


        // Demo simulation users get no forgot-password link.
        if ( MainDataManager.mainDataManager.isDemoSimUser() ) {
            forgotPwdTV.setVisibility( View.GONE );
        }

        loginBtn.setOnClickListener( new View.OnClickListener(){
            public void onClick(final View v)
            {
                LoginFragment.closeKeyboard( getActivity(), pwdEditText.getWindowToken());
                LoginFragment.closeKeyboard( getActivity(), emailEditText.getWindowToken());


                // Demo users outside simulation mode cannot sign in; the handler stops before any
                // validation or request.
                if (MainDataManager.mainDataManager.isDemoUserNotSimMode(emailEditText.getText().toString()))
                {
                    Snackbar.make( v, getString(R.string.no_login_for_demo_user), Snackbar.LENGTH_LONG).show();
                    return;
                }
                else
                {
                    String errorMessage="";
                    final Mode1 mode1 = new Mode1();
                    // The callback lives in a static Mode1 field, so it has to be assigned before
                    // execute; a later assignment, such as the one in RegisterFragment, replaces
                    // it.
                    Mode1.methodForCallback = new Mode1.MethodAsParameter() {
                        @Override
                        public void execute(Object o)
                        {
                            UpdateOnMode1Return(v, o);
                        }

                    };

                    if (pwdEditText.getText().toString().length() < 1)
                    {
                        errorMessage = "bitte Passwort eingeben";
                    }

                    // an invalid email takes precedence over a missing password
                    if (stringHelper.isEmailFormatValid(
                            emailEditText.getText().toString()) == false)
                    {
                        errorMessage = getString(R.string.novalidemail);
                    }

                    if (    stringHelper.isEmailFormatValid(emailEditText.getText().toString())==true &&
                            pwdEditText.getText().toString().length()>0 &&
                            isAirplaneMode()==false
                            )
                     {
                        activateLoadingCircle(true);

                        // The email is lowercased before use, so mixed-case input signs in as the
                        // same lowercased account; the password goes through StringUtils.getPswd
                        // and only that result is kept.
                        username = emailEditText.getText().toString().toLowerCase();
                        String    password = pwdEditText.getText().toString();
                        userPWD = stringHelper.getPswd(password);

                        // The request array starts with "G" and its query carries the URL-encoded
                        // username and derived password; the reply comes back through the callback
                        // set above.
                        mode1.execute(new String[]{"G", "getUserExists?email=admin@service.example&sha=YOUR_ADMIN_SHA&userId=" + Uri.encode(username) + "&userSha=" + Uri.encode(userPWD)});
                        // Rebuilds the activity's options menu once the request has been started.
                        getActivity().invalidateOptionsMenu();
                    }
                    else
                    {
                        // Airplane mode overrides both input messages. The else branch always has
                        // a message: it is reached only when the email is malformed, the password
                        // empty or airplane mode on, and each of these sets one.
                        if (isAirplaneMode())
                        {
                            errorMessage=getString(R.string.pleasedeactivateaAirplaneMode);
                        }
                        Snackbar snackbar = Snackbar.make(v, errorMessage, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                }
            }
        });


        // Password reset needs only a well-formed email and airplane mode off; the password field
        // is not looked at.
        forgotPwdTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v)
            {
                if ( stringHelper.isEmailFormatValid(emailEditText.getText().toString().toLowerCase())==true &&
                        isAirplaneMode()==false
                        )
                {
                    final Mode1 mode1 = new Mode1();
                    Mode1.methodForCallback = new Mode1.MethodAsParameter() {
                        @Override
                        public void execute(Object o)
                        {
                            UpdateOnMode1Return(v, o);
                        }
                    };

                    LoginFragment.closeKeyboard(getActivity(), pwdEditText.getWindowToken());
                    LoginFragment.closeKeyboard(getActivity(), emailEditText.getWindowToken());

                    activateLoadingCircle(true);

                    username = emailEditText.getText().toString().toLowerCase();

                    // Only the lowercased, URL-encoded email is sent; the shared callback handles
                    // the reply.
                    mode1.execute(new String[]{"G", "changePassword?email=" + Uri.encode(emailEditText.getText().toString().toLowerCase()) });
                }
                else
                {
                    // Airplane mode replaces the email message, so an offline device with a
                    // malformed email sees the airplane hint.
                    String      errorMessage=getString(R.string.novalidemail);

                    if (   isAirplaneMode() )
                    {
                        errorMessage=getString(R.string.pleasedeactivateaAirplaneMode);
                    }
                    Snackbar snackbar = Snackbar.make(v, errorMessage, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }

            }
        });
    }



    /**
     * Handles every server reply for both login and reset. The checks are independent rather than
     * else-if: a reply containing "ok" anywhere counts as a login, the two reset phrases count as
     * a reset notice, and the exact strings "no_result" and "result_bad" pick an error text and
     * clear the shared credentials and data. Shared state is changed before the isAdded check, UI
     * feedback only after it.
     */
    void UpdateOnMode1Return(View view,Object o)
    {

        String dataAsString =o.toString();
        UtilsBasic.myLogI("UpdateOnMode1Return dataAsString=", dataAsString);

        // Shown when the reply matches none of the known forms.
        String errorMessage="no Data";
        boolean changePasswordMessage= false;
        boolean successfulLogin= false;
        if (     dataAsString != null &&
                 ( dataAsString.contains("ok"))
            )
        {
            successfulLogin=true;
            MainDataManager.mainDataManager.userName=username;
            MainDataManager.mainDataManager.userPwd=userPWD;
            MainDataManager.mainDataManager.saveSettingsToSharedPreferences();

            // Marks the signed-in entry of the home info texts with the username, then refreshes
            // HomeScreen so it can show it.
            MainDataManager.mainDataManager.homeScreenInfoTexts.setHomeScreenText(HomeScreenInfoArray.angemeldet, true, username );
            HomeScreen.updateHomeScreenInfo();
        }

        if (    dataAsString != null &&
                ( dataAsString.contains("Reset Password Email was sent") ||
                  dataAsString.contains("user doen't exist")
                )
            )
        {
            changePasswordMessage=true;

        }

        if(dataAsString.equals("no_result"))
        {
            // Resources come from the application context rather than the fragment, since this
            // runs before the isAdded check and the fragment may already be detached.
            errorMessage=MainDataManager.mainDataManager.applicationContext.getString(R.string.noValidAnswerFromServer);
            MainDataManager.mainDataManager.userName=null;
            MainDataManager.mainDataManager.userPwd=null;
            MainDataManager.mainDataManager.clearAllData();
        }

        if(dataAsString.equals("result_bad"))
        {
            errorMessage=MainDataManager.mainDataManager.applicationContext.getString(R.string.wrongUserNameOrPwd);
            MainDataManager.mainDataManager.userName=null;
            MainDataManager.mainDataManager.userPwd=null;
            MainDataManager.mainDataManager.clearAllData();
        }

        // a screen left meanwhile shows nothing; the login itself is kept
        if (!isAdded()) return;
        // Hidden only after the isAdded check; a detached fragment returns earlier and leaves the
        // panel as it was.
        activateLoadingCircle(false);

        if ( successfulLogin )
        {
            showAlertSuccessfulLogin();
        }
        if (changePasswordMessage)
        {
            showAlertPasswordResetOK();
        }
        // The snackbar appears only when no dialog is shown; for an unrecognised reply it reads
        // "no Data".
        if ( !successfulLogin && !changePasswordMessage )
        {
            Snackbar.make(view, errorMessage, Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the loading panel and disables the root layout while a request runs; false reverses
     * both.
     */
    void activateLoadingCircle(boolean active)
    {
        if (active)
        {
            loadingCircle.setVisibility(View.VISIBLE);
            completeScreen.setEnabled(false);
        }
        else
        {
            loadingCircle.setVisibility(View.GONE);
            completeScreen.setEnabled(true);
        }
    }


    /**
     * Hides the soft keyboard attached to the given window token; the handlers call it once per
     * input field.
     */
    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Reads the airplane flag from Settings.System below API 17 and from Settings.Global from 17
     * on, where the setting lives; a missing value counts as 0, meaning off. It uses the hosting
     * activity's content resolver, so the fragment has to be attached.
     */
    public boolean isAirplaneMode()
    {
        if ( Build.VERSION.SDK_INT < 17 ) {
            return Settings.System.getInt( getActivity().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * After a login, OK opens HomeScreen with FLAG_ACTIVITY_CLEAR_TOP, so an existing HomeScreen
     * in the task is reused and the activities above it are finished.
     */
    private void showAlertSuccessfulLogin()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(R.string.info));
        alertDialog.setMessage(getString(R.string.erfolgreichangemeldet));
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


    /**
     * Same flow as the login dialog, with the password-reset text.
     */
    private void showAlertPasswordResetOK()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(R.string.info));
        alertDialog.setMessage(getString(R.string.passwordResedOK));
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
