/*
 * Callback contract that receives one RxEvent per onResult call.
 */
package cn.beldarix.auctionsystem.rx;

public interface RxBusCallback {

    void onResult(RxEvent rxEvent);
}
