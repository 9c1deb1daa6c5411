/*
 * Mutable holder for one category section: a header and its link cards. Both stay null until their
 * setters run, and the getter returns the stored list itself.
 */
package john.com.mykit.fragments.section_fragment;

import java.util.ArrayList;

/**
 * One section of a category screen: a header and its link cards.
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
