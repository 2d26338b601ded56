package cn.beldarix.auctionsystem.beans;

/**
 * Detail of one seller order; no screen reads its fields.
 */
public class CompanyOrderDetailBean {
}
