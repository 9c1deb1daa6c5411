package john.com.mykit.fragments.section_fragment;

/**
 * One link card of a category screen, the same card as on the Apps screen.
 */
public class SingleItemModel extends john.com.mykit.recycler.SingleItemModel {

    public SingleItemModel(String name, String url, int drawable) {
        super(name, url, drawable);
    }
}
