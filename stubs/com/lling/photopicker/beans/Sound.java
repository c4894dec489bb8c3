// Stand-in for the sound bean of the lling PhotoPicker fork (com.lling.photopicker.beans.Sound, not served):
// a picked audio file (path, name, duration ms), handed on as a Parcelable. The picker picks whole files,
// so the clip starts at 0 and ends at the duration.
package com.lling.photopicker.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Sound implements Parcelable {
    private String path;
    private String name;
    private int duration;

    public Sound() {
    }

    /** Path. */
    public String getPath() {
        return path;
    }

    /** Name. */
    public String getName() {
        return name;
    }

    /** Duration, ms. */
    public int getDuration() {
        return duration;
    }

    /** Clip start, ms. */
    public int getClipStart() {
        return 0;
    }

    /** Clip end, ms. */
    public int getClipEnd() {
        return duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(duration);
    }

    public static final Creator<Sound> CREATOR = new Creator<Sound>() {
        @Override
        public Sound createFromParcel(Parcel in) {
            Sound s = new Sound();
            s.path = in.readString();
            s.name = in.readString();
            s.duration = in.readInt();
            return s;
        }

        @Override
        public Sound[] newArray(int size) {
            return new Sound[size];
        }
    };
}
