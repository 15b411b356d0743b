package com.blueware.agent.android.harvest.type;

import com.blueware.com.google.gson.JsonArray;

/** Stand-in: the BlueWare agent's base for data that is harvested as a JSON array. */
public abstract class HarvestableArray {

    public abstract JsonArray asJsonArray();
}
