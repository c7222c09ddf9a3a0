/*
 * Serializable record of four strings, id, image, title and headerTitle, with no logic.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;

public class SubWineKnowBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;

	public String image;

	public String title;

	public String headerTitle;

}
