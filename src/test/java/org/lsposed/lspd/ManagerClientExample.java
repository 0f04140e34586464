/*
 * Runs one client session end to end and prints each answer. It builds a service over one package
 * and one user, then connects through CrossProcessBinder, so asInterface returns a Proxy. It
 * enables a module, sets and reads back that module's scope, lists packages and users, sets the
 * session timeout, and reads the verbose log through the descriptor the service returns. It
 * asserts nothing, and the printed lines are its whole result.
 */
package org.lsposed.lspd;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lsposed.lspd.models.Application;
import org.lsposed.lspd.models.UserInfo;
import org.robolectric.RobolectricTestRunner;

/**
 * What a manager app does: it connects to the service through a binder of another process and
 * prints what each call answers. Run it with: mvn -q test -Dtest=ManagerClientExample
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerClientExample {
    @Test
    public void run() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.app";
        // The uid stays 0, which places the package in user 0.
        app.applicationInfo = new ApplicationInfo();
        UserInfo owner = new UserInfo();
        owner.name = "Owner";
        File log = File.createTempFile("verbose", ".log");
        Files.write(log.toPath(), "service started".getBytes());
        ExampleManagerService service = new ExampleManagerService(Collections.singletonList(app),
                Collections.singletonList(owner), log, new File(log.getPath() + ".modules"));

        ILSPManagerService manager = ILSPManagerService.Stub.asInterface(new CrossProcessBinder(service));
        System.out.println("connected through " + manager.getClass().getSimpleName());

        manager.enableModule("com.example.module");
        System.out.println("enabled modules: " + Arrays.toString(manager.enabledModules()));

        Application scope = new Application();
        scope.packageName = app.packageName;
        // scope.userId is left at its default of 0.
        manager.setModuleScope("com.example.module", Collections.singletonList(scope));
        System.out.println("scope: " + manager.getModuleScope("com.example.module").get(0).packageName);

        // filterShell drops only com.android.shell, so the one package is counted.
        System.out.println("installed: " + manager.getInstalledPackagesFromAllUsers(0, true).getList().size() + " package(s)");
        System.out.println("users: " + manager.getUsers().get(0).name);

        manager.setSessionTimeout(300);
        System.out.println("session timeout: " + manager.getSessionTimeout());

        try (FileInputStream in = new ParcelFileDescriptor.AutoCloseInputStream(manager.getVerboseLog())) {
            System.out.println("verbose log: " + new String(in.readAllBytes()));
        }
        // Only the verbose log needs deleting, because no call here ever creates the modules file.
        log.delete();
    }
}
