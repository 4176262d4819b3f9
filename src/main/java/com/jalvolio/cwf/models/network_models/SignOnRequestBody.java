/*
 * Sign-on payload holding an email, password, device id, user attributes, an optional promo code
 * and custom data, with a preset client id. The public constructor normalizes the text inputs. The
 * Parcelable half lets the object pass between Android components, carrying every field except
 * customData.
 */
package com.jalvolio.cwf.models.network_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class SignOnRequestBody implements Parcelable {
    @SerializedName("clientId")
    @Expose
    private String mClientId = "YOUR_CLIENT_ID";

    @SerializedName("email")
    @Expose
    private String mEmail;

    @SerializedName("password")
    @Expose
    private String mPassword;

    @SerializedName("userAttributes")
    @Expose
    private UserAttributes mUserAttributes;

    @SerializedName("promoCode")
    private String mPromoCode;

    @SerializedName("deviceId")
    @Expose
    private String mDeviceId;

    @SerializedName("customData")
    private HashMap<String, ArrayList<UserData>> customData;

    public void setCustomData(HashMap<String, ArrayList<UserData>> customData) {
        this.customData = customData;
    }

    /**
     * Reads fields in the order writeToParcel writes them. The client id comes from the parcel and
     * replaces the preset value, and customData stays null here.
     */
    protected SignOnRequestBody(Parcel in) {
        mClientId = in.readString();
        mEmail = in.readString();
        mPassword = in.readString();
        mUserAttributes = in.readParcelable(UserAttributes.class.getClassLoader());
        mPromoCode = in.readString();
        mDeviceId = in.readString();
    }

    /**
     * Email, password and device id are trimmed, but first and last names are stored untrimmed.
     * toString is called on each CharSequence, so a null argument throws NullPointerException. The
     * UserAttributes object is stored as given and has the names set on it, so the caller's object
     * changes too.
     */
    public SignOnRequestBody(CharSequence email, CharSequence password, UserAttributes userAttributes, CharSequence userName, CharSequence lastName, CharSequence usersDevice) {
        mEmail = email.toString().trim();
        mPassword = password.toString().trim();
        mUserAttributes = userAttributes;
        mUserAttributes.setUserName(userName.toString());
        mUserAttributes.setUserSecondName(lastName.toString());
        mDeviceId = usersDevice.toString().trim();
    }

    public void setPromoCode(String mPromoCode) {
        this.mPromoCode = mPromoCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mClientId);
        dest.writeString(mEmail);
        dest.writeString(mPassword);
        // The nested attributes object is written as a Parcelable, so the reading side must be
        // able to load its class through the UserAttributes class loader.
        dest.writeParcelable(mUserAttributes, flags);
        dest.writeString(mPromoCode);
        dest.writeString(mDeviceId);
    }


    public static final Creator<SignOnRequestBody> CREATOR = new Creator<SignOnRequestBody>() {
        @Override
        public SignOnRequestBody createFromParcel(Parcel in) {
            return new SignOnRequestBody(in);
        }

        @Override
        public SignOnRequestBody[] newArray(int size) {
            return new SignOnRequestBody[size];
        }
    };

    public String getEmail() {
        return mEmail;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }
}
