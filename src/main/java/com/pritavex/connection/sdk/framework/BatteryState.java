/*
 * Battery states with the integer codes that getBatteryInfo stores. These codes do not follow
 * Android's BatteryManager numbering.
 */
package com.pritavex.connection.sdk.framework;

enum BatteryState {
	TUDeviceBatteryStateUnknown(1), 
	TUDeviceBatteryStateCharging(4), 
	TUDeviceBatteryStateDischarging(2), 
	TUDeviceBatteryStateNotCharging(3), 
	TUDeviceBatteryStateFull(5);
	
	private int value;
	
	private BatteryState(int value){
		this.value = value;
	}
	
	protected final int getValue(){
		return value;
	}
}
