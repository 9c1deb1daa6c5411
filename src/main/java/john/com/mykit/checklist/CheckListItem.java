package john.com.mykit.checklist;

/**
 * One item of a checklist as read from the database. Status "u" is unchecked, "c" checked and "d"
 * done. The selection flag lives only on screen. Equality is identity: ShowList removes the exact
 * object, and two items may share a name.
 */
public class CheckListItem {
    private final String listName;
    private final String itemName;
    private String status;
    private boolean itemSelected;

    public CheckListItem(String listName, String itemName, String status) {
        this.listName = listName;
        this.itemName = itemName;
        this.status = status;
    }

    public String getListName() {
        return listName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }
}
