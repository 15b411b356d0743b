/*
 * Collects valid AjaxModel entries in one process-wide instance and hands them out as a JSON
 * array. add, asJsonArray and clear all lock on the instance, so one thread can add entries while
 * another serializes or empties the list; the list is created on the first accepted add and reused
 * after clear.
 */
package com.blueware.agent.android.extension;

import com.oneapm.agent.android.core.utils.logs.AgentLogManager;

import java.util.ArrayList;

import org.json.JSONArray;

public class AjaxDataCollector
{
    private static AjaxDataCollector INSTANCE = new AjaxDataCollector();
    private static final int MAX_SIZE = 30;
    private ArrayList<AjaxModel> models = null;
    
    private AjaxDataCollector()
    {
    }
    
    public static AjaxDataCollector getInstance()
    {
        return INSTANCE;
    }
    
    public void add(AjaxModel model)
    {
        if (model == null || !model.valid())
        {
            AgentLogManager.getAgentLog().debug("ajax model is null or not valid !");
            return;
        }
        synchronized (this)
        {
            if (null == models)
            {
                models = new ArrayList<AjaxModel>();
            }
            
            // The check runs before the add, so entries are accepted while the size is at most 30:
            // at size 30 the entry is still added, making 31, and every later entry is dropped
            // until clear.
            if (MAX_SIZE < models.size())
            {
                AgentLogManager.getAgentLog().debug("ajax data list is :" + models.size() + " return;");
                return;
            }
            
            models.add(model);
        }
    }
    
    public JSONArray asJsonArray()
    {
        JSONArray json = new JSONArray();
        
        synchronized (this)
        {
            if (models == null)
            {
                return json;
            }
            
            for (AjaxModel am : models)
            {
                json.put(am.getJsonObject());
            }
        }
        
        return json;
    }
    
    public void clear()
    {
        synchronized (this)
        {
            if (models != null)
            {
                models.clear();
            }
        }
    }
}
