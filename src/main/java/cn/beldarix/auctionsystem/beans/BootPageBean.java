/*
 * Wraps a single text value, bootpage, with a getter and setter and no other logic.
 */
package cn.beldarix.auctionsystem.beans;

public class BootPageBean {
    private String bootpage;

    public String getBootpage() {
        return bootpage;
    }

    public void setBootpage(String bootpage) {
        this.bootpage = bootpage;
    }
}
