/*
 * Checks CartSummary's arithmetic, payable = total − discount + delivery and net = payable −
 * Sodexo, and that its listener is told the new payable amount after each setter call.
 */
package shop.snapkirana.b2b_demo.Util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import shop.snapkirana.b2b_demo.model.FourFields;

/**
 * The checkout totals: what the buyer pays and what is left once the Sodexo card pays its part.
 */
public class CartSummaryTest {

    @Test
    public void payableIsTotalLessDiscountPlusDeliveryAndNetTakesOffSodexo() {
        CartSummary summary = new CartSummary(new FourFields());
        summary.setTotalProductCost(500.0);
        summary.setDiscount(50.0);
        summary.setDeliveryCharge(30.0);
        summary.setSodexoPrice(200.0);

        // 500 − 50 + 30 = 480 payable. Net is 480 − 200 = 280.
        assertEquals(480.0, summary.getPayableAmount(), 0.001);
        assertEquals(280.0, summary.getNetPayable(), 0.001);
    }

    @Test
    public void listenerHearsThePayableAmountWhenAnAmountChanges() {
        CartSummary summary = new CartSummary(new FourFields());
        List<Double> heard = new ArrayList<>();
        summary.setAmountListener(heard::add);

        summary.setTotalProductCost(100.0);
        summary.setDeliveryCharge(20.0);

        // Two setter calls give two notifications. The second carries 100 + 20 = 120, since
        // discount is still 0.
        assertEquals(2, heard.size());
        assertEquals(120.0, heard.get(1), 0.001);
    }
}
