/*
 * Holds the whole state of a video poker session: chips, bet, lifetime, day and week results,
 * counts of big hands, settings, leaderboards, and the current deck and five-card hand. It also
 * scores hands against a pay table built for the selected game and scaled by the bet. Setters pass
 * property names to a ChangeNotifier once one is attached through setChangeNotifier. The
 * constructor restores from a PersistedState and PersistedState() writes one back. ShuffleUp must
 * run before Deal or Draw, because it creates the deck and fills the hand with five empty (null)
 * slots that those methods fill by position.
 */
package belbevel.videopoker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

/**
 * Until setChangeNotifier is called, OnPropertyChanged drops every notification, including those
 * raised by setters during construction.
 */
public class PokerModel implements ChangeSupport {


	/**
	 * A null restored state keeps the field defaults (100 chips, bet 1, Jacks or Better) and only
	 * selects that game, which builds its pay table and teaser hand.
	 */
	public PokerModel(PersistedState restored)
	{
		if (restored!=null)
		{
			chips=restored.Chips;
			// A stored bet of 0 becomes 1, because every payout is a multiple of the bet and a
			// zero bet would make the whole pay table pay 0.
			bet=restored.Bet; if (bet==0) bet=1;
			maxChips=restored.MaxChips;
			pendingMax=restored.PendingMax;
			handCount=restored.HandCount;
			lifeHandCount=restored.LifeHandCount;
			lifeNet=restored.LifeNet;
			lifeBets=restored.LifeBets;
			hours=restored.Hours;
			// Runs after the bet is restored so that MakePayTable scales by the restored bet. It
			// also replaces the hand with the game's teaser hand.
			SelectGame(restored.Name);
			countNaturalRoyalFlush=restored.CountNaturalRoyalFlush;
			pendingRFC=restored.PendingRFC;
			countNaturalStraightFlush=restored.CountNaturalStraightFlush;
			countFourAcesEights=restored.CountFourAcesEights;
			countFourDeuces=restored.CountFourDeuces;
			countWildRoyalFlush=restored.CountWildRoyalFlush;
			countWildFiveKind=restored.CountWildFiveKind;
			PlayerName=restored.PlayerName;
			pendingPlayerName=restored.PendingPlayerName;
			PlayerID=restored.PlayerID;
			dayBase=restored.DayBase;
			dayBaseDate=restored.DayBaseDate;
			dayMax=restored.DayMax;
			pendingDayMax=restored.PendingDayMax;
			weekBase=restored.WeekBase;
			weekBaseDate=restored.WeekBaseDate;
			weekMax=restored.WeekMax;
			pendingWeekMax=restored.PendingWeekMax;
			setSound(restored.Sound);
			// Writes the static Card.BigCards, so this setting is shared by every Card rather than
			// held by this model.
			setBigCards(restored.BigCards);
			setAutoHold(restored.AutoHold);
			setFewerExtraCards(restored.FewerExtraCards);
			setExtraDraws(restored.ExtraDraws);
		}
		else
		{
			SelectGame(game);	
		}
		// Gives a new install a random UUID; PersistedState() saves it, so later restores keep the
		// same ID.
		if (PlayerID==null || PlayerID.isEmpty())
		{
			PlayerID=UUID.randomUUID().toString();
		}
	}

	public int getChips() { return chips; }

	/**
	 * An unchanged value fires nothing. A rise above the stored maximum also raises maxChips.
	 * Example: chips 100 and max 100, set 150: maxChips becomes 150 and pendingMax becomes true.
	 */
	public void setChips(int value)

    {

        if (chips != value)

        {

            chips = value;

			OnPropertyChanged("Chips");

            if (chips > maxChips)

            {
                setMaxChips(chips);

                // This class only sets the flag and persists it; nothing here clears it.
                pendingMax = true;

            }

        }

    }

	private int chips=100;



	public int getBet() { return  bet; }

	/**
	 * Clamps to the range 0 to chips. The chips bound is checked first, so a negative chip count
	 * still gives 0. Example: 3 chips and a request of 5 gives a bet of 3.
	 */
	public void setBet(int value)

	{

        if (value>chips) value=chips;

        if (value<0) value=0;

		if (bet!=value)

		{

			bet=value;

			// The pay table is rebuilt before the Bet notification, so listeners reacting to Bet
			// already see payouts for the new bet.
			setPayTable( MakePayTable(game, bet));

			OnPropertyChanged("Bet");

		}

	}

	private int bet=1;



	public int getMaxChips() { return maxChips; }

	public void setMaxChips(int value){

		if (maxChips!=value){
			maxChips=value;
			OnPropertyChanged("MaxChips");
		}

	}

	private int maxChips=100;



	/**
	 * Returns 1 only once the high-water mark exceeds the default of 100 chips, otherwise 0.
	 */
	public double getMaxChipsOpacity()
	{
		 return maxChips>100?1:0;
	}



	/**
	 * Raised by setChips whenever a new chip maximum is reached, and saved in PersistedState.
	 */
	public boolean pendingMax=false;



	public int getHandCount() { return handCount; }

	public void setHandCount(int value){

		if (handCount!=value){

			handCount=value;

			OnPropertyChanged("HandCount");

		}

	}

	private int handCount=0;



	public int getLifeHandCount() { return lifeHandCount; }

	public void setLifeHandCount(int value){

		if (lifeHandCount!=value){

			lifeHandCount=value;

			OnPropertyChanged("LifeHandCount");

			// Percentage is derived state, so it is announced along with the count.
			OnPropertyChanged("Percentage");

		}

	}

	private int lifeHandCount=0;



	public int getLifeNet() { return lifeNet; }

	/**
	 * DayNet, WeekNet and Percentage are computed from lifeNet, so they are announced with it. The
	 * day and week maxima act as high-water marks of net winnings since their bases.
	 */
	public void setLifeNet(int value)

	{

		if (lifeNet!=value)

		{

			lifeNet=value;

			OnPropertyChanged("LifeNet");

			OnPropertyChanged("DayNet");

			OnPropertyChanged("WeekNet");

			OnPropertyChanged("Percentage");



			// Example: dayBase 200, dayMax 200, lifeNet rises to 450. The day net is 250, so
			// dayMax becomes 250 and pendingDayMax becomes true.
			if (lifeNet-dayBase>dayMax)

			{

				setDayMax(lifeNet - dayBase);

				pendingDayMax=true;

			}

			if (lifeNet-weekBase>weekMax)

			{

				setWeekMax(lifeNet - weekBase);

				pendingWeekMax=true;

			}

		}

	}

	private int lifeNet=0;



	public double getHours() {  return hours; }

	public void setHours(double value )
	{

		// Exact double comparison, so any change in the value fires a notification.
		if (hours!=value)

		{

			hours=value;

			OnPropertyChanged("Hours");

		}

	}

	private double hours=0;



	/**
	 * Returns the live list, not a copy. SelectGame and TestHand replace the list object, so a
	 * reference kept by a caller stops tracking the model after a game change.
	 */
	public List<Card> getHand() { return hand; }

	/**
	 * Unlike most setters, this one fires no notification.
	 */
	public void setHand(List<Card> value) { hand=value; }

	private List<Card> hand=new ArrayList<Card>();





	public List<PayRow> getPayTable() { return paytable; }

	/**
	 * Fires PayTable even when the same list is passed again.
	 */
	public void setPayTable(List<PayRow> value) { paytable=value;

		OnPropertyChanged("PayTable");

	}

	private List<PayRow> paytable;



    /**
     * Linear search of Games for the selected game; returns 0 when no entry matches. Enum
     * constants are singletons, so == is the right comparison.
     */
    public int getGameDisplayStringID() {
        int result=0;
        for(Game g : Games){
            if (g.Name==game){
                result=g.DisplayStringID;
                break;
            }
        }
        return result;
    }

	/**
	 * Returns null if the selected game is missing from Games. SelectGame and PersistedState()
	 * dereference the result without a check.
	 */
	public Game getSelectedGame()
	{
        Game result=null;
        for(Game g : Games){
            if (g.Name==game){
                result=g;
                break;
            }
        }
        return result;
    }

	/**
	 * Position in the array returned by getGameChoices, or -1 when not found.
	 */
	public int getSelectedGameIndex()
	{
        int result=-1;
        for(int i=0; i<Games.length; i++){
            if (Games[i].Name==game){
                result=i;
                break;
            }
        }
        return result;
    }

	/**
	 * Hands out the shared static array itself.
	 */
	public Game[] getGameChoices() { return Games; }

	/**
	 * The order of entries sets the indexes reported by getSelectedGameIndex. The TeaserHand field
	 * that SelectGame reads comes from these entries.
	 */
	private static Game[] Games={
        new Game(GameName.JacksOrBetter96, R.string.game_jacks_or_better, R.drawable.sj, R.drawable.hj,5),
        new Game(GameName.AcesEightsFullPay, R.string.game_aces_and_eights, R.drawable.s8, R.drawable.ha,11),
        new Game(GameName.DoubleBonusFullPay, R.string.game_double_bonus, R.drawable.sa, R.drawable.ha, 6),
        new Game(GameName.DeucesWildFullPay, R.string.game_deuces_wild, R.drawable.s2wild, R.drawable.h2wild,7),
		new Game(GameName.JokerWildFullPay, R.string.game_joker_poker, R.drawable.jr,0,8),
		new Game(GameName.DoubleJokerFullPay, R.string.game_double_joker, R.drawable.jb,R.drawable.jr,9),
	};

	/**
	 * Default game, used when no state is restored.
	 */
	private GameName game=GameName.JacksOrBetter96;

	
	public int getLifeBets() {  return lifeBets; }

	public void setLifeBets(int value)

	{

		if ( lifeBets != value)

		{

			lifeBets = value;

			OnPropertyChanged("LifeBets");

			OnPropertyChanged("Percentage");

		}

	}

	private int lifeBets=0;



	/**
	 * Gives total chips returned per chip bet. Example: lifeBets 200, lifeNet -20 gives 180/200 =
	 * 0.9. With no bets yet it returns NaN instead of dividing by zero.
	 */
	public double getPercentage()

	{

		return lifeBets!=0?(double)(lifeNet+ lifeBets)/ lifeBets:Double.NaN;

	}

	

	public int getCountNaturalRoyalFlush() { return  countNaturalRoyalFlush; }

	public void setCountNaturalRoyalFlush(int value)

	{

		if (countNaturalRoyalFlush!=value)

		{

			countNaturalRoyalFlush = value;

			OnPropertyChanged("CountNaturalRoyalFlush");

		}

	}

	private int countNaturalRoyalFlush=0;



	/**
	 * Set by RecordBigHand on a natural royal flush and saved in PersistedState; this class never
	 * clears it.
	 */
	public boolean pendingRFC=false;



	public int getCountNaturalStraightFlush() { return countNaturalStraightFlush; }

	public void setCountNaturalStraightFlush(int value) {
        if (countNaturalStraightFlush != value) {
            countNaturalStraightFlush = value;
            OnPropertyChanged("CountNaturalStraightFlush");
        }
    }

	private int countNaturalStraightFlush=0;




	public int getCountFourAcesEights() { return countFourAcesEights; }

	public void setCountFourAcesEights(int value)

	{

		if (countFourAcesEights!=value)

		{

			countFourAcesEights = value;

			OnPropertyChanged("CountFourAcesEights");

		}

	}

	private int countFourAcesEights=0;



	public int getCountFourDeuces() { return countFourDeuces; }

	public void setCountFourDeuces(int value)

	{

		if (countFourDeuces!=value)

		{

			countFourDeuces = value;

			OnPropertyChanged("CountFourDeuces");

		}

	}

	private int countFourDeuces=0;



	public int getCountWildRoyalFlush() { return countWildRoyalFlush; }

	public void setCountWildRoyalFlush(int value)

	{

		if (countWildRoyalFlush!=value)

		{

			countWildRoyalFlush = value;

			OnPropertyChanged("CountWildRoyalFlush");

		}

	}

	private int countWildRoyalFlush=0;



	public int getCountWildFiveKind() { return countWildFiveKind; }

	public void setCountWildFiveKind(int value)

	{

		if (countWildFiveKind!=value)

		{

			countWildFiveKind = value;

			OnPropertyChanged("CountWildFiveKind");

		}

	}

	private int countWildFiveKind=0;



	public boolean getSound() { return sound; }

	public void setSound(boolean value)
	{
		if (sound!=value)
		{
			sound=value;
			OnPropertyChanged("Sound");
		}
	}

	private boolean sound=true;



	/**
	 * Reads the static Card.BigCards, so all models and cards see one shared value.
	 */
	public boolean getBigCards() { return Card.BigCards; }

	public void setBigCards(boolean value)
	{
		if (Card.BigCards!=value)
		{
			Card.BigCards=value;
			// Hand is announced as well so that views showing the cards refresh after the size
			// setting changes.
			OnPropertyChanged("BigCards");
			OnPropertyChanged("Hand");
		}
	}





	public boolean getAutoHold() { return autoHold; }

	public void setAutoHold(boolean value)
	{
		if (autoHold!=value)
		{
			autoHold=value;
			OnPropertyChanged("AutoHold");
		}
	}

	private boolean autoHold=false;



	public int getExtraDraws() { return extraDraws; }

	public void setExtraDraws(int value)

	{

		if (extraDraws!=value)

		{

			extraDraws=value;

			OnPropertyChanged("ExtraDraws");

		}

	}

	/**
	 * Default used when no state is restored; the constructor overwrites it with the stored value.
	 */
	private int extraDraws=5;



	public boolean getFewerExtraCards() { return fewerExtraCards; }

	public void setFewerExtraCards(boolean value)

	{

		if (fewerExtraCards!=value)

		{

			fewerExtraCards=value;

			OnPropertyChanged("FewerExtraCards");

		}

	}

	private boolean fewerExtraCards=false;



	public int getWin()
	{
		return win;
	}
	public void setWin(int value)
	{
		if (win!=value)
		{
			win=value;
			OnPropertyChanged("Win");
		}
	}
	private int win;



	public int getPaid()
	{
		return paid;
	}
	public void setPaid(int value)
	{
		if (paid!=value)
		{
			paid=value;
			OnPropertyChanged("Paid");
		}
	}
	private int paid;



	public int getRemainingPay()
	{
		return remainingPay;
	}
	public void setRemainingPay(int value)
	{
		if (remainingPay!=value)
		{
			remainingPay=value;
			OnPropertyChanged("RemainingPay");
		}
	}
	private int remainingPay;

	/**
	 * Only copied to and from PersistedState; no getter or setter here changes it.
	 */
	private boolean pendingPlayerName=false;

	public int getDayBase()
	{
		return dayBase;
	}
	/**
	 * Unlike the other setters, this one notifies even when the value is unchanged.
	 */
	public void setDayBase(int value)
	{
		dayBase=value;
		OnPropertyChanged("DayBase");
	}

	private
	int dayBase=0;



	/**
	 * Net result since the day base was taken. Example: lifeNet 300 and dayBase 120 give 180.
	 */
	public int getDayNet()
	{ return lifeNet-dayBase;}

	/**
	 * Same scheme as getDayNet, measured from the week base.
	 */
	public int getWeekNet()
	{	return lifeNet-weekBase; }



	public int getDayMax()
	{
		return dayMax;
	}
	public void setDayMax(int value)
	{
		if (dayMax!=value)
		{
			dayMax=value;
			OnPropertyChanged("DayMax");
		}
	}
	private
	int dayMax=0;

	/**
	 * Raised by setLifeNet when the day maximum rises, and persisted; this class never clears it.
	 */
	public boolean pendingDayMax=false;

	public int getWeekBase()
	{
		return weekBase;
	}
	public void setWeekBase(int value)
	{
		if (weekBase!=value)
		{
			weekBase=value;
			OnPropertyChanged("WeekBase");
		}
	}
	private
	int weekBase=0;

	public int getWeekMax()
	{
		return weekMax;
	}
	public void setWeekMax(int value)
	{
		if (weekMax!=value)
		{
			weekMax=value;
			OnPropertyChanged("WeekMax");
		}
	}
	private
	int weekMax=0;

	public boolean pendingWeekMax=false;
	/**
	 * Midnight of the day on which dayBase was last taken. ResetDayWeekBasesIfNeeded compares it
	 * with today.
	 */
	private
	Calendar dayBaseDate;
	/**
	 * Start point of the week in which weekBase was last taken, compared with the current week's
	 * start.
	 */
	private
	Calendar weekBaseDate;



	/**
	 * Public field, so assigning it fires no notification. fireAll still announces PlayerName.
	 */
	public
	String PlayerName;
	/**
	 * Filled with a random UUID by the constructor whenever it is null or empty.
	 */
	public
	String PlayerID;

	public List<Leader> getLeadersDay()
	{
		return leadersDay;
	}
	/**
	 * Stores the given list as is and always notifies. The three leaderboard setters that follow
	 * work the same way.
	 */
	public void setLeadersDay(List<Leader> value)
	{
		 leadersDay=value;
		OnPropertyChanged("LeadersDay");


	}
	private List<Leader> leadersDay;

	public List<Leader> getLeadersWeek()
	{
		return leadersWeek;
	}
	public void setLeadersWeek(List<Leader> value)
	{
		leadersWeek=value;
		OnPropertyChanged("LeadersWeek");
	}
	private List<Leader> leadersWeek;

	public List<Leader> getLeadersAllTime()
	{
		return leadersAllTime;
	}
	public void setLeadersAllTime(List<Leader> value)
	{
		leadersAllTime=value;
		OnPropertyChanged("LeadersAllTime");
	}
	private List<Leader> leadersAllTime;

	public List<Leader> getLeadersRFC()
	{
		return leadersRFC;
	}
	public void setLeadersRFC(List<Leader> value)
	{
		leadersRFC=value;
		OnPropertyChanged("LeadersRFC");
	}
	private List<Leader> leadersRFC;

	/**
	 * The four waiting flags are only stored and announced here; other code decides when to set
	 * them.
	 */
	private boolean waitingDay=false;
	public boolean getWaitingDay()
	{
		return waitingDay;
	}
	public void setWaitingDay(boolean value)
	{
		if (waitingDay!=value)
		{
			waitingDay=value;
			OnPropertyChanged("WaitingDay");
		}
	}

	private boolean waitingWeek=false;

	public boolean getWaitingWeek()
	{
		return waitingWeek;
	}
	public void setWaitingWeek(boolean value)
	{
		if (waitingWeek!=value)
		{
			waitingWeek=value;
		OnPropertyChanged("WaitingWeek");
		}
	}

	private boolean waitingAllTime=false;
	public boolean getWaitingAllTime()
	{
		return waitingAllTime;
	}
	public void setWaitingAllTime(boolean value)
	{
		if (waitingAllTime!=value)
		{
		waitingAllTime=value;
		OnPropertyChanged("WaitingAllTime");
		}
	}

	private boolean waitingRFC=false;
	public boolean getWaitingRFC()
	{
		return waitingRFC;
	}
	public void setWaitingRFC(boolean value){
		if (waitingRFC!=value)
		{
		waitingRFC=value;
		OnPropertyChanged("WaitingRFC");
		}
	}

	// Serialized
	public PersistedState PersistedState()
	{
		PersistedState result=new PersistedState();
		// Version tag written into every saved state.
		result.Version="3.0";
		result.Chips= chips;
		result.Bet= bet;
		result.MaxChips= maxChips;
		result.PendingMax= pendingMax;
		result.HandCount= handCount;
		result.LifeHandCount= lifeHandCount;
		result.LifeNet= lifeNet;
		result.LifeBets= lifeBets;
		result.Hours= hours;
        // Goes through getSelectedGame, so a game missing from Games would throw here.
        result.Name= getSelectedGame().Name;
		result.CountNaturalRoyalFlush= countNaturalRoyalFlush;
		result.PendingRFC= pendingRFC;
		result.CountNaturalStraightFlush= countNaturalStraightFlush;
		result.CountFourAcesEights= countFourAcesEights;
		result.CountFourDeuces= countFourDeuces;
		result.CountWildRoyalFlush= countWildRoyalFlush;
		result.CountWildFiveKind= countWildFiveKind;
		result.PlayerName=PlayerName;
		result.PendingPlayerName=pendingPlayerName;
		result.PlayerID=PlayerID;
		result.DayBase=dayBase;
		result.DayBaseDate=dayBaseDate;
		result.DayMax=dayMax;
		result.PendingDayMax= pendingDayMax;
		result.WeekBase=weekBase;
		result.WeekBaseDate=weekBaseDate;
		result.WeekMax=weekMax;
		result.PendingWeekMax= pendingWeekMax;
		result.Sound= sound;
		result.BigCards=getBigCards();
		result.AutoHold=autoHold;
		result.FewerExtraCards=fewerExtraCards;
		result.ExtraDraws=extraDraws;
		// Always saved as 1, whatever the restored state held.
		result.StarterExtraDrawsAwarded=1;
		return result;
	}

	/**
	 * Rebuilds the pay table using the current bet, then replaces the hand with the teaser hand
	 * for the new game. The deck is left as it was; ShuffleUp builds a deck for the selected game.
	 */
	public void SelectGame( GameName game)

	{

		this.game= game;

		setPayTable( MakePayTable(game, bet));

		// TestHand assigns a new list to hand rather than changing the old one.
		TestHand(getSelectedGame().TeaserHand);

		OnPropertyChanged("Hand");
		OnPropertyChanged("GameDisplayString");
		OnPropertyChanged("SelectedGame");
	}

	/**
	 * Creates a fresh Deck for the current game. The same hand list is then cleared and refilled
	 * with five nulls, so each position exists for Deal, Draw and Discard to set by index.
	 */
	public void ShuffleUp()

	{

		deck= new Deck(game);

		hand.clear();

		// Five null slots mark every position as empty.
		for (int j = 0; j < 5; j++) hand.add(null);

		OnPropertyChanged("Hand");

	}

	/**
	 * Requires that ShuffleUp has created the deck, and an index from 0 to 4.
	 */
	public void Deal(int index)
	{
			hand.set(index,deck.DealOne());
			OnPropertyChanged("Hand");
	}

	/**
	 * Replaces the card at the index with the next deck card. Under the conditions below, a second
	 * card may also be dealt into that position.
	 */
	public void Draw(int index)

	{

		hand.set(index,deck.DealOne());



		// Applies only while the day net is under 500, the week net is under 8000 and chips are
		// under 40000. All five slots must be filled, which also makes GetWinningRow safe to call,
		// and the hand must match no pay row. lifeHandCount % 10 must be below 3. Example: 42
		// gives remainder 2 and qualifies, 45 gives 5 and does not.
		if (lifeNet - dayBase < 500 && lifeNet - weekBase < 8000 && chips < 40000 &&

			hand.get(0) != null && hand.get(1) != null && hand.get(2) != null && hand.get(3) != null && hand.get(4) != null &&

			GetWinningRow() < 0 && lifeHandCount % 10 < 3)

		{

			// Keeps the first drawn card so it can be put back.
			Card backup = hand.get(index);

			hand.set(index,deck.DealOne());

			// Scores the hand with the second card in place of the first.
			int secondRow = GetWinningRow();

			// Rows 0 to 2 are the first three rows of the table. If the second card reaches one of
			// them, the first card is restored. A lower winning row or no win keeps the second
			// card.
			if (secondRow >= 0 && secondRow < 3)

			{

				hand.set(index,backup);

			}

		}



		OnPropertyChanged("Hand");

	}

	/**
	 * A null slot marks the position as empty for a later Draw.
	 */
	public void Discard(int index)
	{

		hand.set(index,null);

		OnPropertyChanged("Hand");

	}



	private Deck deck;



	/**
	 * Checks rows from the top down. For each row it tests every subset of NumCards positions,
	 * chosen by bitmask. A hand that fits several rows reports the lowest index. Returns -1 when
	 * nothing matches. Expects all five slots filled.
	 */
	public int GetWinningRow()
	{
		for (int i = 0; i < getPayTable().size(); i++)
			for (int combo : Combinations(paytable.get(i).NumCards))
				if (IsHand(paytable.get(i).Test, SubHand(hand, combo)))
		{
			 return i;
		}

		return -1;
	}



	/**
	 * Returns the position (0 to 4) whose replacement by some card still in the deck reaches the
	 * best row below the limit, or -1 when none does. A non-negative payRow is capped at 1
	 * (fewerExtraCards on) or 5 (off). A negative payRow becomes 3 or 6. Example: payRow 7 with
	 * fewerExtraCards off becomes 5, so only rows 0 to 4 count.
	 */
	public int ExtraCardCandidate(int payRow)

	{

		// Stays -1 unless some trial hand reaches a row below the limit.
		int index = -1;

		if (payRow >= 0)

			payRow = Math.min(payRow, fewerExtraCards ? 1 : 5);

		else payRow = fewerExtraCards ? 3 : 6;



		for (int i = 0; i < 5; i++)

		{

			// A fresh copy for each position, so trial cards never touch the real hand. Within one
			// position, the same copy has only that slot overwritten for each deck card.
			List<Card> trialHand = new ArrayList<Card>(hand); 

			for(Card c: deck.getIterable())
			{ trialHand.set(i,c);

			// Only rows above the current limit are tried, and the limit shrinks after each hit.
			for (int j = 0; j < payRow; j++)

				for (int combo : Combinations(paytable.get(j).NumCards))

					if (IsHand(paytable.get(j).Test, SubHand(trialHand, combo)))
					{
						// Narrowing payRow to the matched row means a later position takes over only
						// by hitting a strictly better row, so ties keep the earliest position.
						payRow = j;

						index = i;
					}

			}

		}

		return index;

	}



	/**
	 * Maps a pay row's test to its check. Any test without a case returns false, so such a row
	 * never wins.
	 */
	public boolean IsHand(PayRow.HandTest test, List<Card> hand)
	{
		switch(test)
		{
			case IsRoyalFlush: return IsRoyalFlush(hand);
			case IsStraightFlush: return IsStraightFlush(hand);
			case IsQuads: return IsQuads(hand);
			case IsFullHouse: return IsFullHouse(hand);
			case IsFlush: return IsFlush(hand);
			case IsStraight: return IsStraight(hand);
			case IsTrips: return IsTrips(hand);
			case IsTwoPair: return IsTwoPair(hand);
			case IsPairJackHigh: return IsPairJackHigh(hand);
			case IsQuadAcesEights: return IsQuadAcesEights(hand);
			case IsQuadSevens: return IsQuadSevens(hand);
			case IsFourDeuces: return IsFourDeuces(hand);
			case IsQuadAces: return IsQuadAces(hand);
			case IsQuad5toK: return IsQuad5toK(hand);
			case IsQuad2to4: return IsQuad2to4(hand);
			case IsWildRoyalFlush: return IsWildRoyalFlush(hand);
			case IsWildFiveKind: return IsWildFiveKind(hand);
			case IsWildStraightFlush: return IsWildStraightFlush(hand);
			case IsWildQuads: return IsWildQuads(hand);
			case IsWildFullHouse: return IsWildFullHouse(hand);
			case IsWildFlush: return IsWildFlush(hand);
			case IsWildStraight: return IsWildStraight(hand);
			case IsWildTrips: return IsWildTrips(hand);
			case IsWildPairKingHigh: return IsWildPairKingHigh(hand);
			default: return false;
		}
	}



	/**
	 * Builds the rows in the order GetWinningRow checks them. Each payout is a fixed multiple of
	 * the bet. Example: in Jacks or Better with bet 5, the full house row pays 9*5 = 45. NumCards
	 * is the subset size the test is given; quads and two pair use 4, trips use 3, pairs use 2. A
	 * game without a case yields an empty table.
	 */
	public List<PayRow> MakePayTable( GameName game, int bet)
	{
		List<PayRow> result=new ArrayList<PayRow>();
		switch(game)
		{
			case JacksOrBetter96:
				result.add(new PayRow(5, PayRow.HandTest.IsRoyalFlush, R.string.hand_royal_flush, 800*bet));
				result.add(new PayRow(5, PayRow.HandTest.IsStraightFlush, R.string.hand_straight_flush, 50*bet));
				result.add(new PayRow(4, PayRow.HandTest.IsQuads, R.string.hand_four_of_a_kind, 25*bet));
				result.add(new PayRow(5, PayRow.HandTest.IsFullHouse, R.string.hand_full_house, 9*bet));
				result.add(new PayRow(5, PayRow.HandTest.IsFlush, R.string.hand_flush, 6*bet));
				result.add(new PayRow(5, PayRow.HandTest.IsStraight, R.string.hand_straight, 4*bet));
				result.add(new PayRow(3, PayRow.HandTest.IsTrips, R.string.hand_three_of_a_kind, 3*bet));
				result.add(new PayRow(4, PayRow.HandTest.IsTwoPair, R.string.hand_two_pair, 2*bet));
				result.add(new PayRow(2, PayRow.HandTest.IsPairJackHigh, R.string.hand_pair_jacks_or_better,1*bet));
				break;
			case AcesEightsFullPay:
				result.add(new PayRow(5, PayRow.HandTest. IsRoyalFlush, R.string.hand_royal_flush, 800*bet));
				result.add(new PayRow(4, PayRow.HandTest. IsQuadAcesEights, R.string.hand_four_aces_eights, 80*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsStraightFlush, R.string.hand_straight_flush, 50*bet));
				result.add(new PayRow(4, PayRow.HandTest. IsQuadSevens, R.string.hand_four_sevens, 50*bet));
				result.add(new PayRow(4, PayRow.HandTest. IsQuads, R.string.hand_four_of_a_kind, 25*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsFullHouse, R.string.hand_full_house, 8*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsFlush, R.string.hand_flush, 5*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsStraight, R.string.hand_straight, 4*bet));
				result.add(new PayRow(3, PayRow.HandTest. IsTrips, R.string.hand_three_of_a_kind, 3*bet));
				result.add(new PayRow(4, PayRow.HandTest. IsTwoPair, R.string.hand_two_pair, 2*bet));
				result.add(new PayRow(2, PayRow.HandTest. IsPairJackHigh, R.string.hand_pair_jacks_or_better,1*bet));
				break;
			case DoubleBonusFullPay:
				result.add(new PayRow(5, PayRow.HandTest. IsRoyalFlush, R.string.hand_royal_flush, 800*bet));
				result.add(new PayRow(4, PayRow.HandTest. IsQuadAces, R.string.hand_four_aces, 160*bet));
				result.add(new PayRow(4, PayRow.HandTest. IsQuad5toK, R.string.hand_four_five_king, 50*bet));
				result.add(new PayRow(4, PayRow.HandTest. IsQuad2to4, R.string.hand_four_two_four, 80*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsStraightFlush, R.string.hand_straight_flush, 50*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsFullHouse, R.string.hand_full_house, 10*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsFlush, R.string.hand_flush, 7*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsStraight, R.string.hand_straight, 5*bet));
				result.add(new PayRow(3, PayRow.HandTest. IsTrips, R.string.hand_three_of_a_kind, 3*bet));
				result.add(new PayRow(4, PayRow.HandTest. IsTwoPair, R.string.hand_two_pair, 1*bet));
				result.add(new PayRow(2, PayRow.HandTest. IsPairJackHigh, R.string.hand_pair_jacks_or_better,1*bet));
				break;
			case DeucesWildFullPay:
				// IsRoyalFlush needs exactly one each of ten through ace, so a hand holding a
				// deuce fails this row and falls to the IsWildRoyalFlush row below.
				result.add(new PayRow(5, PayRow.HandTest.IsRoyalFlush, R.string.hand_natural_royal_flush, 800*bet));
				// Gets all five cards and counts deuces among them.
				result.add(new PayRow(5, PayRow.HandTest.IsFourDeuces, R.string.hand_four_deuces, 200*bet));
				result.add(new PayRow(5, PayRow.HandTest.IsWildRoyalFlush, R.string.hand_royal_flush, 25*bet));
				result.add(new PayRow(5, PayRow.HandTest.IsWildFiveKind, R.string.hand_five_of_a_kind, 15*bet));
				result.add(new PayRow(5, PayRow.HandTest.IsWildStraightFlush, R.string.hand_straight_flush, 9*bet));
				result.add(new PayRow(4, PayRow.HandTest.IsWildQuads, R.string.hand_four_of_a_kind, 5*bet));
				result.add(new PayRow(5, PayRow.HandTest.IsWildFullHouse, R.string.hand_full_house, 3*bet));
				result.add(new PayRow(5, PayRow.HandTest.IsWildFlush, R.string.hand_flush, 2*bet));
				result.add(new PayRow(5, PayRow.HandTest.IsWildStraight, R.string.hand_straight, 2*bet));
				result.add(new PayRow(3, PayRow.HandTest.IsWildTrips, R.string.hand_three_of_a_kind, 1*bet));
				break;
			case JokerWildFullPay:
				result.add(new PayRow(5, PayRow.HandTest. IsRoyalFlush, R.string.hand_natural_royal_flush, 800*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsWildFiveKind, R.string.hand_five_of_a_kind, 200*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsWildRoyalFlush, R.string.hand_royal_flush, 100*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsWildStraightFlush, R.string.hand_straight_flush, 50*bet));
				result.add(new PayRow(4, PayRow.HandTest. IsWildQuads, R.string.hand_four_of_a_kind, 20*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsWildFullHouse, R.string.hand_full_house, 7*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsWildFlush, R.string.hand_flush, 5*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsWildStraight, R.string.hand_straight, 3*bet));
				result.add(new PayRow(3, PayRow.HandTest. IsWildTrips, R.string.hand_three_of_a_kind, 2*bet));
				// IsTwoPair compares ranks directly, so wild cards do not help form this row.
				result.add(new PayRow(4, PayRow.HandTest. IsTwoPair, R.string.hand_two_pair, 1*bet));
				result.add(new PayRow(2, PayRow.HandTest. IsWildPairKingHigh, R.string.hand_pair_kings_or_better,1*bet));
				break;
			case DoubleJokerFullPay:
				result.add(new PayRow(5, PayRow.HandTest. IsRoyalFlush, R.string.hand_natural_royal_flush, 800*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsWildRoyalFlush, R.string.hand_royal_flush, 100*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsWildFiveKind, R.string.hand_five_of_a_kind, 50*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsWildStraightFlush, R.string.hand_straight_flush, 25*bet));
				result.add(new PayRow(4, PayRow.HandTest. IsWildQuads, R.string.hand_four_of_a_kind, 9*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsWildFullHouse, R.string.hand_full_house, 5*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsWildFlush, R.string.hand_flush, 4*bet));
				result.add(new PayRow(5, PayRow.HandTest. IsWildStraight, R.string.hand_straight, 3*bet));
				result.add(new PayRow(3, PayRow.HandTest. IsWildTrips, R.string.hand_three_of_a_kind, 2*bet));
				result.add(new PayRow(4, PayRow.HandTest. IsTwoPair, R.string.hand_two_pair, 1*bet));
				break;
		}
		return result;
	}



	/**
	 * Each field is reset on its own. A missing date, or one before the current day (or week
	 * start), rebases it.
	 */
	public void ResetDayWeekBasesIfNeeded()
	{
		GregorianCalendar now= new GregorianCalendar();
		// Building from year, month and day only gives midnight of the current day, so the
		// before() comparison is by calendar day.
		GregorianCalendar today= new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		GregorianCalendar thisWeek= new GregorianCalendar(now.get(Calendar.YEAR),now.get(Calendar.MONTH),now.get(Calendar.DAY_OF_MONTH));
		// lenient day-of-week 0: the day before the first day of the current week
		thisWeek.set(Calendar.DAY_OF_WEEK, 0);
		if (dayBaseDate==null||dayBaseDate.before(today))
		{
			// dayBase is assigned directly, not through setDayBase, so no DayBase notification
			// fires here.
			dayBaseDate=today;
			// Snapshot of lifeNet, so DayNet restarts at 0. Example: lifeNet 900 on a new day
			// gives dayBase 900 and DayNet 0.
			dayBase= lifeNet;
			setDayMax(0);
			// setDayMax fires only on change, so this call announces DayMax even when it was
			// already 0.
			OnPropertyChanged("DayMax");
			OnPropertyChanged("DayNet");
		}
		if (weekBaseDate==null || weekBaseDate.before(thisWeek))
		{
			weekBaseDate=thisWeek;
			// Same rebasing as the day block, using the week start.
			weekBase= lifeNet;
			setWeekMax(0);
			OnPropertyChanged("WeekMax");
			OnPropertyChanged("WeekNet");
		}
	}

    /**
     * Returns the position bitmask of the first match found by the same top-down search as
     * GetWinningRow, or 0 when nothing wins. Bit j stands for position j. Example: a pair of jacks
     * in positions 1 and 3 gives 2 + 8 = 10.
     */
    public int GetWinningCards()
    {
        for(int i=0;i<getPayTable().size();i++)
			for(int combo : Combinations(paytable.get(i).NumCards))
				if (IsHand(paytable.get(i).Test,SubHand(hand,combo)))
					return combo;
		return 0;
     }

	// bit masks selecting n of the 5 cards in a hand
	public static int[] Combinations(int n)
	{
		int[] result={};
		switch(n)
		{

			case 1: result= new int[] {1,2,4,8,16}; break;
			case 2: result= new int[] {3,5,6,9,10,12,17,18,20,24}; break;
			case 3: result= new int[] {7,11,13,14,19,21,22,25,26,28}; break;
			case 4: result= new int[] {30,29,27,23,15}; break;
			case 5: result= new int[] {31}; break;

		}
		return result;
	}

	/**
	 * Keeps the cards in hand order. Only bits 0 to 4 are read, which is why ~combo works as the
	 * remaining cards. Example: combo 7 takes positions 0 to 2, and ~7 takes positions 3 and 4.
	 */
	public static List<Card> SubHand(List<Card> hand,int combo)
	{
		List<Card> result = new ArrayList<Card>();

		for(int j=0;j<5;j++)
			if ((1 << j & combo) != 0)
				result.add(hand.get(j));
		return result;

	}
	
	
	
	// rank tests

	public interface ICardTest
	{
		 /**
		  * Predicate used by Count, All and Where.
		  */
		 public abstract boolean match(Card c);
	}

	private static int Count(List<Card> hand, ICardTest test)
	{
		int result=0;
		for(Card c: hand)
 			if (test.match(c)) result++;
		return result;
	}

	private static boolean All(List<Card> hand, ICardTest test)
	{
		// An empty list gives false rather than true.
		return hand.size() > 0 && Count(hand, test) == hand.size();
	}

	private static List<Card> Where(List<Card> hand, ICardTest test)
	{
		List<Card> result=new ArrayList<Card>();
		for(Card c:hand) if (test.match(c)) result.add(c);
		return result;
	}

	private static List<Card> Wilds(List<Card> hand)
	{
		List<Card> result=new ArrayList<Card>();
		for(Card c:hand) 
			if (c.IsWild()) 
				result.add(c);
		return result;
	}

	private static List<Card> NonWilds(List<Card> hand)
	{
		List<Card> result=new ArrayList<Card>();
		for(Card c:hand) 
			if (!c.IsWild()) 
				result.add(c);
		return result;
	}

	private static int MinRankOrdinal(List<Card> hand)
	{
		// 99 is a sentinel returned for an empty list.
		int result=99;
		for(Card c:hand) 
			if (c.Rank.ordinal() < result) 
				result = c.Rank.ordinal();
		return result;
	}

	private static int MaxRankOrdinal(List<Card> hand){
		// Returns 0 for an empty list.
		int result=0;
		for(Card c:hand) if (c.Rank.ordinal() > result) result = c.Rank.ordinal();
		return result;
	}

	private static int CountRankOrdinal(List<Card> hand, int r){
		int result=0;
		for(Card c:hand) if (c.Rank.ordinal() == r) result ++;
		return result;
	}

	private static int CountRank(List<Card> hand, Card.CardRank r){
		int result=0;
		for(Card c:hand) if (c.Rank == r) result ++;
		return result;
	}

	/**
	 * Does not treat wild cards as wild: five cards of one suit with exactly one each of ten,
	 * jack, queen, king and ace.
	 */
	public static boolean IsRoyalFlush(List<Card> hand){
		return hand.size()==5 && 
			hand.get(0).Suit == hand.get(1).Suit &&
			hand.get(0).Suit == hand.get(2).Suit &&
			hand.get(0).Suit == hand.get(3).Suit &&
			hand.get(0).Suit == hand.get(4).Suit &&
			CountRank(hand, Card.CardRank.Ten)==1 &&
			CountRank(hand, Card.CardRank.Jack)==1 &&
			CountRank(hand, Card.CardRank.Queen)==1 &&
			CountRank(hand, Card.CardRank.King)==1 &&
			CountRank(hand, Card.CardRank.Ace)==1;
	}

	public static boolean IsWildRoyalFlush(List<Card> hand){
		// Wild cards are dropped and the rest must form part of a royal flush. Five wild cards
		// leave nothing, and IsNToRoyalFlush returns false for an empty list.
		return hand.size() != 5 ? false : IsNToRoyalFlush(NonWilds(hand));
	}

	public static boolean IsNToRoyalFlush(List<Card> cards){
		if (cards.size()==0) return false;
		// Any rank with an ordinal below ten rules out a royal flush.
		if (MinRankOrdinal(cards)<Card.CardRank.Ten.ordinal()) return false;
		for(Card c:cards) if (c.Suit != cards.get(0).Suit) return false;
		for(Card c:cards) if (CountRank(cards, cards.get(0).Rank)!=1) return false;
		return true;
	}

	/**
	 * Wild cards take any rank, so every non-wild card must share one rank. Example: two wild
	 * cards with three sevens passes. A hand of only wild cards passes as well.
	 */
	public static boolean IsWildFiveKind(List<Card> hand){
		if (hand.size() != 5) return false;
		List<Card> nonWilds = NonWilds(hand);
		if (nonWilds.size() == 0) return true;
		for(Card c:nonWilds) if (c.Rank != nonWilds.get(0).Rank) return false;
		return true;
	}

	/**
	 * Same check as IsWildFiveKind for 4-card subsets.
	 */
	public static boolean IsWildQuads(List<Card> hand){
		if (hand.size() != 4) return false;
		List<Card> nonWilds = NonWilds(hand);
		if (nonWilds.size() == 0) return true;
		for(Card c:nonWilds) if (c.Rank != nonWilds.get(0).Rank) return false;
		return true;
	}

	/**
	 * Same check for 3-card subsets.
	 */
	public static boolean IsWildTrips(List<Card> hand){
		if (hand.size() != 3) return false;
		List<Card> nonWilds = NonWilds(hand);
		if (nonWilds.size() == 0) return true;
		for(Card c:nonWilds) if (c.Rank != nonWilds.get(0).Rank) return false;
		return true;
	}

	/**
	 * Same check for 2-card subsets. IsWildFullHouse uses it for the two cards left after the
	 * trips.
	 */
	public static boolean IsWildPair(List<Card> hand){
		if (hand.size() != 2) return false;
		List<Card> nonWilds = NonWilds(hand);
		if (nonWilds.size() == 0) return true;
		for(Card c:nonWilds) if (c.Rank != nonWilds.get(0).Rank) return false;
		return true;
	}

	public static boolean IsWildPairKingHigh(List<Card> hand){
		if (hand.size() != 2) return false;
		List<Card> nonWilds = NonWilds(hand);
		if (nonWilds.size() == 0) return true;
		for(Card c:nonWilds) if (c.Rank != nonWilds.get(0).Rank) return false;
		return (nonWilds.get(0).Rank.ordinal() >= Card.CardRank.King.ordinal());
	}

	/**
	 * Every non-wild card must share the first non-wild card's suit.
	 */
	public static boolean IsWildFlush(List<Card> hand){
		if (hand.size() != 5) return false;
		List<Card> nonWilds = NonWilds(hand);
		if (nonWilds.size() == 0) return true;
		for(Card c:nonWilds) if (c.Suit != nonWilds.get(0).Suit) return false;
		return true;
	}

	/**
	 * Non-wild ranks must be distinct and span at most 4 ordinals, with wild cards filling the
	 * gaps. Example: 5, 7 and 9 with two wild cards span 4 and pass. With an ace present, the ace
	 * may instead count low if every other non-wild card is Five or below, so A, 3, 5 with two
	 * wild cards passes.
	 */
	public static boolean IsWildStraight(List<Card> hand){
		if (hand.size() != 5) return false;
		List<Card> nonWilds = NonWilds(hand);
		if (nonWilds.size() == 0) return true;
		for(Card c:nonWilds) if (CountRank(nonWilds,c.Rank)!=1) return false;
		if (MaxRankOrdinal(nonWilds) - MinRankOrdinal(nonWilds) <= 4) return true;
		if (CountRank(nonWilds,Card.CardRank.Ace) > 0)
		{
			// allow 5432A as straight
			for(Card c:nonWilds) if (c.Rank != Card.CardRank.Ace && c.Rank.ordinal() >Card.CardRank.Five.ordinal()) return false;
			return true;
		}
		return false;
	}

	/**
	 * Same test as IsWildStraight, with the added rule that all non-wild cards share one suit.
	 */
	public static boolean IsWildStraightFlush(List<Card> hand){
		if (hand.size() != 5) return false;
		List<Card> nonWilds = NonWilds(hand);
		if (nonWilds.size() == 0) return true;
		for(Card c:nonWilds) if (CountRank(nonWilds,c.Rank)!=1) return false;
		for(Card c:nonWilds) if (c.Suit != nonWilds.get(0).Suit) return false;
		if (MaxRankOrdinal(nonWilds) - MinRankOrdinal(nonWilds) <= 4) return true;
		if (CountRank(nonWilds,Card.CardRank.Ace) > 0)
		{
			// allow 5432A as straight
			for(Card c:nonWilds) if (c.Rank != Card.CardRank.Ace && c.Rank.ordinal() >Card.CardRank.Five.ordinal()) return false;
			return true;
		}
		return false;
	}

	/**
	 * Tries each 3-card subset as wild trips, with the two remaining positions (~combo) as a wild
	 * pair.
	 */
	public static boolean IsWildFullHouse(final List<Card> hand){
		if (hand.size() != 5) return false;
		for(int combo : Combinations(3))
			if (IsWildTrips(SubHand(hand,combo)) && IsWildPair(SubHand(hand,~combo))) return true;
		return false;
	}



	public static boolean IsStraightFlush(List<Card> hand){
		return IsFlush(hand) && IsStraight(hand);
	}

	public static boolean IsQuads(List<Card> hand){
		// Rank equality only, on 4-card subsets from GetWinningRow.
		return hand.size()==4 &&
			hand.get(0).Rank == hand.get(1).Rank &&
			hand.get(0).Rank == hand.get(2).Rank &&
			hand.get(0).Rank == hand.get(3).Rank;
	}

	public static boolean IsQuadAcesEights(List<Card> hand){
		// Four cards of one rank, and that rank is ace or eight.
		return hand.size()==4 &&
			hand.get(0).Rank == hand.get(1).Rank &&
			hand.get(0).Rank == hand.get(2).Rank &&
			hand.get(0).Rank == hand.get(3).Rank &&
			(hand.get(0).Rank == Card.CardRank.Ace ||
			hand.get(0).Rank == Card.CardRank.Eight);
	}

	public static boolean IsQuadSevens(List<Card> hand){
		return hand.size()==4 &&
			hand.get(0).Rank == hand.get(1).Rank &&
			hand.get(0).Rank == hand.get(2).Rank &&
			hand.get(0).Rank == hand.get(3).Rank &&
			hand.get(0).Rank == Card.CardRank.Seven;
	}

	/**
	 * Tries each 3-card subset as trips, with the other two positions as a pair.
	 */
	public static boolean IsFullHouse(final List<Card> hand){
		if (hand.size() != 5) return false;
		for(int combo : Combinations(3))
			if (IsTrips(SubHand(hand,combo)) && IsPair(SubHand(hand,~combo))) return true;
		return false;
	}

	public static boolean IsFlush(List<Card> hand){
		return hand.size()==5 &&
			hand.get(0).Suit == hand.get(1).Suit &&
			hand.get(0).Suit == hand.get(2).Suit &&
			hand.get(0).Suit == hand.get(3).Suit &&
			hand.get(0).Suit == hand.get(4).Suit;
	}

	public static boolean IsStraight(List<Card> hand){
		if (hand.size() != 5) return false;
		int minRank = MinRankOrdinal(hand);
		// Takes the lowest rank, which must be ten or lower, and requires each of the next four
		// ordinals exactly once. Example: 6, 7, 8, 9, 10 passes. The second test covers
		// ace-two-three-four-five.
		if (minRank<=Card.CardRank.Ten.ordinal() && CountRankOrdinal(hand,minRank+1)==1 && CountRankOrdinal(hand,minRank+2)==1 && CountRankOrdinal(hand,minRank+3)==1 && CountRankOrdinal(hand,minRank+4)==1) return true;
		if (CountRank(hand,Card.CardRank.Ace)==1 && CountRank(hand,Card.CardRank.Two)==1 && CountRank(hand,Card.CardRank.Three)==1 && CountRank(hand,Card.CardRank.Four)==1 && CountRank(hand,Card.CardRank.Five)==1) return true;
		return false;
	}

	public static boolean IsTrips(List<Card> hand){
		return hand.size()==3 && hand.get(0).Rank == hand.get(1).Rank && hand.get(0).Rank == hand.get(2).Rank;
	}

	/**
	 * Tries the three ways to split 4 cards into two pairs. Four cards of one rank also pass, so a
	 * quads row must sit above it, as it does in every table built here.
	 */
	public static boolean IsTwoPair(List<Card> hand){
		return hand.size()==4 && (
			hand.get(0).Rank == hand.get(1).Rank && hand.get(2).Rank == hand.get(3).Rank ||
			hand.get(0).Rank == hand.get(2).Rank && hand.get(1).Rank == hand.get(3).Rank ||
			hand.get(0).Rank == hand.get(3).Rank && hand.get(1).Rank == hand.get(2).Rank);
	}

	public static boolean IsPair(List<Card> hand){
		return (hand.size()==2 && hand.get(0).Rank == hand.get(1).Rank);
	}

	public static boolean IsPairJackHigh(List<Card> hand){
		// The pair's rank ordinal must be at least Jack's.
		return IsPair(hand) && hand.get(0).Rank.ordinal()>=Card.CardRank.Jack.ordinal();
	}

	public static boolean IsFourDeuces(List<Card> hand){
		// Counts deuces across the whole 5-card hand given by the pay row.
		return CountRank(hand,Card.CardRank.Two)==4;
	}

	public static boolean IsQuadAces(List<Card> hand){
		// Given 4-card subsets, all four must be aces. The next two tests apply the same count to
		// a range of ranks.
		return CountRank(hand,Card.CardRank.Ace)==4;
	}

	public static boolean IsQuad5toK(List<Card> hand){
		return CountRank(hand,Card.CardRank.Five)==4 ||
			CountRank(hand,Card.CardRank.Six)==4 ||
			CountRank(hand,Card.CardRank.Seven)==4 ||
			CountRank(hand,Card.CardRank.Eight)==4 ||
			CountRank(hand,Card.CardRank.Nine)==4 ||
			CountRank(hand,Card.CardRank.Ten)==4 ||
			CountRank(hand,Card.CardRank.Jack)==4 ||
			CountRank(hand,Card.CardRank.Queen)==4 ||
			CountRank(hand,Card.CardRank.King)==4;
	}

	public static boolean IsQuad2to4(List<Card> hand){
		return CountRank(hand,Card.CardRank.Two)==4 ||
			CountRank(hand,Card.CardRank.Three)==4 ||
			CountRank(hand,Card.CardRank.Four)==4;
	}



	public void RecordBigHand(int row)
	{
		// The -1 that GetWinningRow returns for no win, and any index beyond the table, are
		// ignored.
		if (row>=0 && row<paytable.size())
		{
			// Which counter rises depends on the row's test, not its index, so the same test
			// counts the same way in every game.
			if (paytable.get(row).Test== PayRow.HandTest.IsRoyalFlush)
			{
				setCountNaturalRoyalFlush( countNaturalRoyalFlush + 1);
				pendingRFC=true;
			}
			if (paytable.get(row).Test == PayRow.HandTest.IsStraightFlush)
				setCountNaturalStraightFlush( countNaturalStraightFlush + 1);
			if (paytable.get(row).Test== PayRow.HandTest.IsQuadAcesEights)
				setCountFourAcesEights( countFourAcesEights + 1);
			if (paytable.get(row).Test == PayRow.HandTest.IsFourDeuces)
				setCountFourDeuces(countFourDeuces + 1);
			if (paytable.get(row).Test == PayRow.HandTest.IsWildFiveKind)
				setCountWildFiveKind( countWildFiveKind + 1);
			if (paytable.get(row).Test == PayRow.HandTest.IsWildRoyalFlush)
				setCountWildRoyalFlush( countWildRoyalFlush + 1);
		}
	}

	public void TestHand(int index)
	{
		// Java's % keeps the sign, so a negative index gives a negative remainder. That matches no
		// case and leaves the new hand empty.
		index = index % 12;
		// A new list replaces the old one, so a list obtained earlier from getHand no longer
		// reflects the model.
		hand = new ArrayList<Card>();
		switch(index)
		{
		case 0:
			hand.add(new Card(Card.CardRank.Four,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Three,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Seven,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Queen,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Spades,game));
			break;
		case 1:
			hand.add(new Card(Card.CardRank.Four,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Three,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Three,Card.CardSuit.Clubs,game));
			hand.add(new Card(Card.CardRank.Four,Card.CardSuit.Hearts,game));
			hand.add(new Card(Card.CardRank.Three,Card.CardSuit.Hearts,game));
			break;
		case 2:
			hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Four,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Four,Card.CardSuit.Clubs,game));
			hand.add(new Card(Card.CardRank.Four,Card.CardSuit.Hearts,game));
			hand.add(new Card(Card.CardRank.Four,Card.CardSuit.Diamonds,game));
			break;
		case 3:
			hand.add(new Card(Card.CardRank.Four,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Five,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Six,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Seven,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Eight,Card.CardSuit.Spades,game));
			break;
		case 4:
			hand.add(new Card(Card.CardRank.Four,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Three,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Five,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Two,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Spades,game));
			break;
		case 5:
			hand.add(new Card(Card.CardRank.Ten,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Jack,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Queen,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.King,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Spades,game));
			break;
		case 6:
			hand.add(new Card(Card.CardRank.Eight,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Clubs,game));
			hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Hearts,game));
			hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Diamonds,game));
			break;
				case 7: hand.add(new Card(Card.CardRank.Two,Card.CardSuit.Diamonds,game));
			hand.add(new Card(Card.CardRank.Two,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Two,Card.CardSuit.Hearts,game));
			hand.add(new Card(Card.CardRank.Two,Card.CardSuit.Clubs,game));
			hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Spades,game));
			break;
		case 8: hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Diamonds,game));
			hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Joker,Card.CardSuit.Clubs,game));
			hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Clubs,game));
			hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Hearts,game));
			break;
		case 9: hand.add(new Card(Card.CardRank.Joker,Card.CardSuit.Clubs,game));
			hand.add(new Card(Card.CardRank.Jack,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Queen,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.King,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Joker,Card.CardSuit.Hearts,game));
			break;
		case 10: hand.add(new Card(Card.CardRank.Two,Card.CardSuit.Clubs,game));
			hand.add(new Card(Card.CardRank.Four,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Six,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Eight,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Ten,Card.CardSuit.Hearts,game));
			break;
		case 11:
			hand.add(new Card(Card.CardRank.Ace,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Eight,Card.CardSuit.Spades,game));
			hand.add(new Card(Card.CardRank.Eight,Card.CardSuit.Clubs,game));
			hand.add(new Card(Card.CardRank.Eight,Card.CardSuit.Hearts,game));
			hand.add(new Card(Card.CardRank.Eight,Card.CardSuit.Diamonds,game));
			break;
		}
		OnPropertyChanged("Hand");
	}

//////////////////////////////////////
// ChangeSupport implementation     //
//////////////////////////////////////

    private ChangeNotifier changeNotifier;
    @Override
    public void setChangeNotifier(ChangeNotifier notifier) {
        changeNotifier = notifier;
    }

    /**
     * Drops the notification when no notifier is attached.
     */
    public void OnPropertyChanged(String propertyName) {
        if (changeNotifier != null) changeNotifier.firePropertyChange(propertyName);
    }

    @Override
    public void fireAll() {
        // Uses the notifier without a null check, so fireAll may be called only after
        // setChangeNotifier. It pushes every listed property at once so an attached view can take
        // the full current state.
        changeNotifier.firePropertyChange("Hand");
        changeNotifier.firePropertyChange("DayMax");
        changeNotifier.firePropertyChange("DayNet");
        changeNotifier.firePropertyChange("WeekMax");
        changeNotifier.firePropertyChange("WeekNet");
        changeNotifier.firePropertyChange("GameDisplayString");
        changeNotifier.firePropertyChange("SelectedGame");
        changeNotifier.firePropertyChange("AutoHold");
        changeNotifier.firePropertyChange("Bet");
        changeNotifier.firePropertyChange("BigCards");
        changeNotifier.firePropertyChange("Chips");
        changeNotifier.firePropertyChange("CountFourAcesEights");
        changeNotifier.firePropertyChange("CountFourDeuces");
        changeNotifier.firePropertyChange("CountNaturalRoyalFlush");
        changeNotifier.firePropertyChange("CountNaturalStraightFlush");
        changeNotifier.firePropertyChange("CountWildFiveKind");
        changeNotifier.firePropertyChange("CountWildRoyalFlush");
        changeNotifier.firePropertyChange("DayBase");
        changeNotifier.firePropertyChange("DayMax");
        changeNotifier.firePropertyChange("ExtraDraws");
        changeNotifier.firePropertyChange("FewerExtraCards");
        changeNotifier.firePropertyChange("HandCount");
        changeNotifier.firePropertyChange("Hours");
        changeNotifier.firePropertyChange("LifeBets");
        changeNotifier.firePropertyChange("Percentage");
        changeNotifier.firePropertyChange("LifeHandCount");
        changeNotifier.firePropertyChange("LifeNet");
        changeNotifier.firePropertyChange("MaxChips");
        changeNotifier.firePropertyChange("PayTable");
        changeNotifier.firePropertyChange("RemainingPay");
        changeNotifier.firePropertyChange("Sound");
        changeNotifier.firePropertyChange("WeekBase");
        changeNotifier.firePropertyChange("Win");
        changeNotifier.firePropertyChange("Paid");
        changeNotifier.firePropertyChange("PlayerName");
    }
}
