/*
 * Builds a CardInfo snapshot of the sending card and every receiving card from
 * ReceiveCardController, for running as a Callable. The controller calls go in a fixed order:
 * readSendCardState must succeed before getSendCardState is read, and initCardStates runs before
 * getCardStates. A failed read makes call return null instead of a CardInfo.
 */
package app.cloud.cardinfo;

import app.controller.ReceiveCardController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.jalrotro.commander.model.beanModel.sensor.CardInfo;
import net.jalrotro.led.LedDataModel.ReceiveCardState;
import net.jalrotro.led.LedDataModel.SendCardState;

public final class CardInfoCallable implements Callable<Object> {
    @Override
    public Object call() {
        ReceiveCardController cardController = ReceiveCardController.getInstance();
        if (!cardController.readSendCardState()) {
            return null;
        }
        SendCardState txCardState = cardController.getSendCardState();
        // The sending card's text is its app version and date joined by one space.
        CardInfo.TxCard txCard = new CardInfo.TxCard(txCardState.AppVersion() + " " + txCardState.AppDate());
        cardController.initCardStates();
        List<ArrayList<ReceiveCardState>> cardStates = cardController.getCardStates();
        int lorriTroCount = 0;
        List<List<CardInfo.LorriTro>> rxCards = new ArrayList<>();
        // Each inner list keeps one group from getCardStates in order. lorriTroCount totals all
        // groups; for example, groups of 2 and 3 cards give 5.
        for (List<ReceiveCardState> cardState : cardStates) {
            List<CardInfo.LorriTro> cards = new ArrayList<>();
            for (ReceiveCardState receiveCardState : cardState) {
                // Each receiving card's label is its version and date, then its RxcID after two
                // spaces.
                cards.add(new CardInfo.LorriTro(
                        receiveCardState.AppVersion + " " + receiveCardState.AppDate + "  ID号:" + receiveCardState.RxcID));
                lorriTroCount++;
            }
            rxCards.add(cards);
        }
        return new CardInfo(txCard, rxCards, lorriTroCount);
    }
}
