package com.blueware.agent.android.extension;

/**
 * Base facts of one WebView summary, reported in this order by WebViewSummary.
 */
public class SummaryModel
{
    public String uuid;
    public String local;
    public String power;
    public String name;
    public String operator;
    public String osversion;
    public String appversion;
    public String memory;
    public String os = "android";
}
