/*
 * No members beyond the constructor; taps run MoreShareAction's chooser path with this instance's
 * platform.
 */
package si;

import com.ps.share.ShareProActivity;

/**
 * "More" when the content lists it among its share targets: the same system share chooser.
 */
public class MoreSharePlatform extends MoreShareAction {
    public MoreSharePlatform(ShareProActivity activity, String platform) {
        super(activity, platform);
    }
}
