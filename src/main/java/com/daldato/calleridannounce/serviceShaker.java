/*
 * A started, unbound service that listens for shakes with ShakeDetector from the moment it is
 * created until it is destroyed. Each detected shake calls CallApp.sendEvent and sends a broadcast
 * with the action "shakerintent" for other components to receive.
 */
package com.daldato.calleridannounce;

import android.app.Service;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

import com.squareup.seismic.ShakeDetector;

public class serviceShaker extends Service implements ShakeDetector.Listener{


    ShakeDetector sd;

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // The service itself is the listener, so every detected shake calls hearShake.
            sd = new ShakeDetector(this);
            sd.start(sensorManager);
        }catch (Exception e ){
            Log.d("app5", "oncreate shake error "+e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service if it is killed; the
        // detector already started in onCreate.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sd.stop();
        Log.d("app5", "SERVICE HAS BEEN DESTROYED!!!");


    }

    @Override
    public void hearShake() {
        Log.d("app5", "SHAKE DETECTED !");

        CallApp.sendEvent("shake_deteched");
        sendBroadcast(new Intent("shakerintent"));


    }

}
