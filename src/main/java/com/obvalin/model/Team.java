/*
 * Holds a team's id and name; it can be built locally through the no-argument constructor and
 * setters, or rebuilt from a Parcel through CREATOR.
 */
package com.obvalin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A team that the agent belongs to.
 */
public class Team implements Parcelable {
    public static final Creator<Team> CREATOR = new Creator<Team>() {
        public Team createFromParcel(Parcel source) {
            return new Team(source);
        }

        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    private String team_id;
    private String team_name;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public Team() {
    }

    /**
     * Reads id then name, the order that writeToParcel writes, so a round trip keeps each value in
     * its own field.
     */
    protected Team(Parcel in) {
        team_id = in.readString();
        team_name = in.readString();
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(team_id);
        dest.writeString(team_name);
    }
}
