/*
 * A WordView finish listener carrying a public reference to its PlayerFrame, which PlayerFrame
 * sets after creating it.
 */
package g.a.b.k.player;

import net.jalrotro.commander.view.WordView;

public class WordViewListener implements WordView.FinishListener {
    public PlayerFrame host;
}
