package com.calldorado.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;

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

	public static boolean isCallRelatedPermission(String permission)
	{

		if (permission.equals(Manifest.permission.READ_CALL_LOG) || permission.equals(Manifest.permission.CALL_PHONE) || permission.equals(Manifest.permission.PROCESS_OUTGOING_CALLS)
				|| permission.equals(Manifest.permission.READ_CONTACTS) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))
		{
			return true;
		}
		return false;
	}



}
