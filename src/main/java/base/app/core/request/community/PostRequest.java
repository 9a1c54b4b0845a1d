/*
 * Builds the JSON body for POST /community/post before the request is made. The body holds
 * community_ids as an array, the title, content holding the HTML, and a medias array of objects. A
 * null id list or media list gives an empty array, not a missing key.
 */
package base.app.core.request.community;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.media.MultiMediaInfo;
import com.netease.uu.model.response.NewPostResponse;

import java.util.List;

import requests.BaseRequest;

/**
 * Publishes a post into communities: its title, its text as HTML (with the uploaded images or video
 * in it), and those media, each with its address and size.
 */
public class PostRequest extends BaseRequest<NewPostResponse> {

    public PostRequest(List<String> communityIds, String title, String html, List<MultiMediaInfo> medias,
                       ResponseListener<NewPostResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/community/post"), body(communityIds, title, html, medias),
                NewPostResponse.class, listener);
    }

    private static JsonObject body(List<String> communityIds, String title, String html, List<MultiMediaInfo> medias) {
        JsonObject body = new JsonObject();
        JsonArray ids = new JsonArray();
        if (communityIds != null) {
            for (String id : communityIds) {
                ids.add(id);
            }
        }
        body.add("community_ids", ids);
        body.addProperty("title", title);
        body.addProperty("content", html);
        JsonArray list = new JsonArray();
        if (medias != null) {
            for (MultiMediaInfo media : medias) {
                // Media still pointing at a local URI are left out, so only uploaded media reach
                // the server. Example: three images, one of them still local, send two entries.
                if (media.isLocalUri()) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("type", media.getType());
                item.addProperty("url", media.getUrl());
                item.addProperty("width", media.getWidth());
                item.addProperty("height", media.getHeight());
                // time and cover are written for every medium, whatever its type, so the server
                // always sees all six keys per entry.
                item.addProperty("time", media.getTime());
                item.addProperty("cover", media.getCover());
                list.add(item);
            }
        }
        body.add("medias", list);
        return body;
    }
}
