/*
 * Chain link that handles the TARGETING action by passing targeting data to the application's
 * targeting manager. Other actions, or this one while the link is disabled, go to the next link.
 * The integer extra "targeting_type" picks the case: 0 reads age and gender from a JSON object, 1
 * stores a JSON array of phone numbers, and any other value does nothing.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.data.AllInOneData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetingHandler extends ChainLink {

	private static final String TAG = TargetingHandler.class.getSimpleName();

	public TargetingHandler(Context context) {
		super(context);
	}

	@Override
	public final void handleIntent(Intent i) {
		
		if(i.getAction().equals("com.calldorado.android.intent.TARGETING") && enabled){
			
			Logger.info(TAG, " processing intent ...");
			
			currentIntent = i; 
			if(i != null){

			    final int SET_AGE_GENDER = 0;
			    final int SET_PHONE_NUMBERS = 1;

			    // When the "targeting_type" extra is missing it defaults to 0, so the intent is
			    // handled as an age and gender update.
			    switch (i.getIntExtra("targeting_type", 0)) {
                    case SET_AGE_GENDER:
                        if (i.getStringExtra("targeting_info") != null) {
                            try {
                                JSONObject jsonString = new JSONObject(i.getStringExtra("targeting_info"));
                                // getString throws JSONException when either key is missing. A
                                // payload like {"age":"30"} therefore stores nothing, and the
                                // exception is only printed.
                                String age = jsonString.getString("age");
                                String gender = jsonString.getString("gender");

                                AllInOneData targetingData = new AllInOneData(age, gender);
                                CalldoradoApplication.getInstance(context).getTargetingManager()
                                        .setTargetingData(targetingData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case SET_PHONE_NUMBERS:
                        if (i.getStringExtra("targeting_phone_numbers") != null) {
                            try {
                                String phoneNumbers = i.getStringExtra("targeting_phone_numbers");
                                // The array is parsed only to check that the string is valid JSON
                                // and to log it. The raw string, not the parsed array, is what the
                                // targeting manager receives.
                                JSONArray array = new JSONArray(phoneNumbers);

                                Logger.info(TAG, "Phone numbers now in calldorado " + array);
                                CalldoradoApplication.getInstance(context).getTargetingManager()
                                        .setPhoneNumbers(phoneNumbers);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
			}
		} else {
			if(nextLink != null){
				nextLink.handleIntent(i);
			}
		}
		
	}

}
