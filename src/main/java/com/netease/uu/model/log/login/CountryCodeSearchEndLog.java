/*
 * Records a COUNTRY_CODE_SEARCH_END event. The constructor's keyword argument becomes the
 * country_code value, because makeParam stores whatever string it receives under that key.
 */
package com.netease.uu.model.log.login;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class CountryCodeSearchEndLog extends OthersLog {
    public CountryCodeSearchEndLog(String keyword) {
        super("COUNTRY_CODE_SEARCH_END", makeParam(keyword));
    }

    private static JsonObject makeParam(String countryCode) {
        return JsonObjectFactory.create("country_code", countryCode);
    }
}
