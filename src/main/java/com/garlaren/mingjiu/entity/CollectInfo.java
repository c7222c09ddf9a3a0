/*
 * Holds a collected item's name, description and price; the constructor leaves collettype null.
 */
package com.garlaren.mingjiu.entity;

public class CollectInfo {
  
	 public String collettype;

	 public Double price; 
	 public String saledes;/* 介绍 */
	 public String collectname;/* 收藏名称 */

	public CollectInfo(String collectname,String saledes, Double price) {
		super();
		
		this.collectname = collectname;
		this.saledes = saledes;
		this.price = price;

	}
}
