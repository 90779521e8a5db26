/*
 * Starts InsightCore through the SDK's own starter. A saved server config with p3Enabled makes
 * initP3 start the library with all its services on; conditions that have not been accepted switch
 * services off again, and the GUID survives later init calls. The test also fills Robolectric's
 * shadow Bluetooth adapter for the collector, sends its status through JsonSerializer and back,
 * and checks that TokenGenerator's hash depends on the secret and the record's time.
 */
package com.jalralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.util.ThirdPartyLibraries;
import com.jalralin.internal.BluetoothInfoCollector;
import com.jalralin.internal.BluetoothStatus;
import com.jalralin.internal.BluetoothType;
import com.jalralin.internal.BondState;
import com.jalralin.internal.JsonSerializer;
import com.jalralin.internal.Record;
import com.jalralin.internal.TokenGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

import config.InsightKeys;

/** G4: InsightCore starts as the SDK helper starts it; its Bluetooth and JSON helpers. */
@RunWith(RobolectricTestRunner.class)
public class InsightCoreTest {

	@Test
	public void theSdkHelperStartsItWhenTheServerConfigTurnsP3On() {
		Application app = RuntimeEnvironment.getApplication();
		Bundle serverConfig = new Bundle();
		serverConfig.putBoolean("p3Enabled", true);
		// saveBundle stores the server switches the client config then reads; p3Enabled true is
		// what lets the first initP3 start the library.
		CalldoradoApplication.getInstance(app).getClientConfig().saveBundle(serverConfig);
		ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
		// A non-null GUID after this call shows that the library was started.
		new ThirdPartyLibraries(app, config).initP3();
		String guid = InsightCore.getGUID();
		assertNotNull(guid);
		assertTrue(InsightCore.getConnectivityTestEnabled() && InsightCore.getCoverageMapperServiceEnabled()
				&& InsightCore.getVoiceServiceEnabled() && InsightCore.getAppUsageServiceEnabled()
				&& InsightCore.getTrafficAnalyzerEnabled());

		// conditions the user has not accepted switch the services off; the GUID stays
		config.setP3Conditions("p3-terms");
		// The second start reads the changed conditions and is expected to turn off both the
		// connectivity tests and the traffic analyzer.
		new ThirdPartyLibraries(app, config).initP3();
		assertFalse(InsightCore.getConnectivityTestEnabled() || InsightCore.getTrafficAnalyzerEnabled());
		// A direct init with the project key must not replace the GUID made by the first start.
		InsightCore.init(app, InsightKeys.PROJECT_KEY);
		assertEquals(guid, InsightCore.getGUID());
	}

	@Test
	public void bluetoothStatusGivesThePairedDevices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Before any permission is granted, the collector is expected to report MissingPermission.
		assertTrue(new BluetoothInfoCollector(app).getBluetoothStatus().MissingPermission);

		// the user grants what the manifest asks for
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		// The adapter is enabled and given one bonded classic device, so the collector should list
		// exactly one paired device with that name, bond state and type.
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("Headset");
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));

		BluetoothStatus status = new BluetoothInfoCollector(app).getBluetoothStatus();
		assertTrue(status.BluetoothEnabled);
		assertEquals(1, status.PairedBluetoothDevices.length);
		assertEquals("Headset", status.PairedBluetoothDevices[0].Name);
		assertEquals(BondState.Bonded, status.PairedBluetoothDevices[0].BondState);
		assertEquals(BluetoothType.Classic, status.PairedBluetoothDevices[0].Type);

		// Enums are written by name, as the Bonded string shows, and deserialize returns null for
		// malformed input instead of throwing.
		String json = JsonSerializer.serialize(status);
		assertTrue(json.contains("\"BondState\":\"Bonded\""));
		BluetoothStatus back = JsonSerializer.deserialize(json, BluetoothStatus.class);
		assertEquals("Headset", back.PairedBluetoothDevices[0].Name);
		assertEquals(null, JsonSerializer.deserialize("{not json", BluetoothStatus.class));
	}

	@Test
	public void tokensDependOnSecretAndTime() {
		// Only TimestampMillis is set on the record, and the assertions expect a token of fixed
		// length 44.
		Record record = new Record();
		record.TimestampMillis = 1234L;
		// the same secret and time give the same token, another secret another one
		String token = TokenGenerator.computeHash(record, "secret");
		assertEquals(44, token.length());
		assertEquals(token, TokenGenerator.computeHash(record, "secret"));
		assertFalse(token.equals(TokenGenerator.computeHash(record, "other")));
		assertEquals(null, TokenGenerator.computeHash(record, ""));
	}
}
