/*
 * Models one playing card and maps it to its face image, either as an asset path or as a drawable
 * resource id. Both mappings follow one scheme: an optional big-card prefix chosen by the shared
 * static BigCards flag, then a suit letter, then a rank code, with a separate wild image for
 * deuces when the game is DeucesWildFullPay. Jokers use a colour letter instead of suit and rank.
 * IsWild applies the same game-and-rank test to decide which cards count as wild.
 */
package belbevel.videopoker;

public class Card {
	@SuppressWarnings("unused")
	public enum CardRank { Two, Three, Four, Five, Six, Seven, Eight, Nine, Ten, Jack, Queen, King, Ace, Joker }
	@SuppressWarnings("unused")
	public enum CardSuit { Hearts, Spades, Diamonds, Clubs }

	CardRank Rank; // card name (value)
	CardSuit Suit; // card suit
	GameName Game; // deuces wild requires special wild card handling
	static boolean BigCards = false; // global, static so it affects all cards the same time  

	public Card(CardRank rank, CardSuit suit, GameName game) {
		this.Rank=rank;
		this.Suit=suit;
		this.Game=game;
	}
	
	/**
	 * Builds the asset path, e.g. Two of Hearts in DeucesWildFullPay with BigCards on gives
	 * "Images/b_h2wild.png", and Queen of Spades with BigCards off gives "Images/sq.png".
	 */
	public String getPNGName() {
		String png_name = "Images/";
		if (BigCards) {
			png_name += "b_";
		}
		if (this.Rank == CardRank.Joker) {
			png_name += "j";
			// Clubs marks the black joker ("jb") and Hearts the red one ("jr"); Spades and
			// Diamonds add no letter, leaving "Images/j.png".
			switch (this.Suit) {
			case Clubs:
				png_name += "b";
				break;
			case Hearts:
				png_name += "r";
				break;
			case Spades:
			case Diamonds:
		      	break;
			}
		} else {
			// Suit letter comes before the rank code, matching the drawable names used in
			// getResourceId.
			switch (this.Suit) {
			case Clubs:
				png_name += "c";
				break;
			case Hearts:
				png_name += "h";
				break;
			case Spades:
				png_name += "s";
				break;
			case Diamonds:
				png_name += "d";
				break;
			}
			switch (this.Rank) {
			case Two:
				png_name += "2";
				break;
			case Three:
				png_name += "3";
				break;
			case Four:
				png_name += "4";
				break;
			case Five:
				png_name += "5";
				break;
			case Six:
				png_name += "6";
				break;
			case Seven:
				png_name += "7";
				break;
			case Eight:
				png_name += "8";
				break;
			case Nine:
				png_name += "9";
				break;
			case Ten:
				png_name += "10";
				break;
			case Jack:
				png_name += "j";
				break;
			case Queen:
				png_name += "q";
				break;
			case King:
				png_name += "k";
				break;
			case Ace:
				png_name += "a";
				break;
			}
			
			//In Deuces Wild the twos use their own "wild" images.
			if ((this.Rank == CardRank.Two) && (this.Game == GameName.DeucesWildFullPay)) {
				png_name += "wild";
			}
		}
		png_name += ".png";
		return png_name;
	}

	/**
	 * Returns the drawable matching getPNGName's naming, with the "b_" set when BigCards is true.
	 * Every non-joker rank returns inside its suit's switch, so -1 is reached only by a joker
	 * whose suit is Spades or Diamonds.
	 */
	public int getResourceId() {
		if (BigCards) {
			if (this.Rank == CardRank.Joker) {
				switch (this.Suit) {
				case Clubs:
					return R.drawable.b_jb;
				case Hearts:
					return R.drawable.b_jr;
				case Spades:
		      	case Diamonds:
		      		break;
				}
			} else {
				switch (this.Suit) {
				case Clubs:
					switch (this.Rank) {
					case Two:
						// Same deuce rule as getPNGName: the wild image only in DeucesWildFullPay.
						return (this.Game == GameName.DeucesWildFullPay) ? R.drawable.b_c2wild : R.drawable.b_c2;
					case Three:
						return R.drawable.b_c3;
					case Four:
						return R.drawable.b_c4;
					case Five:
						return R.drawable.b_c5;
					case Six:
						return R.drawable.b_c6;
					case Seven:
						return R.drawable.b_c7;
					case Eight:
						return R.drawable.b_c8;
					case Nine:
						return R.drawable.b_c9;
					case Ten:
						return R.drawable.b_c10;
					case Jack:
						return R.drawable.b_cj;
					case Queen:
						return R.drawable.b_cq;
					case King:
						return R.drawable.b_ck;
					case Ace:
						return R.drawable.b_ca;
					}
					break;
				case Hearts:
					switch (this.Rank) {
					case Two:
						return (this.Game == GameName.DeucesWildFullPay) ? R.drawable.b_h2wild : R.drawable.b_h2;
					case Three:
						return R.drawable.b_h3;
					case Four:
						return R.drawable.b_h4;
					case Five:
						return R.drawable.b_h5;
					case Six:
						return R.drawable.b_h6;
					case Seven:
						return R.drawable.b_h7;
					case Eight:
						return R.drawable.b_h8;
					case Nine:
						return R.drawable.b_h9;
					case Ten:
						return R.drawable.b_h10;
					case Jack:
						return R.drawable.b_hj;
					case Queen:
						return R.drawable.b_hq;
					case King:
						return R.drawable.b_hk;
					case Ace:
						return R.drawable.b_ha;
					}
					break;
				case Spades:
					switch (this.Rank) {
					case Two:
						return (this.Game == GameName.DeucesWildFullPay) ? R.drawable.b_s2wild : R.drawable.b_s2;
					case Three:
						return R.drawable.b_s3;
					case Four:
						return R.drawable.b_s4;
					case Five:
						return R.drawable.b_s5;
					case Six:
						return R.drawable.b_s6;
					case Seven:
						return R.drawable.b_s7;
					case Eight:
						return R.drawable.b_s8;
					case Nine:
						return R.drawable.b_s9;
					case Ten:
						return R.drawable.b_s10;
					case Jack:
						return R.drawable.b_sj;
					case Queen:
						return R.drawable.b_sq;
					case King:
						return R.drawable.b_sk;
					case Ace:
						return R.drawable.b_sa;
					}
		      	case Diamonds:
		      		switch (this.Rank) {
					case Two:
						return (this.Game == GameName.DeucesWildFullPay) ? R.drawable.b_d2wild : R.drawable.b_d2;
					case Three:
						return R.drawable.b_d3;
					case Four:
						return R.drawable.b_d4;
					case Five:
						return R.drawable.b_d5;
					case Six:
						return R.drawable.b_d6;
					case Seven:
						return R.drawable.b_d7;
					case Eight:
						return R.drawable.b_d8;
					case Nine:
						return R.drawable.b_d9;
					case Ten:
						return R.drawable.b_d10;
					case Jack:
						return R.drawable.b_dj;
					case Queen:
						return R.drawable.b_dq;
					case King:
						return R.drawable.b_dk;
					case Ace:
						return R.drawable.b_da;
					}
		      		break;
				}
			}
		} else {
			// Small-card branch mirrors the big-card one above, without the "b_" prefix.
			if (this.Rank == CardRank.Joker) {
				switch (this.Suit) {
				case Clubs:
					return R.drawable.jb;
				case Hearts:
					return R.drawable.jr;
				case Spades:
		      	case Diamonds:
		      		break;
				}
			} else {
				switch (this.Suit) {
				case Clubs:
					switch (this.Rank) {
					case Two:
						return (this.Game == GameName.DeucesWildFullPay) ? R.drawable.c2wild : R.drawable.c2;
					case Three:
						return R.drawable.c3;
					case Four:
						return R.drawable.c4;
					case Five:
						return R.drawable.c5;
					case Six:
						return R.drawable.c6;
					case Seven:
						return R.drawable.c7;
					case Eight:
						return R.drawable.c8;
					case Nine:
						return R.drawable.c9;
					case Ten:
						return R.drawable.c10;
					case Jack:
						return R.drawable.cj;
					case Queen:
						return R.drawable.cq;
					case King:
						return R.drawable.ck;
					case Ace:
						return R.drawable.ca;
					}
					break;
				case Hearts:
					switch (this.Rank) {
					case Two:
						return (this.Game == GameName.DeucesWildFullPay) ? R.drawable.h2wild : R.drawable.h2;
					case Three:
						return R.drawable.h3;
					case Four:
						return R.drawable.h4;
					case Five:
						return R.drawable.h5;
					case Six:
						return R.drawable.h6;
					case Seven:
						return R.drawable.h7;
					case Eight:
						return R.drawable.h8;
					case Nine:
						return R.drawable.h9;
					case Ten:
						return R.drawable.h10;
					case Jack:
						return R.drawable.hj;
					case Queen:
						return R.drawable.hq;
					case King:
						return R.drawable.hk;
					case Ace:
						return R.drawable.ha;
					}
					break;
				case Spades:
					switch (this.Rank) {
					case Two:
						return (this.Game == GameName.DeucesWildFullPay) ? R.drawable.s2wild : R.drawable.s2;
					case Three:
						return R.drawable.s3;
					case Four:
						return R.drawable.s4;
					case Five:
						return R.drawable.s5;
					case Six:
						return R.drawable.s6;
					case Seven:
						return R.drawable.s7;
					case Eight:
						return R.drawable.s8;
					case Nine:
						return R.drawable.s9;
					case Ten:
						return R.drawable.s10;
					case Jack:
						return R.drawable.sj;
					case Queen:
						return R.drawable.sq;
					case King:
						return R.drawable.sk;
					case Ace:
						return R.drawable.sa;
					}
		      	case Diamonds:
		      		switch (this.Rank) {
					case Two:
						return (this.Game == GameName.DeucesWildFullPay) ? R.drawable.d2wild : R.drawable.d2;
					case Three:
						return R.drawable.d3;
					case Four:
						return R.drawable.d4;
					case Five:
						return R.drawable.d5;
					case Six:
						return R.drawable.d6;
					case Seven:
						return R.drawable.d7;
					case Eight:
						return R.drawable.d8;
					case Nine:
						return R.drawable.d9;
					case Ten:
						return R.drawable.d10;
					case Jack:
						return R.drawable.dj;
					case Queen:
						return R.drawable.dq;
					case King:
						return R.drawable.dk;
					case Ace:
						return R.drawable.da;
					}
		      		break;
				}
			}
		}
		// Only jokers of Spades or Diamonds get here.
		return -1;
	}
	
	/**
	 * Jokers are wild in every game; twos only in DeucesWildFullPay.
	 */
	public boolean IsWild() {
		return ((this.Game == GameName.DeucesWildFullPay) && (this.Rank == CardRank.Two)) || (this.Rank == CardRank.Joker);
	}
}
