/*
 * Holds the service endpoint addresses, each built by appending a fixed path to one base address
 * that is fixed once, when the class is first loaded.
 */
package com.cynelin.connectrapidapp;

public class AppConfig {
    // The card service's address; the cardservice.url system property points it elsewhere.
    private static final String SERVICE = System.getProperty("cardservice.url", "https://www.cardservice.example");

    public static String URL_LOGIN = SERVICE + "/signin";
    public static String URL_REGISTER = SERVICE + "/register";
    public static String POST_CARDINFO = SERVICE + "/postCardInfo";
    public static String GET_MYCARDINFO = SERVICE + "/getMyCardInfo";

    public static String URL_SOCIAL_LOGIN = SERVICE + "/socialLogin";
    public static String URL_LOGOUT = SERVICE + "/logout";
    /**
     * Ends with a slash because ActivityResultQR appends the card id directly, so id 42 gives
     * .../getreceivedCardDetail/42.
     */
    public static String GET_CARD = SERVICE + "/getreceivedCardDetail/";
    public static String FORGOT_PASSWORD = SERVICE + "/forgotpassword";
    public static String FORGOT_CHANGEPASSWORD = SERVICE + "/changepassword";
    public static String FORGOT_DELETE = SERVICE + "/softDeleteCard";

}
