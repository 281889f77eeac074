/*
 * Checks PreOrder's pay amount: goods plus freight less coupon, floored at zero. Here 20 + 5 − 3
 * gives "22", and a 30 coupon gives "0".
 */
package com.peldadex.shell.bean.order;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreOrderTest {

    @Test
    public void payAmountIsGoodsPlusFreightLessCouponsNeverBelowZero() {
        PreOrder order = new PreOrder();
        order.setTotalAmount("20.00");
        order.setFreightAmount("5.00");
        order.setCouponAmount("3.00");
        assertEquals("22", order.getPayAmount());

        order.setCouponAmount("30.00");
        assertEquals("0", order.getPayAmount());
    }
}
