package shop.snapkirana.b2b_demo.Util;

import shop.snapkirana.b2b_demo.model.FourFields;

/**
 * Money and delivery state of one checkout: product total, discount, delivery charge and the part
 * paid with a Sodexo card. The delivery choice (day, type, time slot, date) is the FourFields given
 * to the constructor. A registered listener hears the payable amount whenever an amount changes.
 */
public class CartSummary {

    public interface AmountListener {
        void onAmountChanged(Double amount);
    }

    FourFields deliveryInfo;
    /**
     * The amounts start at 0.0, so the Double getters never return null.
     */
    Double totalProductCost = 0.0;
    Double discount = 0.0;
    /**
     * Kept and reported to the listener, but not part of getPayableAmount.
     */
    Double discountAmount = 0.0;
    Double deliveryCharge = 0.0;
    double sodexoPrice = 0.0;
    AmountListener amountListener;

    public CartSummary(FourFields deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    /** The delivery choice: first = day (NOW/TODAY/LATER), second = type, third = time slot, fourth = date. */
    public FourFields getDeliveryInfo() {
        return deliveryInfo;
    }

    /** The same delivery choice, under the name the payment-retry screen uses. */
    public FourFields getDeliverySlot() {
        return deliveryInfo;
    }

    public Double getTotalProductCost() {
        return totalProductCost;
    }

    public void setTotalProductCost(double totalProductCost) {
        this.totalProductCost = totalProductCost;
        notifyAmount();
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
        notifyAmount();
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
        notifyAmount();
    }

    public Double getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(double deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
        notifyAmount();
    }

    public double getSodexoPrice() {
        return sodexoPrice;
    }

    public void setSodexoPrice(double sodexoPrice) {
        this.sodexoPrice = sodexoPrice;
        notifyAmount();
    }

    /** The amount put on the Sodexo card (without the delivery charge). */
    public double getSodexoAmount() {
        return sodexoPrice;
    }

    /** Product total less the discount, plus the delivery charge. */
    public double getPayableAmount() {
        // The discount is an amount, not a percentage: 500 - 50 + 30 = 480.
        return totalProductCost - discount + deliveryCharge;
    }

    /** What is left to pay once the Sodexo part is taken off the payable amount. */
    public Double getNetPayable() {
        // For example, a payable amount of 480 with 200 on Sodexo leaves 280.
        return getPayableAmount() - sodexoPrice;
    }

    public void setAmountListener(AmountListener amountListener) {
        this.amountListener = amountListener;
    }

    /**
     * Every setter calls this, even when the value is unchanged; the listener gets the payable
     * amount, not the net payable.
     */
    private void notifyAmount() {
        if (amountListener != null) {
            amountListener.onAmountChanged(getPayableAmount());
        }
    }
}
