package john.com.mykit.grid_recycler;

import android.content.Context;

import java.util.ArrayList;

import john.com.mykit.recycler.SectionListDataAdapter;

/**
 * Link cards laid out in a grid; a tap opens the site in the in-app browser.
 */
public class Adapter extends SectionListDataAdapter {

    public Adapter(Context context, ArrayList<ItemObject> itemList) {
        super(itemList, context);
    }
}
