/*
 * Holds one section's header title and its list of SingleItemModel cards, both set through setters
 * after construction; they stay null until set, and the list is kept by reference, not copied.
 */
package john.com.mykit.recycler;

import java.util.ArrayList;

/**
 * One row of the Apps screen: a header and its link cards.
 */
public class SectionDataModel {

    private String headerTitle;
    private ArrayList<SingleItemModel> allItemInSection;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public ArrayList<SingleItemModel> getAllItemInSection() {
        return allItemInSection;
    }

    public void setAllItemInSection(ArrayList<SingleItemModel> allItemInSection) {
        this.allItemInSection = allItemInSection;
    }
}
