package john.com.mykit.fragments.Tools_section;

/**
 * One tool card: the name shown under the icon, which also picks the screen it opens, and the
 * icon's drawable.
 */
public class Tools_SingleItemModel {

    private String name;
    private int drawable;

    public Tools_SingleItemModel(String name, int drawable) {
        this.name = name;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public int getDrawable() {
        return drawable;
    }
}
