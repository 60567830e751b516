/*
 * Keeps one random UUID per instance, and getSid appends a counter that starts at 1 and grows with
 * each call.
 */
package com.fennelin.search.sdk.util;

import java.util.UUID;

public class SqidGenerator {

	private String uuid;
	private int num;
	
	public SqidGenerator(){
		this.uuid = UUID.randomUUID().toString();
	}
	
	public String getSid(){
		return this.uuid+"_"+(++num);
	}
	
	public String getSqid(){
		return this.uuid;
	}
}
