package basicinfo.utils;

/**
 * Preference keys of the signed-in user.
 */
public class Constants {
    // The user JSON as the server sent it.
    public static final String USER = "user";
    // The access token sent as header "ak".
    public static final String TOKEN = "token";
}
