/*
 * Holds the plugin list. isValid keeps the list that filterInvalid returns for plugin_list and
 * always returns true.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Plugin;

import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class PluginListResponse extends UUNetworkResponse {

  @Expose @SerializedName("plugin_list") public List<Plugin> plugins;

  @Override
  public boolean isValid() {
    plugins = StringUtils.filterInvalid(plugins, "无效插件: ");
    return true;
  }
}
