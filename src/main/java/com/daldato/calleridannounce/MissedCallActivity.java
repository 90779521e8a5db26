/*
 * Shows a full-screen caller card over the lock screen and fills it with the name, formatted
 * number and call type taken from the launching intent's extras. When the intent carries a
 * positive contact ID, the card hides the add-contact button and shows the contact's photo. The
 * view returned by CallApp.getAd() is inserted at the top of the ad layout, and opening that ad
 * closes the card. The call, message and add-contact buttons each pass the number to another app
 * and then finish. Any pause also requests CallApp.loadAd() and finishes the card.
 */
package com.daldato.calleridannounce;

import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import android.telephony.PhoneNumberUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class MissedCallActivity  extends AppCompatActivity implements View.OnClickListener{
    private Button btnSpeak;
    private final int CHECK_CODE = 0x1;
    private EditText etToSpeak;
    private  SeekBar sbSpeechRate;
    private  SeekBar sbPitch;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the same instance, so
     * an older instance being destroyed never clears a newer one.
     */
    public static MissedCallActivity _this ;
    String photoURL;
    RoundImageView photo;
    /**
     * t1 starts at 0, becomes the load time in milliseconds once the ad loads, and is set to 1
     * when loading fails, so the three states stay distinct.
     */
    Long t1 , t2;
    MissedCallActivity ctx;
    ImageView defaultPhoto,callBtn,msgBtn,addContactBtn;
    SharedPreferences sharedPref;
    AdView adView;

    private SwitchCompat silentSw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        t1 = 0L;
        _this = this;
        // Show over the lock screen, full screen, and wake the display
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        setContentView(R.layout.activity_callerid);
        LinearLayout mainView = (LinearLayout)findViewById(R.id.nativeAdLayout);
        // Any exception while attaching the ad is swallowed so the caller details below are still
        // filled in.
        try {
            adView = CallApp.getAd();
            // Index 0 makes the ad the first child of the layout.
            mainView.addView(adView, 0);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.d("app", "Ad loaded");
                    t1 = System.currentTimeMillis();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    t1 = 1L;
                    CallApp.sendEvent("CallerID Ad failed to load");
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                    finish();
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
        } catch (Exception e) {
        }

        // A failure anywhere in filling the card is logged, and the screen stays up with whatever
        // was set before the failure.
        try {

                TextView name = (TextView) findViewById(R.id.contactName);
                TextView number = (TextView) findViewById(R.id.contactNumber);
                TextView callType = (TextView) findViewById(R.id.callType);
                ImageView callBtn = (ImageView) findViewById(R.id.callBtn);
                ImageView addContactBtn = (ImageView) findViewById(R.id.addContact);
                ImageView defaultPhoto = (ImageView) findViewById(R.id.defaultPhoto);

                photo = (RoundImageView) findViewById(R.id.contactPhoto);
                ImageView msgBtn = (ImageView) findViewById(R.id.msgBtn);

            msgBtn.setOnClickListener(this);
            addContactBtn.setOnClickListener(this);
            callBtn.setOnClickListener(this);

                name.setText(getIntent().getStringExtra("name"));
            final String formattedPhoneNo = PhoneNumberUtils.formatNumber(getIntent().getStringExtra("number"));
                number.setText(formattedPhoneNo);
                callType.setText(getIntent().getStringExtra("type"));


                Log.d("app", "in missed call contact ID :  " + getIntent().getIntExtra("contactID", 0));
                // A missing extra reads as 0, so only a positive ID marks a saved contact.
                if (getIntent().getIntExtra("contactID", 0) > 0) {
                    addContactBtn.setVisibility(View.GONE);
                    try {

                        // The photo comes back as Base64 text and is decoded to bytes again here;
                        // when the contact has no photo, getContactPhoto returns null, getBytes
                        // throws, and the catch leaves the default photo visible.
                        photoURL = getContactPhoto(getIntent().getIntExtra("contactID", 0));
                        byte[] imageAsBytes = Base64.decode(photoURL.getBytes(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                        photo.setImageBitmap(decodedByte);
                        defaultPhoto.setVisibility(View.GONE);

                    } catch (Exception e2) {
                        Log.d("app", "in missed call photourl" + e2.getMessage());
                    }
                }


        } catch (Exception e) {
            Log.d("app", "in missed call" + e.getMessage());
        }
        ctx = this;
    }


    /**
     * Builds the contact's photo sub-URI (for ID 42, Contacts.CONTENT_URI/42/photo), reads the
     * PHOTO blob from the first row and returns it Base64-encoded, or null when the query gives no
     * cursor or no rows.
     */
    private String getContactPhoto(int contactID ) {
        String photoId = null;
        byte[] data;
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = getContentResolver().query(photoUri,
                new String[] {ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
        if(cursor != null) {
                // moveToNext on a fresh cursor moves to the first row.
                if(cursor.getCount() > 0 && cursor.moveToNext()) {
                    data = cursor.getBlob(0);
                    photoId = Base64.encodeToString(data, Base64.DEFAULT);
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
        }
        return photoId;
    }

    /**
     * Each button logs an event, starts an activity built from the intent's number extra, then
     * finishes the card.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addContact:
                CallApp.sendEvent("CallerID Add contact");
                // Opens the contacts app's new-contact form with the phone field filled in.
                Intent i5 = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
                i5.putExtra(ContactsContract.Intents.Insert.PHONE, getIntent().getStringExtra("number") );
                startActivity(i5);
                finish();
                break;

            case R.id.callBtn:
                CallApp.sendEvent("CallerID Call Btn");
                // ACTION_DIAL only fills in the dialer, so no call starts without the user
                // pressing call.
                final Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + getIntent().getStringExtra("number")));
                startActivity(intent);
                finish();
                break;

            case R.id.msgBtn:
                CallApp.sendEvent("CallerID Msg Btn");
                // The smsto: scheme opens a messaging app already addressed to the number.
                final String uri = "smsto:" + getIntent().getStringExtra("number");
                final Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                i.putExtra("compose_mode", true);
                startActivity(i);
                finish();
                break;


        }
    }
    /**
     * Launching another app from a button also pauses the card, so this path runs after every
     * button tap as well as when the user leaves.
     */
    @Override
    public void onPause() {
        super.onPause();
        CallApp.sendEvent("loading_ad_from_onpause");
        CallApp.loadAd();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Guard so a newer instance's reference survives this one's destruction.
        if (_this == this) {
            _this = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        // Exceptions thrown by the superclass while attaching the window are swallowed.
        try {
            super.onAttachedToWindow();
        } catch (Exception e) {
        }
    }
}
