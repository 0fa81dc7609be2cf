/*
 * Plain holder for one purchasable product, keeping both a display-ready price string and a
 * numeric price.
 */
package belbevel.videopoker;

public class PurchaseItem {
    public String ProductId;
    public String Title;
    public String Price; // formatted price for display
    /**
     * Kept separate from Price, which is already formatted for display.
     */
    public int NumericPrice;  // numeric price
    public String Description;

    public PurchaseItem(String productId, String title, String price, int numericPrice, String description) {
        this.ProductId = productId;
        this.Title = title;
        this.Price = price;
        this.NumericPrice = numericPrice;
        this.Description = description;
    }



}
