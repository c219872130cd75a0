/*
 * Binder interface for the remote ID service. Stub.asInterface turns an IBinder into an
 * IIdService, and Proxy packs the caller's package name, signature hash and ID type into a single
 * transaction and reads back one string.
 */
package app.ids.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.util.StringDecryptor;

public interface IIdService extends IInterface {

    public abstract static class Stub extends Binder implements IIdService {  
       
        /**
         * Returns null for a null binder. It returns the local object when that object already
         * implements IIdService, and otherwise a Proxy around the remote binder.
         */
        public static IIdService asInterface( IBinder obj ){  
            if (( obj == null )) {  
                return null ;  
            }  
            IInterface iin = obj.queryLocalInterface( StringDecryptor.decryptToString(new byte[]{}, 114) );
            if (((iin != null ) && (iin  instanceof IIdService ))) {  
                return (( IIdService ) iin );  
            }  
            return new IIdService.Stub.Proxy(obj);  
        }  
      
        public static class Proxy implements IIdService {
            
            public IBinder mRemote;

            public Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String queryIds(String packageName, String signatureHash, String idType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    // The interface token comes first, and the three strings follow in the order
                    // the service side must read them.
                    data.writeInterfaceToken(StringDecryptor.decryptToString(new byte[]{}, 215));
                    data.writeString(packageName);
                    data.writeString(signatureHash);
                    data.writeString(idType);
                    mRemote.transact(1, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply, before the result
                    // string is read.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Both parcels are recycled in finally, so they are released even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }  
    }
}
