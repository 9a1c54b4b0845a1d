/*
 * Room entity and Gson model of a catalogue tab. The server's id doubles as the primary key, and
 * isValid rejects a tab only for an empty name, so id 0 passes.
 */
package com.netease.uu.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

/**
 * A tab of the all-games catalogue. Stored in categories.
 */
@Entity(tableName = "categories")
public class Category implements Validatable {
    @PrimaryKey
    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(name);
    }
}
