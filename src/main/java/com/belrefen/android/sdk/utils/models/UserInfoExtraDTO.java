/*
 * Holds optional profile details for a user as strings: address lines, location, contact,
 * demographic fields, and opt-in and install markers. It is nested in UserInfoDTO and is
 * serialized along with it. Every field starts as a single space, set first by its initializer and
 * again by the constructor, which runs afterwards. Getters and setters are plain field access with
 * no validation, so fields such as Age, DateOfBirth and OptInUpdates accept any text, including
 * null.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserInfoExtraDTO implements Serializable {

    /**
     * Serializable is needed because UserInfoDTO holds an instance in a non-transient field.
     * Without it, writing a UserInfoDTO would throw NotSerializableException.
     */
    private static final long serialVersionUID = 3631857864025790456L;

    /**
     * A single space serves as the unset placeholder. Because " ".isEmpty() is false, a trim is
     * needed before checking whether a field was ever filled.
     */
    private String AddressLine1 = " ";
    private String AddressLine2 = " ";
    /**
     * UserInfoDTO has its own AdvertisingId field; the two are stored separately and nothing here
     * keeps them in step.
     */
    private String AdvertisingId = " ";
    /**
     * Age and DateOfBirth are both free text; the class neither parses one nor derives it from the
     * other.
     */
    private String Age = " ";
    private String Country = " ";
    private String CountryCode = " ";
    private String State = " ";
    private String DateOfBirth = " ";
    private String EmailAddress = " ";
    private String FirstName = " ";
    private String Gender = " ";
    /**
     * Stored as a string rather than a boolean, so the caller's value is kept exactly as given.
     */
    private String OptInUpdates = " ";
    private String PostCode = " ";
    private String Profession = " ";
    private String Surname = " ";
    private String Title = " ";
    private String City = " ";
    private String AppInstall = " ";


    /**
     * Reassigns the same single space each initializer already set, so the result is identical to
     * relying on the initializers alone.
     */
    public UserInfoExtraDTO() {
        this.AddressLine1 = " ";
        this.AddressLine2 = " ";
        this.AdvertisingId = " ";
        this.Age = " ";
        this.Country = " ";
        this.CountryCode = " ";
        this.State = " ";
        this.DateOfBirth = " ";
        this.EmailAddress = " ";
        this.FirstName = " ";
        this.Gender = " ";
        this.OptInUpdates = " ";
        this.PostCode = " ";
        this.Profession = " ";
        this.Surname = " ";
        this.Title = " ";
        this.City = " ";
        this.AppInstall = " ";
    }


    public String getAddressLine1() {
        return AddressLine1;
    }

    public String getAddressLine2() {
        return AddressLine2;
    }

    public String getAdvertisingId() {
        return AdvertisingId;
    }

    public String getAge() {
        return Age;
    }

    public String getAppInstall() {
        return AppInstall;
    }

    public String getCity() {
        return City;
    }

    public String getCountry() {
        return Country;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getGender() {
        return Gender;
    }

    public String getOptInUpdates() {
        return OptInUpdates;
    }

    public String getPostCode() {
        return PostCode;
    }

    public String getProfession() {
        return Profession;
    }

    public String getState() {
        return State;
    }

    public String getSurname() {
        return Surname;
    }

    public String getTitle() {
        return Title;
    }

    public void setAddressLine1(String addressLine1) {
        AddressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        AddressLine2 = addressLine2;
    }

    public void setAdvertisingId(String advertisingId) {
        AdvertisingId = advertisingId;
    }

    public void setAge(String age) {
        Age = age;
    }

    public void setAppInstall(String appInstall) {
        AppInstall = appInstall;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setOptInUpdates(String optInUpdates) {
        OptInUpdates = optInUpdates;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public void setProfession(String profession) {
        Profession = profession;
    }

    public void setState(String state) {
        State = state;
    }

    public void setSurname(String surname) {
        Surname = surname;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
