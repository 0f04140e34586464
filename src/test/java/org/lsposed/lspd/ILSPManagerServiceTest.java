/*
 * Checks that ILSPManagerService calls survive a round trip through Parcels. Before each test,
 * connect builds an ExampleManagerService over two packages and two users and wraps it in
 * CrossProcessBinder; Stub.asInterface then gives a Proxy for that binder. Each test calls through
 * the proxy and inspects the service's public fields and actions list. The verbose log exists with
 * known text, while the modules log is never created, and the tests of reading, clearing and null
 * answers rely on both. TemporaryFolder deletes every file after each test.
 */
package org.lsposed.lspd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.lsposed.lspd.models.Application;
import org.lsposed.lspd.models.UserInfo;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ILSPManagerServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File verboseLog;
    private ExampleManagerService service;
    private IBinder binder;
    private ILSPManagerService manager;

    @Before
    public void connect() throws Exception {
        verboseLog = folder.newFile("verbose.log");
        Files.write(verboseLog.toPath(), "verbose line".getBytes(StandardCharsets.UTF_8));
        // uid 1010123 puts com.example.app in user 10 with one activity, Main; uid 2000 puts the
        // shell in user 0 with no activities.
        service = new ExampleManagerService(Arrays.asList(pkg("com.example.app", 1010123, "Main"), pkg("com.android.shell", 2000, null)),
                Arrays.asList(user(0, "Owner"), user(10, "Work")), verboseLog, new File(folder.getRoot(), "modules.log"));
        // CrossProcessBinder attaches no interface, so asInterface finds no local object and
        // returns a Proxy that marshals every call into Parcels.
        binder = new CrossProcessBinder(service);
        manager = ILSPManagerService.Stub.asInterface(binder);
    }

    private static PackageInfo pkg(String name, int uid, String activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.uid = uid;
        if (activity != null) {
            ActivityInfo a = new ActivityInfo();
            a.applicationInfo = info.applicationInfo;
            a.packageName = name;
            a.name = name + "." + activity;
            info.activities = new ActivityInfo[]{a};
        }
        return info;
    }

    private static UserInfo user(int id, String name) {
        UserInfo user = new UserInfo();
        user.id = id;
        user.name = name;
        return user;
    }

    private static Application app(String packageName, int userId) {
        Application app = new Application();
        app.packageName = packageName;
        app.userId = userId;
        return app;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String read(ParcelFileDescriptor fd) throws Exception {
        // Closing the stream also closes the descriptor it wraps.
        try (FileInputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void connectGivesProxyForAnotherProcess() throws Exception {
        assertNull(ILSPManagerService.Stub.asInterface(null));
        assertNotSame(service, manager);
        assertSame(binder, manager.asBinder());
        // The Proxy class is private to the generated Stub, so its public getInterfaceDescriptor
        // is reached by reflection with access forced.
        Method descriptor = manager.getClass().getMethod("getInterfaceDescriptor");
        descriptor.setAccessible(true);
        assertEquals(ILSPManagerService.DESCRIPTOR, descriptor.invoke(manager));

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION needs no token, and the reply holds only the descriptor string.
        assertTrue(binder.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        assertEquals(ILSPManagerService.DESCRIPTOR, reply.readString());
        data.recycle();
        reply.recycle();
    }

    @Test
    public void connectRefusesOtherTokensAndUnknownCodes() throws Exception {
        // The Stub registers itself as its own local interface, so asInterface on the service
        // object returns that same object and its calls skip Parcels.
        ILSPManagerService local = ILSPManagerService.Stub.asInterface(service);
        assertSame(service, local);
        local.setSessionTimeout(7);
        assertEquals(7, service.getSessionTimeout());

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // A token for another interface: transact still returns true, and the refusal arrives as a
        // SecurityException written into the reply.
        data.writeInterfaceToken("org.example.IOther");
        assertTrue(binder.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0));
        assertThrows(SecurityException.class, reply::readException);

        // Truncating to zero also moves the write position back to 0, so the reused parcel carries
        // only the correct token.
        data.setDataSize(0);
        data.writeInterfaceToken(ILSPManagerService.DESCRIPTOR);
        assertFalse(binder.transact(IBinder.FIRST_CALL_TRANSACTION + 8, data, reply, 0));
        data.recycle();
        reply.recycle();
    }

    @Test
    public void frameworkStatusArrives() throws Exception {
        // Set after connecting; this works because the getters read the fields on each call.
        service.api = "Zygisk";
        service.versionCode = 7000;
        service.versionName = "1.9.2";
        service.apiVersion = 93;
        service.sepolicyLoaded = true;
        service.systemServerRequested = true;
        service.dex2oatFlagsLoaded = true;
        service.dex2oatCompatibility = ILSPManagerService.DEX2OAT_SEPOLICY_INCORRECT;

        assertEquals("Zygisk", manager.getApi());
        assertEquals(7000, manager.getXposedVersionCode());
        assertEquals("1.9.2", manager.getXposedVersionName());
        assertEquals(93, manager.getXposedApiVersion());
        assertTrue(manager.isSepolicyLoaded());
        assertTrue(manager.systemServerRequested());
        assertTrue(manager.dex2oatFlagsLoaded());
        assertEquals(ILSPManagerService.DEX2OAT_SEPOLICY_INCORRECT, manager.getDex2OatWrapperCompatibility());
    }

    @Test
    public void modulesAreEnabledAndDisabled() throws Exception {
        assertTrue(manager.enableModule("com.example.a"));
        assertTrue(manager.enableModule("com.example.b"));
        // Enabling an enabled module returns false, as does disabling one that is not enabled.
        assertFalse(manager.enableModule("com.example.b"));
        assertTrue(manager.disableModule("com.example.a"));
        assertFalse(manager.disableModule("com.example.a"));
        assertArrayEquals(new String[]{"com.example.b"}, manager.enabledModules());

        assertTrue(manager.setAutomaticAdd("com.example.b", true));
        assertTrue(manager.getAutomaticAdd("com.example.b"));
        assertFalse(manager.getAutomaticAdd("com.example.a"));
    }

    @Test
    public void moduleScopeRoundTrips() throws Exception {
        // User ids cross unchanged, including 10 for android, which is not among the service's
        // packages; setModuleScope checks no entry.
        assertTrue(manager.setModuleScope("com.example.b", Arrays.asList(app("com.example.app", 0), app("android", 10))));
        List<Application> scope = manager.getModuleScope("com.example.b");
        assertEquals(2, scope.size());
        assertEquals("com.example.app", scope.get(0).packageName);
        assertEquals(0, scope.get(0).userId);
        assertEquals("android", scope.get(1).packageName);
        assertEquals(10, scope.get(1).userId);
    }

    @Test
    public void packagesAndUsersArrive() throws Exception {
        List<PackageInfo> all = manager.getInstalledPackagesFromAllUsers(PackageManager.GET_ACTIVITIES, false).getList();
        assertEquals(PackageManager.GET_ACTIVITIES, service.lastFlags);
        assertEquals(2, all.size());
        // Packages keep the constructor's order, so the shell comes second.
        assertEquals("com.android.shell", all.get(1).packageName);
        // filterShell drops com.android.shell, which leaves 1 of the 2 packages.
        assertEquals(1, manager.getInstalledPackagesFromAllUsers(0, true).getList().size());

        // User 10 matches uid 1010123; the same package asked for user 0 below gives null.
        PackageInfo info = manager.getPackageInfo("com.example.app", PackageManager.GET_META_DATA, 10);
        assertEquals(PackageManager.GET_META_DATA, service.lastFlags);
        assertEquals("com.example.app.Main", info.activities[0].name);
        assertEquals(1010123, info.applicationInfo.uid);
        assertNull(manager.getPackageInfo("com.example.app", 0, 0));

        Intent intent = new Intent(Intent.ACTION_MAIN).setPackage("com.example.app");
        List<ResolveInfo> found = manager.queryIntentActivitiesAsUser(intent, PackageManager.MATCH_ALL, 10).getList();
        assertEquals(PackageManager.MATCH_ALL, service.lastFlags);
        assertEquals(1, found.size());
        assertEquals("com.example.app.Main", found.get(0).activityInfo.name);
        // Same Intent for user 0: the app belongs to user 10, so nothing is found.
        assertTrue(manager.queryIntentActivitiesAsUser(intent, 0, 0).getList().isEmpty());

        List<UserInfo> users = manager.getUsers();
        assertEquals(2, users.size());
        assertEquals(10, users.get(1).id);
        assertEquals("Work", users.get(1).name);

        // denyList is read on each call, so replacing the field after connecting is seen by the
        // next call.
        service.denyList = Arrays.asList("com.bank");
        assertEquals(Arrays.asList("com.bank"), manager.getDenyListPackages());
    }

    @Test
    public void packageActionsReachService() throws Exception {
        manager.forceStopPackage("com.example.app", 10);
        // 1 for a package the service has, 0 for one it lacks.
        assertEquals(1, manager.installExistingPackageAsUser("com.example.app", 10));
        assertEquals(0, manager.installExistingPackageAsUser("com.missing", 10));
        assertTrue(manager.performDexOptMode("com.example.app"));
        manager.clearApplicationProfileData("com.example.app");
        // The second uninstall finds nothing and returns false, yet both calls appear in actions.
        assertTrue(manager.uninstallPackage("com.example.app", 10));
        assertFalse(manager.uninstallPackage("com.example.app", 10));
        Intent intent = new Intent("org.example.OPEN").putExtra("id", 3);
        // The Intent's extras cross the binder along with its action.
        assertEquals(0, manager.startActivityAsUserWithFeature(intent, 10));
        assertEquals("org.example.OPEN", service.lastIntent.getAction());
        assertEquals(3, service.lastIntent.getIntExtra("id", 0));
        manager.restartFor(new Intent("org.example.RESTART"));
        assertEquals("org.example.RESTART", service.lastIntent.getAction());
        manager.reboot();
        // Every action, failed ones included, appears once, in call order.
        assertEquals(Arrays.asList("forceStop com.example.app 10", "installExisting com.example.app 10",
                "installExisting com.missing 10", "dexOpt com.example.app", "clearProfile com.example.app",
                "uninstall com.example.app 10", "uninstall com.example.app 10", "startActivity 10", "restartFor",
                "reboot"), service.actions);
    }

    @Test
    public void logsAreReadClearedAndWritten() throws Exception {
        manager.setVerboseLog(true);
        assertTrue(manager.isVerboseLog());
        manager.setLogWatchdog(true);
        assertTrue(manager.isLogWatchdogEnabled());

        // Reads the file's contents through the descriptor the service opened.
        assertEquals("verbose line", read(manager.getVerboseLog()));
        assertTrue(manager.clearLogs(true));
        // Read straight from the file, which clearLogs truncated to zero bytes.
        assertEquals("", read(verboseLog));

        File zip = folder.newFile("logs.zip");
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(zip, ParcelFileDescriptor.MODE_WRITE_ONLY);
        manager.getLogs(fd);
        // Robolectric hands the service its copy of an argument's descriptor once the caller
        // has closed its own.
        fd.close();
        // The service writes through its own copy of the descriptor, and the bytes reach the
        // caller's file.
        try (FileOutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(service.logsFd)) {
            out.write("zipped".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("zipped", read(zip));
    }

    @Test
    public void managerSettingsRoundTrip() throws Exception {
        manager.setHiddenIcon(true);
        assertTrue(service.hiddenIcon);
        manager.setDexObfuscate(true);
        assertTrue(manager.getDexObfuscate());
        manager.setEnableStatusNotification(true);
        assertTrue(manager.enableStatusNotification());
        manager.setEnableCli(true);
        assertTrue(manager.isEnableCli());
        // Negative and zero timeouts are stored and returned unchanged.
        manager.setSessionTimeout(-15);
        assertEquals(-15, manager.getSessionTimeout());
        manager.setSessionTimeout(0);
        assertEquals(0, manager.getSessionTimeout());
    }

    @Test
    public void flashZipIsOneWay() throws Exception {
        File out = folder.newFile("flash.out");
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_WRITE_ONLY);
        // The service only keeps the path and the descriptor; the test closes its own descriptor,
        // then writes through the service's copy, which reaches flash.out.
        manager.flashZip("/sdcard/module.zip", fd);
        fd.close();
        assertEquals("/sdcard/module.zip", service.flashPath);
        try (FileOutputStream stream = new ParcelFileDescriptor.AutoCloseOutputStream(service.flashFd)) {
            stream.write("flashed".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("flashed", read(out));
    }

    @Test
    public void nullsArriveAsNull() throws Exception {
        // A null list crosses as null and is stored as null.
        assertTrue(manager.setModuleScope("com.example.b", null));
        assertNull(manager.getModuleScope("com.example.b"));
        // A null element inside the list also arrives as null.
        manager.setModuleScope("com.example.b", Arrays.asList(null, app("android", 0)));
        List<Application> scope = manager.getModuleScope("com.example.b");
        assertNull(scope.get(0));
        assertEquals("android", scope.get(1).packageName);

        assertEquals(-1, manager.startActivityAsUserWithFeature(null, 0));
        assertNull(service.lastIntent);
        manager.getLogs(null);
        assertNull(service.logsFd);
        // modules.log was never created, so opening it fails and the service answers null.
        assertNull(manager.getModulesLog());
        assertNull(manager.getPackageInfo("com.missing", 0, 0));
        assertNull(manager.getModuleScope("com.unknown"));
        service.denyList = null;
        assertNull(manager.getDenyListPackages());
    }

    @Test
    public void defaultIsInert() throws Exception {
        // Default answers every call with null, false or 0, does nothing, and has no binder.
        ILSPManagerService inert = new ILSPManagerService.Default();
        assertNull(inert.asBinder());
        assertFalse(inert.enableModule("com.example.a"));
        assertEquals(0, inert.getXposedVersionCode());
        assertNull(inert.getInstalledPackagesFromAllUsers(0, false));
        inert.reboot();
    }
}
