package com.netease.ps.framework.utils;
import com.netease.uu.model.log.BaseLog;
public class LogManager { public static LogManager getInstance(){return new LogManager();} public void log(BaseLog l){} public void send(BaseLog l){} public void report(BaseLog l){} public void addLog(BaseLog l){} }
