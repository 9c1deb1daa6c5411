package john.com.mykit.oxforddictionary;

import java.util.List;

/**
 * Response model for the entries lookup: results hold lexical entries, which hold entries with
 * their etymologies and senses. Text and TextType are the small labelled values that Lemmas also
 * uses. The nested classes are static so that Gson can build them on its own.
 */
public class SearchResult {
    private List<Results> results;

    public List<Results> getResults() {
        return results;
    }

    public static class Results {
        private String id;
        private String word;
        private List<LexicalEntry> lexicalEntries;

        public List<LexicalEntry> getLexicalEntries() {
            return lexicalEntries;
        }
    }

    public static class LexicalEntry {
        private String text;
        private List<Entry> entries;

        public List<Entry> getEntries() {
            return entries;
        }
    }

    public static class Entry {
        private List<String> etymologies;
        private List<Sense> senses;

        public List<String> getEtymologies() {
            return etymologies;
        }

        public List<Sense> getSenses() {
            return senses;
        }
    }

    public static class Sense {
        private List<String> definitions;

        public List<String> getDefinitions() {
            return definitions;
        }
    }

    public static class Text {
        private String id;
        private String text;

        public String getText() {
            return text;
        }
    }

    public static class TextType {
        private String id;
        private String text;
    }
}
