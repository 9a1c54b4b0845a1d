package base.core.app.network;

import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.UUNetworkResponse;

/**
 * The name that the editors and comment dialogs use for com.netease.uu.listener.ResponseListener.
 */
public abstract class ResponseCallback<T extends UUNetworkResponse> extends ResponseListener<T> {
}
