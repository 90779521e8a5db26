/*
 * Keeps a small sorted cache of ad results: offerAd drops expired entries and inserts a new
 * result, consume takes results from the front, and setMaxSizeFromConfig sets the capacity. When
 * the cache is full, a new result first takes the place of a no-fill entry. Failing that, it
 * evicts an entry whose priority is at least its own. After each insertion into a non-empty queue
 * the list is sorted by AdResultSet's natural order. The cap starts at 2 and is checked only on
 * insertion, so lowering it does not trim entries already held.
 */
package app.callerid;

import android.content.Context;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdResultSet;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AdQueue extends ArrayList<AdResultSet> {
    private final int mode;
    /**
     * Capacity compared in offerAd; 2 from the constructor until setMaxSizeFromConfig replaces it.
     */
    private int maxSize;
    private final int fallbackIndex;
    private static final String tag = AdQueue.class.getSimpleName();

    public AdQueue() {
        this.mode = 0;
        this.fallbackIndex = -1;
        this.maxSize = 2;
    }

    public final void offerAd(Context context, AdResultSet sketchlessMatchCount) {
        if (sketchlessMatchCount == null) {
            return;
        } else {
            // An empty queue takes the first result directly, with no expiry scan and no sort.
            if (isEmpty()) {
                add(sketchlessMatchCount);
                return;
            } else {
                // Expired entries are collected into a separate list and removed afterwards,
                // because removing from this list while its iterator is live would fail with a
                // ConcurrentModificationException.
                AdQueue secondRound = new AdQueue();
                Iterator phaseFlagFromSize = iterator();
                while (phaseFlagFromSize.hasNext()) {
                    AdResultSet ad = (AdResultSet) phaseFlagFromSize.next();
                    if (ad.isExpired(context)) {
                        secondRound.add(ad);
                    }
                }
                StringBuilder var6 = new StringBuilder("removed expired ads=");
                var6.append(secondRound.size());
                Logger.debug(tag, var6.toString());
                // removeAll drops every element equal to a collected one, so duplicates of an
                // expired result go as well.
                removeAll(secondRound);
                if (size() < maxSize) {
                    add(sketchlessMatchCount);
                } else if (!replaceFirstValid(sketchlessMatchCount)) {
                    // Keeps the last index whose priority is greater than or equal to the new one;
                    // with priorities [1, 3, 5] and a new priority 3, indexes 1 and 2 qualify and
                    // index 2 is evicted. If no index qualifies, the new result is dropped.
                    int var7 = -1;
                    for (int i = 0; i < size(); i++) {
                        if (sketchlessMatchCount.getPriority() <= ((AdResultSet) get(i)).getPriority()) {
                            var7 = i;
                        }
                    }
                    if (var7 != -1) {
                        remove(var7);
                        add(sketchlessMatchCount);
                    }
                }
                // Runs even when nothing was added, so the order always follows AdResultSet's
                // compareTo after an offer to a non-empty queue.
                Collections.sort(this);
            }
        }
        return;
    }

    /**
     * Returns null when empty; otherwise removes and returns the head, which is the first entry in
     * natural order because offerAd sorts after each insertion.
     */
    public final AdResultSet consume() {
        AdResultSet ad;
        if (isEmpty()) {
            Logger.debug(tag, "consumeAd empty");
            ad = null;
        } else {
            Logger.debug(tag, "consumeAd consumed");
            ad = get(0);
            remove(0);
        }
        return ad;
    }

    public final int getMaxSize() {
        return this.maxSize;
    }

    // Replaces the first no-fill result with the given one
    private boolean replaceFirstValid(AdResultSet adb) {
        AbstractCollection<AdResultSet> replaced = new AdQueue();
        Iterator<AdResultSet> iterator = iterator();
        boolean found;
        while (true) {
            if (!iterator.hasNext()) {
                found = false;
                break;
            }
            AdResultSet current = iterator.next();
            if (!current.isFillResultSuccess()) {
                replaced.add(current);
                found = true;
                break;
            }
        }
        // Removal goes through removeAll, so every entry equal to the found one is removed; the
        // new result is appended at the end and offerAd re-sorts afterwards.
        if (found) {
            super.removeAll(replaced);
            super.add(adb);
        }
        return found;
    }

    /**
     * Stops at the first entry whose fill did not succeed; an empty queue yields false.
     */
    public final boolean containsNoFillResults() {
        boolean found;
        for (AdResultSet ad : this) {
            if (!ad.isFillResultSuccess()) {
                found = true;
                return found;
            }
        }
        found = false;
        return found;
    }

    /**
     * Enable-cache value 0 gives one slot and 1 gives two; every other value, negatives included,
     * gives 99.
     */
    public final void setMaxSizeFromConfig(ClientConfig config) {
        int cacheMode = config.getEnableCache();
        if (cacheMode == 0) {
            maxSize = 1;
        } else if (cacheMode == 1) {
            maxSize = 2;
        } else {
            maxSize = 99;
        }
    }
}
