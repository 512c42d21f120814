/*
 * Holds a league name for the league header rows that KG's addDataToContainer can build.
 */
package com.solnoren.aifootballsoccerpredictions;

public class League {
    private String leagueName;

    public League(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getLeagueName() {
        return leagueName;
    }
}
