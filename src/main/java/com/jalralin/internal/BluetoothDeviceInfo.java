package com.jalralin.internal;

/**
 * One Bluetooth device: name, type, bond state and class.
 */
public class BluetoothDeviceInfo {
	public String Name;
	public BluetoothType Type;
	public BondState BondState;
	public BluetoothDeviceClass DeviceClass;
	public BluetoothMajorClass MajorDeviceClass;
}
