/*
 * Process-wide mutable state kept in static fields; flashType starts at card_none and both flags
 * start false.
 */
package led.sort;

import net.jalrotro.led.LedDataModel.Type;

public abstract class CardFlashState {
	static public Type.FlashType flashType = Type.FlashType.card_none;

	static public boolean flagB = false;
	static public boolean flagC = false;
}
