/*
 * Runs a spoken test of the device's text-to-speech setup. On creation the speak button is
 * disabled and a TTS data check is launched; onActivityResult either enables the button or offers
 * to install the missing data. Each tap builds a fresh TextToSpeech engine, and once it is ready
 * it raises the media volume through CallApp and speaks the stored name prefix plus "test" twice.
 * It then asks whether the user heard it: "Yes" sets testSuccess and a stored flag and closes,
 * while "No" offers to open an email chooser addressed to support. The saved volume is restored in
 * the dialog handlers and again in onDestroy, which also shuts down the last engine.
 */
package com.daldato.calleridannounce;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.Locale;

public class TestActivity extends AppCompatActivity {
    /**
     * Request code for the TTS data check; onActivityResult compares against it to pick out that
     * result.
     */
    private final int CHECK_CODE = 1;
    private TextView btnSpeak;
    private EditText etToSpeak;
    private SeekBar sbPitch;
    TextToSpeech textToSpeech;
    private SeekBar sbSpeechRate;
    private SwitchCompat silentSw;
    ArrayList<Locale> languages;
    AudioManager mAudioManager;
    SharedPreferences sharedPref;
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    TestActivity ctx;
    /**
     * Becomes true only in the "Yes" handler of the test dialog; onBackPressed asks for
     * confirmation while it is false.
     */
    private boolean testSuccess=false;

    Context appContext;
    TestActivity activity;
    private ProgressBar bar;


    /**
     * Because the check result is delivered asynchronously, the button listener is attached here,
     * but the button cannot be tapped until onActivityResult or the checkTTS fallback enables it.
     */
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext=getApplicationContext();
        setContentView(R.layout.activity_test);
        // The bar is hidden until a tap starts an engine, and onInit hides it again on both
        // success and failure.
        bar= (ProgressBar)findViewById(R.id.progressBar);
        bar.setVisibility(View.GONE);

        ctx=this;

        btnSpeak = findViewById(R.id.btn_Speak);
        // Stays disabled until the data check passes, or until checkTTS fails to launch the check
        // at all.
        btnSpeak.setEnabled(false);

        checkTTS();

        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                bar.setVisibility(View.VISIBLE);
                // Clears both firstRun flags in the default preferences as soon as a test is
                // attempted, whatever its outcome; commit writes them synchronously.
                SharedPreferences.Editor  ee = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                ee.putBoolean("firstRun", false);
                ee.putBoolean("firstRun2", false);
                ee.commit();

                // A new engine is created on every tap; the previous one is shut down first, and
                // onDestroy shuts down the latest one.
                if (textToSpeech!=null) {
                    textToSpeech.stop();
                    textToSpeech.shutdown();
                }
                textToSpeech=new TextToSpeech(activity, new TextToSpeech.OnInitListener() {

                    @Override
                    public void onInit(int status) {
                        // Anything other than SUCCESS takes the else branch, which only hides the
                        // bar. The button stays enabled, so the user can tap again and get a new
                        // engine.
                        if (status == TextToSpeech.SUCCESS) {
                            bar.setVisibility(View.GONE);
                            // The prefix comes from the "prefs" file through CallApp._this and
                            // falls back to R.string.text_prefix when the key is absent.
                            SharedPreferences shersh = CallApp._this.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                            String p = shersh.getString("namePrefix", activity.getString(R.string.text_prefix));
                            // With a prefix of "Call from", this yields "Call from test Call from
                            // test ".
                            String t = p + " test " + p +" test ";
                            try {
                                // The current volume is saved before the media volume is changed,
                                // so later resetCurrentVolume calls can restore it; swapping these
                                // two calls would save the raised level instead.
                                CallApp.saveCurrentVolume();
                                CallApp.setMediaVolume();
                                Bundle params = new Bundle();
                                // One id, taken from the listener's hash code, is used both in the
                                // params bundle and as the speak call's utteranceId argument.
                                String _StringID = this.hashCode() + "";
                                params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, _StringID);
                                // Routes speech to the music stream, the same stream whose volume
                                // was just raised.
                                params.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));

                                // QUEUE_FLUSH discards anything still queued on this engine. speak
                                // returns at once, so the dialog below appears while the text is
                                // still being spoken.
                                textToSpeech.speak(t, TextToSpeech.QUEUE_FLUSH, params, _StringID);

                                CallApp.sendEvent("SystemSpeechTest2");

                                final AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
                                alert.setTitle("Test Successful?");
                                Drawable dd2 = ctx.getPackageManager().getApplicationIcon(ctx.getApplicationInfo());
                                alert.setIcon(dd2);
                                // Not cancelable, so back or an outside tap cannot dismiss it; the
                                // user must answer Yes or No.
                                alert.setMessage("Did you hear the test message?")
                                        .setCancelable(false)
                                        .setNegativeButton("No",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(final DialogInterface dialog, final int id) {
                                                        CallApp.mixpanelEvent("SpeechTestFailed");
                                                        final AlertDialog.Builder alert2 = new AlertDialog.Builder(ctx);
                                                        alert2.setTitle("Ask support for help");
                                                        // Volume is restored here because the No path either
                                                        // finishes or hands off to a mail app.
                                                        CallApp.resetCurrentVolume();


                                                        Drawable dd = ctx.getPackageManager().getApplicationIcon(ctx.getApplicationInfo());
                                                        alert2.setIcon(dd);
                                                        alert2.setMessage("Can we send an email to support for help?")
                                                                .setCancelable(false)
                                                                .setNegativeButton("No",
                                                                        new DialogInterface.OnClickListener() {
                                                                            public void onClick(final DialogInterface dialog, final int id) {
                                                                                CallApp.mixpanelEvent("TestFailed-NoEmail");
                                                                                CallApp.sendEvent("Testfailed - No-email2");
                                                                                finish();
                                                                            }
                                                                        })
                                                                .setPositiveButton("Yes",
                                                                        new DialogInterface.OnClickListener() {

                                                                            @SuppressLint("NewApi")
                                                                            public void onClick(final DialogInterface dialog, final int id) {
                                                                                CallApp.mixpanelEvent("TestFailed-SendEmail");
                                                                                CallApp.sendEvent("Testfailed - send email2");


                                                                                final String sendTo = "support@mail.example";
                                                                                String body="";
                                                                                // The body carries the Android release, manufacturer
                                                                                // and model so support can see the device details.
                                                                                body += ("VERSION.RELEASE : " + Build.VERSION.RELEASE);
                                                                                body += ("\nMANUFACTURER : " + Build.MANUFACTURER);
                                                                                body += ("\nMODEL : " + Build.MODEL);

                                                                                final Intent mail = new Intent(Intent.ACTION_SEND);
                                                                                mail.putExtra(Intent.EXTRA_EMAIL,
                                                                                        new String[]{sendTo});
                                                                                mail.putExtra(Intent.EXTRA_TEXT, "Didn't hear test message. Help. \n\n" + body);
                                                                                mail.putExtra(Intent.EXTRA_SUBJECT,
                                                                                        "Need help with Caller Name Announcer Pro");
                                                                                // The rfc822 MIME type limits the chooser to apps
                                                                                // that declare they can send that type.
                                                                                mail.setType("message/rfc822");
                                                                                Toast.makeText(
                                                                                        ctx,
                                                                                        "Preparing email",
                                                                                        Toast.LENGTH_LONG)
                                                                                        .show();
                                                                                // The chooser is started and the activity finished
                                                                                // straight away, so returning from the mail app does
                                                                                // not land back on this test.
                                                                                startActivity(Intent
                                                                                        .createChooser(mail,
                                                                                                "Select Email Sending App :"));
                                                                                finish();

                                                                            }
                                                                        });

                                                        final AlertDialog alert22 = alert2.create();
                                                        alert22.show();
                                                        // The first dialog is dismissed only after the
                                                        // follow-up dialog is already showing.
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setPositiveButton("Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(final DialogInterface dialog2, final int id) {
                                                        CallApp.sendEvent("TestPassed2");
                                                        CallApp.mixpanelEvent("SpeechTestPassed");

                                                        SharedPreferences sharedpr = PreferenceManager.getDefaultSharedPreferences(ctx);
                                                        // These reads discard their results; the only
                                                        // preference change on this path is the commit
                                                        // below.
                                                        sharedpr.getLong("ask_rate_time", 0);

                                                        sharedpr.getBoolean("checkedCalldoraro", false);

                                                        CallApp.resetCurrentVolume();

                                                        testSuccess=true;

                                                        SharedPreferences.Editor dd = sharedpr.edit();
                                                        // Records in the default preferences that the speech
                                                        // test was passed.
                                                        dd.putBoolean("checkedCalldoraro", true);
                                                        dd.commit();
                                                        finish();
                                                    }
                                                });

                                final AlertDialog alert22 = alert.create();
                                alert22.show();


                            } catch (Exception e) {
                            }

                        } else {
                            bar.setVisibility(View.GONE);
                            CallApp.sendEvent("Speech engine is not setup properly on this device.");
                        }
                    }


                });

            }
        });


        // When the launching intent carries checkpermissions=true, the CheckPermissions activity
        // is opened on top of this one right away.
        if (getIntent().getBooleanExtra("checkpermissions", false)){

            Intent xx=new Intent(activity, CheckPermissions.class);
            startActivity(xx);
        }

    }


    /**
     * Fires ACTION_CHECK_TTS_DATA for a result under CHECK_CODE. If starting it throws, for
     * example because no app handles the action, the button is enabled anyway so the test can
     * still be tried.
     */
    private void checkTTS() {
        try {
            CallApp.sendEvent("checkTTS");

            Intent check = new Intent();
            check.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(check, CHECK_CODE);
        } catch (Exception e) {
            try {
                btnSpeak.setEnabled(true);
                CallApp.sendEvent("checkTTS-Exception");

            } catch (Exception ee) {
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedData) {
        super.onActivityResult(requestCode, resultCode, returnedData);
        if (requestCode == CHECK_CODE) {
            // Only CHECK_VOICE_DATA_PASS enables the button; any other result code, including the
            // user backing out of the check, leads to the install prompt.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                CallApp.sendEvent("TTS_Pass");
                btnSpeak.setEnabled(true);
            } else {
                try {
                    CallApp.sendEvent("AskToInstallTTS");
                    // Non-cancelable, with a single Ok button, so the user cannot dismiss the
                    // prompt without going to the install screen.
                    final AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
                    alert.setTitle("Missing Required Data");
                    final Drawable dd = ctx.getPackageManager().getApplicationIcon(ctx.getApplicationInfo());
                    alert.setIcon(dd);
                    alert.setMessage("You need to install Google text-to-speech data first. Click OK to continue")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            try {
                                                // Launches the install-data action, in a new task.
                                                Intent installTTSIntent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                                                installTTSIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                activity.startActivity(installTTSIntent);
                                                CallApp.sendEvent("OpenGPLAYForTTS");
                                            } catch (final ActivityNotFoundException anfe) {
                                                // Shown when no installed app handles
                                                // ACTION_INSTALL_TTS_DATA.
                                                Toast t = Toast.makeText(activity, "Sorry there is a problem setting up Text-To-Speech.  Please check TTS on your device and try again.", Toast.LENGTH_LONG);
                                                t.show();
                                                CallApp.sendEvent("TTS-Error");
                                            }
                                        }
                                    });
                    final AlertDialog alert22 = alert.create();
                    alert22.show();
                } catch (final Exception e4) {
                    // Used if building or showing the prompt itself throws.
                    Toast t = Toast.makeText(activity, "Text To Speech needs to be installed from Google Play to use this app.", Toast.LENGTH_SHORT);
                    t.show();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // While the test has not passed, back asks for confirmation; "Yes" finishes, and "No" just
        // closes the dialog and stays on the test.
        if (!testSuccess) {
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure, the test wasn't completed?")
                    .setTitle("Exit?")
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setCancelable(false)
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).create().show();
        }
    }

    @Override
    public void onDestroy() {

        // Restores the volume saved by the last test and then releases the most recent engine;
        // stop is called before shutdown, which halts any speech still playing.
        CallApp.resetCurrentVolume();
        if (textToSpeech!=null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

}
