/*
 * Pairs a predictor id with a league string; under the no-argument constructor both stay null
 * until set.
 */
package com.norvilor.model;

public class PredictorLeague {

	private String predictorId;
	private String predictorLeague;
	
	public PredictorLeague()
	{
		
	}
	
	/**
	 * id goes to predictorId and league to predictorLeague.
	 */
	public PredictorLeague(String id, String league)
	{
		this.predictorId = id;
		this.predictorLeague = league;
	}

	public String getPredictorId() {
		return predictorId;
	}

	public void setPredictorId(String predictorId) {
		this.predictorId = predictorId;
	}

	public String getPredictorLeague() {
		return predictorLeague;
	}

	public void setPredictorLeague(String predictorLeague) {
		this.predictorLeague = predictorLeague;
	}
}
