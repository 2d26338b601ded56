package com.evvolin.findCarAndGoods.base;

/**
 * The servers' reply envelope: status 0 is success, 4000 an expired login; data carries the payload,
 * rows the total count and totalpage the number of pages of a list.
 */
public class BaseModel<T> {

    private int status;
    private String msg;
    private T data;
    private int rows;
    private int totalpage;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }
}
