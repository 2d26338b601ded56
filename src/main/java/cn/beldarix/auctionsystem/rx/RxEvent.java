package cn.beldarix.auctionsystem.rx;

/**
 * An event on the RxBus: what happened (action), a message and its object.
 */
public class RxEvent<T> {

    private final int action;
    private String msg;
    public T obj;

    public RxEvent(int action) {
        this.action = action;
    }

    public RxEvent(int action, String msg, T obj) {
        this.action = action;
        this.msg = msg;
        this.obj = obj;
    }

    public int getAction() {
        return action;
    }

    public String getMsg() {
        return msg;
    }
}
