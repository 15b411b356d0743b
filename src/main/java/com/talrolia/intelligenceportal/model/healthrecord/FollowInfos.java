package com.talrolia.intelligenceportal.model.healthrecord;

import java.util.ArrayList;

/**
 * 一类随访（如"高血压随访"）及其全部随访记录
 */
public class FollowInfos {
    private String name;
    private ArrayList<FollowInfo> followInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<FollowInfo> getFollowInfo() {
        return followInfo;
    }

    public void setFollowInfo(ArrayList<FollowInfo> followInfo) {
        this.followInfo = followInfo;
    }
}
