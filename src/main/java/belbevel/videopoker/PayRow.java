package belbevel.videopoker;

/** Represents a row containing pay information for a hand type
 */
public class PayRow {
    public int NumCards; //int
    public int DisplayNameID; // int = R.string - something

    public int Payout; // int
    public HandTest Test; // The test identifying the hand type for this row

   /** Constructs a pay row using a number of cards, a test for the corresponding hand type, the display name (string id) for the hand, and a payout for the hand type.
   * @param numCards  Number of cards in the evaluated hand
   * @param test  The HandTest for the hand type represented by this row
   * @param display  The string resource id (usually R.string.zzz) for the name to be displayed for this hand type
   * @param payout  The payout for this row's hand type
   */
    public PayRow(int numCards, HandTest test, int display, int payout)
    {
        // Values are stored as given; test, display and payout are not checked for null or range.
        NumCards = numCards;
        DisplayNameID = display;
        Payout = payout;
        Test = test;
    }

    /**
     * Each PayRow holds exactly one of these tests. The Wild-prefixed constants form a group
     * separate from the natural-hand tests.
     */
    public enum HandTest
    {
        IsRoyalFlush,
        IsStraightFlush,
        IsQuads,
        IsFullHouse,
        IsFlush,
        IsStraight,
        IsTrips,
        IsTwoPair,
        IsPairJackHigh,
        IsQuadAcesEights,
        IsQuadSevens,
        IsFourDeuces,
        IsQuadAces,
        IsQuad5toK,
        IsQuad2to4,
        IsWildRoyalFlush,
        IsWildFiveKind,
        IsWildStraightFlush,
        IsWildQuads,
        IsWildFullHouse,
        IsWildFlush,
        IsWildStraight,
        IsWildTrips,
        IsWildPairKingHigh
    }
}
