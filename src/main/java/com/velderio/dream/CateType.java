package com.velderio.dream;

import java.io.Serializable;

/**
 * One entry of a category: its title, HTML content and category name. Serializable because the
 * whole list travels in an Intent extra.
 */
public class CateType implements Serializable{
	/**
	 * The Intent extra needs every field Serializable too; all three are Strings.
	 */
	private String title;
	private String content;
	private String type;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setType(String type) {
		this.type = type;
	}
}
