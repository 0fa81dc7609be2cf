/*
 * Builds a shuffled deck for one game and deals cards from its front until it is empty. The deck
 * holds the 52 regular cards, plus one joker for JokerWildFullPay or two for DoubleJokerFullPay,
 * giving 53 or 54 cards.
 */
package belbevel.videopoker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import belbevel.videopoker.Card.CardRank;
import belbevel.videopoker.Card.CardSuit;

public class Deck {
	private GameName game;
	private List<Card>  cards;
	
	Deck(GameName game) {
		this.game = game;
		cards = new ArrayList<Card>();
		
		for (CardSuit suit : CardSuit.values()) {
			for (CardRank rank : CardRank.values()) {
				if (rank != CardRank.Joker)
				{
					cards.add(new Card(rank,suit,this.game));
				}
			}
		}
		
		if (this.game == GameName.JokerWildFullPay) {
			cards.add(new Card(CardRank.Joker, CardSuit.Clubs, this.game));
		}
		//Clubs stands for the black joker, Hearts for the red one.
		if (this.game == GameName.DoubleJokerFullPay) {
			cards.add(new Card(CardRank.Joker, CardSuit.Clubs, this.game));
			cards.add(new Card(CardRank.Joker, CardSuit.Hearts, this.game));
		}
		// A fresh Random without a fixed seed, so deck order is not reproducible between decks.
		Random generator = new Random();
		Collections.shuffle(cards, generator);
	} //End of constructor
	
	/**
	 * Returns the live list, so iteration sees only the cards not yet dealt.
	 */
	public Iterable<Card> getIterable(){
	  return cards;
	}
	
	public Card DealOne(){
	  // Takes from index 0 so cards leave in shuffled order; an empty deck yields null, which
	  // callers must check.
	  return (cards.size() > 0) ? cards.remove(0) : null;
	}
}
