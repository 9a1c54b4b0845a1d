/*
 * Defines the APP_CLOSE log, built from BaseLog with only its kind.
 */
package com.netease.uu.model.log

class AppCloseLog : BaseLog("APP_CLOSE")
