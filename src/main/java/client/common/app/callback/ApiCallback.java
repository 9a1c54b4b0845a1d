package client.common.app.callback;

import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.UUNetworkResponse;

/**
 * The name that fragments and holders use for com.netease.uu.listener.ResponseListener.
 */
public abstract class ApiCallback<T extends UUNetworkResponse> extends ResponseListener<T> {
}
