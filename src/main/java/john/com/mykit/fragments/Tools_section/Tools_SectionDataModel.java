/*
 * Mutable holder for one Tools section: a header and its list of tool cards. Both stay null until
 * their setters run, and the getter returns the stored list itself.
 */
package john.com.mykit.fragments.Tools_section;

import java.util.ArrayList;

/**
 * One section of the Tools screen: a header and its tool cards.
 */
public class Tools_SectionDataModel {

    private String headerTitle;
    private ArrayList<Tools_SingleItemModel> allItemInSection;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public ArrayList<Tools_SingleItemModel> getAllItemInSection() {
        return allItemInSection;
    }

    public void setAllItemInSection(ArrayList<Tools_SingleItemModel> allItemInSection) {
        this.allItemInSection = allItemInSection;
    }
}
