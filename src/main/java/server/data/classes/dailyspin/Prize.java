/*
 * Plain holder of one prize: its id, the item id, name and image, a percentage and a rouletteId,
 * each stored as given by the constructor.
 */
package server.data.classes.dailyspin;

public class Prize {

    public int id;
    public int itemId;
    public String itemName;
    public String itemImage;
    public int percentage;
    public int rouletteId;

    public Prize(int id, int itemId, String itemName, String itemImage, int percentage, int rouletteId) {
        this.id = id;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemImage = itemImage;
        this.percentage = percentage;
        this.rouletteId = rouletteId;
    }
}
