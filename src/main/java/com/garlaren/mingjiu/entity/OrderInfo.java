/*
 * Serializable holder for an order reply: an error string, freight, goods count, name, price,
 * order time and a list of BaseOrder entries.
 */
package com.garlaren.mingjiu.entity;

import com.garlaren.mingjiu.bean.BaseOrder;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String error;
	public int freight;
	public int goodscount;
	public String goodsname;
	public int goodsprice;
	public String ordertime;
	public List<BaseOrder> order;
 
	

}
