package john.com.mykit.oxforddictionary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * One saved search: the typed word, its root word, the etymologies and definitions found, the
 * first thumbnail URL ("NONE" when there was none) and the time as "yyyy-MM-dd HH:mm:ss". It is
 * handed to HistoryDetails as JSON, so it keeps plain fields only.
 */
public class SearchRow {
    private long id;
    private String query;
    private String rootWord;
    private List<String> etymologies;
    private List<String> definitions;
    private String imageUrl;
    private String date;

    public SearchRow(String query, String rootWord, List<String> etymologies, List<String> definitions, String imageUrl, String date) {
        this.query = query;
        this.rootWord = rootWord;
        this.etymologies = etymologies;
        this.definitions = definitions;
        this.imageUrl = imageUrl;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQuery() {
        return query;
    }

    public String getRootWord() {
        return rootWord;
    }

    public List<String> getEtymologies() {
        return etymologies;
    }

    public List<String> getDefinitions() {
        return definitions;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDate() {
        return date;
    }

    /**
     * The stored time in a readable form, such as "5 Mar 2024, 14:03". A date that does not parse
     * is returned as stored.
     */
    public String getFormattedDate() {
        try {
            SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            return new SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault()).format(stored.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    @Override
    public String toString() {
        return "SearchRow{id=" + id + ", query=" + query + ", rootWord=" + rootWord + ", date=" + date
                + ", etymologies=" + etymologies + ", definitions=" + definitions + ", imageUrl=" + imageUrl + "}";
    }
}
