/*
 * Stand-in for ConvenientBanner 2.0 (not served): gives the banner a new page holder for each page it makes.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
