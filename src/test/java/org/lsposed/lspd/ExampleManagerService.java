/*
 * Answers every ILSPManagerService call in memory, so a client can be exercised against it through
 * a cross-process binder. Package queries search a private copy of the constructor's PackageInfo
 * list and match users by turning each package's uid into a user id. Module, scope, automatic-add
 * and setting calls change in-memory sets, maps and fields that later getters read back.
 * Side-effect calls only append a line of text to actions or keep their argument in a public
 * field. Status fields are read on each call, so a test may set them after connecting.
 */
package org.lsposed.lspd;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.ParcelFileDescriptor;
import android.os.UserHandle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lsposed.lspd.models.Application;
import org.lsposed.lspd.models.UserInfo;

import rikka.parcelablelist.ParcelableListSlice;

/**
 * What a service process writes: it extends Stub and answers each call from the packages, users
 * and log files it was built with and from what earlier calls set. The framework status is what
 * its creator puts in the public fields; package actions are kept in {@link #actions}.
 */
public class ExampleManagerService extends ILSPManagerService.Stub {
    public String api;
    public int versionCode;
    public String versionName;
    public int apiVersion;
    public boolean sepolicyLoaded;
    public boolean systemServerRequested;
    public boolean dex2oatFlagsLoaded;
    /**
     * Starts at DEX2OAT_OK, so a service whose creator never sets it reports that constant.
     */
    public int dex2oatCompatibility = DEX2OAT_OK;
    public List<String> denyList = new ArrayList<>();

    /**
     * One line per package action, in call order, recorded even when the action finds no package;
     * tests compare the whole list.
     */
    public final List<String> actions = new ArrayList<>();
    /**
     * Flags of the latest getInstalledPackagesFromAllUsers, getPackageInfo or
     * queryIntentActivitiesAsUser call; each call overwrites the last value.
     */
    public int lastFlags;
    public boolean hiddenIcon;
    public Intent lastIntent;
    public ParcelFileDescriptor logsFd;
    public String flashPath;
    public ParcelFileDescriptor flashFd;

    private final List<PackageInfo> packages;
    private final List<UserInfo> users;
    private final File verboseLog;
    private final File modulesLog;
    /**
     * Insertion-ordered, so enabledModules lists modules in the order they were first enabled; as
     * a set it keeps one entry per name, and enabling a name twice returns false.
     */
    private final Set<String> modules = new LinkedHashSet<>();
    /**
     * Holds whatever list setModuleScope got, null included, so getModuleScope gives null both for
     * a null list and for a package never set.
     */
    private final Map<String, List<Application>> scopes = new HashMap<>();
    private final Set<String> automaticAdd = new HashSet<>();
    private boolean verbose, logWatchdog, dexObfuscate, statusNotification, cli;
    private int sessionTimeout;

    public ExampleManagerService(List<PackageInfo> packages, List<UserInfo> users, File verboseLog, File modulesLog) {
        // Copied into an ArrayList because uninstallPackage removes from it, and a fixed-size list
        // such as Arrays.asList would throw; the caller's list is left untouched.
        this.packages = new ArrayList<>(packages);
        // Not copied, so getUsers hands back the caller's own list.
        this.users = users;
        this.verboseLog = verboseLog;
        this.modulesLog = modulesLog;
    }

    @Override
    public boolean isLogWatchdogEnabled() {
        return logWatchdog;
    }

    @Override
    public String getApi() {
        return api;
    }

    @Override
    public ParcelableListSlice<PackageInfo> getInstalledPackagesFromAllUsers(int flags, boolean filterShell) {
        lastFlags = flags;
        List<PackageInfo> list = new ArrayList<>();
        for (PackageInfo p : packages) {
            // With filterShell set, com.android.shell is left out: over the test's two packages
            // that gives 1 instead of 2.
            if (!filterShell || !p.packageName.equals("com.android.shell")) list.add(p);
        }
        return new ParcelableListSlice<>(list);
    }

    @Override
    public String[] enabledModules() {
        return modules.toArray(new String[0]);
    }

    @Override
    public boolean enableModule(String packageName) {
        return modules.add(packageName);
    }

    @Override
    public boolean disableModule(String packageName) {
        return modules.remove(packageName);
    }

    @Override
    public boolean setModuleScope(String packageName, List<Application> scopeList) {
        scopes.put(packageName, scopeList);
        return true;
    }

    @Override
    public List<Application> getModuleScope(String packageName) {
        return scopes.get(packageName);
    }

    @Override
    public boolean isVerboseLog() {
        return verbose;
    }

    @Override
    public void setVerboseLog(boolean enabled) {
        verbose = enabled;
    }

    @Override
    public ParcelFileDescriptor getVerboseLog() {
        return open(verboseLog);
    }

    @Override
    public ParcelFileDescriptor getModulesLog() {
        return open(modulesLog);
    }

    private static ParcelFileDescriptor open(File log) {
        try {
            // MODE_READ_ONLY turns a missing file into a FileNotFoundException, answered as null
            // below, as happens for a modules log that was never written.
            return ParcelFileDescriptor.open(log, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public int getXposedVersionCode() {
        return versionCode;
    }

    @Override
    public String getXposedVersionName() {
        return versionName;
    }

    @Override
    public int getXposedApiVersion() {
        return apiVersion;
    }

    @Override
    public boolean clearLogs(boolean verbose) {
        try {
            // Opening a FileOutputStream without append truncates the file to zero bytes, or
            // creates it empty, so closing it at once clears the log.
            new FileOutputStream(verbose ? verboseLog : modulesLog).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        lastFlags = flags;
        return find(packageName, userId);
    }

    private PackageInfo find(String packageName, int userId) {
        for (PackageInfo p : packages) {
            // Both name and user must match, so a package installed for user 10 is not found for
            // user 0.
            if (p.packageName.equals(packageName) && userOf(p) == userId) return p;
        }
        return null;
    }

    private static int userOf(PackageInfo p) {
        // getUserId divides the uid by the per-user uid range of 100000: uid 1010123 gives user
        // 10, and uid 2000 gives user 0.
        return UserHandle.getUserId(p.applicationInfo.uid);
    }

    @Override
    public void forceStopPackage(String packageName, int userId) {
        actions.add("forceStop " + packageName + " " + userId);
    }

    @Override
    public void reboot() {
        actions.add("reboot");
    }

    @Override
    public boolean uninstallPackage(String packageName, int userId) {
        actions.add("uninstall " + packageName + " " + userId);
        // find gives null for an unknown package, and removing null from a list with no null
        // element returns false; a second uninstall of the same package therefore returns false
        // but is still logged.
        return packages.remove(find(packageName, userId));
    }

    @Override
    public boolean isSepolicyLoaded() {
        return sepolicyLoaded;
    }

    @Override
    public List<UserInfo> getUsers() {
        return users;
    }

    /** Answers 1, PackageManager's INSTALL_SUCCEEDED, for a package it has, and 0 otherwise. */
    @Override
    public int installExistingPackageAsUser(String packageName, int userId) {
        actions.add("installExisting " + packageName + " " + userId);
        return find(packageName, userId) != null ? 1 : 0;
    }

    @Override
    public boolean systemServerRequested() {
        return systemServerRequested;
    }

    /** Answers ActivityManager's START_SUCCESS (0), or START_INTENT_NOT_RESOLVED (-1) for null. */
    @Override
    public int startActivityAsUserWithFeature(Intent intent, int userId) {
        lastIntent = intent;
        actions.add("startActivity " + userId);
        // A null Intent still replaces lastIntent and is still logged before the -1 answer.
        return intent != null ? 0 : -1;
    }

    /** The activities of the user's packages that the Intent's package names, or of all of them. */
    @Override
    public ParcelableListSlice<ResolveInfo> queryIntentActivitiesAsUser(Intent intent, int flags, int userId) {
        lastFlags = flags;
        List<ResolveInfo> list = new ArrayList<>();
        for (PackageInfo p : packages) {
            // Skips a package that has no activities, belongs to another user, or differs from the
            // package the Intent names; an Intent naming no package matches every package of that
            // user.
            if (p.activities == null || userOf(p) != userId || intent.getPackage() != null && !intent.getPackage().equals(p.packageName)) continue;
            for (ActivityInfo activity : p.activities) {
                ResolveInfo info = new ResolveInfo();
                info.activityInfo = activity;
                list.add(info);
            }
        }
        return new ParcelableListSlice<>(list);
    }

    @Override
    public boolean dex2oatFlagsLoaded() {
        return dex2oatFlagsLoaded;
    }

    @Override
    public void setHiddenIcon(boolean hide) {
        hiddenIcon = hide;
    }

    @Override
    public void getLogs(ParcelFileDescriptor zipFd) {
        logsFd = zipFd;
    }

    @Override
    public void restartFor(Intent intent) {
        lastIntent = intent;
        actions.add("restartFor");
    }

    @Override
    public void flashZip(String zipPath, ParcelFileDescriptor outputStream) {
        flashPath = zipPath;
        flashFd = outputStream;
    }

    @Override
    public boolean performDexOptMode(String packageName) {
        actions.add("dexOpt " + packageName);
        // Matches the name for any user, unlike find.
        for (PackageInfo p : packages) {
            if (p.packageName.equals(packageName)) return true;
        }
        return false;
    }

    @Override
    public List<String> getDenyListPackages() {
        return denyList;
    }

    @Override
    public boolean getDexObfuscate() {
        return dexObfuscate;
    }

    @Override
    public void setDexObfuscate(boolean enable) {
        dexObfuscate = enable;
    }

    @Override
    public int getDex2OatWrapperCompatibility() {
        return dex2oatCompatibility;
    }

    @Override
    public void clearApplicationProfileData(String packageName) {
        actions.add("clearProfile " + packageName);
    }

    @Override
    public boolean enableStatusNotification() {
        return statusNotification;
    }

    @Override
    public void setEnableStatusNotification(boolean enabled) {
        statusNotification = enabled;
    }

    @Override
    public boolean isEnableCli() {
        return cli;
    }

    @Override
    public void setEnableCli(boolean enable) {
        cli = enable;
    }

    @Override
    public int getSessionTimeout() {
        return sessionTimeout;
    }

    @Override
    public void setSessionTimeout(int timeout) {
        sessionTimeout = timeout;
    }

    @Override
    public boolean getAutomaticAdd(String packageName) {
        return automaticAdd.contains(packageName);
    }

    @Override
    public boolean setAutomaticAdd(String packageName, boolean enable) {
        // Returns whether the set changed, so adding a name already present or removing an absent
        // one gives false.
        return enable ? automaticAdd.add(packageName) : automaticAdd.remove(packageName);
    }

    @Override
    public void setLogWatchdog(boolean enabled) {
        logWatchdog = enabled;
    }
}
