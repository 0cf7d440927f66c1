/*
 * Holds every field of one business card as a plain bean. LoginActivity fills it from the
 * service's reply, CreateCardActivity fills it from its form, and JsonUtil maps it back to the
 * service's keys. Screens pass it to each other by Java serialization under the "CARD" extra. Its
 * fields line up with the columns of DatabaseHelper's card tables. Each field has a bare getter
 * and setter with no checks, so any String field stays null until it is set and the ints start at
 * 0.
 */
package com.cynelin.Models;

import java.io.Serializable;

/**
 * One business card: the user's own (CardDetails) or a received one (ReceivedCards). It is passed
 * between screens as the "CARD" extra.
 */
public class Card implements Serializable {

    /**
     * Key of the card. It is a random UUID string for a card made in CreateCardActivity, or the
     * service's "cardid" for a card loaded at login. DashboardActivity and CreateCardActivity pass
     * it to CardController to pick the stored card to delete or update.
     */
    private String id;
    private String cardName;
    /**
     * New cards take it from the "USER_NAME" preference, which LoginActivity fills with the
     * service's "user_id", so it holds that id rather than a display name.
     */
    private String user_Id;
    /**
     * Position of the tapped item in CreateCardActivity's template chooser, or "templateid" at
     * login. It stays 0 when a new card is saved without tapping a template.
     */
    private int templateId;
    private String name;
    private String designation;
    private String company;
    private String companyTagLine;
    private String phoneMobile;
    private String website;
    private String emailOfficial;
    /**
     * Read from the service's "sharelink". The dashboard sends it as plain text or hands it to
     * NFCactivity as "CARDURL". CreateCardActivity does not set it.
     */
    private String sharedURL;
    private String address;
    private String city;
    private String facebookurl;
    /**
     * Each is-flag pairs with the url field above it. CreateCardActivity stores "1" when that url
     * field has any text and "0" when it is empty. At login the flag is copied as the service
     * sends it.
     */
    private String isfacebook;
    private String googleurl;
    private String isgoogle;
    private String linkedinurl;
    private String islinkedin;
    private String vkurl;
    private String isvk;
    private String twitterurl;
    private String istwitter;
    /**
     * Both date strings are copied from the service's "createddate" and "modifieddate" at login.
     * CreateCardActivity sets neither.
     */
    private String createdDate;
    private String modifiedDate;
    /**
     * CreateCardActivity sets it to 1 for every new card, and JsonUtil sends it to the service as
     * the number "isactive".
     */
    private int isActive;
    /**
     * 0 marks a card made on this device and 1 a card loaded at login.
     */
    private int isSynced;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getUser_Id() {
        return user_Id;
    }

    public void setUser_Id(String user_Id) {
        this.user_Id = user_Id;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyTagLine() {
        return companyTagLine;
    }

    public void setCompanyTagLine(String companyTagLine) {
        this.companyTagLine = companyTagLine;
    }

    public String getPhoneMobile() {
        return phoneMobile;
    }

    public void setPhoneMobile(String phoneMobile) {
        this.phoneMobile = phoneMobile;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmailOfficial() {
        return emailOfficial;
    }

    public void setEmailOfficial(String emailOfficial) {
        this.emailOfficial = emailOfficial;
    }

    public String getSharedURL() {
        return sharedURL;
    }

    public void setSharedURL(String sharedURL) {
        this.sharedURL = sharedURL;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFacebookurl() {
        return facebookurl;
    }

    public void setFacebookurl(String facebookurl) {
        this.facebookurl = facebookurl;
    }

    public String getIsfacebook() {
        return isfacebook;
    }

    public void setIsfacebook(String isfacebook) {
        this.isfacebook = isfacebook;
    }

    public String getGoogleurl() {
        return googleurl;
    }

    public void setGoogleurl(String googleurl) {
        this.googleurl = googleurl;
    }

    public String getIsgoogle() {
        return isgoogle;
    }

    public void setIsgoogle(String isgoogle) {
        this.isgoogle = isgoogle;
    }

    public String getLinkedinurl() {
        return linkedinurl;
    }

    public void setLinkedinurl(String linkedinurl) {
        this.linkedinurl = linkedinurl;
    }

    public String getIslinkedin() {
        return islinkedin;
    }

    public void setIslinkedin(String islinkedin) {
        this.islinkedin = islinkedin;
    }

    public String getVkurl() {
        return vkurl;
    }

    public void setVkurl(String vkurl) {
        this.vkurl = vkurl;
    }

    public String getIsvk() {
        return isvk;
    }

    public void setIsvk(String isvk) {
        this.isvk = isvk;
    }

    public String getTwitterurl() {
        return twitterurl;
    }

    public void setTwitterurl(String twitterurl) {
        this.twitterurl = twitterurl;
    }

    public String getIstwitter() {
        return istwitter;
    }

    public void setIstwitter(String istwitter) {
        this.istwitter = istwitter;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(int isSynced) {
        this.isSynced = isSynced;
    }
}
