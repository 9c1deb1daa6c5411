package john.com.mykit.oxforddictionary.retrofit;

import retrofit2.Retrofit;

/**
 * Retrofit for the image search service. The base URL is the system property azure.base.url when
 * it is set, else the public service; a changed setting builds a new instance. Callbacks run on
 * the main thread, so they may touch views.
 */
public class AzureClient {
    public static final String BASE_URL_PROPERTY = "azure.base.url";
    private static final String DEFAULT_BASE_URL = "https://api.cognitive.microsoft.com/bing/v7.0/";
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = OxfordClient.build(baseUrl);
        }
        return retrofit;
    }
}
