/*
 * Room entity storing an unsent comment in table comment_draft, keyed by id. The constructor
 * copies images into a new list, so null becomes empty and the caller's list stays separate.
 */
package com.netease.uu.model.comment;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.netease.uu.model.media.MultiMediaInfo;

import java.util.ArrayList;

@Entity(tableName = "comment_draft")
public class CommentDraft {
    @NonNull
    @PrimaryKey
    public String id;
    public String content;
    public ArrayList<MultiMediaInfo> images;

    public CommentDraft(String id, String content, ArrayList<MultiMediaInfo> images) {
        this.id = id;
        this.content = content;

        this.images = new ArrayList<>();
        if (images != null) {
            this.images.addAll(images);
        }
    }
}
