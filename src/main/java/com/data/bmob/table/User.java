/*
 * Backend user extended with profile fields; pwdExist is transient, so default Java serialization
 * leaves it out.
 */
package com.data.bmob.table;

import cn.bmob.v3.BmobUser;

/**
 * 用户: gender 0 = male, 1 = female; pwdExist is not a column, it says whether a password is set.
 */
public class User extends BmobUser {
    private String nickName;
    private String avatar;
    /**
     * An int, so an unset gender reads as 0.
     */
    private int gender;
    private int age;
    private transient boolean pwdExist;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isPwdExist() {
        return pwdExist;
    }

    public void setPwdExist(boolean pwdExist) {
        this.pwdExist = pwdExist;
    }
}
