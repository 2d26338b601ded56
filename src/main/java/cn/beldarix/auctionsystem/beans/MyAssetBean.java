/*
 * Holds a total deposit as text and a frozen deposit as BigDecimal; both field types are
 * Serializable, so the bean can go through Java serialization.
 */
package cn.beldarix.auctionsystem.beans;

import java.io.Serializable;
import java.math.BigDecimal;

public class MyAssetBean implements Serializable{
    private String totaldeposit;
    private BigDecimal freezedeposit;

    public String getTotaldeposit() {
        return totaldeposit;
    }

    public void setTotaldeposit(String totaldeposit) {
        this.totaldeposit = totaldeposit;
    }

    public BigDecimal getFreezedeposit() {
        return freezedeposit;
    }

    public void setFreezedeposit(BigDecimal freezedeposit) {
        this.freezedeposit = freezedeposit;
    }
}
