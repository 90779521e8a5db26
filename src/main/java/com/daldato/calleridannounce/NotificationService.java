/*
 * Watches posted notifications and, for packages whose name contains com.whatsapp, has the sender
 * and message spoken by SpeakService. The title is trimmed to the sender name, and titles that say
 * "WhatsApp" or contain "new message" are skipped. The last message from each sender is kept in
 * the "prefs" shared preferences, so a repeated notification with the same text is not read again.
 * Speech happens only when WhatsAppState is not "Off" and app_active is true. SMSState adds the
 * name and SMSReadState adds the message.
 */
package com.daldato.calleridannounce;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

public class NotificationService extends NotificationListenerService {

    Context context;
    /**
     * Reset to empty for each message that is spoken, then rebuilt from the name and message
     * parts.
     */
    String fullText = "";
    @Override
    public void onCreate() {

        super.onCreate();
        context=getApplicationContext();
        Log.d("app", "start notification service");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        String pack = sbn.getPackageName();
        Bundle extras = sbn.getNotification().extras;
        if(extras!=null) {
            try {

                String title = extras.getString(Notification.EXTRA_TITLE);
                // A notification without a text extra throws here, and the outer catch ignores it.
                String bigText = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
                Telephony.Sms.getDefaultSmsPackage(context);
                String msgBody = bigText;
                String name = title;

                if (name != null) {
                    if (pack.indexOf("com.whatsapp") != -1 && !name.toLowerCase().equals("whatsapp")) { // whatsapp message is received
                        SharedPreferences sharedPreferences = getSharedPreferences("prefs", MODE_PRIVATE);
                        String WhatsAppState = sharedPreferences.getString("WhatsAppState", "Off");
                        String SMSReadState = sharedPreferences.getString("SMSReadState", "On");
                        try {
                            // Cuts the part in brackets and the space before it: for "Team Chat (2
                            // messages)" the "(" is at 10, so the name becomes "Team Chat"; with
                            // no "(" the end index is -2, substring throws and the name stays
                            // unchanged.
                            name = name.substring(0, name.indexOf("(") - 1);
                        } catch (Exception exx) {

                        }

                        Log.d("app", "Pack:  " + pack);
                        Log.d("app", "Title: " + name);

                        Log.d("app", "MsgBody  " + msgBody);
                        Log.d("app", String.valueOf(sbn.getId()));


                        // A case-sensitive check that skips titles containing "new message".
                        if (name.indexOf("new message") == -1) {

                            // Normalized sender and message, used to skip repeated notifications
                            String simpleName = name.toLowerCase().replace(" ", "");
                            String simpleMsg = msgBody.toLowerCase().replace(" ", "");

                            // The normalized name is the key, for example "Team Chat" becomes
                            // "teamchat". The default "" means an empty first message counts as a
                            // repeat and is skipped.
                            String lastMsg = sharedPreferences.getString(simpleName, "");
                            Log.d("app", lastMsg);
                            if (!lastMsg.equals(simpleMsg)) {
                                SharedPreferences.Editor editorsms = sharedPreferences.edit();
                                editorsms.putString(simpleName, simpleMsg);
                                // commit writes the new last message at once, before any speech
                                // starts.
                                editorsms.commit();
                                if (!WhatsAppState.equals("Off")) {
                                    // app_active defaults to true, so speech is on until the flag
                                    // is set to false.
                                    boolean isAppAlive = sharedPreferences.getBoolean("app_active", true);
                                    String SMSState = sharedPreferences.getString("SMSState", "On");
                                    String namePrefix = sharedPreferences.getString("namePrefix", context.getString(R.string.text_prefix));
                                    String msgPrefix = sharedPreferences.getString("msgPrefix", context.getString(R.string.text_message_is));

                                    if (isAppAlive) {
                                        String text = namePrefix + " " + name;
                                        String msg = msgPrefix + " " + msgBody;
                                        // If CallApp._this is null this line throws and the outer
                                        // catch drops the message.
                                        Intent service = new Intent(CallApp._this.getApplicationContext(), SpeakService.class);
                                        CallApp.sendEvent("whatsAppSpeak");
                                        fullText = "";
                                        // indexOf means any stored value containing "On" enables
                                        // this part.
                                        if (SMSState.indexOf("On") != -1) {
                                            fullText = text;
                                        }
                                        if (SMSReadState.indexOf("On") != -1) {
                                            // Text from the first "http" onward is not spoken:
                                            // with msg "says hi http" only "says hi " remains.
                                            if (msg.toLowerCase().indexOf("http") > 0) {
                                                String msgToSpeak = msg.substring(0, msg.toLowerCase().indexOf("http"));
                                                msg = msgToSpeak;
                                            }
                                            if (fullText.isEmpty()) {
                                                fullText = msg;
                                            } else {
                                                // When both parts are on they are joined as name, "
                                                // ... ", then message.
                                                fullText += " ... " + msg;
                                            }
                                        }
                                        if (!fullText.isEmpty()) {
                                            service.putExtra("text", fullText);
                                            // From Android O on, a service started from the
                                            // background must use startForegroundService.
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                context.startForegroundService(service);
                                            } else {
                                                context.startService(service);
                                            }
                                        }
                                    }
                                }

                            }
                        }

                    }
                }

            } catch (Exception ex) {
                Log.d("whatsapperror",ex.getMessage());
            }
        }
    }

    /**
     * Removed notifications need no handling.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

}
