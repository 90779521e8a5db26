/*
 * Answers permission questions for the SDK: whether a runtime permission is granted, whether
 * drawing over other apps is allowed, and how to expand or tidy a list of permission names. Below
 * API 23 both checks report granted without asking the system. If the checking class is missing at
 * runtime, the answer also falls back to granted. Both hasPermission overloads delegate to these
 * checks.
 */
package com.calldorado.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.content.PermissionChecker;

import com.calldorado.android.Logger;

import java.util.ArrayList;

public class PermissionUtil
{
	private static final String className = PermissionUtil.class.getSimpleName();

	public static boolean isPermissionGranted(Context context, String name)
	{
		boolean granted = true;
		if (Build.VERSION.SDK_INT >= 23)
		{
			if (checkPermission(context, name) == PackageManager.PERMISSION_GRANTED)
			{
				Logger.debug(className, "GRANTED " + name);
			}
			else
			{
				Logger.warn(className, "DENIED " + name);
				granted = false;
			}
		}

		return granted;
	}

	private static int checkPermission(Context context, String name)
	{
		int checkPermission = PackageManager.PERMISSION_GRANTED;
		try
		{
			checkPermission = PermissionChecker.checkSelfPermission(context, name);
		}
		catch (NoClassDefFoundError e)
		{
			// support library missing: treated as granted
		}
		return checkPermission;
	}

	/**
	 * @return if the user has allowed using drawn over apps
	 */
	public static boolean canDrawOverlays(Context context)
	{
		boolean overlays = true;
		// Only check for permission in Marshmallow and above
		if (Build.VERSION.SDK_INT >= 23)
		{
			try
			{
				overlays = Settings.canDrawOverlays(context);
			}
			catch (NoClassDefFoundError err)
			{
				// API not available: treated as allowed
			}
		}
		return overlays;
	}

	/**
	 * Appends the permissions implied by ones already present, without checking whether they are
	 * there already. For example, [READ_PHONE_STATE] becomes [READ_PHONE_STATE, READ_CALL_LOG,
	 * CALL_PHONE]. filterPermissions can drop any repeats this adds.
	 */
	public static void addImpliedPermissions(ArrayList<String> permissions)
	{
		if (permissions.contains(Manifest.permission.READ_PHONE_STATE))
		{
			permissions.add(Manifest.permission.READ_CALL_LOG);
			permissions.add(Manifest.permission.CALL_PHONE);
		}
		if (permissions.contains(Manifest.permission.WRITE_CONTACTS))
		{
			permissions.add(Manifest.permission.READ_CONTACTS);
		}
		if (permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION))
		{
			permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
	}

	/**
	 * Covers every permission addImpliedPermissions can add, plus PROCESS_OUTGOING_CALLS.
	 */
	public static boolean isCallRelatedPermission(String permission)
	{

		if (permission.equals(Manifest.permission.READ_CALL_LOG) || permission.equals(Manifest.permission.CALL_PHONE) || permission.equals(Manifest.permission.PROCESS_OUTGOING_CALLS)
				|| permission.equals(Manifest.permission.READ_CONTACTS) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))
		{
			return true;
		}
		return false;
	}




	public static boolean hasPermission(Context context, String name)
	{
		return isPermissionGranted(context, name);
	}

	/**
	 * The permission the WIC needs: drawing over other apps.
	 */
	public static boolean hasPermission(Context context)
	{
		return canDrawOverlays(context);
	}

	/**
	 * Drops empty entries and repeats, keeping the first of each, in place.
	 */
	public static void filterPermissions(java.util.List<String> permissions)
	{
		// A LinkedHashSet keeps first-seen order while dropping repeats; for example, [A, "", A,
		// B, null] leaves [A, B]. The list passed in must support clear and addAll.
		java.util.LinkedHashSet<String> kept = new java.util.LinkedHashSet<>();
		for (String permission : permissions)
		{
			if (permission != null && !permission.isEmpty())
			{
				kept.add(permission);
			}
		}
		permissions.clear();
		permissions.addAll(kept);
	}
}
