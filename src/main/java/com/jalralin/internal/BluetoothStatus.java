package com.jalralin.internal;

/**
 * The Bluetooth state of the device: adapter, paired devices and the devices and state of the
 * A2DP, headset and health profiles.
 */
public class BluetoothStatus {
	public boolean MissingPermission;
	public boolean BluetoothEnabled;
	public BluetoothDeviceInfo[] PairedBluetoothDevices;
	public BluetoothDeviceInfo[] ConnectedHealthBluetoothDevices;
	public BluetoothDeviceInfo[] ConnectedHeadsetBluetoothDevices;
	public BluetoothDeviceInfo[] ConnectedA2DPBluetoothDevices;
	public BluetoothConnectionState HealthConnectionState;
	public BluetoothConnectionState HeadsetConnectionState;
	public BluetoothConnectionState A2DPConnectionState;
}
