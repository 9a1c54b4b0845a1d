/*
 * Pairs one boost-list recommendation with the game it shows; both final fields are set once by
 * the constructor.
 */
package com.netease.uu.model;

/** A recommendation of the boost list and the game that it shows. */
public class RecommendData {
    public final Recommend recommend;
    public final Game game;

    public RecommendData(Recommend recommend, Game game) {
        this.recommend = recommend;
        this.game = game;
    }
}
