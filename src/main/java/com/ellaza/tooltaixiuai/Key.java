/*
 * Holds the stored user for one app: id, code, app, expiry flag, login date, and a coupon name and
 * value. The email accessors read and write the phone field, so the constructor's phone argument
 * is what getEmail returns. The no-argument constructor leaves the strings null, the flag false
 * and couponValue 0.
 */
package com.ellaza.tooltaixiuai;

public class Key {
    private String id;
    private String phone;
    private String code;
    private  String app;
    /**
     * Set flag only; isExpired() returns it as stored, with no date check against loginDate.
     */
    private  boolean isExpired;
    private String loginDate;
    private  String couponName;
    private  float couponValue;
    public Key(String id, String phone, String code, String app, boolean isExpired, String loginDate,
               String couponName, float couponValue) {
        this.id = id;
        this.phone = phone;
        this.code = code;
        this.app = app;
        this.isExpired = isExpired;
        this.loginDate = loginDate;
        this.couponName = couponName;
        this.couponValue = couponValue;
    }
    public Key() {
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the phone field, which setEmail also writes.
     */
    public String getEmail() {
        return phone;
    }

    public void setEmail(String email) {
        this.phone = email;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }
    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public float getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(float couponValue) {
        this.couponValue = couponValue;
    }
}
