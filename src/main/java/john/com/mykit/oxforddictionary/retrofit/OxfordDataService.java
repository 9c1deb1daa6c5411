package john.com.mykit.oxforddictionary.retrofit;

import john.com.mykit.oxforddictionary.Lemmas;
import john.com.mykit.oxforddictionary.SearchResult;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The dictionary service: the root word of a word, and the entries of a root word.
 */
public interface OxfordDataService {
    @GET("lemmas/{lang}/{word}")
    Call<Lemmas> getLemmas(@Path("lang") String lang, @Path("word") String word);

    @GET("entries/{lang}/{word}")
    Call<SearchResult> getSearchResult(@Path("lang") String lang, @Path("word") String word);
}
