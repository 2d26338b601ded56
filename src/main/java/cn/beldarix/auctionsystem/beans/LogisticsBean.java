package cn.beldarix.auctionsystem.beans;

/**
 * One courier company offered when an order is shipped; the name is a public field.
 */
public class LogisticsBean {
    public String freight_name;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
