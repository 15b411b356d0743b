package com.talrolia.intelligenceportal.model.elderlycare;

import java.io.Serializable;

/**
 * 预约订单（queryOrders.do 返回的 orderList 中的一项）
 */
public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    /** 订单状态 "1"-"14"，见各列表的状态表 */
    private String orderStatus;
    private String itemName;
    private String personName;
    private String reservationBeginTime;
    /** 服务开始、结束时间 "yyyy-MM-dd HH:mm:ss"，尚未服务时为空串 */
    private String serviceBeginTime = "";
    private String serviceFinishTime = "";

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getItemName() {
        return itemName;
    }

    public String getPersonName() {
        return personName;
    }

    public String getReservationBeginTime() {
        return reservationBeginTime;
    }

    public String getServiceBeginTime() {
        return serviceBeginTime;
    }

    public String getServiceFinishTime() {
        return serviceFinishTime;
    }
}
