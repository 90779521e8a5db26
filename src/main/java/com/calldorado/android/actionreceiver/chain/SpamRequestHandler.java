/*
 * Handles the spam-request broadcast in the intent chain. When the action matches and the link is
 * enabled, it records a SPAM event in ReEngagementDao with the screen type, the current UTC time,
 * the status text and the number from the extras. It then starts CalldoradoCommunicationService
 * with a bundle from createBundle("spam-add"). Other intents, and every intent while disabled, go
 * to nextLink when one is set.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.db.dao.EventModel;
import com.calldorado.android.db.dao.ReEngagementDao;
import com.calldorado.android.service.CalldoradoCommunicationService;

import java.util.Calendar;
import java.util.TimeZone;

public final class SpamRequestHandler extends ChainLink {

    public SpamRequestHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if ( intent.getAction().equals("com.calldorado.android.intent.SPAM_REQUEST") && enabled) {
            currentIntent = intent;
            // A missing extra gives 0, which like any value outside 1 to 6 keeps COMPLETED, the
            // same result as 2.
            int screenType = intent.getIntExtra("screenType", 0);
            String spamNumber = intent.getStringExtra("spam-number");
            String statusText = intent.getStringExtra("spam-status");

            // The shared EventModel.dateFormat is set to UTC on every call before formatting, and
            // it stays set to UTC after this handler returns.
            EventModel.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String time = EventModel.dateFormat.format(Calendar.getInstance().getTime());

            EventModel.ScreenType screenEvent = EventModel.ScreenType.COMPLETED;
            switch (screenType) {
                case 1:
                    screenEvent = EventModel.ScreenType.SEARCH;
                    break;
                case 2:
                    screenEvent = EventModel.ScreenType.COMPLETED;
                    break;
                case 3:
                    screenEvent = EventModel.ScreenType.MISSED;
                    break;
                case 4:
                    screenEvent = EventModel.ScreenType.REDIAL;
                    break;
                case 5:
                    screenEvent = EventModel.ScreenType.AUTOSUGGEST;
                    break;
                case 6:
                    screenEvent = EventModel.ScreenType.UNKNOWN;
                    break;
            }

            // The event is inserted before the service start, so it is recorded even when starting
            // the service fails.
            ReEngagementDao.getInstance(context)
                    .insertEvent(new EventModel(screenEvent, false, false, false, EventModel.EventType.SPAM, time, statusText, spamNumber));

            Bundle xtras = createBundle("spam-add");

            Intent callIntent = new Intent(context, CalldoradoCommunicationService.class);
            callIntent.putExtras(xtras);
            // A failed startService, such as one refused while the app is in the background, is
            // printed and the intent still counts as handled without reaching later links.
            try {
                context.startService(callIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (nextLink != null) {
            nextLink.handleIntent(intent);
        }
    }
}
