// A small replacement written for this project of the ConvenientBanner library (com.bigkoo:convenientbanner):
// makes one page holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
