/*
 * Holds one shared string constant named for the Firebase token.
 */
package john.com.mykit.firebase;

public class Constants {
    public static final String FIREBASE_TOKEN = "firebase token";
}
