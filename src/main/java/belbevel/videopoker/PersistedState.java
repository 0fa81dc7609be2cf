package belbevel.videopoker;

import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 *Stores and restores the persisted state of the app based on SharedPreferences
 *
 */
public class PersistedState {

    /** Number of chips the user possesses.
     */
    public int Chips;
    public int Bet;  // Number of chips the user will bet
    public int MaxChips; // The highest count of chips ever possessed by the user.
    public int HandCount;  // Number of hands played.
    public boolean PendingDayMax;   // Whether to congratulate the player for reaching a new maximum chip count for the day.
    public int DayMax;  // The maximum chip count achieved thus far for the day.
    public int LifeHandCount;  // The total number of hands played.
    public int LifeBets;   // The total number of chips bet.
    public int LifeNet;  // The net number of chips won.
    public double Hours;  // Number of hours played.
    public GameName Name;  // Current game being played
    public int CountNaturalRoyalFlush;   // Number of natural royal flushes experienced
    public int CountNaturalStraightFlush; // Number of natural straight flushes experienced
    public int CountFourAcesEights; // Number of four Aces Eights dealt
    public int CountFourDeuces;  // Number of four deuces dealt
    public int CountWildRoyalFlush; // Number of wild royal flushes dealt
    public int CountWildFiveKind;  // Number of 5K hands dealt
    public String PlayerName;  // Name the user wishes to be called
    public String PlayerID;    // Player ID
    public boolean PendingPlayerName;  // Whether the user needs to be asked for a name
    public boolean PendingMax;   // Whether the current chip count is higher than it has ever been and thus the event needs to be celebrated
    public boolean PendingRFC;  // Whether the user has dealt their first royal flush 
    public String Version; // Version of app last run by the user
    public Calendar DayBaseDate; // The date the day base chip count was recorded
    public int DayBase;   // The base chip count for the day
    /**
     * Week fields use the same types and encodings as the day fields.
     */
    public int WeekBase;
    public Calendar WeekBaseDate;
    public int WeekMax;
    public boolean PendingWeekMax;
    public boolean Sound;
    public boolean AutoHold;
    public boolean BigCards;
    public int ExtraDraws;  // Extra draws remaining.
    public int StarterExtraDrawsAwarded;  // Number of starter extra draws that have been awarded.
    public boolean FewerExtraCards;

    /**  Reads the app's state through the SharedPreferences object and initializes.
    * @param  settings The SharedPreferences object.
    */
    public void ReadFromPreferences(SharedPreferences settings)
    {
      // First-run defaults are 100 chips and a bet of 1, with MaxChips starting equal to the
      // starting chips.
      Chips = settings.getInt("Chips", 100);
      Bet = settings.getInt("Bet", 1);
      MaxChips = settings.getInt("MaxChips", 100);
      PendingMax = settings.getBoolean("PendingMax", false);
      HandCount = settings.getInt("HandCount", 0);
      LifeHandCount = settings.getInt("LifeHandCount", 0);
      LifeBets = settings.getInt("LifeBets", 0);
      LifeNet = settings.getInt("LifeNet", 0);
      // Hours is kept as a string and parsed back here. A stored value that is not a valid double
      // throws NumberFormatException.
      Hours = Double.parseDouble(settings.getString("Hours", "0.0"));
      // Enum.valueOf throws IllegalArgumentException if the stored name matches no GameName
      // constant, so renaming a constant breaks loading of previously saved state.
      Name = Enum.valueOf(GameName.class, settings.getString("Name", "JacksOrBetter96"));
      CountNaturalRoyalFlush = settings.getInt("CountNaturalRoyalFlush", 0);
      PendingRFC = settings.getBoolean("PendingRFC", false);
      CountNaturalStraightFlush = settings.getInt("CountNaturalStraightFlush", 0);
      CountFourAcesEights = settings.getInt("CountFourAcesEights", 0);
      CountFourDeuces = settings.getInt("CountFourDeuces", 0);
      CountWildRoyalFlush = settings.getInt("CountWildRoyalFlush", 0);
      CountWildFiveKind = settings.getInt("CountWildFiveKind", 0);
      PlayerName = settings.getString("PlayerName", "");
      PendingPlayerName = settings.getBoolean("PendingPlayerName", false);
      // PlayerID defaults to null, unlike PlayerName, which defaults to an empty string.
      PlayerID = settings.getString("PlayerID",null);
        Version = settings.getString("Version", "1.0");
        DayBase = settings.getInt("DayBase", 0);
        DayMax = settings.getInt("DayMax", 0);
        // A missing date loads as 0 millis, the epoch, so it reads as a date far in the past.
        DayBaseDate = new GregorianCalendar();
        DayBaseDate.setTimeInMillis(settings.getLong("DayBaseDate", 0));
        PendingDayMax = settings.getBoolean("PendingDayMax", false);
        WeekBase = settings.getInt("WeekBase", 0);
        WeekBaseDate = new GregorianCalendar();
        WeekBaseDate.setTimeInMillis(settings.getLong("WeekBaseDate", 0));
        WeekMax = settings.getInt("WeekMax", 0);
        PendingWeekMax = settings.getBoolean("PendingWeekMax", false);
        // Sound defaults to true on first run. AutoHold, BigCards and FewerExtraCards default to
        // false.
        Sound = settings.getBoolean("Sound", true);
        BigCards = settings.getBoolean("BigCards", false);
        AutoHold = settings.getBoolean("AutoHold", false);
        ExtraDraws = settings.getInt("ExtraDraws", 6);  // Defaults to 6 on first run
        StarterExtraDrawsAwarded = settings.getInt("StarterExtraDrawsAwarded", 0);
        FewerExtraCards = settings.getBoolean("FewerExtraCards", false);
    }  // end of PersistedState.ReadFromPreferences method

    /**  Stores the app's state through the SharedPreferences object.
     * @param  settings The SharedPreferences object.
     */
    public void SaveAsPreferences(SharedPreferences settings)
    {
        // Keys must match those read in ReadFromPreferences. All values go through one editor, and
        // commit() writes them together synchronously.
        SharedPreferences.Editor  editor = settings.edit();
        editor.putInt("Chips", Chips);
        editor.putInt("Bet", Bet);
        editor.putInt("MaxChips", MaxChips);
        editor.putBoolean("PendingMax",PendingMax);
        editor.putInt("HandCount", HandCount);
        editor.putInt( "LifeHandCount", LifeHandCount);
        editor.putInt("LifeBets", LifeBets);
        editor.putInt("LifeNet", LifeNet);
        // Written with Double.toString so ReadFromPreferences can parse it back with
        // Double.parseDouble.
        editor.putString("Hours",Double.toString(Hours));
        // Stored by constant name, which must remain a valid GameName. Name must be non-null here,
        // or toString throws.
        editor.putString("Name", Name.toString());
        editor.putInt("CountNaturalRoyalFlush", CountNaturalRoyalFlush);
        editor.putBoolean("PendingRFC", PendingRFC);
        editor.putInt("CountNaturalStraightFlush", CountNaturalStraightFlush);
        editor.putInt("CountFourAcesEights", CountFourAcesEights);
        editor.putInt("CountFourDeuces", CountFourDeuces);
        editor.putInt("CountWildRoyalFlush", CountWildRoyalFlush);
        editor.putInt("CountWildFiveKind", CountWildFiveKind);
        editor.putString("PlayerName", PlayerName);
        editor.putBoolean("PendingPlayerName", PendingPlayerName);
        editor.putString("PlayerID", PlayerID);
        editor.putString("Version", Version);
        editor.putInt("DayBase", DayBase);
        editor.putLong("DayBaseDate", DayBaseDate.getTimeInMillis());  // Saved as millis since Jan 1 1970.
        editor.putInt("DayMax", DayMax);
        editor.putBoolean("PendingDayMax", PendingDayMax);
        editor.putInt("WeekBase", WeekBase);
        // Same millisecond encoding as DayBaseDate. Both dates must be non-null, as set by
        // ReadFromPreferences.
        editor.putLong("WeekBaseDate", WeekBaseDate.getTimeInMillis());
        editor.putInt("WeekMax", WeekMax);
        editor.putBoolean("PendingWeekMax", PendingWeekMax);
        editor.putBoolean("Sound", Sound);
        editor.putBoolean("BigCards", BigCards);
        editor.putBoolean("AutoHold", AutoHold);
        editor.putInt("ExtraDraws", ExtraDraws);
        editor.putInt("StarterExtraDrawsAwarded", StarterExtraDrawsAwarded);
        editor.putBoolean("FewerExtraCards", FewerExtraCards);
        editor.commit();
    } // end of PersistedState.SaveAsPreferences method

}  // end of PersistedState class
