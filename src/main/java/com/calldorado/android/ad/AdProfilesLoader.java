/*
 * Relays a single profile-list load to its observers. loadAdProfiles starts an AdWaterfall with
 * this object as its observer, and update forwards whatever AdResultSet the waterfall reports,
 * which may be null. Observers, such as AdZoneLoader, are added before loadAdProfiles is called.
 */
package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.Logger;
import com.calldorado.data.AdProfileList;

import java.util.Observable;
import java.util.Observer;

/**
 * Loads a list of Ad profiles through an AdWaterfall and passes the result on to its observers.
 *
 */
public class AdProfilesLoader extends Observable implements Observer {
    
    private  static final String TAG = AdProfilesLoader.class
        .getSimpleName();
    
    /**
     * Loads the given adprofilemodels
     * 
     * @param context
     * @param adProfileModels
     */
    public final void loadAdProfiles(Context context,
        AdProfileList adProfileModels, AdResultSet.LoadTrigger loadTrigger) {
        if (adProfileModels != null) {
            Logger.debug(TAG, "adProfileModels.size() = "
                + adProfileModels.size());
        } else {
            Logger.debug(TAG, "adProfileModels=null");
        }
        
        // A null list is still handed to the waterfall, so handling the empty case is left to
        // AdWaterfall.
        AdWaterfall adWaterfall = new AdWaterfall(context,
            adProfileModels, loadTrigger);
        adWaterfall.addObserver(this);

        adWaterfall.loadNextProfile();
    }

    @Override
    public synchronized void update(Observable observable, Object data) {
        AdResultSet adResultSet = (AdResultSet) data;

        
        if (adResultSet != null) {
            Logger.debug(TAG, "Zone loaded" + adResultSet.toString());    
        } else {
            Logger.debug(TAG, "adResultSet="+adResultSet);
        }
        

        // java.util.Observable ignores notifyObservers unless the changed flag is set, so without
        // this call no observer would get the result.
        setChanged();
        notifyObservers(adResultSet);
    }
}
