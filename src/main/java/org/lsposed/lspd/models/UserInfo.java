/*
 * Carries one device user through binder calls as a Parcelable. CREATOR rebuilds it from the int
 * and string that writeToParcel wrote, so the read order in createFromParcel must keep matching
 * the write order.
 */
package org.lsposed.lspd.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One user of the device: its id, the userId that the other calls take, and its name. Written
 * and read back field by field in the same order.
 */
public class UserInfo implements Parcelable {
    public int id;
    public String name;

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            UserInfo user = new UserInfo();
            user.id = source.readInt();
            user.name = source.readString();
            return user;
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Zero, since the object holds no file descriptors.
        return 0;
    }
}
