/*
 * Keeps the constructor's values in final fields, so an entry never changes once built; each
 * getter hands back what the constructor was given.
 */
package ads;

/** One page of a PersistentPageList: its title, date, colour and id. */
public class PageEntry {
    private final String title;
    private final long date;
    private final int color;
    private final int id;
    private final boolean selected;

    public PageEntry(String title, long date, int color, int id, boolean selected) {
        this.title = title;
        this.date = date;
        this.color = color;
        this.id = id;
        this.selected = selected;
    }

    public String getTitle() { return title; }

    public long getDate() { return date; }

    public int getColor() { return color; }

    public int getId() { return id; }
}
