/*
 * Lets one Runnable class carry several posted UI jobs: the creator pairs a target object with an
 * index, and run() casts the target to the type that index expects and calls into it. The index
 * and the target's type must match, or run() fails with a ClassCastException, and an unknown index
 * throws IllegalStateException.
 */
package task;

import com.netease.uu.widget.MergeGameButton;

/**
 * A posted task named by an index: run() does the work that the index stands for on its target.
 * 8: BoostBallFragment.resetHint (the launch button's text back after a warning).
 * 15: OCRService's auto-hide (the idle translation ball fades until it is touched again).
 * 17: MergeGameButton.applyTouchDelegate (widen the "more" area once the button is laid out).
 */
public final class IndexedTask implements Runnable {

    private final Object target;
    private final int index;

    public IndexedTask(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        switch (index) {
            case 8:
                ((com.netease.uu.fragment.BoostBallFragment) target).resetHint();
                break;
            case 15:
                com.netease.uu.utils.OCRService service = (com.netease.uu.utils.OCRService) target;
                // A null ballButton skips the fade instead of failing.
                if (service.ballButton != null) service.ballButton.setAlpha(0.5f);
                break;
            case 17:
                MergeGameButton.applyTouchDelegate((MergeGameButton) target);
                break;
            default:
                throw new IllegalStateException("No task " + index);
        }
    }
}
