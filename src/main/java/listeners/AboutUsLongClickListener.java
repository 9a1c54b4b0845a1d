/*
 * One shared stateless instance serves every view. It copies the device id and shows a toast only
 * when the copy reports success.
 */
package listeners;

import android.view.View;

import com.netease.ps.framework.utils.ClipboardUtils;
import com.netease.uu.R;
import com.netease.uu.utils.DeviceUtils;
import com.netease.uu.widget.UUToast;

/**
 * A long press on the app's name in the about screen copies the device id, which support asks
 * for.
 */
public class AboutUsLongClickListener implements View.OnLongClickListener {
    public static final AboutUsLongClickListener INSTANCE = new AboutUsLongClickListener();

    @Override
    public boolean onLongClick(View v) {
        if (ClipboardUtils.copy(v.getContext(), DeviceUtils.getDeviceId())) {
            UUToast.display(R.string.device_id_copied);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
