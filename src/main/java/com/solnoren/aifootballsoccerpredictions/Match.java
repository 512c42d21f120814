/*
 * Parcelable value holder for one match's eight strings: team names, two score texts, home and
 * away predictions, time and match URL. The constructor sets them once and the getters only read
 * them. writeToParcel writes the strings in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so both must change together.
 */
package com.solnoren.aifootballsoccerpredictions;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a soccer match.
 * Implement the Parcelable interface to pass objects between activities or store them in Parcelable format.
 */
public class Match implements Parcelable {
    private String homeTeam;
    private String awayTeam;
    private String score;
    private String score2;
    private String homeScore;
    private String awayScore;
    private String time;
    private String matchUrl;

    public Match(String homeTeam, String awayTeam, String score, String score2, String homeScore, String awayScore, String time, String matchUrl) {
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.score = score;
        this.score2 = score2;
        this.homeScore = homeScore;
        this.awayScore = awayScore;
        this.time= time;
        this.matchUrl = matchUrl;
    }

    /**
     * Read order must mirror writeToParcel exactly; parcelled strings carry no names, so a swapped
     * pair would silently exchange values, for example score and score2.
     */
    protected Match(Parcel in) {
        homeTeam = in.readString();
        awayTeam = in.readString();
        score = in.readString();
        score2 = in.readString();
        homeScore = in.readString();
        awayScore = in.readString();
        time= in.readString();
        matchUrl = in.readString();
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getScore() {
        return score;
    }

    public String getScore2() {
        return score2;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public String getTime(){
        return time;
    }
    public String getMatchUrl() {
        return matchUrl;
    }

    /**
     * It is a method of the Parcelable interface
     * which is used to write an object to a Parcel during serialization.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homeTeam);
        dest.writeString(awayTeam);
        dest.writeString(score);
        dest.writeString(score2);
        dest.writeString(homeScore);
        dest.writeString(awayScore);
        dest.writeString(time);
        dest.writeString(matchUrl);
    }

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Match objects and arrays when
     * unparcelling.
     */
    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };
}
