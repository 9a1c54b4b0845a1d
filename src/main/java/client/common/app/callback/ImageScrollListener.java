/*
 * Scroll states drive one shared image loader. Only the idle state resumes it; dragging and
 * settling pause it depending on the two flags fixed at construction. A listener built with both
 * flags false therefore never pauses the loader.
 */
package client.common.app.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses the image loader while a list scrolls (when asked to pause on drags) or flings (when
 * asked to pause on flings), and resumes it when the list stops; subclasses add their own
 * scroll work and call super.
 */
public class ImageScrollListener extends RecyclerView.OnScrollListener {
    private final ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public ImageScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // A touch fling reports DRAGGING and then SETTLING. With pauseOnScroll true and
        // pauseOnFling false, the loader pauses on the drag and stays paused through the fling
        // until IDLE resumes it.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
            default:
                break;
        }
    }
}
