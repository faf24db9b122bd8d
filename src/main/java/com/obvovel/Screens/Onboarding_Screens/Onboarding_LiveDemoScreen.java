/*
 * Plays an onboarding video streamed from the VideoURL string resource, then lets the user
 * continue to the device screen. loadVideo starts BackgroundAsyncTask, whose progress callback
 * hands the parsed URI back to the main thread. There the VideoView and its media controller are
 * set up. loadVideo also schedules the continue button to become visible after ten seconds, and a
 * progress dialog covers the time until the player is prepared.
 */
package com.obvovel.Screens.Onboarding_Screens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.Screens.Base_Screen;
import com.obvovel.et_lib2.R;

public class Onboarding_LiveDemoScreen extends Base_Screen {

    private Button continueBtn;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_overlay_onboarding_demo);

        continueBtn = (Button) findViewById(R.id.overlayOnboardingDemoBtn);
        videoView = (VideoView) findViewById(R.id.overlayOnboardingDemoVideoView);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainDataManager.mainDataManager.applicationContext, Onboarding_DeviceScreen.class);

                //** Required when starting an Activity from the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainDataManager.mainDataManager.applicationContext.startActivity(intent);
            }
        });

        // Called last in onCreate, after continueBtn is assigned, because the delayed runnable it
        // posts uses that field.
        loadVideo();

    }

    /**
     * Follows AsyncTask's standard threading: onPreExecute and onProgressUpdate run on the main
     * thread, doInBackground on a worker thread.
     */
    public class BackgroundAsyncTask extends AsyncTask<String, Uri, Void> {

        Integer track = 0;
        ProgressDialog dialog;



        @Override
        protected void onPreExecute() {
            // The dialog is dismissed only from onPrepared. While the video loads, or if it never
            // prepares, setCancelable(true) lets the user close it with back.
            dialog = new ProgressDialog(Onboarding_LiveDemoScreen.this);
            dialog.setMessage("Loading ...");
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected void onProgressUpdate(Uri... values) {
            try {
                MediaController mediaController = new MediaController(
                        Onboarding_LiveDemoScreen.this);
                videoView.setMediaController(mediaController);
                // The first listener belongs to the controller's next button and does nothing; the
                // second, for the previous button, closes this screen.
                mediaController.setPrevNextListeners(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Onboarding_LiveDemoScreen.this.finish();
                    }
                });
                // Keeps the controls on screen for 10000 ms before they hide.
                mediaController.show(10000);
                videoView.setVideoURI(values[0]);
                videoView.requestFocus();

                // Playback starts only once the player has prepared the stream, and the same
                // callback removes the dialog.
                videoView
                        .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            // Close the progress bar and play the video
                            public void onPrepared(MediaPlayer mp) {

                                videoView.start();
                                dialog.dismiss();

                            }
                        });

            } catch (IllegalArgumentException e) {

                // Setup failures are only printed, so the dialog stays until the user cancels it.
                e.printStackTrace();
            } catch (IllegalStateException e) {

                e.printStackTrace();
            } catch (SecurityException e) {

                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                // The only background work is parsing the string. Publishing it as progress moves
                // the URI to onProgressUpdate on the main thread, the only thread that may touch
                // the VideoView. params[0] is the VideoURL string given to execute.
                publishProgress(Uri.parse(params[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    private void loadVideo() {

        // The continue button is made visible 10000 ms after loading starts, whether or not the
        // video has begun playing.
        new BackgroundAsyncTask().execute(getString(R.string.VideoURL));

        //** show button to continue ...
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                continueBtn.setVisibility(View.VISIBLE);
            }
        }, 10000);
    }

}
