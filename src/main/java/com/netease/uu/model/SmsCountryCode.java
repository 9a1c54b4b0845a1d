/*
 * Holds SMS country-code settings read from JSON: a recommended code, hot and other CountryCode
 * lists, and upCodeSupportList. isValid cleans all three lists in place, then accepts the settings
 * only when the recommended code is non-empty.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SmsCountryCode implements Validatable {

    @SerializedName("recommend_code")
    @Expose
    public String recommendCode;

    @SerializedName("country_code_hot")
    @Expose
    public List<CountryCode> hotCountryCodeList;

    @SerializedName("country_code_other")
    @Expose
    public List<CountryCode> otherCountryCodeList;

    @SerializedName("upcode_support_list")
    @Expose
    public List<String> upCodeSupportList;

    @Override
    public boolean isValid() {
        if (upCodeSupportList == null) {
            upCodeSupportList = new ArrayList<>();
        } else {
            // Nulls are removed through the iterator, which avoids ConcurrentModificationException
            // during the loop; a null list becomes an empty one.
            for (Iterator<String> iter = upCodeSupportList.iterator(); iter.hasNext(); ) {
                String countryCode = iter.next();
                if (countryCode == null) {
                    iter.remove();
                }
            }
        }

        hotCountryCodeList = StringUtils.validateList(hotCountryCodeList, "无效的热门国家: ");
        otherCountryCodeList = StringUtils.validateList(otherCountryCodeList, "无效的其他国家: ");
        // The lists are cleaned before this check, so they are repaired even when the result is
        // false.
        return StringUtils.notEmpty(recommendCode);
    }
}
