package john.com.mykit.web;

import android.net.Uri;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks the server for the name of the file behind a download link: the filename of its
 * Content-Disposition header, else the last path segment of the address it ends at. Gives null
 * when the server cannot be reached, so the caller falls back to its own guess.
 */
public class getFileNameAsync extends AsyncTask<String, Void, String> {

    private static final int TIMEOUT_MS = 5000;
    private static final Pattern FILENAME = Pattern.compile("filename\\*?=\\s*(?:UTF-8'')?\"?([^\";]+)\"?",
            Pattern.CASE_INSENSITIVE);

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.connect();
            String disposition = connection.getHeaderField("Content-Disposition");
            if (disposition != null) {
                Matcher matcher = FILENAME.matcher(disposition);
                if (matcher.find()) {
                    return Uri.decode(matcher.group(1).trim());
                }
            }
            return Uri.parse(connection.getURL().toString()).getLastPathSegment();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
