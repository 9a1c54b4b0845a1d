/*
 * Shows a fixed layout; its only logic is the start button, which records the setting and then
 * removes this fragment through its parent's fragment manager.
 */
package guide;

import android.os.Bundle;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.utils.AppPrefs;

/**
 * The new user's guide that the home screen lays over everything on a first start in mainland
 * China: what the app does, and a button that closes it for good (the "new_user_guide_display"
 * setting that MainActivity reads).
 */
public class GuideFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.guide_start).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Written before removal, so the choice is kept even if the transaction does not
                // survive.
                AppPrefs.getPrefs().edit().putBoolean("new_user_guide_display", true).apply();
                // commitAllowingStateLoss lets the removal go through after the activity saved its
                // state, at the cost of it being lost if that state is restored.
                getParentFragmentManager().beginTransaction().remove(GuideFragment.this).commitAllowingStateLoss();
            }
        });
    }
}
