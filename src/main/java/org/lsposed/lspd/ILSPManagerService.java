/*
 * Defines the binder contract between a manager client and a service process, and the code that
 * carries each call across it. Stub is the service-side base: a subclass supplies the method
 * bodies, and onTransact turns each incoming transaction code and Parcel back into a call. Proxy
 * is the client side: each method writes the interface token and its arguments into a Parcel, runs
 * a blocking transact on the remote binder (flashZip is the one-way exception), and reads an
 * exception header and then the result. Both sides must agree on the transaction codes, the order
 * of fields and the null markers written by the _Parcel helpers. Default is a do-nothing
 * implementation with no binder behind it.
 */
package org.lsposed.lspd;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import org.lsposed.lspd.models.Application;
import org.lsposed.lspd.models.UserInfo;

import rikka.parcelablelist.ParcelableListSlice;

/**
 * Every method may throw RemoteException when it runs through Proxy and the binder call fails, so
 * callers must handle it even for simple getters and setters.
 */
public interface ILSPManagerService extends IInterface {
    /**
     * Used four ways: Proxy writes it as the interface token, Stub.onTransact enforces it,
     * INTERFACE_TRANSACTION replies with it, and asInterface passes it to queryLocalInterface to
     * find an in-process object; changing it on one side only breaks every call.
     */
    String DESCRIPTOR = "org.lsposed.lspd.ILSPManagerService";
    /**
     * Named int codes 0 to 4 kept on the interface so both processes share the same values; since
     * these travel as raw ints over binder, existing numbers must not be renumbered once either
     * side relies on them.
     */
    int DEX2OAT_OK = 0;
    int DEX2OAT_CRASHED = 1;
    int DEX2OAT_MOUNT_FAILED = 2;
    int DEX2OAT_SELINUX_PERMISSIVE = 3;
    int DEX2OAT_SEPOLICY_INCORRECT = 4;

    /**
     * Declared first but carried under the highest code, FIRST_CALL_TRANSACTION + 71, so
     * declaration order here says nothing about wire codes.
     */
    boolean isLogWatchdogEnabled() throws RemoteException;

    String getApi() throws RemoteException;

    /**
     * On the wire the flags int goes first and filterShell follows as an int 1 or 0; the result
     * comes back as a ParcelableListSlice preceded by a presence marker, so a null result is
     * possible.
     */
    ParcelableListSlice<PackageInfo> getInstalledPackagesFromAllUsers(int flags, boolean filterShell) throws RemoteException;

    String[] enabledModules() throws RemoteException;

    boolean enableModule(String packageName) throws RemoteException;

    boolean disableModule(String packageName) throws RemoteException;

    /**
     * A null scopeList is sent as a count of -1 and arrives in the service as a null list, while
     * an empty list arrives as an empty list; the implementation sees the two cases differently.
     */
    boolean setModuleScope(String packageName, List<Application> scopeList) throws RemoteException;

    /**
     * The reply list uses the same count-and-marker framing as setModuleScope, so a count of -1
     * gives the caller null rather than an empty list.
     */
    List<Application> getModuleScope(String packageName) throws RemoteException;

    boolean isVerboseLog() throws RemoteException;

    void setVerboseLog(boolean enabled) throws RemoteException;

    /**
     * The descriptor crosses the binder as a typed object with a presence marker, so the caller
     * may receive null; a non-null descriptor is a separate open descriptor that the caller then
     * holds.
     */
    ParcelFileDescriptor getVerboseLog() throws RemoteException;

    ParcelFileDescriptor getModulesLog() throws RemoteException;

    int getXposedVersionCode() throws RemoteException;

    String getXposedVersionName() throws RemoteException;

    int getXposedApiVersion() throws RemoteException;

    boolean clearLogs(boolean verbose) throws RemoteException;

    /**
     * Arguments travel in the order packageName, flags, userId and must be read back in that
     * order; the PackageInfo result may be null when the reply marker is 0.
     */
    PackageInfo getPackageInfo(String packageName, int flags, int userId) throws RemoteException;

    void forceStopPackage(String packageName, int userId) throws RemoteException;

    void reboot() throws RemoteException;

    boolean uninstallPackage(String packageName, int userId) throws RemoteException;

    boolean isSepolicyLoaded() throws RemoteException;

    List<UserInfo> getUsers() throws RemoteException;

    /**
     * The int result is passed back unchanged, so any status meaning lies in the implementation,
     * not in this transport.
     */
    int installExistingPackageAsUser(String packageName, int userId) throws RemoteException;

    boolean systemServerRequested() throws RemoteException;

    /**
     * The Intent is sent with a presence marker, so a null Intent reaches the service as null; the
     * int result is copied back unchanged.
     */
    int startActivityAsUserWithFeature(Intent intent, int userId) throws RemoteException;

    ParcelableListSlice<ResolveInfo> queryIntentActivitiesAsUser(Intent intent, int flags, int userId) throws RemoteException;

    boolean dex2oatFlagsLoaded() throws RemoteException;

    void setHiddenIcon(boolean hide) throws RemoteException;

    /**
     * The descriptor is an argument, not a result, so it is sent with write flags 0 and stays open
     * in the calling process as well.
     */
    void getLogs(ParcelFileDescriptor zipFd) throws RemoteException;

    void restartFor(Intent intent) throws RemoteException;

    /**
     * Proxy sends this call one-way: it returns once the transaction is queued, with no result and
     * no way to see an exception thrown by the service.
     */
    void flashZip(String zipPath, ParcelFileDescriptor outputStream) throws RemoteException;

    boolean performDexOptMode(String packageName) throws RemoteException;

    List<String> getDenyListPackages() throws RemoteException;

    boolean getDexObfuscate() throws RemoteException;

    void setDexObfuscate(boolean enable) throws RemoteException;

    int getDex2OatWrapperCompatibility() throws RemoteException;

    void clearApplicationProfileData(String packageName) throws RemoteException;

    boolean enableStatusNotification() throws RemoteException;

    void setEnableStatusNotification(boolean enabled) throws RemoteException;

    boolean isEnableCli() throws RemoteException;

    void setEnableCli(boolean enable) throws RemoteException;

    int getSessionTimeout() throws RemoteException;

    void setSessionTimeout(int timeout) throws RemoteException;

    boolean getAutomaticAdd(String packageName) throws RemoteException;

    boolean setAutomaticAdd(String packageName, boolean enable) throws RemoteException;

    void setLogWatchdog(boolean enabled) throws RemoteException;

    /**
     * Helpers that fix the framing for Parcelable values: every possibly-null object is preceded
     * by an int marker, and every list by its size or -1, so readers can tell null apart from
     * empty.
     */
    class _Parcel {
        /**
         * A list of two elements is written as 2, then for each element the marker 1 and its
         * fields; a null list is written as the single int -1, and a null element inside a list as
         * marker 0 with no fields. This matches what Parcel.createTypedArrayList reads on the
         * other end.
         */
        private static <T extends Parcelable> void writeTypedList(Parcel p, List<T> var, int flags) {
            if (var == null) {
                p.writeInt(-1);
                return;
            }

            // The size is read once before the loop, so the list must not change while it is being
            // written.
            int _N = var.size();
            p.writeInt(_N);
            for(int _i=0; _i<_N; _i++) {
                writeTypedObject(p, var.get(_i), flags);
            }
        }

        /**
         * Reads the marker written by writeTypedObject; any nonzero value means an object follows
         * and is built by the given Creator, and 0 yields null with nothing more consumed.
         */
        private static <T> T readTypedObject(Parcel p, Parcelable.Creator<T> c) {
            if (p.readInt() != 0)
                return c.createFromParcel(p);
            else
                return null;
        }

        /**
         * Writes 1 then the object's own fields, or 0 alone for null; the flags are passed through
         * so a return value can be marked with PARCELABLE_WRITE_RETURN_VALUE.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel p, T var, int flags) {
            if (var != null) {
                p.writeInt(1);
                var.writeToParcel(p, flags);
            } else {
                p.writeInt(0);
            }
        }
    }

    /**
     * Service-side base class: a subclass implements the interface methods, and incoming
     * transactions reach them through onTransact on whichever binder thread delivers them.
     */
    abstract class Stub extends Binder implements ILSPManagerService {
        /**
         * Codes are FIRST_CALL_TRANSACTION plus a fixed offset; with FIRST_CALL_TRANSACTION equal
         * to 1, getApi is 2 and enableModule is 5. The numbers are part of the wire contract and
         * must match the peer exactly.
         */
        static final int TRANSACTION_getApi = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getInstalledPackagesFromAllUsers = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_enabledModules = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_enableModule = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_disableModule = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setModuleScope = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getModuleScope = (IBinder.FIRST_CALL_TRANSACTION + 7);
        /**
         * Offsets jump from 7 to 11 and later from 12 to 16, so codes cannot be recomputed from
         * position; a new method needs an offset no other entry here uses.
         */
        static final int TRANSACTION_isVerboseLog = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_setVerboseLog = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getVerboseLog = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getModulesLog = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_getXposedVersionCode = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getXposedVersionName = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_getXposedApiVersion = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_clearLogs = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_getPackageInfo = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_forceStopPackage = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_reboot = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_uninstallPackage = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_isSepolicyLoaded = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_getUsers = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_installExistingPackageAsUser = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_systemServerRequested = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_startActivityAsUserWithFeature = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_queryIntentActivitiesAsUser = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_dex2oatFlagsLoaded = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_setHiddenIcon = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_getLogs = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_restartFor = (IBinder.FIRST_CALL_TRANSACTION + 35);
        /**
         * Offsets 36 to 38 and 46 are not used by any constant in this list, so a call carrying
         * one of them falls to the default branch of onTransact.
         */
        static final int TRANSACTION_flashZip = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_performDexOptMode = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_getDenyListPackages = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_getDexObfuscate = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_setDexObfuscate = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_getDex2OatWrapperCompatibility = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_clearApplicationProfileData = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_enableStatusNotification = (IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_setEnableStatusNotification = (IBinder.FIRST_CALL_TRANSACTION + 48);
        /**
         * The offsets jump from 48 to 64 here; the remaining constants run 64 through 71 without
         * gaps.
         */
        static final int TRANSACTION_isEnableCli = (IBinder.FIRST_CALL_TRANSACTION + 64);
        static final int TRANSACTION_setEnableCli = (IBinder.FIRST_CALL_TRANSACTION + 65);
        static final int TRANSACTION_getSessionTimeout = (IBinder.FIRST_CALL_TRANSACTION + 66);
        static final int TRANSACTION_setSessionTimeout = (IBinder.FIRST_CALL_TRANSACTION + 67);
        static final int TRANSACTION_getAutomaticAdd = (IBinder.FIRST_CALL_TRANSACTION + 68);
        static final int TRANSACTION_setAutomaticAdd = (IBinder.FIRST_CALL_TRANSACTION + 69);
        static final int TRANSACTION_setLogWatchdog = (IBinder.FIRST_CALL_TRANSACTION + 70);
        /**
         * FIRST_CALL_TRANSACTION + 71 gives 72, the highest code this Stub handles.
         */
        static final int TRANSACTION_isLogWatchdogEnabled = (IBinder.FIRST_CALL_TRANSACTION + 71);

        /**
         * Attaching itself under DESCRIPTOR makes queryLocalInterface return this object, which is
         * how asInterface avoids a Proxy when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw binder into the interface: null stays null, a local Stub registered under
         * DESCRIPTOR is returned directly so calls skip parceling, and any other binder is wrapped
         * in a Proxy that sends each call as a transaction.
         */
        public static ILSPManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test also rejects a local object registered under the same descriptor
            // that does not implement this interface; such a binder gets a Proxy instead.
            if (iin != null && iin instanceof ILSPManagerService) {
                return (ILSPManagerService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user transaction codes carry an interface token; enforceInterface checks it and
            // throws SecurityException on a mismatch, before any argument is read.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // This system code carries no token and is answered with the descriptor string,
                // returning at once instead of reaching the shared return at the end.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isLogWatchdogEnabled: {
                    // writeNoException comes after the call, so the success header is written only
                    // when the implementation returned normally; a thrown exception leaves the
                    // reply without it.
                    boolean _result = this.isLogWatchdogEnabled();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false.
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_getApi: {
                    String _result = this.getApi();
                    reply.writeNoException();
                    reply.writeString(_result);
                    break;
                }
                case TRANSACTION_getInstalledPackagesFromAllUsers: {
                    // Reads flags then filterShell, the same order the Proxy writes them; swapping
                    // either side would pass the boolean as the flags.
                    int arg0 = data.readInt();
                    // Any nonzero int counts as true, not only 1.
                    boolean arg1 = data.readInt() != 0;
                    ParcelableListSlice<PackageInfo> _result = this.getInstalledPackagesFromAllUsers(arg0, arg1);
                    reply.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE marks the object as a reply value; with the
                    // marker, a null result reaches the client as null.
                    _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_enabledModules: {
                    String[] _result = this.enabledModules();
                    reply.writeNoException();
                    // A null array is written as length -1 and comes back from createStringArray
                    // as null.
                    reply.writeStringArray(_result);
                    break;
                }
                case TRANSACTION_enableModule: {
                    // readString returns null when the Proxy wrote a null packageName, so the
                    // implementation must accept null.
                    String arg0 = data.readString();
                    boolean _result = this.enableModule(arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_disableModule: {
                    String arg0 = data.readString();
                    boolean _result = this.disableModule(arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_setModuleScope: {
                    String arg0 = data.readString();
                    // createTypedArrayList undoes writeTypedList: -1 yields null, otherwise it
                    // reads that many marked elements, any of which may be null.
                    List<Application> arg1 = data.createTypedArrayList(Application.CREATOR);
                    boolean _result = this.setModuleScope(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_getModuleScope: {
                    String arg0 = data.readString();
                    List<Application> _result = this.getModuleScope(arg0);
                    reply.writeNoException();
                    // The reply list goes out with the same framing, so the client's
                    // createTypedArrayList rebuilds the same nulls and sizes.
                    _Parcel.writeTypedList(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_isVerboseLog: {
                    boolean _result = this.isVerboseLog();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_setVerboseLog: {
                    // The boolean is read from an int, so the implementation sees true for any
                    // nonzero value sent.
                    boolean arg0 = data.readInt() != 0;
                    this.setVerboseLog(arg0);
                    reply.writeNoException();
                    // Void methods still write the exception header, because the Proxy always
                    // calls readException on the reply.
                    break;
                }
                case TRANSACTION_getVerboseLog: {
                    ParcelFileDescriptor _result = this.getVerboseLog();
                    reply.writeNoException();
                    // With PARCELABLE_WRITE_RETURN_VALUE, ParcelFileDescriptor closes the
                    // service's copy once it is written, so the implementation hands its
                    // descriptor over and must not use it afterwards.
                    _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_getModulesLog: {
                    ParcelFileDescriptor _result = this.getModulesLog();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_getXposedVersionCode: {
                    int _result = this.getXposedVersionCode();
                    reply.writeNoException();
                    // The int result is written raw with no marker, since an int cannot be null.
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_getXposedVersionName: {
                    String _result = this.getXposedVersionName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    break;
                }
                case TRANSACTION_getXposedApiVersion: {
                    int _result = this.getXposedApiVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_clearLogs: {
                    // The single boolean argument is decoded from an int, so any nonzero value
                    // requests the verbose case.
                    boolean arg0 = data.readInt() != 0;
                    boolean _result = this.clearLogs(arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_getPackageInfo: {
                    String arg0 = data.readString();
                    // Reads flags then userId after the package name, matching the Proxy's write
                    // order.
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    PackageInfo _result = this.getPackageInfo(arg0, arg1, arg2);
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_forceStopPackage: {
                    String arg0 = data.readString();
                    // The user id is read after the package name; the order must match the Proxy
                    // or the string read would misalign the parcel.
                    int arg1 = data.readInt();
                    this.forceStopPackage(arg0, arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_reboot: {
                    // No arguments are read; only the exception header goes back once the
                    // implementation returns.
                    this.reboot();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_uninstallPackage: {
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    boolean _result = this.uninstallPackage(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_isSepolicyLoaded: {
                    boolean _result = this.isSepolicyLoaded();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_getUsers: {
                    List<UserInfo> _result = this.getUsers();
                    reply.writeNoException();
                    // Each UserInfo is written with its own marker, so the client can receive null
                    // entries as well as a null list.
                    _Parcel.writeTypedList(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_installExistingPackageAsUser: {
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    int _result = this.installExistingPackageAsUser(arg0, arg1);
                    reply.writeNoException();
                    // The int result from the implementation is written raw; the transport gives
                    // it no meaning.
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_systemServerRequested: {
                    boolean _result = this.systemServerRequested();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_startActivityAsUserWithFeature: {
                    Intent arg0;
                    // The Intent is read with its marker, so a client passing null produces a null
                    // argument here.
                    arg0 = _Parcel.readTypedObject(data, Intent.CREATOR);
                    int arg1 = data.readInt();
                    int _result = this.startActivityAsUserWithFeature(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_queryIntentActivitiesAsUser: {
                    Intent arg0;
                    // The Intent is read first, then flags, then userId, as the Proxy writes them.
                    arg0 = _Parcel.readTypedObject(data, Intent.CREATOR);
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    ParcelableListSlice<ResolveInfo> _result = this.queryIntentActivitiesAsUser(arg0, arg1, arg2);
                    reply.writeNoException();
                    // Marker plus slice, so a null slice becomes null on the client.
                    _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_dex2oatFlagsLoaded: {
                    boolean _result = this.dex2oatFlagsLoaded();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_setHiddenIcon: {
                    boolean arg0 = data.readInt() != 0;
                    this.setHiddenIcon(arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_getLogs: {
                    ParcelFileDescriptor arg0;
                    // The descriptor arrives as a separate open descriptor in this process, or
                    // null when the client sent marker 0.
                    arg0 = _Parcel.readTypedObject(data, ParcelFileDescriptor.CREATOR);
                    this.getLogs(arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_restartFor: {
                    Intent arg0;
                    // A null Intent sent by the client arrives here as null.
                    arg0 = _Parcel.readTypedObject(data, Intent.CREATOR);
                    this.restartFor(arg0);
                    reply.writeNoException();
                    break;
                }
                // The Proxy sends this code one-way with a null reply, so nothing is written back:
                // the client sees neither a result nor an exception from flashZip.
                case TRANSACTION_flashZip: {
                    String arg0 = data.readString();
                    ParcelFileDescriptor arg1;
                    // The output descriptor is read after the path, the same order as the Proxy
                    // writes them.
                    arg1 = _Parcel.readTypedObject(data, ParcelFileDescriptor.CREATOR);
                    this.flashZip(arg0, arg1);
                    break;
                }
                case TRANSACTION_performDexOptMode: {
                    String arg0 = data.readString();
                    boolean _result = this.performDexOptMode(arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_getDenyListPackages: {
                    List<String> _result = this.getDenyListPackages();
                    reply.writeNoException();
                    // writeStringList uses -1 for a null list, which createStringArrayList turns
                    // back into null.
                    reply.writeStringList(_result);
                    break;
                }
                case TRANSACTION_getDexObfuscate: {
                    boolean _result = this.getDexObfuscate();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_setDexObfuscate: {
                    boolean arg0 = data.readInt() != 0;
                    this.setDexObfuscate(arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_getDex2OatWrapperCompatibility: {
                    // The compatibility value is written as a raw int; no check here limits it to
                    // the DEX2OAT constants.
                    int _result = this.getDex2OatWrapperCompatibility();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_clearApplicationProfileData: {
                    String arg0 = data.readString();
                    this.clearApplicationProfileData(arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_enableStatusNotification: {
                    boolean _result = this.enableStatusNotification();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_setEnableStatusNotification: {
                    boolean arg0 = data.readInt() != 0;
                    this.setEnableStatusNotification(arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_isEnableCli: {
                    boolean _result = this.isEnableCli();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_setEnableCli: {
                    boolean arg0 = data.readInt() != 0;
                    this.setEnableCli(arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_getSessionTimeout: {
                    int _result = this.getSessionTimeout();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_setSessionTimeout: {
                    // The timeout is passed on exactly as received; this layer does no range
                    // check, so zero or negative values reach the implementation.
                    int arg0 = data.readInt();
                    this.setSessionTimeout(arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_getAutomaticAdd: {
                    String arg0 = data.readString();
                    boolean _result = this.getAutomaticAdd(arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_setAutomaticAdd: {
                    String arg0 = data.readString();
                    // Reads the package name first, then the boolean, matching setAutomaticAdd in
                    // the Proxy.
                    boolean arg1 = data.readInt() != 0;
                    boolean _result = this.setAutomaticAdd(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                }
                case TRANSACTION_setLogWatchdog: {
                    // As with the other setters, the flag is decoded from an int and only the
                    // exception header is returned.
                    boolean arg0 = data.readInt() != 0;
                    this.setLogWatchdog(arg0);
                    reply.writeNoException();
                    break;
                }
                // Codes not listed, including unused offsets, go to Binder.onTransact, and its
                // return value becomes this method's result.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Every recognised code except INTERFACE_TRANSACTION reaches this point and reports
            // the transaction as handled.
            return true;
        }

        /**
         * Client side of the contract: every method except flashZip obtains a data and a reply
         * Parcel, writes the token and its arguments, makes a blocking transact, reads the
         * exception header and then the result, and recycles both parcels in finally.
         */
        private static class Proxy implements ILSPManagerService {
            /**
             * The remote binder every call is sent through; it is set once in the constructor and
             * never changed.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public boolean isLogWatchdogEnabled() throws RemoteException {
                // Parcels come from a pool through obtain, which is why each one is recycled in
                // finally even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    // The token must be the first thing written, because the Stub calls
                    // enforceInterface before reading any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a blocking call: the calling thread waits until the service's
                    // onTransact has filled the reply.
                    mRemote.transact(TRANSACTION_isLogWatchdogEnabled, data, reply, 0);
                    // Rethrows an exception recorded by the service; it must come before reading
                    // the result because the header sits ahead of the payload in the reply.
                    reply.readException();
                    // Any nonzero int is taken as true, mirroring how the Stub decodes booleans.
                    _result = reply.readInt() != 0;
                } finally {
                    // The result has already been copied out of the reply, so recycling before
                    // returning loses nothing.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getApi() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getApi, data, reply, 0);
                    reply.readException();
                    // readString may return null if the service returned null.
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public ParcelableListSlice<PackageInfo> getInstalledPackagesFromAllUsers(int flags, boolean filterShell) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelableListSlice<PackageInfo> _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // flags then filterShell as 1 or 0; the Stub reads them back in this order.
                    data.writeInt(flags);
                    data.writeInt(filterShell ? 1 : 0);
                    mRemote.transact(TRANSACTION_getInstalledPackagesFromAllUsers, data, reply, 0);
                    reply.readException();
                    // A marker of 0 gives null; otherwise ParcelableListSlice.CREATOR rebuilds the
                    // slice from the reply.
                    _result = _Parcel.readTypedObject(reply, ParcelableListSlice.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String[] enabledModules() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String[] _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_enabledModules, data, reply, 0);
                    reply.readException();
                    // A length of -1 in the reply gives null rather than an empty array.
                    _result = reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean enableModule(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The package name is written as is, so null is sent as a null string and the
                    // Stub reads null.
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_enableModule, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean disableModule(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_disableModule, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean setModuleScope(String packageName, List<Application> scopeList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Write flags 0 mark the list as an argument, not a return value; a null list
                    // is sent as -1.
                    _Parcel.writeTypedList(data, scopeList, 0);
                    mRemote.transact(TRANSACTION_setModuleScope, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public List<Application> getModuleScope(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<Application> _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_getModuleScope, data, reply, 0);
                    reply.readException();
                    // -1 yields null and 0 yields an empty list, so callers must handle both.
                    _result = reply.createTypedArrayList(Application.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isVerboseLog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isVerboseLog, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setVerboseLog(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is sent as 1 or 0, which the Stub decodes with a nonzero test.
                    data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(TRANSACTION_setVerboseLog, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ParcelFileDescriptor getVerboseLog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelFileDescriptor _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getVerboseLog, data, reply, 0);
                    reply.readException();
                    // A non-null descriptor here is a new descriptor that belongs to the caller; a
                    // marker of 0 gives null.
                    _result = _Parcel.readTypedObject(reply, ParcelFileDescriptor.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public ParcelFileDescriptor getModulesLog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelFileDescriptor _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getModulesLog, data, reply, 0);
                    reply.readException();
                    // Same handling as getVerboseLog: null on marker 0, otherwise a descriptor the
                    // caller holds.
                    _result = _Parcel.readTypedObject(reply, ParcelFileDescriptor.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getXposedVersionCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getXposedVersionCode, data, reply, 0);
                    reply.readException();
                    // Read as a raw int; there is no marker, so the value is always present when
                    // no exception was thrown.
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getXposedVersionName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getXposedVersionName, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getXposedApiVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getXposedApiVersion, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean clearLogs(boolean verbose) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The verbose flag is sent as 1 or 0.
                    data.writeInt(verbose ? 1 : 0);
                    mRemote.transact(TRANSACTION_clearLogs, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public PackageInfo getPackageInfo(String packageName, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                PackageInfo _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // packageName, flags and userId are written in the order the Stub reads them.
                    data.writeString(packageName);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    mRemote.transact(TRANSACTION_getPackageInfo, data, reply, 0);
                    reply.readException();
                    // The PackageInfo is read with its marker, so the result may be null.
                    _result = _Parcel.readTypedObject(reply, PackageInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void forceStopPackage(String packageName, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // The user id follows the package name, the order the Stub expects.
                    data.writeInt(userId);
                    mRemote.transact(TRANSACTION_forceStopPackage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reboot() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The call blocks until the service has run reboot and replied, unless the
                    // transaction fails first with a RemoteException.
                    mRemote.transact(TRANSACTION_reboot, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean uninstallPackage(String packageName, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Arguments go in the order packageName then userId, as the Stub reads them.
                    data.writeInt(userId);
                    mRemote.transact(TRANSACTION_uninstallPackage, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSepolicyLoaded() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSepolicyLoaded, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public List<UserInfo> getUsers() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<UserInfo> _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getUsers, data, reply, 0);
                    reply.readException();
                    // Each UserInfo is rebuilt through its CREATOR; -1 gives a null list and a
                    // marker of 0 gives a null entry.
                    _result = reply.createTypedArrayList(UserInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int installExistingPackageAsUser(String packageName, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(userId);
                    mRemote.transact(TRANSACTION_installExistingPackageAsUser, data, reply, 0);
                    reply.readException();
                    // The int status is returned exactly as the service wrote it.
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean systemServerRequested() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_systemServerRequested, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int startActivityAsUserWithFeature(Intent intent, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The Intent is written with a presence marker and flags 0, so null is allowed
                    // and arrives as null.
                    _Parcel.writeTypedObject(data, intent, 0);
                    data.writeInt(userId);
                    mRemote.transact(TRANSACTION_startActivityAsUserWithFeature, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public ParcelableListSlice<ResolveInfo> queryIntentActivitiesAsUser(Intent intent, int flags, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelableListSlice<ResolveInfo> _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The Intent goes first, then flags and userId, matching the Stub's read
                    // order.
                    _Parcel.writeTypedObject(data, intent, 0);
                    data.writeInt(flags);
                    data.writeInt(userId);
                    mRemote.transact(TRANSACTION_queryIntentActivitiesAsUser, data, reply, 0);
                    reply.readException();
                    // A marker of 0 yields a null slice.
                    _result = _Parcel.readTypedObject(reply, ParcelableListSlice.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean dex2oatFlagsLoaded() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_dex2oatFlagsLoaded, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setHiddenIcon(boolean hide) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The hide flag travels as 1 or 0.
                    data.writeInt(hide ? 1 : 0);
                    mRemote.transact(TRANSACTION_setHiddenIcon, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getLogs(ParcelFileDescriptor zipFd) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 marks the descriptor as an argument, so ParcelFileDescriptor leaves
                    // the caller's own copy open after writing.
                    _Parcel.writeTypedObject(data, zipFd, 0);
                    mRemote.transact(TRANSACTION_getLogs, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void restartFor(Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The Intent is written with a marker; a null Intent is sent as marker 0
                    // alone.
                    _Parcel.writeTypedObject(data, intent, 0);
                    mRemote.transact(TRANSACTION_restartFor, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void flashZip(String zipPath, ParcelFileDescriptor outputStream) throws RemoteException {
                // Only a data Parcel is obtained, because a one-way call has no reply to read.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(zipPath);
                    _Parcel.writeTypedObject(data, outputStream, 0);
                    // FLAG_ONEWAY with a null reply makes transact return once the call is queued;
                    // no readException follows, so failures inside the service never reach this
                    // caller.
                    mRemote.transact(TRANSACTION_flashZip, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean performDexOptMode(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The package name is the only argument; the boolean result is read after the
                    // exception header.
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_performDexOptMode, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public List<String> getDenyListPackages() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<String> _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getDenyListPackages, data, reply, 0);
                    reply.readException();
                    // A list length of -1 in the reply becomes null; otherwise a list of
                    // possibly-null strings.
                    _result = reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getDexObfuscate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getDexObfuscate, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setDexObfuscate(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The flag travels as 1 or 0 and is decoded by a nonzero test in the Stub.
                    data.writeInt(enable ? 1 : 0);
                    mRemote.transact(TRANSACTION_setDexObfuscate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDex2OatWrapperCompatibility() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getDex2OatWrapperCompatibility, data, reply, 0);
                    reply.readException();
                    // The raw int is returned without any check against the DEX2OAT constants.
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void clearApplicationProfileData(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Void call: the reply carries only the exception header, which readException
                    // checks.
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_clearApplicationProfileData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean enableStatusNotification() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_enableStatusNotification, data, reply, 0);
                    reply.readException();
                    // Decoded from 1 or 0 like every other boolean result.
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setEnableStatusNotification(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(TRANSACTION_setEnableStatusNotification, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isEnableCli() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isEnableCli, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setEnableCli(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The flag travels as 1 or 0.
                    data.writeInt(enable ? 1 : 0);
                    mRemote.transact(TRANSACTION_setEnableCli, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSessionTimeout() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSessionTimeout, data, reply, 0);
                    reply.readException();
                    // Returned as a raw int, with no unit or range applied here.
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setSessionTimeout(int timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The timeout is sent unchanged; this layer does not limit its range.
                    data.writeInt(timeout);
                    mRemote.transact(TRANSACTION_setSessionTimeout, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getAutomaticAdd(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The package name is the only argument sent for this query.
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_getAutomaticAdd, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean setAutomaticAdd(String packageName, boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // The boolean follows the package name, matching the Stub's read order.
                    data.writeInt(enable ? 1 : 0);
                    mRemote.transact(TRANSACTION_setAutomaticAdd, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setLogWatchdog(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The watchdog flag travels as 1 or 0.
                    data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(TRANSACTION_setLogWatchdog, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this wrapper, so it can be sent on or
                // compared with other binders.
                return mRemote;
            }

            /**
             * Answers from the constant without calling the remote side.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Implementation that does nothing and has no binder behind it: every method returns false, 0
     * or null, or returns without effect, and none of them throws.
     */
    class Default implements ILSPManagerService {
        @Override
        public boolean isLogWatchdogEnabled() throws RemoteException {
            return false;
        }

        @Override
        public String getApi() throws RemoteException {
            // Null here, so a caller using this default must handle a null API string.
            return null;
        }

        @Override
        public ParcelableListSlice<PackageInfo> getInstalledPackagesFromAllUsers(int flags, boolean filterShell) throws RemoteException {
            // Returns null rather than an empty slice, so callers must check for null.
            return null;
        }

        @Override
        public String[] enabledModules() throws RemoteException {
            return null;
        }

        @Override
        public boolean enableModule(String packageName) throws RemoteException {
            return false;
        }

        @Override
        public boolean disableModule(String packageName) throws RemoteException {
            return false;
        }

        @Override
        public boolean setModuleScope(String packageName, List<Application> scopeList) throws RemoteException {
            return false;
        }

        @Override
        public List<Application> getModuleScope(String packageName) throws RemoteException {
            return null;
        }

        @Override
        public boolean isVerboseLog() throws RemoteException {
            return false;
        }

        @Override
        public void setVerboseLog(boolean enabled) throws RemoteException {
        }

        @Override
        public ParcelFileDescriptor getVerboseLog() throws RemoteException {
            // No descriptor is produced, so callers reading logs get null.
            return null;
        }

        @Override
        public ParcelFileDescriptor getModulesLog() throws RemoteException {
            return null;
        }

        @Override
        public int getXposedVersionCode() throws RemoteException {
            // Zero for the version code and API version alike, since no service answers.
            return 0;
        }

        @Override
        public String getXposedVersionName() throws RemoteException {
            return null;
        }

        @Override
        public int getXposedApiVersion() throws RemoteException {
            return 0;
        }

        @Override
        public boolean clearLogs(boolean verbose) throws RemoteException {
            return false;
        }

        @Override
        public PackageInfo getPackageInfo(String packageName, int flags, int userId) throws RemoteException {
            // Returns null for every package, flags and user id given.
            return null;
        }

        @Override
        public void forceStopPackage(String packageName, int userId) throws RemoteException {
        }

        @Override
        public void reboot() throws RemoteException {
        }

        @Override
        public boolean uninstallPackage(String packageName, int userId) throws RemoteException {
            return false;
        }

        @Override
        public boolean isSepolicyLoaded() throws RemoteException {
            return false;
        }

        @Override
        public List<UserInfo> getUsers() throws RemoteException {
            // Null rather than an empty list of users.
            return null;
        }

        @Override
        public int installExistingPackageAsUser(String packageName, int userId) throws RemoteException {
            // Zero is returned for every package and user, without any action taken.
            return 0;
        }

        @Override
        public boolean systemServerRequested() throws RemoteException {
            return false;
        }

        @Override
        public int startActivityAsUserWithFeature(Intent intent, int userId) throws RemoteException {
            // Zero is returned without starting anything.
            return 0;
        }

        @Override
        public ParcelableListSlice<ResolveInfo> queryIntentActivitiesAsUser(Intent intent, int flags, int userId) throws RemoteException {
            return null;
        }

        @Override
        public boolean dex2oatFlagsLoaded() throws RemoteException {
            return false;
        }

        @Override
        public void setHiddenIcon(boolean hide) throws RemoteException {
        }

        @Override
        public void getLogs(ParcelFileDescriptor zipFd) throws RemoteException {
        }

        @Override
        public void restartFor(Intent intent) throws RemoteException {
        }

        @Override
        public void flashZip(String zipPath, ParcelFileDescriptor outputStream) throws RemoteException {
        }

        @Override
        public boolean performDexOptMode(String packageName) throws RemoteException {
            return false;
        }

        @Override
        public List<String> getDenyListPackages() throws RemoteException {
            // Null rather than an empty list of package names.
            return null;
        }

        @Override
        public boolean getDexObfuscate() throws RemoteException {
            return false;
        }

        @Override
        public void setDexObfuscate(boolean enable) throws RemoteException {
        }

        @Override
        public int getDex2OatWrapperCompatibility() throws RemoteException {
            // Returns 0, the same value as DEX2OAT_OK, without any check being made.
            return 0;
        }

        @Override
        public void clearApplicationProfileData(String packageName) throws RemoteException {
        }

        @Override
        public boolean enableStatusNotification() throws RemoteException {
            return false;
        }

        @Override
        public void setEnableStatusNotification(boolean enabled) throws RemoteException {
        }

        @Override
        public boolean isEnableCli() throws RemoteException {
            return false;
        }

        @Override
        public void setEnableCli(boolean enable) throws RemoteException {
        }

        @Override
        public int getSessionTimeout() throws RemoteException {
            // Zero is returned as the timeout, regardless of any earlier setSessionTimeout call,
            // which stores nothing.
            return 0;
        }

        @Override
        public void setSessionTimeout(int timeout) throws RemoteException {
        }

        @Override
        public boolean getAutomaticAdd(String packageName) throws RemoteException {
            return false;
        }

        @Override
        public boolean setAutomaticAdd(String packageName, boolean enable) throws RemoteException {
            // False is returned for every package and flag, and nothing is stored.
            return false;
        }

        @Override
        public void setLogWatchdog(boolean enabled) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // Null means there is no binder behind this object to send, link to or compare.
            return null;
        }
    }
}
