package com.norvilor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvilor.model.HeadToHead;
import com.norvilor.model.Match;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** Matches filled from JSON the way the fixtures and match screens read them. */
@RunWith(RobolectricTestRunner.class)
public class HttpJsonHelperTest {

	private static JSONObject match(boolean full) throws Exception {
		JSONObject j = new JSONObject()
				.put("id", "77").put("league_id", "5").put("team1_id", "10").put("team2_id", "20")
				.put("team1_score", "21").put("team2_score", "14").put("status", "5")
				.put("kickoff", "1700000000").put("tz_offset", "0").put("stadium_id", "3")
				.put("league_group_id", "0").put("kickoff_confirmed", "1").put("weekend_confirmed", "1")
				.put("team1_name", "Leinster").put("team2_name", "Munster").put("campaign_id", "9");
		if (full) {
			j.put("league_name", "United Rugby Championship").put("club1_id", "101").put("club2_id", "102")
					.put("t1_number", "1").put("t1_variation", "2").put("t2_number", "3").put("t2_variation", "4")
					.put("owner_name", "Sam").put("team1_colour1", "#00FF00").put("team2_colour1", "#FF0000");
		} else {
			j.put("has_stats", true);
		}
		return j;
	}

	@Test
	public void fullMatchRowsKeepEveryField() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Match[] matches = new HttpJsonHelper().getMatchesFromJsonArray(new JSONArray().put(match(true)));

		assertEquals(1, matches.length);
		Match m = matches[0];
		assertEquals("77", m.getId());
		assertEquals("Leinster", m.getTeam1_name());
		assertEquals("Munster", m.getTeam2_name());
		assertEquals("United Rugby Championship", m.getLeague_name());
		assertEquals("101", m.getHomeClubId());
		assertEquals("102", m.getAwayClubId());
		assertEquals("Sam", m.getOwnerName());
		assertEquals("#00FF00", m.getHomeColor());
		assertEquals("#FF0000", m.getAwayColor());
		assertTrue(m.isLive());
		assertEquals("HT", m.getHalf());
		// 1700000000 is Tuesday 14 November 2023 (UTC)
		assertEquals("Tue", m.getAbbrvDay(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void shortMatchRowsTakeHasStatsAndNoLeagueName() throws Exception {
		Match[] matches = new HttpJsonHelper().getMatchesFromJsonArray(new JSONArray().put(match(false)));

		assertTrue(matches[0].isHasStats());
		assertEquals("null", matches[0].getLeague_name());
		assertFalse(matches[0].isFutureMatch());
	}

	@Test
	public void aRowWithAMissingKeyLeavesAGapAndTheOthersParse() throws Exception {
		JSONObject broken = match(true);
		broken.remove("team2_name");
		Match[] matches = new HttpJsonHelper().getMatchesFromJsonArray(new JSONArray().put(broken).put(match(true)));

		assertEquals(2, matches.length);
		assertEquals(null, matches[0]);
		assertEquals("77", matches[1].getId());
	}

	@Test
	public void playerHeadToHeadReadsPassesAndTheStatsAfterIt() throws Exception {
		JSONObject stats = new JSONObject().put("passes", new JSONObject().put("p1", 12).put("p2", 9))
				.put("tackles", new JSONObject().put("p1", 3).put("p2", 4));
		HeadToHead[] rows = new HttpJsonHelper().getPlayerHeadToHeadDataFromJsonHelper(stats);

		assertEquals(2, rows.length);
		assertEquals(12, rows[0].getHome());
		assertEquals(9, rows[0].getAway());
		assertEquals("tackles", rows[1].getName());
	}
}
