/*
 * When started, binds to the Play Store billing service and, once connected, reads the owned
 * in-app items and, if none of them match the configured SKUs, the active subscriptions, storing
 * each list as text in the client config. Ads are then turned off exactly when an owned or
 * subscribed SKU matches a configured one, and a match also raises a counter and starts a config
 * sync. The config field is filled in onStartCommand before binding and read in the connection
 * callback, so that order is required.
 */
package com.calldorado.android;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import app.callerid.ConfigSync;
import app.callerid.InAppBillingService;

import com.calldorado.data.BillingInfo;

import java.util.ArrayList;
import java.util.List;

public class GoogleSyncService extends Service {

    private static final String TAG = GoogleSyncService.class.getSimpleName();
    ClientConfig config = null;
    InAppBillingService billingService;
    List<String> purchasedSkus;
    /**
     * All billing work runs in onServiceConnected, and the connection is released again at its
     * end.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the billing process drops the connection.
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = InAppBillingService.InAppBillingStub.asInterface(service);

            BillingInfo billingInfo = config.getBillingInfo();
            // Null when no billing info is configured; the matching loops below then throw
            // NullPointerException at their first item, which the catch blocks absorb, so that
            // list's summary is not saved and containsSku stays false.
            purchasedSkus = (billingInfo != null) ? billingInfo.getSkus() : null;
            Boolean containsSku = false;

            try {
                // API version 3 with a null continuation token returns only the first page of
                // owned in-app items.
                Bundle ownedItems = billingService.getPurchases(3, getPackageName(), "inapp", null);
                int response = ownedItems.getInt("RESPONSE_CODE");
                Logger.info(TAG, "response inapp = " + response + " : package = " + getPackageName());

                // Zero is the billing API's OK code; any other code leaves the stored owned items
                // unchanged.
                if (response == 0) {
                    ArrayList<String> ownedSkus =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    Logger.info(TAG, "ownedSkus.size = " + ownedSkus.size());
                    String summary = "";

                    for (int i = 0; i < ownedSkus.size(); ++i) {
                        Logger.info(TAG, "skuBought = " + ownedSkus.get(i));
                        String sku = ownedSkus.get(i);
                        // Each SKU is followed by a semicolon and newline, so "gold" and "silver"
                        // give "gold;\nsilver;\n".
                        summary += sku + ";\n";

                        // This break leaves only the inner loop, so the summary still collects
                        // every owned SKU.
                        for (String skuContained : purchasedSkus) {
                            if (sku.equals(skuContained)) {
                                containsSku = true;
                                break;
                            }
                        }
                    }
                    config.setOwnedItems(summary);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Subscriptions are queried only when no owned in-app item matched.
            if (!containsSku) {
                try {
                    Bundle activeSubItems = billingService.getPurchases(3, getPackageName(), "subs",
                            null);
                    int response = activeSubItems.getInt("RESPONSE_CODE");
                    Logger.info(TAG, "response subs = " + response + " : package = " + getPackageName());

                    if (response == 0) {
                        ArrayList<String> activeSubs =
                                activeSubItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        Logger.info(TAG, "activeSubs.size = " + activeSubs.size());
                        String summary = "";

                        for (int i = 0; i < activeSubs.size(); ++i) {
                            Logger.info(TAG, "activeSubs = " + activeSubs.get(i));
                            String sku = activeSubs.get(i);
                            summary += sku + ";\n";

                            for (String skuContained : purchasedSkus) {
                                if (sku.equals(skuContained)) {
                                    containsSku = true;
                                    break;
                                }
                            }
                        }
                        config.setActiveSubs(summary);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Without any match, ads stay on.
            config.setShowAds(!containsSku);
            // Trigger a server sync if user has bought product
            if (containsSku) {
                // For example, a stored value of 4 becomes 5 before the sync starts.
                int configSyncTransactionId = config.getCstId();
                configSyncTransactionId++;
                config.setCstId(configSyncTransactionId);
                ConfigSync sync = new ConfigSync();
                sync.sync(GoogleSyncService.this, TAG);
            }

            // After a disconnect the field is null and no unbind is made here.
            if (billingService != null) {
                unbindService(serviceConnection);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        config = CalldoradoApplication.getInstance(getApplicationContext()).getConfig();
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService" +
                ".BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // If the process is killed, the system does not restart this service.
        return START_NOT_STICKY;
    }
}
