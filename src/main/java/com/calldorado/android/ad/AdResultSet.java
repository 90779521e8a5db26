/*
 * Records one ad load outcome: the adapter, whether it filled, the finish time, its priority, the
 * profile and the trigger that started the load. AdProfileRequest builds one when a load ends, and
 * AdWaterfall either forwards it or moves on. Instances order by priority and report expiry
 * against the profile's timeout for their trigger. describe builds multi-line debug text and
 * dereferences the adapter, profile and trigger, so all three must be non-null for it.
 */
package com.calldorado.android.ad;

import android.content.Context;
import androidx.annotation.NonNull;

import com.calldorado.android.ad.adaptor.AdNetworkAdapter;
import com.calldorado.data.AdProfile;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class AdResultSet implements Serializable, Comparable {

    /**
     * Cause of a load; it is passed to the profile's getTimeout, so the expiry time can depend on
     * it.
     */
    public enum LoadTrigger implements Serializable {
        INIT_SDK, REBOOT, UPGRADE, CALL, TIMER, SEARCH, RECOVERED
    }

    private AdNetworkAdapter adLoader;
    private boolean fillResultSuccess;
    private int priority;
    private LoadTrigger loadedFrom;
    /**
     * Set only for failed loads; while it is null, describe leaves the cause line out.
     */
    private String nofillCause;
    /**
     * Milliseconds at which the load finished, the base for isExpired.
     */
    private long timeStamp;
    private AdProfile profileModel;

    /**
     * Sorts in ascending priority order. AdProfileRequest gives failed loads priority 50, so they sort
     * after successful results with waterfall indexes below 50.
     */
    @Override
    final public int compareTo(@NonNull Object o) {
        // Comparing against anything other than an AdResultSet throws ClassCastException.
        AdResultSet s = (AdResultSet) o;
        // Plain subtraction, so a negative value sorts this one first: priority 3 against 50 gives
        // -47. Waterfall indexes and 50 are small enough not to overflow.
        return this.priority - s.priority;
    }


    public final AdProfile getProfileModel(){
        return profileModel;
    }

    public AdResultSet(AdNetworkAdapter adLoader, boolean fillResultSuccess, long timeStamp, int priority, AdProfile profileModel, LoadTrigger loadedFrom) {
        this.adLoader = adLoader;
        this.profileModel = profileModel;
        this.fillResultSuccess = fillResultSuccess;
        this.timeStamp = timeStamp;
        this.priority = priority;
        this.loadedFrom = loadedFrom;
    }

    public final AdNetworkAdapter getAdLoader() {
        return adLoader;
    }

    public final boolean isFillResultSuccess() {
        return fillResultSuccess;
    }

    public final int getPriority() {
        return priority;
    }

    @Override
    public final String toString() {
        return "AdResultSet{" +
                "adLoader=" + adLoader +
                ", fillResultSuccess=" + fillResultSuccess +
                ", priority=" + priority +
                ", timeStamp=" + timeStamp +
                ", profileModel=" + profileModel +
                ", loadedFrom=" + loadedFrom +
                '}';
    }

    public final String describe(Context context) {
        Timestamp stamp = new Timestamp(timeStamp);
        // The S field prints milliseconds without padding, so 5 ms shows as :5.
        DateFormat sdfDate = new SimpleDateFormat("HH:mm:ss:S");
        String nofillcauseStr = "";

        if (nofillCause != null) {
            nofillcauseStr = ",\n     nofill cause=" + nofillCause;
        }
        return "AdResultSet{" +
                "\n    hashCode=" + hashCode() +
                ",\n     provider=" + adLoader.getProviderName() +
                ",\n     fillResultSuccess=" + fillResultSuccess + nofillcauseStr +
                ",\n     priority=" + priority +
                ",\n     click zone=" + profileModel.getClickZone() +
                ",\n     loaded from=" + loadedFrom.toString() +
                ",\n     ad key=" + profileModel.getAdKey() +
                ",\n     timestamp=" + sdfDate.format(stamp) +
                ",\n     ad timeout=" + (profileModel.getTimeout(context, loadedFrom) / 1000) + "sec." +
                "\n}";
    }

    /**
     * With a finish time of 1000 and a timeout of 60000, the result counts as expired from now =
     * 61000 on.
     */
    public final boolean isExpired(Context context) {
        // Without a profile there is no timeout, and the result never counts as expired.
        if (profileModel != null) {
            long timeout = profileModel.getTimeout(context, loadedFrom);
            long now = System.currentTimeMillis();
            if ((timeStamp + timeout) <= now) {
                return true;
            }
        }
        return false;
    }

    public final LoadTrigger getLoadedFrom() {
        return loadedFrom;
    }

    public final void setNofillCause(String causeCode) {
        nofillCause = causeCode;
    }
}
