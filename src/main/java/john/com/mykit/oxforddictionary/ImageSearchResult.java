/*
 * Models one image search response as plain data. It holds top-level paging and query fields, a
 * list of image results and a list of errors, with nested types for query context,
 * instrumentation, thumbnails, insight counts and error entries. Every type holds values only
 * through getters and setters; nothing here fetches, parses or checks them. The nested types are
 * inner classes, so creating one with new needs an enclosing instance, as in outer.new Value().
 * toString summarises the type, the results and the web search URL for logging.
 */
package john.com.mykit.oxforddictionary;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ImageSearchResult {

    /**
     * The leading underscore is part of the field name, and its accessors are named get_type and
     * set_type to match.
     */
    private String _type;

    /**
     * Unlike most fields here, this one has package access, so code in the same package can read
     * or set it without the accessor. The same holds for QueryContextObject, ThumbnailObject and
     * InsightsMetadataObject.
     */
    Instrumentation InstrumentationObject;

    private String readLink;

    private String webSearchUrl;

    QueryContext QueryContextObject;

    /**
     * Counts and offsets are stored as float. A float holds every integer exactly only up to
     * 16,777,216 (2^24), so 16,777,217 would read back as 16,777,216.
     */
    private float totalEstimatedMatches;

    /**
     * nextOffset and currentOffset are kept exactly as set. No code in this class relates them to
     * each other or to totalEstimatedMatches.
     */
    private float nextOffset;

    private float currentOffset;

    /**
     * Starts as an empty list, so getValue() on a newly constructed object returns an empty list
     * rather than null. setValue can replace it with any list, including null.
     */
    private List<Value> value = new ArrayList<>();

    /**
     * Follows the same rule as value: it starts empty and can be replaced by any list through
     * setErrors.
     */
    private List<Error> errors = new ArrayList<>();

    public String get_type() {
        return this._type;
    }

    public Instrumentation getInstrumentation() {
        return this.InstrumentationObject;
    }

    public String getReadLink() {
        return this.readLink;
    }

    public String getWebSearchUrl() {
        return this.webSearchUrl;
    }

    public QueryContext getQueryContext() {
        return this.QueryContextObject;
    }

    public float getTotalEstimatedMatches() {
        return this.totalEstimatedMatches;
    }

    public float getNextOffset() {
        return this.nextOffset;
    }

    public float getCurrentOffset() {
        return this.currentOffset;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object's results.
     */
    public List<Value> getValue() {
        return value;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public void setInstrumentation(Instrumentation instrumentationObject) {
        this.InstrumentationObject = instrumentationObject;
    }

    public void setReadLink(String readLink) {
        this.readLink = readLink;
    }

    public void setWebSearchUrl(String webSearchUrl) {
        this.webSearchUrl = webSearchUrl;
    }

    public void setQueryContext(QueryContext queryContextObject) {
        this.QueryContextObject = queryContextObject;
    }

    public void setTotalEstimatedMatches(float totalEstimatedMatches) {
        this.totalEstimatedMatches = totalEstimatedMatches;
    }

    public void setNextOffset(float nextOffset) {
        this.nextOffset = nextOffset;
    }

    public void setCurrentOffset(float currentOffset) {
        this.currentOffset = currentOffset;
    }

    public void setValue(List<Value> value) {
        this.value = value;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

    @NonNull
    @Override
    public String toString() {
        return "Type: " + this.get_type() + "\n" +
                "Value: " + this.getValue().toString() + "\n" +
                "Web search URL" + this.getWebSearchUrl();
    }

    /**
     * Groups the query text fields: the original query and four alteration fields. No logic links
     * them; each is read and written independently.
     */
    public class QueryContext {
        private String originalQuery;

        private String alterationDisplayQuery;

        private String alterationOverrideQuery;

        private String alterationMethod;

        private String alterationType;

        public String getOriginalQuery() {
            return this.originalQuery;
        }

        public String getAlterationDisplayQuery() {
            return this.alterationDisplayQuery;
        }

        public String getAlterationOverrideQuery() {
            return this.alterationOverrideQuery;
        }

        public String getAlterationMethod() {
            return this.alterationMethod;
        }

        public String getAlterationType() {
            return this.alterationType;
        }

        public void setOriginalQuery(String originalQuery) {
            this.originalQuery = originalQuery;
        }

        public void setAlterationDisplayQuery(String alterationDisplayQuery) {
            this.alterationDisplayQuery = alterationDisplayQuery;
        }

        public void setAlterationOverrideQuery(String alterationOverrideQuery) {
            this.alterationOverrideQuery = alterationOverrideQuery;
        }

        public void setAlterationMethod(String alterationMethod) {
            this.alterationMethod = alterationMethod;
        }

        public void setAlterationType(String alterationType) {
            this.alterationType = alterationType;
        }
    }

    /**
     * Wraps a single _type string, using the same underscore accessor naming as the outer class.
     */
    public class Instrumentation {
        private String _type;

        public String get_type() {
            return this._type;
        }

        public void set_type(String _type) {
            this._type = _type;
        }
    }

    /**
     * Describes one image result. Most of its fields are strings, including contentSize and
     * datePublished, so any number or date in them stays unparsed text. Width and height are
     * float.
     */
    public class Value {
        private String webSearchUrl;

        private String name;

        private String thumbnailUrl;

        private String datePublished;

        /**
         * The getter is named getIsFamilyFriendly and the setter setIsFamilyFriendly. A new object
         * starts with false.
         */
        private boolean isFamilyFriendly;

        private String contentUrl;

        private String hostPageUrl;

        private String contentSize;

        private String encodingFormat;

        private String hostPageDisplayUrl;

        private float width;

        private float height;

        Thumbnail ThumbnailObject;

        private String imageInsightsToken;

        InsightsMetadata InsightsMetadataObject;

        public String getWebSearchUrl() {
            return this.webSearchUrl;
        }

        public String getName() {
            return this.name;
        }

        public String getThumbnailUrl() {
            return this.thumbnailUrl;
        }

        public String getDatePublished() {
            return this.datePublished;
        }

        public boolean getIsFamilyFriendly() {
            return this.isFamilyFriendly;
        }

        public String getContentUrl() {
            return this.contentUrl;
        }

        public String getHostPageUrl() {
            return this.hostPageUrl;
        }

        public String getContentSize() {
            return this.contentSize;
        }

        public String getEncodingFormat() {
            return this.encodingFormat;
        }

        public String getHostPageDisplayUrl() {
            return this.hostPageDisplayUrl;
        }

        public float getWidth() {
            return this.width;
        }

        public float getHeight() {
            return this.height;
        }

        public Thumbnail getThumbnail() {
            return ThumbnailObject;
        }

        public String getImageInsightsToken() {
            return this.imageInsightsToken;
        }

        public InsightsMetadata getInsightsMetadata() {
            return this.InsightsMetadataObject;
        }

        /**
         * These two fields are declared among the methods, but where they sit in the class has no
         * effect on how they are read or set.
         */
        private String imageId;

        private String accentColor;

        public String getImageId() {
            return this.imageId;
        }

        public String getAccentColor() {
            return this.accentColor;
        }

        public void setWebSearchUrl(String webSearchUrl) {
            this.webSearchUrl = webSearchUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public void setDatePublished(String datePublished) {
            this.datePublished = datePublished;
        }

        public void setIsFamilyFriendly(boolean isFamilyFriendly) {
            this.isFamilyFriendly = isFamilyFriendly;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public void setHostPageUrl(String hostPageUrl) {
            this.hostPageUrl = hostPageUrl;
        }

        public void setContentSize(String contentSize) {
            this.contentSize = contentSize;
        }

        public void setEncodingFormat(String encodingFormat) {
            this.encodingFormat = encodingFormat;
        }

        public void setHostPageDisplayUrl(String hostPageDisplayUrl) {
            this.hostPageDisplayUrl = hostPageDisplayUrl;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setThumbnail(Thumbnail thumbnailObject) {
            this.ThumbnailObject = thumbnailObject;
        }

        public void setImageInsightsToken(String imageInsightsToken) {
            this.imageInsightsToken = imageInsightsToken;
        }

        public void setInsightsMetadata(InsightsMetadata insightsMetadataObject) {
            this.InsightsMetadataObject = insightsMetadataObject;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public void setAccentColor(String accentColor) {
            this.accentColor = accentColor;
        }
    }

    /**
     * Holds only a thumbnail's width and height as float. The thumbnail's address is kept on Value
     * as thumbnailUrl.
     */
    public class Thumbnail {
        private float width;

        private float height;

        public float getWidth() {
            return this.width;
        }

        public float getHeight() {
            return this.height;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    /**
     * Holds three insight counts as float, so they share the 2^24 exact-integer limit that applies
     * to the outer counts.
     */
    public class InsightsMetadata {

        private float recipeSourcesCount;

        private float pagesIncludingCount;

        private float availableSizesCount;

        public float getRecipeSourcesCount() {
            return this.recipeSourcesCount;
        }

        public float getPagesIncludingCount() {
            return this.pagesIncludingCount;
        }

        public float getAvailableSizesCount() {
            return this.availableSizesCount;
        }

        public void setRecipeSourcesCount(float recipeSourcesCount) {
            this.recipeSourcesCount = recipeSourcesCount;
        }

        public void setPagesIncludingCount(float pagesIncludingCount) {
            this.pagesIncludingCount = pagesIncludingCount;
        }

        public void setAvailableSizesCount(float availableSizesCount) {
            this.availableSizesCount = availableSizesCount;
        }
    }

    /**
     * Holds one error entry whose four fields are all strings. Inside ImageSearchResult the simple
     * name Error refers to this class, not java.lang.Error, so List<Error> above holds these
     * entries.
     */
    public class Error {
        private String code;

        private String message;

        private String parameter;

        private String subCode;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getParameter() {
            return parameter;
        }

        public String getSubCode() {
            return subCode;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setParameter(String parameter) {
            this.parameter = parameter;
        }

        public void setSubCode(String subCode) {
            this.subCode = subCode;
        }
    }
}
