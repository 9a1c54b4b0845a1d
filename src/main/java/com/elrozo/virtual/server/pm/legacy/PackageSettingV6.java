/*
 * Holds one package's install record in the version-6 settings layout and moves it through a
 * Parcel, with per-user flags kept in a SparseArray keyed by user id. writeToParcel and the Parcel
 * constructor must keep the same field order, because nothing in the stream labels the fields. The
 * version number is not written; the caller supplies it. Reading a user's state falls back to one
 * shared default object, and only the write paths create entries, so a user with no entry reads
 * whatever a fresh PackageUserState holds.
 */
package com.elrozo.virtual.server.pm.legacy;

import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.elrozo.virtual.client.core.VirtualCore;
import com.elrozo.virtual.os.StorageLocations;
import com.elrozo.virtual.server.pm.PackageUserState;
import com.elrozo.virtual.server.pm.parser.ComponentChecker;

@Deprecated
public class PackageSettingV6 implements Parcelable {

    public static final int SETTINGS_VERSION = 6;
    /**
     * Set by the caller, not read from the parcel; the no-argument constructor and CREATOR both
     * use SETTINGS_VERSION.
     */
    public int version;
    public String packageName;
    public int appId;
    public String resourcePath;
    public String nativeLibraryPath;
    public boolean system;
    public boolean installed;
    public int flags;
    public long firstInstallTime;
    public long lastUpdateTime;

    /**
     * Shared by every instance and every user, since getUserState hands it out for users with no
     * entry; callers must only read it, which is why all setters go through getOrCreateUserState.
     */
    private static final PackageUserState DEFAULT_USER_STATE = new PackageUserState();

    public SparseArray<PackageUserState> userStates = new SparseArray<>();

    public PackageSettingV6() {
        this.version = SETTINGS_VERSION;
    }

    /**
     * Reads fields in the order writeToParcel writes them: string, int, two strings, two bytes as
     * booleans, the user-state array, int, then two longs. Any change on one side must be made on
     * the other.
     */
    public PackageSettingV6(int version, Parcel p) {
        this.version = version;
        packageName = p.readString();
        appId = p.readInt();
        resourcePath = p.readString();
        nativeLibraryPath = p.readString();
        system = p.readByte() != 0;
        installed = p.readByte() != 0;
        userStates = p.readSparseArray(PackageUserState.class.getClassLoader());
        flags = p.readInt();
        firstInstallTime = p.readLong();
        lastUpdateTime = p.readLong();
    }


    public String getApkPath() {
        if (installed) {
            try {
                // When the installed flag is set, the path is the package manager's
                // publicSourceDir; a lookup failure is printed and returns null, so callers must
                // handle a null path.
                ApplicationInfo info = VirtualCore.get().getPackageManager().getApplicationInfo(packageName, 0);
                return info.publicSourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // Otherwise the APK is expected in the private copy, under the alternate storage
            // location when VirtualCore reports alternate storage.
            if (VirtualCore.get().isAlternateStorage()) {
                return StorageLocations.getAlternateApkFile(packageName).getPath();
            } else {
                return StorageLocations.getApkFile(packageName).getPath();
            }
        }
    }

    public void setHidden(int userId, boolean hidden) {
        PackageUserState state = getOrCreateUserState(userId);
        state.hidden = hidden;
    }

    public void setUserState(int userId, boolean installed, boolean hidden, boolean stopped) {
        PackageUserState state = getOrCreateUserState(userId);
        state.installed = installed;
        state.hidden = hidden;
        state.stopped = stopped;
    }

    public boolean isHidden(int userId) {
        PackageUserState state = getUserState(userId);
        return state.hidden;
    }

    public boolean isEnabled(ComponentInfo componentInfo, int flags, int userId) {
        // The MATCH_DISABLED_COMPONENTS flag returns true before ComponentChecker is consulted, so
        // a caller asking for disabled components gets every component.
        if ((flags & PackageManager.MATCH_DISABLED_COMPONENTS) != 0) {
            return true;
        }
        return ComponentChecker.isEnabled(componentInfo, flags, userId);
    }

    public void setStopped(int userId, boolean stop) {
        PackageUserState state = getOrCreateUserState(userId);
        state.stopped = stop;
    }


    public boolean isSystem() {
        return system;
    }

    public boolean isStopped(int userId) {
        PackageUserState state = getUserState(userId);
        return state.stopped;
    }

    public void setInstalled(int userId, boolean installed) {
        PackageUserState state = getOrCreateUserState(userId);
        state.installed = installed;
    }

    public boolean isNotSystem() {
        return !isSystem();
    }

    public boolean isInstalled(int userId) {
        PackageUserState state = getUserState(userId);
        return state.installed;
    }

    /**
     * Creates and stores an entry on first write, so setting a flag for user 10 adds key 10; later
     * reads then see this object instead of the shared default.
     */
    public PackageUserState getOrCreateUserState(int userId) {
        PackageUserState state = userStates.get(userId);
        if (state == null) {
            state = new PackageUserState();
            userStates.put(userId, state);
        }
        return state;
    }

    /**
     * Never returns null: a missing user yields DEFAULT_USER_STATE, which is not inserted into
     * userStates.
     */
    public PackageUserState getUserState(int userId) {
        PackageUserState state = userStates.get(userId);
        if (state != null) {
            return state;
        }
        return DEFAULT_USER_STATE;
    }

    public void removeUser(int userId) {
        // Once the entry is gone, later reads for that user fall back to the default state.
        userStates.delete(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(appId);
        dest.writeString(resourcePath);
        dest.writeString(nativeLibraryPath);
        dest.writeByte((byte) (system ? 1 : 0));
        dest.writeByte((byte) (installed ? 1 : 0));
        // userStates sits between the two booleans and flags, matching the read order in the
        // constructor.
        dest.writeSparseArray(userStates);
        dest.writeInt(this.flags);
        dest.writeLong(firstInstallTime);
        dest.writeLong(lastUpdateTime);
    }

    public static final Parcelable.Creator<PackageSettingV6> CREATOR = new Parcelable.Creator<PackageSettingV6>() {
        public PackageSettingV6 createFromParcel(Parcel source) {
            // Always marks the result as version 6, since the parcel carries no version.
            return new PackageSettingV6(SETTINGS_VERSION, source);
        }

        public PackageSettingV6[] newArray(int size) {
            return new PackageSettingV6[size];
        }
    };
}
