/*
 * Binder glue for one remote call that returns an int. A service extends Stub and implements
 * getValue, and a client turns the IBinder it receives into an IRemoteService with asInterface.
 * Both sides tag each call with the same descriptor string and transaction code.
 */
package com.calldorado;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface of the SDK's remote service, in the form of a generated binder interface: one
 * call that returns an int value.
 */
public interface IRemoteService extends IInterface {
    int getValue() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteService {
        private static final String DESCRIPTOR = "com.calldorado.IRemoteService";
        static final int TRANSACTION_getValue = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object when the client
            // runs in the same process, so calls skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteService) {
                return (IRemoteService) local;
            }
            // The binder lives in another process, so calls go through the Proxy, which marshals
            // them into Parcels.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getValue) {
                data.enforceInterface(DESCRIPTOR);
                int value = getValue();
                // The no-exception marker must come before the int, because the Proxy calls
                // readException first and then readInt, in the same order.
                reply.writeNoException();
                reply.writeInt(value);
                return true;
            }
            // Codes other than getValue go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getValue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getValue, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Parcels come from a pool, so both are recycled even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
