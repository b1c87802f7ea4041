/*
 * Keeps an ordered list of feature summaries whose entries can be moved one step up or down by
 * feature type. The getter returns the live list, so callers see every reordering and can change
 * the list themselves.
 */
package com.velvorix.disputedterritories;

import java.util.ArrayList;

public class DisputedTerritoryFTArrayList {
	private ArrayList<DisputedTerritoryFT> dtFeatureSummaries = new ArrayList<DisputedTerritoryFT>();


	public ArrayList<DisputedTerritoryFT> getDtFeatureSummaries() {
		return dtFeatureSummaries;
	}


	public DisputedTerritoryFT getDtFeatureSummaryAt(int index) {
		return dtFeatureSummaries.get(index);
	}


	/**
	 * Linear search that returns the first entry whose type equals featType, or null when no entry
	 * matches.
	 */
	public DisputedTerritoryFT getDtFeatureSummaryWithFT(String featType) {
		for (DisputedTerritoryFT featureSummary : dtFeatureSummaries) {
			if (featureSummary.getFeatType().equals(featType)) {
				return featureSummary;
			}
		}
		return null;
	}

	public void increaseArrayPosition(String featType) {
		for (int i=0;i<dtFeatureSummaries.size();i++) {
			if (dtFeatureSummaries.get(i).getFeatType().equals(featType)) {
				//not already on first place
				if (i!=0) {
					// Swaps the match with its predecessor by copying the predecessor into a new
					// object; for example [A,B,C] with B gives [B,A,C]. Only the first match
					// moves, and an entry at index 0 stays where it is.
					DisputedTerritoryFT tmpDt = new DisputedTerritoryFT(dtFeatureSummaries.get(i-1).getFeatType(), dtFeatureSummaries.get(i-1).getFeatDesc(), dtFeatureSummaries.get(i-1).getComments());
					dtFeatureSummaries.set(i-1, dtFeatureSummaries.get(i));
					dtFeatureSummaries.set(i, tmpDt);

				}
				break;
			}
		}
	}


	public void decreaseArrayPosition(String featType) {
		for (int i=0;i<dtFeatureSummaries.size();i++) {
			if (dtFeatureSummaries.get(i).getFeatType().equals(featType)) {
				//not already on last place
				if (i!=(dtFeatureSummaries.size()-1)) {
					// Mirror of the upward move: [A,B,C] with B gives [A,C,B], and the last entry
					// stays where it is.
					DisputedTerritoryFT tmpDt = new DisputedTerritoryFT(dtFeatureSummaries.get(i+1).getFeatType(), dtFeatureSummaries.get(i+1).getFeatDesc(), dtFeatureSummaries.get(i+1).getComments());
					dtFeatureSummaries.set(i+1, dtFeatureSummaries.get(i));
					dtFeatureSummaries.set(i, tmpDt);

				}
				break;
			}
		}
	}
}
