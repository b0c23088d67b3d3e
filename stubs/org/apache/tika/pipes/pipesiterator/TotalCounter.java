// Stands in for Tika's TotalCounter of this name, in the form that tika-core does not offer.
package org.apache.tika.pipes.pipesiterator;

/** Counts the items that a pipes iterator will give. */
public interface TotalCounter {
    void startTotalCount();

    long getTotalCount();
}
