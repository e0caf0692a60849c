/*
 * Plays one recitation clip kept in external storage, and offers to download it when no player can
 * be built from the saved file. A one-second timer runs while audio plays. onCreate looks for the
 * saved file, and the start button toggles play and pause. onPause and onResume carry a pause
 * across leaving the screen through the audio flag. A DownloadFile task saves the clip into the
 * same folder, reports percent progress to a managed progress dialog, and starts playback with the
 * timer when it finishes. Timer ticks run on the main thread through handler and advance
 * suraCounter and scroll until the counter passes 1, then reset both and stop.
 */
package com.telrelin.sixkalimaofquran;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class S6 extends Activity {
    /**
     * Null when no clip could be loaded, which the start button and back handling treat as "no
     * audio yet". onPostExecute replaces it after a download.
     */
    private MediaPlayer mp;
    Button start;


    View popupView;
    PopupWindow popupWindow;

    TextView title;
    Typeface tf;
    private Spinner spinner3, spinner4;

    int count=1;
    int mover=1;
    /**
     * Stage of the timer sequence: 0 before the first tick, then 1 and 2. A value above 1 ends the
     * run, and the reset puts it back to 0.
     */
    int suraCounter=0;
    /**
     * Tick counter within a stage. A stage advances only when this equals 102, and the end-of-run
     * reset restores that value.
     */
    int scroll=102;
    /**
     * Starts at 1 so onCreate inflates the popup layout once, after which it is 2.
     */
    int check=1;
    int p;
    /**
     * Built while the activity is constructed, on the main thread, so work posted to it from timer
     * ticks can touch views.
     */
    final Handler handler = new Handler();
    Timer timer ;
    TimerTask timerTask ;
    int IsSize;
    /**
     * Set to 1 by onPause only when it paused audio that was playing, so onResume restarts
     * playback just in that case.
     */
    int audio;
    int stylish;
    int number1,number2,number3;
    Uri path;
    File audioFile;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a fullscreen window when SDK_INT is below 40.
        if (Build.VERSION.SDK_INT < 40) {
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.s6);

        tf = Typeface.createFromAsset(getAssets(), "fonts/Al_Mushaf.ttf");

        if (check == 1) {
            LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            popupView = layoutInflater.inflate(R.layout.popup, null);
            spinner3 = popupView.findViewById(R.id.spinner3);
            spinner4 = popupView.findViewById(R.id.spinner4);
            check++;
        }

        start=findViewById(R.id.start);

        // Exceptions while loading the clip are printed and otherwise ignored, so the screen still
        // opens with the start button wired.
        try {
            mp = MediaPlayer.create(this, R.raw.k6);
            // Replaced just below, so it is released rather than left open.
            if (mp != null) {
                mp.release();
            }
            // The clip saved by an earlier download, at the path onPostExecute opens.
            audioFile = new File(Environment.getExternalStorageDirectory() + "/testthreepdf//" + "114.mp3");
            path = Uri.fromFile(audioFile);
            // MediaPlayer.create returns null instead of throwing when the file is absent or
            // cannot be decoded, and that null is the signal to offer a download.
            mp = MediaPlayer.create(this,path);
            if (mp == null) {
                offerDownload();
            }else {
                Toast.makeText(this, "You Already Have This Audio", Toast.LENGTH_SHORT).show();
            }
            mp.prepare();

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The button background shows the action the next tap performs: play while paused, pause
        // while playing.
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // No player means no saved clip, so a tap asks to download instead of playing.
                if (mp == null) {
                    offerDownload();
                } else if (mp.isPlaying()) {
                    mp.pause();
                    // Stopping the timer with the audio keeps ticks in step with playback. A later
                    // start schedules a new timer from the current suraCounter.
                    stoptimertask();
                    start.setBackgroundResource(R.drawable.play);
                } else {
                    mp.start();
                    startTimer();
                    start.setBackgroundResource(R.drawable.pause);

                }
            }
        });

    }
    String[] listValue1 = new String[]{

            "\u0628\u0650\u0633\u06e1\u0645\u0650 \u0627\u0644\u0644\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u06e1\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u06e1\u0645\u0650",


            "\u0627\u064e\u0644\u0644\u0651\u0670\u0647\u064f\u0645\u064e\u0651 \u0627\u0650\u0646\u0650\u0651\u06cc\u0652\u0653 \u0627\u064e\u0639\u064f\u0648\u0652\u0630\u064f \u0628\u0650\u0643\u064e \u0645\u0650\u0646\u0652 \u0627\u064e\u0646\u0652 \u0627\u064f\u0634\u0652\u0631\u0650\u0643\u064e \u0628\u0650\u0643\u064e \u0634\u064e\u064a\u0652\u0626\u064b\u0627 \u0648\u064e\u0651\u0627\u064e\u0646\u064e\u0622 \u0627\u064e\u0639\u0652\u0644\u064e\u0645\u064f \u0628\u0650\u0647\u0656 \u0648\u064e \u0627\u064e\u0633\u0652\u062a\u064e\u063a\u0652\u0641\u0650\u0631\u064f\u0643\u064e \u0644\u0650\u0645\u064e\u0627 \u0644\u064e\u0622 \u0627\u064e\u0639\u0652\u0644\u064e\u0645\u064f \u0628\u0650\u0647\u0656 \u062a\u064f\u0628\u0652\u062a\u064f \u0639\u064e\u0646\u0652\u0647\u064f \u0648\u064e \u062a\u064e\u0628\u064e\u0631\u064e\u0651\u0623\u0652\u062a\u064f \u0645\u0650\u0646\u064e \u0627\u0644\u0652\u0643\u064f\u0641\u0652\u0631\u0650 \u0648\u064e \u0627\u0644\u0634\u0650\u0651\u0631\u0652\u0643\u0650 \u0648\u064e \u0627\u0644\u0652\u0643\u0650\u0630\u0652\u0628\u0650 \u0648\u064e \u0627\u0644\u0652\u063a\u0650\u064a\u0652\u0628\u064e\u0629\u0650 \u0648\u064e \u0627\u0644\u0652\u0628\u0650\u062f\u0652\u0639\u064e\u0629\u0650 \u0648\u064e \u0627\u0644\u0646\u064e\u0651\u0645\u0650\u064a\u0652\u0645\u064e\u0629\u0650 \u0648\u064e \u0627\u0644\u0652\u0641\u064e\u0648\u064e\u0627\u062d\u0650\u0634\u0650 \u0648\u064e \u0627\u0644\u0652\u0628\u064f\u0647\u0652\u062a\u064e\u0627\u0646\u0650 \u0648\u064e \u0627\u0644\u0652\u0645\u064e\u0639\u064e\u0627\u0635\u0650\u0649\u0652 \u0643\u064f\u0644\u0650\u0651\u0647\u064e\u0627 \u0648\u064e \u0627\u064e\u0633\u0652\u0644\u064e\u0645\u0652\u062a\u064f \u0648\u064e \u0627\u064e\u0642\u064f\u0648\u0652\u0644\u064f \u0644\u064e\u0622 \u0627\u0650\u0644\u0670\u0647\u064e \u0627\u0650\u0644\u064e\u0651\u0627 \u0627\u0644\u0644\u0647\u064f \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064c \u0631\u064e\u0651\u0633\u064f\u0648\u0652\u0644\u064f \u0627\u0644\u0644\u0647\u0650\u0615 "

    };

    String[] listValue3 = new String[]{

            "\u0627\u0644\u0644\u06c1 \u06a9\u06d2 \u0646\u0627\u0645 \u0633\u06d2 \u0634\u0631\u0648\u0639 \u062c\u0648 \u0646\u06c1\u0627\u06cc\u062a \u0645\u06c1\u0631\u0628\u0627\u0646 \u0631\u062d\u0645 \u0648\u0627\u0644\u0627",




            "\u06cc\u0627\u0644\u0644\u0647 \u067e\u0627\u06a9 \u0645\u06cc\u06ba \u062a\u06cc\u0631\u06cc \u067e\u0646\u0627\u06c1 \u0645\u0627\u0646\u06af\u062a\u0627 \u06c1\u0648\u06ba \u0627\u0633 \u0628\u0627\u062a \u0633\u06d2 \u06a9\u06c1 \u06a9\u0633\u06cc \u06a9\u0648 \u062a\u06cc\u0631\u0627 \u0634\u0631\u06cc\u06a9 \u0628\u0646\u0627\u0624\u06ba \u0627\u0648\u0631 \u0645\u062c\u06be\u06d2 \u0627\u0633 \u06a9\u0627 \u0639\u0644\u0645 \u06c1\u0648 \u0627\u0648\u0631 \u0645\u06cc\u06ba \u0645\u0639\u0627\u0641\u06cc \u0645\u0627\u0646\u06af\u062a\u0627 \u06c1\u0648\u06ba \u062a\u062c\u06be \u0633\u06d2 \u0627\u0633 \u06af\u0646\u0627\u06c1 \u0633\u06d2 \u062c\u0633 \u06a9\u0627 \u0645\u062c\u06be\u06d2 \u0639\u0644\u0645 \u0646\u06c1\u06cc\u06ba \u0645\u06cc\u06ba \u0646\u06d2 \u0627\u0633 \u0633\u06d2 \u062a\u0648\u0628\u06c1 \u06a9\u06cc \u0627\u0648\u0631 \u0628\u06cc\u0632\u0627\u0631 \u06c1\u0648\u0627 \u06a9\u0641\u0631 \u0633\u06d2 \u0627\u0648\u0631 \u0634\u0631\u06a9 \u0633\u06d2 \u0627\u0648\u0631 \u062c\u06be\u0648\u0679 \u0633\u06d2 \u0627\u0648\u0631 \u063a\u06cc\u0628\u062a \u0633\u06d2 \u0627\u0648\u0631 \u0628\u062f\u0639\u062a \u0633\u06d2 \u0627\u0648\u0631 \u0686\u063a\u0644\u06cc \u0633\u06d2 \u0627\u0648\u0631 \u0628\u06d2 \u062d\u06cc\u0627\u0626 \u06a9\u06d2 \u06a9\u0627\u0645\u0648\u06ba \u0633\u06d2 \u0627\u0648\u0631 \u062a\u06c1\u0645\u062a \u0644\u06af\u0627\u0646\u06d2 \u0633\u06d2 \u0627\u0648\u0631 \u0628\u0627\u0642\u06cc \u06c1\u0631 \u0642\u0633\u0645 \u06a9\u06cc \u0646\u0627\u0641\u0631\u0645\u0627\u0646\u06cc\u0648\u06ba \u0633\u06d2 \u0627\u0648\u0631 \u0645\u06cc\u06ba \u06a9\u06c1\u062a\u0645\u062d\u0645\u062f\ufdfa\u06ba \u06a9\u06c1 \u0644\u0644\u0647 \u06a9\u06d2 \u0633\u0648\u0627 \u06a9\u0648\u0626 \u0645\u0639\u0628\u0648\u062f \u0646\u06c1\u06cc\u06ba\u0627\u0648\u0631 \u062d\u0636\u0631\u062a \u0645\u062d\u0645\u062f \u0644\u0644\u0647 \u06a9\u06d2 \u0631\u0633\u0648\u0644 \u06c1\u06cc\u06ba",
    };

    String[] listValue2 = new String[]{

            "Bismillah-Hirrahman-Nirrahim",




            "Kalma Radde Kufr: Allah Humma inni Aaoozubika Min An Oshrika Beka Shai Aown Wa Anaa Aalamo "
                    + "Behi Wa Astaghfiroka Lima laa Aalamo Behi Tubtu Anho Wa Tabarrato Minal Kufri Washshirki "
                    + "Wal Kizbi Wal Jheebati Wal Bidaati Wan Nameemati Wal Fawahishi Wal Bohtani Wal Maasi Kulliha "
                    + "Wa Aslamtoo Wa Aamantoo Wa Aqoolo Laa ilaaha illal Lahoo Mohammadur Rasool Ullah",


    };
    String[] listValue = new String[]{

            "In The Name Of Allah The Most Beneficent The Most Merciful.",



            "forgiveness from You for that I do not know it. "
                    + "I repended from it and I made myself free from disbelief and "
                    + "polytheism and the falsehood and the back-biting and the "
                    + "innovation and the tell-tales and the bad deeds and the blame "
                    + "and the disobedience, all of them. And I submit and I say "
                    + "(there is) none worthy of worship except Allah, Muhammad "
                    + "is the Messenger of Allah",

    };

    String[] web1 = new String[]{

            "",
            "",
            "",
            "",
            "",
            "",
            "",


    };
    String[] web2 = new String[]{

            "",
            "",
            "",
            "",
            "",
            "",
            "",

    };

    String[] web3 = new String[]{

            "",
            "",
            "",
            "",
            "",
            "",
            "",

    };
    int an=0;

    @Override
    public void onBackPressed() {
        // Pauses playback before leaving so the clip stops sounding. finish then closes a popup
        // first if one is set; otherwise it closes the activity.
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            stoptimertask();
            start.setBackgroundResource(R.drawable.play);

        }


        finish();
    }
    @Override
    public void onPause() {
        if (mp != null && mp.isPlaying()) {
            audio=1;
            mp.pause();
            stoptimertask();
            start.setBackgroundResource(R.drawable.play);
        }
        super.onPause();
    }
    @Override
    public void onResume() {

        // Only audio that onPause paused restarts here. A pause from the button or the back key
        // leaves audio at 0.
        if (audio==1) {
            audio=0;
            mp.start();
            startTimer();
            start.setBackgroundResource(R.drawable.pause);
        }
        super.onResume();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Nothing outlives the screen: the timer, the player and a download still running.
        stoptimertask();
        if (mp != null) {
            mp.release();
        }
        // downloadTask stays null until the user accepts a download.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }

    }

    /**
     * Asks before downloading, and setCancelable(false) forces a Yes or No answer. Yes with a
     * network starts DownloadFile with the source URL and the name 114.mp3. doInBackground writes
     * that file into the testthreepdf folder that onCreate and onPostExecute read. Without a
     * network, only a notice is shown.
     */
    public void offerDownload() {
        new AlertDialog.Builder(this)
                .setMessage("NO Audio... Do You Want to Download Now ?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                if (isNetworkAvailable()) {
                                    downloadTask = new DownloadFile();
                                    downloadTask
                                            .execute("https://download.quranicaudio.com/quran/abdurrahmaan_as-sudays/114.mp3",
                                                    "114.mp3");
                                }else {
                                    new AlertDialog.Builder(S6.this)
                                            .setMessage("No Internet Connection ...! Internet Connection Required")
                                            .setCancelable(false)
                                            .setNegativeButton("OK", null).show();

                                }
                            }
                        }).setNegativeButton("No", null).show();

    }

    /**
     * Returns true whenever the system reports an active network, without checking its connection
     * state.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    /**
     * Kept so the progress dialog's Cancel button and onDestroy can cancel the running download.
     */
    DownloadFile downloadTask;
    private ProgressDialog pDialog;
    /**
     * Id passed to showDialog and dismissDialog. onCreateDialog builds the progress dialog only
     * for this id and returns null for any other.
     */
    public static final int progress_bar_type = 0;
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setTitle("Audio File Sura Naas");
                pDialog.setIndeterminate(false);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Cancel interrupts the task through cancel(true), so onPostExecute does not run
                // for it and no playback starts.
                pDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        downloadTask.cancel(true); // cancel asynctask
                        dialog.cancel();
                        pDialog.dismiss();
                    }
                });
                // The back key can cancel the dialog, but a touch outside it cannot.
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Parameters are the source URL at [0] and the file name at [1]. A non-200 reply or a caught
     * exception returns a message; success returns null.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);

        }

        @Override
        protected String doInBackground(String... sUrl) {
            try {
                URL url = new URL(sUrl[0]);
                String fileName = sUrl[1];
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // Any status other than 200 stops the download before a file is created and
                // returns a message for onPostExecute to show.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }

                // Declared body length in bytes, used as the denominator for the percent. A zero
                // length makes the division below throw, and the catch turns that into the
                // returned message.
                int fileLength = connection.getContentLength();
                // The body is read through a second stream opened from the URL, buffered at 8192
                // bytes.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, "testthreepdf");
                // The result of mkdir is not checked. If the folder cannot be made, creating the
                // file throws into the catch.
                folder.mkdir();
                File audioFile = new File(folder, fileName);
                audioFile.createNewFile();
                // FileOutputStream truncates an existing file, so a repeated download overwrites
                // the earlier one.
                OutputStream output = new FileOutputStream(audioFile);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent so far, sent as a string. With 2,000,000 bytes expected and 500,000
                    // read, total*100/fileLength gives 25. Because total is a long, total*100 does
                    // not overflow for large files.
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // onPostExecute shows the message instead of playing.
                Log.e("Error: ", e.toString());
                return e.toString();
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Runs on the main thread, so the dialog can be updated here.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the managed progress dialog on both success and failure.
            dismissDialog(progress_bar_type);
            // java.io.File collapses the doubled separator. This sets the activity's audioFile and
            // path fields, not the local in doInBackground.
            audioFile = new File(Environment.getExternalStorageDirectory() + "/testthreepdf//" + "114.mp3");
            path = Uri.fromFile(audioFile);
            // A failed download is reported, and any part of the file it saved is not kept.
            if (result != null) {
                audioFile.delete();
                Toast.makeText(S6.this, result, Toast.LENGTH_SHORT).show();
                return;
            }
            mp = MediaPlayer.create(getApplicationContext(), path);
            // the saved file may not decode, leaving nothing to play
            if (mp == null) {
                return;
            }
            mp.start();
            startTimer();
            start.setBackgroundResource(R.drawable.pause);


        }
    }
    /**
     * When a popup is set, the first call only dismisses it and drops the reference. The activity
     * finishes on a later call, once popupWindow is null.
     */
    @Override
    public void finish() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();

            }
            popupWindow = null;
        } else {
            super.finish();
        }
    }
    /**
     * Each call makes a fresh Timer, because a cancelled Timer cannot schedule again, and a fresh
     * task. Ticks come every 1000 ms. The first tick waits 1000 ms when starting from suraCounter
     * 0 and runs at once when resuming mid-run.
     */
    public void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        if (suraCounter==0){
            timer.schedule(timerTask, 1000, 1000);

        }
        if (suraCounter>0){
            timer.schedule(timerTask, 0, 1000);

        }

    }

    /**
     * Cancelling leaves the field set. startTimer replaces it before the next schedule.
     */
    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
        }

    }

    public void initializeTimerTask() {

        // Timer runs on its own background thread, so each tick posts its work to handler to run
        // on the main thread, where views can change.
        timerTask = new TimerTask() {
            public void run() {


                handler.post(new Runnable() {
                    public void run() {


                        // Starting from suraCounter 0 and scroll 102, tick 1 sets suraCounter to
                        // 1, beginSura sets scroll to 1, and scroll ends at 2. Ticks 2 to 101 bring
                        // scroll back to 102. Tick 102 raises suraCounter to 2 and scroll to 103.
                        // Tick 103 takes the branch below.
                        if (suraCounter<=1) {
                            if (scroll == 102) {

                                suraCounter++;
                                beginSura(suraCounter);
                            }
                            scroll++;
                        }
                        else if (suraCounter>1){
                            // Ends the run: the counters go back to their starting values so the
                            // next startTimer begins from the first stage. The timer stops and the
                            // button shows play.
                            suraCounter=0;
                            scroll=102;
                            timer.cancel();
                            start.setBackgroundResource(R.drawable.play);
                        }
                    }
                });
            }
        };
    }

    /**
     * Called on the tick where a stage starts. For stage 1 it restarts scroll at 1 and shows a
     * short toast. The task it stores in timerTask is not scheduled here; startTimer builds its
     * own before scheduling.
     */
    public void beginSura(int sura){

        if (suraCounter==1){
            scroll=1;
            Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();

        }
        initializeTimerTask();
    }

}
