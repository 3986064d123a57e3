package com.velderio.dream;

/**
 * One category name on the home screen.
 */
public class Category {
	/**
	 * Null until setName; CategoryAdapter shows it as the row text.
	 */
	private String name;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
