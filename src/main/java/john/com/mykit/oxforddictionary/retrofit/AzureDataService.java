package john.com.mykit.oxforddictionary.retrofit;

import john.com.mykit.oxforddictionary.ImageSearchResult;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The image search service: up to count images for a query.
 */
public interface AzureDataService {
    @GET("images/search")
    Call<ImageSearchResult> getImageSearchResult(@Query("q") String q, @Query("safeSearch") String safeSearch, @Query("count") String count);
}
