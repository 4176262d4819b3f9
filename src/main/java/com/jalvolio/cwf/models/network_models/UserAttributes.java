/*
 * Holds a given and a family name, which Gson writes under the keys given_name and family_name; as
 * a Parcelable it can also pass between Android components in an Intent or Bundle.
 */
package com.jalvolio.cwf.models.network_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Name attributes sent on sign-up.
 */
public class UserAttributes implements Parcelable {
    @SerializedName("given_name")
    @Expose
    private String mUserName;
    @SerializedName("family_name")
    @Expose
    private String mUserSecondName;

    public UserAttributes() {
    }

    /**
     * Reads the two strings in the order writeToParcel writes them: given name first, then family
     * name. Changing one order without the other swaps the names.
     */
    protected UserAttributes(Parcel in) {
        mUserName = in.readString();
        mUserSecondName = in.readString();
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setUserSecondName(String userSecondName) {
        mUserSecondName = userSecondName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserName);
        dest.writeString(mUserSecondName);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel; newArray
     * returns a typed array of the requested size, filled with nulls.
     */
    public static final Creator<UserAttributes> CREATOR = new Creator<UserAttributes>() {
        @Override
        public UserAttributes createFromParcel(Parcel in) {
            return new UserAttributes(in);
        }

        @Override
        public UserAttributes[] newArray(int size) {
            return new UserAttributes[size];
        }
    };
}
