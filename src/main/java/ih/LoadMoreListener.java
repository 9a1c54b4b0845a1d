/*
 * A single-method interface, so a lambda can implement it.
 */
package ih;

/**
 * Told when a list has been scrolled near its end: page is the number of loads so far, totalCount
 * the items the list holds.
 */
public interface LoadMoreListener {
    void onLoadMore(int page, int totalCount);
}
