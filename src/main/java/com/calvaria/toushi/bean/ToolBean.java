/*
 * Carries one quiz question through a Bundle or Intent as a Parcelable: the title and four option
 * strings. writeToParcel writes the five strings in a fixed order, and the Parcel constructor
 * reads them back in that same order, so the two must always change together.
 */
package com.calvaria.toushi.bean;

import android.os.Parcel;
import android.os.Parcelable;

// A quiz question with its four options, handed to DaTiFragment as the "tool" argument.
public class ToolBean implements Parcelable {
    public String title;
    public String a;
    public String b;
    public String c;
    public String d;

    public ToolBean() {
    }

    /**
     * Reads title, a, b, c and d in the order writeToParcel wrote them. Reordering either side
     * alone would put the texts into the wrong fields.
     */
    public ToolBean(Parcel in) {
        title = in.readString();
        a = in.readString();
        b = in.readString();
        c = in.readString();
        d = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(a);
        dest.writeString(b);
        dest.writeString(c);
        dest.writeString(d);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild a ToolBean from a Parcel through the Parcel constructor. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<ToolBean> CREATOR = new Creator<ToolBean>() {
        @Override
        public ToolBean createFromParcel(Parcel in) {
            return new ToolBean(in);
        }

        @Override
        public ToolBean[] newArray(int size) {
            return new ToolBean[size];
        }
    };
}
