/*
 * Holds one list entry's title, description, rating, phone number, type and image color, gives
 * each its own getter, and joins all six into a single debug string.
 */
package ads;

public class ABListItem {
    private String title;
    private String description;
    private int rating;
    private String phoneNumber;
    private int type;
    private int imageColor;

    public String getDescription() {
        return description;
    }

    public int getImageColor() {
        return imageColor;
    }

    public int getType() {
        return type;
    }

    public int getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not, so a null title
        // prints as title='null'.
        return "ABListItem{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", rating=" + rating +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", type=" + type +
                ", imageColor=" + imageColor +
                '}';
    }
}
