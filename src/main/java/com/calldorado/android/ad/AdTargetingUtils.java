/*
 * Derives ad-targeting attributes from stored per-provider targeting records. Provider order comes
 * from the comma-separated targeting priority in the client config. isParent and getMaritalStatus
 * walk that order and return the first decisive answer, while mergeTargetingData fills the first
 * provider's empty fields from later ones and saves the result under "allInOne". getTargetingData
 * substitutes an empty record when storage or the record is missing, so the walkers never get
 * null. Helpers for location, birth-date parsing and age round out the set.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.AllInOneData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class AdTargetingUtils
{

    /**
     * Falls back to a fresh, unsaved AllInOneData when the storage is absent or has nothing for
     * the key, so callers can read fields without null checks on the record.
     */
    private static AllInOneData getTargetingData(Context _context, String targetingKey)
    {
        AllInOneData allInOneData;
        if (CalldoradoApplication.getInstance(_context).getTargetingStorage() != null)
        {
            allInOneData = CalldoradoApplication.getInstance(_context).getTargetingStorage().load(targetingKey);
            if (allInOneData != null)
            {
                return allInOneData;
            }
        }

        allInOneData = new AllInOneData();
        return allInOneData;
    }

    /**
     * Returns null when location is disabled in settings or no last location exists. Otherwise it
     * refreshes and copies only latitude and longitude into a new Location with an empty provider
     * and a fixed 100 m accuracy.
     */
    public static Location getLocation(Context _context)
    {
        if (CalldoradoApplication.getInstance(_context).getClientConfig().getSettings().isLocationEnabled())
        {
            AdHelper.refreshLocation(_context.getApplicationContext());

            if (AdHelper.getLastLocation() != null)
            {
                Location location = new Location("");
                location.setLatitude(AdHelper.getLastLocation().getLatitude());
                location.setLongitude(AdHelper.getLastLocation().getLongitude());
                location.setAccuracy(100);

                return location;
            }
        }
        return null;
    }

    /**
     * Priority entries are not trimmed, so "p3, x" looks up " x". A null or empty priority returns
     * false.
     */
    public static boolean isParent(Context _context)
    {
        String targetingPriority = CalldoradoApplication.getInstance(_context).getClientConfig().getTargetingPriority();
        if (targetingPriority != null && targetingPriority.split(",") != null &&
                !TextUtils.isEmpty(targetingPriority))
        {
            for (int i = 0; i < targetingPriority.split(",").length; i++)
            {
                String currentProviderName = targetingPriority.split(",")[i];

                AllInOneData currentData = AdTargetingUtils.
                        getTargetingData(_context, currentProviderName);

                // Example: p3 with parentProbability "80" gives true, "70" is not above 70 so the
                // walk moves on, and "abc" throws, is printed, and moves on. p3 with an empty
                // probability drops to the parentalStatus check.
                if (currentProviderName.equals("p3") && !TextUtils.isEmpty(currentData.parentProbability))
                {
                    try
                    {
                        if (Integer.parseInt(currentData.parentProbability) > 70)
                        {
                            return true;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (!TextUtils.isEmpty(currentData.parentalStatus) && currentData.parentalStatus.equals("parent"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns "married", "single" or null when no provider is decisive.
     */
    public static String getMaritalStatus(Context _context)
    {
        String targetingPriority = CalldoradoApplication.getInstance(_context).getClientConfig().getTargetingPriority();
        if (targetingPriority != null && targetingPriority.split(",") != null &&
                !TextUtils.isEmpty(targetingPriority))
        {
            for (int i = 0; i < targetingPriority.split(",").length; i++)
            {
                String currentProviderName = targetingPriority.split(",")[i];
                AllInOneData currentData = AdTargetingUtils.
                        getTargetingData(_context, currentProviderName);

                // p3 probabilities above 70 mean married and below 30 mean single. Example: "50"
                // decides nothing and the next provider is tried; non-numeric text is caught and
                // skipped.
                if (currentProviderName.equals("p3") && !TextUtils.isEmpty(currentData.marriedProbability))
                {
                    try
                    {
                        int percentage = Integer.parseInt(currentData.marriedProbability);

                        if (percentage > 70)
                        {
                            return "married";
                        }
                        if (percentage < 30)
                        {
                            return "single";
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (!TextUtils.isEmpty(currentData.maritalStatus))
                {
                    if (currentData.maritalStatus.equals("married"))
                    {
                        return "married";
                    }
                    else if (currentData.maritalStatus.equals("single"))
                    {
                        return "single";
                    }
                }
            }
        }
        return null;
    }

    // Only gets to a year
    public static int getAge(Calendar dateOfBirth)
    {
        if (dateOfBirth != null)
        {
            Calendar today = Calendar.getInstance();

            int age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);

            if (dateOfBirth.get(Calendar.MONTH) > today.get(Calendar.MONTH)
                    || (dateOfBirth.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && dateOfBirth.get(Calendar.DATE) > today.get(Calendar.DATE)))
            {
                age--;
            }

            return age;
        }

        return -1;
    }

    /**
     * Expects yyyy-MM-dd parsed with Locale.US. A null input or ParseException gives null. The
     * default lenient parsing rolls out-of-range values over instead of failing.
     */
    public static Calendar parseBirthDate(String date)
    {
        if (date != null)
        {
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date d = sdf.parse(date);

                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                return cal;
            }
            catch (ParseException ex)
            {
                ex.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The first provider's record is the base, and each later provider fills only fields still
     * empty, so earlier providers win. Example: with "a,b,c", gender comes from a if set, else b,
     * else c. The merged record is saved under "allInOne"; an empty priority saves null there.
     */
    public static void mergeTargetingData(Context _context)
    {
        String targetingPriority = CalldoradoApplication.getInstance(_context).getClientConfig().getTargetingPriority();
        if (targetingPriority != null && targetingPriority.split(",") != null &&
                !TextUtils.isEmpty(targetingPriority))
        {

            AllInOneData clientResponseAllInOneData = AdTargetingUtils.
                    getTargetingData(_context, targetingPriority.split(",")[0]);

            for (int i = 1; i < targetingPriority.split(",").length; i++)
            {
                AllInOneData m = getTargetingData(_context, targetingPriority.split(",")[i]);

                if (TextUtils.isEmpty(clientResponseAllInOneData.gender))
                {
                    clientResponseAllInOneData.gender = m.gender;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.birthDate))
                {
                    clientResponseAllInOneData.birthDate = m.birthDate;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.ageRange))
                {
                    clientResponseAllInOneData.ageRange = m.ageRange;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.education))
                {
                    clientResponseAllInOneData.education = m.education;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.income))
                {
                    clientResponseAllInOneData.income = m.income;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.maritalStatus))
                {
                    clientResponseAllInOneData.maritalStatus = m.maritalStatus;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.marriedProbability))
                {
                    clientResponseAllInOneData.marriedProbability = m.marriedProbability;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.parentalStatus))
                {
                    clientResponseAllInOneData.parentalStatus = m.parentalStatus;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.parentProbability))
                {
                    clientResponseAllInOneData.parentProbability = m.parentProbability;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.ethnicity))
                {
                    clientResponseAllInOneData.ethnicity = m.ethnicity;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.language))
                {
                    clientResponseAllInOneData.language = m.language;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.country))
                {
                    clientResponseAllInOneData.country = m.country;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.city))
                {
                    clientResponseAllInOneData.city = m.city;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.zipCode))
                {
                    clientResponseAllInOneData.zipCode = m.zipCode;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.interests))
                {
                    clientResponseAllInOneData.interests = m.interests;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.occupation))
                {
                    clientResponseAllInOneData.occupation = m.occupation;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.homeOwnership))
                {
                    clientResponseAllInOneData.homeOwnership = m.homeOwnership;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.religion))
                {
                    clientResponseAllInOneData.religion = m.religion;
                }
                if (TextUtils.isEmpty(clientResponseAllInOneData.politics))
                {
                    clientResponseAllInOneData.politics = m.politics;
                }

            }

            CalldoradoApplication.getInstance(_context).getTargetingStorage().save(clientResponseAllInOneData,
                    "allInOne");
        }
        else
        {
            CalldoradoApplication.getInstance(_context).getTargetingStorage().save(null, "allInOne");
        }
    }
}
