// Stand-in for the cast framework's notification action (the cast framework is not served here): the members called only.
package cast.media.service;

import android.os.Parcel;
import android.os.Parcelable;

/** An action shown on the media notification, named by its action string. */
public class NotificationAction implements Parcelable {

    public final String action;

    public NotificationAction(String action) {
        this.action = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(action);
    }

    public static final Creator<NotificationAction> CREATOR = new Creator<NotificationAction>() {
        @Override
        public NotificationAction createFromParcel(Parcel in) {
            return new NotificationAction(in.readString());
        }

        @Override
        public NotificationAction[] newArray(int size) {
            return new NotificationAction[size];
        }
    };
}
