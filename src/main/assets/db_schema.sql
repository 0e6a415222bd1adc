-- Schema of the local database "db" that database/DataBaseHelper reads from getFilesDir().
-- StartActivity downloads the file when api/resource/md5 changes; its nine md5 values are
-- one per table: player, playerrole, team, league, leaguegroup, leagueteam, stadium,
-- position, nationality.

CREATE TABLE player (
    _id INTEGER PRIMARY KEY,
    forename TEXT,
    surname TEXT,
    twitter TEXT,
    has_home INTEGER,
    has_stats INTEGER,
    has_profile_card INTEGER,
    nationality_id INTEGER
);

CREATE TABLE player_role (
    _id INTEGER PRIMARY KEY,
    player_id INTEGER,
    team_id INTEGER,
    status_id INTEGER,
    position_id INTEGER
);

CREATE TABLE team (
    _id INTEGER PRIMARY KEY,
    name TEXT,
    short_name TEXT,
    has_home INTEGER,
    twitter TEXT,
    has_stats INTEGER,
    type INTEGER
);

CREATE TABLE league (
    _id INTEGER PRIMARY KEY,
    name TEXT,
    short_name TEXT,
    scoring_system_type TEXT,
    has_home INTEGER,
    has_table INTEGER,
    from_date TEXT,
    to_date TEXT,
    league_parent_id INTEGER,
    wedge_colour TEXT,
    twitter_handle TEXT,
    has_stats INTEGER,
    type TEXT,
    active INTEGER
);

CREATE TABLE league_group (
    _id INTEGER PRIMARY KEY,
    title TEXT,
    type TEXT,
    knockout TEXT
);

-- getLeagueTeams reads team_id as the third column.
CREATE TABLE league_team (
    _id INTEGER PRIMARY KEY,
    league_id INTEGER,
    team_id INTEGER,
    league_group_id INTEGER
);

CREATE TABLE stadium (
    _id INTEGER PRIMARY KEY,
    name TEXT
);

CREATE TABLE position (
    _id INTEGER PRIMARY KEY,
    name TEXT
);

CREATE TABLE nationality (
    _id INTEGER PRIMARY KEY,
    country_flag TEXT
);
