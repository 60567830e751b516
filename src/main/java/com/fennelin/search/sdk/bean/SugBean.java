/*
 * A suggestion entry whose text, empty by default, is also its toString.
 */
package com.fennelin.search.sdk.bean;

/**
 * suggestion bean
 *
 */
public class SugBean {
	public String content = "";

	public String toString() {
		return content;
	}
}
