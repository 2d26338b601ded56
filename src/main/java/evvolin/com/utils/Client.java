package evvolin.com.utils;

/**
 * What the logistics screens share while the app runs: the state of the order lists ("分配" while a
 * manager is assigning orders).
 */
public class Client {

    private static final Client instance = new Client();
    private String state = "";

    private Client() {
    }

    public static Client getInstance() {
        return instance;
    }

    public String getState() {
        return state;
    }
}
