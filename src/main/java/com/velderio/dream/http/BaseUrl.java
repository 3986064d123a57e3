/*
 * Fixed endpoint URLs for dream-interpretation lookups, each already carrying its key as the first
 * query parameter.
 */
package com.velderio.dream.http;

public class BaseUrl {

	//梦想分类
	public static final String DREAM_TYPE = "http://api.avatardata.cn/ZhouGongJieMeng/QueryType?key=YOUR_AVATARDATA_API_KEY";
	/**
	 * Further parameters must be joined with an ampersand, since the query string already exists.
	 */
	public static final String CATEGORY = "http://v.juhe.cn/dream/category?key=YOUR_JUHE_API_KEY";
	//根据关键字查解梦信息
	public static final String QUERY = "http://v.juhe.cn/dream/query?key=YOUR_JUHE_API_KEY";
	//根据ID查询解梦信息
	public static final String QUERY_ID = "http://v.juhe.cn/dream/queryid?key=YOUR_JUHE_API_KEY";
}
