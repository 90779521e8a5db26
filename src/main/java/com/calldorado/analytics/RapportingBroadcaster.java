/*
 * Sends reporting events as explicit broadcasts. Each static method builds an Intent for one fixed
 * action, asks the PackageManager for every receiver registered for that action, and sends the
 * Intent addressed to each receiver by component. The methods share no state except the log tag,
 * so they can be called in any order. The payloads are scrape timings with errors, ad fill
 * results, page impressions, ad impression times, and waterfall log and exception messages. Every
 * exception is caught and printed, so callers never see a failure.
 */
package com.calldorado.analytics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdResultSet;

import java.util.ArrayList;
import java.util.List;

public class RapportingBroadcaster
{
    /**
     * Tag for the Logger.info lines, taken from the class's simple name.
     */
    private static final String logTag = RapportingBroadcaster.class.getSimpleName();

    /**
     * The three times are passed through as longs under the keys sourcetime, scraptime and
     * completetime, and the error list goes under "error". If no receiver is registered for the
     * action, the loop never runs and nothing is sent.
     */
    public static void broadcastScrap(Context context, ArrayList<String> errors, long scrapTime,
                                      long sourceTime, long completeTime)
    {
        try {
            Intent i = new Intent("com.cdo.rapporting.scrap");
            List<ResolveInfo> resolveInfo = context.getPackageManager().queryBroadcastReceivers(i, 0);

            // Send the broadcast explicitly to each registered receiver
            for (ResolveInfo resInfo : resolveInfo) {
                String pkgName = resInfo.activityInfo.applicationInfo.packageName;
                String activityName = resInfo.activityInfo.name;
                // One Intent is reused for every receiver. setComponent replaces the previous
                // target before each send, so each send reaches only the current receiver. Putting
                // the extras again just overwrites them with the same values.
                i.setComponent(new ComponentName(pkgName, activityName));
                i.putStringArrayListExtra("error", errors);
                i.putExtra("sourcetime", sourceTime);
                i.putExtra("scraptime", scrapTime);
                i.putExtra("completetime", completeTime);
                context.sendBroadcast(i);
            }
        } catch (Exception e) {
            // An exception thrown for one receiver ends the whole loop, so receivers later in the
            // query result get nothing from this call.
            e.printStackTrace();
        }
    }

    /**
     * The fill flag and provider name are read from adResult again for every receiver. If either
     * read throws, for example because getProfileModel returns null, control goes to the catch and
     * no later receiver is notified.
     */
    public static void broadcastAdFill(Context context, AdResultSet adResult, boolean reborn)
    {
        try {
            Intent intent = new Intent("com.cdo.ad.impression");
            List<ResolveInfo> resolveInfo = context.getPackageManager()
                    .queryBroadcastReceivers(intent, 0);

            for (ResolveInfo resInfo : resolveInfo)
            {
                String pkgName = resInfo.activityInfo.applicationInfo.packageName;
                String activityName = resInfo.activityInfo.name;
                intent.setComponent(new ComponentName(pkgName, activityName));
                intent.putExtra("fill", adResult.isFillResultSuccess());
                intent.putExtra("provider", adResult.getProfileModel().getProviderName());
                intent.putExtra("reborn", reborn);
                // Logs once for each receiver, so the log shows how many receivers were sent to.
                Logger.info(logTag, "broadCastAdFill fill=" + adResult.isFillResultSuccess() +
                        ", provider=" + adResult.getProfileModel().getProviderName() + ", reborn=" + reborn);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the action, with no extras, and writes one log line per receiver.
     */
    public static void broadcastPageImpression(Context context)
    {
        try
        {
            Intent intent = new Intent("com.cdo.page.impression");
            List<ResolveInfo> resolveInfo = context.getPackageManager()
                    .queryBroadcastReceivers(intent, 0);

            for (ResolveInfo resInfo : resolveInfo)
            {
                String pkgName = resInfo.activityInfo.applicationInfo.packageName;
                String activityName = resInfo.activityInfo.name;
                intent.setComponent(new ComponentName(pkgName, activityName));
                Logger.info(logTag, "broadcastPageImpression");
                context.sendBroadcast(intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The time travels as a String and is passed on unchanged under the key "time".
     */
    public static void broadcastAdImpressionTime(Context context, String time)
    {
        try
        {
            Intent intent = new Intent("com.cdo.ad.impression_time");
            List<ResolveInfo> resolveInfo = context.getPackageManager()
                    .queryBroadcastReceivers(intent, 0);

            for (ResolveInfo resInfo : resolveInfo)
            {
                String pkgName = resInfo.activityInfo.applicationInfo.packageName;
                String activityName = resInfo.activityInfo.name;
                intent.setComponent(new ComponentName(pkgName, activityName));
                intent.putExtra("time", time);
                Logger.info(logTag, "broadCastAdImpressionTime time=" + time);
                context.sendBroadcast(intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The three strings are sent under classTag, methodTag and message. Only the action separates
     * these broadcasts from the Facebook ones that follow, because both use the same keys.
     */
    public static void broadcastWaterfallDfpLogs(Context context, String classTag,
                                                 String methodTag, String message)
    {
        try
        {
            Intent intent = new Intent("com.cdo.rapporting.waterfall_dfp_logs");
            List<ResolveInfo> resolveInfo = context.getPackageManager()
                    .queryBroadcastReceivers(intent, 0);

            for (ResolveInfo resInfo : resolveInfo)
            {
                String pkgName = resInfo.activityInfo.applicationInfo.packageName;
                String activityName = resInfo.activityInfo.name;
                intent.setComponent(new ComponentName(pkgName, activityName));
                intent.putExtra("classTag", classTag);
                intent.putExtra("methodTag", methodTag);
                intent.putExtra("message", message);
                Logger.info(logTag, "broadCastWaterfallChainStatus classTag=" + classTag +
                        ", methodTag=" + methodTag + ", message=" + message);
                context.sendBroadcast(intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same keys and flow as the DFP method, but with its own action, so a receiver can tell the
     * two log streams apart only by the action it registered for.
     */
    public static void broadcastWaterfallFacebookLogs(Context context, String classTag,
                                                      String methodTag, String message)
    {
        try
        {
            Intent intent = new Intent("com.cdo.rapporting.waterfall_facebook_logs");
            List<ResolveInfo> resolveInfo = context.getPackageManager()
                    .queryBroadcastReceivers(intent, 0);

            for (ResolveInfo resInfo : resolveInfo)
            {
                String pkgName = resInfo.activityInfo.applicationInfo.packageName;
                String activityName = resInfo.activityInfo.name;
                intent.setComponent(new ComponentName(pkgName, activityName));
                intent.putExtra("classTag", classTag);
                intent.putExtra("methodTag", methodTag);
                intent.putExtra("message", message);
                Logger.info(logTag, "broadCastWaterfallChainStatus classTag=" + classTag +
                        ", methodTag=" + methodTag + ", message=" + message);
                context.sendBroadcast(intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uses the key "exception" instead of "message", so receivers must read that key for this
     * action. The exception arrives as a String, so no Throwable crosses the broadcast.
     */
    public static void broadcastWaterfallExceptions(Context context, String classTag,
                                                    String methodTag, String exception)
    {
        try
        {
            Intent intent = new Intent("com.cdo.rapporting.waterfall_exceptions");
            List<ResolveInfo> resolveInfo = context.getPackageManager()
                    .queryBroadcastReceivers(intent, 0);

            for (ResolveInfo resInfo : resolveInfo)
            {
                String pkgName = resInfo.activityInfo.applicationInfo.packageName;
                String activityName = resInfo.activityInfo.name;
                intent.setComponent(new ComponentName(pkgName, activityName));
                intent.putExtra("classTag", classTag);
                intent.putExtra("methodTag", methodTag);
                intent.putExtra("exception", exception);
                Logger.info(logTag, "broadCastWaterfallChainStatus classTag=" + classTag +
                        ", methodTag=" + methodTag + ", exception=" + exception);
                context.sendBroadcast(intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
