package evvolin.com.aause.models;

/**
 * A consignee of an order waiting to ship: name, address, phone.
 */
public class daifahuo {

    private String name;
    private String address;
    private String phone;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
