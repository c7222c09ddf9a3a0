/*
 * Serializable holder for one user's name and mobile number.
 */
package com.garlaren.mingjiu.entity;

import java.io.Serializable;

public class User implements Serializable{

	private static final long serialVersionUID = 1L;

	public String userName;

	public String mobileNo;
}
