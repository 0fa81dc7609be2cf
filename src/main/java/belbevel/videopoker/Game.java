/*
 * Plain holder for one selectable game: its enum name, resource ids for its label and two icons,
 * and a teaser hand value.
 */
package belbevel.videopoker;

public class Game {
	public Game(GameName name, int displayStringID, int icon1, int icon2, int teaserHand) {
		this.Name = name;
		this.DisplayStringID = displayStringID;
		this.Icon1 = icon1;
		this.Icon2 = icon2;
		this.TeaserHand = teaserHand;
	}
	public GameName Name;
	public int DisplayStringID;
	public int Icon1;
	public int Icon2;
	public int TeaserHand;
}
