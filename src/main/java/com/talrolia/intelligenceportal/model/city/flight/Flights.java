package com.talrolia.intelligenceportal.model.city.flight;

/**
 * 航班动态的一条：进港航班用始发站和降落时间，出港航班用目的站和起飞时间。
 */
public class Flights {

    /** 航班号 */
    private String hangbanhao;
    /** 航空公司 */
    private String hangkonggongsi;
    /** 始发站 */
    private String shifazhan;
    /** 计划降落 */
    private String jihuajiangluo;
    /** 变更降落 */
    private String biangenjiangluo;
    /** 实际降落 */
    private String shijijiangluo;
    /** 目的站 */
    private String mudizhan;
    /** 计划起飞 */
    private String jihuaqifei;
    /** 变更起飞 */
    private String biangengqifei;
    /** 实际起飞 */
    private String shijiqifei;
    /** 状态 */
    private String zhuangtai;

    public String getHangbanhao() {
        return hangbanhao;
    }

    public String getHangkonggongsi() {
        return hangkonggongsi;
    }

    public String getShifazhan() {
        return shifazhan;
    }

    public String getJihuajiangluo() {
        return jihuajiangluo;
    }

    public String getBiangenjiangluo() {
        return biangenjiangluo;
    }

    public String getShijijiangluo() {
        return shijijiangluo;
    }

    public String getMudizhan() {
        return mudizhan;
    }

    public String getJihuaqifei() {
        return jihuaqifei;
    }

    public String getBiangengqifei() {
        return biangengqifei;
    }

    public String getShijiqifei() {
        return shijiqifei;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }
}
