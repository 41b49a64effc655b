/*
 * Constructing a CardManager builds a local CountAndAmount and keeps no fields.
 */
package app.card;

import app.card2.CountAndAmount;

public class CardManager {

	public CardManager() {
		CountAndAmount countAndAmount = new CountAndAmount();
	}

}
