/*
 * Holds a signed-in user's profile and payment fields and carries them between Android components
 * as a Parcelable. writeToParcel, readFromParcel and the Parcel constructor all use the same field
 * order, uid through loginType, so a new field must go in the same position in all three.
 * setUserInfo fills the identity fields at sign-in and stamps the registration time.
 */
package com.ai.photoart.fx.users;

import android.os.Parcel;
import android.os.Parcelable;

import com.ai.photoart.effects.StringDecoder;

/**
 * The fields are public as well as having accessors, and nothing validates them; the string fields
 * may be null, because Parcel.writeString accepts null.
 */
public class UserInfo implements Parcelable {
   public String uid; //用户ID
   public String email; //邮箱
   public String name; //用户昵称
   public long regTime; //注册时间戳
   public long lastPayTime; //最后支付时间戳
   public String payplatform; //付费平台
   public String version; //版本号
   /**
    * This field is written and read between version and purchaseType in the parcel order.
    */
   public int credit;
   public int purchaseType; //付费类型
   public String loginType; //登录方式

    public UserInfo() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayplatform(String payplatform) {
        this.payplatform = payplatform;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public int getCredit() {
        return credit;
    }

    public String getEmail() {
        return email;
    }

    public long getLastPayTime() {
        return lastPayTime;
    }

    public String getName() {
        return name;
    }

    public String getPayplatform() {
        return payplatform;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public long getRegTime() {
        return regTime;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLastPayTime(long lastPayTime) {
        this.lastPayTime = lastPayTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Every call sets regTime to the current wall-clock milliseconds, so calling it again resets
     * that time. lastPayTime, credit and purchaseType keep their values, while payplatform and
     * version are overwritten with fixed decoded strings.
     */
    public void setUserInfo(String uid, String email, String name, String loginType) {
        this.uid = uid;
        this.email = email;
        this.name = name;
        this.regTime = System.currentTimeMillis();
        this.payplatform = StringDecoder.decode("", "");
        this.version = StringDecoder.decode("", "");
        this.loginType = loginType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and numbers are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract that both readers follow; reordering one side
        // without the other shifts every later value.
        dest.writeString(this.uid);
        dest.writeString(this.email);
        dest.writeString(this.name);
        dest.writeLong(this.regTime);
        dest.writeLong(this.lastPayTime);
        dest.writeString(this.payplatform);
        dest.writeString(this.version);
        dest.writeInt(this.credit);
        dest.writeInt(this.purchaseType);
        dest.writeString(this.loginType);
    }

    /**
     * Overwrites this existing instance in place. A parcel written in a different order does not
     * fail here; its values simply land in the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.uid = source.readString();
        this.email = source.readString();
        this.name = source.readString();
        this.regTime = source.readLong();
        this.lastPayTime = source.readLong();
        this.payplatform = source.readString();
        this.version = source.readString();
        this.credit = source.readInt();
        this.purchaseType = source.readInt();
        this.loginType = source.readString();
    }

    /**
     * Used by CREATOR to build a new instance, reading in the same order as readFromParcel.
     */
    protected UserInfo(Parcel in) {
        this.uid = in.readString();
        this.email = in.readString();
        this.name = in.readString();
        this.regTime = in.readLong();
        this.lastPayTime = in.readLong();
        this.payplatform = in.readString();
        this.version = in.readString();
        this.credit = in.readInt();
        this.purchaseType = in.readInt();
        this.loginType = in.readString();
    }

    /**
     * Required by Parcelable for unparceling; newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
