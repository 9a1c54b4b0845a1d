/*
 * Models a community header: display strings, follower and post counters, a followed flag, and two
 * nested lists of tool and topic entries. isValid cleans the data in place, clamping the counters
 * and filtering both lists through StringUtils.filterValid, before it judges the header on name
 * and icon. The nested ToolInfo and TopicInfo types carry their own validation and Parcelable
 * support. The header's own parcel form and its equals and hashCode cover only the scalar fields.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.List;
import java.util.Objects;

public class CommunityHeader implements Validatable, Parcelable {
    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("background")
    public String background;

    @Expose
    @SerializedName("followed_count")
    public long follows;

    @Expose
    @SerializedName("post_count")
    public long postCount;

    @Expose
    @SerializedName("followed")
    public boolean followed;

    @Expose
    @SerializedName("tools")
    public List<ToolInfo> tools;

    @Expose
    @SerializedName("topics")
    public List<TopicInfo> topics;

    public CommunityHeader() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommunityHeader that = (CommunityHeader) o;
        // Neither tools nor topics take part in equality. A null name, icon or background makes
        // this header unequal to any other instance, even one holding the same nulls; only the
        // identity check above returns true in that case.
        return follows == that.follows &&
                postCount == that.postCount &&
                followed == that.followed &&
                name != null && name.equals(that.name) &&
                icon != null && icon.equals(that.icon) &&
                background != null && background.equals(that.background);
    }

    @Override
    public int hashCode() {
        // Hashes the same six scalar fields that equals compares, so the lists do not affect the
        // hash either.
        return Objects.hash(name, icon, background, follows, postCount, followed);
    }

    @Override
    public boolean isValid() {
        // Negative counters are clamped to zero rather than failing validation; for example,
        // follows = -5 becomes 0 and the header can still be valid.
        if (follows < 0) follows = 0;
        if (postCount < 0) postCount = 0;
        // Both lists are replaced by the filtered result of StringUtils.filterValid, which is
        // given a label string for each list. Entries are judged by their own isValid, which for
        // TopicInfo also clamps its limits.
        tools = StringUtils.filterValid(tools, "无效的工具：");
        topics = StringUtils.filterValid(topics, "无效的置顶帖：");
        // Only name and icon decide validity; background may be missing.
        return StringUtils.allNotEmpty(name, icon);
    }

    /**
     * Rebuilds only the scalar fields, in the order writeToParcel writes them. tools and topics
     * are not in the parcel, so a header created here has both lists null.
     */
    public CommunityHeader(Parcel in) {
        name = in.readString();
        icon = in.readString();
        background = in.readString();
        follows = in.readLong();
        postCount = in.readLong();
        followed = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(icon);
        parcel.writeString(background);
        parcel.writeLong(follows);
        parcel.writeLong(postCount);
        // The boolean travels as a byte, 1 for true and 0 for false, and the constructor treats
        // any non-zero byte as true.
        parcel.writeByte((byte) (followed ? 1 : 0));
    }

    public static final Creator<CommunityHeader> CREATOR = new Creator<CommunityHeader>() {
        @Override
        public CommunityHeader createFromParcel(Parcel parcel) {
            return new CommunityHeader(parcel);
        }

        @Override
        public CommunityHeader[] newArray(int i) {
            return new CommunityHeader[i];
        }
    };

    /**
     * A tool entry with id, icon, description and url. It is valid only when all four strings pass
     * allNotEmpty.
     */
    public static class ToolInfo implements Validatable, Parcelable {
        @Expose
        @SerializedName("id")
        public String id;

        @Expose
        @SerializedName("icon")
        public String icon;

        @Expose
        @SerializedName("desc")
        public String desc;

        @Expose
        @SerializedName("url")
        public String url;

        public ToolInfo() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // instanceof, rather than a getClass comparison, lets a subclass instance compare
            // equal when its four strings match.
            if (!(o instanceof ToolInfo)) return false;
            ToolInfo toolInfo = (ToolInfo) o;
            return Objects.equals(id, toolInfo.id) &&
                    Objects.equals(icon, toolInfo.icon) &&
                    Objects.equals(desc, toolInfo.desc) &&
                    Objects.equals(url, toolInfo.url);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, icon, desc, url);
        }

        @Override
        public boolean isValid() {
            return StringUtils.allNotEmpty(id, icon, desc, url);
        }

        /**
         * Reads id, icon, desc and url in the same order writeToParcel writes them.
         */
        public ToolInfo(Parcel in) {
            id = in.readString();
            icon = in.readString();
            desc = in.readString();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(icon);
            parcel.writeString(desc);
            parcel.writeString(url);
        }

        public static final Creator<ToolInfo> CREATOR = new Creator<ToolInfo>() {
            @Override
            public ToolInfo createFromParcel(Parcel parcel) {
                return new ToolInfo(parcel);
            }

            @Override
            public ToolInfo[] newArray(int i) {
                return new ToolInfo[i];
            }
        };
    }

    /**
     * A pinned topic entry with display metadata and optional display and click limits. isValid
     * clamps those limits before needCheckCount reads them.
     */
    public static class TopicInfo implements Validatable, Parcelable {
        @Expose
        @SerializedName("id")
        public String id;

        @Expose
        @SerializedName("global")
        public boolean global;

        @Expose
        @SerializedName("priority")
        public int priority;

        @Expose
        @SerializedName("max_display")
        public int maxDisplay;

        @Expose
        @SerializedName("max_click")
        public int maxClick;

        @Expose
        @SerializedName("label")
        public String label;

        @Expose
        @SerializedName("desc")
        public String desc;

        @Expose
        @SerializedName("url")
        public String url;

        public TopicInfo() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TopicInfo)) return false;
            TopicInfo topicInfo = (TopicInfo) o;
            return global == topicInfo.global &&
                    priority == topicInfo.priority &&
                    maxDisplay == topicInfo.maxDisplay &&
                    maxClick == topicInfo.maxClick &&
                    Objects.equals(id, topicInfo.id) &&
                    Objects.equals(label, topicInfo.label) &&
                    Objects.equals(desc, topicInfo.desc) &&
                    Objects.equals(url, topicInfo.url);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, global, priority, maxDisplay, maxClick, label, desc, url);
        }

        @Override
        public boolean isValid() {
            // Negative limits are clamped to zero, so needCheckCount treats them the same as no
            // limit at all. global and priority are not checked.
            if (maxDisplay < 0) maxDisplay = 0;
            if (maxClick < 0) maxClick = 0;
            return StringUtils.allNotEmpty(id, label, desc, url);
        }

        /**
         * True when either limit is positive. For example, maxClick 0 with maxDisplay 3 gives
         * true, while both 0 (including values clamped from negatives) gives false.
         */
        public boolean needCheckCount() {
            return maxClick > 0 || maxDisplay > 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            // The field order here (id, global as a byte, priority, maxDisplay, maxClick, label,
            // desc, url) must match the Parcel constructor below.
            parcel.writeByte((byte) (global ? 1 : 0));
            parcel.writeInt(priority);
            parcel.writeInt(maxDisplay);
            parcel.writeInt(maxClick);
            parcel.writeString(label);
            parcel.writeString(desc);
            parcel.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public TopicInfo(Parcel in) {
            id = in.readString();
            global = in.readByte() != 0;
            priority = in.readInt();
            maxDisplay = in.readInt();
            maxClick = in.readInt();
            label = in.readString();
            desc = in.readString();
            url = in.readString();
        }

        public static final Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {
            @Override
            public TopicInfo createFromParcel(Parcel parcel) {
                return new TopicInfo(parcel);
            }

            @Override
            public TopicInfo[] newArray(int i) {
                return new TopicInfo[i];
            }
        };
    }
}
