package com.solnoren.aifootballsoccerpredictions;

/**
 * The two sides of a match, home first.
 */
public class Team {
    private String homeTeam;
    private String awayTeam;

    public Team(String homeTeam, String awayTeam) {
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }
}
