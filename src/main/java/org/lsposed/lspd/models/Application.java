/*
 * Carries one module-scope entry through binder calls as a Parcelable. CREATOR rebuilds it by
 * reading the fields in the order writeToParcel wrote them, so adding a field means changing both
 * methods in step.
 */
package org.lsposed.lspd.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app in a module's scope: a package name and the user it is installed for. Written and read
 * back field by field in the same order.
 */
public class Application implements Parcelable {
    public String packageName;
    public int userId;

    public static final Parcelable.Creator<Application> CREATOR = new Parcelable.Creator<Application>() {
        @Override
        public Application createFromParcel(Parcel source) {
            Application app = new Application();
            // A null packageName is written as a null string and reads back as null.
            app.packageName = source.readString();
            app.userId = source.readInt();
            return app;
        }

        @Override
        public Application[] newArray(int size) {
            return new Application[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(userId);
    }

    @Override
    public int describeContents() {
        // Zero, since neither field is a file descriptor.
        return 0;
    }
}
