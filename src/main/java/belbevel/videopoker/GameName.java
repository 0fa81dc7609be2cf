/*
 * Identifiers of the playable variants; Deck and Card branch on several of them.
 */
package belbevel.videopoker;

public enum GameName {
	JacksOrBetter96,
	AcesEightsFullPay,
	DeucesWildFullPay,
	JokerWildFullPay,
	DoubleJokerFullPay,
	DoubleBonusFullPay
}
