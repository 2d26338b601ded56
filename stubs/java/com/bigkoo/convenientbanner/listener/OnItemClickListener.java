/*
 * Stand-in for ConvenientBanner 2.0 (not served): told the position of the banner page the user taps.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
