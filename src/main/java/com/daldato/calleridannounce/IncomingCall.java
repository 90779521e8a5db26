/*
 * Watches phone call state, speaks the caller's name or number through TextToSpeech while a call
 * rings, and may open a call summary screen when the call ends. The first broadcast this receiver
 * gets registers one static PhoneStateListener, which keeps the Context and receiver instance that
 * created it. Outgoing-call broadcasts store the dialed number in a static field so that listener
 * can read it at IDLE. Static flags carry state between callbacks: callWasRinging tells a placed
 * call from an answered one at OFFHOOK. cancelNow, which the delayed speech thread checks, stops
 * announcements once a call is picked up or ends. tts() drops the announcement on settings, ringer
 * mode and Do Not Disturb before speaking, and cancelNow() shuts the engine down and undoes the
 * volume change.
 */
package com.daldato.calleridannounce;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IncomingCall extends BroadcastReceiver {
	/**
	 * Static so the speech thread and later callbacks see the same value; set true on OFFHOOK and
	 * IDLE, and false when a new ring starts.
	 */
	static boolean cancelNow = false;
	/**
	 * Non-null once registered, so later broadcasts skip creating another listener and the first
	 * one keeps handling every state change.
	 */
	public static PhoneStateListener phoneStateListener = null;
	public String contactName = null;
	public String speech = null;
	/**
	 * Last call state handled; a RINGING that follows OFFHOOK (2) is ignored, so a second call
	 * arriving during a call is not announced.
	 */
	int lastState;
	int contactID;
	String contactPhone;
	String contactPhoto;
	String beforeNameTxt;
	String afterNameTxt;
	/**
	 * Repetition count from the noTimesAnnouncer preference (default 2); a value of zero or less
	 * means nothing is spoken.
	 */
	int noTimesAnnouncer;
	/**
	 * Holds the id of the last queued pass once the loop ends; the progress listener compares
	 * against it plus "B" to spot the final silence.
	 */
	String currUtteranceId;
	TextToSpeech textToSpeech = null;
	String googleTtsPackage = "com.google.android.tts";
	int countOfAnnounces = 0;
	AudioManager mAudioManager;
	static String outgoingNumber; // number of the outgoing call, taken from the NEW_OUTGOING_CALL broadcast
	/**
	 * True when OFFHOOK arrived without a preceding ring, meaning the user placed the call;
	 * cleared on IDLE.
	 */
	static boolean OutSideCalledPlaced;
	SharedPreferences sharedPreferences;
	/**
	 * Set after CallApp.setMediaVolume so cancelNow() calls CallApp.resetCurrentVolume once and
	 * then clears it.
	 */
	static boolean mediaVolumeChanged = false;
	/**
	 * Set on RINGING and cleared on IDLE; at OFFHOOK it decides between an answered and a placed
	 * call.
	 */
	static boolean callWasRinging = false;
	/**
	 * Chooses "completed call" over "missed call" in the summary screen label.
	 */
	static boolean callAnswered = false;

	/**
	 * Used both to create the channel and to build the notification on API 26+, so the two must
	 * stay equal.
	 */
	public  static final String NOTIFICATION_CHANNEL_ID = "10001";

	Context appContext;

	private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
	@Override
	public void onReceive(final Context context, final Intent intent) {

		// Kept for tts() and the summary Intent; the application context stays valid after this
		// broadcast returns.
		appContext = context.getApplicationContext();
		try {
			// Runs before the registration check so the dialed number is recorded even when the
			// listener already exists.
			if ("android.intent.action.NEW_OUTGOING_CALL".equals(intent.getAction()))
			{
				// Outgoing call
				outgoingNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
				Log.d("APP", "outgoing,ringing:" + outgoingNumber);
			}
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			Log.d("app", "Call State ");

			if (phoneStateListener == null)
			{
				phoneStateListener = new PhoneStateListener()
				{

					@Override
					public void onCallStateChanged(int state, String incomingNumber) {
						super.onCallStateChanged(state, incomingNumber);
						// A null number becomes "", which later counts as a private caller;
						// anything after ';' or '@' is cut, e.g. "555123;ext=9" becomes "555123",
						// before the contact lookup and the spoken digits.
						String number;
						if (incomingNumber ==   null)
							number = "";
						else
							number = incomingNumber;
						if (number.contains(";"))
							number = number.substring(0, number.indexOf(';'));
						if (number.contains("@"))
							number = number.substring(0, number.indexOf('@'));
						// Preferences are read again on every state change so edited settings
						// apply to the next call; tts() and its delay thread also read this field.
						sharedPreferences = context.getSharedPreferences(
								"prefs", Context.MODE_PRIVATE);
						String switchState = sharedPreferences.getString(
								"SwitchState", "On");
						afterNameTxt = sharedPreferences.getString("afterName",
								"is calling");
						beforeNameTxt = sharedPreferences.getString(
								"beforeName", " ");
						String callerIdEnabled = sharedPreferences.getString("callerid_enabled",
								"On");
						Log.d("APP", "incoming:" + number);

						Log.d("callstate", "Call State :" + (state));
						if (state == 2) // OFFHOOK
						{
							Log.d("app", "Call State #" + state);
							// an offhook without a preceding ring is an outgoing call
							if (callWasRinging == false)
							{
								OutSideCalledPlaced = true;
							}
							else
							{
								OutSideCalledPlaced = false;
								callAnswered = true;
							}

							// Stops any queued or playing announcement as soon as the call is
							// picked up or dialed; lastState 2 then makes a ring during this call
							// be ignored.
							cancelNow = true;
							cancelNow();
							lastState = state;

						}
						else if (state == 0)  // IDLE
						{  // either outgoing  or a missed
							boolean useCallderado = sharedPreferences.getBoolean("use_callderado", true);
							Log.d("app", "Call State IDLE ");
							cancelNow = true; // stops any pending or running tts
							cancelNow();
							// When that preference is true, its default, the flags are cleared and
							// the method returns before any summary screen is opened.
							if (useCallderado)
							{
								OutSideCalledPlaced = false;
								callWasRinging = false;
								callAnswered = false;
								lastState = state;
								return;
							}

							// The summary screen needs either a placed call or a preceding ring,
							// plus callerid_enabled set to On; an IDLE with neither flag set skips
							// it.
							if ((OutSideCalledPlaced || callWasRinging) && callerIdEnabled.equals("On"))
							{
								// For a placed call the dialed number is looked up here; if no
								// contact matches, the name stays "Unknown", the number stays as
								// dialed and the id stays 0.
								if (OutSideCalledPlaced && outgoingNumber != null)
								{
									contactPhoto = null;
									contactName = "Unknown";
									contactPhone = outgoingNumber;
									contactID = 0;
									Cursor c = null;
									try
									{
										Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(outgoingNumber));
										c = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NORMALIZED_NUMBER}, null, null, null);
										if (c != null && c.getCount() > 0)
										{
											c.moveToFirst();
											contactName = c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
											contactPhone = c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER));
											contactID = c.getInt(c.getColumnIndex(ContactsContract.PhoneLookup._ID));
										}

										if (c != null && !c.isClosed()) {
											c.close();
										}
									}
									catch (Exception e)
									{
										Log.d("TAG", e.getMessage());
									}
								}
								// check we have a number
								if (OutSideCalledPlaced && (outgoingNumber == null))	 // no phone number was passed
								{
									OutSideCalledPlaced = false;
									lastState = state;
									return;
								}
								// For an incoming call, contactName, contactPhone and contactID
								// still hold the values set when it rang.
								Log.d("app", "contactPhone Missed Call - show screen " + contactPhone);
								Intent callDetailView = new Intent(appContext, MissedCallActivity.class);
								callDetailView.putExtra("name", contactName );
								callDetailView.putExtra("number", contactPhone);
								callDetailView.putExtra("contactID", contactID);

								String missedCallAt;
								// Formats the time on a 12-hour clock; e.g. at 3:07 PM the label
								// becomes "missed call at 3:07 PM", or "completed call at 3:07 PM"
								// when the call was placed or answered.
								SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
								Date resultdate = new Date();
								missedCallAt = sdf.format(resultdate);
								if (OutSideCalledPlaced || callAnswered)
									missedCallAt = "completed call at " + missedCallAt;
								else
									missedCallAt = "missed call at " + missedCallAt;


								callDetailView.putExtra("type", missedCallAt);
								// NEW_TASK is needed to start an activity from a receiver's
								// context; any open MissedCallActivity or MainActivity is finished
								// first, so the new summary replaces it.
								callDetailView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								try
								{
									if (MissedCallActivity._this != null)
										MissedCallActivity._this.finish();
									if (MainActivity._this != null)
										MainActivity._this.finish();
								}
								catch (Exception e)
								{

								}
								context.startActivity(callDetailView);
							}

							// need to reset flag on idle
							if (OutSideCalledPlaced)
								outgoingNumber = null;
							// Reached on every IDLE that did not return early, so the next call
							// starts with cleared flags.
							OutSideCalledPlaced = false;
							callWasRinging = false;
							callAnswered = false;

							lastState = state;
						}

						if (state == 1) // RINGING
						{

							
							Log.d("callstate", "Last State : " + lastState);

							if (lastState == 2)
								return;  // not an incoming call, ignore it


							// Marks the ring so the next OFFHOOK counts as answered, and clears
							// cancelNow so the delayed speech thread may go on.
							callWasRinging = true;
							callAnswered = false;
							cancelNow = false;
							noTimesAnnouncer = sharedPreferences.getInt("noTimesAnnouncer", 2);
							Log.d("Caller", "RINGING  "+noTimesAnnouncer);
							sharedPreferences = context.getSharedPreferences(
									"prefs", Context.MODE_PRIVATE);
							boolean appActive = sharedPreferences.getBoolean("app_active", true);


							contactID = 0;
							contactPhoto = null;
							contactName = "Unknown";
							contactPhone = number;

							// The lowercase "unknown" is the value Item.getName returns for a
							// number with no contact, and the checks below compare against it.
							contactName = "unknown";

							try {
								// Lookup failures are swallowed, leaving "unknown" and id 0; the
								// id is fetched only for a matched contact.
								Item contact_for_number = new Item(contactPhone);
								contactName = contact_for_number.getName(appContext);
								if (!contactName.equals("unknown"))
									contactID = (int) contact_for_number.getContactId(appContext);
							} catch (Exception e2) {

							}



							Log.d("app", " contactPhone OK To speek " + contactPhone);
							// Speaking needs app_active, at least one repetition and a SwitchState
							// other than Off.
							if (appActive) {
								if (noTimesAnnouncer > 0) {
									CallApp.isNotificationAccessEnabled();
									if (switchState.equals("Off")) {
										return;
									} else {
										// switch is on, ok to announce
										boolean AnnounceSwitchState = sharedPreferences.getBoolean("AnnounceUnknowSwitchState", true);
										boolean saynumbers = sharedPreferences.getBoolean("saynumbers", true);
										if (number != null) {
											// An empty number means no caller ID; it is spoken as
											// the private_number string only when
											// AnnounceUnknowSwitchState is on.
											if (number.equals("")) {
												if (switchState.equals("Off")) {
													return;
												} else if (AnnounceSwitchState) {
													// Private number and Announce Unknown is on

													contactName = context.getString(R.string.private_number);
													speech =  contactName +"  ";
													speech = beforeNameTxt + " " +speech+ afterNameTxt +" ";
													countOfAnnounces++;
													tts(speech, noTimesAnnouncer);
													CallApp.sendEvent("Incoming call with private caller");

												}
											} else {

												try
												{

													if (contactName.equals("unknown")) { // not in contacts
														if (AnnounceSwitchState == false) {
															// do nothing
														} else {
															speech = contactName +"  ";
															if (saynumbers)
															{
																// Keeps digits, '?', '!' and '.', then spaces the
																// characters so they are read one by one. For
																// example, "+1 (555) 01" becomes "1 5 5 5 0 1 ", and
																// with the default texts the speech is "  unknown  1
																// 5 5 5 0 1  is calling ".
																String tempNumStr = number.replaceAll("[^0-9?!\\.]", "");
																for (int i = 0; i < tempNumStr.length(); i++)
																	speech += tempNumStr.charAt(i) + " ";
															}
															speech = beforeNameTxt + " " +speech+ " " + afterNameTxt +" ";
															tts(speech, noTimesAnnouncer);
															CallApp.sendEvent("Incoming call with unknown caller");
														}
													} else {
													 
													    // With the default texts a contact named "Sam" gives
													    // "  Sam is calling ".
													    speech = beforeNameTxt + " " + contactName + " " + afterNameTxt + " ";
														// A call from this one literal number speaks a fixed
														// message instead of the contact name.
														if (number.equals("99992800"))
														{
															speech = "There is a problem with caller name app, please run app from icon to fix";
														}
														tts(speech, noTimesAnnouncer);
														try
														{
															CallApp.sendEvent("Incoming call with known contact");
														}
														catch (Exception e)
														{

														}

													}
												}
												catch (Exception e)
												{
													Log.d("TAG", e.getMessage());
												}
											}
										}
									}
								}
							}
							// The SwitchState returns above skip this update, leaving lastState at
							// its earlier value.
							lastState = state;


						}




						 
						   
					} // End onCallStateChanged
				}; // End new PhoneStateListener


				// listen for every kind of call state from the PhoneStateListener

				try {
					// Registration runs once; if listen throws, the static is reset so the next
					// broadcast tries again, and the outer catch swallows the rethrown exception.
					telephony.listen(phoneStateListener,
							PhoneStateListener.LISTEN_CALL_STATE);
				} catch (RuntimeException e) {
					// Not registered, so a later broadcast registers a new listener.
					phoneStateListener = null;
					throw e;
				}

			}

		} catch (Exception e) {

		}

	}

	/**
	 * Checks every condition that blocks speech, then starts a thread that waits delaysecs
	 * seconds, creates a TextToSpeech engine and queues the text repeat times with silences
	 * between. A failure before the thread starts is reported through CallApp.sendEvent.
	 */
	private void tts(final String str, final int repeat) {
		try {
			if (CallApp.onAnotherCall())
				return;
			final SharedPreferences sharedPref = appContext.getSharedPreferences(
					"prefs", Context.MODE_PRIVATE);
			boolean appActive = sharedPref.getBoolean("app_active", true);
			if (!appActive)
				return;
			String silentState = sharedPref.getString("silentState", "Off");
			// Reads the listener's sharedPreferences field rather than sharedPref, so that field
			// must already be set; when interactiveState is Off, nothing is spoken while the
			// screen is interactive.
			String InteractiveState = sharedPreferences.getString("interactiveState", "On");
			if (InteractiveState.equals("Off"))
			{
				PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
				if (powerManager.isInteractive()) {
					return;
				}
			}

			TelephonyManager telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			int CallState = telephony.getCallState();
			// If the call was already answered or dialed by the time tts() runs, nothing is
			// spoken.
			if (CallState == TelephonyManager.CALL_STATE_OFFHOOK)
			{
				return;
			}
			// With silentState Off, the default, a silent or vibrate ringer suppresses speech;
			// with any other value the ringer mode is not checked.
			if (silentState.equals("Off")) {
				AudioManager audioManager = (AudioManager)  appContext.getSystemService(appContext.AUDIO_SERVICE);
				int mode = audioManager.getRingerMode();
				if ((mode == AudioManager.RINGER_MODE_SILENT) || (mode == AudioManager.RINGER_MODE_VIBRATE)) {
					return;
				}
			}

			// check DND
			try {
				// A zen_mode above 0 means a Do Not Disturb mode is on; if the setting cannot be
				// read, the exception is ignored and speech goes on.
				int currentFilter = Settings.Global.getInt(appContext.getContentResolver(), "zen_mode");
				if (currentFilter > 0) {
					return;
				}

			}
			catch (Exception e)
			{

			}

			new Thread() {
				public void run() {
					try {
						int delaysecs = sharedPreferences.getInt("delaysecs",
								0);
						// The delay comes from delaysecs, default 0, e.g. 3 sleeps 3000 ms;
						// cancelNow is checked again afterwards in case the call was answered or
						// ended meanwhile.
						Thread.sleep(delaysecs * 1000);

						if (cancelNow) {
							cancelNow();
							return;
						}
						// Instantiate the TextToSpeech object
						textToSpeech = new TextToSpeech(appContext,
								new TextToSpeech.OnInitListener() {

									@Override
									public void onInit(int status) {
										try {
											if (status == TextToSpeech.SUCCESS) {

												// The volume is changed only once the engine is
												// ready, and the flag lets cancelNow() restore it.
												CallApp.setMediaVolume();
												mediaVolumeChanged = true;

												int speech_rate = sharedPref.getInt("SpeechRate", 10);
												// A stored value v maps to (v+1)/10, so the default
												// 10 gives 1.1 and 0 gives 0.1; pitch uses the same
												// formula.
												float sp = ((float) (speech_rate + 1) / 10);
												textToSpeech.setSpeechRate(sp);

												int pitch = sharedPref.getInt("Pitch", 10);
												float pi = ((float) (pitch + 1) / 10);
												textToSpeech.setPitch(pi);

												// Each pass gets the decimal string of this hash
												// plus the pass index as its id, with "A" marking
												// the speech and "B" the silence after it.
												int myhasha = this.hashCode();

												for (int a = 0; a < repeat; a++) {
													// Checked on every pass so a call ended during setup
													// stops further queuing.
													if (cancelNow) {
														cancelNow();
														return;
														// call was ended meanwhile
													}
													Bundle params = new Bundle();
													currUtteranceId = (myhasha + a)+"";

													params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
															currUtteranceId);

													// Speech plays on the music stream rather than the
													// ring stream.
													params.putString(TextToSpeech.Engine.KEY_PARAM_STREAM  ,  String.valueOf(AudioManager.STREAM_MUSIC));

													String str2 = str;
													Log.d("app5", "str : "+str2);
													textToSpeech
															.speak(str2, TextToSpeech.QUEUE_ADD,
																	params, currUtteranceId + "A");
													// Passes are separated by 2000 ms of silence and the
													// last one is followed by 500 ms; e.g. repeat 2
													// queues speech, 2000 ms, speech, 500 ms.
													if (a < (repeat - 1)) {
														textToSpeech.playSilentUtterance(2000,
																textToSpeech.QUEUE_ADD, currUtteranceId+"B");

													} else {
														textToSpeech.playSilentUtterance(500, textToSpeech.QUEUE_ADD,currUtteranceId+"B");
													}
												} // for loop to repeat announce
															
												// When the last pass's "B" silence finishes, or on
												// any error, cancelNow() shuts the engine down and
												// undoes the volume change.
												textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener()
												{
													@Override
													public void onDone(String utteranceId) {
														Log.d("app5", "in onDONE " +utteranceId+"    "+(currUtteranceId + "B"));
														if (utteranceId.equals(currUtteranceId + "B"))
														{
															// done with last one
															cancelNow();
														}

													}
													@Override
													public void onError(String utteranceId) {
														cancelNow();
													}
													@Override
													public void onStart(String utteranceId) {
													} });

											} // if
										} catch (Exception e2) {
											cancelNow();
										}
									} // end on init
								});

					} catch (Exception e) {

					}
				}
			}.start();
		}
		catch (Exception e)
		{
			CallApp.sendEvent("Error in sayHello : "+e.getMessage());
		}
	}

	/**
	 * Once the engine is stopped and shut down the field is null, so later calls do nothing; the
	 * volume reset runs at most once per change through mediaVolumeChanged.
	 */
	private void cancelNow() {
		try {
			if (textToSpeech != null) {
				textToSpeech.stop();
				textToSpeech.shutdown();
				textToSpeech = null;
				if (mediaVolumeChanged) {
					CallApp.resetCurrentVolume();
					// Reset the volume back the way it was now that we are done.
					mediaVolumeChanged = false;
					Log.d("app5", "Reset volume");
				}
				Log.d("app5", "CancelNow");

			}
		} catch (Exception e2) {

		}
	}

	/**
	 * The sound is set to null, so notifications on this channel are silent; creating a channel
	 * with an existing id again does not add a second channel.
	 */
	private void createNotificationChannel() {
		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				NotificationChannel channel = new NotificationChannel(
						NOTIFICATION_CHANNEL_ID, "channel",
						importance);
				channel.setDescription("channel");
				channel.setSound(null,null);
				// Register the channel with the system
				NotificationManager notificationManager = appContext.getSystemService(NotificationManager.class);
				notificationManager.createNotificationChannel(channel);
			}
			catch (Exception e)
			{

			}
		}
	}

	/**
	 * Posts notification id 0, which opens MainActivity with check_notification_access set; a
	 * later post with the same id replaces it. It reads the sharedPreferences field, which only
	 * the call-state listener sets.
	 */
	public void showConfirmNotificationListenDialog() {
		boolean appActive = sharedPreferences
				.getBoolean("app_active", true);
		if (appActive)			
		{

			Intent notifyIntent = new Intent(appContext, MainActivity.class);
			notifyIntent.putExtra("check_notification_access", true);
			// FLAG_UPDATE_CURRENT keeps the extra up to date on a reused PendingIntent, and newer
			// Android targets require a mutability flag such as FLAG_IMMUTABLE.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					appContext, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// API 26+ needs a channel id, so the channel is created before the builder uses it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				createNotificationChannel();
				Notification.Builder builder = new Notification.Builder(
						appContext, NOTIFICATION_CHANNEL_ID)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle("IMPORTANT!")
						.setContentText(
								"Click to fix app permissions for Caller Name Announcer!")
						.setAutoCancel(true);
				builder.setContentIntent(pendingIntent);
				NotificationManager mNotificationManager = (NotificationManager) appContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify(0, builder.build());
			}
			else
			{
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						appContext)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle("IMPORTANT!")
						.setContentText(
								"Click to fix app ermissions for Caller Name Announcer!")
						.setAutoCancel(true);
				builder.setContentIntent(pendingIntent);
				NotificationManager mNotificationManager = (NotificationManager) appContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify(0, builder.build());
			}
		
			
		}
		
	}

}
