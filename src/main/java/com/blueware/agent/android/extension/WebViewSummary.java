/*
 * Gathers one web view's page timings, resource records, device summary and an optional GUID into
 * a harvestable payload. newInstance keeps a single shared summary per web view tag and replaces
 * it with a fresh one when a different tag arrives; getInstance returns the current one, or null
 * before the first newInstance. Callers fill it through addPageData, addResourceData and
 * addBlueWareGuid, asJsonArray emits four nested arrays in fixed order, and clearAll empties the
 * timing and resource lists while the summary and GUID remain.
 */
package com.blueware.agent.android.extension;

import android.os.Build;

import com.blueware.agent.android.Agent;
import com.blueware.agent.android.BlueWare;
import com.blueware.agent.android.harvest.type.HarvestableArray;
import com.blueware.agent.android.util.BatteryUtils;
import com.blueware.agent.android.util.DeviceUtils;
import com.blueware.com.google.gson.JsonArray;
import com.blueware.com.google.gson.JsonPrimitive;
import com.oneapm.agent.android.core.utils.NetworkUtils;
import com.oneapm.agent.android.core.utils.logs.AgentLogManager;

import java.util.ArrayList;
import java.util.UUID;

public class WebViewSummary extends HarvestableArray
{
    /**
     * Volatile so the double-checked replacement in newInstance publishes a fully built object to
     * threads that read it without the lock.
     */
    private static volatile WebViewSummary instance;
    public String pageName;
    private SummaryModel summary;
    /**
     * Trim threshold for addPageData; because trimming happens before the add, the list can reach
     * 16 entries.
     */
    private final int maxPageTimings = 15;
    private ArrayList<PageTimingModel> pageTimingModels = new ArrayList<PageTimingModel>();
    private ArrayList<ResourceModel> resourceModels = new ArrayList<ResourceModel>();
    private String blueWareGuid;
    /**
     * Tag this summary was built for; newInstance compares it with the requested tag to decide
     * whether to build a new one.
     */
    private String key = "";
    
    private WebViewSummary(String pageName)
    {
        this.pageName = pageName;
        this.summary = createSummary(pageName);
    }
    
    /**
     * Device state is captured once, at construction: location, battery, network status (only when
     * an application context is set), OS and app versions, and usable memory in MB.
     */
    private SummaryModel createSummary(String pageName)
    {
        SummaryModel summary = new SummaryModel();
        summary.uuid = UUID.randomUUID().toString();
        summary.local = Agent.getDeviceInformation().getCountryName() + " "
                + Agent.getDeviceInformation().getRegionName();
        summary.power = BatteryUtils.getBattertWithoutReceiver() + "";
        summary.name = pageName;
        if (BlueWare.getApplicationContext() != null)
        {
            summary.operator = NetworkUtils.collectNetworkStatus();
        }
        summary.osversion = Build.VERSION.RELEASE;
        summary.appversion = Agent.getApplicationInformation().getAppVersion();
        summary.memory =
                String.valueOf(DeviceUtils.getDeviceUsableMemory(BlueWare.getApplicationContext())) + "MB可用";
        return summary;
    }
    
    public static WebViewSummary getInstance()
    {
        return instance;
    }
    
    public static WebViewSummary newInstance(String webviewTag)
    {
        if (null == instance || !instance.key.equals(webviewTag))
        {
            synchronized (WebViewSummary.class)
            {
                // Rechecked under the class lock so two threads asking for the same new tag build
                // only one summary; the prefix added to the name is stripped again by asJsonArray.
                if (null == instance || !instance.key.equals(webviewTag))
                {
                    WebViewSummary created = new WebViewSummary("Mobile/Summary/WebView/" + webviewTag);
                    created.key = webviewTag;
                    instance = created;
                }
                
            }
        }
        
        return instance;
    }
    
    public boolean addBlueWareGuid(String guid)
    {
        if ("".equals(guid) || guid == null)
        {
            return false;
        }
        
        blueWareGuid = guid;
        return true;
    }
    
    public boolean addPageData(PageTimingModel data)
    {
        if (data == null)
        {
            return false;
        }
        
        if (null == pageTimingModels)
        {
            pageTimingModels = new ArrayList<PageTimingModel>();
        }
        
        // Trimming drops the newest entry and runs before the duplicate check, so a call later
        // rejected as a duplicate can still remove an entry.
        if (pageTimingModels.size() > maxPageTimings)
        {
            AgentLogManager.getAgentLog().info("max pagetiming  excceed ,remove last one");
            pageTimingModels.remove(pageTimingModels.size() - 1);
        }
        
        for (PageTimingModel e : pageTimingModels)
        {
            if (null != e && e.has(data))
            {
                return false;
            }
        }
        
        // Duplicates are judged by PageTimingModel.has against each stored entry; what is stored
        // is the result of data.copy, not data itself.
        pageTimingModels.add(data.copy());
        return true;
    }
    
    public boolean addResourceData(ResourceModel data)
    {
        if (data == null)
        {
            return false;
        }
        
        if (null == resourceModels)
        {
            resourceModels = new ArrayList<ResourceModel>();
        }
        
        // Resource entries are neither capped nor checked for duplicates, unlike page timings.
        resourceModels.add(data);
        return true;
    }
    
    public boolean addResourceData(ArrayList<ResourceModel> datas)
    {
        if (datas == null)
        {
            return false;
        }
        
        if (null == resourceModels)
        {
            resourceModels = new ArrayList<ResourceModel>();
        }
        
        resourceModels.addAll(datas);
        return true;
    }
    
    @Override
    public JsonArray asJsonArray()
    {
        final JsonArray jsonArray = new JsonArray();
        
        // 第一项，基本信息
        final JsonArray innerJsonArray = new JsonArray();
        if (null != this.summary)
        {
            // Cuts the name back to the part after the last slash: tag abc yields abc, while tag
            // a/b yields b.
            if (this.summary.name.contains("Mobile/Summary/WebView/"))
            {
                String pn =
                        this.summary.name.substring(this.summary.name.lastIndexOf("/") + 1);
                innerJsonArray.add(new JsonPrimitive(pn));
            }
            else
            {
                innerJsonArray.add(new JsonPrimitive(this.summary.name));
            }
            innerJsonArray.add(new JsonPrimitive(this.summary.local));
            innerJsonArray.add(new JsonPrimitive(this.summary.os));
            innerJsonArray.add(new JsonPrimitive(this.summary.osversion));
            innerJsonArray.add(new JsonPrimitive(this.summary.power));
            innerJsonArray.add(new JsonPrimitive(this.summary.uuid));
            // A missing operator, from having no application context when the summary was built,
            // is written as an empty string so later fields keep their positions.
            if (null != this.summary.operator)
            {
                innerJsonArray.add(new JsonPrimitive(this.summary.operator));
            }
            else
            {
                innerJsonArray.add(new JsonPrimitive(""));
            }
            innerJsonArray.add(new JsonPrimitive(this.summary.appversion));
            innerJsonArray.add(new JsonPrimitive(this.summary.memory));
        }
        // Added even when summary is null, in which case it is empty, so the payload always has
        // the same four positions.
        jsonArray.add(innerJsonArray);
        
        // 第二项，PageTiming
        final JsonArray ptArray = new JsonArray();
        for (PageTimingModel e : pageTimingModels)
        {
            if (e != null)
            {
                ptArray.add(e.asJsonArray());
            }
        }
        jsonArray.add(ptArray);
        
        // 第三项，Resource
        final JsonArray resourceArray = new JsonArray();
        for (ResourceModel e : resourceModels)
        {
            resourceArray.add(e.asJsonObject());
        }
        jsonArray.add(resourceArray);
        
        final JsonArray blueWareArray = new JsonArray();
        // Empty unless addBlueWareGuid accepted a non-empty GUID, in which case it holds that one
        // value.
        if (!"".equals(blueWareGuid) && blueWareGuid != null)
        {
            blueWareArray.add(new JsonPrimitive(blueWareGuid));
        }
        jsonArray.add(blueWareArray);
        
        return jsonArray;
    }
    
    public void clearAll()
    {
        if (null != pageTimingModels)
        {
            pageTimingModels.clear();
        }
        if (null != resourceModels)
        {
            resourceModels.clear();
        }
    }
    
    public ArrayList<PageTimingModel> getPageTimingModelList()
    {
        return this.pageTimingModels;
    }
    
    /**
     * True when any timing here matches any timing in ms under PageTimingModel.has, with the entry
     * from ms as receiver; false for a null argument or a null list on either side.
     */
    public boolean has(WebViewSummary ms)
    {
        if (null == ms || null == this.pageTimingModels || null == ms.getPageTimingModelList())
        {
            return false;
        }
        
        for (PageTimingModel m1 : this.pageTimingModels)
        {
            for (PageTimingModel m2 : ms.getPageTimingModelList())
            {
                if (m2.has(m1))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
