/*
 * Holds the body of the lemma lookup that SearchActivity sends: a Lemmas object with metadata and
 * a list of results, where each result holds lexical entries. SearchActivity reads only the first
 * result, that result's first lexical entry and that entry's first inflectionOf text, which
 * becomes the root word for the next request. Lexical categories, grammatical features and
 * inflections reuse the TextType and Text types of SearchResult. The nested classes are inner
 * rather than static, so Java code can only create one through an enclosing Lemmas instance.
 */
package john.com.mykit.oxforddictionary;

import java.util.ArrayList;
import java.util.List;

public class Lemmas {
    Metadata metadata;
    /**
     * Starts as an empty list, so getResults returns it rather than null until setResults replaces
     * it. An empty list still makes SearchActivity's get(0) throw.
     */
    ArrayList<Result> results = new ArrayList<>();

    public Metadata getMetadata() {
        return metadata;
    }

    public ArrayList<Result> getResults() {
        return results;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public void setResults(ArrayList<Result> res) {
        this.results = res;
    }

    public class Metadata {
        private String provider;

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }
    }
    /**
     * lexicalEntries has no initial value, so getLexicalEntries returns null until it is set.
     */
    public class Result {
        private String language, type, id;
        private List<LexicalEntry> lexicalEntries;
        private String word;

        public String getLanguage() {
            return this.language;
        }

        public String getType() {
            return this.type;
        }

        public String getId() {
            return this.id;
        }

        public List<LexicalEntry> getLexicalEntries() {
            return this.lexicalEntries;
        }

        public String getWord() {
            return this.word;
        }

        public void setLanguage(String lang) {
            this.language = lang;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLexicalEntries(List<LexicalEntry> lexicalEntries) {
            this.lexicalEntries = lexicalEntries;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
    public class LexicalEntry {
        private String language;

        public List<SearchResult.TextType> getGrammaticalFeatures() {
            return grammaticalFeatures;
        }

        private SearchResult.TextType   lexicalCategory;
        private String text;
        /**
         * Starts empty. SearchActivity takes the text of element 0 as the root word, so an empty
         * list throws there and the word is reported as not found.
         */
        private List<SearchResult.Text> inflectionOf = new ArrayList<>();
        private List<SearchResult.TextType> grammaticalFeatures = new ArrayList<>();

        public String getLanguage() {

            return this.language;
        }

        public SearchResult.TextType getLexicalCategory() {
            return lexicalCategory;
        }

        public String getText() {
            return this.text;
        }

        public List<SearchResult.Text> getInflectionOf() {
            return this.inflectionOf;
        }

        public void setLexicalCategory(SearchResult.TextType lc) {
            this.lexicalCategory = lc;
        }

        public void setLanguage(String lang) {
            this.language = lang;
        }

        public void setGrammaticalFeatures(List<SearchResult.TextType> gf) {
            this.grammaticalFeatures = gf;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setInflectionOf(List<SearchResult.Text> inf) {
            this.inflectionOf = inf;
        }
    }
}
