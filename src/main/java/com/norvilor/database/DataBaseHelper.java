/*
 * Reads a prebuilt SQLite file of players, teams, leagues, league groups, positions, nationalities
 * and stadiums, and turns rows into model objects, arrays, maps or single strings. Every public
 * query opens the file at the app's files directory plus "/db" read-only on its own, runs one
 * query, copies the values out, and closes both cursor and connection before returning.
 * Single-value lookups return "N/A" and single-object lookups return null when no row matches.
 * Array builders call other lookups for each row, so a second read-only connection is opened and
 * closed while the outer one is still open. The helper's create and upgrade hooks do nothing, so
 * the file must already hold the tables and the column names declared at the bottom.
 */
package com.norvilor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvilor.model.League;
import com.norvilor.model.LeagueTeam;
import com.norvilor.model.PlayerNames;
import com.norvilor.model.PlayerRole;
import com.norvilor.model.Team;
import com.norvilor.model.URFMPlayer;

import java.util.Arrays;
import java.util.HashMap;

public class DataBaseHelper extends SQLiteOpenHelper {
	
    /**
     * Used both as the helper's database name and as the file name under getFilesDir() that every
     * query opens, so changing it moves both.
     */
    private static final String DATABASE_NAME = "db";
    /**
     * Passed to the superclass only; because onUpgrade is empty, raising it runs no schema change
     * at all.
     */
    private static final int DATABASE_VERSION = 6;
 
    /**
     * Kept only to resolve getFilesDir() on every query; it is stored exactly as passed to the
     * constructor.
     */
    public Context myContext;
    
    /**
     * Table names; several methods use the literal strings "player", "team" and "league" instead,
     * so renaming a constant does not rename every query that touches that table.
     */
    private static final String TABLE_PLAYER = "player";
    /**
     * Column names used mainly by the player_role and league_team lookups; the remaining column
     * constants are declared at the end of the class.
     */
    public static final String COLUMN_PLAYER_TWITTER = "twitter";
    public static final String COLUMN_POSITION_ID = "position_id";
    public static final String COLUMN_PLAYER_ID = "player_id";
    public static final String COLUMN_TEAM_ID = "team_id";
    public static final String COLUMN_STATUS_ID = "status_id";

    private static final String TABLE_PLAYER_ROLE = "player_role";

    public static final String COLUMN_LEAGUE_ID = "league_id";

    private static final String TABLE_LEAGUE = "league";

    private static final String TABLE_TEAM = "team";

    private static final String TABLE_LEAGUE_GROUP = "league_group";

    private static final String TABLE_LEAGUE_TEAM = "league_team";

    private static final String TABLE_STADIUM = "stadium";
    /**
     * Constructor
     * Keeps a reference to the passed context to locate the database file.
     */
    public DataBaseHelper(Context context) {
    	
        // No CursorFactory is given, so cursors are the platform default; the version is recorded
        // by the helper but never used for migration.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
 
 
    }
 
    /**
     * Maps each player _id to "forename surname"; a null forename or surname turns into the text
     * "null" through string concatenation, e.g. forename "Ann" and null surname gives "Ann null".
     */
    public HashMap<String,String> getPlayerNameHashmap(){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);

        String table        = "player";
        // Null columns selects every column, so the forename, surname and _id columns must all
        // exist in the player table, or getColumnIndex returns -1 and getString fails.
        Cursor cursor       = db.query(table, null, null, null, null, null, null);
		// The row count is only a capacity hint; an empty table gives an empty map, not null.
		HashMap<String,String> playernames = new HashMap<String,String>(cursor.getCount());
		
		while (cursor.moveToNext()) {
			playernames.put(
				cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
				cursor.getString(cursor.getColumnIndex(COLUMN_PLAYER_FORENAME))+" "+cursor.getString(cursor.getColumnIndex(COLUMN_PLAYER_SURENAME))
			);
		}
		// The cursor is closed before its database so no open cursor outlives the connection it
		// reads from.
		cursor.close();
		db.close();
		return playernames;
    }
    /**
     * Builds a team _id to full name map over every team row, with no type filter, unlike
     * getTeams.
     */
    public HashMap<String,String> getTeamNameHashmap(){
    	
        SQLiteDatabase db       = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table            = "team";
        String[] columns        = { COLUMN_ID, COLUMN_TEAM_NAME};
        Cursor cursor           = db.query(table, columns, null, null, null, null, null);
		HashMap<String,String> teamnames = new HashMap<String,String>(cursor.getCount());
		
		while (cursor.moveToNext()) {
			teamnames.put(
				cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
				cursor.getString(cursor.getColumnIndex(COLUMN_TEAM_NAME))
			);
		}
		cursor.close();
		db.close();
		return teamnames;
    }
    
    /**
     * The Boolean is unboxed by the if test, so callers must pass true or false, never null.
     */
    public String getTeamName(String id,Boolean shortname){
        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = "team";
        String[] columns    = { COLUMN_ID, COLUMN_TEAM_NAME,COLUMN_TEAM_SHORT_NAME};
        String whereClause  = COLUMN_ID + " = ?";
        Cursor cursor       = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        if (cursor.moveToFirst()) {
        	if(shortname){
                String teamname     = cursor.getString(cursor.getColumnIndex(COLUMN_TEAM_SHORT_NAME));
        		// Falls back to the full name when the short name is an empty string, e.g. short
        		// "" and name "Rovers" returns "Rovers"; a non-empty short name is returned as is.
        		if(teamname.equals("")){
                    teamname    = cursor.getString(cursor.getColumnIndex(COLUMN_TEAM_NAME));
        		}
        		cursor.close();
        		db.close();
        		return teamname;
        	}else{
                String teamname = cursor.getString(cursor.getColumnIndex(COLUMN_TEAM_NAME));
        		cursor.close();
        		db.close();
        		return teamname;
        	}
        }else{
        	cursor.close();
        	db.close();
        	return "N/A";
        }
    }
    
    /**
     * Convenience form that always asks for the full name.
     */
    public String getTeamName(String id){
    	return this.getTeamName(id, false);
    }
    
    /**
     * Returns null when no team has that _id, so callers must check before using the result; the
     * passed id is used as the Team id rather than the stored one.
     */
    public Team getTeam(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = "team";
        String whereClause  = COLUMN_ID + " = ?";
        Cursor cursor       = db.query(table, null, whereClause, new String[]{ id }, null, null, null);
        Team team   = null;
        if (cursor.moveToFirst()) {
            team = new Team(id,
            		cursor.getString(cursor.getColumnIndex(COLUMN_TEAM_NAME)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_TEAM_STATUS)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_TWITTER)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_OPTA_STATS)));
        }
        cursor.close();
        db.close();
        return team;

    }
    /**
     * Builds the same Team as getTeam from the first matching row, or null when nothing matches.
     */
    public Team getsearchTeam(String id,String order){
    	
        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = "team";
        String whereClause  = COLUMN_ID + " = ?";
        Cursor cursor       = db.query(table, null, whereClause, new String[]{ id }, order, null, null);
        Team team   = null;
        if (cursor.moveToFirst()) {
            team = new Team(id,
            		cursor.getString(cursor.getColumnIndex(COLUMN_TEAM_NAME)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_TEAM_STATUS)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_TWITTER)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_OPTA_STATS)));
        }
        cursor.close();
        db.close();
        return team;

    }

    /**
     * The thirteen columns are passed to League in a fixed order, so that order must match the
     * League constructor's parameter order; null means no league with that _id.
     */
    public League getLeague(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = "league";
        String whereClause  = COLUMN_ID + " = ?";
        Cursor cursor       = db.query(table, null, whereClause, new String[]{ id }, null, null, null);
        League league       = null;
        if (cursor.moveToFirst()) {
            league = new League(id,
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_NAME)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_SCORE)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_STATUS)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_HAS_TABLE)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_START)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_FINISH)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_PARENT_ID)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_COLOUR_CODE)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_TWITTER)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_OPTA_STATS)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_SHORT_NAME)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_TYPE))
            );
        }
        cursor.close();
        db.close();
        return league;

    }

    /**
     * Lists every league_team row for one team, each filled with its team and league names through
     * separate lookups.
     */
    public LeagueTeam[] getLeagueTeamArrayByTeam(int teamid){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = TABLE_LEAGUE_TEAM;
        // The int id is written into the where clause as a quoted literal instead of a bound
        // argument.
        Cursor cursor       = db.query(table, null, COLUMN_TEAM_ID + " = '" + teamid + "'", null, null, null, null);
	    // The array is sized from the row count and filled in cursor order, so a team with no rows
	    // gets an empty array.
	    LeagueTeam[] leagueteams = new LeagueTeam[cursor.getCount()];
        
        int i = 0;
        while (cursor.moveToNext()) {
			int idColumnIndex = cursor.getColumnIndex(COLUMN_ID);
			int leaguecolumnid = cursor.getColumnIndex(COLUMN_LEAGUE_ID);
			int teamcolumnid = cursor.getColumnIndex(COLUMN_TEAM_ID);
			int leaguegroupcolumnid = cursor.getColumnIndex(COLUMN_LEAGUE_GROUP_ID);

			String id        = cursor.getString(idColumnIndex);
			String leagueid    = cursor.getString(leaguecolumnid);
			String teamId    = cursor.getString(teamcolumnid);
			String leaguegroupid    = cursor.getString(leaguegroupcolumnid);
			LeagueTeam leagueteam 	= new LeagueTeam(id,leagueid,teamId,leaguegroupid);
			// Each of these calls opens and closes its own connection per row, so n rows mean 2n
			// extra opens of the same file.
			leagueteam.setTeamName(this.getTeamName(teamId));
			leagueteam.setLeagueName(this.getLeagueName(leagueid));
			leagueteams[i] = leagueteam;
			i++;
		}
		cursor.close();
        db.close();
        return leagueteams;

    }

    /**
     * Returns "N/A" both when no league matches and never otherwise, so a real league named "N/A"
     * cannot be told apart from a missing one.
     */
    public String getLeagueName(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = "league";
        String[] columns    = { COLUMN_LEAGUE_NAME};
        String whereClause  = COLUMN_ID + " = ?";
        Cursor cursor       = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String leaguename   = "N/A";
        if (cursor.moveToFirst()) {
        	int index   = cursor.getColumnIndex(COLUMN_LEAGUE_NAME);
        	leaguename  = cursor.getString(index);
        }
        cursor.close();
        db.close();
        return leaguename;

    }
    /**
     * Reads the type column of the league table for the given league _id.
     */
    public String getLeagueType(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = TABLE_LEAGUE;
        String[] columns    = { COLUMN_LEAGUE_TYPE};
        String whereClause  = COLUMN_ID + " = ?";
        Cursor cursor       = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String leaguetype   = "N/A";
        if (cursor.moveToFirst()) {
        	int index  			= cursor.getColumnIndex(COLUMN_LEAGUE_TYPE);
        	leaguetype  	= cursor.getString(index);
        }
        cursor.close();
        db.close();
        return leaguetype;

    }
    /**
     * Reads the knockout column from league_group, not league, so the id must be a league group
     * _id.
     */
    public String getLeagueKnockout(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = TABLE_LEAGUE_GROUP;
        String[] columns    = { COLUMN_LEAGUE_KNOCK_OUT};
        String whereClause  = COLUMN_ID + " = ?";
        Cursor cursor       = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String leaguetype   = "N/A";
        if (cursor.moveToFirst()) {
        	int index  			= cursor.getColumnIndex(COLUMN_LEAGUE_KNOCK_OUT);
        	leaguetype  	= cursor.getString(index);
        }
        cursor.close();
        db.close();
        return leaguetype;

    }
    /**
     * Takes the title column of a league group row, reusing the column constant named for teams
     * since both name the same column.
     */
    public String getLeagueGroupTitle(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = TABLE_LEAGUE_GROUP;
        String[] columns    = { COLUMN_TEAM_TITLE};
        String whereClause  = COLUMN_ID + " = ?";
        Cursor cursor       = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String leaguetype   = "N/A";
        if (cursor.moveToFirst()) {
        	int index  			= cursor.getColumnIndex(COLUMN_TEAM_TITLE);
        	leaguetype  	= cursor.getString(index);
        }
        cursor.close();
        db.close();
        return leaguetype;

    }
    /**
     * Uses the twitter_handle column, which differs from the twitter column used for teams and
     * players.
     */
    public String getLeagueTwitter(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = TABLE_LEAGUE;
        String[] columns    = { COLUMN_LEAGUE_TWITTER};
        String whereClause  = COLUMN_ID + " = ?";
        Cursor cursor       = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String leaguetype   = "N/A";
        if (cursor.moveToFirst()) {
        	int index  			= cursor.getColumnIndex(COLUMN_LEAGUE_TWITTER);
        	leaguetype  	= cursor.getString(index);
        }
        cursor.close();
        db.close();
        return leaguetype;

    }

    /**
     * Returns the stored short name without any fallback, so an empty value comes back as an empty
     * string.
     */
    public String getLeagueShortName(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = TABLE_LEAGUE;
        String[] columns    = { COLUMN_LEAGUE_SHORT_NAME};
        String whereClause  = COLUMN_ID + " = ?";
        Cursor cursor       = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String leaguetype   = "N/A";
        if (cursor.moveToFirst()) {
        	int index  			= cursor.getColumnIndex(COLUMN_LEAGUE_SHORT_NAME);
        	leaguetype  	= cursor.getString(index);
        }
        cursor.close();
        db.close();
        return leaguetype;

    }
    /**
     * Unlike getTeamName(id, true), an empty short name is returned as is and is not replaced by
     * the full name.
     */
    public String getTeamShortName(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = TABLE_TEAM;
        String[] columns    = { COLUMN_TEAM_SHORT_NAME};
        String whereClause  = COLUMN_ID + " = ?";
        Cursor cursor       = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String leaguetype   = "N/A";
        if (cursor.moveToFirst()) {
        	int index  			= cursor.getColumnIndex(COLUMN_TEAM_SHORT_NAME);
        	leaguetype  	= cursor.getString(index);
        }
        cursor.close();
        db.close();
        return leaguetype;

    }
    /**
     * Loads every player_role row for one team, attaches player names and position names, then
     * sorts the result.
     */
    public PlayerRole[] getPlayerRoleArray(int teamid){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = TABLE_PLAYER_ROLE;
        Cursor cursor       = db.query(table, null, COLUMN_TEAM_ID + " = '" + teamid + "'", null, null, null, null);
        PlayerRole[] playerroles = new PlayerRole[cursor.getCount()];
        
        int i = 0;
        while (cursor.moveToNext()) {
			int idColumnIndex = cursor.getColumnIndex(COLUMN_ID);
			int playercolumnid = cursor.getColumnIndex(COLUMN_PLAYER_ID);
			int teamcolumnid = cursor.getColumnIndex(COLUMN_TEAM_ID);
			int statuscolumnid = cursor.getColumnIndex(COLUMN_STATUS_ID);
			int positioncolumnid = cursor.getColumnIndex(COLUMN_POSITION_ID);

			String id        = cursor.getString(idColumnIndex);
			String playerid    = cursor.getString(playercolumnid);
			String teamId    = cursor.getString(teamcolumnid);
			String statusid    = cursor.getString(statuscolumnid);
			String positionid    = cursor.getString(positioncolumnid);
			PlayerRole playerrole 	= new PlayerRole(id,playerid,teamId,statusid,positionid);
			// getPlayerName returns {"N", "A"} when the player row is missing, so such roles get
			// forename "N" and surname "A".
			String[] name = this.getPlayerName(playerid);
			playerrole.setForname(name[0]);
			playerrole.setSurname(name[1]);
			playerrole.setPositionName(this.getPositionName(positionid));
			playerroles[i] = playerrole;
			i++;
		}
        // Sorting relies on PlayerRole's natural ordering; Arrays.sort throws ClassCastException
        // if PlayerRole is not Comparable.
        Arrays.sort(playerroles);
		cursor.close();
        db.close();
        return playerroles;

    }
    
    /**
     * Returns the player's nationality_id, not a country name; passing that value to getPlayerFlag
     * looks up the matching nationality row, and "N/A" there finds nothing and comes back as
     * "N/A".
     */
    public String getPlayerNation(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
    	String table = "player";
    	String columns[] = {"nationality_id"};
    	String whereClause = COLUMN_ID+" = ?";
		Cursor query        = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String nation   = "N/A";
    	if(query.moveToFirst()){
        	// Position 0 is safe here because the projection holds exactly one column.
        	nation  = query.getString(0);
    	}
        query.close();
        db.close();
    	return nation;
    }
    
    /**
     * Looks up country_flag by nationality _id, so the id is a nationality id, not a player id.
     */
    public String getPlayerFlag(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
    	String table = "nationality";
    	String columns[] = {"country_flag"};
    	String whereClause = COLUMN_ID+" = ?";
		Cursor query        = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String nation   = "N/A";
    	if(query.moveToFirst()){
        	nation  = query.getString(0);
    	}
        query.close();
        db.close();
    	return nation;
    }
    
    
    /**
     * Maps a position _id to its name column; used for every role built in this class.
     */
    public String getPositionName(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
    	String table = "position";
    	String columns[] = {"name"};
    	String whereClause = COLUMN_ID+" = ?";
		Cursor query        = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String position   = "N/A";
    	if(query.moveToFirst()){
        	position  = query.getString(0);
    	}
    	query.close();
        db.close();
    	return position;
    }
    
    /**
     * Returns, for one league, a value from each league_team row as a string array in cursor
     * order.
     */
    public String[] getLeagueTeams(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = TABLE_LEAGUE_TEAM;
        Cursor cursor       = db.query(table, null, COLUMN_LEAGUE_ID + " = ?", new String[]{ id }, null, null, null);
        
        String[] teams = new String[cursor.getCount()];
        
        int i = 0;
        while (cursor.moveToNext()) {
			// Reads the column at position 2 of the full row because all columns are selected, so
			// the result depends on the table's column order.
			teams[i] = new String(cursor.getString(2));
			i++;
		}
		cursor.close();
        db.close();
        return teams;

    }

    /**
     * Matches on player_id, not on the role's own _id, and builds a role only from the first
     * matching row; null when the player has no role.
     */
    public PlayerRole getPlayerRole(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = TABLE_PLAYER_ROLE;
        Cursor cursor       = db.query(table, null, COLUMN_PLAYER_ID + " = ?", new String[]{ id }, null, null, null);
        PlayerRole playerrole   = null;
        
		// Column indices depend only on the projection, so they can be looked up before the cursor
		// is moved onto a row.
		int idColumnIndex = cursor.getColumnIndex(COLUMN_ID);
		int playercolumnid = cursor.getColumnIndex(COLUMN_PLAYER_ID);
		int teamcolumnid = cursor.getColumnIndex(COLUMN_TEAM_ID);
		int statuscolumnid = cursor.getColumnIndex(COLUMN_STATUS_ID);
		int positioncolumnid = cursor.getColumnIndex(COLUMN_POSITION_ID);
        if (cursor.moveToFirst()) {

			String playerroleid        = cursor.getString(idColumnIndex);
			String playerid    		   = cursor.getString(playercolumnid);
			String teamid     		   = cursor.getString(teamcolumnid);
			String statusid  		   = cursor.getString(statuscolumnid);
			String positionid    	   = cursor.getString(positioncolumnid);
			playerrole 	= new PlayerRole(playerroleid,playerid,teamid,statusid,positionid);
			String[] name = this.getPlayerName(playerid);
			playerrole.setForname(name[0]);
			playerrole.setSurname(name[1]);
			playerrole.setPositionName(this.getPositionName(positionid));
        }
		cursor.close();
        db.close();
        return playerrole;

    }
    /**
     * Always returns a two-element array: forename at 0 and surname at 1, or "N" and "A" when no
     * player has that _id.
     */
    public String[] getPlayerName(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
    	String table = "player";
    	String columns[] = {COLUMN_PLAYER_FORENAME,COLUMN_PLAYER_SURENAME};
    	String whereClause = COLUMN_ID+" = ?";
		Cursor query        = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String[] name   = new String[2];
    	if(query.moveToFirst()){
        	name[0]  = query.getString(0);
        	name[1]  = query.getString(1);
    	}else{
    		name[0] = "N";
    		name[1] = "A";
    	}
    	query.close();
        db.close();
    	return name;
    }
    
    /**
     * Returns id, forename and surname as a PlayerNames object, or null when no player matches.
     */
    public PlayerNames getPlayers(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
    	String table = "player";
    	String columns[] = {COLUMN_ID,COLUMN_PLAYER_FORENAME,COLUMN_PLAYER_SURENAME};
    	String whereClause = COLUMN_ID+" = ?";
		// The eighth argument is the limit, left null so no limit clause is added.
		Cursor cursor = db.query(table, columns, whereClause, new String[]{ id },null,null,null,null);
        PlayerNames playername   = null;
    	if(cursor.moveToFirst()){
    		playername = new PlayerNames(
            		cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_PLAYER_FORENAME)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_PLAYER_SURENAME))
            );
    		
    	}
    	cursor.close();
    	db.close();
    	return playername;
    	
    }
    /**
     * Reads seven player columns by name; has_home is passed as the status value and
     * has_profile_card as the profile flag.
     */
    public URFMPlayer getPlayerFromDB(String id){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
    	String table = "player";
    	String columns[] = {COLUMN_ID,COLUMN_PLAYER_FORENAME,COLUMN_PLAYER_SURENAME,COLUMN_PLAYER_TWITTER,COLUMN_PLAYER_STATUS,COLUMN_OPTA_STATS,COLUMN_PLAYER_HAS_PROFILE};
    	String whereClause = COLUMN_ID+" = ?";
		Cursor cursor = db.query(table, columns, whereClause, new String[]{ id }, null, null, null, null);
        URFMPlayer player = null;
    	if(cursor.moveToFirst()){
    		player = new URFMPlayer(
            		cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_PLAYER_FORENAME)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_PLAYER_SURENAME)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_PLAYER_TWITTER)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_PLAYER_STATUS)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_OPTA_STATS)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_PLAYER_HAS_PROFILE))
            );
    		
    	}
    	cursor.close();
    	db.close();
    	return player;
    	
    }

   
    /**
     * Prefix search on forename only: "Jo" matches "John" and "Jose"; any % or _ typed by the user
     * also acts as a LIKE wildcard.
     */
    public PlayerNames[] getPlayerselectName(String name){
    	
        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
    	String table = "player";
    	String columns[] = {COLUMN_ID,COLUMN_PLAYER_FORENAME,COLUMN_PLAYER_SURENAME};
    	String whereClause = COLUMN_PLAYER_FORENAME+" LIKE ?";
		Cursor cursor = db.query(table, columns, whereClause, new String[]{ name + "%" }, null, null, null,null);
    	PlayerNames[] select = new PlayerNames[cursor.getCount()];
    	int i = 0;
    	while(cursor.moveToNext()){
        	// Positions 0 to 2 follow the projection order _id, forename, surname, so reordering
        	// columns changes what each argument gets.
        	select[i] = new PlayerNames(
            		cursor.getString(0),
            		cursor.getString(1),
            		cursor.getString(2)
            );
        	i++;
    	}
    	cursor.close();
    	db.close();
    	return select;
    
    }
    /**
     * Substring search over forename and surname joined with no space between them.
     */
    public PlayerNames[] getPlayerselectsName(String name){
    	
        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
    	// For forename "Ann" and surname "Lee", val is "AnnLee", so the search "nL" matches but "n
    	// L" does not.
    	String sql = "SELECT _id, forename, surname, \"forename\" || \"surname\" AS val FROM player where val  LIKE ?";
    	// Wrapping the text in % on both sides matches it anywhere in val; an empty search matches
    	// every row whose val is not null.
    	Cursor cursor = db.rawQuery(sql, new String[]{ "%" + name + "%" });
    	PlayerNames[] select = new PlayerNames[cursor.getCount()];
    	int i = 0;
    	while(cursor.moveToNext()){
        	select[i] = new PlayerNames(
            		cursor.getString(0),
            		cursor.getString(1),
            		cursor.getString(2)
            );
        	i++;
    	}
    	cursor.close();
    	db.close();
    	return select;
    
    }
    
    /**
     * Same row mapping as getPlayerRoleArray but over every player_role row of every team.
     */
    public PlayerRole[] getPlayers(){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = TABLE_PLAYER_ROLE;
        // No filter, so cost grows with the whole table plus two extra lookups per row.
        Cursor cursor       = db.query(table, null, null, null, null, null, null);
        PlayerRole[] players 	= new PlayerRole[cursor.getCount()];
        
        int i = 0;
        while (cursor.moveToNext()) {
			int idColumnIndex = cursor.getColumnIndex(COLUMN_ID);
			int playercolumnid = cursor.getColumnIndex(COLUMN_PLAYER_ID);
			int teamcolumnid = cursor.getColumnIndex(COLUMN_TEAM_ID);
			int statuscolumnid = cursor.getColumnIndex(COLUMN_STATUS_ID);
			int positioncolumnid = cursor.getColumnIndex(COLUMN_POSITION_ID);

			String id        = cursor.getString(idColumnIndex);
			String playerid    = cursor.getString(playercolumnid);
			String teamid    = cursor.getString(teamcolumnid);
			String statusid    = cursor.getString(statuscolumnid);
			String positionid    = cursor.getString(positioncolumnid);
			PlayerRole player 	= new PlayerRole(id,playerid,teamid,statusid,positionid);
			String[] name = this.getPlayerName(playerid);
			player.setForname(name[0]);
			player.setSurname(name[1]);
			player.setPositionName(this.getPositionName(positionid));
			players[i] = player;
			i++;
		}
        // Sorted with PlayerRole's natural ordering after all rows are built, so the cursor order
        // is not kept.
        Arrays.sort(players);
		cursor.close();
        db.close();
        return players;

    }

    /**
     * Lists teams whose type is 1 or 2, sorted by name, without the short name.
     */
    public Team[] getTeams(){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table            = "team";
        String[] columns        = { COLUMN_ID, COLUMN_TEAM_NAME, COLUMN_TEAM_STATUS,COLUMN_TWITTER,COLUMN_OPTA_STATS};
        // The order clause "name ASC" sorts by the team name column, so the array comes back
        // alphabetically.
        Cursor cursor           = db.query(table, columns, "type = 2 OR type = 1", null, null, null, "name ASC");
		Team[] teams = new Team[cursor.getCount()];
        
        int i = 0;
        while (cursor.moveToNext()) {
			int idColumnIndex = cursor.getColumnIndex(COLUMN_ID);
			int nameColumnIndex = cursor.getColumnIndex(COLUMN_TEAM_NAME);

			String id        = cursor.getString(idColumnIndex);
			String name 	= cursor.getString(nameColumnIndex);
			String status 	= cursor.getString(cursor.getColumnIndex(COLUMN_TEAM_STATUS));
			String twitter 	= cursor.getString(cursor.getColumnIndex(COLUMN_TWITTER));
			String stats 	= cursor.getString(cursor.getColumnIndex(COLUMN_OPTA_STATS));
			Team team 	= new Team(id,name,status,twitter,stats);
			teams[i] = team;
			i++;
		}
		cursor.close();
        db.close();
        return teams;

    }
    /**
     * Reads the twitter column of a team, or "N/A" when the _id is unknown.
     */
    public String getTeamTwitter(String id){
        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
    	String table = "team";
    	String columns[] = {COLUMN_TWITTER};
    	String whereClause = COLUMN_ID+" = ?";
		Cursor query        = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String name   = "N/A";
    	if(query.moveToFirst()){
        	name  = query.getString(0);
    	}
    	query.close();
        db.close();
    	return name;
    }

    /**
     * Prefix search on the team name; the CharSequence is converted with toString, so a null
     * prefix throws before the database is opened.
     */
    public Team[] selectTeam(CharSequence prefix){
    	
    	String name = prefix.toString();
        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table            = "team";
        String[] columns        = { COLUMN_ID, COLUMN_TEAM_NAME, COLUMN_TEAM_STATUS,COLUMN_TWITTER,COLUMN_OPTA_STATS};
        String whereClause  = COLUMN_TEAM_NAME + " LIKE ?";
        Cursor cursor           = db.query(table, columns, whereClause, new String[]{ name + "%" }, null, null, null);
		Team[] teams = new Team[cursor.getCount()];
        
        int i = 0;
        while (cursor.moveToNext()) {
        	// Positions 0 to 4 follow the columns array order: id, name, status, twitter, stats.
        	Team team = new Team(
        			cursor.getString(0),
        			cursor.getString(1),
        			cursor.getString(2),
        			cursor.getString(3),
        			cursor.getString(4)
        			);
			teams[i] = team;
			i++;
		}

		cursor.close();
        db.close();
        return teams;

    }
    /**
     * Prefix search on league names among active leagues only, with no ordering clause.
     */
    public League[] selectLeague(CharSequence prefix){
    	
    	String name = prefix.toString();

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table            = TABLE_LEAGUE;
        String[] columns        = {
            	COLUMN_ID,
        		COLUMN_LEAGUE_NAME,
        		COLUMN_LEAGUE_SCORE,
        		COLUMN_LEAGUE_STATUS,
        		COLUMN_LEAGUE_HAS_TABLE,
        		COLUMN_LEAGUE_START,
        		COLUMN_LEAGUE_FINISH,
        		COLUMN_LEAGUE_PARENT_ID,
        		COLUMN_LEAGUE_COLOUR_CODE,
        		COLUMN_LEAGUE_TWITTER,
        		COLUMN_OPTA_STATS,
        		COLUMN_LEAGUE_SHORT_NAME,
        		COLUMN_LEAGUE_TYPE
        	};
        // Both conditions must hold: the league is active and its name starts with the given text.
        String whereClause  = "active = 1  AND "+COLUMN_LEAGUE_NAME + " LIKE ?";
        Cursor cursor           = db.query(table, columns, whereClause, new String[]{ name + "%" }, null, null, null);
		League[] leagues = new League[cursor.getCount()];
        
        int i = 0;
        while (cursor.moveToNext()) {
        	League league = new League(
            		cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_NAME)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_SCORE)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_STATUS)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_HAS_TABLE)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_START)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_FINISH)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_PARENT_ID)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_COLOUR_CODE)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_TWITTER)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_OPTA_STATS)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_SHORT_NAME)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_TYPE))
            );
			leagues[i] = league;
			i++;
		}

        cursor.close();
        db.close();
        return leagues;

    }
    /**
     * Reads the has_home column of a team as its status string.
     */
    public String getTeamStatus(String id){
    	
        SQLiteDatabase db       = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table            = "team";
        String[] columns        = { COLUMN_TEAM_STATUS };
        String whereClause      = COLUMN_ID+" = ?";
        Cursor cursor           = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String status           = "N/A";
        if (cursor.moveToFirst()) {
    		int index = cursor.getColumnIndex(COLUMN_TEAM_STATUS);
			status = cursor.getString(index);
		}
        cursor.close();
        db.close();
        return status;
    }
    
    /**
     * Reads the player's has_home column; the same column name backs the team and league status
     * constants.
     */
    public String getPlayerStatus(String id){
    	
        SQLiteDatabase db       = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table            = "player";
        String[] columns        = { COLUMN_PLAYER_STATUS };
        String whereClause      = COLUMN_ID+" = ?";
        Cursor cursor           = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String status           = "N/A";
        if (cursor.moveToFirst()) {
    		int index = cursor.getColumnIndex(COLUMN_PLAYER_STATUS);
			status = cursor.getString(index);
		}
        cursor.close();
        db.close();
        return status;
    }
    
    /**
     * Reads has_stats for the player and returns it as text, or "N/A" when the player is unknown.
     */
    public String getPlayerStats(String id){
    	
        SQLiteDatabase db       = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table            = "player";
        String[] columns        = { COLUMN_OPTA_STATS };
        String whereClause      = COLUMN_ID+" = ?";
        Cursor cursor           = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String stats           = "N/A";
        if (cursor.moveToFirst()) {
        	int index   = cursor.getColumnIndex(COLUMN_OPTA_STATS);
        	stats = cursor.getString(index);
		}
        cursor.close();
        db.close();
        return stats;
    }
    /**
     * Reads the player's twitter column, returning "N/A" when no row matches.
     */
    public String getPlayerTwitter(String id){
    	
        SQLiteDatabase db       = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table            = "player";
        String[] columns        = { COLUMN_PLAYER_TWITTER };
        String whereClause      = COLUMN_ID+" = ?";
        Cursor cursor           = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String twitter           = "N/A";
        if (cursor.moveToFirst()) {
        	int index   = cursor.getColumnIndex(COLUMN_PLAYER_TWITTER);
        	twitter = cursor.getString(index);
		}
        cursor.close();
        db.close();
        return twitter;
    }
    /**
     * Reads the name column of the stadium table through the team name constant, since both tables
     * call it "name".
     */
    public String getMatchStatium(String id){
        SQLiteDatabase db       = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table            = TABLE_STADIUM;
        String[] columns        = { COLUMN_TEAM_NAME};
        String whereClause      = COLUMN_ID+" = ?";
        Cursor cursor           = db.query(table, columns, whereClause, new String[]{ id }, null, null, null);
        String twitter           = "N/A";
        if (cursor.moveToFirst()) {
        	int index   = cursor.getColumnIndex(COLUMN_TEAM_NAME);
        	twitter = cursor.getString(index);
		}
        cursor.close();
        db.close();
        return twitter;    	
    }
    

    
    /**
     * Lists every active league sorted by name, using the same thirteen-column mapping as
     * getLeague.
     */
    public League[] getLeagues(){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = TABLE_LEAGUE;
        String[] columns    = {
            	COLUMN_ID,
        		COLUMN_LEAGUE_NAME,
        		COLUMN_LEAGUE_SCORE,
        		COLUMN_LEAGUE_STATUS,
        		COLUMN_LEAGUE_HAS_TABLE,
        		COLUMN_LEAGUE_START,
        		COLUMN_LEAGUE_FINISH,
        		COLUMN_LEAGUE_PARENT_ID,
        		COLUMN_LEAGUE_COLOUR_CODE,
        		COLUMN_LEAGUE_TWITTER,
        		COLUMN_OPTA_STATS,
        		COLUMN_LEAGUE_SHORT_NAME,
        		COLUMN_LEAGUE_TYPE
        	};
        // Leagues whose active value is anything other than 1 are left out of this list.
        String whereClause  = "active = 1";
        Cursor cursor       = db.query(table, columns, whereClause, null, null, null, "name ASC");

        League[] leagues = new League[cursor.getCount()];
        
        int i = 0;
        while (cursor.moveToNext()) {
            League league = new League(
            		cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_NAME)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_SCORE)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_STATUS)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_HAS_TABLE)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_START)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_FINISH)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_PARENT_ID)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_COLOUR_CODE)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_TWITTER)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_OPTA_STATS)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_SHORT_NAME)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_TYPE))
            );
			leagues[i] = league;
			i++;
		}

		cursor.close();
        db.close();
        return leagues;

    }
    /**
     * Returns child leagues of one parent sorted by name; unlike getLeagues, no active filter is
     * applied, so inactive children are included.
     */
    public League[] getLeaguesParent(String parentid){

        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table        = TABLE_LEAGUE;
        String[] columns    = {
            	COLUMN_ID,
        		COLUMN_LEAGUE_NAME,
        		COLUMN_LEAGUE_SCORE,
        		COLUMN_LEAGUE_STATUS,
        		COLUMN_LEAGUE_HAS_TABLE,
        		COLUMN_LEAGUE_START,
        		COLUMN_LEAGUE_FINISH,
        		COLUMN_LEAGUE_PARENT_ID,
        		COLUMN_LEAGUE_COLOUR_CODE,
        		COLUMN_LEAGUE_TWITTER,
        		COLUMN_OPTA_STATS,
        		COLUMN_LEAGUE_SHORT_NAME,
        		COLUMN_LEAGUE_TYPE
        	};
        String whereClause  = COLUMN_LEAGUE_PARENT_ID + " = ?";
        Cursor cursor       = db.query(table, columns, whereClause, new String[]{ parentid }, null, null, "name ASC");

        League[] leagues = new League[cursor.getCount()];
        
        int i = 0;
        while (cursor.moveToNext()) {
            League league = new League(
            		cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_NAME)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_SCORE)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_STATUS)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_HAS_TABLE)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_START)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_FINISH)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_PARENT_ID)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_COLOUR_CODE)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_TWITTER)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_OPTA_STATS)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_SHORT_NAME)),
            		cursor.getString(cursor.getColumnIndex(COLUMN_LEAGUE_TYPE))
            );
			leagues[i] = league;
			i++;
		}

		cursor.close();
        db.close();
        return leagues;

    }

    /**
     * Despite the parameter name, the value is matched against the _id of league_group, and the
     * type column is read from that table.
     */
    public String getLeagueGroupType(String league_id){
        SQLiteDatabase db   = SQLiteDatabase.openDatabase(myContext.getFilesDir()+"/"+DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        String table            = TABLE_LEAGUE_GROUP;
        String[] columns        = { COLUMN_LEAGUE_TYPE };
        String whereClause      = COLUMN_ID+" = ?";
        Cursor cursor           = db.query(table, columns, whereClause, new String[]{ league_id }, null, null, null);
        String status           = "N/A";
        if (cursor.moveToFirst()) {
    		int index = cursor.getColumnIndex(COLUMN_LEAGUE_TYPE);
			status = cursor.getString(index);
		}
        cursor.close();
        db.close();
        return status;
    }

    /**
     * Closes only the connection the helper itself may have opened; the connections opened by the
     * query methods are each closed inside their own method.
     */
    @Override
	public synchronized void close() {
 
    	    super.close();
 
	}
/**
 * Empty: no tables are created here, so the expected schema must already be in the file the
 * queries open.
 */
@Override
    public void onCreate(SQLiteDatabase db) {}
 
    /**
     * Empty: version changes trigger no migration of any table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /** BELOW COLUMN & TABLE NAME FIELDS */

    public static final String COLUMN_ID = "_id";

    /**
     * Several constants below share one column name in different tables, so each must be used with
     * the table it belongs to.
     */
    public static final String COLUMN_LEAGUE_PARENT_ID = "league_parent_id";
    public static final String COLUMN_LEAGUE_HAS_TABLE = "has_table";
    public static final String COLUMN_LEAGUE_FINISH = "to_date";
    public static final String COLUMN_LEAGUE_START = "from_date";
    public static final String COLUMN_LEAGUE_SCORE = "scoring_system_type";
    public static final String COLUMN_LEAGUE_NAME = "name";
    public static final String COLUMN_LEAGUE_GROUP_ID = "league_group_id";
    public static final String COLUMN_LEAGUE_TWITTER = "twitter_handle";
    public static final String COLUMN_LEAGUE_SHORT_NAME = "short_name";
    public static final String COLUMN_LEAGUE_COLOUR_CODE = "wedge_colour";
    /**
     * has_home backs the league, team and player status constants alike.
     */
    public static final String COLUMN_LEAGUE_STATUS = "has_home";
    public static final String COLUMN_OPTA_STATS = "has_stats";
    public static final String COLUMN_TWITTER = "twitter";

    /**
     * "name" is shared with the league name constant and is also used for stadium names.
     */
    public static final String COLUMN_TEAM_NAME = "name";
    public static final String COLUMN_TEAM_SHORT_NAME = "short_name";
    public static final String COLUMN_TEAM_STATUS = "has_home";
    public static final String COLUMN_TEAM_TYPE = "type";


    public static final String COLUMN_PLAYER_FORENAME = "forename";
    public static final String COLUMN_PLAYER_SURENAME = "surname";
    public static final String COLUMN_PLAYER_STATUS = "has_home";
    public static final String COLUMN_PLAYER_HAS_PROFILE = "has_profile_card";
    
    public static final String COLUMN_TEAM_TITLE = "title";
    public static final String COLUMN_LEAGUE_KNOCK_OUT = "knockout";
    /**
     * "type" is used for the league, league group and team type columns.
     */
    public static final String COLUMN_LEAGUE_TYPE = "type";
    
}
