/*
 * Builds placeholder rows with category -1, outside the feed's kinds. Each row equals only itself,
 * by identity, so two rows with the same id never match.
 */
package com.netease.uu.model.album;

/**
 * The placeholder rows that the discover list carries first and last: their id ("header" or
 * "footer") picks the pull-to-refresh header or the load-more footer.
 */
public class HeaderFooterAlbum extends BaseAlbum {

    public HeaderFooterAlbum(String id) {
        this.id = id;
        this.category = -1;
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
