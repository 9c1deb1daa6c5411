package john.com.mykit.unitconvert;

/**
 * One tile of the converter grid: its label and the drawable resource id of its icon.
 */
public class GridItem {
    private final String name;
    private final int photo;

    public GridItem(String name, int photo) {
        this.name = name;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public int getPhoto() {
        return photo;
    }
}
