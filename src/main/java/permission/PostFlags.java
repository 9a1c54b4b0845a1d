/*
 * check returns its argument unchanged and makes no other decision.
 */
package permission;

/**
 * Whether users may comment on a post: as the post's own flag says.
 */
public class PostFlags {
    public static boolean check(boolean enabled) {
        return enabled;
    }
}
