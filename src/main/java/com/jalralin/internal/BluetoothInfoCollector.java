/*
 * Gathers a snapshot of the device's Bluetooth state into a BluetoothStatus: whether the adapter
 * is on, the bonded devices, the connection state of the A2DP, headset and health profiles, and
 * the devices connected through each of those profiles. The constructor finds the adapter and asks
 * for the three profile proxies. The proxies arrive later through the ServiceListener callbacks,
 * which store them in fields or clear them. getBluetoothStatus reads the adapter and whichever
 * proxies are present at that moment. Platform integers are turned into the program's own enums by
 * the conversion helpers, and any value they do not match becomes Unknown.
 */
package com.jalralin.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements ServiceListener so the constructor can pass this instance to getProfileProxy and
 * receive the proxies it asked for.
 */
public class BluetoothInfoCollector implements BluetoothProfile.ServiceListener{

	/**
	 * The lint suppression covers the API 18 call, which the SDK_INT check below guards. Without
	 * the BLUETOOTH permission, no adapter is looked up, the adapter field stays null, and no
	 * proxies are requested.
	 */
	@SuppressLint({"InlinedApi", "NewApi"})
	public BluetoothInfoCollector(Context context) {
		super();
		
		this.context = context;
				
		if (this.context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
			// BluetoothManager is used from API 18 on; older releases use the static default
			// adapter instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				//BluetoothManager only available in API 18 and higher
				BluetoothManager bm = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
				bluetoothAdapter = bm.getAdapter();
			} else {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}
		
			// The adapter is null on hardware without Bluetooth, and then no proxies are
			// requested.
			if (bluetoothAdapter != null)
			{
				// getProfileProxy answers asynchronously through onServiceConnected, so the proxy
				// fields are still null right after the constructor returns.
				bluetoothAdapter.getProfileProxy(context, this, BluetoothProfile.A2DP);
				bluetoothAdapter.getProfileProxy(context, this, BluetoothProfile.HEADSET);
				bluetoothAdapter.getProfileProxy(context, this, BluetoothProfile.HEALTH);
			}			
		}
	}
	
	/**
	 * Checks the permission again on each call and sets MissingPermission when it is denied. When
	 * the adapter is missing or switched off, it returns a status whose other fields keep their
	 * defaults.
	 */
	public BluetoothStatus getBluetoothStatus() {

		BluetoothStatus info = new BluetoothStatus();	

		if (context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_DENIED) {
			info.MissingPermission = true;
		} else {

			if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {

				// Inside this branch isEnabled() has already returned true, so this stores true.
				info.BluetoothEnabled = bluetoothAdapter.isEnabled();

				// getBondedDevices returns a Set, so it is copied into an ArrayList because
				// toDeviceInfos takes a List.
				Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
				info.PairedBluetoothDevices = toDeviceInfos(new ArrayList<BluetoothDevice>(pairedDevices));

				// These states come from the adapter rather than from the proxies, so they are
				// filled even before any proxy has connected.
				info.HealthConnectionState = getConnectionState(BluetoothProfile.HEALTH);
				info.HeadsetConnectionState = getConnectionState(BluetoothProfile.HEADSET);
				info.A2DPConnectionState = getConnectionState(BluetoothProfile.A2DP);

				// A proxy is null until its async connect completes or after its service
				// disconnects, and then that connected-device array keeps its default.
				if (healthProfile != null) {
					info.ConnectedHealthBluetoothDevices = toDeviceInfos(healthProfile.getConnectedDevices());
				}
				if (headsetProfile != null) {
					info.ConnectedHeadsetBluetoothDevices = toDeviceInfos(headsetProfile.getConnectedDevices());
				}
				if (a2dpProfile != null) {
					info.ConnectedA2DPBluetoothDevices = toDeviceInfos(a2dpProfile.getConnectedDevices());
				}
			}
		}	

		return info;
	}

	/**
	 * Reads the adapter field without a null check. getBluetoothStatus calls this only after
	 * confirming the adapter is non-null and enabled.
	 */
	public BluetoothConnectionState getConnectionState(int profile) {
		return toConnectionState(bluetoothAdapter.getProfileConnectionState(profile));
	}

	/**
	 * Builds one BluetoothDeviceInfo per device, in the order the list gives them, so an empty
	 * list yields an empty array. Type is set only on API 18 and higher, and only for classic, LE
	 * or dual devices. A device of any other type, or on an older release, keeps the default Type.
	 */
	@SuppressLint("NewApi")
	private BluetoothDeviceInfo[] toDeviceInfos(List<BluetoothDevice> devices) {
		ArrayList<BluetoothDeviceInfo> deviceInfos = new ArrayList<BluetoothDeviceInfo>();
		for (BluetoothDevice device : devices) {
			BluetoothDeviceInfo info = new BluetoothDeviceInfo();
			info.Name = device.getName();
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				//Bluetooth types was introduced in API 18
				if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
					info.Type = BluetoothType.Classic;
				} else if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
					info.Type = BluetoothType.LowEnergy;
				} else if (device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {				
					info.Type = BluetoothType.DualMode;
				}
			}
			// Bond state is set only for the three known constants, so any other value leaves
			// BondState at its default.
			if (device.getBondState() == BluetoothDevice.BOND_NONE) {
				info.BondState = BondState.None;
			} else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
				info.BondState = BondState.Bonding;
			} else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
				info.BondState = BondState.Bonded;
			}
			
			// getBluetoothClass can return null, and then DeviceClass and MajorDeviceClass stay
			// unset.
			BluetoothClass bluetoothClass = device.getBluetoothClass();
			if (bluetoothClass != null) {
				info.DeviceClass = toDeviceClass(bluetoothClass.getDeviceClass());
				info.MajorDeviceClass = toMajorDeviceClass(bluetoothClass.getMajorDeviceClass());
			}

			deviceInfos.add(info);
		}
		// The array is sized to the list, so toArray fills it in place and returns it.
		return deviceInfos.toArray(new BluetoothDeviceInfo[deviceInfos.size()]);
	}

	/**
	 * Maps the BluetoothProfile STATE_* codes to BluetoothConnectionState. Any other code,
	 * including one added by a later platform release, becomes Unknown.
	 */
	private BluetoothConnectionState toConnectionState(int nativeState) {

		switch (nativeState) {
		case BluetoothProfile.STATE_CONNECTING:
			return BluetoothConnectionState.Connecting;
		case BluetoothProfile.STATE_CONNECTED:
			return BluetoothConnectionState.Connected;
		case BluetoothProfile.STATE_DISCONNECTING:
			return BluetoothConnectionState.Disconnecting;
		case BluetoothProfile.STATE_DISCONNECTED:
			return BluetoothConnectionState.Disconnected;
		}

		return BluetoothConnectionState.Unknown;
	}

	/**
	 * Maps the major class bits to BluetoothMajorClass; for example, Major.PHONE becomes Phone. A
	 * value that matches no case returns Unknown.
	 */
	private BluetoothMajorClass toMajorDeviceClass(int nativeClass) {

		switch (nativeClass) {

		case BluetoothClass.Device.Major.AUDIO_VIDEO:
			return BluetoothMajorClass.AudioVideo;
		case BluetoothClass.Device.Major.COMPUTER:
			return BluetoothMajorClass.Computer;
		case BluetoothClass.Device.Major.HEALTH:
			return BluetoothMajorClass.Health;
		case BluetoothClass.Device.Major.IMAGING:
			return BluetoothMajorClass.Imaging;
		case BluetoothClass.Device.Major.MISC:
			return BluetoothMajorClass.Misc;
		case BluetoothClass.Device.Major.NETWORKING:
			return BluetoothMajorClass.Networking;
		case BluetoothClass.Device.Major.PERIPHERAL:
			return BluetoothMajorClass.Peripheral;
		case BluetoothClass.Device.Major.PHONE:
			return BluetoothMajorClass.Phone;
		case BluetoothClass.Device.Major.TOY:
			return BluetoothMajorClass.Toy;
		case BluetoothClass.Device.Major.UNCATEGORIZED:
			return BluetoothMajorClass.Uncategorized;
		case BluetoothClass.Device.Major.WEARABLE:
			return BluetoothMajorClass.Wearable;
		}

		return BluetoothMajorClass.Unknown;
	}


	/**
	 * Maps the full device class value, which includes its major bits, to BluetoothDeviceClass;
	 * for example, PHONE_SMART becomes PhoneSmart. A value that matches no case returns Unknown.
	 */
	private BluetoothDeviceClass toDeviceClass(int nativeClass) {
		switch (nativeClass) {
		case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER:
			return BluetoothDeviceClass.AudioVideoCamcorder;
		case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
			return BluetoothDeviceClass.AudioVideoCarAaudio;
		case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
			return BluetoothDeviceClass.AudioVideoHandsfree;
		case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
			return BluetoothDeviceClass.AudioVideoHeadphones;
		case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
			return BluetoothDeviceClass.AudioVideoHifiAudio;
		case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
			return BluetoothDeviceClass.AudioVideoLoudspeaker;
		case BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE:
			return BluetoothDeviceClass.AudioVideoMicrophone;
		case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
			return BluetoothDeviceClass.AudioVideoPortableAudio;
		case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX:
			return BluetoothDeviceClass.AudioVideoSetTopBox;
		case BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED:
			return BluetoothDeviceClass.AudioVideoUncategorized;
		case BluetoothClass.Device.AUDIO_VIDEO_VCR:
			return BluetoothDeviceClass.AudioVideoVcr;
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA:
			return BluetoothDeviceClass.AudioVideoVideoCamera;
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING:
			return BluetoothDeviceClass.AudioVideoVideoConferencing;
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
			return BluetoothDeviceClass.AudioVideoVideoDisplayAndLoudspeaker;
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY:
			return BluetoothDeviceClass.AudioVideoVideoGamingToy;
		case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR:
			return BluetoothDeviceClass.AudioVideoVideoMonitor;
		case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
			return BluetoothDeviceClass.AudioVideoWearableHeadset;
		case BluetoothClass.Device.COMPUTER_DESKTOP:
			return BluetoothDeviceClass.ComputerDesktop;
		case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
			return BluetoothDeviceClass.ComputerHandheldPcPda;
		case BluetoothClass.Device.COMPUTER_LAPTOP:
			return BluetoothDeviceClass.ComputerLaptop;
		case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
			return BluetoothDeviceClass.ComputerPalmSizePcPda;
		case BluetoothClass.Device.COMPUTER_SERVER:
			return BluetoothDeviceClass.ComputerServer;
		case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
			return BluetoothDeviceClass.ComputerUncategorized;
		case BluetoothClass.Device.COMPUTER_WEARABLE:
			return BluetoothDeviceClass.ComputerWearable;
		case BluetoothClass.Device.HEALTH_BLOOD_PRESSURE:
			return BluetoothDeviceClass.HealthBloodPressure;
		case BluetoothClass.Device.HEALTH_DATA_DISPLAY:
			return BluetoothDeviceClass.HealthDataDisplay;
		case BluetoothClass.Device.HEALTH_GLUCOSE:
			return BluetoothDeviceClass.HealthGlucose;
		case BluetoothClass.Device.HEALTH_PULSE_OXIMETER:
			return BluetoothDeviceClass.HealthPulseOximeter;
		case BluetoothClass.Device.HEALTH_PULSE_RATE:
			return BluetoothDeviceClass.HealthPulseRate;
		case BluetoothClass.Device.HEALTH_THERMOMETER:
			return BluetoothDeviceClass.HealthThermometer;
		case BluetoothClass.Device.HEALTH_UNCATEGORIZED:
			return BluetoothDeviceClass.HealthUncategorized;
		case BluetoothClass.Device.HEALTH_WEIGHING:
			return BluetoothDeviceClass.HealthWeighing;
		case BluetoothClass.Device.PHONE_CELLULAR:
			return BluetoothDeviceClass.PhoneCellular;
		case BluetoothClass.Device.PHONE_CORDLESS:
			return BluetoothDeviceClass.PhoneCordless;
		case BluetoothClass.Device.PHONE_ISDN:
			return BluetoothDeviceClass.PhoneIsdn;
		case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
			return BluetoothDeviceClass.PhoneModemOoGateway;
		case BluetoothClass.Device.PHONE_SMART:
			return BluetoothDeviceClass.PhoneSmart;
		case BluetoothClass.Device.PHONE_UNCATEGORIZED:
			return BluetoothDeviceClass.PhoneUncategorized;
		case BluetoothClass.Device.TOY_CONTROLLER:
			return BluetoothDeviceClass.ToyController;
		case BluetoothClass.Device.TOY_DOLL_ACTION_FIGURE:
			return BluetoothDeviceClass.ToyDollActionFigure;
		case BluetoothClass.Device.TOY_GAME:
			return BluetoothDeviceClass.ToyGame;
		case BluetoothClass.Device.TOY_ROBOT:
			return BluetoothDeviceClass.ToyRobot;
		case BluetoothClass.Device.TOY_UNCATEGORIZED:
			return BluetoothDeviceClass.ToyUncategorized;
		case BluetoothClass.Device.TOY_VEHICLE:
			return BluetoothDeviceClass.ToyVehicle;
		case BluetoothClass.Device.WEARABLE_GLASSES:
			return BluetoothDeviceClass.WearableGlasses;
		case BluetoothClass.Device.WEARABLE_HELMET:
			return BluetoothDeviceClass.WearableHelmet;
		case BluetoothClass.Device.WEARABLE_JACKET:
			return BluetoothDeviceClass.WearableJacket;
		case BluetoothClass.Device.WEARABLE_PAGER:
			return BluetoothDeviceClass.WearablePager;
		case BluetoothClass.Device.WEARABLE_UNCATEGORIZED:
			return BluetoothDeviceClass.WearableUncategorized;
		case BluetoothClass.Device.WEARABLE_WRIST_WATCH:
			return BluetoothDeviceClass.WearableWristWatch;
		}
		
		return BluetoothDeviceClass.Unknown;
	}


	/**
	 * Stores each proxy in the field for its profile, and these fields are what getBluetoothStatus
	 * reads. A profile other than the three requested is ignored.
	 */
	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {	
		if (profile == BluetoothProfile.HEADSET) {
			headsetProfile = proxy;
		} else if (profile == BluetoothProfile.HEALTH) {
			healthProfile = proxy;
		} else if (profile == BluetoothProfile.A2DP) {
			a2dpProfile  = proxy;
		}

	}

	/**
	 * Clears the matching proxy so that getBluetoothStatus skips that profile's connected-device
	 * list until a new proxy arrives.
	 */
	@Override
	public void onServiceDisconnected(int profile) {	
		if (profile == BluetoothProfile.HEADSET) {
			headsetProfile = null;
		} else if (profile == BluetoothProfile.HEALTH) {
			healthProfile = null;
		} else if (profile == BluetoothProfile.A2DP) {
			a2dpProfile = null;
		}
	}
	
	/**
	 * Stays null when the permission was missing at construction or the hardware has no Bluetooth.
	 */
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * The three proxy fields are written only by the ServiceListener callbacks and are null until
	 * each proxy connects.
	 */
	private BluetoothProfile a2dpProfile;
	private BluetoothProfile headsetProfile;
	private BluetoothProfile healthProfile;

	/**
	 * Kept for the permission check in getBluetoothStatus.
	 */
	private Context context;

}
