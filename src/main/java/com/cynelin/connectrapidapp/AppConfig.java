package com.cynelin.connectrapidapp;

public class AppConfig {
    public static String URL_LOGIN = "https://www.cardservice.example/signin";
    public static String URL_REGISTER = "https://www.cardservice.example/register";
    public static String POST_CARDINFO = "https://www.cardservice.example/postCardInfo";
    public static String GET_MYCARDINFO = "https://www.cardservice.example/getMyCardInfo";

    public static String URL_SOCIAL_LOGIN = "https://www.cardservice.example/socialLogin";
    public static String URL_LOGOUT = "https://www.cardservice.example/logout";
    public static String GET_CARD = "https://www.cardservice.example/getreceivedCardDetail/";
    public static String FORGOT_PASSWORD = "https://www.cardservice.example/forgotpassword";
    public static String FORGOT_CHANGEPASSWORD = "https://www.cardservice.example/changepassword";
    public static String FORGOT_DELETE = "https://www.cardservice.example/softDeleteCard";

}
