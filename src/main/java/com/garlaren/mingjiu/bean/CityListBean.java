package com.garlaren.mingjiu.bean;

import com.garlaren.mingjiu.entity.City;

import java.util.List;

public class CityListBean {

	public String error;
	
	/**
	 * Elements are com.garlaren.mingjiu.entity.City, not a type from this package.
	 */
	public List<City> city;
	
}
