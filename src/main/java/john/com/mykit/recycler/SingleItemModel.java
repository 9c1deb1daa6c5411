package john.com.mykit.recycler;

/**
 * One link card: the site's name, the address it opens in the browser and its logo.
 */
public class SingleItemModel {

    private String name;
    private String url;
    private int drawable;

    public SingleItemModel(String name, String url, int drawable) {
        this.name = name;
        this.url = url;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getDrawable() {
        return drawable;
    }
}
