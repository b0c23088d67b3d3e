// Stands in for a Tika AsyncProcessor member that tika-core does not offer.
package org.apache.tika.pipes.async;

import org.apache.tika.pipes.pipesiterator.TotalCounter;

/** Keeps the total count of the items to process. */
public class AsyncProcessor {
    public volatile long totalCount;

    public static void countTotal(AsyncProcessor processor, TotalCounter counter) {
        counter.startTotalCount();
        processor.totalCount = counter.getTotalCount();
    }
}
