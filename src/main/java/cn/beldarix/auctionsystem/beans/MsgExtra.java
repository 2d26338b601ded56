/*
 * Public fields for a status, a message and a nested bid record, with no accessors; unset ints
 * read 0.
 */
package cn.beldarix.auctionsystem.beans;

public class MsgExtra {
    public int status;
    public String msg;
    public Data data;

    public static class Data {
        public String goods_id;
        public String auction_goods_num;
        public String bid;
        public int status;
    }
}
