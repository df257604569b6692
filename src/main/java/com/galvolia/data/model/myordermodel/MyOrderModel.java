package com.galvolia.data.model.myordermodel;

/**
 * Element type of SharedPref's saved order list; nothing reads its members.
 */
public class MyOrderModel {
}
