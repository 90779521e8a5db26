/*
 * Routes taps on after-call cards to their actions. The card's type code selects a branch in
 * onCardClicked. Most branches broadcast a click statistic, then may open an app, compose an
 * email, share text, send a broadcast or show a dialog. All state lives on the CallerIdActivity
 * passed in: the listener reads its item, phone number, reEngagement and flags, and writes back to
 * cardItems and manualContactSent. The nested callbacks reach the activity through this listener
 * once the reminder, identify-contact or rating dialog reports back, and onCardInfoClicked shows a
 * card's title and text in an info dialog.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.callerid.AppStrings;
import app.callerid.PriorityBroadcaster;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.notifications.ReminderTask;
import com.calldorado.android.search_dialog.SearchBadge;
import com.calldorado.android.ui.CardList.Card;
import com.calldorado.android.ui.Dialogs.ContactNameCallback;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.Dialogs.FeedbackCallback;
import com.calldorado.android.ui.Dialogs.RatingCallback;
import com.calldorado.android.ui.views.ReviewData;
import com.calldorado.data.ManualContact;
import com.calldorado.data.ReEngagement;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.EmailHelper;
import com.calldorado.util.MessageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Keeps no state besides the activity reference, so every branch reads the activity's fields as
 * they are at click time.
 */
final class AftercallCardClickListener implements Card.CardClickListener {
	final CallerIdActivity activity;
	
	AftercallCardClickListener(CallerIdActivity callerIdActivity) {
		activity = callerIdActivity;
	}
	
	@Override
	public final void onCardClicked(final Card card) {
		
		// Unlisted types reach the default label and do nothing; its position in the middle of the
		// switch does not matter, since Java matches case labels wherever they appear.
		switch (card.getType()) {
			case 300:
				Logger.debug(CallerIdActivity.TAG, "CALLINFO");
				// manualSearch chooses the search_ event name over the aftercall_ one; most
				// branches below repeat this choice.
				if (activity.manualSearch) {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_call_counter");
				} else {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_call_counter");
				}
				break;
			default:
				break;
			case 310:
				Logger.debug(CallerIdActivity.TAG, "WEATHERINFO");
				if (activity.manualSearch) {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_weather");
				} else {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_weather");
				}
				break;
			case 320:
				Logger.debug(CallerIdActivity.TAG, "ADDRESS");
				activity.aftercallHelper.trackCardClick(activity, 320);
				if (activity.manualSearch) {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_maps");
				} else {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_maps");
				}
				// With no item, or when the first address text is empty, only the statistics go
				// out and no map opens.
				if (activity.getItem() == null) {
					break;
				}
				Logger.debug(CallerIdActivity.TAG, "item not null");
				String address = "";
				if (activity.getItem().getAddresses() != null && !activity.getItem().getAddresses().isEmpty()) {
					address = activity.getAddressText(0);
				}
				if (address.isEmpty()) {
					break;
				}
				Logger.debug(CallerIdActivity.TAG, "address is not empty");
				// The address is appended after q= and the intent is pinned to the maps package,
				// so resolveActivity finds nothing when that app is absent.
				final Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse("http://maps.google.co.in/maps?q=".concat(String.valueOf(address))));
				intent.setPackage("com.google.android.apps.maps");
				// Checking resolveActivity first keeps startActivity from throwing
				// ActivityNotFoundException; the search badge is created only when the map
				// actually starts.
				if (intent.resolveActivity(activity.getPackageManager()) != null) {
					activity.startActivity(intent);
					SearchBadge.create(activity);
				}
				break;
			case 330:
				Logger.debug(CallerIdActivity.TAG, "REENGAGEMENT");
				// Without a configured re-engagement the click is ignored entirely, and not even a
				// statistic is sent.
				if (activity.reEngagement == null) {
					break;
				}
				// Dynamic banner and dynamic text types report "dynamic"; every other type reports
				// "static".
				if (activity.reEngagement.getType() == ReEngagement.Type.DYNAMIC_BANNER
						|| activity.reEngagement.getType() == ReEngagement.Type.DYNAMIC_TEXT) {
					StatsReceiver.broadCastReengagementClicked(activity, "dynamic");
				} else {
					StatsReceiver.broadCastReengagementClicked(activity, "static");
				}
				final PackageManager packageManager = activity.getPackageManager();
				try {
					// Launches this host app itself; a missing launch intent becomes
					// NameNotFoundException, so the catch skips both the start and the
					// onReEngagementOpened report.
					final Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(activity.getPackageName());
					if (launchIntentForPackage == null) {
						throw new PackageManager.NameNotFoundException();
					}
					launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
					// If the launch activity is already in the task, the activities above it close
					// and it gets this intent instead of a second copy being stacked.
					launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Logger.debug(CallerIdActivity.TAG, "ReEngagementField prefix path: " + activity.reEngagement.getPrefixPath());
					// The re-engagement prefix path becomes the intent's data URI for the launched
					// activity to read.
					launchIntentForPackage.setData(Uri.parse(activity.reEngagement.getPrefixPath()));
					final SharedPreferences sharedPreferences = activity.getSharedPreferences("feature_config",
							Context.MODE_PRIVATE);
					// When the feature_config type key exists, its value changes what the launched
					// app receives. Type 1 adds name and number extras, and type 2 stores them in
					// feature_recorder preferences instead. Types 3 and 4 add the last-record flag
					// only if client config reports a last record, and other values are just
					// logged. Without the key, the intent goes out unchanged.
					if (sharedPreferences.contains("type")) {
						switch (sharedPreferences.getInt("type", 0)) {
							case 1:
								launchIntentForPackage.putExtra("go_to_callnote_activity", true);
								launchIntentForPackage.putExtra("name", activity.contactName);
								launchIntentForPackage.putExtra("number", activity.phoneNumber);
								break;
							case 2:
								final SharedPreferences.Editor editor;
								(editor = activity.getSharedPreferences("feature_recorder", Context.MODE_PRIVATE).edit())
										.putString("name", activity.contactName);
								editor.putString("number", activity.phoneNumber);
								// commit writes synchronously, so the stored name and number are
								// in place before the app is started below.
								editor.commit();
								break;
							case 3:
								if (CalldoradoApplication.get(activity).getClientConfig().isLastRecordAvailable()) {
									launchIntentForPackage.putExtra("go_to_last_record_details", true);
									break;
								}
								break;
							case 4:
								if (CalldoradoApplication.get(activity).getClientConfig().isLastRecordAvailable()) {
									launchIntentForPackage.putExtra("go_to_last_record_details", true);
									break;
								}
								break;
							default:
								Logger.warn(CallerIdActivity.TAG, "Wrong feature type specified");
								break;
						}
						
					}
					activity.startActivity(launchIntentForPackage);
					// Reached only when startActivity returned without throwing.
					CallerIdActivity.onReEngagementOpened(activity, activity.reEngagement);
				} catch (PackageManager.NameNotFoundException ex) {
				}
				break;
			case 340:
				Logger.debug(CallerIdActivity.TAG, "EMAIL");
				activity.aftercallHelper.trackCardClick(activity, 340);
				if (activity.manualSearch) {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_writeemail");
				} else {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_writeemail");
				}
				// With no item or no emails the composer opens blank; otherwise the first email's
				// address is used if it is non-empty. These paths return instead of break, which
				// has the same effect because nothing follows the switch.
				if (activity.getItem() == null || activity.getItem().getEmails() == null || activity.getItem().getEmails().isEmpty()) {
					EmailHelper.sendEmail(activity, "", "", "");
					return;
				}
				if (activity.getItem().getEmails().get(0).getAddress() != null
						&& !TextUtils.isEmpty(activity.getItem().getEmails().get(0).getAddress())) {
					final String emailAddress = activity.getItem().getEmails().get(0).getAddress();
					EmailHelper.sendEmail(activity, emailAddress, "", "");
					return;
				}
				EmailHelper.sendEmail(activity, "", "", "");
				break;
			case 350:
				Logger.debug(CallerIdActivity.TAG, "ALTERNATIVEBUSINESS");
				if (activity.manualSearch) {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_call_ab");
				} else {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_call_ab");
				}
				activity.aftercallHelper.trackCardClick(activity, 350);
				// Replaces the first type 350 card in the list with a new type 351 card carrying
				// the clicked card's content, then gives the list back to the adapter and
				// refreshes it. The loop stops after one replacement, and when no 350 card exists
				// the list stays unchanged.
				for (int i = 0; i < activity.cardItems.size(); ++i) {
					if (activity.cardItems.get(i).getType() == 350) {
						final Card replacement;
						(replacement = new Card()).setType(351);
						replacement.setContent(card.getContent());
						activity.cardItems.set(i, replacement);
						activity.cardAdapter.setItems(activity.cardItems);
						activity.cardAdapter.notifyDataSetChanged();
						break;
					}
				}
				break;
			case 370:
				Logger.debug(CallerIdActivity.TAG, "WARN");
				if (activity.manualSearch) {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_warnyourfriends");
				} else {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_warnyourfriends");
				}
				// The item's first phone number overrides the activity's number when present; a
				// null number is swapped for an empty string before substitution.
				String hiddenNumber = activity.phoneNumber;
				if (activity.getItem() != null && activity.getItem().getPhones() != null
						&& !activity.getItem().getPhones().isEmpty() && activity.getItem().getPhones().get(0) != null) {
					hiddenNumber = activity.getItem().getPhones().get(0).getNumber();
				}
				final String subject = AppStrings.get(activity).warnFriendsSubject;
				final String messageTemplate = AppStrings.get(activity).warnFriendsText;
				final StringBuilder sb;
				(sb = new StringBuilder()).append(messageTemplate.replace("###", hiddenNumber == null ? "" : hiddenNumber)).append(" ");
				sb.append(CalldoradoUtils.getShareLink(activity.getPackageName()));
				final String shareText = sb.toString();
				final Intent shareIntent;
				(shareIntent = new Intent("android.intent.action.SEND")).setType("text/plain");
				shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
				shareIntent.putExtra("android.intent.extra.TEXT", shareText);
				try {
					// The chooser has no title; any exception from starting it is printed and kept
					// from propagating out of the click handler.
					activity.startActivity(Intent.createChooser(shareIntent, null));
					break;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			case 380:
				Logger.debug(CallerIdActivity.TAG, "BANNERFREE");
				if (activity.manualSearch) {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_gopremium");
				} else {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_gopremium");
				}
				final Intent bannerFreeIntent = new Intent(
						"com.ciamedia.caller.id.OPEN_BANNERFREE_FROM_CALLDORADO");
				// The broadcast is limited to the banner-free package named in client config. On
				// API 26 and above it goes through PriorityBroadcaster, and below that through a
				// plain sendBroadcast.
				bannerFreeIntent.setPackage(CalldoradoApplication.get(activity).getClientConfig().getBannerFreePackage());
				bannerFreeIntent.putExtra("fromCalldorado", true);
				if (Build.VERSION.SDK_INT >= 26) {
					PriorityBroadcaster.sendToReceivers(activity, bannerFreeIntent);
				} else {
					activity.sendBroadcast(bannerFreeIntent);
				}
				break;
			case 390:
				Logger.debug(CallerIdActivity.TAG, "HELPUS");
				if (activity.manualSearch) {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_helpusimprove");
				} else {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_helpusimprove");
				}
				// IdentifyContactCallback receives the name the user types.
				DialogHandler.showIdentifyContactDialog(activity, activity.manualSearch, new IdentifyContactCallback(this));
				break;
			case 400:
				// This type only logs; no statistic or action follows.
				Logger.debug(CallerIdActivity.TAG, "NATIVE_ACTION");
				break;
			case 430:
				Logger.debug(CallerIdActivity.TAG, "GREETINGS");
				if (activity.manualSearch) {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_greetings");
				} else {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_greetings");
				}
				break;
			case 440:
				Logger.debug(CallerIdActivity.TAG, "REMINDER");
				if (activity.manualSearch) {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_reminder");
				} else {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_reminder");
				}
				DialogHandler.showReminderDialog(activity, new ReminderTimeCallback(this));
				break;
			case 450:
				Logger.debug(CallerIdActivity.TAG, "RATE");
				if (activity.manualSearch) {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_rate");
				}
				// A fresh ReviewData per dialog holds the rating and comment that the callback
				// fills in later.
				final ReviewData ratingHelper = new ReviewData();
				DialogHandler.showRatingDialog(activity, new RatingDialogCallback(this, ratingHelper));
				break;
			case 460:
				Logger.debug(CallerIdActivity.TAG, "SEARCHONGOOGLE");
				if (activity.manualSearch) {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_searchongoogle");
				} else {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_searchongoogle");
				}
				// With no item, only the statistic is sent and no search opens.
				if (activity.item == null) {
					break;
				}
				// Devices not flagged fullScreenDevice search for the current search query.
				// Full-screen devices search for the item's first phone number, which must be
				// present and non-empty.
				if (!activity.fullScreenDevice) {
					final String query = activity.application.getSearch().getQuery();
					String encodedQuery = null;
					try {
						// UTF-8 form encoding turns spaces into + and escapes reserved characters,
						// e.g. "a b&c" becomes "a+b%26c".
						encodedQuery = URLEncoder.encode(query, "utf-8");
					} catch (UnsupportedEncodingException ex3) {
						ex3.printStackTrace();
					}
					final String searchUrl = "http://www.google.com/search?q=".concat(String.valueOf(encodedQuery));
					DialogHandler.showWebDialog(activity, searchUrl);
					break;
				}
				if (activity.getItem() == null || activity.getItem().getPhones() == null || activity.getItem().getPhones().isEmpty() ||
						activity.getItem().getPhones().get(0).getNumber() == null
						|| TextUtils.isEmpty(activity.getItem().getPhones().get(0).getNumber())) {
					break;
				}
				String encodedNumber = null;
				try {
					encodedNumber = URLEncoder.encode(activity.getItem().getPhones().get(0).getNumber(), "utf-8");
				} catch (UnsupportedEncodingException ex4) {
					ex4.printStackTrace();
				}
				final String numberSearchUrl = "http://www.google.com/search?q=".concat(String.valueOf(encodedNumber));
				DialogHandler.showWebDialog(activity, numberSearchUrl);
				break;
			case 670:
				if (activity.manualSearch) {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "search_click_favourite");
				} else {
					StatsReceiver.broadCastAfterCallClickEvent(activity, "aftercall_click_favourite");
				}
				// Dials favouriteTitle through the activity's callNumber.
				activity.callNumber(activity.favouriteTitle);
				break;
		}
	}
	
	@Override
	public final void onCardInfoClicked(final Card card) {
		// The card's own title and text are shown, except for type 310. That dialog is titled
		// Weather and its body is the card title and text on two lines.
		String title = card.getTitle();
		String text = card.getText();
		switch (card.getType()) {
			default:
				break;
			case 310:
				title = "Weather";
				text = card.getTitle() + "\n" + card.getText();
				break;
		}
		CallerIdActivity.showCardInfoDialog(activity, title, text);
	}
	
	/**
	 * Cancelling the reminder dialog does nothing; a chosen time creates a reminder and shows a
	 * confirmation.
	 */
	static final class ReminderTimeCallback
			implements DialogHandler.ReminderCallback
	{
		final AftercallCardClickListener cardListener;

		ReminderTimeCallback(AftercallCardClickListener paramListener) {
			cardListener = paramListener;
		}

		@Override
		public final void onCancel() {}

		@Override
		public final void onTimeSelected(long paramLong)
		{
			Logger.log(CallerIdActivity.TAG2, new StringBuilder("millis ").append(paramLong).toString());
			// The selected time, logged as millis, goes to ReminderTask along with the activity's
			// first phone number and its current search.
			new ReminderTask(cardListener.activity, cardListener.activity.getPhone(0).getNumber(), paramLong, cardListener.activity.search).execute();
			MessageUtil.showMessage(cardListener.activity, cardListener.activity.rootLayout, AppStrings.getInstance(cardListener.activity).reminderConfirmation);
		}
	}

	static final class IdentifyContactCallback
			implements ContactNameCallback
	{
		final AftercallCardClickListener cardListener;

		IdentifyContactCallback(AftercallCardClickListener paramListener) {
			cardListener = paramListener;
		}

		@Override
		public final void onNameEntered(Dialog paramDialog, String paramString)
		{
			// An empty name leaves the dialog open and has no effect.
			if (!TextUtils.isEmpty(paramString))
			{
				paramDialog.dismiss();
				// The manually entered contact is only broadcast once
				if (!cardListener.activity.manualContactSent)
				{
					// The flag is set before broadcasting, so later entries in the same activity
					// skip straight to the thank-you message.
					cardListener.activity.manualContactSent = true;
					ManualContact localContact = new ManualContact();
					localContact.setName(paramString);
					Logger.log(CallerIdActivity.TAG2, new StringBuilder("Send update contact - Name: ").append(paramString).toString());
					Logger.log(CallerIdActivity.TAG2, new StringBuilder("Send update contact - Phone number: ").append(CalldoradoApplication.getInstance(cardListener.activity).getCallInfo().getPhoneNumber()).toString());
					// The phone number comes from the application's call info, not from the
					// activity's phoneNumber field.
					localContact.setPhoneNumber(CalldoradoApplication.getInstance(cardListener.activity).getCallInfo().getPhoneNumber());
					Intent localIntent = new Intent();
					localIntent.setAction("com.calldorado.android.intent.CONTACT_MANUAL");
					// The contact travels as a JSON string in the contact-manual-data extra of the
					// CONTACT_MANUAL broadcast.
					localIntent.putExtra("contact-manual-data", ManualContact.toJson(localContact).toString());
					cardListener.activity.sendBroadcast(localIntent);
				}
				MessageUtil.showMessage(cardListener.activity, cardListener.activity.rootLayout, AppStrings.getInstance(cardListener.activity).feedbackThanks);
			}
		}
	}

	static final class RatingDialogCallback
			implements RatingCallback
	{
		final AftercallCardClickListener cardListener;
		final ReviewData ratingView;

		RatingDialogCallback(AftercallCardClickListener paramListener, ReviewData paramReviewData) {
			cardListener = paramListener;
			ratingView = paramReviewData;
		}

		@Override
		public final void onRatingSubmitted(float paramFloat)
		{
			// The float rating is truncated toward zero, so 3.5 stars is stored as 3.
			ratingView.setRating((int)paramFloat);
			// A plain rating is recorded with an empty comment; the write-review path supplies a
			// comment instead.
			cardListener.activity.insertReviewEvent(ratingView.getRating(), "");
			MessageUtil.showMessage(cardListener.activity, cardListener.activity.rootLayout, AppStrings.getInstance(cardListener.activity).feedbackThanks);
			if (cardListener.activity.manualSearch) {
				StatsReceiver.broadCastAfterCallClickEvent(cardListener.activity, "search_click_rate_submit");
			} else {
				StatsReceiver.broadCastAfterCallClickEvent(cardListener.activity, "aftercall_click_rate_submit");
			}
		}

		@Override
		public final void onWriteReview(float paramFloat)
		{
			// Only the rating is stored at this point. The review event is inserted once the
			// feedback dialog returns text, reusing the same ReviewData so rating and comment are
			// recorded together.
			ratingView.setRating((int)paramFloat);
			DialogHandler.showFeedbackDialog(cardListener.activity, cardListener.activity.manualSearch, new FeedbackCallback()
			{
				@Override
				public final void onFeedbackEntered(String paramAnonymousString)
				{
					ratingView.setComment(paramAnonymousString);
					cardListener.activity.insertReviewEvent(ratingView.getRating(), ratingView.getComment());
					MessageUtil.showMessage(cardListener.activity, cardListener.activity.rootLayout, AppStrings.getInstance(cardListener.activity).feedbackThanks);
				}
			});
			// The write-review statistic is sent only for manual searches; there is no aftercall_
			// counterpart here.
			if (cardListener.activity.manualSearch) {
				StatsReceiver.broadCastAfterCallClickEvent(cardListener.activity, "search_click_rate_write_review");
			}
		}
	}
}
