package john.com.mykit.oxforddictionary.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the dictionary service. The base URL is the system property oxford.base.url when
 * it is set, else the public service; a changed setting builds a new instance. Callbacks run on
 * the main thread, so they may touch views.
 */
public class OxfordClient {
    public static final String BASE_URL_PROPERTY = "oxford.base.url";
    private static final String DEFAULT_BASE_URL = "https://od-api.oxforddictionaries.com/api/v2/";
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = build(baseUrl);
        }
        return retrofit;
    }

    /** A Retrofit for baseUrl whose callbacks run on the main thread. */
    static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
    }
}
