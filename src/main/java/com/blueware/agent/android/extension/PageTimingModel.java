package com.blueware.agent.android.extension;

import com.blueware.com.google.gson.JsonArray;
import com.blueware.com.google.gson.JsonPrimitive;

/**
 * Navigation timings of one page load (milliseconds since the epoch, as the page's
 * performance.timing gives them).
 */
public class PageTimingModel
{
    public String url;
    public long navigationStart;
    public long domainLookupStart;
    public long domainLookupEnd;
    public long connectStart;
    public long connectEnd;
    public long requestStart;
    public long responseStart;
    public long responseEnd;
    public long domContentLoadedEventEnd;
    public long loadEventEnd;
    
    /**
     * The same load: the same page started at the same time.
     */
    public boolean has(PageTimingModel other)
    {
        return other != null && navigationStart == other.navigationStart
                && (url == null ? other.url == null : url.equals(other.url));
    }
    
    public PageTimingModel copy()
    {
        PageTimingModel m = new PageTimingModel();
        m.url = url;
        m.navigationStart = navigationStart;
        m.domainLookupStart = domainLookupStart;
        m.domainLookupEnd = domainLookupEnd;
        m.connectStart = connectStart;
        m.connectEnd = connectEnd;
        m.requestStart = requestStart;
        m.responseStart = responseStart;
        m.responseEnd = responseEnd;
        m.domContentLoadedEventEnd = domContentLoadedEventEnd;
        m.loadEventEnd = loadEventEnd;
        return m;
    }
    
    /**
     * [url, navigationStart, domainLookupStart, domainLookupEnd, connectStart, connectEnd,
     * requestStart, responseStart, responseEnd, domContentLoadedEventEnd, loadEventEnd]
     */
    public JsonArray asJsonArray()
    {
        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(url == null ? "" : url));
        long[] timings = {navigationStart, domainLookupStart, domainLookupEnd, connectStart, connectEnd,
                requestStart, responseStart, responseEnd, domContentLoadedEventEnd, loadEventEnd};
        for (long t : timings)
        {
            array.add(new JsonPrimitive(t));
        }
        return array;
    }
}
