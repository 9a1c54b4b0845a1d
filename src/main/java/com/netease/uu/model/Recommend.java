/*
 * Gson-mapped recommendation group with an id, a subname, a cd value and a list of games; isValid
 * makes sure the list exists before checking it.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class Recommend implements Validatable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("subname")
    public String subName;

    @Expose
    @SerializedName("cd")
    public int coldDay;

    @Expose
    @SerializedName("games")
    public List<SimpleGame> games;

    @Override
    public boolean isValid() {
        // A missing games list becomes empty so the list check never sees null; validity then
        // needs a non-empty id and a list StringUtils.isValidGameList accepts.
        if (games == null) {
            games = new ArrayList<>();
        }
        return StringUtils.isNotEmpty(id) && StringUtils.isValidGameList(games);
    }
}
