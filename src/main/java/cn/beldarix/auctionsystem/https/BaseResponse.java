package cn.beldarix.auctionsystem.https;

/**
 * The envelope of every Api reply: status 0 is success, otherwise msg says why.
 */
public class BaseResponse<T> {

    private int status;
    private String msg;
    private T data;
    private int totalpage;
    private int amount;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public int getAmount() {
        return amount;
    }
}
