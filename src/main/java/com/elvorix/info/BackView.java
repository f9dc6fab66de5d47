/*
 * Plain holder pairing an integer status code with a message string.
 */
package com.elvorix.info;

public class BackView {
	public int status;
	public String message;
	
}
