/*
 * Stand-in for Google Play's in-app billing service (the Play Store's billing binder interface),
 * which is not available here. Any binder that is not a local InAppBillingStub answers as the
 * store does for a user who bought nothing: RESPONSE_CODE 0 and an empty purchase list.
 */
package app.callerid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface InAppBillingService extends IInterface {

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    abstract class InAppBillingStub extends Binder implements InAppBillingService {

        static final String DESCRIPTOR = "app.callerid.InAppBillingService";

        public InAppBillingStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static InAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof InAppBillingService) {
                return (InAppBillingService) local;
            }
            return new Unpaid(binder);
        }
    }

    /** The store's answer for a user with no purchases. */
    final class Unpaid implements InAppBillingService {

        private final IBinder binder;

        Unpaid(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            return answer;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }
}
