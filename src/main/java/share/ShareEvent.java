/*
 * A plain mutable holder with all fields public: the five-argument constructor fills the
 * identifying fields and leaves title and url null, and create() starts from the empty
 * constructor, so every field other than platform is null until a caller assigns it.
 */
package share;

/**
 * One share event that the share sheet reports to its caller: which content (id, source,
 * sourceId, from, as the share logs name them) went to which platform or action.
 */
public class ShareEvent {
    public String id;
    public String platform;
    public String source;
    public String sourceId;
    public String from;
    /** The shared content's title and link. */
    public String title;
    public String url;

    public ShareEvent() {
    }

    public ShareEvent(String id, String platform, String source, String sourceId, String from) {
        this.id = id;
        this.platform = platform;
        this.source = source;
        this.sourceId = sourceId;
        this.from = from;
    }

    /**
     * An event of no content yet, platform "UNKNOWN".
     */
    public static ShareEvent create() {
        ShareEvent event = new ShareEvent();
        event.platform = "UNKNOWN";
        return event;
    }
}
