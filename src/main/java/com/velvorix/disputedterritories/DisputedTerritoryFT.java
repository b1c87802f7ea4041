/*
 * Holds one feature type code with its description and comment text, set only in the
 * package-private constructor and exposed through getters without setters.
 */
package com.velvorix.disputedterritories;

public class DisputedTerritoryFT {
	private String featType;
	private String featDesc;
	private String comments;

	DisputedTerritoryFT(String featType, String featDesc, String comments) {
		this.featType = featType;
		this.featDesc=featDesc;
		this.comments=comments;
	}

	public String getFeatType() {
		return featType;
	}
	public String getFeatDesc() {
		return featDesc;
	}
	public String getComments() {
		return comments;
	}
}
