/*
 * Plain data holder for one leaderboard row, filled field by field from the service reply or all
 * at once through the second constructor.
 */
package belbevel.videopoker;

import java.util.Date;

public class Leader {
	public Date DateAchieved;
	public String Locale;
	public String Name;
	public String PlayerID;
	public int Points;
	public int Rank;

	public Leader() {
	}

	public Leader(Date dateAchieved, String locale, String name, String playerID, int points, int rank) {
		this.DateAchieved = dateAchieved;
		this.Locale = locale;
		this.Name = name;
		this.PlayerID = playerID;
		this.Points = points;
		this.Rank = rank;
	}
}
