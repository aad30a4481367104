package com.quareto.custo;

/**
 * The user's name and picture shown on the reviews the user wrote.
 */
public class AppData {

    public static String userName = "";
    public static String userImage = "";
}
