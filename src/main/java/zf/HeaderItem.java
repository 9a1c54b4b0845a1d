package zf;

/**
 * The rows of a list wrapped by a HeaderAdapterWrapper, which adds the refresh header and the
 * load-more footer to them.
 */
public interface HeaderItem {
}
