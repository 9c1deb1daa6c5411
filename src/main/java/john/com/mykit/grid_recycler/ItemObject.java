package john.com.mykit.grid_recycler;

import john.com.mykit.recycler.SingleItemModel;

/**
 * One cell of a link grid: the site's name, address and logo, as a link card.
 */
public class ItemObject extends SingleItemModel {

    public ItemObject(String name, String url, int drawable) {
        super(name, url, drawable);
    }
}
