/*
 * Serializable place record mixing strings, a float star, three int fields, and lists of images
 * and Comment records.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

public class PlotCookBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String collect;
	public float star;
	/** 该地点提供的服务:server:服务能力*/
	public int server;
	/** 该地点提供的服务:health:卫生水平*/
	public int health;
	/** 该地点提供的服务:milieu:菜品质量*/
	public int milieu;
	public String count;
	public List<String> imgs;
	/**
	 * latitude and longitude are strings, so map or distance use needs parsing first.
	 */
	public String latitude;
	public String longitude;
	/**营业时间*/
	public String hours;
	/**联系电话*/
	public String phone;
	/**地址*/
	public String address;
	/**是否拥有营业执照*/
	public String certificate;
	public String about;
	/**
	 * Comment implements Serializable, which serializing this list field requires.
	 */
	public List<Comment> comment;
	public String ord;
	public String collnum;
	public String flag;
}
